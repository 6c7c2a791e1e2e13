/*
 * Tests small helpers of three service classes: mapping between yes/no characters and booleans,
 * resource property paths for a locale, splitting an address list, and the format of a logged
 * warning line.
 */
package com.inet.base.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

/**
 * CommonService, AddressService and ErrorService of the 001 part.
 */
public class CommonServiceTest {

    @Test
    public void textHelpers() throws Exception {
        assertTrue(CommonService.isTrue('Y'));
        assertEquals('Y', CommonService.getAnswer(true));
        Locale before = Locale.getDefault();
        // buildPROPaths depends on the default locale, so it is fixed to English. Expected order:
        // the localized path ending in _en first, then the base path, with dots turned into
        // slashes. The finally block restores the locale for later tests.
        Locale.setDefault(Locale.ENGLISH);
        try {
            assertEquals(Arrays.asList("com/inet/msg_en.properties", "com/inet/msg.properties"),
                    CommonService.buildPROPaths("com.inet.msg"));
        } finally {
            Locale.setDefault(before);
        }
        // Commas split the entries, while a display name with an address in angle brackets stays
        // one token.
        assertArrayEquals(new CharSequence[] { "a@b.org", "Ann <ann@x.org>" },
                AddressService.tokenizeList("a@b.org,Ann <ann@x.org>"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The PrintStream flushes automatically and writes UTF-8, so the buffer holds the whole
        // line when it is read.
        ErrorService.logWarn(new PrintStream(out, true, "UTF-8"), "careful", CommonServiceTest.class,
                new IllegalStateException("why"));
        String line = out.toString("UTF-8");
        // Expected shape: a bracketed prefix, the level WARN padded to five characters, the class
        // name in brackets, the message, and then the exception text.
        assertTrue(line, line.startsWith("[") && line.contains("] WARN  [" + CommonServiceTest.class.getName()
                + "] careful") && line.contains("java.lang.IllegalStateException: why"));
    }
}
