package com.inet.base.jsr305.meta;

import com.inet.base.jsr305.Nonnull;

import java.lang.annotation.Annotation;

/**
 * Identifies an annotation (usually a {@link TypeQualifier} itself) that provides a matcher to
 * determine whether a particular constant value has a property recognized as valid
 * by the type qualifier validator.
 */
public interface TypeQualifierValidator<A extends Annotation> {

    /**
     * Classify whether the value is recognized as being valid.
     *
     * @param annotation An instance of the annotation denoting the latest qualification
     *              of the value being tested.
     * @param value   A value to be tested for the type qualifier property.
     * @return When.ALWAYS if the value has the property, When.NEVER if the value
     *         fails to have the property, or When.MAYBE if insufficient information
     *         was found to determine whether the value has the type qualifier property.
     */
    @Nonnull
    When forConstantValue(@Nonnull A annotation, Object value);
}
