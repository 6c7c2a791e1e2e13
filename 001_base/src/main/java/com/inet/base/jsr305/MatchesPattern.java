package com.inet.base.jsr305;

import com.inet.base.jsr305.meta.TypeQualifier;
import com.inet.base.jsr305.meta.TypeQualifierValidator;
import com.inet.base.jsr305.meta.When;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Type qualifier applicable to {@link java.lang.String} values that indicates
 * whether the given value should match the regular expression defined by this
 * annotation.
 */
@Documented
@TypeQualifier(applicableTo = String.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface MatchesPattern {
    /**
     * The regular expression applied to the value.  See {@link java.util.regex.Pattern}
     * for specifications of the regular expression syntax.
     */
    @RegEx
    String value();

    /**
     * The flags passed to {@link java.util.regex.Pattern#compile(String, int)}
     */
    int flags() default 0;

    /**
     * A value of {@link When#ALWAYS When.ALWAYS} indicates that the value
     * must match the regular expression specified by {@link #value()},
     * while {@link When#NEVER When.NEVER} indicates that the value
     * must <em>never</em> match the regular expression.
     * <p/>
     * The default is <code>When#ALWAYS</code>.
     */
    When when() default When.ALWAYS;

    /**
     * The {@link java.lang.String String} matcher ensuring the validity of
     * regular expression matches.
     */
    public static class Checker implements TypeQualifierValidator<MatchesPattern> {
        /**
         * Check that the given value matches the regular expression in the type
         * qualifier.
         */
        public When forConstantValue(MatchesPattern annotation, Object value) {
            // A null or non-String value is reported as NEVER instead of failing at the cast
            // below. No value is ever rated MAYBE.
            if (!(value instanceof String)) {
                return When.NEVER;
            }

            // The pattern is compiled on every call with the annotation's flags (0 unless set). A
            // malformed value() throws PatternSyntaxException here rather than yielding a When.
            Pattern p 
                = Pattern.compile(annotation.value(), annotation.flags());

            Matcher m = p.matcher((String) value);
            // matches() requires the whole string to match, not just a substring. With "[0-9]+",
            // "123" gives ALWAYS but "12a" gives NEVER.
            return (m.matches()) ? When.ALWAYS : When.NEVER;
        }
    }
}
