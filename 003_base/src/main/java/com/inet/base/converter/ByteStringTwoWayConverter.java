/*
 * Maps Byte values to and from text, parsing through TypeUtils and formatting through
 * Byte.toString.
 */
package com.inet.base.converter;

import com.inet.base.exception.ConvertException;
import com.inet.base.util.TypeUtils;

/**
 * Converter between byte and string using {@link TypeUtils#toByte(String, byte)}.
 */
public class ByteStringTwoWayConverter implements StringTwoWayConverter<Byte> {

  @Override
  public Byte convertFrom(String text) throws ConvertException {
    return TypeUtils.toByte(text, Byte.MIN_VALUE);
  }

  @Override
  public String convertTo(Byte object) throws ConvertException {
    // Gives signed decimal text, -128 to 127; null throws NullPointerException.
    return object.toString();
  }
}
