/*
 * Checks answer characters, locale-based resource paths, EAN-13 check digits, address list
 * splitting and Gson round trips, each against fixed input and expected output.
 */
package com.inet.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import com.google.gson.reflect.TypeToken;

/**
 * CommonUtils, AddressUtils and GsonUtils of the 003 part.
 */
public class CommonUtilsTest {

    @Test
    public void textHelpers() {
        assertTrue(CommonUtils.isTrue('Y') && !CommonUtils.isTrue('N'));
        assertEquals('N', CommonUtils.getAnswer(false));
        Locale before = Locale.getDefault();
        // The default locale is forced to English so the _en path comes first. It is restored in
        // finally so later tests keep theirs.
        Locale.setDefault(Locale.ENGLISH);
        try {
            assertEquals(Arrays.asList("com/inet/msg_en.properties", "com/inet/msg.properties"),
                    CommonUtils.buildPaths("com.inet.msg"));
            assertEquals(Arrays.asList("com/inet/msg_en.xml", "com/inet/msg.xml"), CommonUtils.buildXmlPaths("com.inet.msg"));
        } finally {
            Locale.setDefault(before);
        }
        // The check digit traced: weights 1 and 3 from the left give 4+0+0+18+3+24+1+9+3+9+9+9 =
        // 89, and 10 - 9 gives 1.
        assertEquals("4006381333931", CommonUtils.ean13Barcode("400638133393"));
        assertTrue(CommonUtils.validateEan13Barcode("4006381333931"));
        assertFalse(CommonUtils.validateEan13Barcode("4006381333932"));

        // Splitting at the comma keeps the blank before the second address.
        assertArrayEquals(new CharSequence[] { "Ann <ann@x.org>", " bob@y.org" },
                AddressUtils.tokenizeList("Ann <ann@x.org>, bob@y.org"));

        List<Integer> list = Arrays.asList(1, 2);
        String json = GsonUtils.toJson(list, new TypeToken<List<Integer>>() { }.getType());
        assertEquals("[1,2]", json);
        assertEquals(list, GsonUtils.fromJson(json, new TypeToken<List<Integer>>() { }.getType()));
        assertEquals("a", GsonUtils.fromJson("\"a\"", String.class));
        // Empty JSON text and a null value both give null rather than an exception.
        assertNull(GsonUtils.fromJson("", String.class));
        assertNull(GsonUtils.toJson(null));
    }
}
