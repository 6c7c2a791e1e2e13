package com.inet.base.jsr305.concurrent;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated element can be safely accessed from multiple
 * threads. However, this access may
 * be subject to constraints not modeled or expressed formally
 * within the code. Documenting these constraints should be a
 * goal of programmers when using this annotation.
 * <p/>
 * Note that this is different from the notion of an immutable
 * class — the API of an immutable class prohibits, in a formal
 * semantic manner, mutations on the class. The API of a thread-safe
 * class allows (or can allow) mutation, but does so in a
 * way that is specified by the class. The result is that
 * correctly implemented immutable classes are thread-safe
 * but not all correctly implemented thread-safe classes are
 * immutable.
 * <p/>
 * This annotation is a typical API annotation which class users can
 * rely on. It is not there to support detection code.
 */
@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface ThreadSafe {


}
