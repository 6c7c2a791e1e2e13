/*
 * Checks that ConvertUtils reads each typed Field made by FieldBuilderSupport as the matching Java
 * value and refuses a string field as a number. Also checks that TypeUtils parses text into
 * numbers, booleans and dates, returning the given default when the text does not parse. A second
 * test covers integral text with blanks.
 */
package com.inet.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.inet.base.exception.ConvertException;
import com.inet.base.type.Field;
import com.inet.base.type.FieldBuilder;
import com.inet.base.type.support.FieldBuilderSupport;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

public class ConvertUtilsTest {

    private final FieldBuilder fields = new FieldBuilderSupport();

    /** ConvertUtils reads typed fields; TypeUtils reads strings with a default. */
    @Test
    public void fieldsAndStringsToValues() {
        assertEquals(42, ConvertUtils.toInt(fields.build("n", 42)));
        // A double field read as int is cut, not rounded: 12.9 gives 12.
        assertEquals(12, ConvertUtils.toInt(fields.build("d", 12.9)));
        assertEquals(7L, ConvertUtils.toLong(fields.build("s", (short)7)));
        assertEquals((byte)-3, ConvertUtils.toByte(fields.build("b", (byte)-3)));
        assertEquals(1.5f, ConvertUtils.toFloat(fields.build("f", 1.5f)), 0f);
        assertEquals(new BigDecimal("2.50"), ConvertUtils.toDecimal(fields.build("m", new BigDecimal("2.50"))));
        assertEquals('x', ConvertUtils.toChar(fields.build("c", 'x')));
        assertArrayEquals(new char[] {'a', 'b'}, ConvertUtils.toChars(fields.build("cs", new char[] {'a', 'b'})));
        assertArrayEquals(new byte[] {1, 2, 3}, ConvertUtils.toBytes(fields.build("bs", new byte[] {1, 2, 3})));
        assertTrue(ConvertUtils.toBoolean(fields.build("t", true)));
        assertEquals(new Date(5000L), ConvertUtils.toDate(fields.build("w", new Date(5000L))));
        assertEquals("Anna", ConvertUtils.toString(fields.build("s", "Anna")));
        Map<String, String> map = Collections.singletonMap("k", "v");
        assertEquals(map, ConvertUtils.toObject(fields.build("o", map), Map.class));
        assertTrue(ConvertUtils.isNumericType(fields.build("n", 1L)));
        assertFalse(ConvertUtils.isDateType(fields.build("n", 1L)));

        assertEquals(Long.valueOf(5), TypeUtils.toLong("5", 1L));
        // "1.5" is not integral text, so the default 9 comes back.
        assertEquals(Integer.valueOf(9), TypeUtils.toInt("1.5", 9));
        assertEquals(Double.valueOf(1.5), TypeUtils.toDouble("1.5", 0d));
        // "yes" does not read as true: the result is FALSE, not the default TRUE.
        assertEquals(Boolean.FALSE, TypeUtils.toBoolean("yes", Boolean.TRUE));
        // Digits alone are taken as epoch milliseconds, so "5000" is five seconds after the epoch.
        assertEquals(new Date(5000L), TypeUtils.toDate("5000"));
        // Slashed text reads day first, as dd/MM/yyyy, so this is 2 January 2020.
        assertEquals(DateUtils.getDate("02/01/2020", "dd/MM/yyyy"), TypeUtils.toDate("02/01/2020"));

        try {
            ConvertUtils.toInt(fields.build("s", "Anna"));
            fail();
        } catch (ConvertException expected) {
            // a string field is not numeric
        }
    }

    /** Integral text with blanks, such as "5 " or "- 12", reads as its number. */
    @Test
    public void integralTextWithBlanks() {
        assertEquals(Long.valueOf(5), TypeUtils.toLong("5 ", 1L));
        assertEquals(Integer.valueOf(-12), TypeUtils.toInt("- 12", 0));
        assertEquals(Short.valueOf((short)3), TypeUtils.toShort(" 3 ", (short)0));
        assertEquals(new Date(5000L), TypeUtils.toDate("5000 "));
        // The three-argument build gives a field of type Int holding the text "12 ", which toInt
        // still reads as 12.
        assertEquals(12, ConvertUtils.toInt(fields.build("n", "Int", "12 ")));
    }
}
