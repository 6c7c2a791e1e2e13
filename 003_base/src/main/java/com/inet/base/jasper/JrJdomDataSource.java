package com.inet.base.jasper;

import com.inet.base.exception.BaseException;
import com.inet.base.util.Assert;
import com.inet.base.util.DomUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.util.JRDateLocaleConverter;

import org.apache.commons.beanutils.locale.LocaleConvertUtilsBean;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

/**
 * The Class JrJdomDataSource.
 */
public class JrJdomDataSource implements JRRewindableDataSource {

    /** The Constant DEFAULT_SELECT_EXPRESSION. */
    private static final String DEFAULT_SELECT_EXPRESSION = "/*";

    /** The document. */
    private Document document;
    
    /** The select expression. */
    private String selectExpression;
    
    /** The node list. */
    private List<Element> nodeList;
    
    /** The node list length. */
    private int nodeListLength = 0;
    
    /** The current node. */
    private Element currentNode;
    
    /** The current node index. */
    private int currentNodeIndex = -1;
    
    /** The convert bean. */
    private LocaleConvertUtilsBean convertBean = null;
    
    /** The locale. */
    private Locale locale = null;
    
    /** The date pattern. */
    private String datePattern = null;
    
    /** The number pattern. */
    private String numberPattern = null;
    
    /** The time zone. */
    private TimeZone timeZone = null;
    
    /**
     * Instantiates a new JR jdom data source.
     *
     * @param document the document
     * @throws JRException the jR exception
     */
    public JrJdomDataSource(Document document) throws JRException {
        this(document, DEFAULT_SELECT_EXPRESSION);
    }

    /**
     * Instantiates a new JR jdom data source.
     *
     * @param document the document
     * @param selectExpression the select expression
     * @throws JRException the jR exception
     */
    public JrJdomDataSource(Document document, String selectExpression) throws JRException {
        Assert.isNotNull(document, "The JDom document must not be null.");
        Assert.hasLength(selectExpression, "The select expression must not be null or empty.");
        this.document = document;
        this.selectExpression = selectExpression;
        // The node list is built here, so an invalid select expression fails in the constructor
        // with a JRException rather than on the first next().
        moveFirst();
    }

    /**
     * Instantiates a new JR jdom data source.
     *
     * @param stream the stream
     * @param selectExpression the select expression
     * @throws JRException the jR exception
     */
    public JrJdomDataSource(InputStream stream, String selectExpression) throws JRException {
        Assert.isNotNull(stream, "The input stream must be not null.");
        Assert.hasLength(selectExpression, "The select expression must not be null or empty.");
        try {
            // A parse failure (BaseException) is rethrown as JRException with its cause kept. A
            // JRException from moveFirst passes through unchanged.
            this.document = DomUtils.parse(stream);
            this.selectExpression = selectExpression;
            moveFirst();
        } catch (BaseException e) {
            throw new JRException(e.getMessage(), e);
        }
    }

    /**
     * Instantiates a new JR jdom data source.
     *
     * @param stream the stream
     * @throws JRException the jR exception
     */
    public JrJdomDataSource(InputStream stream) throws JRException {
        this(stream, DEFAULT_SELECT_EXPRESSION);
    }

    /**
     * Instantiates a new JR jdom data source.
     *
     * @param systemId the system id
     * @param selectExpression the select expression
     * @throws JRException the jR exception
     */
    public JrJdomDataSource(String systemId, String selectExpression) throws JRException {
        Assert.hasLength(systemId, "The system identifier must be not null or empty.");
        Assert.hasLength(selectExpression, "The select expression must not be null or empty.");
        try {
            this.document = DomUtils.parse(systemId);
            this.selectExpression = selectExpression;
            moveFirst();
        } catch (BaseException e) {
            throw new JRException(e.getMessage(), e);
        }
    }

    /**
     * Instantiates a new JR jdom data source.
     *
     * @param systemId the system id
     * @throws JRException the jR exception
     */
    public JrJdomDataSource(String systemId) throws JRException {
        this(systemId, DEFAULT_SELECT_EXPRESSION);
    }

    /**
     * Instantiates a new JR jdom data source.
     *
     * @param file the file
     * @param selectExpression the select expression
     * @throws JRException the jR exception
     */
    public JrJdomDataSource(File file, String selectExpression) throws JRException {
        // file must not be null. Its absolute path is used as the system identifier for parsing.
        this(file.getAbsolutePath(), selectExpression);
    }

