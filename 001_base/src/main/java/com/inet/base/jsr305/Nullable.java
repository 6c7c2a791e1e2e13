package com.inet.base.jsr305;

import com.inet.base.jsr305.meta.TypeQualifierNickname;
import com.inet.base.jsr305.meta.When;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shorthand for @Nonnull(when=When.NEVER)
 */
@Documented
@Nonnull(when = When.NEVER)
@Retention(RetentionPolicy.RUNTIME)
@TypeQualifierNickname
public @interface Nullable {

}
