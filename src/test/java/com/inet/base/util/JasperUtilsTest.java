/*
 * Tests JasperUtils with the tiny.jrxml design and its tiny.xml data from the test resources. It
 * compiles the design from a path, from bytes and from a Blob, fills it from an XPath query or a
 * JrJdomDataSource, and exports it to PDF, XLS, XML and HTML. The static helpers read the output
 * back as text, PDF page text or spreadsheet cells for comparison. The second test checks that
 * JasperReports failures reach the caller as BaseRuntimeException with a JRException cause.
 */
package com.inet.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.jasper.JrJdomDataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.hibernate.Hibernate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * JasperUtils, the 003 helper, compiles tiny.jrxml, fills it and exports it to the four formats.
 */
public class JasperUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Resolves the resource to a file path through its URI, which works only when the resource
     * lies on disk rather than inside a jar.
     */
    public static String resource(String name) throws Exception {
        return new File(JasperUtilsTest.class.getResource("/com/inet/base/jasper/" + name).toURI()).getPath();
    }

    public static String text(String file) throws Exception {
        // ISO-8859-1 maps each byte to one char, so binary output such as PDF can be searched for
        // ASCII text without decoding errors.
        return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.ISO_8859_1);
    }

    /** The text of the first page (the content streams are compressed). */
    public static String pdfText(String file) throws Exception {
        return new PdfTextExtractor(new PdfReader(file)).getTextFromPage(1).trim();
    }

    /** The non-empty cells of the first sheet, row by row. */
    public static List<String> cells(String file) throws Exception {
        List<String> cells = new ArrayList<String>();
        try (InputStream in = new FileInputStream(file)) {
            // Only sheet 0 is read, and each cell goes through toString, which is why numbers show
            // up as 3.0 in the expected lists.
            for (Row row : new HSSFWorkbook(in).getSheetAt(0)) {
                for (Cell cell : row) {
                    if (!cell.toString().isEmpty()) {
                        cells.add(cell.toString());
                    }
                }
            }
        }
        return cells;
    }

    /** The two dated rows of tiny.xml; dates need a pattern. */
    private static JrJdomDataSource rows() throws Exception {
        JrJdomDataSource ds = new JrJdomDataSource(resource("tiny.xml"), "/rows/row");
        // The yyyy-MM-dd pattern matches the 2001-02-03 form that the exports are checked for.
        ds.setDatePattern("yyyy-MM-dd");
        return ds;
    }

    @Test
    public void compileFillAndExport() throws Exception {
        String data = resource("tiny.xml");
        byte[] design = Files.readAllBytes(new File(resource("tiny.jrxml")).toPath());
        JasperReport report = JasperUtils.compileReport(resource("tiny.jrxml"));
        assertEquals("tiny", report.getName());
        // The compiled report comes back as a Blob, whose stream JRLoader turns back into a
        // report.
        Blob blob = JasperUtils.compileReportToBytes(Hibernate.createBlob(design));
        assertEquals("tiny", ((JasperReport) JRLoader.loadObject(blob.getBinaryStream())).getName());
        // The byte-array form returns the compiled bytes, which are saved as r.jasper so the
        // path-based exports below can load them.
        byte[] compiled = JasperUtils.compileReportToBytes(design);
        File jasper = tmp.newFile("r.jasper");
        Files.write(jasper.toPath(), compiled);
        String base = jasper.getPath();

        // from the data file with an XPath query; an empty output name gives <report file>.<ext>
        JasperUtils.exportToPdf(base, data, "/rows/undated", "", new HashMap<String, Object>());
        assertTrue(text(base + ".pdf").startsWith("%PDF"));
        assertEquals("Name: gamma 3.0", pdfText(base + ".pdf"));
        // A null output name also falls back to the report path plus .xls, the file that is read
        // next.
        JasperUtils.exportToXls(base, data, "/rows/undated", null, new HashMap<String, Object>(), true);
        assertEquals("[Name: gamma, 3.0]", cells(base + ".xls").toString());

        // from a JRDataSource, through the three report forms
        String xml = new File(tmp.getRoot(), "out.xml").getPath();
        String html = new File(tmp.getRoot(), "out.html").getPath();
        String xls = new File(tmp.getRoot(), "out.xls").getPath();
        // Each export gets a fresh data source from rows(), because filling a report consumes its
        // JRDataSource.
        JasperUtils.exportToXml(report, rows(), xml, new HashMap<String, Object>());
        JasperUtils.exportToHtml(new ByteArrayInputStream(compiled), rows(), html, new HashMap<String, Object>());
        JasperUtils.exportToXls(base, rows(), xls, new HashMap<String, Object>(), false);
        // XML and HTML are checked only for the values, not for the markup around them; XLS is
        // checked cell by cell below.
        for (String out : new String[] {xml, html}) {
            String content = text(out);
            for (String value : new String[] {"Name: alpha", "1.5", "2001-02-03", "Name: beta", "22.0", "1999-12-31"}) {
                assertTrue(out + " lacks " + value, content.contains(value));
            }
        }
        assertEquals("[Name: alpha, 1.5, 2001-02-03, Name: beta, 22.0, 1999-12-31]", cells(xls).toString());
    }

    @Test
    public void jasperFailuresBecomeUnchecked() throws Exception {
        try {
            // A bare jasperReport element cannot be compiled, and the resulting JRException
            // arrives wrapped in the unchecked BaseRuntimeException.
            JasperUtils.compileReport("<jasperReport/>".getBytes(StandardCharsets.UTF_8));
            fail();
        } catch (BaseRuntimeException e) {
            assertTrue(e.getCause() instanceof JRException);
        }
        try {
            // a design file is no compiled report
            JasperUtils.exportToPdf(resource("tiny.jrxml"), rows(), tmp.newFile().getPath(), new HashMap<String, Object>());
            fail();
        } catch (BaseRuntimeException e) {
            assertTrue(e.getCause() instanceof JRException);
        }
    }
}