    /**
     * Instantiates a new JR jdom data source.
     *
     * @param file the file
     * @throws JRException the jR exception
     */
    public JrJdomDataSource(File file) throws JRException {
        this(file, DEFAULT_SELECT_EXPRESSION);
    }

    /* (non-Javadoc)
     * @see net.sf.jasperreports.engine.JRRewindableDataSource#moveFirst()
     */
    @Override
    public void moveFirst() throws JRException {
        Assert.isNotNull(document, "The document could not be null. ");
        Assert.hasLength(selectExpression, "the selectExpression could not be null or empty");
        try {
            // Rewinding puts the cursor before the first row, so next() must return true before
            // getFieldValue yields anything but null.
            this.currentNode = null;
            this.currentNodeIndex = -1;
            // The select expression is evaluated again against the whole document on every rewind,
            // so the rows reflect the document as it is at that moment.
            this.nodeList = XPath.selectNodes(document, selectExpression);
            this.nodeListLength = nodeList.size();
        } catch (JDOMException e) {
            throw new JRException("XPath selection failed with expression {" + selectExpression + "}", e);
        }
    }

    /* (non-Javadoc)
     * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
     */
    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        // Before the first next(), and after a rewind, there is no current row, so every field
        // reads as null.
        if (currentNode == null) {
            return null;
        }

        // The field description holds an XPath expression evaluated relative to the current node.
        // A missing or empty description yields null.
        String fieldExpression = jrField.getDescription();
        if (fieldExpression == null || fieldExpression.length() == 0) {
            return null;
        }

        Class jrFieldClass = jrField.getValueClass();
        Object fieldValue = null;

        // Fields whose value class is Object are never resolved and always yield null.
        if (!Object.class.equals(jrFieldClass)) {
            String textValue = null;
            try {
                Object node = XPath.selectSingleNode(currentNode, fieldExpression);
                if (node == null) {
                    // the node was not found
                    return null;
                } else if (node instanceof Attribute) {
                    // Only attribute values and element text are read. Any other node type leaves
                    // textValue null, and the field becomes null.
                    textValue = ((Attribute) node).getValue();
                } else if (node instanceof Element) {
                    textValue = ((Element) node).getText();
                }
            } catch (JDOMException e) {
                throw new JRException("XPath selection failed with expression {" + fieldExpression + "}", e);
            }

            if (textValue != null) {
                // Only String, Number subtypes and Date subtypes are produced. Any other value
                // class, such as Boolean, yields null even when the node is found.
                if (String.class.equals(jrFieldClass)) {
                    fieldValue = textValue;
                } else if (Number.class.isAssignableFrom(jrFieldClass)) {
                    // A null numberPattern is passed through to the converter as is.
                    fieldValue = getConvertBean().convert(textValue, jrFieldClass, numberPattern);
                } else if (Date.class.isAssignableFrom(jrFieldClass)) {
                    fieldValue = getConvertBean().convert(textValue, jrFieldClass, datePattern);
                }
            }
        }

