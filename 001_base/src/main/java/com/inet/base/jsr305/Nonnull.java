package com.inet.base.jsr305;

import com.inet.base.jsr305.meta.TypeQualifier;
import com.inet.base.jsr305.meta.When;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The annotated element must not be null.
 * <p/>
 * <code>When.MAYBE</code> marks an element that may be null (see {@link Nullable}).
 */
@Documented
@TypeQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Nonnull {
    When when() default When.ALWAYS;
}
