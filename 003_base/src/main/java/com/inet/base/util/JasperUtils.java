package com.inet.base.util;

import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.jasper.JrJdomDataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;

import org.hibernate.Hibernate;
import org.hibernate.lob.SerializableBlob;
import org.jdom.Document;

/**
 * Static helpers that fill a Jasper report and write it as XML, HTML, PDF or XLS, plus helpers
 * that compile report sources. Each format has overloads for three report forms: a compiled report
 * file name, a compiled report stream, or a JasperReport object. Each report form is crossed with
 * four data forms: a data file name, a JDOM Document, a data stream, or a ready JRDataSource. The
 * data-form overloads build a JrJdomDataSource and hand it to the JRDataSource overload of the
 * same report form. Every JRException is rethrown as BaseRuntimeException, so no method here
 * declares a checked exception.
 */
public final class JasperUtils {

    private JasperUtils() {
        // Only code inside this class could call this private constructor, and none does, so the
        // class has no instances. Being final, it also has no subclasses.
        super();
    }

    /**
     * Constant that holds the available XML file extension.
     */
    public final static String XML_FILE_EXTENSION = "xml";
    /**
     * Constant that holds the available Excel file extension.
     */
    public final static String EXCEL_FILE_EXTENSION = "xls";
    /**
     * Constant that holds the available HTML file extension.
     */
    public final static String HTML_FILE_EXTENSION = "html";
    /**
     * Constant that holds the available PDF file extension.
     */
    public final static String PDF_FILE_EXTENSION = "pdf";

