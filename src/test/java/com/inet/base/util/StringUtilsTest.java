package com.inet.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.GregorianCalendar;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void checksPartsValuesAndCaseOfAVietnameseWordInEachCharset() {
        assertTrue(StringUtils.isset(""));
        assertFalse(StringUtils.isset(null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(null));
        assertFalse(StringUtils.hasLength(""));
        assertEquals("12", StringUtils.getPartValue("a x=12 y=3", "x", ' '));
        // an option at the end of the input has no value; a key that only ends in the option is not it
        assertEquals("", StringUtils.getPartValue("a x ", "x", ' '));
        assertEquals("3", StringUtils.getPartValue("a max=5 x=3", "x", ' '));
        assertEquals("", StringUtils.getValue((String) null));
        assertEquals("-", StringUtils.getValue((Long) null, "-"));
        assertEquals("7", StringUtils.getValue(Integer.valueOf(7)));
        assertEquals("05/03/2024", StringUtils.getValue(new GregorianCalendar(2024, 2, 5).getTime()));

        assertEquals("ĐÀ NẴNG", StringUtils.toUpperCase("Đà Nẵng", VietnameseCharsets.UNICODE));
        assertEquals("đà nẵng", StringUtils.toLowerCase("ĐÀ NẴNG", VietnameseCharsets.UNICODE));
        // "Đà Nẵng" as VISCII code units: Đ D0, à E0, ẵ C7; upper À C0, Ẵ 05; lower đ F0
        String viscii = "\u00d0\u00e0 N\u00c7ng";
        assertEquals("\u00d0\u00c0 N\u0005NG", StringUtils.toUpperCase(viscii, VietnameseCharsets.VISCII));
        assertEquals("\u00f0\u00e0 n\u00c7ng", StringUtils.toLowerCase("\u00d0\u00c0 N\u0005NG", VietnameseCharsets.VISCII));
        // "đường" as TCVN3 code units: đ AE, ư AD, ờ EA; Đ A7 and Ư A6, but ờ has no upper case in TCVN3
        String tcvn3 = "\u00ae\u00ad\u00eang";
        assertEquals("\u00a7\u00a6\u00eaNG", StringUtils.toUpperCase(tcvn3, VietnameseCharsets.TCVN3));
        assertEquals(tcvn3, StringUtils.toLowerCase("\u00a7\u00a6\u00eaNG", VietnameseCharsets.TCVN3));
        try {
            StringUtils.toUpperCase("a", 99);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void commaListsAndHexStringsGoBothWays() {
        assertArrayEquals(new String[] {"a", "b", "c"}, StringUtils.getStrings(" a, b ,c"));
        String[] values = {"x", "", "y z"};
        assertEquals("x,,y z", StringUtils.arrayToString(values));
        assertArrayEquals(values, StringUtils.getStrings(StringUtils.arrayToString(values)));

        byte[] bytes = {0x00, (byte) 0xab, 0x7f, (byte) 0x80};
        assertEquals("00ab7f80", StringUtils.bytesToHexString(bytes));
        assertArrayEquals(bytes, StringUtils.hexStringToBytes("00AB7f80"));
        for (String bad : new String[] {"0g", "abc", "\u0661\u0662"}) {
            try {
                StringUtils.hexStringToBytes(bad);
                fail(bad);
            } catch (NumberFormatException expected) {
            }
        }
    }
}
