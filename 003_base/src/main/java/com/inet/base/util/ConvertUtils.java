package com.inet.base.util;

import com.inet.base.exception.ConvertException;
import com.inet.base.type.Field;
import com.inet.base.type.Type;

import java.math.BigDecimal;
import java.util.Date;

/**
 * It contains methods to convert the given <code>Field</code> to specific primitive types like int, float, long, double and beyond simple type
 * as Object type.
 * <p/>
 * The methods are able to return the value with default primitive data type or specific java object. If the type name of <code>Field</code> is
 * not java class qualified name, then the <code>toObject</code> methods return null.
 * <pre>
 * <i>//sample converts to int</i>
 * String s = "2012";
 * Field f = Field.createField(s, Type.INT.getName());
 * int i = ConvertUtils.toInt(f);
 *
 * <i>//sample converts to byte[]</i>
 * byte[] bytes = new byte[] {35, 50, 76, -35, 23, -90, -12, 4};
 * f = Field.createField(bytes, Type.BYTES.getName());
 * bytes = ConvertUtils.toBytes(f);
 * </pre>
 */
public final class ConvertUtils {

    /**
     * Only static methods exist, so instances are not meant to be created.
     */
    private ConvertUtils() {
    }

    /**
     * Check if the given field is null.
     *
     * @param field is field in query statement as parameter place holder
     * @return true if field is null or it does not have a name,
     *         otherwise false
     */
    public static boolean isNull(Field field) {
        // A field counts as null when its name is missing or empty, whatever its value. Every
        // converter below therefore rejects unnamed fields with ConvertException.
        return field == null || !StringUtils.isset(field.getName());
    }

    /**
     * Convert the given <code>Field</code> to int.
     *
     * @param field that contains numeric value, if the type of
     *              field is not numeric type, then throw exception.
     * @return int value
     * @throws ConvertException
     */
    public static int toInt(Field field) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        if (!isNumericType(field)) {
            throw new ConvertException("The field type must be numeric type.");
        }

        // Runs only after the null and type checks, so an empty value on a non-numeric field still
        // throws. An empty value on a numeric field gives 0 without parsing.
        if (!StringUtils.hasLength(field.getValue())) {
            return 0;
        }

