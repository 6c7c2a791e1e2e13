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
 * A data source to be used with the Jasper Reports reporting library. Ths <em>JRJDomDataSource</em> is wrapper
 * for the use of an JDom XML in Jasper Reports.
 * 
 */
public class JRJdomDataSource implements JRRewindableDataSource {

	/**
	 * The default xpath expression.
	 */
	private final static String DEFAULT_SELECT_EXPRESSION = "/*";

	/** the JDOM object. */
	private Document document;
	/** the expression. */
	private String selectExpression;
	/** the node list. */
	private List<Element> nodeList;
	/** the length of node list. */
	private int nodeListLength = 0;
	/** the current node. */
	private Element currentNode;
	/** the current node's indext. */
	private int currentNodeIndex = -1;

	/** the convert utility bean. */
	private LocaleConvertUtilsBean convertBean = null;

	/** the locale for conver. */
	private Locale locale = null;

	/** the date pattern for conver. */
	private String datePattern = null;

	/** the number pattern for conver. */
	private String numberPattern = null;
	/** the time zone for conver. */
	private TimeZone timeZone = null;

	/**
	 * Construct a <em>JRJdomDataSource</em> object with the jdom document object. that means the default Xpath
	 * expression.
	 * 
	 * @param document
	 *            the target document object, could be a builded document or an empty document. The
	 *            <em>JRJdomDataSource</em> could construct a datsource object from a document object that
	 *            means the root-element has been setting in the document.
	 * 
	 * @throws JRException
	 *             when parse the expression or illegal parameter. illegal parameters.
	 * @see org.jdom.xpath.XPath#XPath(String)
	 */
	public JRJdomDataSource(Document document) throws JRException {
		this(document, JRJdomDataSource.DEFAULT_SELECT_EXPRESSION);
	}

	/**
	 * Construct a <em>JRJdomDataSource</em> object with the jdom document object and the Xpath expression. The
	 * expression is used to generate the item context.
	 * 
	 * @param document
	 *            the jdom document object. must not be null. the JRJdomDataSource could construct a datsource
	 *            object from a document object, that means the root-element has been setting in the document.
	 * @param selectExpression
	 *            the expression string for generating the item context. must not be null or empty. see
	 *            {@link org.jdom.xpath.XPath} for details.
	 * @throws JRException
	 *             when parse the expression or illegal parameter. illegal parameters.
	 * @see org.jdom.xpath.XPath#XPath(String)
	 */
	public JRJdomDataSource(Document document, String selectExpression) throws JRException {

		// Both checks run before any field is set; moveFirst repeats them because it is public and
		// can run again later.
		Assert.isNotNull(document, "The JDom document must not be null.");
		Assert.hasLength(selectExpression, "The select expression must not be null or empty.");

		this.document = document;
		this.selectExpression = selectExpression;

		// Evaluates the select expression now, so an invalid expression fails in the constructor.
		// The pointer starts before the first node, and next() must be called before fields can be
		// read.
		this.moveFirst();
	}

	/**
	 * Construct a <em>JRJdomDataSource</em> object with the input stream and Xpath expression. The expression is
	 * used to generate the item context.
	 * 
	 * @param input
	 *            the input stream, must not be null. From this stream could build an JDOM document object.
	 * @param selectExpression
	 *            the expression string for generating the item context. must not be null or empty. see
	 *            {@link org.jdom.xpath.XPath} for details.
	 * @throws JRException
	 *             when parse the expression or illegal parameter. illegal parameters.
	 * @see com.inet.base.util.DomUtils#parse(java.io.InputStream)
	 * @see org.jdom.xpath.XPath#XPath(String)
	 */
	public JRJdomDataSource(InputStream input, String selectExpression) throws JRException {

		Assert.isNotNull(input, "The input stream must be not null.");
		Assert.hasLength(selectExpression, "The select expression must not be null or empty.");

		try {
			// Parse failures arrive as BaseException and are rethrown as JRException, so every
			// constructor reports failures with the same type.
			this.document = DomUtils.parse(input);

			this.selectExpression = selectExpression;
			this.moveFirst();
		} catch (BaseException e) {
			throw new JRException(e.getMessage(), e);
		}
	}

