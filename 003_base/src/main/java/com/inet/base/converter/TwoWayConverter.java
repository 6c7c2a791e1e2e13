package com.inet.base.converter;

import com.inet.base.exception.ConvertException;

/**
 * Interface for converting two way between two types.
 */
public interface TwoWayConverter<S, T> {

  /**
   * Converts a source object of type "S" to object of type "T".
   *
   * @param from the object to be converted.
   * @return the converted object of type T.
   * @throws ConvertException if the conversion could not be performed.
   */
  T convertFrom(S from) throws ConvertException;

  /**
   * Converts a source object of type "T" to object of type "S".
   *
   * @param from the object to be converted.
   * @return the converted object of type S.
   * @throws ConvertException if the conversion could not be performed.
   */
  S convertTo(T from) throws ConvertException;

}
