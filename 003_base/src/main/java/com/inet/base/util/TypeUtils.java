package com.inet.base.util;

import java.math.BigDecimal;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Format a string to your data type.
 */
public final class TypeUtils {

    /**
     * restricted to "no arithmetical operators"
     */
    static final Pattern LONG_NUMBER_PATTERN = Pattern.compile( "[+-]?\\s*\\d+\\s*" );

    /**
     * Private construct method.
     */
    private TypeUtils() {
    }

    /**
     * Parses the given string und returns a date instance. The string is parsed with the format dd/MM/yyyy.
     * <p>
     * If the string is a number as long string, it will interpreted as long value as milliseconds since January 1, 1970.
     * </p>
     * 
     * @param value the data string
     * @return a date instance
     */
    public static Date toDate( final String value ) {
        // A value without length gives the current time, never null. The integral check comes
        // before the pattern parse, so integral text with an optional sign is read as milliseconds
        // since the epoch.
        if ( !StringUtils.hasLength( value ) ) {
            return new Date();
        }
        if ( !isLongNumber( value ) ) {
            return DateUtils.getDate( value, "dd/MM/yyyy" );
        }
        // A digit string outside the long range passes the pattern and throws
        // NumberFormatException here.
        return new Date( new Long( stripBlanks( value ) ).longValue() );
    }

    /**
     * Parses the given string und returns a sql date instance.
     * <p>
     * If the string is a number as long string, it will interpreted as long value as milliseconds since January 1, 1970.
     * </p>
     * 
     * @param value the data string
     * @return a date instance
     */
    public static java.sql.Date toSqlDate( final String value ) {
        // Unlike toDate( value ), the pattern used here is yyyyMMdd.
        if ( !StringUtils.hasLength( value ) ) {
            return new java.sql.Date( System.currentTimeMillis() );
        }
        if ( !isLongNumber( value ) ) {
            return new java.sql.Date( DateUtils.getDate( value, "yyyyMMdd" ).getTime() );
        }
        return new java.sql.Date( new Long( stripBlanks( value ) ).longValue() );
    }

    /**
     * Convert a string to a long value.
     * 
     * @param value to parse
     * @return the long value
     */
    public static Long toLong( final String value, final Long def ) {
        if ( !StringUtils.hasLength( value ) ) {
            return def;
        }
        // Decimal text such as 1.5 fails the pattern and gives def.
        return isLongNumber( value ) ? new Long( stripBlanks( value ) ) : def;
    }

    /**
     * Convert a string to a integer value.
     * 
     * @param value is the parsing string
     * @return the integer value
     */
    public static Integer toInt( final String value, final Integer def ) {
        if ( !StringUtils.hasLength( value ) ) {
            return def;
        }
        // Integral text beyond the int range passes the pattern and makes the constructor throw
        // NumberFormatException. The same holds for toLong, toByte (e.g. 300) and toShort.
        return isLongNumber( value ) ? new Integer( stripBlanks( value ) ) : def;
    }

    /**
     * Convert a string to a byte value.
     * 
     * @param value is the parsing string
     * @return the byte value
     */
    public static Byte toByte( final String value, final Byte def ) {
        if ( !StringUtils.hasLength( value ) ) {
            return def;
        }
        return isLongNumber( value ) ? new Byte( stripBlanks( value ) ) : def;
    }

    /**
     * Convert a string to a short value.
     * 
     * @param value is the parsing string
     * @return the short value
     */
    public static Short toShort( final String value, final Short def ) {
        if ( !StringUtils.hasLength( value ) ) {
            return def;
        }
        return isLongNumber( value ) ? new Short( stripBlanks( value ) ) : def;
    }

    /**
     * Convert a string to a double value.
     * 
     * @param value is the parsing string
     * @return the double value
     */
    public static Double toDouble( final String value, final Double def ) {
        if ( !StringUtils.hasLength( value ) ) {
            return def;
        }
        // Any exception while parsing falls back to def, and the assert only fills the catch
        // block. Double accepts forms such as 1e3 or NaN.
        try {
            return new Double( value );
        } catch ( Exception e ) {
            assert true;
        }
        return def;
    }

    /**
     * Convert a string to a float value.
     * 
     * @param value is the parsing string
     * @return the float value
     */
    public static Float toFloat( final String value, final Float def ) {
        if ( !StringUtils.hasLength( value ) ) {
            return def;
        }
        try {
            return new Float( value );
        } catch ( Exception e ) {
            assert true;
        }
        return def;
    }

