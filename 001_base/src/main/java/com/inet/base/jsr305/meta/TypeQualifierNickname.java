package com.inet.base.jsr305.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * This meta-annotation indicates that an annotation type when applied to an element will also
 * imply the application of all type qualifier annotations carried on the type annotation. The
 * {@link TypeQualifier} meta-annotation should also be applied to the annotation type marked by
 * this meta annotation.
 */
@Documented
@Target({ElementType.ANNOTATION_TYPE})
public @interface TypeQualifierNickname {

}
