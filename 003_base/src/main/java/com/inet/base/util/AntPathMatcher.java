package com.inet.base.util;

/**
 * {@link PathMatcher} for Ant-style patterns: {@code ?} matches one character, {@code *} zero or
 * more characters within a path segment, and {@code **} zero or more segments. The separator is
 * {@code /}.
 * <p>
 * The matching is spring-core's {@link org.springframework.util.AntPathMatcher}, so an instance
 * can also be handed to Spring's resource resolution.
 */
public class AntPathMatcher extends org.springframework.util.AntPathMatcher implements PathMatcher {

}
