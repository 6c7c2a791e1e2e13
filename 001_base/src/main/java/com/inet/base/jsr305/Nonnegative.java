package com.inet.base.jsr305;

import com.inet.base.jsr305.meta.TypeQualifier;
import com.inet.base.jsr305.meta.TypeQualifierValidator;
import com.inet.base.jsr305.meta.When;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An annotation that indicates that a numeric parameter, return value,
 * or field is never negative or is constrained to be nonnegative.
 * <p/>
 * The <code>@Nonnegative</code> annotation is a {@link TypeQualifier type
 * qualifier} annotation as documented at {@link TypeQualifier}. The type
 * qualifier provides a default checker, {@link Checker}, which can
 * verify constant values against <code>@Nonnegative</code>.
 *
 * <p>
 * Note that this annotation doesn't make any guarantees about
 * whether the value is tied to a specific
 * range or set of values.
 *
 */
@Documented
@TypeQualifier(applicableTo = Number.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface Nonnegative {
    /**
     * A value of <code>When.ALWAYS</code> indicates that a value
     * <var>x</var> denoted by the use of this annotation would always have
     * the property <code>x &ge; 0</code>, while
     * <code>When.NEVER</code> indicates that <var>x</var> is never
     * nonnegative.
     * <p/>
     * The default is <code>When.ALWAYS</code>.
     */
    When when() default When.ALWAYS;

    /**
     * The {@link Nonnegative Nonnegative} checker reports negative constant numbers
     * and non-numeric values as {@link When#NEVER}, all others as {@link When#ALWAYS}.
     */
    public static class Checker implements TypeQualifierValidator<Nonnegative> {
        /**
         * Validate particular numeric values against the qualifier
         * property that they are always nonnegative.
         */
        public When forConstantValue(Nonnegative annotation, Object value) {
            // A null or non-numeric value counts as NEVER, the same result as a negative number.
            if (!(value instanceof Number)) {
                return When.NEVER;
            }
            Number number = (Number)value;
            // Each boxed type is compared in its own width, so no conversion can flip the sign.
            // Any other Number subclass, such as BigInteger, BigDecimal or AtomicInteger, matches
            // no branch and counts as ALWAYS, even if it holds a negative value.
            if (value instanceof Long) {
                if (number.longValue() < 0L) return When.NEVER;
            } else if (value instanceof Double) {
                // NaN is not less than zero, and neither is -0.0, so Double.NaN and -0.0 both come
                // out as ALWAYS. The same holds for Float below.
                if (number.doubleValue() < 0D) return When.NEVER;
            } else if (value instanceof Float) {
                if (number.floatValue() < 0F) return When.NEVER;
            } else if (value instanceof Integer) {
                if (number.intValue() < 0) return When.NEVER;
            } else if (value instanceof Short) {
                if (number.shortValue() < 0) return When.NEVER;
            } else if (value instanceof Byte) {
                if (number.byteValue() < 0) return When.NEVER;
            }
            return When.ALWAYS;
        }
    }
}
