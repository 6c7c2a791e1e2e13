package com.inet.base.converter;

import com.inet.base.KeyValue;

/**
 * An KeyValue object which knows how to be converted to {@link org.json.JSONObject} or
 * {@link org.w3c.dom.Element} objects.
 */
public interface KeyValueConvertable<K, V> extends Convertable, KeyValue<K, V> {

  /**
   * Returns the converter which converts this KeyValue object.
   *
   * @return the converter.
   */
  KeyValueConverter<K, V> getConverter();
}
