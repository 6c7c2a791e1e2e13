/*
 * Serializes a group into a DOM element or a JSON object, in the layout that GroupBuilderSupport
 * reads back. The output holds the group's name, its required, visible and readOnly flags, an
 * optional value and its fields. Each field renders itself through its own toElement or toJson.
 */
package com.inet.base.type.support;

import com.inet.base.type.AbstractGroup;
import com.inet.base.type.Field;
import com.inet.base.type.Group;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GroupSupport extends AbstractGroup implements Serializable {
  private static final long serialVersionUID = -6071951006191880223L;

  GroupSupport(String name, String value) {
    super(name, value);
  }

  GroupSupport(Group group) {
    super(group);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Element toElement(Document document) {
    // A null document gives null.
    if (document == null) {
      return null;
    }
    Element element = null;

    element = document.createElement("group");
    element.setAttribute("name", getName());
    element.setAttribute("required", String.valueOf(isRequired()));
    element.setAttribute("visible", String.valueOf(isVisible()));
    element.setAttribute("readOnly", String.valueOf(isReadOnly()));

    if (getValue() != null) {
      // Unlike FieldSupport, the group value is written as an attribute and not as text content.
      element.setAttribute("value", getValue());
    }

    // The "fields" container is always appended, even for a group with no fields. Null entries are
    // skipped.
    Element fieldsElement = document.createElement("fields");
    element.appendChild(fieldsElement);
    for (Field field : getFields()) {
      if (field != null) {
        fieldsElement.appendChild(field.toElement(document));
      }
    }

    return element;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public JSONObject toJson() {
    try {
      JSONObject object = new JSONObject();
      object
          .accumulate("name", getName())
          .accumulate("required", isRequired())
          .accumulate("visible", isVisible())
          .accumulate("readOnly", isReadOnly());

      if (getValue() != null) {
        object.accumulate("value", getValue());
      }

      JSONArray jarray = new JSONArray();
      for (Field field : getFields()) {
        if (field != null) {
          jarray.put(field.toJson());
        }
      }
      object.put("fields", jarray);

      return object;
    } catch (JSONException ex) {
      // On a JSONException this returns null instead of a partly filled object.
      return null;
    }
  }

}
