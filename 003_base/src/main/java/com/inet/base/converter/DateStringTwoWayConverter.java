/*
 * Maps Date values to and from text, writing them as epoch milliseconds.
 */
package com.inet.base.converter;

import com.inet.base.exception.ConvertException;
import com.inet.base.util.TypeUtils;

import java.util.Date;

/**
 * Converter between date and string using {@link TypeUtils#toDate(String)}.
 */
public class DateStringTwoWayConverter implements StringTwoWayConverter<Date> {

  @Override
  public Date convertFrom(String text) throws ConvertException {
    return TypeUtils.toDate(text);
  }

  @Override
  public String convertTo(Date object) throws ConvertException {
    // Decimal milliseconds, so the epoch itself gives "0"; a null Date throws
    // NullPointerException.
    return String.valueOf(object.getTime());
  }
}
