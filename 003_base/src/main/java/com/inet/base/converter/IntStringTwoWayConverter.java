/*
 * Maps Integer values to and from text, parsing through TypeUtils and formatting through
 * Integer.toString.
 */
package com.inet.base.converter;

import com.inet.base.exception.ConvertException;
import com.inet.base.util.TypeUtils;

/**
 * Converter between int and string using {@link TypeUtils#toInt(String, int)}.
 */
public class IntStringTwoWayConverter implements StringTwoWayConverter<Integer> {

  @Override
  public Integer convertFrom(String text) throws ConvertException {
    return TypeUtils.toInt(text, -1);
  }

  @Override
  public String convertTo(Integer integer) throws ConvertException {
    // Signed decimal, e.g. -42 gives "-42"; a null Integer throws NullPointerException.
    return integer.toString();
  }
}
