package com.inet.base.util;

import java.util.Date;

/**
 * Common-Library StringUtils class.
 * 
 */
public abstract class StringUtils
{
	//-------------------------------------------------------------------------
	// Constant
	//-------------------------------------------------------------------------

	/**
	 * Empty string.
	 */
	public static final String EMPTY_STRING = "";

	/**
	 * N/A string.
	 */
	public static final String NA_STRING = "N/A";

	/**
	 * EQUALS character '='.
	 */
	public static final char EQUALS = '=';

	/**
	 * Blank character ' '.
	 */
	public static final char BLANK = ' ';

	/**
	 * Null character in C/C++ is 0.
	 */
	public static final byte C_NULL_STRING = 0;

	//-------------------------------------------------------------------------
	// isset
	//-------------------------------------------------------------------------

	/**
	 * Check the String is set value or not.
	 * 
	 * @param text to be checked.
	 * @return true, if string is set value ( not NULL ).
	 */
	public static boolean isset(String text)
	{
		return text != null;
	}

	//-------------------------------------------------------------------------
	// isempty
	//-------------------------------------------------------------------------

	/**
	 * Check the String is empty value or not ( Zero length ).
	 * 
	 * @param text to be checked.
	 * @return true, if string is zero length.
	 */
	public static boolean isEmpty(String text)
	{
		// Null gives false, so for null both isEmpty and hasLength are false; only "" is empty.
		return text != null && StringUtils.EMPTY_STRING.equals(text);
	}

	//-------------------------------------------------------------------------
	// hasLength
	//-------------------------------------------------------------------------

	/**
	 * Check the String is has length or not ( Positive length ).
	 * 
	 * @param text to be checked.
	 * @return true, if string is positive length.
	 */
	public static boolean hasLength(String text)
	{
		return text != null && text.length() > 0;
	}

	//-------------------------------------------------------------------------
	// To lower case.
	//-------------------------------------------------------------------------

	/**
	 * To lower case.
	 * 
	 * @param value to be formated.
	 * @param charset of value.
	 * @return result.
	 */
	public static String toLowerCase(String value, int charset)
	{
		// Each char is mapped through VietnameseCharsets for the given charset, so the length
		// never changes; a null value throws NullPointerException.
		char[] chars = new char[value.length()];
		for (int i = 0; i < value.length(); i++)
		{
			chars[i] = VietnameseCharsets.toLowerCase(value.charAt(i), charset);
		}
		return String.valueOf(chars);
	}

	//-------------------------------------------------------------------------
	// To upper case.
	//-------------------------------------------------------------------------

	/**
	 * To upper case.
	 * 
	 * @param value to be formated.
	 * @param charset of value.
	 * @return result.
	 */
	public static String toUpperCase(String value, int charset)
	{
		char[] chars = new char[value.length()];
		for (int i = 0; i < value.length(); i++)
		{
			chars[i] = VietnameseCharsets.toUpperCase(value.charAt(i), charset);
		}
		return String.valueOf(chars);
	}
	//-------------------------------------------------------------------------

	public static String getPartValue(String inputString, String option, char delimiter)
	{
		// Returns the text after option=, e.g. ("a x=12 y=3", "x", ' ') gives "12"; null input or
		// an option not found gives "".
		if (inputString == null) { return StringUtils.EMPTY_STRING; }
		int beginField = getRightField(inputString, option);
		if (beginField < 0) { return StringUtils.EMPTY_STRING; }
		int inputStrLen = inputString.length();

		int i = beginField + option.length();
		// Skips blanks between the option name and the '='.
		for (; inputString.charAt(i) == ' ' && inputStrLen > i++;)
			;

		if (i < inputStrLen && inputString.charAt(i) == '=')
		{
			// The end is found by taking the next '=' and walking back to the delimiter before its
			// key, so a value may contain delimiters but not '='.
			int endField = inputString.indexOf('=', i + 1);
			if (endField < 0)
			{
				endField = inputStrLen;
			}
			else
			{
				for (; inputString.charAt(endField) != delimiter && endField-- > 0;)
					;
			}
			if (i >= endField) { return StringUtils.EMPTY_STRING; }
			return inputString.substring(i + 1, endField);
		}
		return StringUtils.EMPTY_STRING;
	}

	//-------------------------------------------------------------------------

	public static String getValue(String value)
	{
		// All getValue overloads map null to the default, which is "" when none is given.
		return StringUtils.getValue(value, StringUtils.EMPTY_STRING);
	}

	//-------------------------------------------------------------------------

	public static String getValue(String value, String defaultValue)
	{
		return value == null ? defaultValue : value;
	}

	//-------------------------------------------------------------------------

	public static String getValue(Date value)
	{
		return StringUtils.getValue(value, StringUtils.EMPTY_STRING);
	}

	//-------------------------------------------------------------------------

	public static String getValue(Date value, String defaultValue)
	{
		// Non-null dates are formatted by DateUtils as dd/MM/yyyy.
		return value == null ? defaultValue : DateUtils.format(value, "dd/MM/yyyy");
	}

	//-------------------------------------------------------------------------

	public static String getValue(Long value)
	{
		return StringUtils.getValue(value, StringUtils.EMPTY_STRING);
	}

	//-------------------------------------------------------------------------

	public static String getValue(Long value, String defaultValue)
	{
		return value == null ? defaultValue : String.valueOf(value.longValue());
	}

	//-------------------------------------------------------------------------

	public static String getValue(Integer value)
	{
		return StringUtils.getValue(value, StringUtils.EMPTY_STRING);
	}

	//-------------------------------------------------------------------------

	public static String getValue(Integer value, String defaultValue)
	{
		return value == null ? defaultValue : String.valueOf(value.intValue());
	}

	//-------------------------------------------------------------------------
	// Private method.
	//-------------------------------------------------------------------------

	private static int getRightField(String inputString, String option)
	{
		// A match must start after index 0, so an option at the very start of the string is not
		// found; the form followed by a blank wins over option=.
		if (inputString.indexOf(option + ' ') > 0)
		{
			return inputString.indexOf(option + ' ');
		}
		if (inputString.indexOf(option + '=') > 0)
		{
			return inputString.indexOf(option + '=');
		}
		return -1;
	}
	//-------------------------------------------------------------------------
}