	/**
	 * Construct a <em>JRJdomDataSource</em> object with the input stream and default value Xpath expression. The
	 * expression is "<em>.</em>" that means the current context.
	 * 
	 * @param input
	 *            the input stream, must not be null. From this stream could build an JDOM document object.
	 * 
	 * @throws JRException
	 *             when parse the expression or illegal parameter. illegal parameters.
	 * @see com.inet.base.util.DomUtils#parse(java.io.InputStream)
	 * @see org.jdom.xpath.XPath#XPath(String)
	 */
	public JRJdomDataSource(InputStream input) throws JRException {
		this(input, JRJdomDataSource.DEFAULT_SELECT_EXPRESSION);
	}

	/**
	 * Construct a <em>JRJdomDataSource</em> object with a xml system identifier and Xpath expression. The
	 * expression is used to generate the item context.
	 * 
	 * @param systemId
	 *            the system identifier. could be a xml file path or an URI. the system identifier must
	 *            reference a legal xml file. must not be null.
	 * 
	 * @param selectExpression
	 *            the expression string for generating the item context. must not be null. see
	 *            {@link org.jdom.xpath.XPath} for details.
	 * @throws JRException
	 *             when parse the expression or illegal parameter. illegal parameters. Or if the system ID
	 *             cannot be resolved.
	 * @see com.inet.base.util.DomUtils#parse(java.lang.String)
	 * @see org.jdom.xpath.XPath#XPath(String)
	 */
	public JRJdomDataSource(String systemId, String selectExpression) throws JRException {

		// The system identifier is checked for length as well as null, so an empty string is
		// rejected here.
		Assert.hasLength(systemId, "The system identifier must be not null or empty.");
		Assert.hasLength(selectExpression, "The select expression must not be null or empty.");

		try {
			this.document = DomUtils.parse(systemId);
			this.selectExpression = selectExpression;

			this.moveFirst();
		} catch (BaseException e) {
			throw new JRException(e.getMessage(), e);
		}
	}

	/**
	 * Construct a <em>JRJdomDataSource</em> object with a xml system identifier and the default select
	 * expression. if selection-expression does not present, the JrJdomDataSource's default select expression
	 * will be used.(it is "/*", the root element).
	 * 
	 * @param systemId
	 *            the system identifier. could be a xml file path or an URI. the system identifier must
	 *            reference a legal xml file. must not be null.
	 * @throws JRException
	 *             when parse the expression or illegal parameter. illegal parameters. Or if the system ID
	 *             cannot be resolved.
	 * @see com.inet.base.util.DomUtils#parse(java.lang.String)
	 * @see org.jdom.xpath.XPath#XPath(String)
	 */
	public JRJdomDataSource(String systemId) throws JRException {
		this(systemId, JRJdomDataSource.DEFAULT_SELECT_EXPRESSION);
	}

	/**
	 * Construct a <em>JRJdomDataSource</em> object with a xml file and the Xpath expression. The expression is
	 * used to generate the item context.
	 * 
	 * @param file
	 *            the xml file. the reference xml file must be a legal xml file. must not be null.
	 * @param selectExpression
	 *            the expression string for generating the item context. must not be null. see
	 *            {@link org.jdom.xpath.XPath} for details.
	 * @throws JRException
	 *             when parse the expression or illegal parameter. illegal parameters. Or if the xml file cannot
	 *             be resolved.
	 * @see com.inet.base.util.DomUtils#parse(java.lang.String)
	 * @see org.jdom.xpath.XPath#XPath(String)
	 */
	public JRJdomDataSource(File file, String selectExpression) throws JRException {
		// The file is passed on as its absolute path, and a null file fails here before any
		// assertion runs.
		this(file.getAbsolutePath(), selectExpression);
	}

