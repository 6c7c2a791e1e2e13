/*
 * Runs two JasperReports data sources over the same XML. An expression selects the rows, next()
 * steps through them, and getFieldValue evaluates a field's expression against the current row. It
 * converts the text to the field's value class using the locale, number and date patterns and time
 * zone set on the source. subDataSource builds a source from the current row, dataSource(expr)
 * queries the whole document, and moveFirst rewinds. The default expression "." yields the root
 * element as the only row.
 */
package com.inet.base.jasper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The JDOM data sources of 003 (JrJdomDataSource) and 001 (JRJdomDataSource).
 */
public class JdomDataSourceTest {

    /**
     * There are two rows, and only the first has a price, a date and items, so the second serves
     * for absent values. In German format, "1.234,5" is 1234.5, with '.' grouping and ',' as the
     * decimal mark.
     */
    private static final String XML = "<rows>"
            + "<row a=\"1\"><name>n0</name><price>1.234,5</price><at>03.02.2001 10:30</at><item>x</item><item>y</item></row>"
            + "<row a=\"2\"><name>n1</name></row></rows>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Name and description are both set to the expression, so the field works whichever one the
     * source reads.
     */
    private static JRField field(String description, Class<?> type) {
        JRDesignField field = new JRDesignField();
        field.setName(description);
        field.setDescription(description);
        field.setValueClass(type);
        return field;
    }

    private static Document document() throws Exception {
        return new SAXBuilder().build(new StringReader(XML));
    }

    @Test
    public void rowsTypedValuesRewindAndSubSources() throws Exception {
        JrJdomDataSource ds = new JrJdomDataSource(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)), "/rows/row");
        ds.setLocale(Locale.GERMANY);
        ds.setNumberPattern("#,##0.0");
        ds.setDatePattern("dd.MM.yyyy HH:mm");
        ds.setTimeZone(TimeZone.getTimeZone("GMT+02:00"));
        // Before the first next() there is no current row, so the value is null.
        assertNull(ds.getFieldValue(field("name", String.class)));
        assertTrue(ds.next());
        // "@a" selects the attribute, and its text "1" becomes the Integer 1.
        assertEquals(1, ds.getFieldValue(field("@a", Integer.class)));
        assertEquals("n0", ds.getFieldValue(field("name", String.class)));
        assertEquals(1234.5, ds.getFieldValue(field("price", Double.class)));
        // 10:30 at GMT+2 is 08:30 UTC
        assertEquals(new Date(981189000000L), ds.getFieldValue(field("at", Date.class)));
        // "n0" is no Boolean, so the conversion yields null rather than an exception.
        assertNull(ds.getFieldValue(field("name", Boolean.class)));
        assertNull(ds.getFieldValue(field("missing", String.class)));

        // the sub source is built from a copy of the current row and keeps the patterns
        JrJdomDataSource items = ds.subDataSource("/row/item");
        assertEquals(Locale.GERMANY, items.getLocale());
        assertTrue(items.next());
        assertEquals("x", items.getFieldValue(field(".", String.class)));
        assertTrue(items.next());
        assertFalse(items.next());

        assertTrue(ds.next());
        assertEquals(2, ds.getFieldValue(field("@a", Integer.class)));
        assertFalse(ds.next());
        // moveFirst goes back to before the first row, so the next next() returns the first row
        // again.
        ds.moveFirst();
        assertTrue(ds.next());
        assertEquals("n0", ds.getFieldValue(field("name", String.class)));
        // "//item" is evaluated over the whole document; only the first row has items, so it
        // yields 2.
        JrJdomDataSource all = ds.dataSource("//item");
        assertEquals("#,##0.0", all.getNumberPattern());
        assertEquals(2, countRows(all));

        // the 001 copy behaves the same; its File form parses the absolute path
        File file = tmp.newFile("rows.xml");
        Files.write(file.toPath(), XML.getBytes(StandardCharsets.UTF_8));
        JRJdomDataSource old = new JRJdomDataSource(file, "/rows/row");
        old.setLocale(Locale.GERMANY);
        old.setNumberPattern("#,##0.0");
        assertTrue(old.next());
        assertEquals(1234.5, old.getFieldValue(field("price", Double.class)));
        // "[2]" picks the second item, "y", as the only row.
        JRJdomDataSource item = old.subDataSource("/row/item[2]");
        assertTrue(item.next());
        assertEquals("y", item.getFieldValue(field(".", String.class)));
        assertTrue(old.next());
        assertFalse(old.next());
    }

    /** With the default expression ".", the root element is the one row, in the 003 and the 001 source. */
    @Test
    public void defaultExpressionSelectsTheRootElement() throws Exception {
        // document() parses a fresh tree on each call, so no two sources share one.
        JrJdomDataSource ds = new JrJdomDataSource(document());
        assertTrue(ds.next());
        // Expressions are relative to the root element rows, so "row/@a" reads the first row's
        // attribute and "row[2]/@a" the second's.
        assertEquals("1", ds.getFieldValue(field("row/@a", String.class)));
        assertFalse(ds.next());
        // Without an argument, dataSource also uses "." and yields the one root row.
        assertEquals(1, countRows(ds.dataSource()));
        JrJdomDataSource sub = ds.subDataSource();
        assertTrue(sub.next());
        assertEquals("n1", sub.getFieldValue(field("row[2]/name", String.class)));

        JRJdomDataSource old = new JRJdomDataSource(document());
        assertTrue(old.next());
        assertEquals("2", old.getFieldValue(field("row[2]/@a", String.class)));
        assertEquals(1, countRows(old.dataSource()));
        assertEquals(1, countRows(old.subDataSource()));

        // no current row: a sub source cannot be built
        try {
            // A new source has not been advanced by next(), so subDataSource has no row to copy
            // and throws JRException.
            new JrJdomDataSource(document()).subDataSource();
            fail();
        } catch (JRException expected) {
            // expected
        }
    }

    /**
     * Counts the remaining rows by calling next() until it returns false, which uses the source
     * up.
     */
    private static int countRows(JRDataSource ds) throws JRException {
        int n = 0;
        while (ds.next()) {
            n++;
        }
        return n;
    }
}