        int val = 0;
        String type = field.getType();
        if (Type.INT.getName().equals(type)) {
            val = TypeUtils.toInt(field.getValue(), 0);
        } else if (Type.DOUBLE.getName().equals(type)) {
            // Double.intValue truncates toward zero and saturates at the int range: "12.9" gives
            // 12, "-12.9" gives -12, "1e10" gives 2147483647.
            val = TypeUtils.toDouble(field.getValue(), 0D).intValue();
        } else if (Type.FLOAT.getName().equals(type)) {
            val = TypeUtils.toFloat(field.getValue(), 0F).intValue();
        } else if (Type.LONG.getName().equals(type)) {
            // Long.intValue keeps only the low 32 bits, so out-of-range values wrap: "4294967297"
            // gives 1.
            val = TypeUtils.toLong(field.getValue(), 0L).intValue();
        } else if (Type.BIG_DECIMAL.getName().equals(type)) {
            // BigDecimal.intValue drops the fraction and keeps the low 32 bits, so "2.7" gives 2.
            val = TypeUtils.toDecimal(field.getValue(), new BigDecimal(0)).intValue();
        } else if (Type.SHORT.getName().equals(type)) {
            val = TypeUtils.toShort(field.getValue(), (short) 0).intValue();
        } else if (Type.BYTE.getName().equals(type)) {
            val = TypeUtils.toByte(field.getValue(), (byte) 0).intValue();
        }
        return val;
    }

    /**
     * Convert a given field to byte type.
     *
     * @param field is the field with numeric type
     * @return byte value
     * @throws ConvertException
     */
    public static byte toByte(Field field) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        if (!isNumericType(field)) {
            throw new ConvertException("The field type must be numeric type.");
        }

        if (!StringUtils.hasLength(field.getValue())) {
            return 0;
        }

        byte val = 0;
        String type = field.getType();
        if (Type.BYTE.getName().equals(type)) {
            val = TypeUtils.toByte(field.getValue(), (byte) 0);
        } else if (Type.DOUBLE.getName().equals(type)) {
            // The double is first narrowed to int, then to its low 8 bits: "300.7" becomes 300,
            // then 44.
            val = TypeUtils.toDouble(field.getValue(), 0D).byteValue();
        } else if (Type.FLOAT.getName().equals(type)) {
            val = TypeUtils.toFloat(field.getValue(), 0F).byteValue();
        } else if (Type.LONG.getName().equals(type)) {
            val = TypeUtils.toLong(field.getValue(), 0L).byteValue();
        } else if (Type.INT.getName().equals(type)) {
            // Narrowing keeps the low 8 bits, so "300" gives 44 and "128" gives -128.
            val = TypeUtils.toInt(field.getValue(), 0).byteValue();
        } else if (Type.SHORT.getName().equals(type)) {
            val = TypeUtils.toShort(field.getValue(), (short) 0).byteValue();
        } else if (Type.BIG_DECIMAL.getName().equals(type)) {
            val = TypeUtils.toDecimal(field.getValue(), new BigDecimal(0)).byteValue();
        }

        return val;
    }

    /**
     * Convert a given field to short type.
     *
     * @param field is the field with numeric type
     * @return short value
     * @throws ConvertException
     */
    public static short toShort(Field field) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        if (!isNumericType(field)) {
            throw new ConvertException("The field type must be numeric type.");
        }

        if (!StringUtils.hasLength(field.getValue())) {
            return 0;
        }

        short val = 0;
        String type = field.getType();
        if (Type.SHORT.getName().equals(type)) {
            val = TypeUtils.toShort(field.getValue(), (short) 0);
        } else if (Type.DOUBLE.getName().equals(type)) {
            // The double is narrowed to int, then to its low 16 bits: "70000.5" becomes 70000,
            // then 4464.
            val = TypeUtils.toDouble(field.getValue(), 0D).shortValue();
        } else if (Type.FLOAT.getName().equals(type)) {
            val = TypeUtils.toFloat(field.getValue(), 0F).shortValue();
        } else if (Type.LONG.getName().equals(type)) {
            val = TypeUtils.toLong(field.getValue(), 0L).shortValue();
        } else if (Type.INT.getName().equals(type)) {
            // Keeps the low 16 bits, so "70000" gives 4464 and "32768" gives -32768.
            val = TypeUtils.toInt(field.getValue(), 0).shortValue();
        } else if (Type.BIG_DECIMAL.getName().equals(type)) {
            val = TypeUtils.toDecimal(field.getValue(), new BigDecimal(0)).shortValue();
        } else if (Type.BYTE.getName().equals(type)) {
            val = TypeUtils.toByte(field.getValue(), (byte) 0).shortValue();
        }

        return val;
    }

    /**
     * Convert the type of the field to long.
     *
     * @param field is the field with numeric type
     * @return long value
     * @throws ConvertException
     */
    public static long toLong(Field field) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        if (!isNumericType(field)) {
            throw new ConvertException("The field type must be numeric type.");
        }

        if (!StringUtils.hasLength(field.getValue())) {
            return 0L;
        }

        long val = 0;
        String type = field.getType();
        if (Type.LONG.getName().equals(type)) {
            val = TypeUtils.toLong(field.getValue(), 0L);
        } else if (Type.DOUBLE.getName().equals(type)) {
            // Truncates toward zero and saturates at the long range: "9.99" gives 9.
            val = TypeUtils.toDouble(field.getValue(), 0D).longValue();
        } else if (Type.FLOAT.getName().equals(type)) {
            val = TypeUtils.toFloat(field.getValue(), 0F).longValue();
        } else if (Type.SHORT.getName().equals(type)) {
            val = TypeUtils.toShort(field.getValue(), (short) 0).longValue();
        } else if (Type.INT.getName().equals(type)) {
            val = TypeUtils.toInt(field.getValue(), 0).longValue();
        } else if (Type.BIG_DECIMAL.getName().equals(type)) {
            val = TypeUtils.toDecimal(field.getValue(), new BigDecimal(0)).longValue();
        } else if (Type.BYTE.getName().equals(type)) {
            val = TypeUtils.toByte(field.getValue(), (byte) 0).longValue();
        }

        return val;
    }

    /**
     * Convert the type of the field to float.
     *
     * @param field is the field with numeric type
     * @return float value
     * @throws ConvertException
     */
    public static float toFloat(Field field) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        if (!isNumericType(field)) {
            throw new ConvertException("The field type must be numeric type.");
        }

        if (!StringUtils.hasLength(field.getValue())) {
            return 0F;
        }

        float val = 0;
        String type = field.getType();
        if (Type.FLOAT.getName().equals(type)) {
            val = TypeUtils.toFloat(field.getValue(), 0F);
        } else if (Type.DOUBLE.getName().equals(type)) {
            val = TypeUtils.toDouble(field.getValue(), 0D).floatValue();
        } else if (Type.SHORT.getName().equals(type)) {
            val = TypeUtils.toShort(field.getValue(), (short) 0).floatValue();
        } else if (Type.LONG.getName().equals(type)) {
            // Longs above 2^24 in magnitude can lose precision as float. For example 16777217
            // becomes 16777216.0.
            val = TypeUtils.toLong(field.getValue(), 0L).floatValue();
        } else if (Type.INT.getName().equals(type)) {
            val = TypeUtils.toInt(field.getValue(), 0).floatValue();
        } else if (Type.BIG_DECIMAL.getName().equals(type)) {
            val = TypeUtils.toDecimal(field.getValue(), new BigDecimal(0)).floatValue();
        } else if (Type.BYTE.getName().equals(type)) {
            val = TypeUtils.toByte(field.getValue(), (byte) 0).floatValue();
        }

        return val;
    }

    /**
     * Convert the type of the field to double.
     *
     * @param field is the field with numeric type
     * @return double value
     * @throws ConvertException
     */
    public static double toDouble(Field field) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        if (!isNumericType(field)) {
            throw new ConvertException("The field type must be numeric type.");
        }

        if (!StringUtils.hasLength(field.getValue())) {
            return 0D;
        }

        double val = 0;
        String type = field.getType();
        if (Type.DOUBLE.getName().equals(type)) {
            val = TypeUtils.toDouble(field.getValue(), 0D);
        } else if (Type.SHORT.getName().equals(type)) {
            val = TypeUtils.toShort(field.getValue(), (short) 0).doubleValue();
        } else if (Type.FLOAT.getName().equals(type)) {
            val = TypeUtils.toFloat(field.getValue(), 0F).doubleValue();
        } else if (Type.LONG.getName().equals(type)) {
            // Longs above 2^53 in magnitude can lose precision as double.
            val = TypeUtils.toLong(field.getValue(), 0L).doubleValue();
        } else if (Type.INT.getName().equals(type)) {
            val = TypeUtils.toInt(field.getValue(), 0).doubleValue();
        } else if (Type.BIG_DECIMAL.getName().equals(type)) {
            val = TypeUtils.toDecimal(field.getValue(), new BigDecimal(0)).doubleValue();
        } else if (Type.BYTE.getName().equals(type)) {
            val = TypeUtils.toByte(field.getValue(), (byte) 0).doubleValue();
        }

        return val;
    }

    /**
     * Convert the type of the field to decimal.
     *
     * @param field is the field with numeric type
     * @return BigDecimal value
     * @throws ConvertException
     */
    public static BigDecimal toDecimal(Field field) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        if (!isNumericType(field)) {
            throw new ConvertException("The field type must be numeric type.");
        }
        // There is no empty-value shortcut here, unlike the primitive converters. An empty value
        // goes straight to TypeUtils with zero as the fallback.
        return TypeUtils.toDecimal(field.getValue(), new BigDecimal(0));
    }

    /**
     * Convert the type of the field to char.
     *
     * @param field is the field with char type
     * @return char type field.
     * @throws ConvertException
     */
    public static char toChar(Field field) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        if (!isCharType(field)) {
            throw new ConvertException("The field type must be character.");
        }
        // The fallback handed to TypeUtils here is a space, while toObject passes (char) 0 for the
        // same type.
        return TypeUtils.toChar(field.getValue(), ' ');
    }

    /**
     * Convert the type of the field to character array.
     *
     * @param field with character array type
     * @return char array
     * @throws ConvertException
     */
    public static char[] toChars(Field field) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        if (!isCharsType(field)) {
            throw new ConvertException("The field type must be character array.");
        }
        return TypeUtils.toChars(field.getValue());
    }

    /**
     * Convert the type of the field to byte array.
     *
     * @param field with byte array type
     * @return byte array
     * @throws ConvertException
     */
    public static byte[] toBytes(Field field) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        if (!isBytesType(field)) {
            throw new ConvertException("The field type must be byte array.");
        }
        return TypeUtils.toBytes(field.getValue());
    }

    /**
     * @param field is any field that contains the string value that will be returned.
     * @return the string value of the given field
     * @throws ConvertException
     */
    public static String toString(Field field) {
        // Any named field is accepted regardless of its type. The stored value is returned
        // unchanged and may be null or empty.
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        return field.getValue();
    }

    /**
     * @param field with boolean type
     * @return boolean value
     * @throws ConvertException
     */
    public static boolean toBoolean(Field field) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        if (!isBooleanType(field)) {
            throw new ConvertException("The field type must be boolean.");
        }
        // The type must be boolean exactly; a numeric or string field throws rather than being
        // interpreted.
        return TypeUtils.toBoolean(field.getValue(), Boolean.FALSE);
    }

    /**
     * @param field with date type
     * @return date value
     * @throws ConvertException
     */
    public static Date toDate(Field field) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        if (!isDateType(field)) {
            throw new ConvertException("The field type must be java.util.Date type.");
        }
        // Requires the field type to be exactly the date type name; the stored value is parsed by
        // TypeUtils.
        return TypeUtils.toDate(field.getValue());
    }

    /**
     * Convert the given string into date type. You can specify some pattern accepted by this method like 'dd/MM/yyyy' or 'MM/yyyy/dd' etc.
     *
     * @param strDate is string date that can be converted to date type
     * @param pattern is string pattern that specify the formatting of date string
     * @return date value
     */
    public static Date toDate(String strDate, String pattern) {
        return DateUtils.getDate(strDate, pattern);
    }

    /**
     * Convert the given string date into date type. The default pattern is 'dd/MM/yyyy'.
     *
     * @param strDate is string date that has 'dd/MM/yyyy' format.
     * @return date value
     */
    public static Date toDate(String strDate) {
        // The pattern is fixed as day/month/year. "31/12/2020" fits it, while "12/31/2020" puts 31
        // in the month position.
        return DateUtils.getDate(strDate, "dd/MM/yyyy");
    }

    /**
     * Gets date string representation of field with date type.
     *
     * @param field   is the field with date type
     * @param pattern is formatting of date string
     * @return string date
     */
    public static String toStrDate(Field field, String pattern) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        if (!isDateType(field)) {
            throw new ConvertException("The given type of field must be java.util.Date.");
        }
        // The same type rule as toDate(Field) applies; the parsed date is then reformatted with
        // the caller's pattern.
        return DateUtils.format(TypeUtils.toDate(field.getValue()), pattern);
    }

    /**
     * Gets the object representation of given field. This method assumes that the data type of the <code>field</code> has qualified class name
     * of object, otherwise no object is returned.
     *
     * @param field that has qualified class name as type
     * @return an object or null if the given field were not specified the qualified class name
     */
    public static <T> T toObject(Field field) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        // The type must be non-empty because it selects either a simple conversion or a class to
        // load by name.
        if (!hasType(field)) {
            throw new ConvertException("The given field must specify the type.");
        }

        String type = field.getType();
        // simple types
        if (Type.BIG_DECIMAL.getName().equals(type)) return (T) TypeUtils.toDecimal(field.getValue(), new BigDecimal(0));
        if (Type.BOOLEAN.getName().equals(type)) return (T) TypeUtils.toBoolean(field.getValue(), Boolean.FALSE);
        if (Type.BYTE.getName().equals(type)) return (T) TypeUtils.toByte(field.getValue(), (byte) 0);
        if (Type.BYTES.getName().equals(type)) return (T) TypeUtils.toBytes(field.getValue());
        if (Type.CHAR.getName().equals(type)) return (T) TypeUtils.toChar(field.getValue(), (char) 0);
        if (Type.CHARS.getName().equals(type)) return (T) TypeUtils.toChars(field.getValue());
        if (Type.DATE.getName().equals(type)) return (T) TypeUtils.toDate(field.getValue());
        if (Type.DOUBLE.getName().equals(type)) return (T) TypeUtils.toDouble(field.getValue(), 0D);
        if (Type.FLOAT.getName().equals(type)) return (T) TypeUtils.toFloat(field.getValue(), 0F);
        if (Type.INT.getName().equals(type)) return (T) TypeUtils.toInt(field.getValue(), 0);
        if (Type.LONG.getName().equals(type)) return (T) TypeUtils.toLong(field.getValue(), 0L);
        if (Type.SHORT.getName().equals(type)) return (T) TypeUtils.toShort(field.getValue(), (short) 0);
        // A string field returns its raw value with no decoding.
        if (Type.STRING.getName().equals(type)) return (T) field.getValue();
        // any other type is a qualified class name; the value is JSON, possibly base64 encoded
        try {
            // Only ClassNotFoundException is turned into null here. Gson errors and other failures
            // from loading or initialising the class propagate to the caller, unlike the
            // two-argument overload.
            Class clazz = Class.forName(type);
            if (clazz == null) {
                return null;
            }
            String json;
            // A value that fails base64 decoding is parsed as it is. A value that
            // happens to be valid base64 is decoded first, even if it was meant as plain JSON.
            try {
                json = new String(DigestUtils.base64Decode(field.getValue()));
            } catch (Throwable t) {
                json = field.getValue();
            }
            Object object = GsonUtils.fromJson(json, clazz);
            if (object != null) {
                return (T) object;
            }
            // Second attempt when the decoded text parsed to null: the raw value is parsed as JSON
            // directly. A null from this attempt is returned as is.
            json = field.getValue();
            return (T) GsonUtils.fromJson(json, clazz);
        } catch (ClassNotFoundException e) {
            // do not render as error, no need to print it.
            return null;
        }
    }

    /**
     * Converts the given field into an java object. This method assumes that the user specifies the type of of the destination object by the
     * <code>classType</code> parameter.
     *
     * @param field     is storage of type
     * @param classType regular type or generic type
     * @return object
     */
    public static <T> T toObject(Field field, java.lang.reflect.Type classType) {
        if (isNull(field)) {
            throw new ConvertException("The given field must not be null.");
        }
        if (!hasType(field)) {
            throw new ConvertException("The given field must specify the type.");
        }
        String type = field.getType();
        // simple types
        if (Type.BIG_DECIMAL.getName().equals(type)) return (T) TypeUtils.toDecimal(field.getValue(), new BigDecimal(0));
        if (Type.BOOLEAN.getName().equals(type)) return (T) TypeUtils.toBoolean(field.getValue(), Boolean.FALSE);
        if (Type.BYTE.getName().equals(type)) return (T) TypeUtils.toByte(field.getValue(), (byte) 0);
        if (Type.BYTES.getName().equals(type)) return (T) TypeUtils.toBytes(field.getValue());
        if (Type.CHAR.getName().equals(type)) return (T) TypeUtils.toChar(field.getValue(), (char) 0);
        if (Type.CHARS.getName().equals(type)) return (T) TypeUtils.toChars(field.getValue());
        if (Type.DATE.getName().equals(type)) return (T) TypeUtils.toDate(field.getValue());
        if (Type.DOUBLE.getName().equals(type)) return (T) TypeUtils.toDouble(field.getValue(), 0D);
        if (Type.FLOAT.getName().equals(type)) return (T) TypeUtils.toFloat(field.getValue(), 0F);
        if (Type.INT.getName().equals(type)) return (T) TypeUtils.toInt(field.getValue(), 0);
        if (Type.LONG.getName().equals(type)) return (T) TypeUtils.toLong(field.getValue(), 0L);
        if (Type.SHORT.getName().equals(type)) return (T) TypeUtils.toShort(field.getValue(), (short) 0);
        if (Type.STRING.getName().equals(type)) return (T) field.getValue();
        // any other type: the value is JSON, possibly base64 encoded
        try {
            String json;
            try {
                json = new String(DigestUtils.base64Decode(field.getValue()));
            } catch (Throwable t) {
                json = field.getValue();
            }
            Object object = GsonUtils.fromJson(json, classType);
            if (object != null) {
                return (T) object;
            }
            json = field.getValue();
            return (T) GsonUtils.fromJson(json, classType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Convert a string to an int. Returns a specified value if the conversion is not possible.
     *
     * @param value is the string containing a number.
     * @param def   is the value to return if <code>value</code> cannot be parsed into an int.
     * @return <code>value</code> as an int, or <code>def</code> on failure.
     */
    public static int toInt(String value, int def) {
        if (null == value) {
            return def;
        }
        try {
            // Integer.parseInt does not trim, so " 12" gives def. Values beyond the int range also
            // give def, for example "2147483648".
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // do not render as error, no need to print it.
            return def;
        } catch (Exception e) {
            // do not render as error, no need to print it.
            return def;
        }
    }

    /**
     * Returns a long value parsed from the given string.
     *
     * @param value is the string to parse.
     * @param def   is the value to return on failure.
     * @return numerical value of the given string, or <code>def</code>.
     */
    public static long toLong(String value, long def) {
        if (null == value) {
            return def;
        }
        try {
            // Long.parseLong does not trim and rejects a decimal point, so "12.0" gives def.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // do not render as error, no need to print it.
            return def;
        } catch (Exception e) {
            // do not render as error, no need to print it.
            return def;
        }
    }

    /**
     * Returns a <code>Long</code> value parsed from <code>s</code>.
     * <p/>
     * If it just is a long value it will be parsed to long if not null will be returned.
     *
     * @param s is the <code>String</code> to parse
     * @return a <code>Long</code> value parsed from s or null
     */
    public static Long toLong(String s) {
        if (s == null) {
            return null;
        }
        try {
            // Returns null instead of a default on null or unparsable input, so callers must check
            // for null before unboxing.
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            // do not render as error, no need to print it.
            return null;
        } catch (Exception e) {
            // do not render as error, no need to print it.
            return null;
        }
    }

    /**
     * Returns a double value parsed from the given string.
     *
     * @param value is the string to parse.
     * @param def   is the value to return on failure.
     * @return numerical value of the given string, or <code>def</code>.
     */
    public static double toDouble(String value, double def) {
        if (null == value) {
            return def;
        }
        try {
            // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3",
            // "NaN", "Infinity" and "1.5d". These all parse instead of falling back to def.
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            // do not render as error, no need to print it.
            return def;
        } catch (Exception e) {
            // do not render as error, no need to print it.
            return def;
        }
    }

    /**
     * Returns a float value parsed from the given string.
     *
     * @param value is the string to parse.
     * @param def   is the value to return on failure.
     * @return numerical value of the given string, or <code>def</code>.
     */
    public static float toFloat(String value, float def) {
        if (null == value) {
            return def;
        }
        try {
            // Float.parseFloat accepts the same forms as parseDouble. Values too large for float
            // give Infinity rather than def.
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            // do not render as error, no need to print it.
            return def;
        } catch (Exception e) {
            // do not render as error, no need to print it.
            return def;
        }
    }

    /**
     * Check if the field type is numeric or not.
     *
     * @param field is being checked
     * @return true if the field type is numeric, otherwise false
     */
    public static boolean isNumericType(Field field) {
        if (field == null) {
            return false;
        }
        // Type names are compared with case-sensitive equals. A type string differing only in case
        // is not numeric and makes the converters throw.
        return Type.BYTE.getName().equals(field.getType())
               || Type.SHORT.getName().equals(field.getType())
               || Type.INT.getName().equals(field.getType())
               || Type.LONG.getName().equals(field.getType())
               || Type.FLOAT.getName().equals(field.getType())
               || Type.DOUBLE.getName().equals(field.getType())
               || Type.BIG_DECIMAL.getName().equals(field.getType());
    }

    /**
     * @param field is checking type
     * @return true if field type is character, otherwise false
     */
    public static boolean isCharType(Field field) {
        return field != null && Type.CHAR.getName().equals(field.getType());
    }

    /**
     * @param field is checking type
     * @return true if field type is date, otherwise false
     */
    public static boolean isDateType(Field field) {
        return field != null && Type.DATE.getName().equals(field.getType());
    }

    /**
     * @param field is checking type
     * @return true if field type is boolean, otherwise false
     */
    public static boolean isBooleanType(Field field) {
        return field != null && Type.BOOLEAN.getName().equals(field.getType());
    }

    /**
     * @param field is checking type
     * @return true if field type is character array, otherwise false
     */
    public static boolean isCharsType(Field field) {
        return field != null && Type.CHARS.getName().equals(field.getType());
    }

    /**
     * @param field is checking type
     * @return true if field type is byte array, otherwise false
     */
    public static boolean isBytesType(Field field) {
        return field != null && Type.BYTES.getName().equals(field.getType());
    }

    /**
     * @param field is to check the type
     * @return true if the given field has the specified type, otherwise false
     */
    public static boolean hasType(Field field) {
        // A type of "" counts as missing, the same as null.
        return field != null && StringUtils.hasLength(field.getType());
    }

}
