package com.inet.base.jsr305;

import com.inet.base.jsr305.meta.TypeQualifier;
import com.inet.base.jsr305.meta.When;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A String might be constrained to be
 * conforming to a registered syntax (e.g. XML or URL).
 */
@Documented
@TypeQualifier(applicableTo = String.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface Syntax {
    /**
     * The name of the syntax the string must conform to, such as XML or URL.
     */
    String value();

    /**
     * No checker is declared here, so constants are not validated.
     */
    When when() default When.ALWAYS;
}
