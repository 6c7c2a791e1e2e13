package com.inet.base.service;

import com.inet.base.util.DateUtils;
import com.inet.base.util.StringUtils;
import java.math.BigDecimal;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Lenient string converters: null or empty input gives the default, or the current time for the
 * date variants.
 */
class TypeHelpers
{
	/**
	 * Optional sign, digits and surrounding whitespace; decimals and exponents never match.
	 */
	static final Pattern LONG_NUMBER_PATTERN = Pattern.compile( "[+-]?\\s*\\d+\\s*" );

    /**
     * @param value 
     * @return Date
     */
    public static Date toDate(String value){
    	if(!StringUtils.hasLength(value)) return new Date();
    	// Any all-digit value is read as epoch milliseconds; only values with other characters
    	// reach the yyyyMMdd parse.
    	return isLongNumber(value)?new Date( new Long(value).longValue()):DateUtils.getDate(value,"yyyyMMdd");
    }
    
    /**
     * @return SqlDate
     */
    public static java.sql.Date toSqlDate(String value){
    	if(!StringUtils.hasLength(value))return new java.sql.Date(System.currentTimeMillis());
    	return isLongNumber(value)?new java.sql.Date( new Long(value).longValue()):new java.sql.Date(DateUtils.getDate(value, "yyyyMMdd").getTime());
    }
    
    /**
     * @param value 
     * @param defaultValue
     * @return Long
     */
    public static Long toLong(String value, Long defaultValue){
		if(!StringUtils.hasLength(value)) return defaultValue;
		else return isLongNumber(value)?new Long(stripBlanks(value)):defaultValue;
	}
	
    /**
     * @param value 
     * @param defaultValue
     * @return Integer
     */
	public static Integer toInt(String value, Integer defaultValue){
		if(!StringUtils.hasLength(value)) return defaultValue;
		else return isLongNumber(value)?new Integer(stripBlanks(value)):defaultValue;
	}
	
    /**
     * @param value 
     * @param defaultValue
     * @return Byte
     */
	public static Byte toByte(String value, Byte defaultValue){
		// Only the pattern is checked, so a digit string beyond the type's range, such as "300"
		// for Byte, throws NumberFormatException instead of giving the default.
		if(!StringUtils.hasLength(value)) return defaultValue;
		else return isLongNumber(value)?new Byte(stripBlanks(value)):defaultValue;
	}
	
    /**
     * @param value 
     * @param defaultValue
     * @return Short
     */
	public static Short toShort(String value, Short defaultValue){
		if(!StringUtils.hasLength(value)) return defaultValue;
		else return isLongNumber(value)?new Short(stripBlanks(value)):defaultValue;
	}

    /**
     * @param value 
     * @param defaultValue
     * @return Double
     */
	public static Double toDouble(String value, Double defaultValue){
		if(!StringUtils.hasLength(value)) return defaultValue;
		else try {
			// Any text the constructor accepts is used; whatever it rejects gives the default.
			return new Double(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
    /**
     * @param value 
     * @param defaultValue
     * @return float, default value if any.
     */
	public static Float toFloat(String value, Float defaultValue){
		if(!StringUtils.hasLength(value)) return defaultValue;
		else try {
			return new Float(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}

    /**
     * @param value 
     * @param defaultValue
     * @return BigDecimal
     */
	public static BigDecimal toDecimal(String value, BigDecimal defaultValue){
		if(!StringUtils.hasLength(value)) return defaultValue;
		else try {
			return new BigDecimal(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
    /**
     * @param value 
     * @param defaultValue
     * @return Character
     */
	public static Character toChar(String value, Character defaultValue){
		if(!StringUtils.hasLength(value)) return defaultValue;
		try {
			// Only the first character is kept, e.g. "yes" gives 'y'.
			return new Character(value.charAt(0));
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
    /**
     * @param value 
     * @param defaultValue
     * @return Boolean
     */
	public static Boolean toBoolean(String value, Boolean defaultValue){
		if(!StringUtils.hasLength(value)) return defaultValue;
		try {
			// True only for "true" in any case; every other text gives false, not the default.
			return new Boolean(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
    /**
     * @param value 
     * @param dateFormat
     * @return Date
     */
	public static Date toDate(String value, String dateFormat){
		if(!StringUtils.hasLength(value)) return new Date();
		else return isLongNumber(value)?new Date(new Long(value).longValue()):DateUtils.getDate(value, dateFormat);
	}
	
    /**
     * @param value 
     * @param dateFormat
     * @return SqlDate
     */
	public static Date toSqlDate(String value, String dateFormat){
		if(!StringUtils.hasLength(value)) return new java.sql.Date(System.currentTimeMillis());
		else return isLongNumber(value)?new java.sql.Date(new Long(value).longValue()):new java.sql.Date(DateUtils.getDate(value, dateFormat).getTime());
	}

    /**
     * @param value 
     * @return byte[]
     */
    public static byte[] toBytes(String value)
    {
		if ( !StringUtils.isset( value ) ) return null;
		// "" gives an empty array; other text is tried as Base64 first, so text that decodes as
		// Base64 is decoded, and only a throwing decode falls back to UTF-8 bytes.
		if ( StringUtils.isEmpty( value ) ) return new byte[0] ;
		try{
			return DigestService.base64Decode( value );
		}catch( Exception e ){
			return DigestService.utf8encode( value );
		}
	}
	
    /**
     * @param value 
     * @return char[]
     */
	public static char[] toChars( String value ){
		if ( !StringUtils.isset( value ) ) return null;
		// Null gives null and "" an empty array, matching toBytes.
		if ( StringUtils.isEmpty( value ) ) return new char[0];
		return value.toCharArray();
	}

    /**
     * Determine if a string is a representation of a long integer value.
     * 
     * @param value
     * @return true, if string is long number.
     */
	private static boolean isLongNumber(String value){
		return LONG_NUMBER_PATTERN.matcher( value ).matches();
	}

	/**
	 * Removes the blanks that the long number pattern admits, which the number constructors reject.
	 * 
	 * @param value text that matched the long number pattern.
	 * @return the text without blanks.
	 */
	private static String stripBlanks(String value){
		return value.replaceAll( "\\s", "" );
	}
}
