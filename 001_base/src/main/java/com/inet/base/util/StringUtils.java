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
		for (; i < inputStrLen && inputString.charAt(i) == ' '; i++)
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
	// Comma lists.
	//-------------------------------------------------------------------------

	/**
	 * Split a comma-separated list.
	 * 
	 * @param value the list, e.g. "a, b,c".
	 * @return the trimmed tokens; an empty value gives an empty array.
	 */
	public static String[] getStrings(String value)
	{
		if (value.length() == 0) { return new String[0]; }
		// The limit -1 keeps empty tokens, so getStrings(arrayToString(a)) gives a back.
		String[] tokens = value.split(",", -1);
		for (int i = 0; i < tokens.length; i++)
		{
			tokens[i] = tokens[i].trim();
		}
		return tokens;
	}

	//-------------------------------------------------------------------------

	/**
	 * Join the values with ','.
	 * 
	 * @param values to be joined.
	 * @return the comma-separated list.
	 */
	public static String arrayToString(String[] values)
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < values.length; i++)
		{
			if (i > 0)
			{
				builder.append(',');
			}
			builder.append(values[i]);
		}
		return builder.toString();
	}

	//-------------------------------------------------------------------------
	// Hex strings.
	//-------------------------------------------------------------------------

	/**
	 * Lower case hex text of the bytes, 2 chars per byte.
	 * 
	 * @param bytes to be converted.
	 * @return hex text, null for null.
	 */
	public static String bytesToHexString(byte[] bytes)
	{
		return HexUtils.toHexString(bytes);
	}

	//-------------------------------------------------------------------------

	/**
	 * Bytes of a hex text, 2 chars per byte, either case.
	 * 
	 * @param hex to be converted.
	 * @return the bytes, null for null.
	 * @throws NumberFormatException if the text has an odd length or a non-hex char.
	 */
	public static byte[] hexStringToBytes(String hex)
	{
		if (hex == null) { return null; }
		if ((hex.length() & 1) != 0) { throw new NumberFormatException("Odd length of hex text: " + hex); }
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
		{
			int high = hexDigit(hex.charAt(2 * i));
			int low = hexDigit(hex.charAt(2 * i + 1));
			if (high < 0 || low < 0) { throw new NumberFormatException("Not a hex text: " + hex); }
			bytes[i] = (byte)((high << 4) | low);
		}
		return bytes;
	}

	//-------------------------------------------------------------------------
	// Private method.
	//-------------------------------------------------------------------------

	private static int hexDigit(char c)
	{
		// Only ASCII 0-9, a-f, A-F; Character.digit alone would also take other scripts' digits.
		return c < 128 ? Character.digit(c, 16) : -1;
	}

	//-------------------------------------------------------------------------

	private static int getRightField(String inputString, String option)
	{
		// A match must start after index 0, so an option at the very start of the string is not
		// found; the form followed by a blank wins over option=.
		if (indexOfKey(inputString, option + ' ') > 0)
		{
			return indexOfKey(inputString, option + ' ');
		}
		if (indexOfKey(inputString, option + '=') > 0)
		{
			return indexOfKey(inputString, option + '=');
		}
		return -1;
	}

	//-------------------------------------------------------------------------

	private static int indexOfKey(String inputString, String key)
	{
		// Skips matches that are only the tail of a longer key name.
		int index = inputString.indexOf(key);
		while (index > 0 && Character.isJavaIdentifierPart(inputString.charAt(index - 1)))
		{
			index = inputString.indexOf(key, index + 1);
		}
		return index;
	}
	//-------------------------------------------------------------------------
}
