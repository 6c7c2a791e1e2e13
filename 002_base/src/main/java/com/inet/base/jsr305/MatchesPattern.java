package com.inet.base.jsr305;

import com.inet.base.jsr305.meta.TypeQualifier;
import com.inet.base.jsr305.meta.TypeQualifierValidator;
import com.inet.base.jsr305.meta.When;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This annotation is used to specify that the annotated field, parameter, or method return value should match the given regular expression specified as defined by Pattern.
 * 
 * @see RegEx
 */
@Documented
@TypeQualifier(applicableTo = String.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface MatchesPattern {
    /** @return a regular expression */
    @RegEx
    String value();

    /**
     * @return match flags, a bit mask that may include {@link Pattern#CASE_INSENSITIVE}, {@link Pattern#MULTILINE}, {@link Pattern#DOTALL}, {@link Pattern#UNICODE_CASE}, and {@link
     *         Pattern#CANON_EQ}.
     */
    int flags() default 0;

    /** @return typically ALWAYS or NEVER */
    When when() default When.ALWAYS;

    /**
     * Checks a constant value against the pattern. The result is only ever ALWAYS or NEVER.
     */
    class Checker implements TypeQualifierValidator<MatchesPattern> {

        public When forConstantValue(MatchesPattern annotation, Object value) {
            // Values that are not Strings, null included, never match.
            if (!(value instanceof String))
                return When.NEVER;
            // The regex is compiled on every call. An invalid expression throws
            // PatternSyntaxException here.
            Pattern p = Pattern.compile(annotation.value(), annotation.flags());
            Matcher m = p.matcher((String) value);
            // matches() requires the whole string to match, not just a substring.
            if (m.matches())
                return When.ALWAYS;
            return When.NEVER;
        }

    }
}
