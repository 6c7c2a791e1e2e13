package com.inet.base.converter;

import com.inet.base.exception.ConvertException;

/**
 * Extension of the {@link TwoWayConverter} interface for string object conversions.
 */
public interface StringTwoWayConverter<T> extends TwoWayConverter<String, T> {

  /**
   * Default implementation of the two way converter interface for string conversion. Just returns
   * the string as is.
   */
  final static class DefaultStringTwoWayConverter implements StringTwoWayConverter<String> {

    /** {@inheritDoc} */
    @Override
    public String convertFrom(String object) throws ConvertException {
      // Identity in both directions: null stays null, and no check or conversion is made. This
      // lets plain strings serve as keys or values.
      return object;
    }

    /** {@inheritDoc} */
    @Override
    public String convertTo(String object) throws ConvertException {
      return object;
    }

  }

}
