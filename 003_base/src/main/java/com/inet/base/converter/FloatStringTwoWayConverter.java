/*
 * Maps Float values to and from text, parsing through TypeUtils and formatting through
 * Float.toString.
 */
package com.inet.base.converter;

import com.inet.base.exception.ConvertException;
import com.inet.base.util.TypeUtils;

/**
 * Converter between float and string using {@link TypeUtils#toFloat(String, float)}.
 */
public class FloatStringTwoWayConverter implements StringTwoWayConverter<Float> {

  @Override
  public Float convertFrom(String text) throws ConvertException {
    return TypeUtils.toFloat(text, -1f);
  }

  @Override
  public String convertTo(Float object) throws ConvertException {
    // E.g. 0.1f gives "0.1", 1e7f gives "1.0E7"; null throws NullPointerException.
    return object.toString();
  }
}
