package com.inet.base.jsr305.concurrent;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated element is immutable and thread-safe. Note however that
 * the immutability is an explicit declaration by the author of the element.
 * Tools and products are not enjoined from signaling errors if this
 * element is mutated.
 * <p/>
 * The following are some common immutable objects:
 * <ul>
 * <li> java.lang.String
 * <li> java.lang.Integer
 * <li> java.lang.Long
 * <li> java.lang.Float
 * <li> java.lang.Double
 * <li> java.math.BigInteger
 * <li> java.math.BigDecimal
 * <li> java.awt.Color
 * </ul>
 */
@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Immutable {

}
