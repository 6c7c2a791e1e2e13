package com.inet.base.jsr305.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Indicates that the values satisfying the modifier represent a minimum complete set of values of
 * the underlying type when used with the {@link TypeQualifier} meta-annotation
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Exclusive {

}
