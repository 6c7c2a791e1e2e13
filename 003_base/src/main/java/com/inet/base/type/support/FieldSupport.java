/*
 * Represents a named field that stores its value as a string together with a type name, and
 * renders itself as a DOM element or a JSON object. Only the constructors decide the encoding: the
 * typed overloads and the two generic ones turn each supported Java value into text and set the
 * matching Type name. Any other class falls back to Base64-encoded JSON tagged with the class
 * name. toElement and toJson then read the name, type, value and the required, readOnly, visible,
 * valid and unique flags back through the getters inherited from AbstractField.
 */
package com.inet.base.type.support;

import com.inet.base.type.AbstractField;
import com.inet.base.type.Field;
import com.inet.base.type.Type;
import com.inet.base.util.Assert;
import com.inet.base.util.DigestUtils;
import com.inet.base.util.GsonUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The constructors are package-private, so instances are created from within this package.
 */
public class FieldSupport extends AbstractField implements Serializable {
  private static final long serialVersionUID = -4174005758492302056L;

  FieldSupport(String name, String value) {
    this(name, Type.STRING.getName(), value);
  }

  FieldSupport(String name, int value) {
    this(name, Type.INT.getName(), String.valueOf(value));
  }

  FieldSupport(String name, byte value) {
    this(name, Type.BYTE.getName(), String.valueOf(value));
  }

  FieldSupport(String name, char value) {
    this(name, Type.CHAR.getName(), String.valueOf(value));
  }

  FieldSupport(String name, long value) {
    this(name, Type.LONG.getName(), String.valueOf(value));
  }

  FieldSupport(String name, short value) {
    this(name, Type.SHORT.getName(), String.valueOf(value));
  }

  FieldSupport(String name, boolean value) {
    this(name, Type.BOOLEAN.getName(), String.valueOf(value));
  }

  FieldSupport(String name, double value) {
    this(name, Type.DOUBLE.getName(), String.valueOf(value));
  }

  FieldSupport(String name, float value) {
    this(name, Type.FLOAT.getName(), String.valueOf(value));
  }

  /**
   * A date is stored as epoch milliseconds, so new Date(1000) gives "1000". A null date throws a
   * NullPointerException from getTime.
   */
  FieldSupport(String name, Date value) {
    this(name, Type.DATE.getName(), String.valueOf(value.getTime()));
  }

  /**
   * The characters are joined directly, so {'h','i'} gives "hi".
   */
  FieldSupport(String name, char[] value) {
    this(name, Type.CHARS.getName(), String.valueOf(value));
  }

  /**
   * Raw bytes are kept as Base64 text so that they survive being written as XML text or a JSON
   * string.
   */
  FieldSupport(String name, byte[] value) {
    this(name, Type.BYTES.getName(), DigestUtils.base64Encode(value));
  }

  FieldSupport(String name, BigDecimal value) {
    this(name, Type.BIG_DECIMAL.getName(), value.toString());
  }

  <T> FieldSupport(String name, T value) {
    // The name is checked before anything is set, so an empty name fails with no partial state.
    Assert.hasLength(name, "The given field name must not be null or empty.");

    setName(name);

    // For a null value only the name is set, and no type or value is assigned here.
    if (value == null) {
      return;
    }
    // The dispatch compares exact classes rather than using instanceof. A subclass of a handled
    // class, such as java.sql.Timestamp for Date, skips every branch and reaches the JSON
    // fallback. For example, Integer 42 gives the INT type name and the value "42".
    if (Integer.class.equals(value.getClass())) {
      setType(Type.INT.getName());
      setValue(String.valueOf((int) ((Integer) value)));
    } else if (Byte.class.equals(value.getClass())) {
      setType(Type.BYTE.getName());
      setValue(String.valueOf((byte) ((Byte) value)));
    } else if (Short.class.equals(value.getClass())) {
      setType(Type.SHORT.getName());
      setValue(String.valueOf((short) ((Short) value)));
    } else if (Long.class.equals(value.getClass())) {
      setType(Type.LONG.getName());
      setValue(String.valueOf((long) ((Long) value)));
    } else if (Float.class.equals(value.getClass())) {
      setType(Type.FLOAT.getName());
      setValue(String.valueOf((float) ((Float) value)));
    } else if (Double.class.equals(value.getClass())) {
      setType(Type.DOUBLE.getName());
      setValue(String.valueOf((double) ((Double) value)));
    } else if (Boolean.class.equals(value.getClass())) {
      setType(Type.BOOLEAN.getName());
      setValue(String.valueOf((boolean) ((Boolean) value)));
    } else if (ArrayUtils.EMPTY_BYTE_OBJECT_ARRAY.getClass().equals(value.getClass())) {
      setType(Type.BYTES.getName());
      setValue(DigestUtils.base64Encode(ArrayUtils.toPrimitive((Byte[]) (Byte[]) value)));
    } else if (ArrayUtils.EMPTY_CHARACTER_OBJECT_ARRAY.getClass().equals(value.getClass())) {
      setType(Type.CHARS.getName());
      // Each Character is unboxed into a char array, so {'a','b'} gives "ab", the same result as
      // the char[] constructor.
      char[] chars = new char[((Character[]) value).length];
      for (int i = 0; i < ((Character[]) value).length; i++) {
        chars[i] = ((Character[]) value)[i];
      }
      setValue(new String(chars));
    } else if (String.class.equals(value.getClass())) {
      setType(Type.STRING.getName());
      setValue((String) value);
    } else if (Date.class.equals(value.getClass())) {
      setType(Type.DATE.getName());
      setValue(String.valueOf(((Date) value).getTime()));
    } else if (BigDecimal.class.equals(value.getClass())) {
      setType(Type.BIG_DECIMAL.getName());
      setValue(value.toString());
    } else {
      // In the fallback the type is the fully qualified class name. The value is the JSON text,
      // converted to bytes in the platform default charset and then Base64-encoded.
      setType(value.getClass().getName());
      setValue(DigestUtils.base64Encode(GsonUtils.toJson(value).getBytes()));
    }
  }

