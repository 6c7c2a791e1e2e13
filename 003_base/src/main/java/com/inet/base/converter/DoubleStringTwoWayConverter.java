/*
 * Maps Double values to and from text, parsing through TypeUtils and formatting through
 * Double.toString.
 */
package com.inet.base.converter;

import com.inet.base.exception.ConvertException;
import com.inet.base.util.TypeUtils;

/**
 * Converter between double and string using {@link TypeUtils#toDouble(String, double)}.
 */
public class DoubleStringTwoWayConverter implements StringTwoWayConverter<Double> {

  @Override
  public Double convertFrom(String text) throws ConvertException {
    return TypeUtils.toDouble(text, -1.0);
  }

  @Override
  public String convertTo(Double object) throws ConvertException {
    // E.g. 1.0 gives "1.0" and 1e7 gives "1.0E7"; null throws NullPointerException.
    return object.toString();
  }
}
