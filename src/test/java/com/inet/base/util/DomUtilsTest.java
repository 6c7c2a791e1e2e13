/*
 * Parses a two-row XML document from a stream, a file path and a file URI, copies one row into a
 * document of its own, and exports it in ISO-8859-1. Also checks that an unclosed element and a
 * missing file both surface as BaseException.
 */
package com.inet.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.inet.base.exception.BaseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DomUtilsTest {

    private static final String XML = "<rows><row id=\"1\"><name>\u00c4</name></row><row id=\"2\"/></rows>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parseCopyAndExport() throws Exception {
        Document doc = DomUtils.parse(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));
        File file = tmp.newFile("rows.xml");
        Files.write(file.toPath(), XML.getBytes(StandardCharsets.UTF_8));
        assertEquals(2, DomUtils.parse(file.getAbsolutePath()).getRootElement().getChildren().size());
        // Both a plain path and a URI string are accepted as locations.
        assertEquals(2, DomUtils.parse(file.toURI().toString()).getRootElement().getChildren().size());

        Element row = (Element) doc.getRootElement().getChildren().get(0);
        Document sub = DomUtils.createDocument(row);
        assertEquals("1", sub.getRootElement().getAttributeValue("id"));
        // The row still belongs to doc, so the root of sub is a separate element.
        assertSame(doc, row.getDocument());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DomUtils.export(sub, out, "ISO-8859-1", Format.getCompactFormat());
        String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(text, text.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"));
        // The Ä is written as a single ISO-8859-1 character, not as a character reference.
        assertTrue(text, text.contains("<row id=\"1\"><name>\u00c4</name></row>"));
    }

    @Test
    public void badInputGivesBaseException() {
        try {
            // The unclosed element is a parse error, and the missing file below fails the same
            // way.
            DomUtils.parse(new ByteArrayInputStream("<open>".getBytes(StandardCharsets.UTF_8)));
            fail();
        } catch (BaseException expected) {
        }
        try {
            DomUtils.parse(new File(tmp.getRoot(), "none.xml").getPath());
            fail();
        } catch (BaseException expected) {
        }
    }
}