    /**
     * Convert a string to a decimal value.
     * 
     * @param value is the parsing string
     * @return the decimal value
     */
    public static BigDecimal toDecimal( final String value, final BigDecimal def ) {
        if ( !StringUtils.hasLength( value ) ) {
            return def;
        }
        try {
            // BigDecimal rejects NaN and surrounding whitespace, and both give def.
            return new BigDecimal( value );
        } catch ( Exception e ) {
            assert true;
        }
        return def;
    }

    /**
     * Convert a string to a char value.
     * 
     * @param value is the parsing string
     * @return the char value
     */
    public static Character toChar( final String value, final Character def ) {
        if ( !StringUtils.hasLength( value ) ) {
            return def;
        }
        try {
            // Only the first character is kept. The rest of the value is ignored.
            return new Character( value.charAt( 0 ) );
        } catch ( Exception e ) {
            assert true;
        }
        return def;
    }

    /**
     * Convert a string to a boolean value.
     * 
     * @param value is the parsing string
     * @return the boolean value
     */
    public static Boolean toBoolean( final String value, final Boolean def ) {
        if ( !StringUtils.hasLength( value ) ) {
            return def;
        }
        // Any text other than "true", ignoring case, yields false rather than def.
        return Boolean.parseBoolean( value );
    }

    /**
     * Parses the given string und returns a date instance, using the given format.
     * <p>
     * If the string is a number as long string, it will interpreted as long value as milliseconds since January 1, 1970.
     * </p>
     * 
     * @param format to use
     * @param value the data string
     * @return a date instance
     */
    public static Date toDate( final String value, final String format ) {
        if ( !StringUtils.hasLength( value ) ) {
            return new Date();
        }
        if ( !isLongNumber( value ) ) {
            return DateUtils.getDate( value, format );
        }
        return new Date( new Long( stripBlanks( value ) ).longValue() );
    }

    /**
     * Parses the given string und returns a sql date instance.
     * <p>
     * If the string is a number as long string, it will interpreted as long value as milliseconds since January 1, 1970.
     * </p>
     * 
     * @param format to use
     * @param value the data string
     * @return a date instance
     */
    public static java.sql.Date toSqlDate( final String value, final String format ) {
        if ( !StringUtils.hasLength( value ) ) {
            return new java.sql.Date( System.currentTimeMillis() );
        }
        if ( !isLongNumber( value ) ) {
            return new java.sql.Date( DateUtils.getDate( value, format ).getTime() );
        }
        return new java.sql.Date( new Long( stripBlanks( value ) ).longValue() );
    }

    /**
     * Parses the given string und returns a byte array.
     * <p>
     * The string is decoded as base64; if that fails, its UTF-8 bytes are returned.
     * </p>
     * 
     * @param value the data string
     * @return a byte array, or null if the value is not set
     */
    public static byte[] toBytes( final String value ) {
        // Null when not set, an empty array when empty, otherwise the base64-decoded bytes. The
        // UTF-8 bytes are used only when decoding throws, so text that the decoder accepts is
        // decoded, not encoded.
        if ( !StringUtils.isset( value ) ) {
            return null;
        }
        if ( StringUtils.isEmpty( value ) ) {
            return new byte[0];
        }
        try {
            // try base64
            return DigestUtils.base64Decode( value );
        } catch ( Exception e ) {
            return DigestUtils.utf8encode( value );
        }
    }

    /**
     * Parses the given string und returns a char array.
     * 
     * @param value the data string
     * @return a char array, or null if the value is not set
     */
    public static char[] toChars( final String value ) {
        if ( !StringUtils.isset( value ) ) {
            return null;
        }
        if ( StringUtils.isEmpty( value ) ) {
            return new char[0];
        }
        return value.toCharArray();
    }

    /**
     * Removes the blanks that the long number pattern admits, which the number constructors reject.
     * 
     * @param value the text that matched the long number pattern.
     * @return the text without blanks.
     */
    private static String stripBlanks( final String value ) {
        return value.replaceAll( "\\s", "" );
    }

    /**
     * Check whether the value is an integral number.
     * 
     * @param value check format to numeric.
     * @return true if the value matches the long number pattern.
     */
    private static boolean isLongNumber( final String value ) {
        if ( !StringUtils.isset( value ) ) {
            return false;
        }
        // The whole string must match: an optional sign, optional spaces after it, then digits and
        // trailing spaces. Leading spaces or a decimal point fail.
        return LONG_NUMBER_PATTERN.matcher( value ).matches();
    }
}
