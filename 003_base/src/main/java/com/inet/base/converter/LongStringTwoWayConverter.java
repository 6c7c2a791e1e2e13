/*
 * Maps Long values to and from text, parsing through TypeUtils and formatting through
 * Long.toString.
 */
package com.inet.base.converter;

import com.inet.base.exception.ConvertException;
import com.inet.base.util.TypeUtils;

/**
 * Converter between long and string using {@link TypeUtils#toLong(String, long)}.
 */
public class LongStringTwoWayConverter implements StringTwoWayConverter<Long> {

  @Override
  public Long convertFrom(String text) throws ConvertException {
    return TypeUtils.toLong(text, -1L);
  }

  @Override
  public String convertTo(Long object) throws ConvertException {
    // Decimal without an L suffix, e.g. 5L gives "5"; null throws.
    return object.toString();
  }
}
