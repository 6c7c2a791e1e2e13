/*
 * Checks JasperService end to end on the tiny.jrxml design and the tiny.xml data. The design is
 * compiled from a stream, a Blob and a file path, and the compiled bytes are written to a
 * temporary .jasper file. That report is filled either from an XPath query over the XML or from a
 * JRJdomDataSource, then exported to XML, PDF, HTML and XLS. Each output is read back through the
 * JasperUtilsTest helpers and checked for the expected field text. A second test checks that a
 * malformed design surfaces as a checked BaseException.
 */
package com.inet.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.inet.base.util.JasperUtilsTest.cells;
import static com.inet.base.util.JasperUtilsTest.pdfText;
import static com.inet.base.util.JasperUtilsTest.resource;
import static com.inet.base.util.JasperUtilsTest.text;

import com.inet.base.exception.BaseException;
import com.inet.base.jasper.JRJdomDataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Blob;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.hibernate.Hibernate;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * JasperService, the 002 helper, compiles tiny.jrxml, fills it and exports it to the four formats.
 */
public class JasperServiceTest {

    /**
     * A fresh folder for each test, removed afterwards; the .jasper file and every export are
     * written inside it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The two dated rows of tiny.xml; dates need a pattern. */
    private static JRJdomDataSource rows() throws Exception {
        // Each export below calls this for a source of its own rather than sharing one source
        // across fills.
        JRJdomDataSource ds = new JRJdomDataSource(resource("tiny.xml"), "/rows/row");
        ds.setDatePattern("yyyy-MM-dd");
        return ds;
    }

    @Test
    public void compileFillAndExport() throws Exception {
        String data = resource("tiny.xml");
        byte[] design = Files.readAllBytes(new File(resource("tiny.jrxml")).toPath());
        JasperReport report = JasperService.compileReport(new ByteArrayInputStream(design));
        assertEquals("tiny", report.getName());
        Blob blob = JasperService.compileReportToBytes(Hibernate.createBlob(design));
        assertEquals("tiny", ((JasperReport) JRLoader.loadObject(blob.getBinaryStream())).getName());
        byte[] compiled = JasperService.compileReportToBytes(resource("tiny.jrxml"));
        // The path-based exports load the compiled report from this file, and base (its path) is
        // also the stem of outputs given an empty name, e.g. r.jasper.xml and r.jasper.xls.
        File jasper = tmp.newFile("r.jasper");
        Files.write(jasper.toPath(), compiled);
        String base = jasper.getPath();

        // from the data file with an XPath query; an empty output name gives <report file>.<ext>
        JasperService.exportToXml(base, data, "/rows/undated", "", new HashMap<String, Object>());
        assertTrue(text(base + ".xml").contains("Name: gamma"));
        JasperService.exportToPdf(new ByteArrayInputStream(compiled),
                new SAXBuilder().build(new File(data)), "/rows/undated", tmp.getRoot() + "/d.pdf", new HashMap<String, Object>());
        // An exact match: /rows/undated selects only the gamma row, so the PDF holds a single line
        // of name and amount.
        assertEquals("Name: gamma 3.0", pdfText(tmp.getRoot() + "/d.pdf"));

        // from a JRDataSource
        String html = new File(tmp.getRoot(), "out.html").getPath();
        String pdf = new File(tmp.getRoot(), "out.pdf").getPath();
        JasperService.exportToHtml(base, rows(), html, new HashMap<String, Object>());
        JasperService.exportToPdf(report, rows(), pdf, new HashMap<String, Object>());
        // The output name is empty again, so the workbook is written to base + .xls, which is read
        // back below.
        JasperService.exportToXls(base, rows(), "", new HashMap<String, Object>(), false);
        String content = text(html);
        // Each value doubles as the failure message, naming the text the HTML lacks.
        for (String value : new String[] {"Name: alpha", "1.5", "2001-02-03", "Name: beta", "22.0", "1999-12-31"}) {
            assertTrue(value, content.contains(value));
        }
        assertTrue(pdfText(pdf).contains("Name: beta 22.0 1999-12-31"));
        assertEquals("[Name: alpha, 1.5, 2001-02-03, Name: beta, 22.0, 1999-12-31]", cells(base + ".xls").toString());
    }

    @Test
    public void jasperFailuresBecomeCheckedBaseException() throws Exception {
        try {
            // A bare root element does not compile; the JRException must arrive as the cause of
            // the checked BaseException.
            JasperService.compileReportToBytes("<jasperReport/>".getBytes(StandardCharsets.UTF_8));
            fail();
        } catch (BaseException e) {
            assertTrue(e.getCause() instanceof JRException);
        }
    }
}
