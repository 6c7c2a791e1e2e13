package com.inet.base.jsr305.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This meta-annotation indicates that an annotation type should be interpreted as a default
 * type qualifier annotation for some default usage. The {@link TypeQualifier} meta-annotation
 * should also be applied to the annotation type marked by this
 * meta annotation.
 */
@Documented
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeQualifierDefault {
    /**
     * Element kinds on which the qualifier applies by default. The default is an empty array,
     * which names no element kind at all.
     */
    ElementType[] values() default {};
}
