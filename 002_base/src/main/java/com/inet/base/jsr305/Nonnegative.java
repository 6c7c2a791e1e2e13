/*
 * Declares a runtime-retained type qualifier for Number values, whose nested Checker judges a
 * constant value. Checker returns NEVER for anything that is not a Number and for negative values
 * of the six boxed primitive types it tests, and ALWAYS otherwise.
 */
package com.inet.base.jsr305;

import com.inet.base.jsr305.meta.TypeQualifier;
import com.inet.base.jsr305.meta.TypeQualifierValidator;
import com.inet.base.jsr305.meta.When;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Use this annotation to indicate that the value of annotated data is a nonnegative number (interpreting a NaN value as nonnegative).
 */
@Documented
@TypeQualifier(applicableTo = Number.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface Nonnegative {
    /** @return typically ALWAYS, or NEVER */
    When when() default When.ALWAYS;

    class Checker implements TypeQualifierValidator<Nonnegative> {

        public When forConstantValue(Nonnegative qualifierqualifierArgument, Object value) {
            if (!(value instanceof Number)) {
                return When.NEVER;
            }
            Number number = (Number) value;

            // Each boxed type is compared in its own width. NaN fails every "< 0" test, so a NaN
            // Double or Float yields ALWAYS, and so does -0.0.
            if (value instanceof Long) {
                if (number.longValue() < 0) {
                    return When.NEVER;
                }
            } else if (value instanceof Double) {
                if (number.doubleValue() < 0) {
                    return When.NEVER;
                }
            } else if (value instanceof Float) {
                if (number.floatValue() < 0) {
                    return When.NEVER;
                }
            } else if (value instanceof Integer) {
                if (number.intValue() < 0) {
                    return When.NEVER;
                }
            } else if (value instanceof Short) {
                if (number.shortValue() < 0) {
                    return When.NEVER;
                }
            } else if (value instanceof Byte) {
                if (number.byteValue() < 0) {
                    return When.NEVER;
                }
            }
            // Reached for non-negative values and for Number subclasses outside the six tested,
            // such as BigDecimal, which are never inspected.
            return When.ALWAYS;
        }
    }
}