    /**
     * @param fileName file name
     * @param dataSource data source
     * @param query query
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param destFileName destination file name
     */
    public static void exportToXml(final String fileName, final String dataSource, final String query,
            final String destFileName, final Map<?, ?> jasperParameters) {
        Assert.hasLength(fileName, "The jasper file must not be null or empty.");
        Assert.hasLength(dataSource, "The datasource file must not be null or empty.");
        Assert.hasLength(query, "The query must not be null or empty.");
        try {
            // The catch below only sees JRException from this constructor. The overload called
            // next declares no checked exception and wraps its own failures in
            // BaseRuntimeException, which pass through this method unchanged. destFileName is not
            // checked here; the called overload treats null or empty as a request to build the
            // name.
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(dataSource, query);
            exportToXml(fileName, jrDataSource, destFileName, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper report data source from the data source file " //
                    + "{" + dataSource + "} and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param fileName file name
     * @param jasperDataSource jasper data source
     * @param destFileName destination file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToXml(final String fileName, final JRDataSource jasperDataSource,
            final String destFileName, final Map<?, ?> jasperParameters) {

        Assert.hasLength(fileName, "The jasper file must not be null or empty.");
        Assert.isNotNull(jasperDataSource, "The jasper report datasource must not be null.");
        try {
            // fillReport with a file name loads an already compiled report file, not a design
            // source, so fileName must name a compiled report. The same fileName is also the base
            // of the default output name below. jasperParameters goes to the fill step as given
            // and is not checked.
            final JasperPrint jasperPrint = JasperFillManager.fillReport(fileName, jasperParameters, jasperDataSource);
            // A destination is optional only in the overloads that take a report file name. When
            // it is null or empty, FileUtils.makeFile builds the output name from fileName and the
            // format's extension constant. The stream and JasperReport overloads have no name to
            // build from, so they assert a destination instead.
            if (!StringUtils.hasLength(destFileName)) {
                // The false argument keeps images out of the XML output instead of embedding them.
                JasperExportManager.exportReportToXmlFile(jasperPrint, FileUtils.makeFile(fileName,
                                                                                          XML_FILE_EXTENSION), false);
            }
            else {
                JasperExportManager.exportReportToXmlFile(jasperPrint, destFileName, false);
            }
        }
        catch (JRException e) {
            final String message = "Could not export the jasper report file {" + fileName + "} to xml file.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param fileName file name
     * @param document document
     * @param query query
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param destFileName destination file name
     */
    public static void exportToXml(final String fileName, final Document document, final String query,
            final String destFileName, final Map<?, ?> jasperParameters) {
        Assert.hasLength(fileName, "The jasper file must not be null or empty.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");

        try {
            // The Document is turned into a data source together with the query. Failures from
            // filling or writing come back as BaseRuntimeException and are not caught here.
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(document, query);
            exportToXml(fileName, jrDataSource, destFileName, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper report datasource from the given XML document " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param fileName file name
     * @param inputStream input stream
     * @param query query
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param destFileName destination file name
     */
    public static void exportToXml(final String fileName, final InputStream inputStream, final String query,
            final String destFileName, final Map<?, ?> jasperParameters) {
        Assert.hasLength(fileName, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(inputStream, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        try {
            // The data stream is consumed while the data source is built; this method does not
            // close it.
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(inputStream, query);
            exportToXml(fileName, jrDataSource, destFileName, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create the data source from the given input stream and query {" + query
                    + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param dataSourceFile data source file
     * @param query query
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param destFile destination file
     */
    public static void exportToXml(final InputStream jrInputStream, final String dataSourceFile, final String query,
            final String destFile, final Map<?, ?> jasperParameters) {
        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.hasLength(dataSourceFile, "The datasource must not be null or empty.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(destFile, "The filename must not be null or empty.");
        try {
            // The query is asserted in every overload that builds a data source. The JRDataSource
            // overloads never see a query.
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(dataSourceFile, query);
            exportToXml(jrInputStream, jrDataSource, destFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper data source from file {" + dataSourceFile + " and " //
                    + "query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param jrDatasource jr data source
     * @param destFile destination file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToXml(final InputStream jrInputStream, final JRDataSource jrDatasource,
            final String destFile, final Map<?, ?> jasperParameters) {
        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.isNotNull(jrDatasource, "The jasper report datasource must not be null.");
        Assert.hasLength(destFile, "The xml filename must not be null or empty.");

        try {
            // jrInputStream is read as a compiled report, for example the bytes from
            // compileReportToBytes wrapped in a ByteArrayInputStream. This method never closes the
            // stream; the caller owns it.
            final JasperPrint jasperPrint = JasperFillManager.fillReport(jrInputStream, jasperParameters, jrDatasource);
            // The destination is asserted above because there is no report file name here to
            // derive one from.
            JasperExportManager.exportReportToXmlFile(jasperPrint, destFile, false);
        }
        catch (JRException e) {
            final String message = "Could not export the jasper stream to xml file {" + destFile + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param document document
     * @param query query
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param destFile destination file
     */
    public static void exportToXml(final InputStream jrInputStream, final Document document, final String query,
            final String destFile, final Map<?, ?> jasperParameters) {
        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(destFile, "The filename must not be null or empty.");

        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(document, query);
            exportToXml(jrInputStream, jrDataSource, destFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper data source from the given XML document " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param jrDataSource jr data source
     * @param query query
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param destFile destination file
     */
    public static void exportToXml(final InputStream jrInputStream, final InputStream jrDataSource,
            final String query, final String destFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.isNotNull(jrDataSource, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(destFile, "The xml filename must not be null or empty.");

        try {
            // Two streams are in play here: jrDataSource carries the data and jrInputStream the
            // compiled report. Neither is closed by this method.
            final JrJdomDataSource jrDataSrc = new JrJdomDataSource(jrDataSource, query);
            exportToXml(jrInputStream, jrDataSrc, destFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create the jasper data source from the input stream and " //
                    + "query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param dataSourceFile data source file
     * @param query query
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param destFile destination file
     */
    public static void exportToXml(final JasperReport jasperReport, final String dataSourceFile, final String query,
            final String destFile, final Map<?, ?> jasperParameters) {
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.hasLength(dataSourceFile, "The datasource file must not be null or empty.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(destFile, "The filename must not be null or empty.");

        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(dataSourceFile, query);
            exportToXml(jasperReport, jrDataSource, destFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper data source from file {" + dataSourceFile + "} and " //
                    + "query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param jrDataSource jr data source
     * @param destFile destination file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToXml(final JasperReport jasperReport, final JRDataSource jrDataSource,
            final String destFile, final Map<?, ?> jasperParameters) {
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(jrDataSource, "The jasper report datasource must not be null.");
        Assert.hasLength(destFile, "The jasper file must not be null or empty.");

        try {
            // The JasperReport can come from compileReport, so one compiled object can be filled
            // many times without compiling again.
            final JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, jasperParameters, jrDataSource);
            // Images are not embedded in the XML, as in the other XML overloads.
            JasperExportManager.exportReportToXmlFile(jasperPrint, destFile, false);
        }
        catch (JRException e) {
            final String message = "Could not export the jasper report to xml file {" + destFile + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param document document
     * @param query query
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param destFile destination file
     */
    public static void exportToXml(final JasperReport jasperReport, final Document document, final String query,
            final String destFile, final Map<?, ?> jasperParameters) {
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(destFile, "The filename must not be null or empty.");

        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(document, query);
            exportToXml(jasperReport, jrDataSource, destFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create the data source from the given XML document and " //
                    + "query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param inputStream input stream
     * @param query query
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param destFile destination file
     */
    public static void exportToXml(final JasperReport jasperReport, final InputStream inputStream,
            final String query, final String destFile, final Map<?, ?> jasperParameters) {
        
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(inputStream, "The datasource must not be null.");
        
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(destFile, "The filename must not be null or empty.");
        try {
            // Only the constructor can raise the JRException caught below; export failures arrive
            // already wrapped.
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(inputStream, query);
            exportToXml(jasperReport, jrDataSource, destFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create data source from input stream and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param fileName file name
     * @param dataSource data source
     * @param query query
     * @param htmlFileName HTML file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToHtml(final String fileName, final String dataSource, final String query,
            final String htmlFileName, final Map<?, ?> jasperParameters) {

        Assert.hasLength(fileName, "The jasper file must not be null.");
        Assert.hasLength(dataSource, "The datasource file must not be null or empty.");
        Assert.hasLength(query, "The query must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(dataSource, query);
            exportToHtml(fileName, jrDataSource, htmlFileName, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper data source from file {" + dataSource + "} and " //
                    + "query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param fileName file name
     * @param jasperDataSource jasper data source
     * @param htmlFileName HTML file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToHtml(final String fileName, final JRDataSource jasperDataSource,
            final String htmlFileName, final Map<?, ?> jasperParameters) {

        Assert.hasLength(fileName, "The jasper file must not be null.");
        Assert.isNotNull(jasperDataSource, "The jasper report datasource must not be null.");

        try {
            // Same two steps as the XML variant. The report is filled from the compiled report
            // file, then written to either the given or the derived HTML name.
            final JasperPrint jasperPrint = JasperFillManager.fillReport(fileName, jasperParameters, jasperDataSource);
            // A null or empty htmlFileName falls back to a name built from fileName and
            // HTML_FILE_EXTENSION.
            if (!StringUtils.hasLength(htmlFileName)) {
                JasperExportManager.exportReportToHtmlFile(jasperPrint, FileUtils.makeFile(fileName,
                                                                                           HTML_FILE_EXTENSION));
            }
            else {
                JasperExportManager.exportReportToHtmlFile(jasperPrint, htmlFileName);
            }
        }
        catch (JRException e) {
            final String message = "Could not export the jasper report {" + fileName + "} to HTML file.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param fileName file name
     * @param document document
     * @param query query
     * @param htmlFileName HTML file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToHtml(final String fileName, final Document document, final String query,
            final String htmlFileName, final Map<?, ?> jasperParameters) {

        Assert.hasLength(fileName, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(document, query);
            exportToHtml(fileName, jrDataSource, htmlFileName, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create data source from the given XML document and " //
                    + "query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param fileName file name
     * @param inputStream input stream
     * @param query query
     * @param htmlFileName HTML file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToHtml(final String fileName, final InputStream inputStream, final String query,
            final String htmlFileName, final Map<?, ?> jasperParameters) {

        Assert.hasLength(fileName, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(inputStream, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(inputStream, query);
            exportToHtml(fileName, jrDataSource, htmlFileName, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper data source from the given input stream and " //
                    + "query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param dataSourceFile data source file
     * @param query query
     * @param htmlFile HTML file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToHtml(final InputStream jrInputStream, final String dataSourceFile, final String query,
            final String htmlFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.hasLength(dataSourceFile, "The datasource must not be null or empty.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(htmlFile, "The filename must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(dataSourceFile, query);
            exportToHtml(jrInputStream, jrDataSource, htmlFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper data source from the file {" + dataSourceFile //
                    + " and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param jrDataSource jr data source
     * @param htmlFile HTML file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToHtml(final InputStream jrInputStream, final JRDataSource jrDataSource,
            final String htmlFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.isNotNull(jrDataSource, "The jasper report datasource must not be null.");
        Assert.hasLength(htmlFile, "The html filename must not be null or empty.");

        try {
            final JasperPrint jasperPrint = JasperFillManager.fillReport(jrInputStream, jasperParameters, jrDataSource);
            // The HTML file is written under exactly the asserted name, with no derived fallback.
            JasperExportManager.exportReportToHtmlFile(jasperPrint, htmlFile);
        }
        catch (JRException e) {
            final String message = "Could not export the jasper report to HTML file {" + htmlFile + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param document document
     * @param query query
     * @param htmlFile HTML file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToHtml(final InputStream jrInputStream, final Document document, final String query,
            final String htmlFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(htmlFile, "The filename must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(document, query);
            exportToHtml(jrInputStream, jrDataSource, htmlFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create the jasper data source from XML document and query {" + query
                    + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param jrDatasource jr data source
     * @param query query
     * @param htmlFile HTML file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToHtml(final InputStream jrInputStream, final InputStream jrDatasource,
            final String query, final String htmlFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.isNotNull(jrDatasource, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(htmlFile, "The html filename must not be null or empty.");

        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(jrDatasource, query);
            exportToHtml(jrInputStream, jrDataSource, htmlFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper report data source from input stream and query " //
                    + "{" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param dataSourceFile data source file
     * @param query query
     * @param htmlFile HTML file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToHtml(final JasperReport jasperReport, final String dataSourceFile, final String query,
            final String htmlFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.hasLength(dataSourceFile, "The datasource file must not be null or empty.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(htmlFile, "The filename must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(dataSourceFile, query);
            exportToHtml(jasperReport, jrDataSource, htmlFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper data source from file {" + dataSourceFile + "} and " //
                    + "query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param jrDataSource jr data source
     * @param htmlFile HTML file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToHtml(final JasperReport jasperReport, final JRDataSource jrDataSource,
            final String htmlFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(jrDataSource, "The jasper report datasource must not be null.");
        Assert.hasLength(htmlFile, "The jasper file must not be null or empty.");
        try {
            final JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, jasperParameters, jrDataSource);
            // fillReport and the export run in this order. The JasperPrint exists only inside this
            // call and is not kept.
            JasperExportManager.exportReportToHtmlFile(jasperPrint, htmlFile);
        }
        catch (JRException e) {
            final String message = "Could not export the jasper report to HTML file {" + htmlFile + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param document document
     * @param query query
     * @param htmlFile HTML file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToHtml(final JasperReport jasperReport, final Document document, final String query,
            final String htmlFile, final Map<?, ?> jasperParameters) {
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(htmlFile, "The filename must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(document, query);
            exportToHtml(jasperReport, jrDataSource, htmlFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper data source from the XML document and " //
                    + "query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param inputStream input stream
     * @param query query
     * @param htmlFile HTML file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToHtml(final JasperReport jasperReport, final InputStream inputStream,
            final String query, final String htmlFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(inputStream, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(htmlFile, "The filename must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(inputStream, query);
            exportToHtml(jasperReport, jrDataSource, htmlFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper report data source from input stream and query " //
                    + "{" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }

    }

    // -------------------------------------------------------------------------
    // PDF specific

    /**
     * @param fileName file name
     * @param dataSource data source
     * @param query query
     * @param pdfFileName PDF file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToPdf(final String fileName, final String dataSource, final String query,
            final String pdfFileName, final Map<?, ?> jasperParameters) {

        Assert.hasLength(fileName, "The jasper file must not be null.");
        Assert.hasLength(dataSource, "The datasource file must not be null or empty.");
        Assert.hasLength(query, "The query must not be null or empty.");

        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(dataSource, query);
            exportToPdf(fileName, jrDataSource, pdfFileName, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper data source from the given file {" + dataSource
                    + "} and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param fileName file name
     * @param jasperDataSource jasper data source
     * @param pdfFileName PDF file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToPdf(final String fileName, final JRDataSource jasperDataSource,
            final String pdfFileName, final Map<?, ?> jasperParameters) {

        Assert.hasLength(fileName, "The jasper file must not be null.");
        Assert.isNotNull(jasperDataSource, "The jasper report datasource must not be null.");
        try {
            // The compiled report file is filled first; its name is reused below when no PDF name
            // is given.
            final JasperPrint jasperPrint = JasperFillManager.fillReport(fileName, jasperParameters, jasperDataSource);
            // A null or empty pdfFileName falls back to a name built from fileName and
            // PDF_FILE_EXTENSION.
            if (!StringUtils.hasLength(pdfFileName)) {
                JasperExportManager.exportReportToPdfFile(jasperPrint, FileUtils.makeFile(fileName,
                                                                                          PDF_FILE_EXTENSION));
            }
            else {
                JasperExportManager.exportReportToPdfFile(jasperPrint, pdfFileName);
            }
        }
        catch (JRException e) {
            final String message = "Could not export the jasper report {" + fileName + "} to PDF file.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param fileName file name
     * @param document document
     * @param query query
     * @param pdfFileName PDF file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToPdf(final String fileName, final Document document, final String query,
            final String pdfFileName, final Map<?, ?> jasperParameters) {

        Assert.hasLength(fileName, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(document, query);
            exportToPdf(fileName, jrDataSource, pdfFileName, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper data source from the XML document " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param fileName file name
     * @param inputStream input stream
     * @param query query
     * @param pdfFileName PDF file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToPdf(final String fileName, final InputStream inputStream, final String query,
            final String pdfFileName, final Map<?, ?> jasperParameters) {

        Assert.hasLength(fileName, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(inputStream, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(inputStream, query);
            exportToPdf(fileName, jrDataSource, pdfFileName, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper data source from the input stream " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param dataSourceFile data source file
     * @param query query
     * @param pdfFile PDF file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToPdf(final InputStream jrInputStream, final String dataSourceFile, final String query,
            final String pdfFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.hasLength(dataSourceFile, "The datasource must not be null or empty.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(pdfFile, "The filename must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(dataSourceFile, query);
            exportToPdf(jrInputStream, jrDataSource, pdfFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper data source from file {" + dataSourceFile + "} " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param jrDataSource jr data source
     * @param pdfFile PDF file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToPdf(final InputStream jrInputStream, final JRDataSource jrDataSource,
            final String pdfFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.isNotNull(jrDataSource, "The jasper report datasource must not be null.");
        Assert.hasLength(pdfFile, "The pdf filename must not be null or empty.");
        try {
            final JasperPrint jasperPrint = JasperFillManager.fillReport(jrInputStream, jasperParameters, jrDataSource);
            // The PDF file is written under exactly the asserted name.
            JasperExportManager.exportReportToPdfFile(jasperPrint, pdfFile);
        }
        catch (JRException e) {
            final String message = "Could not export the jasper report to PDF file {" + pdfFile + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param document document
     * @param query query
     * @param pdfFile PDF file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToPdf(final InputStream jrInputStream, final Document document, final String query,
            final String pdfFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(pdfFile, "The filename must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(document, query);
            exportToPdf(jrInputStream, jrDataSource, pdfFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper report data source from XML document " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param jrDatasource jr data source
     * @param query query
     * @param pdfFile PDF file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToPdf(final InputStream jrInputStream, final InputStream jrDatasource,
            final String query, final String pdfFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.isNotNull(jrDatasource, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(pdfFile, "The pdf filename must not be null or empty.");

        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(jrDatasource, query);
            exportToPdf(jrInputStream, jrDataSource, pdfFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create the jasper report data source from input stream and " //
                    + "query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param dataSourceFile data source file
     * @param query query
     * @param pdfFile PDF file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToPdf(final JasperReport jasperReport, final String dataSourceFile, final String query,
            final String pdfFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.hasLength(dataSourceFile, "The datasource file must not be null or empty.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(pdfFile, "The filename must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(dataSourceFile, query);
            exportToPdf(jasperReport, jrDataSource, pdfFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper report data source from file {" + dataSourceFile + "} " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param jrDataSource jr data source
     * @param pdfFile PDF file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToPdf(final JasperReport jasperReport, final JRDataSource jrDataSource,
            final String pdfFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(jrDataSource, "The jasper report datasource must not be null.");
        Assert.hasLength(pdfFile, "The jasper file must not be null or empty.");
        try {
            final JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, jasperParameters, jrDataSource);
            // The report object is not changed by filling, so the same JasperReport can be passed
            // again for another export.
            JasperExportManager.exportReportToPdfFile(jasperPrint, pdfFile);
        }
        catch (JRException e) {
            final String message = "Could not export the jasper report to PDF file {" + pdfFile + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param document document
     * @param query query
     * @param pdfFile PDF file
     * @param jasperParameters a map of parameters ({@link Map} object)
     */
    public static void exportToPdf(final JasperReport jasperReport, final Document document, final String query,
            final String pdfFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(pdfFile, "The filename must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(document, query);
            exportToPdf(jasperReport, jrDataSource, pdfFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create jasper data source from XML document " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }

    }

    /**
     * @param jasperReport jasper report
     * @param inputStream input stream
     * @param query query
     * @param pdfFile PDF file
     * @param jasperParameters a map of parameters ({@link Map} objet)
     */
    public static void exportToPdf(final JasperReport jasperReport, final InputStream inputStream,
            final String query, final String pdfFile, final Map<?, ?> jasperParameters) {

        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(inputStream, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(pdfFile, "The filename must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(inputStream, query);
            exportToPdf(jasperReport, jrDataSource, pdfFile, jasperParameters);
        }
        catch (JRException e) {
            final String message = "Could not create the jasper data source from input stream " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    // -------------------------------------------------------------------------
    // Excel specific

    /**
     * @param fileName file name
     * @param dataSource data source
     * @param query query
     * @param xlsFileName Excel file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param onePagePerSheet one page per sheet
     * @see JRXlsExporter
     * @see JRXlsExporterParameter
     */
    public static void exportToXls(final String fileName, final String dataSource, final String query,
            final String xlsFileName, final Map<?, ?> jasperParameters, final boolean onePagePerSheet) {

        Assert.hasLength(fileName, "The jasper file must not be null or empty.");
        Assert.hasLength(dataSource, "The datasource file must not be null or empty.");
        Assert.hasLength(query, "The query must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(dataSource, query);
            exportToXls(fileName, jrDataSource, xlsFileName, jasperParameters, onePagePerSheet);
        }
        catch (JRException e) {
            final String message = "Could not create the data source from the file " //
                    + "name {" + dataSource + "} and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param fileName file name
     * @param jasperDataSource jasper data source
     * @param xlsFileName Excel file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param onePagePerSheet one page per sheet
     * @see JRXlsExporter
     * @see JRXlsExporterParameter
     */
    public static void exportToXls(final String fileName, final JRDataSource jasperDataSource,
            final String xlsFileName, final Map<?, ?> jasperParameters, final boolean onePagePerSheet) {

        Assert.hasLength(fileName, "The jasper file must not be null or empty.");
        Assert.isNotNull(jasperDataSource, "The jasper report datasource must not be null.");

        try {
            // Filling happens before the exporter is set up, so a fill failure never leaves a
            // half-configured exporter behind.
            final JasperPrint print = JasperFillManager.fillReport(fileName, jasperParameters, jasperDataSource);
            // A new exporter is created per call, so parameters set on one export never leak into
            // another. All parameters must be set before exportReport runs.
            final JRXlsExporter export = new JRXlsExporter();
            export.setParameter(JRExporterParameter.JASPER_PRINT, print);

            // A null or empty xlsFileName falls back to a name built from fileName and
            // EXCEL_FILE_EXTENSION. Either way the name goes in through the OUTPUT_FILE_NAME
            // parameter rather than a method argument.
            if (!StringUtils.hasLength(xlsFileName)) {
                export.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, FileUtils.makeFile(fileName,
                                                                                           EXCEL_FILE_EXTENSION));
            }
            else {
                export.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, xlsFileName);
            }
            // The exporter parameter takes a Boolean object, so the primitive flag is mapped to
            // the shared Boolean constants. When true, each report page is written to its own
            // sheet.
            export.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, onePagePerSheet ? Boolean.TRUE //
                    : Boolean.FALSE);
            // Writing happens only here; the setParameter calls above only record settings.
            export.exportReport();
        }
        catch (JRException e) {
            // The message names the report file for fill and export failures alike.
            final String message = "Could not export the jasper report {" + fileName + "} to XLS file.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param fileName file name
     * @param document document
     * @param query query
     * @param xlsFileName Excel file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param onePagePerSheet one page per sheet
     * @see JRXlsExporter
     * @see JRXlsExporterParameter
     */
    public static void exportToXls(final String fileName, final Document document, final String query,
            final String xlsFileName, final Map<?, ?> jasperParameters, final boolean onePagePerSheet) {

        Assert.hasLength(fileName, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(document, query);
            exportToXls(fileName, jrDataSource, xlsFileName, jasperParameters, onePagePerSheet);
        }
        catch (JRException e) {
            final String message = "Could not create the data source from XML document " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param fileName file name
     * @param inputStream input stream
     * @param query query
     * @param xlsFileName Excel file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param onePagePerSheet one page per sheet
     * @see JRXlsExporter
     * @see JRXlsExporterParameter
     */
    public static void exportToXls(final String fileName, final InputStream inputStream, final String query,
            final String xlsFileName, final Map<?, ?> jasperParameters, final boolean onePagePerSheet) {

        Assert.hasLength(fileName, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(inputStream, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");

        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(inputStream, query);
            exportToXls(fileName, jrDataSource, xlsFileName, jasperParameters, onePagePerSheet);
        }
        catch (JRException e) {
            final String message = "Could not create the data source from input stream " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param dataSourceFile data source file
     * @param query query
     * @param xlsFileName Excel file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param onePagePerSheet one page per sheet
     * @see JRXlsExporter
     * @see JRXlsExporterParameter
     */
    public static void exportToXls(final InputStream jrInputStream, final String dataSourceFile, final String query,
            final String xlsFileName, final Map<?, ?> jasperParameters, final boolean onePagePerSheet) {

        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.hasLength(dataSourceFile, "The datasource must not be null or empty.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(xlsFileName, "The filename must not be null or empty.");

        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(dataSourceFile, query);
            exportToXls(jrInputStream, jrDataSource, xlsFileName, jasperParameters, onePagePerSheet);
        }
        catch (JRException e) {
            final String message = "Could not create the jasper report data source from the file " //
                    + "name {" + dataSourceFile + "} and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param jasperDataSource jasper data source
     * @param xlsFileName Excel file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param onePagePerSheet one page per sheet
     * @see JRXlsExporter
     * @see JRXlsExporterParameter
     */
    public static void exportToXls(final InputStream jrInputStream, final JRDataSource jasperDataSource,
            final String xlsFileName, final Map<?, ?> jasperParameters, final boolean onePagePerSheet) {

        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.isNotNull(jasperDataSource, "The jasper report datasource must not be null.");
        Assert.hasLength(xlsFileName, "The pdf filename must not be null or empty.");

        try {
            // jrInputStream must hold a compiled report and is not closed by this method.
            final JasperPrint print = JasperFillManager.fillReport(jrInputStream, jasperParameters, jasperDataSource);
            final JRXlsExporter export = new JRXlsExporter();
            export.setParameter(JRExporterParameter.JASPER_PRINT, print);
            // Unlike the file-name overload, the output name is used exactly as given; it is
            // asserted above because there is nothing to derive it from.
            export.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, xlsFileName);
            export.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, onePagePerSheet ? Boolean.TRUE //
                    : Boolean.FALSE);
            // Any JRException raised while writing the sheets is caught below together with fill
            // failures.
            export.exportReport();
        }
        catch (JRException e) {
            final String message = "Could not export the jasper report to XLS file {" + xlsFileName + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param document document
     * @param query query
     * @param xlsFileName Excel file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param onePagePerSheet one page per sheet
     * @see JRXlsExporter
     * @see JRXlsExporterParameter
     */
    public static void exportToXls(final InputStream jrInputStream, final Document document, final String query,
            final String xlsFileName, final Map<?, ?> jasperParameters, final boolean onePagePerSheet) {

        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(xlsFileName, "The filename must not be null or empty.");

        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(document, query);
            exportToXls(jrInputStream, jrDataSource, xlsFileName, jasperParameters, onePagePerSheet);
        }
        catch (JRException e) {
            final String message = "Could not create the data source from the given XML document " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jrInputStream jr input stream
     * @param jrDataSource jr data source
     * @param query query
     * @param xlsFileName Excel file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param onePagePerSheet one page per sheet
     * @see JRXlsExporter
     * @see JRXlsExporterParameter
     */
    public static void exportToXls(final InputStream jrInputStream, final InputStream jrDataSource,
            final String query, final String xlsFileName, final Map<?, ?> jasperParameters,
            final boolean onePagePerSheet) {

        Assert.isNotNull(jrInputStream, "The jasper input stream must not be null.");
        Assert.isNotNull(jrDataSource, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(xlsFileName, "The xls filename must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSrc = new JrJdomDataSource(jrDataSource, query);
            exportToXls(jrInputStream, jrDataSrc, xlsFileName, jasperParameters, onePagePerSheet);
        }
        catch (JRException e) {
            final String message = "Could not create jasper report data source from the given input stream " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param dataSourceFile data source file
     * @param query query
     * @param xlsFileName Excel file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param onePagePerSheet one page per sheet
     * @see JRXlsExporter
     * @see JRXlsExporterParameter
     */
    public static void exportToXls(final JasperReport jasperReport, final String dataSourceFile, final String query,
            final String xlsFileName, final Map<?, ?> jasperParameters, final boolean onePagePerSheet) {

        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.hasLength(dataSourceFile, "The datasource file must not be null or empty.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(xlsFileName, "The filename must not be null or empty.");

        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(dataSourceFile, query);
            exportToXls(jasperReport, jrDataSource, xlsFileName, jasperParameters, onePagePerSheet);
        }
        catch (JRException e) {
            final String message = "Could not create the jasper report data source from file {" + dataSourceFile
                    + "} and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param jrDataSource jr data source
     * @param xlsFileName Excel file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param onePagePerSheet one page per sheet
     * @see JRXlsExporter
     * @see JRXlsExporterParameter
     */
    public static void exportToXls(final JasperReport jasperReport, final JRDataSource jrDataSource,
            final String xlsFileName, final Map<?, ?> jasperParameters, final boolean onePagePerSheet) {

        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(jrDataSource, "The jasper report datasource must not be null.");
        Assert.hasLength(xlsFileName, "The jasper file must not be null or empty.");
        try {
            // The JasperReport is filled with the parameters as given, then exported with the same
            // settings as the other XLS overloads.
            final JasperPrint print = JasperFillManager.fillReport(jasperReport, jasperParameters, jrDataSource);
            final JRXlsExporter export = new JRXlsExporter();
            export.setParameter(JRExporterParameter.JASPER_PRINT, print);
            export.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, xlsFileName);
            // The flag maps to Boolean.TRUE or Boolean.FALSE in the same way as in the other XLS
            // overloads.
            export.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, onePagePerSheet ? Boolean.TRUE //
                    : Boolean.FALSE);
            export.exportReport();
        }
        catch (JRException e) {
            final String message = "Could not export the jasper report to XLS file {" + xlsFileName + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param document document
     * @param query query
     * @param xlsFileName Excel file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param onePagePerSheet one page per sheet
     * @see JRXlsExporter
     * @see JRXlsExporterParameter
     */
    public static void exportToXls(final JasperReport jasperReport, final Document document, final String query,
            final String xlsFileName, final Map<?, ?> jasperParameters, final boolean onePagePerSheet) {

        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(xlsFileName, "The filename must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(document, query);
            exportToXls(jasperReport, jrDataSource, xlsFileName, jasperParameters, onePagePerSheet);
        }
        catch (JRException e) {
            final String message = "Could not create the jasper report data source from the XML document " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param jasperReport jasper report
     * @param inputStream input stream
     * @param query query
     * @param xlsFileName Excel file name
     * @param jasperParameters a map of parameters ({@link Map} object)
     * @param onePagePerSheet one page per sheet
     * @see JRXlsExporter
     * @see JRXlsExporterParameter
     */
    public static void exportToXls(final JasperReport jasperReport, final InputStream inputStream,
            final String query, final String xlsFileName, final Map<?, ?> jasperParameters,
            final boolean onePagePerSheet) {

        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(inputStream, "The datasource must not be null.");
        Assert.hasLength(query, "The query must not be null or empty.");
        Assert.hasLength(xlsFileName, "The filename must not be null or empty.");
        try {
            final JrJdomDataSource jrDataSource = new JrJdomDataSource(inputStream, query);
            exportToXls(jasperReport, jrDataSource, xlsFileName, jasperParameters, onePagePerSheet);
        }
        catch (JRException e) {
            final String message = "Could not create the jasper report data source from the input stream " //
                    + "and query {" + query + "}.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param fileName file name
     * @return JasperReport object
     */
    public static JasperReport compileReport(final String fileName) {
        Assert.hasLength(fileName, "The given jasper report file must not be null or empty.");

        try {
            // This takes the path of a report design source and compiles it. The result can go
            // straight to the JasperReport overloads, with no compiled file written to disk.
            return JasperCompileManager.compileReport(fileName);
        }
        catch (JRException e) {
            // Compile errors, such as invalid design XML or expressions that do not compile, are
            // rethrown with the file name.
            final String message = "Could not compilte jasper report file {" + fileName + "} to object.";
            throw new BaseRuntimeException(message, e);
        }
    }

    /**
     * @param inputStream jr input stream
     * @return JasperReport object
     */
    public static JasperReport compileReport(final InputStream inputStream) {
        // The stream is read as a report design source and is not closed here.
        Assert.isNotNull(inputStream, "The given jasper report stream must not be null.");

        try {
            return JasperCompileManager.compileReport(inputStream);
        }
        catch (JRException e) {
            throw new BaseRuntimeException("Could not compile the jasper report stream to jasper report object.", e);
        }
    }

    /**
     * @param inputBytes the bytes array stands for the bytes that compose input report
     * @return JasperReport object
     */
    public static JasperReport compileReport(final byte[] inputBytes) {
        // Both null and a zero-length array are rejected before any stream is created, so an empty
        // array never reaches the compiler.
        Assert.isTrue(inputBytes != null && inputBytes.length > 0,
                      "The given jasper report must not be null or " + "empty.");

        try {
            // The stream only wraps the caller's array, which is read but never changed.
            return JasperCompileManager.compileReport(new ByteArrayInputStream(inputBytes));
        }
        catch (JRException e) {
            throw new BaseRuntimeException("Could not compile the jasper report stream to jasper report object.", e);
        }
    }

    /**
     * @param fileName a <code>String</code> object stands for file name to compile and get its bytes
     * @return byte[] that represents the compiled report
     */
    public static byte[] compileReportToBytes(final String fileName) {
        // fis starts as null so the finally block can reach it. If the FileInputStream constructor
        // throws, fis is still null when IoUtils.close runs. The file is opened here and closed
        // here on every path, including compile failures.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileName);
            // Compile failures come back as BaseRuntimeException from the InputStream overload.
            // They are not caught here and keep their own message.
            return compileReportToBytes(fis);
        }
        catch (FileNotFoundException fnfEx) {
            final String message = "The given file {" + fileName + "} was not found.";
            throw new BaseRuntimeException(message, fnfEx);
        }
        catch (SecurityException sEx) {
            final String message = "Not enough privilege to access the file " //
                    + "{" + fileName + "}.";
            throw new BaseRuntimeException(message, sEx);
        }
        finally {
            IoUtils.close(fis);
        }
    }

    /**
     * @param inputStream a <code>InputStream</code> that represents the xml data of the report file
     * @return byte[] represents compiled bytes
     */
    public static byte[] compileReportToBytes(final InputStream inputStream) {
        // inputStream is passed on without a check of its own. This method never closes it;
        // closing it is the caller's job.
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The compiled report is written into baos. Its bytes are the form that the
            // compiled-stream overloads accept once wrapped in a ByteArrayInputStream.
            JasperCompileManager.compileReportToStream(inputStream, baos);
            // The array is copied out inside the try, before the finally block closes baos.
            // Closing a ByteArrayOutputStream has no effect on data already taken.
            return baos.toByteArray();
        }
        catch (JRException e) {
            // Only the compile step throws JRException here; the message cannot name a file
            // because only a stream is known.
            throw new BaseRuntimeException("Could not compile the report from the given input stream.", e);
        }
        finally {
            IoUtils.close(baos);
        }
    }

    /**
     * @param inputBytes the bytes that compose the report
     * @return byte[] represents compiled bytes
     */
    public static byte[] compileReportToBytes(final byte[] inputBytes) {
        // Both null and a zero-length array are rejected before any stream is created, so an empty
        // array never reaches the compiler.
        Assert.isTrue(inputBytes != null && inputBytes.length > 0,
                      "The given report as bytes array " + "must not be null or empty.");

        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(inputBytes);
            // The InputStream overload does not close its argument, so this method closes the
            // stream it created itself in the finally block.
            return compileReportToBytes(bais);
        }
        finally {
            IoUtils.close(bais);
        }
    }

    /**
     * @param data Blob that represents the xml data of the report
     * @return Blob containing compiled bytes
     */
    public static Blob compileReportToBytes(final Blob data) {
        // The blob holds the report design source. It is only read, through getBinaryStream, and
        // the compiled report comes back as a new blob.
        Assert.isNotNull(data, "The data must be not null.");
        InputStream blobStream = null;
        try {
            // getBinaryStream is the only source of the SQLException caught below. Compile
            // failures arrive as BaseRuntimeException from the InputStream overload and pass
            // through unwrapped. The whole compiled array is held in memory before
            // Hibernate.createBlob wraps it.
            blobStream = data.getBinaryStream();
            Blob temp = Hibernate.createBlob(compileReportToBytes(blobStream));
            // Callers receive this SerializableBlob wrapper, not the blob that createBlob
            // returned.
            return new SerializableBlob(temp);
        }
        catch (SQLException e) {
            // The message covers only reading the input blob; compile errors keep their own
            // message.
            throw new BaseRuntimeException("Could not get data from the given blob.", e);
        }
        finally {
            IoUtils.close(blobStream);
        }
    }
}
