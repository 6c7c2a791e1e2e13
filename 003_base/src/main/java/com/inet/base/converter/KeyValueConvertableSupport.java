package com.inet.base.converter;

import com.inet.base.AbstractKeyValue;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Support implementation of the {@link KeyValueConvertable} interface. This class extends the
 * {@link AbstractKeyValue} class and delegates the methods from the {@link Convertable} interface
 * directly to the specific methods of the specified {@link KeyValueConverter}.
 */
public class KeyValueConvertableSupport<K, V> extends AbstractKeyValue<K, V>
        implements KeyValueConvertable<K, V> {

  private KeyValueConverter<K, V> converter;

  /** Creates a new instance. */
  KeyValueConvertableSupport(K key, V value, KeyValueConverter<K, V> converter) {
    super(key, value);
    this.converter = converter;
  }

  @Override
  public KeyValueConverter<K, V> getConverter() {
    return converter;
  }

  @Override
  public Element toElement(Document doc) {
    // Passing this lets the converter's names and sub-converters decide the output.
    return converter.toXml(doc, this);
  }

  @Override
  public JSONObject toJson() {
    return converter.toJson(this);
  }

  @Override
  public String toString() {
    final JSONObject obj = toJson();
    // toJson returns null when the converter hits a JSONException. In that case the output falls
    // back to the AbstractKeyValue form.
    return obj == null ? super.toString() : obj.toString();
  }
}
