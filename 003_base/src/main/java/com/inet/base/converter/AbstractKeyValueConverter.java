package com.inet.base.converter;

import com.inet.base.KeyValue;
import com.inet.base.util.CompareUtils;
import com.inet.base.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Abstract implementation of the {@link KeyValueConverter} interface. Based on two
 * {@link StringTwoWayConverter}s it converts a KeyValue object into an XML/JSON object
 * representation and vice versa.<br/>
 * <br/>
 * The upper element is the key-value element. With the default names created by
 * {@link #create(StringTwoWayConverter, StringTwoWayConverter)} the name of the element is
 * <b>key-value</b>. In this element the key (<b>key</b>) and the value (<b>value</b>) element are
 * stored. Below is an example element:
 *
 * <pre>
 * &lt;key-value&gt;
 *   &lt;key&gt;myKey&lt;/key&gt;
 *   &lt;value&gt;myValue&lt;/value&gt;
 * &lt;/key-value>
 * </pre>
 *
 * For JSON there is an example object below:
 *
 * <pre>
 * {
 *   key: "myKey",
 *   value: "myValue"
 * }
 * </pre>
 */
public abstract class AbstractKeyValueConverter<K, V> implements KeyValueConverter<K, V> {

  private static final Logger LOG = LoggerFactory.getLogger(AbstractKeyValueConverter.class);

  private final StringTwoWayConverter<K> keyConverter;

  private final StringTwoWayConverter<V> valueConverter;

  protected AbstractKeyValueConverter(StringTwoWayConverter<K> keyConverter,
          StringTwoWayConverter<V> valueConverter) {
    this.keyConverter = keyConverter;
    this.valueConverter = valueConverter;
  }

  @Override
  public final StringTwoWayConverter<K> getKeyConverter() {
    return keyConverter;
  }

  @Override
  public StringTwoWayConverter<V> getValueConverter() {
    return valueConverter;
  }

  @Override
  public JSONObject toJson(KeyValueConvertable<K, V> keyValue) {
    if (keyValue == null) {
      return null;
    }

    try {
      JSONObject obj = new JSONObject();
      if (keyValue.getKey() != null) {
        // Keys or values that are null are left out instead of being written as JSON null. Since
        // the names differ, accumulate on a new object acts like put.
        obj.accumulate(getKeyName(), keyConverter.convertTo(keyValue.getKey()));
      }
      if (keyValue.getValue() != null) {
        obj.accumulate(getValueName(), valueConverter.convertTo(keyValue.getValue()));
      }
      return obj;
    } catch (JSONException e) {
      LOG.warn("Could not convert the KeyValue object to JSONObject.", e);
    }
    return null;
  }

  @Override
  public KeyValueConvertable<K, V> fromJson(JSONObject object) {
    if (object == null) {
      return null;
    }

    try {
      String key = null;
      String value = null;

      if (object.has(getKeyName())) {
        // Any JSONException from reading a member is caught below and turns the whole result into
        // null.
        key = object.getString(getKeyName());
      }

      if (object.has(getValueName())) {
        value = object.getString(getValueName());
      }

      // JSON needs both members, while fromXml accepts an element that holds only one of them.
      if (key == null || value == null) {
        return null;
      }

      // Only JSONException is caught here, so an exception from a converter's convertFrom reaches
      // the caller.
      return fromKeyValue(keyConverter.convertFrom(key), valueConverter.convertFrom(value));
    } catch (JSONException e) {
      LOG.warn("Could not convert the JSONObject to KeyValue object.", e);
    }

    return null;
  }

  @Override
  public Element toXml(Document document, KeyValueConvertable<K, V> keyValue) {
    if (document == null || keyValue == null) {
      return null;
    }

    Element element = document.createElement(getElementName());

    if (keyValue.getKey() != null) {
      Element subElement = document.createElement(getKeyName());
      subElement.setTextContent(keyConverter.convertTo(keyValue.getKey()));

      element.appendChild(subElement);
    }
    if (keyValue.getValue() != null) {
      Element subElement = document.createElement(getValueName());
      subElement.setTextContent(valueConverter.convertTo(keyValue.getValue()));

      element.appendChild(subElement);
    }

    return element;
  }

  @Override
  public KeyValueConvertable<K, V> fromXml(Element element) {
    // An element with a different tag name is not treated as a key-value pair.
    if (element == null || !CompareUtils.equals(getElementName(), element.getTagName())) {
      return null;
    }

    String key = null;
    String value = null;
    if (element.hasChildNodes()) {
      NodeList children = element.getChildNodes();
      for (int i = 0; i < children.getLength(); i++) {
        // Text and comment nodes between the tags are ignored. If a key or value tag occurs twice,
        // the last one wins.
        if (children.item(i) instanceof Element) {
          Element child = (Element)children.item(i);
          if (CompareUtils.equals(child.getTagName(), getKeyName())) {
            key = child.getTextContent();
          } else if (CompareUtils.equals(child.getTagName(), getValueName())) {
            value = child.getTextContent();
          }
        }
      }
    }

    // Null is returned only when both are missing or empty. If one side is missing, null is passed
    // to that converter's convertFrom.
    if (!StringUtils.isset(key) && !StringUtils.isset(value)) {
      return null;
    }

    return fromKeyValue(keyConverter.convertFrom(key), valueConverter.convertFrom(value));
  }

  @Override
  public KeyValueConvertable<K, V> fromKeyValue(KeyValue<K, V> keyValue) {
    return fromKeyValue(keyValue.getKey(), keyValue.getValue());
  }

  @Override
  public KeyValueConvertable<K, V> fromKeyValue(K key, V value) {
    // The result keeps a reference to this converter, so its toElement and toJson use the same
    // names and sub-converters.
    return new KeyValueConvertableSupport<>(key, value, this);
  }

  /**
   * Returns the element name of the key-value object.
   *
   * @return the element name.
   */
  protected abstract String getElementName();

  /**
   * Returns the element name of the key element.
   *
   * @return the element name.
   */
  protected abstract String getKeyName();

  /**
   * Returns the element name of the value element.
   *
   * @return the element name.
   */
  protected abstract String getValueName();

  /**
   * Creates a KeyValueConverter using the default setting for the node and object names
   *
   * @param keyConverter the converter for the key object.
   * @param valueConverter the converter for the value object.
   * @param <K> the type of the key.
   * @param <V> the type of the value.
   * @return the converter which was created.
   */
  public static <K, V> KeyValueConverter<K, V> create(StringTwoWayConverter<K> keyConverter,
          StringTwoWayConverter<V> valueConverter) {
    return new DefaultKeyValueConverter<>(keyConverter, valueConverter);
  }

  /**
   * Uses the names "key-value", "key" and "value", as shown in the class example.
   */
  private final static class DefaultKeyValueConverter<K, V>
          extends AbstractKeyValueConverter<K, V> {

    private DefaultKeyValueConverter(StringTwoWayConverter<K> keyConverter,
            StringTwoWayConverter<V> valueConverter) {
      super(keyConverter, valueConverter);
    }

    @Override
    protected String getElementName() {
      return "key-value";
    }

    @Override
    protected String getKeyName() {
      return "key";
    }

    @Override
    protected String getValueName() {
      return "value";
    }
  }
}