	/**
	 * Construct a <em>JRJdomDataSource</em> object with a xml file and default value Xpath expression. this
	 * implement is used the default select expression. if selection-expression does not present, the
	 * JrJdomDataSource's default select expression will be used.(it is "/*", the root element).
	 * 
	 * @param file
	 *            the xml file. the reference xml file must be a legal xml file. must not be null.
	 * @throws JRException
	 *             when parse the expression or illegal parameter. illegal parameters. Or if the xml file cannot
	 *             be resolved.
	 * @see com.inet.base.util.DomUtils#parse(java.lang.String)
	 * @see org.jdom.xpath.XPath#XPath(String)
	 */
	public JRJdomDataSource(File file) throws JRException {
		this(file, JRJdomDataSource.DEFAULT_SELECT_EXPRESSION);
	}

	/**
	 * Rewinds the data source: evaluates the select expression against the document again and positions the
	 * pointer before the first node.
	 * 
	 * @throws JRException
	 *             when move to the first node failed.
	 * @see net.sf.jasperreports.engine.JRRewindableDataSource#moveFirst()
	 */
	public void moveFirst() throws JRException {

		Assert.isNotNull(this.document, "The document could not be null. ");
		Assert.hasLength(this.selectExpression, "the selectExpression could not be null or empty");

		try {
			// The position is cleared before the selection, so after a failed selection there is
			// no current node and getFieldValue returns null.
			this.currentNode = null;
			this.currentNodeIndex = -1;

			// The expression is evaluated against the whole document on every rewind, and its
			// result is the record list. next() stores each entry as an Element, so the expression
			// has to select elements.
			this.nodeList = XPath.selectNodes(this.document, this.selectExpression);

			// Cached because next() compares the index against it on every call.
			this.nodeListLength = this.nodeList.size();

		} catch (JDOMException e) {
			throw new JRException("XPath selection failed. Expression: " + this.selectExpression, e);
		}
	}

	/**
	 * Gets the value of a specified field in the current position. This method is called to get the field value
	 * for the current position in this data source instance. The field description is used as XPath expression
	 * relative to the current node.
	 * 
	 * @return the field value. <code>null</code> if there is no data in the report.
	 * @param field
	 *            the jasper report Field object. must not be null.
	 * @throws JRException
	 *             when evaluate or find xpath selection failed.
	 * @see org.jdom.xpath.XPath#XPath(String)
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(JRField)
	 */
	public Object getFieldValue(JRField field) throws JRException {

		// Before the first next() call, or after a rewind, there is no record and every field is
		// null.
		if (this.currentNode == null) {
			return null;
		}

		// The field description, not the field name, is the XPath expression, and it is evaluated
		// relative to the current node.
		String fieldXPathExpression = field.getDescription();

		// if field description exist, use the filed description to get value.
		// if field description is null, return the null object.
		if ((fieldXPathExpression == null) || (fieldXPathExpression.length() == 0)) {
			return null;
		}

		Object fieldValue = null;

		Class<?> valueClass = field.getValueClass();
		// if the value class is Object, no value is returned.
		if (Object.class.equals(valueClass)) {
			return fieldValue;
		}

		String value = null;

		try {
			// Only the first matching node is used.
			Object sNode = XPath.selectSingleNode(this.currentNode, fieldXPathExpression);

			if (sNode == null) {
				return null;
			}
			// extract it's value from node.
			if (sNode instanceof Attribute) {
				value = ((Attribute) sNode).getValue();

			} else if (sNode instanceof Element) {
				value = ((Element) sNode).getText();
			}
		} catch (JDOMException e) {
			throw new JRException("XPath selection failed. Expression: " + fieldXPathExpression, e);
		}

		if (value != null) {
			// String values are returned as found and Number and Date subclasses are converted;
			// any other value class yields null.
			if (String.class.equals(valueClass)) {
				return value;
			}

			if (Number.class.isAssignableFrom(valueClass)) {
				// The conversion uses the converter's locale and the number pattern.
				return this.getConvertBean().convert(value, valueClass, this.numberPattern);

			} else if (Date.class.isAssignableFrom(valueClass)) {
				// Dates go through the converter registered in getConvertBean, with the date
				// pattern passed on each call.
				return this.getConvertBean().convert(value, valueClass, this.datePattern);
			}
		}

		return fieldValue;
	}

