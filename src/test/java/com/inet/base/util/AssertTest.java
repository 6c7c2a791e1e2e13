/*
 * Checks that each Assert method returns quietly when its condition holds. Otherwise it throws
 * IllegalArgumentException carrying the given message, except for state, which throws
 * IllegalStateException.
 */
package com.inet.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.junit.Test;

public class AssertTest {

    @Test
    public void passingChecksReturnAndFailingOnesThrowWithTheMessage() {
        Assert.isTrue(true, "t");
        Assert.isNull(null, "n");
        Assert.isNotNull("x", "nn");
        Assert.isNotEmpty(new String[] {"a"}, "a");
        Assert.isNotEmpty(Collections.singletonList(1), "c");
        Assert.isNotEmpty(Collections.singletonMap("k", "v"), "m");
        Assert.isInstanceOf(Number.class, 1, "i");
        Assert.isAssignable(Number.class, Integer.class, "s");
        Assert.hasLength("x", "h");
        Assert.state(true, "st");

        assertEquals("t", thrown(() -> Assert.isTrue(false, "t")).getMessage());
        assertEquals("n", thrown(() -> Assert.isNull("x", "n")).getMessage());
        assertEquals("nn", thrown(() -> Assert.isNotNull(null, "nn")).getMessage());
        assertEquals("a", thrown(() -> Assert.isNotEmpty(new String[0], "a")).getMessage());
        assertEquals("c", thrown(() -> Assert.isNotEmpty(Collections.emptyList(), "c")).getMessage());
        assertEquals("m", thrown(() -> Assert.isNotEmpty(Collections.emptyMap(), "m")).getMessage());
        // Null is not an instance of any type, and the primitive int is not assignable to Number,
        // although Integer is.
        thrown(() -> Assert.isInstanceOf(Number.class, null, "i"));
        thrown(() -> Assert.isAssignable(Number.class, int.class, "s"));
        assertEquals("h", thrown(() -> Assert.hasLength("", "h")).getMessage());
        // The overload without a message must still reject null.
        thrown(() -> Assert.hasLength(null));
        try {
            Assert.state(false, "st");
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("st", expected.getMessage());
        }
    }

    /**
     * Runs the check and returns the IllegalArgumentException it throws. Any other exception
     * propagates, and a check that passes fails with AssertionError.
     */
    private static IllegalArgumentException thrown(Runnable check) {
        try {
            check.run();
        } catch (IllegalArgumentException expected) {
            return expected;
        }
        throw new AssertionError("no IllegalArgumentException");
    }
}
