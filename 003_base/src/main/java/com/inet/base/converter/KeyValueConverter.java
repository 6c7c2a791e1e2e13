package com.inet.base.converter;

import com.inet.base.KeyValue;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A {@link KeyValueConverter} allows the conversion of a {@link KeyValueConvertable} to a
 * standardized XML {@link Element} or JSON {@link JSONObject} representation and vice versa.
 */
public interface KeyValueConverter<K, V> {

  /**
   * Gets the converter used for the key.
   *
   * @return the key converter
   */
  StringTwoWayConverter<K> getKeyConverter();

  /**
   * Gets the converter used for the value.
   *
   * @return the value converter
   */
  StringTwoWayConverter<V> getValueConverter();

  /**
   * Converts the given keyValue object to a XML element.
   *
   * @param document the document in which the element should be added.
   * @param keyValue the keyValue object to be converted.
   * @return the XML representation of this keyValue object or <code>null</code> if the specified
   *         object can not be represented as XML.
   */
  Element toXml(Document document, KeyValueConvertable<K, V> keyValue);

  /**
   * Converts the given keyValue object to an JSONObject object.
   *
   * @param keyValue the keyValue object to be converted.
   * @return the JSON representation of this keyValue object or <code>null</code> if the specified
   *         object can not be represented as JSON.
   */
  JSONObject toJson(KeyValueConvertable<K, V> keyValue);

  /**
   * Converts the given XML element to a keyValue object.
   *
   * @param element the XML element to be converted.
   * @return the KeyValueConvertable object based on the given object and the converter.
   */
  KeyValueConvertable<K, V> fromXml(Element element);

  /**
   * Converts the given JSON object to a keyValue object.
   *
   * @param object the JSON object to be converted.
   * @return the KeyValueConvertable object based on the given object and the converter.
   */
  KeyValueConvertable<K, V> fromJson(JSONObject object);

  /**
   * Creates a new KeyValueConvertable from the specified KeyValue instance.
   *
   * @param keyValue the KeyValue instance.
   * @return a new KeyValueConvertable instance based on the specified KeyValue.
   */
  KeyValueConvertable<K, V> fromKeyValue(KeyValue<K, V> keyValue);

  /**
   * Creates a new KeyValueConvertable instance based on the specified key and value.
   *
   * @param key the key of the KeyValueConvertable
   * @param value the value of the KeyValueConvertable
   * @return a new KeyValueConvertable instance based on the specified key and value.
   */
  KeyValueConvertable<K, V> fromKeyValue(K key, V value);

}