  <T> FieldSupport(String name, T value, java.lang.reflect.Type type) {
    // This uses the same dispatch as the single-argument generic constructor. The only difference
    // is that the fallback also passes the reflection type to the JSON conversion.
    Assert.hasLength(name, "The given field name must not be null or empty.");

    setName(name);

    if (value == null) {
      return;
    }
    if (Integer.class.equals(value.getClass())) {
      setType(Type.INT.getName());
      setValue(String.valueOf((int) ((Integer) value)));
    } else if (Byte.class.equals(value.getClass())) {
      setType(Type.BYTE.getName());
      setValue(String.valueOf((byte) ((Byte) value)));
    } else if (Short.class.equals(value.getClass())) {
      setType(Type.SHORT.getName());
      setValue(String.valueOf((short) ((Short) value)));
    } else if (Long.class.equals(value.getClass())) {
      setType(Type.LONG.getName());
      setValue(String.valueOf((long) ((Long) value)));
    } else if (Float.class.equals(value.getClass())) {
      setType(Type.FLOAT.getName());
      setValue(String.valueOf((float) ((Float) value)));
    } else if (Double.class.equals(value.getClass())) {
      setType(Type.DOUBLE.getName());
      setValue(String.valueOf((double) ((Double) value)));
    } else if (Boolean.class.equals(value.getClass())) {
      setType(Type.BOOLEAN.getName());
      setValue(String.valueOf((boolean) ((Boolean) value)));
    } else if (ArrayUtils.EMPTY_BYTE_OBJECT_ARRAY.getClass().equals(value.getClass())) {
      setType(Type.BYTES.getName());
      setValue(DigestUtils.base64Encode(ArrayUtils.toPrimitive((Byte[]) (Byte[]) value)));
    } else if (ArrayUtils.EMPTY_CHARACTER_OBJECT_ARRAY.getClass().equals(value.getClass())) {
      setType(Type.CHARS.getName());
      char[] chars = new char[((Character[]) value).length];
      for (int i = 0; i < ((Character[]) value).length; i++) {
        chars[i] = ((Character[]) value)[i];
      }
      setValue(new String(chars));
    } else if (String.class.equals(value.getClass())) {
      setType(Type.STRING.getName());
      setValue((String) value);
    } else if (Date.class.equals(value.getClass())) {
      setType(Type.DATE.getName());
      setValue(String.valueOf(((Date) value).getTime()));
    } else if (BigDecimal.class.equals(value.getClass())) {
      setType(Type.BIG_DECIMAL.getName());
      setValue(value.toString());
    } else {
      setType(value.getClass().getName());
      // The given reflection type is handed to GsonUtils.toJson together with the value.
      setValue(DigestUtils.base64Encode(GsonUtils.toJson(value, type).getBytes()));
    }
  }

  /**
   * Every typed overload delegates here with a type name and a value that is already converted to
   * text.
   */
  FieldSupport(String name, String type, String value) {
    super(name, type, value);
  }

  FieldSupport(Field field) {
    super(field);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Element toElement(Document document) {
    // A null document gives null instead of an element.
    if (document == null) {
      return null;
    }

    Element element = document.createElement("field");
    element.setAttribute("name", getName());
    element.setAttribute("type", getType());
    // Flags are written as the strings "true" or "false".
    element.setAttribute("required", String.valueOf(isRequired()));
    element.setAttribute("readOnly", String.valueOf(isReadOnly()));
    element.setAttribute("visible", String.valueOf(isVisible()));
    element.setAttribute("valid", String.valueOf(isValid()));
    element.setAttribute("unique", String.valueOf(isUnique()));

    // The value becomes the element's text content. A null value leaves the element without text.
    if (getValue() != null) {
      element.setTextContent(getValue());
    }

    return element;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final JSONObject toJson() {
    // Each key is accumulated once on a fresh object, so each one is stored as a plain value
    // rather than an array.
    JSONObject object = new JSONObject();
    try {
      object
          .accumulate("name", getName())
          .accumulate("type", getType())
          .accumulate("required", isRequired())
          .accumulate("readOnly", isReadOnly())
          .accumulate("visible", isVisible())
          .accumulate("valid", isValid())
          .accumulate("unique", isUnique());
      // The "value" key is left out when the value is null.
      if (getValue() != null) {
        object.accumulate("value", getValue());
      }
    } catch (JSONException ex) {
      // Can be ignored.
    }
    // A JSONException is swallowed, so the caller receives whatever keys were added before the
    // failure rather than null.
    return object;
  }
}
