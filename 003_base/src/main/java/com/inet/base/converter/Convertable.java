package com.inet.base.converter;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An object which knows how to be converted to {@link JSONObject} or {@link Element} objects.
 */
public interface Convertable {

  /**
   * Converts this object into an XML-Element representation.
   *
   * @param doc the document for creating new objects.
   * @return the XML representation of this object.
   */
  Element toElement(Document doc);

  /**
   * Converts this object into a JSON-Object representation.
   *
   * @return the JSON representation of this object.
   */
  JSONObject toJson();

}
