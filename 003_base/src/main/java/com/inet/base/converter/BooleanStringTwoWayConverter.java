/*
 * Maps Boolean values to and from text, parsing through TypeUtils and formatting through
 * Boolean.toString.
 */
package com.inet.base.converter;

import com.inet.base.exception.ConvertException;
import com.inet.base.util.TypeUtils;

/**
 * Converter between boolean and string using {@link TypeUtils#toBoolean(String, Boolean)}.
 */
public class BooleanStringTwoWayConverter implements StringTwoWayConverter<Boolean> {

  @Override
  public Boolean convertFrom(String text) throws ConvertException {
    return TypeUtils.toBoolean(text, Boolean.FALSE);
  }

  @Override
  public String convertTo(Boolean object) throws ConvertException {
    // Yields "true" or "false"; a null argument throws NullPointerException.
    return object.toString();
  }
}
