package com.inet.base.converter;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Abstract implementation of the {@link Convertable} interface. It provides the functionality to
 * create the XML element at first.
 */
public abstract class AbstractConvertable implements Convertable {

  /** {@inheritDoc} */
  @Override
  public final Element toElement(Document doc) {
    // Attributes go on the root before any child is appended, so buildAttributes sees an empty
    // element and must not rely on children.
    final Element root = doc.createElement(getTagName());
    buildAttributes(root);

    for (Element child : buildChildren(doc)) {
      // Entries of the list may be null; they are skipped, so a subclass can leave an optional
      // child out by returning null in its place.
      if (child != null) {
        root.appendChild(child);
      }
    }

    return root;
  }

  /**
   * Returns the tag name of the root tag.
   *
   * @return the root tag.
   */
  protected abstract String getTagName();

  /**
   * Adds attributes to the specified root element.
   *
   * @param root the root element.
   */
  protected abstract void buildAttributes(Element root);

  /**
   * Creates and returns a list of child elements.
   *
   * @param doc the document.
   * @return the list of children.
   */
  protected List<Element> buildChildren(Document doc) {
    return Collections.emptyList();
  }

  /** {@inheritDoc} */
  @Override
  public final JSONObject toJson() {
    try {
      JSONObject obj = new JSONObject();
      buildAttributes(obj);
      buildChildren(obj);

      return obj;
    } catch (JSONException e) {
      // A JSONException from either build step discards the whole object, so callers get null,
      // never a partly filled one.
      return null;
    }
  }

  /**
   * Adds attributes to the specified root object.
   *
   * @param obj the object to add attributes.
   * @throws JSONException if an attribute could not be added.
   */
  protected abstract void buildAttributes(JSONObject obj) throws JSONException;

  /**
   * Builds additional content.
   *
   * @param obj the object to add the attributes.
   * @throws JSONException if an attribute could not be added.
   */
  protected void buildChildren(JSONObject obj) throws JSONException {
  }
}