	/**
	 * Get the converter for the number data type convert and date data type convert. The converter is created
	 * lazily and recreated after the locale, the number pattern or the time zone has been changed.
	 * 
	 * @return the converter that is used for the number data type and date type.
	 * @see org.apache.commons.beanutils.locale.LocaleConvertUtilsBean
	 */
	public LocaleConvertUtilsBean getConvertBean() {
		// Built lazily. setLocale, setNumberPattern and setTimeZone reset the field to null, so
		// the next call builds a converter with the new settings.
		if (this.convertBean == null) {

			this.convertBean = new LocaleConvertUtilsBean();
			// Without a locale, the bean keeps its own default locale.
			if (this.locale != null) {
				this.convertBean.setDefaultLocale(this.locale);
				this.convertBean.deregister();
			}

			// Dates use the Jasper converter so that the configured time zone applies; it is
			// registered for the configured locale, which may be null.
			this.convertBean.register(new JRDateLocaleConverter(this.timeZone), Date.class, this.locale);
		}

		return this.convertBean;
	}

	/**
	 * Moves the data source pointer forward. This is called before each report entry is filled. When this method
	 * return <em><code>true</code></em>, the <em>JasperReport</em> module will continue to fill the current
	 * report entry. When this method return <em><code>false</code></em> that means there is no data available at
	 * the moment.
	 * 
	 * @return <code>true</code> if the current position does indeed contain data, <code>false</code> otherwise.
	 * @throws JRException
	 *             when move to the next node failed.
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() throws JRException {

		// The pointer starts at -1. With an empty list, -1 equals 0 - 1 and the first call already
		// returns false; after the last node, repeated calls keep returning false.
		if (this.currentNodeIndex == this.nodeListLength - 1) {
			return false;
		}

		// Pre-increment, so the first call reads index 0.
		this.currentNode = this.nodeList.get(++this.currentNodeIndex);

		return true;
	}

	/**
	 * Get a new data source with the Xpath expression string. the new data source is a new data source with the
	 * expression. the locale, number pattern, date pattern and time zone is just the same as the parent data
	 * source.
	 * 
	 * @param expression
	 *            the Xpath expression for get a sub data source.
	 * @return a new {@link JRJdomDataSource} object.
	 * @throws JRException
	 *             when parse the expression or illegal the parameters.
	 * @see #dataSource()
	 */
	public JRJdomDataSource dataSource(String expression) throws JRException {

		// The new source evaluates the expression against the whole document, not the current
		// node, and builds its own converter from the copied settings.
		JRJdomDataSource subDS = new JRJdomDataSource(this.document, expression);

		subDS.setLocale(this.locale);
		subDS.setDatePattern(this.datePattern);
		subDS.setNumberPattern(this.numberPattern);
		subDS.setTimeZone(this.timeZone);

		return subDS;
	}

	/**
	 * Create a sub data source for current node with a xpath expression. means the sub data source reference to
	 * the current node. Make sure the {@link #next()} method has been called. otherwise, an exception will be
	 * thrown.
	 * 
	 * @param expression
	 *            the xpath expression for sub data source expression.
	 * @return a new {@link JRJdomDataSource} object.
	 * 
	 * @throws JRException
	 *             if current node is <code>null</code> or new data source failed.
	 * @see #dataSource(String)
	 */
	public JRJdomDataSource subDataSource(String expression) throws JRException {

		// Throws when no record is current. The expression of the new source is evaluated against
		// a document built from the current node.
		Document document = this.subDocument();

		JRJdomDataSource subDS = new JRJdomDataSource(document, expression);

		subDS.setLocale(this.locale);

		subDS.setNumberPattern(this.numberPattern);
		subDS.setDatePattern(this.datePattern);
		subDS.setTimeZone(this.timeZone);

		return subDS;
	}

	/**
	 * Create a sub data source for current node. means use the defalt Xpath expression to create data source.
	 * that means the selection Xpath expression is "/*". make sure the {@link #next()} method has been called,
	 * otherwise, an exception will be thrown.
	 * 
	 * @return a new {@link JRJdomDataSource} object.
	 * @throws JRException
	 *             if current node is <code>null</code> or new data source failed.
	 * @see #subDataSource(String)
	 */
	public JRJdomDataSource subDataSource() throws JRException {

		return this.subDataSource(JRJdomDataSource.DEFAULT_SELECT_EXPRESSION);
	}

