/*
 * Checks conversion of INetField values and of strings to Java types through ConvertService and
 * TypeHelpers. Numeric fields convert between numeric types, and the other fields read as their
 * own type. Strings read with a fallback default on bad input, and string or byte fields asked for
 * an int throw ConvertException. The second test covers integral text with blanks around or inside
 * it.
 */
package com.inet.base.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.inet.base.exception.ConvertException;
import com.inet.base.type.INetField;
import com.inet.base.util.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class ConvertServiceTest {

    /** ConvertService reads INetField values of each type; TypeHelpers reads strings. */
    @Test
    public void inetFieldsToValues() {
        assertEquals(42, ConvertService.toInt(new INetField("n", 42)));
        // A double field truncates to int: 3.7 gives 3.
        assertEquals(3, ConvertService.toInt(new INetField("d", 3.7d)));
        assertEquals(7L, ConvertService.toLong(new INetField("l", 7L)));
        assertEquals((short)2, ConvertService.toShort(new INetField("b", (byte)2)));
        // 1.5f is exact as a float, so a delta of 0 holds after widening to double.
        assertEquals(1.5d, ConvertService.toDouble(new INetField("f", 1.5f)), 0d);
        assertEquals(new BigDecimal("2.50"), ConvertService.toDecimal(new INetField("m", new BigDecimal("2.50"))));
        assertEquals('x', ConvertService.toChar(new INetField("c", 'x')));
        assertArrayEquals(new byte[] {1, 2}, ConvertService.toBytes(new INetField("bs", new byte[] {1, 2})));
        assertTrue(ConvertService.toBoolean(new INetField("t", true)));
        assertEquals(new Date(5000L), ConvertService.toDate(new INetField("w", new Date(5000L))));
        ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
        assertEquals(list, ConvertService.toObject(new INetField("o", list)));
        // Text that cannot be parsed returns the given default 7 instead of throwing.
        assertEquals(7, ConvertService.toInt("x", 7));
        // Date text without a pattern is read day first: "02/01/2020" equals the date parsed with
        // dd/MM/yyyy.
        assertEquals(DateUtils.getDate("02/01/2020", "dd/MM/yyyy"), ConvertService.toDate("02/01/2020"));
        assertEquals(Long.valueOf(5), TypeHelpers.toLong("5", 0L));
        assertEquals(Integer.valueOf(9), TypeHelpers.toInt("a", 9));

        try {
            ConvertService.toInt(new INetField("s", "Anna"));
            fail();
        } catch (ConvertException expected) {
            // a string field is not numeric
        }
        try {
            ConvertService.toInt(new INetField("bs", new byte[] {1, 2}));
            fail();
        } catch (ConvertException expected) {
            // a bytes field is not numeric
        }
    }

    /** Integral text with blanks, such as "12 " or "- 3", reads as its number. */
    @Test
    public void integralTextWithBlanks() {
        // The field is given the explicit type "Int" with the text "12 ", and the trailing blank
        // is ignored.
        assertEquals(12, ConvertService.toInt(new INetField("n", "12 ", "Int")));
        // A blank between sign and digits is ignored as well: "- 3" reads as -3.
        assertEquals(Short.valueOf((short)-3), TypeHelpers.toShort("- 3", (short)0));
        assertEquals(Byte.valueOf((byte)4), TypeHelpers.toByte(" 4", (byte)0));
        // Digits-only text is expected to be taken as milliseconds, not parsed with the pattern:
        // "5000 " gives Date(5000).
        assertEquals(new Date(5000L), TypeHelpers.toDate("5000 ", "dd/MM/yyyy"));
    }
}