        return fieldValue;
    }

    /* (non-Javadoc)
     * @see net.sf.jasperreports.engine.JRDataSource#next()
     */
    @Override
    public boolean next() throws JRException {
        // The list is exhausted when the index reaches its last position. For three nodes, next()
        // returns true at indexes 0, 1 and 2, then false. An empty list gives -1 == -1 and returns
        // false at once. After the end, currentNode stays on the last node.
        if (this.currentNodeIndex == (this.nodeListLength - 1)) {
            return false;
        }
        // Pre-increment moves the index from -1 to 0 on the first call, so the first row is
        // element 0.
        this.currentNode = this.nodeList.get(++this.currentNodeIndex);
        return true;
    }

    /**
     * Creates a new JrJdomDataSource out of the existing JrJdomDataSource with
     * a new select expression.
     *
     * @param selectExpression
     *            the new select expression
     * @return the Jr jdom data source
     * @throws JRException
     *             the jR exception
     */
    public JrJdomDataSource dataSource(String selectExpression) throws JRException {
        // The new source shares this document rather than a copy and starts before its first row.
        // Locale, patterns and time zone are carried over, but the converter is rebuilt on its
        // own.
        JrJdomDataSource ds = new JrJdomDataSource(this.document, selectExpression);
        ds.setLocale(this.locale);
        ds.setDatePattern(this.datePattern);
        ds.setNumberPattern(this.numberPattern);
        ds.setTimeZone(this.timeZone);
        return ds;
    }

    /**
     * Creates a new JrJdomDataSource out of a sub tree of the document using
     * the current node as the root node of the extracted sub tree and the
     * given select expression on it.
     *
     * @param selectExpression
     *            the select expression
     * @return the Jr jdom data source
     * @throws JRException
     *             the jR exception
     */
    public JrJdomDataSource subDataSource(String selectExpression) throws JRException {
        // subDocument throws when there is no current row, so this requires that next() has
        // returned true.
        Document doc = subDocument();
        JrJdomDataSource ds = new JrJdomDataSource(doc, selectExpression);
        ds.setLocale(this.locale);
        ds.setNumberPattern(this.numberPattern);
        ds.setDatePattern(this.datePattern);
        ds.setTimeZone(this.timeZone);
        return ds;
    }

    /**
     * Sub data source.
     *
     * @return the jr jdom data source
     * @throws JRException the jR exception
     */
    public JrJdomDataSource subDataSource() throws JRException {
        return subDataSource(DEFAULT_SELECT_EXPRESSION);
    }

    /**
     * Creates a new document containing just the current node with it's sub
     * structure.
     *
     * @return the document
     * @throws JRException
     *             the jR exception
     */
    public Document subDocument() throws JRException {
        // Happens before the first next() and after a rewind.
        if (this.currentNode == null) {
            throw new JRException("No node available. Iterate or rewind the datasource.");
        }
        return DomUtils.createDocument(this.currentNode);
    }

    /**
     * Creates a copy of the jrJdomDataSource.
     *
     * @return the jr jdom data source
     * @throws JRException the jR exception
     */
    public JrJdomDataSource dataSource() throws JRException {
        return dataSource(DEFAULT_SELECT_EXPRESSION);
    }

    /**
     * Gets the date pattern.
     *
     * @return the date pattern
     */
    public String getDatePattern() {
        return datePattern;
    }

    /**
     * Sets the date pattern.
     *
     * @param datePattern the new date pattern
     */
    public void setDatePattern(String datePattern) {
        // No converter reset is needed here, because the date pattern is passed on each convert
        // call rather than stored in the converter.
        this.datePattern = datePattern;
    }

    /**
     * Gets the locale.
     *
     * @return the locale
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Sets the locale.
     *
     * @param locale the new locale
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
        // Dropping the cached converter makes getConvertBean rebuild it with the new locale on
        // next use.
        this.convertBean = null;
    }

    /**
     * Gets the number pattern.
     *
     * @return the number pattern
     */
    public String getNumberPattern() {
        return numberPattern;
    }

    /**
     * Sets the number pattern.
     *
     * @param numberPattern the new number pattern
     */
    public void setNumberPattern(String numberPattern) {
        this.numberPattern = numberPattern;
        // Drops the cached converter, like the other setters, so it is rebuilt on next use.
        this.convertBean = null;
    }

    /**
     * Gets the time zone.
     *
     * @return the time zone
     */
    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * Sets the time zone.
     *
     * @param timeZone the new time zone
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        // Dropping the cached converter makes the date converter be rebuilt with the new time
        // zone.
        this.convertBean = null;
    }

    /**
     * Gets the convert bean.
     *
     * @return the convert bean
     */
    public LocaleConvertUtilsBean getConvertBean() {
        // Built lazily and cached until setLocale, setNumberPattern or setTimeZone clears it.
        if (convertBean == null) {
            this.convertBean = new LocaleConvertUtilsBean();
            if (this.locale != null) {
                // With a locale set, it becomes the bean's default and the converter sets cached
                // so far are dropped. Without one, the bean keeps its own default locale.
                convertBean.setDefaultLocale(locale);
                convertBean.deregister();
            }
            // Dates go through JRDateLocaleConverter so that the configured time zone applies.
            // locale may be null at this point.
            convertBean.register(new JRDateLocaleConverter(this.timeZone), Date.class, locale);
        }
        return convertBean;
    }

}
