package com.inet.base.util;

import com.inet.base.exception.BaseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Helpers for JDOM documents: parse, copy, convert from W3C DOM and write.
 */
public final class DomUtils {

    /**
     * Utility classes should not have a public or default constructor.
     */
    private DomUtils() {
    }

    /**
     * Parses a stream. The stream is not closed.
     *
     * @param in the XML
     * @return the document
     * @throws BaseException if the stream cannot be read or is no well-formed XML
     */
    public static Document parse(InputStream in) throws BaseException {
        try {
            return new SAXBuilder().build(in);
        } catch (JDOMException e) {
            throw new BaseException("Could not parse the XML stream: " + e.getMessage(), e);
        } catch (IOException e) {
            throw new BaseException("Could not read the XML stream: " + e.getMessage(), e);
        }
    }

    /**
     * Parses the document at a system id: a URL, or else a file path.
     *
     * @param systemId a URL or a file path
     * @return the document
     * @throws BaseException if the document cannot be read or is no well-formed XML
     */
    public static Document parse(String systemId) throws BaseException {
        try {
            SAXBuilder builder = new SAXBuilder();
            try {
                return builder.build(new URL(systemId));
            } catch (MalformedURLException e) {
                return builder.build(new File(systemId));
            }
        } catch (JDOMException e) {
            throw new BaseException("Could not parse [" + systemId + "]: " + e.getMessage(), e);
        } catch (IOException e) {
            throw new BaseException("Could not read [" + systemId + "]: " + e.getMessage(), e);
        }
    }

    /**
     * Creates a document whose root is a copy of the element. The element stays where it is.
     *
     * @param element the element, which may belong to another document
     * @return the new document
     */
    public static Document createDocument(Element element) {
        return new Document((Element) element.clone());
    }

    /**
     * Converts a W3C DOM element, with its content, to JDOM.
     *
     * @param element the W3C element
     * @return the JDOM element, the root of a new document
     */
    public static Element toJdom(org.w3c.dom.Element element) {
        // JDOM's builder makes the element the root of a new document
        return new DOMBuilder().build(element);
    }

    /**
     * Writes a document in the given encoding. The format is copied, so the caller's stays as it is.
     *
     * @param document the document
     * @param out the stream, which is flushed but not closed
     * @param encoding the encoding, e.g. {@code UTF-8}
     * @param format the layout, e.g. {@link Format#getPrettyFormat()}
     * @throws BaseException if writing fails
     */
    public static void export(Document document, OutputStream out, String encoding, Format format) throws BaseException {
        Format copy = (Format) format.clone();
        copy.setEncoding(encoding);
        try {
            new XMLOutputter(copy).output(document, out);
        } catch (IOException e) {
            throw new BaseException("Could not write the XML document: " + e.getMessage(), e);
        }
    }

}
