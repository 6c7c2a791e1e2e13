/*
 * Checks that MimeUtils finds types by file name, by bare extension and by File, all from the
 * bundled table, and falls back to application/octet-stream for an extension the table lacks.
 */
package com.inet.base.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/**
 * MIME types from the bundled com/inet/base/mime/mime.types.
 */
public class MimeUtilsTest {

    @Test
    public void contentTypes() {
        assertEquals("application/pdf", MimeUtils.getContentType("report.pdf"));
        assertEquals("image/png", MimeUtils.getContentTypeByExtension("png"));
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                MimeUtils.getContentType(new File("letters", "letter.docx")));
        assertEquals("application/octet-stream", MimeUtils.getContentType("data.unknown-extension"));
    }
}
