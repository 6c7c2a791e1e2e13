/*
 * Checks each string two-way converter in both directions, including the value each one returns
 * for text it cannot read, and a key-value converter built from two of them that round-trips a
 * pair through JSON and through a W3C DOM element. Converting to a string and back is expected to
 * give an equal value.
 */
package com.inet.base.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ConverterTest {

    /** Each string converter both ways, with its fallback for text it cannot read. */
    @Test
    public void stringConvertersBothWays() {
        assertEquals(Boolean.TRUE, new BooleanStringTwoWayConverter().convertFrom("true"));
        // Only "true" reads as true, so "yes" gives false.
        assertEquals(Boolean.FALSE, new BooleanStringTwoWayConverter().convertFrom("yes"));
        assertEquals("true", new BooleanStringTwoWayConverter().convertTo(true));
        assertEquals(Byte.valueOf((byte)-5), new ByteStringTwoWayConverter().convertFrom("-5"));
        // Byte falls back to Byte.MIN_VALUE, whereas int and double (736, 739) fall back to -1;
        // "1.5" counts as unreadable for int.
        assertEquals(Byte.valueOf(Byte.MIN_VALUE), new ByteStringTwoWayConverter().convertFrom("x"));
        assertEquals(Integer.valueOf(12), new IntStringTwoWayConverter().convertFrom("12"));
        assertEquals(Integer.valueOf(-1), new IntStringTwoWayConverter().convertFrom("1.5"));
        assertEquals(Long.valueOf(7L), new LongStringTwoWayConverter().convertFrom("7"));
        assertEquals(Float.valueOf(1.5f), new FloatStringTwoWayConverter().convertFrom("1.5"));
        assertEquals(Double.valueOf(-1.0), new DoubleStringTwoWayConverter().convertFrom("abc"));
        assertEquals("2.5", new DoubleStringTwoWayConverter().convertTo(2.5));

        DateStringTwoWayConverter dates = new DateStringTwoWayConverter();
        // Dates travel as their millisecond count, so new Date(5000) becomes "5000".
        assertEquals(new Date(5000L), dates.convertFrom(dates.convertTo(new Date(5000L))));
        assertEquals("5000", dates.convertTo(new Date(5000L)));
        Date before = new Date();
        // Empty text gives a date no earlier than the moment taken just before, that is, the
        // current time.
        assertTrue(!dates.convertFrom("").before(before));

        BytesStringTwoWayConverter bytes = new BytesStringTwoWayConverter();
        // Hex text in lower case, two characters per byte: 10 becomes 0a and -1 becomes ff.
        assertEquals("0aff", bytes.convertTo(new byte[] {10, -1}));
        assertArrayEquals(new byte[] {10, -1}, bytes.convertFrom("0aff"));

        // The anonymous subclass carries the type argument List<String>; a list becomes JSON array
        // text and is read back from it.
        GenericStringTwoWayConverter<List<String>> lists = new GenericStringTwoWayConverter<List<String>>() {
        };
        assertEquals("[\"a\",\"b\"]", lists.convertTo(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), lists.convertFrom("[\"a\",\"b\"]"));
        assertEquals("same", new StringTwoWayConverter.DefaultStringTwoWayConverter().convertTo("same"));
    }

    /** A key-value pair through XML and JSON with the default names. */
    @Test
    public void keyValueThroughXmlAndJson() throws Exception {
        // The key converter handles Integer and the value converter leaves strings as they are.
        KeyValueConverter<Integer, String> converter = AbstractKeyValueConverter.create(new IntStringTwoWayConverter(),
            new StringTwoWayConverter.DefaultStringTwoWayConverter());
        KeyValueConvertable<Integer, String> pair = converter.fromKeyValue(1, "x");

        JSONObject json = pair.toJson();
        assertEquals(2, json.length());
        // The key is stored as the converter's text "1", not as the number 1.
        assertEquals("1", json.getString("key"));
        assertEquals("x", json.getString("value"));
        // Parsing the JSON again from its text shows that the round trip survives serialization.
        assertEquals(pair, converter.fromJson(new JSONObject(json.toString())));

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        // The element is named key-value and holds key and value children whose text comes from
        // the converters.
        Element element = pair.toElement(doc);
        assertEquals("key-value", element.getTagName());
        assertEquals("1", element.getElementsByTagName("key").item(0).getTextContent());
        assertEquals("x", element.getElementsByTagName("value").item(0).getTextContent());
        KeyValueConvertable<Integer, String> read = converter.fromXml(element);
        assertEquals(Integer.valueOf(1), read.getKey());
        assertEquals(pair, read);
        assertEquals(pair.toString(), read.toString());
    }
}
