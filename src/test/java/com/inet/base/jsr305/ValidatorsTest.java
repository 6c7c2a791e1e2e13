/*
 * Reads the MatchesPattern and Nonnegative annotations from this class's own fields by reflection.
 * It then checks the When value that each annotation's Checker gives for constant values. The
 * fields only carry the annotations; their values are never read.
 */
package com.inet.base.jsr305;

import static org.junit.Assert.assertEquals;

import java.util.regex.Pattern;

import org.junit.Test;

import com.inet.base.jsr305.meta.When;

public class ValidatorsTest {

    @MatchesPattern("[0-9]+")
    private String digits;

    @MatchesPattern(value = "[a-z]+", flags = Pattern.CASE_INSENSITIVE)
    private String letters;

    @Nonnegative
    private int count;

    @Test
    public void checkersRateConstantValues() throws Exception {
        MatchesPattern digitsPattern = getClass().getDeclaredField("digits").getAnnotation(MatchesPattern.class);
        MatchesPattern.Checker pattern = new MatchesPattern.Checker();
        assertEquals(When.ALWAYS, pattern.forConstantValue(digitsPattern, "123"));
        assertEquals(When.NEVER, pattern.forConstantValue(digitsPattern, "12a"));
        // An Integer is not a String, so it rates NEVER even though its digits would match.
        assertEquals(When.NEVER, pattern.forConstantValue(digitsPattern, 123));
        MatchesPattern lettersPattern = getClass().getDeclaredField("letters").getAnnotation(MatchesPattern.class);
        // The CASE_INSENSITIVE flag lets "AbC" match [a-z]+.
        assertEquals(When.ALWAYS, pattern.forConstantValue(lettersPattern, "AbC"));

        Nonnegative nonnegative = getClass().getDeclaredField("count").getAnnotation(Nonnegative.class);
        Nonnegative.Checker sign = new Nonnegative.Checker();
        // Zero counts as nonnegative, while negative long, byte and float values all rate NEVER.
        // The String "1" rates NEVER because it is not a number.
        assertEquals(When.ALWAYS, sign.forConstantValue(nonnegative, 0));
        assertEquals(When.NEVER, sign.forConstantValue(nonnegative, -1L));
        assertEquals(When.NEVER, sign.forConstantValue(nonnegative, (byte) -1));
        assertEquals(When.NEVER, sign.forConstantValue(nonnegative, -0.5f));
        assertEquals(When.NEVER, sign.forConstantValue(nonnegative, "1"));
    }
}
