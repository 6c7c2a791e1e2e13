package com.inet.base.service;

import com.inet.base.util.Assert;
import com.inet.base.exception.BaseException;
import com.inet.base.jasper.JRJdomDataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
 * This class contains a set of methods for exporting data to
 * XML, HTML, PDF and XLS format.<br/>
 * <br/>
 * All methods exporting a report with an external datasource can 
 * work with:
 * <ul>
 *  <li>xml files</li>
 *  <li>jdom Document</li>
 *  <li>InputStreams</li>
 * </ul>
 */
abstract public class JasperService {
    /**
     * Extensions are kept without a leading dot. They are passed to FileService.makeFile when an
     * output name has to be derived from a report path. The class is abstract and holds only
     * static members, so it is used without an instance.
     */
    public static final String XML_FILE_EXTENSION = "xml";
    public static final String EXCEL_FILE_EXTENSION = "xls";
    public static final String HTML_FILE_EXTENSION = "html";
    public static final String PDF_FILE_EXTENSION = "pdf";
    




    /**
     * Creates a xml report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param datasourceFile the filepath of the xml datasource file for the 
     *                       report 
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xml report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToXml(String jasperFile, String datasourceFile,
            String xPathExpression, String outputFile, Map<?, ?> parameter) throws BaseException {
        // Only null is rejected for the report path, while the datasource file and the query must
        // also be non-empty. outputFile may be null or empty. In that case a name is derived from
        // jasperFile and the xml extension after the fill succeeds, so a failing fill derives no
        // name.
        Assert.isNotNull(jasperFile, "The jasper file must not be null.");
        Assert.hasLength(datasourceFile, "The datasource file must not be null or empty.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(datasourceFile, xPathExpression));
            
            // The parameter is reassigned rather than copied, so from here on outputFile holds the
            // name actually written.
            if (outputFile == null || "".equals(outputFile)) {
                outputFile = FileService.makeFile(jasperFile, JasperService.XML_FILE_EXTENSION);
            }
                        
            // false means images are not embedded in the XML. The exporter writes them as separate
            // files beside the output, so the destination directory must be writable for more than
            // the one file.
            JasperExportManager.exportReportToXmlFile(jp, outputFile, false);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a xml report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param datasource the xml datasource for the report
     * @param outputFile the filename of the xml report document
     * @param parameter the map containing the parameters passed to the report 
     */
    public static void exportToXml(String jasperFile,
            JRDataSource datasource, String outputFile, 
            Map<?, ?> parameter) throws BaseException {
        // The report path is checked for null only. A null or empty outputFile leads to a name
        // derived from jasperFile. The fill advances the datasource with next(), so this instance
        // is spent after one call unless it is rewound.
        Assert.isNotNull(jasperFile, "The jasper file must not be null.");
        Assert.isNotNull(datasource, "The jasper report datasource must not be null.");
        String filename = outputFile;
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, datasource);
            // Both null and "" count as absent here. Only the local copy changes, and the caller's
            // argument is left alone.
            if (filename == null || "".equals(filename))
                filename = FileService.makeFile(jasperFile, JasperService.XML_FILE_EXTENSION);
            JasperExportManager.exportReportToXmlFile(jp, filename, false);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }

    /**
     * Creates a xml report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param document the jdom document of the datasource
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xml report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToXml(String jasperFile,
            Document document, String xPathExpression, 
            String outputFile, Map<?, ?> parameter) throws BaseException {
        // The report path must be non-empty here, whereas the overloads taking a datasource file
        // or a JRDataSource only reject null. outputFile may be null, in which case a name is
        // derived from jasperFile.
        Assert.hasLength(jasperFile, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        
        String filename = outputFile;
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(document, xPathExpression));
            
            // Only null selects the derived name here. An empty string goes to the exporter
            // unchanged. The overloads taking a datasource file or a JRDataSource also treat "" as
            // absent.
            if (filename == null) {
                filename = FileService.makeFile(jasperFile, JasperService.XML_FILE_EXTENSION);
            }
            JasperExportManager.exportReportToXmlFile(jp, filename, false);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a xml report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param datasource an InputStream with xml datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xml report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToXml(String jasperFile,
            InputStream datasource, String xPathExpression, 
            String outputFile, Map<?, ?> parameter) throws BaseException {
        // The report path must be non-empty. The datasource stream is read by the fill and is not
        // closed here, so the caller keeps ownership of it.
        Assert.hasLength(jasperFile, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(datasource, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        
        String filename = outputFile;
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(datasource, xPathExpression));
            
            // Only null selects the derived name. An empty string is passed to the exporter as the
            // destination unchanged.
            if (filename == null) {
                filename = FileService.makeFile(jasperFile, JasperService.XML_FILE_EXTENSION);
            }
            JasperExportManager.exportReportToXmlFile(jp, filename, false);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates an xml report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile an InputStream with the jasper report data
     * @param datasourceFile the filepath of the datasource file with the datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xml report document
     * @param parameter the map containing the parameters passed to the report            
     */
    public static void exportToXml(InputStream jasperFile, 
           String datasourceFile, String xPathExpression, 
           String outputFile, Map<?, ?> parameter) throws BaseException {
        // A stream or compiled report offers no path from which to derive a name, so outputFile is
        // required in this and every later non-path overload. The report stream is read but not
        // closed.
        Assert.isNotNull(jasperFile, "The jasper input stream must not be null.");
        Assert.hasLength(datasourceFile, "The datasource must not be null or empty.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(datasourceFile, xPathExpression));
            JasperExportManager.exportReportToXmlFile(jp, outputFile, false);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }        
    }

    /**
     * Creates an xml report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile an InputStream with the jasper report data
     * @param datasource a datasource wrapper around the datasource information
     * @param outputFile the filename of the xml report document
     * @param parameter the map containing the parameters passed to the report            
     */
    public static void exportToXml(InputStream jasperFile, 
           JRDataSource datasource, String outputFile, 
           Map<?, ?> parameter) throws BaseException {
        // The fill advances the datasource, so one instance serves a single export unless it is
        // rewound. The report stream stays open for the caller to close.
        Assert.isNotNull(jasperFile, "The jasper input stream must not be null.");
        Assert.isNotNull(datasource, "The jasper report datasource must not be null.");
        Assert.hasLength(outputFile, "The xml filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, datasource);
            JasperExportManager.exportReportToXmlFile(jp, outputFile, false);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }        
    }
    
    /**
     * Creates a xml report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile an InputStream with the jasper report data
     * @param document the jdom document of the datasource
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xml report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToXml(InputStream jasperFile,
            Document document, String xPathExpression, 
            String outputFile, Map<?, ?> parameter) throws BaseException {
        // The report stream is read by the fill and left open. outputFile is required because no
        // path exists from which to derive a name.
        Assert.isNotNull(jasperFile, "The jasper input stream must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
                
        try {
            
            JasperPrint jp;
            jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(document, xPathExpression));
            JasperExportManager.exportReportToXmlFile(jp, outputFile, false);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a xml report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperStream an InputStream with the report data
     * @param datasource an InputStream with the datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xml report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToXml(InputStream jasperStream, 
            InputStream datasource, String xPathExpression, String outputFile, 
            Map<?, ?> parameter) throws BaseException {
        // Both streams are consumed by the fill and neither is closed here. Each can be used for
        // only one export unless the caller resets it.
        Assert.isNotNull(jasperStream, "The jasper input stream must not be null.");
        Assert.isNotNull(datasource, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The xml filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperStream, parameter, 
                    new JRJdomDataSource(datasource, xPathExpression));
            JasperExportManager.exportReportToXmlFile(jp, outputFile, false);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a xml report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param datasourceFile the filepath of the datasource file with the datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xml report document
     * @param parameter the map containing the parameters passed to the report            
     */
    public static void exportToXml(JasperReport jasperReport, 
           String datasourceFile, String xPathExpression, 
           String outputFile, Map<?, ?> parameter) throws BaseException {
        // A compiled JasperReport is filled directly, so nothing is loaded from disk for the
        // report itself. Only the datasource file is opened.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.hasLength(datasourceFile, "The datasource file must not be null or empty.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
        
        try {
            JasperExportManager.exportReportToXmlFile(JasperFillManager.fillReport(jasperReport, parameter, 
                    new JRJdomDataSource(datasourceFile, xPathExpression)), outputFile, false);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }        
    }
    
    /**
     * Creates a xml report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param datasource a JRDataSource wrapper for the datasource information
     * @param outputFile the filename of the xml report document
     * @param parameter the map containing the parameters passed to the report            
     */
    public static void exportToXml(JasperReport jasperReport, 
           JRDataSource datasource, String outputFile, 
           Map<?, ?> parameter) throws BaseException {
        // The report object can be reused for further exports. The datasource is advanced by the
        // fill and is spent after this call unless it is rewound.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(datasource, "The jasper report datasource must not be null.");
        Assert.hasLength(outputFile, "The jasper file must not be null or empty.");
        
        try {
            JasperExportManager.exportReportToXmlFile(JasperFillManager.fillReport(jasperReport, parameter, datasource), outputFile, false);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }

    /**
     * Creates a xml report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param document the jdom document of the datasource
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xml report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToXml(JasperReport jasperReport,
            Document document, String xPathExpression, 
            String outputFile, Map<?, ?> parameter) throws BaseException {
        // The compiled report is filled directly from the Document with the given query.
        // outputFile is required because the report object carries no path.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
                
        try {
            
            JasperPrint jp;
            jp = JasperFillManager.fillReport(jasperReport, parameter, 
                    new JRJdomDataSource(document, xPathExpression));
            JasperExportManager.exportReportToXmlFile(jp, outputFile, false);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a xml report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param datasource an InputStream with the datasource data
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xml report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToXml(JasperReport jasperReport, 
            InputStream datasource, String xPathExpression, String outputFile, 
            Map<?, ?> parameter) throws BaseException {
        // The datasource stream is consumed by the fill and not closed. The report object itself
        // can be reused for later exports.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null or empty.");
        Assert.isNotNull(datasource, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
        
        try {
            JasperExportManager.exportReportToXmlFile(JasperFillManager.fillReport(jasperReport, parameter, 
                    new JRJdomDataSource(datasource, xPathExpression)), outputFile, false);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a html report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param datasourceFile the filepath of the xml datasource file for the 
     *                       report 
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the html report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToHtml(String jasperFile, String datasourceFile,
            String xPathExpression, String outputFile, Map<?, ?> parameter) throws BaseException {
        // Only null is rejected for the report path. A null or empty outputFile leads to a name
        // derived from jasperFile and the html extension.
        Assert.isNotNull(jasperFile, "The jasper file must not be null.");
        Assert.hasLength(datasourceFile, "The datasource file must not be null or empty.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(datasourceFile, xPathExpression));
            
            // The parameter is reassigned, so outputFile holds the name actually written from here
            // on.
            if (outputFile == null || "".equals(outputFile)) {
                outputFile = FileService.makeFile(jasperFile, JasperService.HTML_FILE_EXTENSION);
            }
                        
            JasperExportManager.exportReportToHtmlFile(jp, outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a html report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param datasource the xml datasource for the report
     * @param outputFile the filename of the html report document
     * @param parameter the map containing the parameters passed to the report 
     */
    public static void exportToHtml(String jasperFile,
            JRDataSource datasource, String outputFile, 
            Map<?, ?> parameter) throws BaseException {
        // The report path is checked for null only. A null or empty outputFile leads to a derived
        // html name. The datasource is spent after the fill unless it is rewound.
        Assert.isNotNull(jasperFile, "The jasper file must not be null.");
        Assert.isNotNull(datasource, "The jasper report datasource must not be null.");
        String filename = outputFile;
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, datasource);
            // Both null and "" count as absent. Only the local copy takes the derived name.
            if (filename == null || "".equals(filename))
                filename = FileService.makeFile(jasperFile, JasperService.HTML_FILE_EXTENSION);
            JasperExportManager.exportReportToHtmlFile(jp, filename);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }

    /**
     * Creates a html report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param document the jdom document of the datasource
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the html report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToHtml(String jasperFile,
            Document document, String xPathExpression, 
            String outputFile, Map<?, ?> parameter) throws BaseException {
        // The report path must be non-empty. A null outputFile leads to a derived html name.
        Assert.hasLength(jasperFile, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        
        String filename = outputFile;
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(document, xPathExpression));
            
            // Only null selects the derived name here. An empty string reaches the HTML exporter
            // as given.
            if (filename == null) {
                filename = FileService.makeFile(jasperFile, JasperService.HTML_FILE_EXTENSION);
            }
            JasperExportManager.exportReportToHtmlFile(jp, filename);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a html report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param datasource an InputStream with xml datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the html report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToHtml(String jasperFile,
            InputStream datasource, String xPathExpression, 
            String outputFile, Map<?, ?> parameter) throws BaseException {
        // The report path must be non-empty. The datasource stream is read by the fill and left
        // open for the caller.
        Assert.hasLength(jasperFile, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(datasource, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        
        String filename = outputFile;
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(datasource, xPathExpression));
            
            // Only null selects the derived name. An empty string reaches the HTML exporter as
            // given.
            if (filename == null) {
                filename = FileService.makeFile(jasperFile, JasperService.HTML_FILE_EXTENSION);
            }
            JasperExportManager.exportReportToHtmlFile(jp, filename);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a html report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile an InputStream with the jasper report data
     * @param datasourceFile the filepath of the datasource file with the datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the html report document
     * @param parameter the map containing the parameters passed to the report            
     */
    public static void exportToHtml(InputStream jasperFile, 
           String datasourceFile, String xPathExpression, 
           String outputFile, Map<?, ?> parameter) throws BaseException {
        // A stream offers no path from which to derive a name, so outputFile is required. The
        // report stream is read but not closed.
        Assert.isNotNull(jasperFile, "The jasper input stream must not be null.");
        Assert.hasLength(datasourceFile, "The datasource must not be null or empty.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(datasourceFile, xPathExpression));
            JasperExportManager.exportReportToHtmlFile(jp, outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }        
    }

    /**
     * Creates an html report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile an InputStream with the jasper report data
     * @param datasource a datasource wrapper around the datasource information
     * @param outputFile the filename of the html report document
     * @param parameter the map containing the parameters passed to the report            
     */
    public static void exportToHtml(InputStream jasperFile, 
           JRDataSource datasource, String outputFile, 
           Map<?, ?> parameter) throws BaseException {
        // The datasource is advanced by the fill and is spent after one export. The report stream
        // stays open for the caller.
        Assert.isNotNull(jasperFile, "The jasper input stream must not be null.");
        Assert.isNotNull(datasource, "The jasper report datasource must not be null.");
        Assert.hasLength(outputFile, "The html filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, datasource);
            JasperExportManager.exportReportToHtmlFile(jp, outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }        
    }
    
    /**
     * Creates an html report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile an InputStream with the jasper report data
     * @param document the jdom document of the datasource
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the html report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToHtml(InputStream jasperFile,
            Document document, String xPathExpression, 
            String outputFile, Map<?, ?> parameter) throws BaseException {
        // The report stream is read and left open. outputFile is required.
        Assert.isNotNull(jasperFile, "The jasper input stream must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
                
        try {
            
            JasperPrint jp;
            jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(document, xPathExpression));
            JasperExportManager.exportReportToHtmlFile(jp, outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a html report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperStream an InputStream with the report data
     * @param datasource an InputStream with the datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the html report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToHtml(InputStream jasperStream, 
            InputStream datasource, String xPathExpression, String outputFile, 
            Map<?, ?> parameter) throws BaseException {
        // Both streams are consumed by the fill and neither is closed here.
        Assert.isNotNull(jasperStream, "The jasper input stream must not be null.");
        Assert.isNotNull(datasource, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The html filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperStream, parameter, 
                    new JRJdomDataSource(datasource, xPathExpression));
            JasperExportManager.exportReportToHtmlFile(jp, outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a html report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param datasourceFile the filepath of the datasource file with the datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the html report document
     * @param parameter the map containing the parameters passed to the report            
     */
    public static void exportToHtml(JasperReport jasperReport, 
           String datasourceFile, String xPathExpression, 
           String outputFile, Map<?, ?> parameter) throws BaseException {
        // The compiled report is filled directly. Only the datasource file is opened.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.hasLength(datasourceFile, "The datasource file must not be null or empty.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
        
        try {
            JasperExportManager.exportReportToHtmlFile(JasperFillManager.fillReport(jasperReport, parameter, 
                    new JRJdomDataSource(datasourceFile, xPathExpression)), outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }        
    }
    
    /**
     * Creates a html report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param datasource a JRDataSource wrapper for the datasource information
     * @param outputFile the filename of the html report document
     * @param parameter the map containing the parameters passed to the report            
     */
    public static void exportToHtml(JasperReport jasperReport, 
           JRDataSource datasource, String outputFile, 
           Map<?, ?> parameter) throws BaseException {
        // The report object can be reused. The datasource is spent after this call unless it is
        // rewound.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(datasource, "The jasper report datasource must not be null.");
        Assert.hasLength(outputFile, "The jasper file must not be null or empty.");
        
        try {
            JasperExportManager.exportReportToHtmlFile(JasperFillManager.fillReport(jasperReport, parameter, datasource), outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }

    /**
     * Creates a html report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param document the jdom document of the datasource
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the html report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToHtml(JasperReport jasperReport,
            Document document, String xPathExpression, 
            String outputFile, Map<?, ?> parameter) throws BaseException {
        // The compiled report is filled from the Document. outputFile is required since there is
        // no path to derive a name from.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
                
        try {
            
            JasperPrint jp;
            jp = JasperFillManager.fillReport(jasperReport, parameter, 
                    new JRJdomDataSource(document, xPathExpression));
            JasperExportManager.exportReportToHtmlFile(jp, outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a html report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param datasource an InputStream with the datasource data
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the html report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToHtml(JasperReport jasperReport, 
            InputStream datasource, String xPathExpression, String outputFile, 
            Map<?, ?> parameter) throws BaseException {
        // The datasource stream is consumed and left open. The report object stays reusable.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null or empty.");
        Assert.isNotNull(datasource, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
        
        try {
            JasperExportManager.exportReportToHtmlFile(JasperFillManager.fillReport(jasperReport, parameter, 
                    new JRJdomDataSource(datasource, xPathExpression)), outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }

    /**
     * Creates a pdf report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param datasourceFile the filepath of the xml datasource file for the 
     *                       report 
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the pdf report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToPdf(String jasperFile, String datasourceFile,
            String xPathExpression, String outputFile, Map<?, ?> parameter) throws BaseException {
        // Only null is rejected for the report path. A null or empty outputFile leads to a name
        // derived from jasperFile and the pdf extension.
        Assert.isNotNull(jasperFile, "The jasper file must not be null.");
        Assert.hasLength(datasourceFile, "The datasource file must not be null or empty.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(datasourceFile, xPathExpression));
            
            // The parameter is reassigned, so outputFile holds the name actually written from here
            // on.
            if (outputFile == null || "".equals(outputFile)) {
                outputFile = FileService.makeFile(jasperFile, JasperService.PDF_FILE_EXTENSION);
            }
                        
            JasperExportManager.exportReportToPdfFile(jp, outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a pdf report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param datasource the xml datasource for the report
     * @param outputFile the filename of the pdf report document
     * @param parameter the map containing the parameters passed to the report 
     */
    public static void exportToPdf(String jasperFile,
            JRDataSource datasource, String outputFile, 
            Map<?, ?> parameter) throws BaseException {
        // The report path is checked for null only. A null or empty outputFile leads to a derived
        // pdf name. The datasource is spent after the fill unless it is rewound.
        Assert.isNotNull(jasperFile, "The jasper file must not be null.");
        Assert.isNotNull(datasource, "The jasper report datasource must not be null.");
        String filename = outputFile;
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, datasource);
            // Both null and "" count as absent. Only the local copy takes the derived name.
            if (filename == null || "".equals(filename))
                filename = FileService.makeFile(jasperFile, JasperService.PDF_FILE_EXTENSION);
            JasperExportManager.exportReportToPdfFile(jp, filename);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }

    /**
     * Creates a pdf report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param document the jdom document of the datasource
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the pdf report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToPdf(String jasperFile,
            Document document, String xPathExpression, 
            String outputFile, Map<?, ?> parameter) throws BaseException {
        // The report path must be non-empty. A null outputFile leads to a derived pdf name.
        Assert.hasLength(jasperFile, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        
        String filename = outputFile;
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(document, xPathExpression));
            
            // Only null selects the derived name here. An empty string reaches the PDF exporter as
            // given.
            if (filename == null) {
                filename = FileService.makeFile(jasperFile, JasperService.PDF_FILE_EXTENSION);
            }
            JasperExportManager.exportReportToPdfFile(jp, filename);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a pdf report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param datasource an InputStream with xml datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the pdf report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToPdf(String jasperFile,
            InputStream datasource, String xPathExpression, 
            String outputFile, Map<?, ?> parameter) throws BaseException {
        // The report path must be non-empty. The datasource stream is read by the fill and left
        // open.
        Assert.hasLength(jasperFile, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(datasource, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        
        String filename = outputFile;
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(datasource, xPathExpression));
            
            // Only null selects the derived name. An empty string reaches the PDF exporter as
            // given.
            if (filename == null) {
                filename = FileService.makeFile(jasperFile, JasperService.PDF_FILE_EXTENSION);
            }
            JasperExportManager.exportReportToPdfFile(jp, filename);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a pdf report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile an InputStream with the jasper report data
     * @param datasourceFile the filepath of the datasource file with the datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the pdf report document
     * @param parameter the map containing the parameters passed to the report            
     */
    public static void exportToPdf(InputStream jasperFile, 
           String datasourceFile, String xPathExpression, 
           String outputFile, Map<?, ?> parameter) throws BaseException {
        // A stream offers no path from which to derive a name, so outputFile is required. The
        // report stream is not closed here.
        Assert.isNotNull(jasperFile, "The jasper input stream must not be null.");
        Assert.hasLength(datasourceFile, "The datasource must not be null or empty.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(datasourceFile, xPathExpression));
            JasperExportManager.exportReportToPdfFile(jp, outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }        
    }

    /**
     * Creates a pdf report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile an InputStream with the jasper report data
     * @param datasource a datasource wrapper around the datasource information
     * @param outputFile the filename of the pdf report document
     * @param parameter the map containing the parameters passed to the report            
     */
    public static void exportToPdf(InputStream jasperFile, 
           JRDataSource datasource, String outputFile, 
           Map<?, ?> parameter) throws BaseException {
        // The datasource is advanced by the fill and is spent after one export. The report stream
        // stays open.
        Assert.isNotNull(jasperFile, "The jasper input stream must not be null.");
        Assert.isNotNull(datasource, "The jasper report datasource must not be null.");
        Assert.hasLength(outputFile, "The pdf filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, datasource);
            JasperExportManager.exportReportToPdfFile(jp, outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }        
    }
    
    /**
     * Creates a pdf report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile an InputStream with the jasper report data
     * @param document the jdom document of the datasource
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the pdf report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToPdf(InputStream jasperFile,
            Document document, String xPathExpression, 
            String outputFile, Map<?, ?> parameter) throws BaseException {
        // The report stream is read and left open. outputFile is required.
        Assert.isNotNull(jasperFile, "The jasper input stream must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
                
        try {
            
            JasperPrint jp;
            jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(document, xPathExpression));
            JasperExportManager.exportReportToPdfFile(jp, outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a pdf report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperStream an InputStream with the report data
     * @param datasource an InputStream with the datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the pdf report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToPdf(InputStream jasperStream, 
            InputStream datasource, String xPathExpression, String outputFile, 
            Map<?, ?> parameter) throws BaseException {
        // Both streams are consumed by the fill and neither is closed here.
        Assert.isNotNull(jasperStream, "The jasper input stream must not be null.");
        Assert.isNotNull(datasource, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The pdf filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperStream, parameter, 
                    new JRJdomDataSource(datasource, xPathExpression));
            JasperExportManager.exportReportToPdfFile(jp, outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a pdf report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param datasourceFile the filepath of the datasource file with the datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the pdf report document
     * @param parameter the map containing the parameters passed to the report            
     */
    public static void exportToPdf(JasperReport jasperReport, 
           String datasourceFile, String xPathExpression, 
           String outputFile, Map<?, ?> parameter) throws BaseException {
        // The compiled report is filled directly. Only the datasource file is opened.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.hasLength(datasourceFile, "The datasource file must not be null or empty.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
        
        try {
            JasperExportManager.exportReportToPdfFile(JasperFillManager.fillReport(jasperReport, parameter, 
                    new JRJdomDataSource(datasourceFile, xPathExpression)), outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }        
    }
    
    /**
     * Creates a pdf report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param datasource a JRDataSource wrapper for the datasource information
     * @param outputFile the filename of the pdf report document
     * @param parameter the map containing the parameters passed to the report            
     */
    public static void exportToPdf(JasperReport jasperReport, 
           JRDataSource datasource, String outputFile, 
           Map<?, ?> parameter) throws BaseException {
        // The report object can be reused. The datasource is spent after this call unless it is
        // rewound.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(datasource, "The jasper report datasource must not be null.");
        Assert.hasLength(outputFile, "The jasper file must not be null or empty.");
        
        try {
            JasperExportManager.exportReportToPdfFile(JasperFillManager.fillReport(jasperReport, parameter, datasource), outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }

    /**
     * Creates a pdf report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param document the jdom document of the datasource
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the pdf report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToPdf(JasperReport jasperReport,
            Document document, String xPathExpression, 
            String outputFile, Map<?, ?> parameter) throws BaseException {
        // The compiled report is filled from the Document. outputFile is required.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
                
        try {
            
            JasperPrint jp;
            jp = JasperFillManager.fillReport(jasperReport, parameter, 
                    new JRJdomDataSource(document, xPathExpression));
            JasperExportManager.exportReportToPdfFile(jp, outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a pdf report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param datasource an InputStream with the datasource data
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the pdf report document
     * @param parameter the map containing the parameters passed to the report   
     */
    public static void exportToPdf(JasperReport jasperReport, 
            InputStream datasource, String xPathExpression, String outputFile, 
            Map<?, ?> parameter) throws BaseException {
        // The datasource stream is consumed and left open. The report object stays reusable.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null or empty.");
        Assert.isNotNull(datasource, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
        
        try {
            JasperExportManager.exportReportToPdfFile(JasperFillManager.fillReport(jasperReport, parameter, 
                    new JRJdomDataSource(datasource, xPathExpression)), outputFile);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a xls report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param datasourceFile the filepath of the xml datasource file for the 
     *                       report 
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xls report document
     * @param parameter the map containing the parameters passed to the report   
     * @param onePagePerSheet if true one page of the report is exported on 
     *                        one sheet of the excel workbook 
     */
    public static void exportToXls(String jasperFile, String datasourceFile,
            String xPathExpression, String outputFile, Map<?, ?> parameter, boolean onePagePerSheet) throws BaseException {
        // Only null is rejected for the report path. A null or empty outputFile leads to a name
        // derived from jasperFile and the xls extension.
        Assert.isNotNull(jasperFile, "The jasper file must not be null.");
        Assert.hasLength(datasourceFile, "The datasource file must not be null or empty.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(datasourceFile, xPathExpression));
            
            // do the excel stuff
            final JRXlsExporter xls_exporter = new JRXlsExporter();
            
            xls_exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            // The exporter reads its parameters only when exportReport runs. So setting the print
            // before the name is decided is harmless. All three parameters must be set before that
            // call.
            if (outputFile == null || "".equals(outputFile)) {
                outputFile = FileService.makeFile(jasperFile, JasperService.EXCEL_FILE_EXTENSION);
            }
            xls_exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME ,outputFile);
            // With true, each report page becomes its own sheet. With false, all pages are stacked
            // on one sheet. The exporter takes the flag as a Boolean object, hence the shared
            // constants.
            xls_exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, 
                    (onePagePerSheet ? Boolean.TRUE : Boolean.FALSE));
            // Nothing is written before this call. A JRException here or in the fill is rethrown
            // as BaseException with the same message and cause.
            xls_exporter.exportReport();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a xls report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param datasource the xml datasource for the report
     * @param outputFile the filename of the xls report document
     * @param parameter the map containing the parameters passed to the report            
     * @param onePagePerSheet if true one page of the report is exported on 
     *                        one sheet of the excel workbook 
     */
    public static void exportToXls(String jasperFile,
            JRDataSource datasource, String outputFile, 
            Map<?, ?> parameter, boolean onePagePerSheet) throws BaseException {
        // The report path is checked for null only. The datasource is spent after the fill unless
        // it is rewound.
        Assert.isNotNull(jasperFile, "The jasper file must not be null.");
        Assert.isNotNull(datasource, "The jasper report datasource must not be null.");
        final String filename = outputFile;
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, datasource);
            final JRXlsExporter xls_exporter = new JRXlsExporter();
            
            xls_exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            // The local copy is final and cannot take the derived name, so the parameter itself is
            // reassigned. The exporter below therefore receives the caller's name when one was
            // given, and the derived name when it was null or empty. If either variable is
            // renamed, the test and the assignment must keep referring to the same pair.
            if (filename == null || "".equals(filename))
                outputFile = FileService.makeFile(jasperFile, JasperService.EXCEL_FILE_EXTENSION);
            xls_exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME ,outputFile);
            xls_exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, 
                    (onePagePerSheet ? Boolean.TRUE : Boolean.FALSE));
            xls_exporter.exportReport();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }

    /**
     * Creates a xls report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param document the jdom document of the datasource
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xls report document
     * @param parameter the map containing the parameters passed to the report   
     * @param onePagePerSheet if true one page of the report is exported on 
     *                        one sheet of the excel workbook    
     */
    public static void exportToXls(String jasperFile,
            Document document, String xPathExpression, 
            String outputFile, Map<?, ?> parameter, boolean onePagePerSheet) throws BaseException {
        // The report path must be non-empty. Unlike the XML, HTML and PDF Document overloads, a
        // null or empty outputFile both lead to a derived xls name.
        Assert.hasLength(jasperFile, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        
        String filename = outputFile;
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(document, xPathExpression));
            
            final JRXlsExporter xls_exporter = new JRXlsExporter();
            
            xls_exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            // Unlike the XML, HTML and PDF overloads taking a Document, this one treats both null
            // and "" as absent and derives a name.
            if (filename == null || "".equals(filename)) {
                filename = FileService.makeFile(jasperFile, JasperService.EXCEL_FILE_EXTENSION);
            }
            xls_exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, filename);
            xls_exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, 
                    (onePagePerSheet ? Boolean.TRUE : Boolean.FALSE));
            xls_exporter.exportReport();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a xls report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile the filepath of the jasper report file
     * @param datasource an InputStream with xml datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xls report document
     * @param parameter the map containing the parameters passed to the report   
     * @param onePagePerSheet if true one page of the report is exported on 
     *                        one sheet of the excel workbook    
     */
    public static void exportToXls(String jasperFile,
            InputStream datasource, String xPathExpression, 
            String outputFile, Map<?, ?> parameter, boolean onePagePerSheet) throws BaseException {
        // The report path must be non-empty. The datasource stream is read by the fill and left
        // open for the caller.
        Assert.hasLength(jasperFile, "The jasper input stream must not be null or empty.");
        Assert.isNotNull(datasource, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        
        String filename = outputFile;
        try {
            JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(datasource, xPathExpression));
            
            final JRXlsExporter xls_exporter = new JRXlsExporter();
            
            xls_exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            // Both null and "" count as absent here. The other formats' InputStream-datasource
            // overloads test only for null.
            if (filename == null || "".equals(filename)) {
                filename = FileService.makeFile(jasperFile, JasperService.EXCEL_FILE_EXTENSION);
            }
            xls_exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, filename);
            xls_exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, 
                    (onePagePerSheet ? Boolean.TRUE : Boolean.FALSE));
            xls_exporter.exportReport();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a xls report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile an InputStream with the jasper report data
     * @param datasourceFile the filepath of the datasource file with the 
     *                       datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xls report document
     * @param parameter the map containing the parameters passed to the report  
     * @param onePagePerSheet if true one page of the report is exported on 
     *                        one sheet of the excel workbook          
     */
    public static void exportToXls(InputStream jasperFile, 
           String datasourceFile, String xPathExpression, 
           String outputFile, Map<?, ?> parameter, boolean onePagePerSheet) throws BaseException {
        // A stream offers no path from which to derive a name, so outputFile is required. The
        // report stream is not closed here.
        Assert.isNotNull(jasperFile, "The jasper input stream must not be null.");
        Assert.hasLength(datasourceFile, "The datasource must not be null or empty.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(datasourceFile, xPathExpression));
            
            final JRXlsExporter xls_exporter = new JRXlsExporter();
            
            xls_exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            xls_exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
            xls_exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, 
                    (onePagePerSheet ? Boolean.TRUE : Boolean.FALSE));
            xls_exporter.exportReport();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a xls report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile an InputStream with the jasper report data
     * @param datasource a datasource wrapper around the datasource information
     * @param outputFile the filename of the xls report document
     * @param parameter the map containing the parameters passed to the report 
     * @param onePagePerSheet if true one page of the report is exported on 
     *                        one sheet of the excel workbook           
     */
    public static void exportToXls(InputStream jasperFile, 
           JRDataSource datasource, String outputFile, 
           Map<?, ?> parameter, boolean onePagePerSheet) throws BaseException {
        // The datasource is advanced by the fill and is spent after one export. The report stream
        // stays open.
        Assert.isNotNull(jasperFile, "The jasper input stream must not be null.");
        Assert.isNotNull(datasource, "The jasper report datasource must not be null.");
        Assert.hasLength(outputFile, "The pdf filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, datasource);
            final JRXlsExporter xls_exporter = new JRXlsExporter();
            
            xls_exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            xls_exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
            xls_exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, 
                    (onePagePerSheet ? Boolean.TRUE : Boolean.FALSE));
            xls_exporter.exportReport();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a xls report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperFile an InputStream with the jasper report data
     * @param document the jdom document of the datasource
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xls report document
     * @param parameter the map containing the parameters passed to the report   
     * @param onePagePerSheet if true one page of the report is exported on 
     *                        one sheet of the excel workbook         
     */
    public static void exportToXls(InputStream jasperFile,
            Document document, String xPathExpression, 
            String outputFile, Map<?, ?> parameter, boolean onePagePerSheet) throws BaseException {
        // The report stream is read and left open. outputFile is required.
        Assert.isNotNull(jasperFile, "The jasper input stream must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperFile, parameter, 
                    new JRJdomDataSource(document, xPathExpression));
            
            final JRXlsExporter xls_exporter = new JRXlsExporter();
            
            xls_exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            xls_exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
            xls_exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, 
                    (onePagePerSheet ? Boolean.TRUE : Boolean.FALSE));
            xls_exporter.exportReport();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a xls report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperStream an InputStream with the jasper report data
     * @param datasource an InputStream with the datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xls report document
     * @param parameter the map containing the parameters passed to the report   
     * @param onePagePerSheet if true one page of the report is exported on 
     *                        one sheet of the excel workbook         
     */
    public static void exportToXls(InputStream jasperStream, 
            InputStream datasource, String xPathExpression, String outputFile, 
            Map<?, ?> parameter, boolean onePagePerSheet) throws BaseException {
        // Both streams are consumed by the fill and neither is closed here.
        Assert.isNotNull(jasperStream, "The jasper input stream must not be null.");
        Assert.isNotNull(datasource, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The xls filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperStream, parameter, 
                    new JRJdomDataSource(datasource, xPathExpression));
            
            final JRXlsExporter xls_exporter = new JRXlsExporter();
            
            xls_exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            xls_exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
            xls_exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, 
                    (onePagePerSheet ? Boolean.TRUE : Boolean.FALSE));
            xls_exporter.exportReport();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }

    /**
     * Creates a xls report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param datasourceFile the filepath of the datasource file with the 
     *                       datasource information
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xls report document
     * @param parameter the map containing the parameters passed to the report   
     * @param onePagePerSheet if true one page of the report is exported on 
     *                        one sheet of the excel workbook           
     */
    public static void exportToXls(JasperReport jasperReport,
            String datasourceFile, String xPathExpression, 
            String outputFile, Map<?, ?> parameter, boolean onePagePerSheet) throws BaseException {
        // The compiled report is filled directly. Only the datasource file is opened.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.hasLength(datasourceFile, "The datasource file must not be null or empty.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperReport, parameter, 
                    new JRJdomDataSource(datasourceFile, xPathExpression));
            
            final JRXlsExporter xls_exporter = new JRXlsExporter();
            
            xls_exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            xls_exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
            xls_exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, 
                    (onePagePerSheet ? Boolean.TRUE : Boolean.FALSE));
            xls_exporter.exportReport();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }        
    }
    
    /**
     * Creates a xls report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param datasource a JRDataSource wrapper for the datasource information
     * @param outputFile the filename of the xls report document
     * @param parameter the map containing the parameters passed to the report     
     * @param onePagePerSheet if true one page of the report is exported on 
     *                        one sheet of the excel workbook                 
     */
    public static void exportToXls(JasperReport jasperReport, 
           JRDataSource datasource, String outputFile, 
           Map<?, ?> parameter, boolean onePagePerSheet) throws BaseException {
        // The report object can be reused. The datasource is spent after this call unless it is
        // rewound.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(datasource, "The jasper report datasource must not be null.");
        Assert.hasLength(outputFile, "The jasper file must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperReport, parameter, datasource);
            final JRXlsExporter xls_exporter = new JRXlsExporter();
            
            xls_exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            xls_exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
            xls_exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, 
                    (onePagePerSheet ? Boolean.TRUE : Boolean.FALSE));
            xls_exporter.exportReport();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a xls report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param document the jdom document of the datasource
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xls report document
     * @param parameter the map containing the parameters passed to the report     
     * @param onePagePerSheet if true one page of the report is exported on 
     *                        one sheet of the excel workbook             
     */
    public static void exportToXls(JasperReport jasperReport,
            Document document, String xPathExpression, 
            String outputFile, Map<?, ?> parameter, boolean onePagePerSheet) throws BaseException {
        // The compiled report is filled from the Document. outputFile is required since there is
        // no path to derive a name from.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null.");
        Assert.isNotNull(document, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
        
        try {
            
            final JasperPrint jp = JasperFillManager.fillReport(jasperReport, parameter, 
                    new JRJdomDataSource(document, xPathExpression));
            
            final JRXlsExporter xls_exporter = new JRXlsExporter();
            
            xls_exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            xls_exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
            xls_exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, 
                    (onePagePerSheet ? Boolean.TRUE : Boolean.FALSE));
            xls_exporter.exportReport();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Creates a xls report file with the given datasource and the
     * jasper report file.
     * 
     * @param jasperReport a JasperReport object
     * @param datasource an InputStream with the datasource data
     * @param xPathExpression the xPathExpression for the datasource
     * @param outputFile the filename of the xls report document
     * @param parameter the map containing the parameters passed to the report  
     * @param onePagePerSheet if true one page of the report is exported on 
     *                        one sheet of the excel workbook             
     */
    public static void exportToXls(JasperReport jasperReport, 
            InputStream datasource, String xPathExpression, String outputFile, 
            Map<?, ?> parameter, boolean onePagePerSheet) throws BaseException {
        // The datasource stream is consumed and left open. The report object stays reusable.
        Assert.isNotNull(jasperReport, "The jasper report object must not be null or empty.");
        Assert.isNotNull(datasource, "The datasource must not be null.");
        Assert.hasLength(xPathExpression, "The query must not be null or empty.");
        Assert.hasLength(outputFile, "The filename must not be null or empty.");
        
        try {
            final JasperPrint jp = JasperFillManager.fillReport(jasperReport, parameter, 
                    new JRJdomDataSource(datasource, xPathExpression));
            
            final JRXlsExporter xls_exporter = new JRXlsExporter();
            
            xls_exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
            xls_exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile);
            xls_exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, 
                    (onePagePerSheet ? Boolean.TRUE : Boolean.FALSE));
            xls_exporter.exportReport();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
        
    }
    
    /**
     * Compiles the jasper report, which is passed as path here.  
     * 
     * @param jasperFilePath  path to the 'xml' coded report file, 
     *        which should be compiled
     * @return
     *  a JasperReport object with the compiled report
     * @exception BaseException
     *  if the compiling fails
     */
    final public static JasperReport compileReport(final String jasperFilePath) throws BaseException {
        try {
            // This compiles in memory and writes no compiled file. Every call compiles again, so
            // callers exporting the same report more than once can keep the returned object. They
            // can then pass it to the JasperReport overloads, which skip both loading and
            // compiling.
            final JasperReport binaryReportFilePath = JasperCompileManager.compileReport(jasperFilePath);
            return binaryReportFilePath;
        } catch (final JRException e) {
          throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Compiles the jasper report, which is passed as InputStream, into a JasperReport object. 
     * 
     * @param reportStream
     *  a stream containing the 'xml' coded report file to be compiled
     * @return
     *  a JasperReport object with the reports
     * @exception BaseException
     *  if the compiling fails
     */
    final public static JasperReport compileReport(final InputStream reportStream) throws BaseException {
        // The stream is read but not closed here. It cannot be compiled a second time unless the
        // caller resets or reopens it.
        try {
           final JasperReport report = JasperCompileManager.compileReport(reportStream);
           return report;
        } catch (final JRException e) {
            throw new BaseException(e.getMessage(), e);
        }
    }
    
    /**
     * Compiles the jasper report, defined by the given path   
     * 
     * @param jasperFilePath path to the 'xml' coded report file
     * @return the compiled jasper report as byte array
     * @exception BaseException
     *  if the compiling fails
     */
    final public static byte[] compileReportToBytes(final String jasperFilePath) throws BaseException {
        // This compiles a report definition file into the bytes of the compiled report without
        // writing any file. Both streams are created here, and so both are closed in the finally
        // block.
        OutputStream out = null;
        InputStream in = null;
        try {
            // The output buffer exists before the file is opened. A missing or unreadable path
            // raises FileNotFoundException, an IOException, which surfaces as BaseException.
            out = new ByteArrayOutputStream();
            in = new FileInputStream(jasperFilePath);
            JasperCompileManager.compileReportToStream(in, out);
            // The byte copy is taken before the finally block runs. Closing a
            // ByteArrayOutputStream has no effect in any case, so the returned array is unaffected
            // by the close below.
            return ((ByteArrayOutputStream) out).toByteArray();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        } catch (IOException e) {
            throw new BaseException(e.getMessage(), e);
        } finally {
            // Close failures are swallowed on purpose. This way they cannot replace the returned
            // array or a BaseException already being thrown. The input is closed even if closing
            // the output failed.
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {}

            try {
                if (in != null)
                                in.close();
            } catch (IOException e) {}
        }
    }
    
    /**
     * Compiles the jasper report, defined by the given inputstream   
     * 
     * @param fileStream a stream containing the 'xml' coded report
     * @return the compiled report as byte array
     * @exception BaseException
     *  if the compiling fails
     */
    final public static byte[] compileReportToBytes(InputStream fileStream) throws BaseException {
        // Unlike the path overload, only the output buffer is owned here. The input belongs to the
        // caller.
        OutputStream out = null;
        
        try {
            out = new ByteArrayOutputStream();
            // The caller's stream is read but never closed here. The caller keeps ownership of it
            // and must close it.
            JasperCompileManager.compileReportToStream(fileStream, out);
            return ((ByteArrayOutputStream) out).toByteArray();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {}
        }
    }
    
    /**
     * Compiles the jasper report, defined by the byte array passed as argument   
     * 
     * @param fileBytes
     *  a byte array containing the contents of a 
     *  'xml' report definition
     * @return 
     *  a byte array containing the contents of the compiled 
     *  'binary' report
     * @exception BaseException
     *  if the compiling fails
     */
    final public static byte[] compileReportToBytes(byte[] fileBytes) throws BaseException {
        // A null array is not checked. The ByteArrayInputStream constructor would then throw
        // NullPointerException, which is not wrapped in BaseException.
        OutputStream out = null;
        InputStream in = null;
            
        try {
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(fileBytes);
            JasperCompileManager.compileReportToStream(in, out);
            return ((ByteArrayOutputStream) out).toByteArray();
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        } finally {
            // Closing byte array streams has no effect. Failures are ignored so they cannot mask
            // the result or the BaseException.
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {}

            try {
                if (in != null)
                                in.close();
            } catch (IOException e) {}
        }
    }
    
    /**
     * Compiles the jasper report and returns the resulting 'binary' coded
     * report as Blob for persisting in the database 
     * 
     * @param reportFileBlob 
     *  a Blob containing the contents of an 'xml' report definition   
     * @return 
     *  a Blob containing the contents of the compiled 'binary' report file 
     * @throws BaseException
     *  if the compilation fails
     */
    public static final Blob compileReportToBytes(final Blob reportFileBlob) throws BaseException {
        // Null is rejected before any buffer is created. The returned Blob holds the compiled
        // report, not the definition that was passed in.
        Assert.isNotNull(reportFileBlob, "The data must be not null.");
        OutputStream out = null;
        InputStream in = null;
        try {
            out = new ByteArrayOutputStream();
            // getBinaryStream can throw SQLException, which is wrapped in BaseException below. The
            // stream obtained from the Blob is closed in the finally block.
            in = reportFileBlob.getBinaryStream();
            JasperCompileManager.compileReportToStream(in, out);
            
            // The whole compiled report is held in memory twice, once in the output buffer and
            // once in this array, before the Blob is built. Very large reports are limited by heap
            // size.
            Blob tmpBlob = Hibernate.createBlob(((ByteArrayOutputStream) out).toByteArray());
            // The caller receives this SerializableBlob wrapper, not the Blob returned by
            // Hibernate.createBlob.
            return new SerializableBlob(tmpBlob);
        } catch (JRException e) {
            throw new BaseException(e.getMessage(), e);
        } catch (SQLException e1) {
            throw new BaseException(e1.getMessage(), e1);
        }  finally {
            // A close failure is ignored so it cannot replace the returned Blob or a BaseException
            // already being thrown.
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {}

            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {}
        }
    }
    
}