	/**
	 * Get current node sub document. the caller should make sure the method {@link #next()} has been called.
	 * the returned document is just like the document that parsed from the XML file. If the current node is
	 * <code>null</code> or createDocument failed, an exception will be thrown.
	 * 
	 * @return the sub document for current node.
	 * @throws JRException
	 *             if current node is <code>null</code> or createDocument failed.
	 * @see com.inet.base.util.DomUtils#createDocument(Element)
	 */
	public Document subDocument() throws JRException {
		if (this.currentNode == null) {
			throw new JRException("No node available. Iterate or rewind the datasource.");
		}

		return DomUtils.createDocument(this.currentNode);
	}

	/**
	 * Get a new Data source, this just like create a new Data source use the default data source. Just like the
	 * {@link #dataSource(String)}. <code>currentDS = sourceDS.dataSource("/*")</code>.
	 * 
	 * @return a new {@link JRJdomDataSource} object.
	 * @throws JRException
	 *             when parse the expression or illegal the parameters.
	 * @see #dataSource(String)
	 */
	public JRJdomDataSource dataSource() throws JRException {
		return this.dataSource(JRJdomDataSource.DEFAULT_SELECT_EXPRESSION);
	}

	/**
	 * Get the pattern used for converting date values. the default is <code>null</code>.
	 * 
	 * @return the date pattern.
	 * @see net.sf.jasperreports.engine.util.JRDateLocaleConverter
	 * @see java.text.SimpleDateFormat
	 */
	public String getDatePattern() {
		return this.datePattern;
	}

	/**
	 * Setting the date pattern string used for converting date values.
	 * 
	 * @param datePattern
	 *            the date pattern. can be <code>null</code>.
	 * @see net.sf.jasperreports.engine.util.JRDateLocaleConverter
	 * @see java.text.SimpleDateFormat
	 * 
	 */
	public void setDatePattern(String datePattern) {
		// The converter is not reset here because the date pattern is passed on each conversion
		// call.
		this.datePattern = datePattern;
	}

	/**
	 * Get the locale that for the number type and date type converter. the default is <code>null</code>.
	 * 
	 * @return the locale. could been null.
	 * @see java.text.NumberFormat#getNumberInstance(java.util.Locale)
	 */
	public Locale getLocale() {
		return this.locale;
	}

	/**
	 * Setting a new locale for locale sensitive conversion. The internal converter is recreated the next time it
	 * is needed.
	 * 
	 * @param locale
	 *            the new Locale.
	 * @see java.text.NumberFormat#getNumberInstance(java.util.Locale)
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;

		// Dropping the converter makes the new locale take effect on its next use.
		this.convertBean = null;
	}

	/**
	 * Get the number pattern string for {@link java.text.DecimalFormat} used by {@link #getConvertBean()}.
	 * 
	 * @return the number pattern string. could been <code>null</code>.
	 * @see java.text.DecimalFormat
	 */
	public String getNumberPattern() {
		return this.numberPattern;
	}

	/**
	 * Setting new number pattern used by {@link #getConvertBean()}.
	 * 
	 * @param numberPattern
	 *            the number pattern for {@link java.text.DecimalFormat}.
	 * @see java.text.DecimalFormat
	 */
	public void setNumberPattern(String numberPattern) {
		this.numberPattern = numberPattern;
		this.convertBean = null;
	}

	/**
	 * Get the time zone that is used for the date type conversion. the default time zone is <code>null</code>.
	 * 
	 * @return the time zone that is used for the date type conversion.
	 * @see java.util.TimeZone
	 */
	public TimeZone getTimeZone() {
		return this.timeZone;
	}

	/**
	 * Setting the new time zone for the date type conversion. The internal converter is recreated the next time
	 * it is needed.
	 * 
	 * @param timeZone
	 *            the new TimeZone. or <code>null</code>.
	 * @see java.util.TimeZone
	 */
	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
		// Dropping the converter makes the new time zone reach the date converter on its next use.
		this.convertBean = null;
	}
}
