package com.inet.base.jsr305;

import com.inet.base.jsr305.meta.TypeQualifierNickname;
import com.inet.base.jsr305.meta.When;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shorthand for @Nonnull(when=When.MAYBE)
 */
@Documented
@Nonnull(when = When.MAYBE)
@Retention(RetentionPolicy.RUNTIME)
@TypeQualifierNickname
public @interface Nullable {

}
