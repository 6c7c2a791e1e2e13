package com.inet.base.util;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lucene helper utility.
 * <p>
 * This utility is used to convert primitive types to lucene searchable fields and backward.
 *
 */
public final class LuceneUtils {

	/**
	 * Default lucene date string format pattern for fast range queries, which only consider date
	 * fields.
	 */
	public static final String LUCENE_DATE_FORMAT_PATTERN = "yyyyMMdd";

	/**
	 * Default lucene format pattern for fast range queries of numbers. The pattern consists of 17
	 * zero digits.
	 */
	public static final String LUCENE_NUMBER_PATTERN = "00000000000000000";

	/**
	 * Default lucene separator for range queries, which separates the long digits and the integration
	 * part.
	 */
	public static final char LUCENE_NUMBER_SEPARATOR = '.';

	/**
	 * Retrieve the lucene date string of the given date. The format is determined by
	 * {@link #LUCENE_DATE_FORMAT_PATTERN}.
	 *
	 * @param date
	 *            source date to be formated to lucene format
	 * @return lucene formated date string or null if date object is null
	 * @see DateUtils
	 */
	public static String getLuceneDate(Date date) {

		// yyyyMMdd sorts lexicographically in date order, which is what range queries on strings
		// need.
		return DateUtils.format(date, LUCENE_DATE_FORMAT_PATTERN);
	}

	/**
	 * Transforms the given lucene date string into a java date instance. The format is determined by
	 * {@link #LUCENE_DATE_FORMAT_PATTERN}.
	 *
	 * @param text
	 *            lucene date string, must not be null and no leading or appending characters allowed
	 * @return date instance or null if parameter was null
	 * @see #getLuceneDate(Date)
	 * @see DateUtils
	 */
	public static Date getDate(String text) {

		return DateUtils.getDate(text, LUCENE_DATE_FORMAT_PATTERN);
	}

	/**
	 * Generate a lucene searchable number string. Every long value string representation must start
	 * at 0, as we use the string for range queries. Further the format consist of a long value part
	 * and a fixed integration part while both parts are separated by
	 * {@link #LUCENE_NUMBER_SEPARATOR}.<br>
	 * <br>
	 * Values (positive numbers only!) and correct lucene strings:
	 * <ul>
	 * <li>1 -> 000000000000001.00</li>
	 * <li>345 -> 000000000000345.00</li>
	 * <li>22222345 -> 000000022222345.00</li>
	 * </ul>
	 *
	 * @param value
	 *            long value need to be positve because the lucene format with fixed numbers and
	 *            leading zeros
	 * @return the lucene searchable number string
	 * @see #LUCENE_NUMBER_PATTERN
	 * @see #LUCENE_NUMBER_SEPARATOR
	 */
	public static String getLuceneNumber(long value) {

		return getLuceneNumber(value, true);
	}

	/**
	 * Generate a lucene searchable number string. The number string is based on its integral
	 * representation, thus the fraction part is converted to an integral and will be formated as a
	 * comman integral number with this utility. Every long value string representation must start
	 * at 0, as we use the string for range queries. Further the format consist of a long value part
	 * and a fixed integration part while both parts are separated by
	 * {@link #LUCENE_NUMBER_SEPARATOR}.<br>
	 * <br>
	 * Values (positive numbers only!) and correct lucene strings:
	 * <ul>
	 * <li>1 -> 000000000000001.00</li>
	 * <li>3.45 -> 000000000000003.45</li>
	 * <li>22222345 -> 000000022222345.00</li>
	 * </ul>
	 *
	 * @param value
	 *            double value need to be positve because the lucene format with fixed numbers and
	 *            leading zeros
	 * @return the lucene searchable number string
	 * @see #LUCENE_NUMBER_PATTERN
	 * @see #LUCENE_NUMBER_SEPARATOR
	 */
	public static String getLuceneNumber(double value) {

		// The value is scaled by 100 and truncated toward zero, so only two decimals survive. For
		// example, 3.456 becomes 345.6, then 345, then "000000000000003.45".
		return getLuceneNumber(BigDecimal.valueOf(value).movePointRight(DECIMAL_SIZE).longValue(), false);
	}

	private static String getLuceneNumber(long value, boolean exponent) {

		StringBuilder builder = new StringBuilder(LUCENE_NUMBER_PATTERN);
		// Whole numbers get the same scaling so they end in ".00". For example, 345 becomes
		// "34500".
		String valueString = String.valueOf(value * ((exponent) ? ((int)Math.pow(10, DECIMAL_SIZE)) : 1));
		// This left-pads with zeros to the 17-character pattern: the last n zeros are replaced by
		// the n digits. Fixed width makes string order equal numeric order for non-negative
		// values. A scaled value longer than 17 characters gives a negative index and throws
		// StringIndexOutOfBoundsException.
		builder.delete(LUCENE_NUMBER_PATTERN.length() - valueString.length(), LUCENE_NUMBER_PATTERN.length())
			.append(valueString);
		// The separator goes before the last DECIMAL_SIZE digits, giving 15 + 1 + 2 = 18
		// characters, for example "000000000000345.00".
		builder.insert(LUCENE_NUMBER_PATTERN.length() - DECIMAL_SIZE, LUCENE_NUMBER_SEPARATOR);
		return builder.toString();
	}

	private LuceneUtils() {

	}

	/**
	 * Both the scaling factor and the separator position derive from this value. Changing it
	 * changes every generated string.
	 */
	private static final int DECIMAL_SIZE = 2;
}
