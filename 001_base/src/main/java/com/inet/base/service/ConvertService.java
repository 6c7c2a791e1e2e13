package com.inet.base.service;

import com.inet.base.util.DateUtils;
import com.inet.base.util.StringUtils;
import com.inet.base.exception.ConvertException;
import com.inet.base.type.INetField;

import java.math.BigDecimal;
import java.util.Date;

public abstract class ConvertService
{
    /**
     * Allows to test if field is valid or not and return true or false
     * 
     * @param field Is the field we would like to verify
     * @return boolean answer
     */
    public static boolean isINetFieldNull( INetField field )
    {
        if( (field == null) || (field.getFieldName() == null) || ("".equals( field.getFieldName() )) )
        {
            return true;
        }
        return false;
    }

    /**
     * Transformer of INetField to integer
     * 
     * @param field Is the field we would like to transform
     * @return int
     * @throws ConvertException Exception definition
     */
    public static int toInt( INetField field ) throws ConvertException
    {
        int result = 0;
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }
        if( !isNumericType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }
        if( !StringUtils.hasLength( field.getFieldValue() ) )
        {
            return 0;
        }

        if( field.getFieldType().equals( "Int" ) )
        {
            result = TypeHelpers.toInt( field.getFieldValue(), 0 );
        }
        else if( field.getFieldType().equals( "Double" ) )
        {
            result = TypeHelpers.toDouble( field.getFieldValue(), 0d ).intValue();
        }
        else if( field.getFieldType().equals( "Float" ) )
        {
            result = TypeHelpers.toFloat( field.getFieldValue(), 0f ).intValue();
        }
        else if( field.getFieldType().equals( "Long" ) )
        {
            result = TypeHelpers.toLong( field.getFieldValue(), 0l ).intValue();
        }
        else if( field.getFieldType().equals( "BigDecimal" ) )
        {
            result = TypeHelpers.toDecimal( field.getFieldValue(), new BigDecimal( 0 ) ).intValue();
        }
        else if( field.getFieldType().equals( "Short" ) )
        {
            result = TypeHelpers.toShort( field.getFieldValue(), (short)0 ).intValue();
        }
        else if( field.getFieldType().equals( "Byte" ) )
        {
            result = TypeHelpers.toByte( field.getFieldValue(), (byte)0 ).intValue();
        }
        return result;
    }

    /**
     * Transformer of INetField to byte
     * 
     * @param field Is the field we would like to transform
     * @return byte
     * @throws ConvertException Exception definition
     */
    public static byte toByte( INetField field ) throws ConvertException
    {
        byte result = 0;
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }
        if( !isNumericType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }
        if( !StringUtils.hasLength( field.getFieldValue() ) )
        {
            return 0;
        }

        if( field.getFieldType().equals( "Byte" ) )
        {
            result = TypeHelpers.toByte( field.getFieldValue(), (byte)0 );
        }
        else if( field.getFieldType().equals( "Double" ) )
        {
            result = TypeHelpers.toDouble( field.getFieldValue(), 0d ).byteValue();
        }
        else if( field.getFieldType().equals( "Float" ) )
        {
            result = TypeHelpers.toFloat( field.getFieldValue(), 0f ).byteValue();
        }
        else if( field.getFieldType().equals( "Long" ) )
        {
            result = TypeHelpers.toLong( field.getFieldValue(), 0l ).byteValue();
        }
        else if( field.getFieldType().equals( "Int" ) )
        {
            result = TypeHelpers.toInt( field.getFieldValue(), 0 ).byteValue();
        }
        else if( field.getFieldType().equals( "Short" ) )
        {
            result = TypeHelpers.toShort( field.getFieldValue(), (short)0 ).byteValue();
        }
        else if( field.getFieldType().equals( "BigDecimal" ) )
        {
            result = TypeHelpers.toDecimal( field.getFieldValue(), new BigDecimal( 0 ) ).byteValue();
        }
        return result;
    }

    /**
     * Transformer of INetField to Short
     * 
     * @param field Is the field we would like to transform
     * @return short
     * @throws ConvertException Exception definition
     */
    public static short toShort( INetField field ) throws ConvertException
    {
        short result = 0;
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }
        if( !isNumericType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }
        if( !StringUtils.hasLength( field.getFieldValue() ) )
        {
            return 0;
        }

        if( field.getFieldType().equals( "Short" ) )
        {
            result = TypeHelpers.toShort( field.getFieldValue(), (short)0 );
        }
        else if( field.getFieldType().equals( "Double" ) )
        {
            result = TypeHelpers.toDouble( field.getFieldValue(), 0d ).shortValue();
        }
        else if( field.getFieldType().equals( "Float" ) )
        {
            result = TypeHelpers.toFloat( field.getFieldValue(), 0f ).shortValue();
        }
        else if( field.getFieldType().equals( "Long" ) )
        {
            result = TypeHelpers.toLong( field.getFieldValue(), 0l ).shortValue();
        }
        else if( field.getFieldType().equals( "Int" ) )
        {
            result = TypeHelpers.toInt( field.getFieldValue(), 0 ).shortValue();
        }
        else if( field.getFieldType().equals( "BigDecimal" ) )
        {
            result = TypeHelpers.toDecimal( field.getFieldValue(), new BigDecimal( 0 ) ).shortValue();
        }
        else if( field.getFieldType().equals( "Byte" ) )
        {
            result = TypeHelpers.toByte( field.getFieldValue(), (byte)0 ).shortValue();
        }
        return result;
    }

    /**
     * Transformer of INetField to long
     * 
     * @param field Is the field we would like to transform
     * @return long
     * @throws ConvertException Exception definition
     */
    public static long toLong( INetField field ) throws ConvertException
    {
        long result = 0l;
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }
        if( !isNumericType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }
        if( !StringUtils.hasLength( field.getFieldValue() ) )
        {
            return 0;
        }

        if( field.getFieldType().equals( "Long" ) )
        {
            result = TypeHelpers.toLong( field.getFieldValue(), 0l );
        }
        else if( field.getFieldType().equals( "Double" ) )
        {
            result = TypeHelpers.toDouble( field.getFieldValue(), 0d ).longValue();
        }
        else if( field.getFieldType().equals( "Float" ) )
        {
            result = TypeHelpers.toFloat( field.getFieldValue(), 0f ).longValue();
        }
        else if( field.getFieldType().equals( "Short" ) )
        {
            result = TypeHelpers.toShort( field.getFieldValue(), (short)0 ).longValue();
        }
        else if( field.getFieldType().equals( "Int" ) )
        {
            result = TypeHelpers.toInt( field.getFieldValue(), 0 ).longValue();
        }
        else if( field.getFieldType().equals( "BigDecimal" ) )
        {
            result = TypeHelpers.toDecimal( field.getFieldValue(), new BigDecimal( 0 ) ).longValue();
        }
        else if( field.getFieldType().equals( "Byte" ) )
        {
            result = TypeHelpers.toByte( field.getFieldValue(), (byte)0 ).longValue();
        }
        return result;
    }

    /**
     * Transformer of INetField to float
     * 
     * @param field Is the field we would like to transform
     * @return float
     * @throws ConvertException Exception definition
     */
    public static float toFloat( INetField field ) throws ConvertException
    {
        float result = 0f;
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }
        if( !isNumericType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }
        if( !StringUtils.hasLength( field.getFieldValue() ) )
        {
            return 0;
        }

        if( field.getFieldType().equals( "Float" ) )
        {
            result = TypeHelpers.toFloat( field.getFieldValue(), 0f );
        }
        else if( field.getFieldType().equals( "Double" ) )
        {
            result = TypeHelpers.toDouble( field.getFieldValue(), 0d ).floatValue();
        }
        else if( field.getFieldType().equals( "Short" ) )
        {
            result = TypeHelpers.toShort( field.getFieldValue(), (short)0 ).floatValue();
        }
        else if( field.getFieldType().equals( "Long" ) )
        {
            result = TypeHelpers.toLong( field.getFieldValue(), 0l ).floatValue();
        }
        else if( field.getFieldType().equals( "Int" ) )
        {
            result = TypeHelpers.toInt( field.getFieldValue(), 0 ).floatValue();
        }
        else if( field.getFieldType().equals( "BigDecimal" ) )
        {
            result = TypeHelpers.toDecimal( field.getFieldValue(), new BigDecimal( 0 ) ).floatValue();
        }
        else if( field.getFieldType().equals( "Byte" ) )
        {
            result = TypeHelpers.toByte( field.getFieldValue(), (byte)0 ).floatValue();
        }
        return result;
    }

    /**
     * Transformer of INetField to double
     * 
     * @param field Is the field we would like to transform
     * @return double
     * @throws ConvertException Exception definition
     */
    public static double toDouble( INetField field ) throws ConvertException
    {
        double result = 0d;
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }
        if( !isNumericType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }
        if( !StringUtils.hasLength( field.getFieldValue() ) )
        {
            return 0;
        }

        if( field.getFieldType().equals( "Double" ) )
        {
            result = TypeHelpers.toDouble( field.getFieldValue(), 0d );
        }
        else if( field.getFieldType().equals( "Short" ) )
        {
            result = TypeHelpers.toShort( field.getFieldValue(), (short)0 ).doubleValue();
        }
        else if( field.getFieldType().equals( "Float" ) )
        {
            result = TypeHelpers.toFloat( field.getFieldValue(), 0f ).doubleValue();
        }
        else if( field.getFieldType().equals( "Long" ) )
        {
            result = TypeHelpers.toLong( field.getFieldValue(), 0l ).doubleValue();
        }
        else if( field.getFieldType().equals( "Int" ) )
        {
            result = TypeHelpers.toInt( field.getFieldValue(), 0 ).doubleValue();
        }
        else if( field.getFieldType().equals( "BigDecimal" ) )
        {
            result = TypeHelpers.toDecimal( field.getFieldValue(), new BigDecimal( 0 ) ).doubleValue();
        }
        else if( field.getFieldType().equals( "Byte" ) )
        {
            result = TypeHelpers.toByte( field.getFieldValue(), (byte)0 ).doubleValue();
        }
        return result;
    }

    /**
     * Transformer of INetField to BigDecimal
     * 
     * @param field Is the field we would like to transform
     * @return BigDecimal
     * @throws ConvertException Exception definition
     */
    public static BigDecimal toDecimal( INetField field ) throws ConvertException
    {
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }
        if( !isNumericType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }

        return TypeHelpers.toDecimal( field.getFieldValue(), new BigDecimal( 0 ) );
    }

    /**
     * Transformer of INetField to Character
     * 
     * @param field Is the field we would like to transform
     * @return char
     * @throws ConvertException Exception definition
     */
    public static char toChar( INetField field ) throws ConvertException
    {
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }
        if( !isCharType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }

        return TypeHelpers.toChar( field.getFieldValue(), '\u0020' );
    }

    /**
     * Transformer of INetField to Characters
     * 
     * @param field Is the field we would like to transform
     * @return char[]
     * @throws ConvertException Exception definition
     */
    public static char[] toChars( INetField field ) throws ConvertException
    {
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }
        if( !isCharsType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }

        return TypeHelpers.toChars( field.getFieldValue() );
    }

    /**
     * Transformer of INetField to byte[]
     * 
     * @param field Is the field
     * @return byte[]
     * @throws ConvertException Exception definition
     */
    public static byte[] toBytes( INetField field ) throws ConvertException
    {
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }
        if( !isBytesType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }

        return TypeHelpers.toBytes( field.getFieldValue() );
    }

    /**
     * Transformer of INetField to string
     * 
     * @param field Is the field we would like to transform
     * @return string
     * @throws ConvertException Exception definition
     */
    public static String toString( INetField field ) throws ConvertException
    {
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }

        return field.getFieldValue();
    }

    /**
     * Transformer of INetField to boolean
     * 
     * @param field Is the field we would like to transform
     * @return boolean
     * @throws ConvertException Exception definition
     */
    public static boolean toBoolean( INetField field ) throws ConvertException
    {
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }

        if( !isBooleanType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }

        return TypeHelpers.toBoolean( field.getFieldValue(), Boolean.FALSE );
    }

    /**
     * Transformer of INetField to java.util.Date
     * 
     * @param field Is the field we would like to transform
     * @return java.util.Date
     * @throws ConvertException Exception definition
     */
    public static Date toDate( INetField field ) throws ConvertException
    {
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }

        if( !isDateType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }

        return TypeHelpers.toDate( field.getFieldValue() );
    }

    /**
     * Transformer of INetField to java.util.Date
     * 
     * @deprecated Replaced by <code>public static Date toDate(String value, String pattern)</code> {@link #toDate(String, String)}
     * @param field Is the field we would like to transform
     * @param pattern Date format pattern
     * @return java.util.Date
     * @throws ConvertException Exception definition
     */
    @Deprecated
    public static Date toDate( INetField field, String pattern ) throws ConvertException
    {
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }

        if( !isDateType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }

        return TypeHelpers.toDate( field.getFieldValue(), pattern );
    }

    /**
     * Transformer de String to java.util.Date
     * 
     * @param value Is String value
     * @param pattern Date format pattern
     * @return java.util.Date
     */
    public static Date toDate( String value, String pattern )
    {
        return DateUtils.getDate( value, pattern );
    }

    /**
     * Transformer de String to java.util.Date
     * 
     * @param value Is String value
     * @return java.util.Date
     */
    public static Date toDate( String value )
    {
        return DateUtils.getDate( value, "dd/MM/yyyy" );
    }

    /**
     * Transformer of INetField to java.sql.Date
     * 
     * @param field Is the field we would like to transform
     * @return java.sql.Date
     * @throws ConvertException Exception definition
     */
    public static java.sql.Date toSqlDate( INetField field ) throws ConvertException
    {
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }

        if( !isDateType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }
        return TypeHelpers.toSqlDate( field.getFieldValue() );
    }

    /**
     * Transformer de INetField to a formatted date string
     * 
     * @param field Is the field we would like to transform
     * @param pattern Date format pattern
     * @return the date formatted with the pattern
     * @throws ConvertException Exception definition
     */
    public static String toStrDate( INetField field, String pattern ) throws ConvertException
    {
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }

        if( !isDateType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }
        return DateUtils.format( TypeHelpers.toDate( field.getFieldValue() ), pattern );
    }

    /**
     * Is the generic transformer of a field
     * 
     * @param <T> is field type
     * @param field Is the field will be transformed
     * @return <T> extends Object
     * @throws ConvertException Exception definition
     */
    public static <T> T toObject( INetField field ) throws ConvertException
    {
        if( isINetFieldNull( field ) )
        {
            throw new ConvertException( "Field is null !" );
        }
        if( !isObjectType( field ) )
        {
            throw new ConvertException( "Type is invalid !" );
        }

        String type = field.getFieldType();

        if( "BigDecimal".equals( type ) ) { return (T)TypeHelpers.toDecimal( field.getFieldValue(), new BigDecimal( 0 ) ); }
        if( "Boolean".equals( type ) ) { return (T)TypeHelpers.toBoolean( field.getFieldValue(), Boolean.FALSE ); }
        if( "Byte".equals( type ) ) { return (T)TypeHelpers.toByte( field.getFieldValue(), (byte)0 ); }
        if( "Bytes".equals( type ) ) { return (T)TypeHelpers.toBytes( field.getFieldValue() ); }
        if( "Char".equals( type ) ) { return (T)TypeHelpers.toChar( field.getFieldValue(), '\u0020' ); }
        if( "Chars".equals( type ) ) { return (T)TypeHelpers.toChars( field.getFieldValue() ); }
        if( "Date".equals( type ) ) { return (T)TypeHelpers.toDate( field.getFieldValue() ); }
        if( "Double".equals( type ) ) { return (T)TypeHelpers.toDouble( field.getFieldValue(), 0d ); }
        if( "Float".equals( type ) ) { return (T)TypeHelpers.toFloat( field.getFieldValue(), 0f ); }
        if( "Int".equals( type ) ) { return (T)TypeHelpers.toInt( field.getFieldValue(), 0 ); }
        if( "Long".equals( type ) ) { return (T)TypeHelpers.toLong( field.getFieldValue(), 0l ); }
        if( "Short".equals( type ) ) { return (T)TypeHelpers.toShort( field.getFieldValue(), (short)0 ); }
        if( "String".equals( type ) ) { return (T)field.getFieldValue(); }

        try
        {
            java.lang.Class result = java.lang.Class.forName( type );
            if( result == null ) { return null; }
            Object object = null;

            // the value is expected base64 encoded, otherwise fall back to its UTF-8 bytes
            byte[] data;
            try
            {
                data = DigestService.base64Decode( field.getFieldValue() );
            }
            catch( Throwable ex )
            {
                data = DigestService.utf8encode( field.getFieldValue() );
            }
            object = (T)IOService.getObject( data, result );

            if( object != null ) { return (T)object; }

            object = IOService.getObject( DigestService.utf8encode( field.getFieldValue() ), result );

            return (T)object;
        }
        catch( ClassNotFoundException e )
        {
            return null;
        }
    }

    /**
     * 
     * To test value and define a transformed value if it is not numerical value
     * 
     * @param s
     * @param d
     * @return int value
     */
    public static int toInt( String s, int d )
    {
        if( s == null )
        {
            return d;
        }
        try
        {
            return Integer.parseInt( s );
        }
        catch( NumberFormatException en )
        {
            return d;
        }
        catch( Exception e )
        {
            return d;
        }
    }

    /**
     * Transformer of String to Long
     * 
     * @param s
     * @param d
     * @return long value
     */
    public static long toLong( String s, long d )
    {
        if( s == null )
        {
            return d;
        }
        try
        {
            return Long.parseLong( s );
        }
        catch( NumberFormatException en )
        {
            return d;
        }
        catch( Exception e )
        {
            return d;
        }
    }

    /**
     * Transformer of String to Long
     * 
     * @param s
     * @return long value
     */
    public static Long toLong( String s )
    {
        if( s == null )
        {
            return null;
        }
        try
        {
            return Long.parseLong( s );
        }
        catch( NumberFormatException en )
        {
            return null;
        }
        catch( Exception e )
        {
            return null;
        }
    }

    /**
     * Transformer of String to double
     * 
     * @param s
     * @param d
     * @return double
     */
    public static double toDouble( String s, double d )
    {
        if( s == null )
        {
            return d;
        }
        try
        {
            return Double.parseDouble( s );
        }
        catch( NumberFormatException en )
        {
            return d;
        }
        catch( Exception e )
        {
            return d;
        }
    }

    /**
     * Transformer of String to float
     * 
     * @param s
     * @param d
     * @return float
     */
    public static float toFloat( String s, float d )
    {
        if( s == null )
        {
            return d;
        }
        try
        {
            return Float.parseFloat( s );
        }
        catch( NumberFormatException en )
        {
            return d;
        }
        catch( Exception e )
        {
            return d;
        }
    }

    /**
     * Test if INetField is numeric value
     * 
     * @param field
     * @return boolean
     */
    private static boolean isNumericType( INetField field )
    {
        if( "".equals( field.getFieldType() ) )
        {
            return false;
        }

        if( "Boolean".equals( field.getFieldType() ) )
        {
            return false;
        }
        if( "Char".equals( field.getFieldType() ) )
        {
            return false;
        }
        if( "Chars".equals( field.getFieldType() ) )
        {
            return false;
        }
        if( "String".equals( field.getFieldType() ) )
        {
            return false;
        }
        if( "Date".equals( field.getFieldType() ) )
        {
            return false;
        }
        String type = field.getFieldType();
        return "Int".equals( type ) || "Double".equals( type ) || "Float".equals( type ) || "Long".equals( type )
            || "BigDecimal".equals( type ) || "Short".equals( type ) || "Byte".equals( type );
    }

    /**
     * Test if the INetField of type character
     * 
     * @param field
     * @return boolean
     */
    private static boolean isCharType( INetField field )
    {
        if( "".equals( field.getFieldType() ) )
        {
            return false;
        }

        if( "Char".equals( field.getFieldType() ) )
        {
            return true;
        }
        if( "Chars".equals( field.getFieldType() ) )
        {
            return true;
        }
        if( "String".equals( field.getFieldType() ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Test if the INetField of type date
     * 
     * @param field
     * @return boolean
     */
    private static boolean isDateType( INetField field )
    {
        if( "".equals( field.getFieldType() ) )
        {
            return false;
        }

        if( "Date".equals( field.getFieldType() ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Test if the INetField of type boolean
     * 
     * @param field
     * @return boolean
     */
    private static boolean isBooleanType( INetField field )
    {
        if( "".equals( field.getFieldType() ) )
        {
            return false;
        }

        if( "Boolean".equals( field.getFieldType() ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Test if the INetField of type Chars
     * 
     * @param field
     * @return boolean
     */
    private static boolean isCharsType( INetField field )
    {
        if( "".equals( field.getFieldType() ) )
        {
            return false;
        }

        if( "Chars".equals( field.getFieldType() ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Test if the INetField of type Bytes
     * 
     * @param field
     * @return boolean
     */
    private static boolean isBytesType( INetField field )
    {
        if( "".equals( field.getFieldType() ) )
        {
            return false;
        }

        if( "Bytes".equals( field.getFieldType() ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Test if the INetField type is object
     * 
     * @param field
     * @return boolean
     */
    private static boolean isObjectType( INetField field )
    {
        if( "".equals( field.getFieldType() ) )
        {
            return false;
        }
        return true;
    }
}
