/*
 * Serializes an object into a DOM element or a JSON object, in the layout that
 * ObjectDomBuilderSupport reads back. The output holds the object's name, an optional type, its
 * fields and its groups. Each field and group renders itself through its own toElement or toJson.
 */
package com.inet.base.type.support;

import com.inet.base.type.AbstractObjectDom;
import com.inet.base.type.Field;
import com.inet.base.type.Group;
import com.inet.base.type.ObjectDom;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ObjectDomSupport extends AbstractObjectDom implements Serializable {
  private static final long serialVersionUID = 3881201795657463559L;

  ObjectDomSupport(String name) {
    super(name);
  }

  ObjectDomSupport(String name, String type) {
    super(name, type);
  }

  ObjectDomSupport(ObjectDom object) {
    super(object);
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

    Element element = document.createElement("object");
    element.setAttribute("name", getName());
    // With no type the attribute is omitted, and ObjectDomBuilderSupport then rebuilds the object
    // with the name-only constructor.
    if (getType() != null) {
      element.setAttribute("type", getType());
    }

    // The "fields" and "groups" containers are always appended, even when empty. Null entries are
    // skipped.
    Element fieldsElement = document.createElement("fields");
    element.appendChild(fieldsElement);
    for (Field field : getFields()) {
      if (field != null) {
        fieldsElement.appendChild(field.toElement(document));
      }
    }

    Element groupsElement = document.createElement("groups");
    element.appendChild(groupsElement);
    for (Group group : getGroups()) {
      if (group != null) {
        groupsElement.appendChild(group.toElement(document));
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
      object.accumulate("name", getName());
      // A null type leaves out the "type" key. The JSON builder then passes null as the type.
      if (getType() != null) {
        object.accumulate("type", getType());
      }

      JSONArray jfield = new JSONArray();
      for (Field field : getFields()) {
        if (field != null) {
          jfield.put(field.toJson());
        }
      }
      object.put("fields", jfield);

      JSONArray jgroup = new JSONArray();
      for (Group group : getGroups()) {
        if (group != null) {
          jgroup.put(group.toJson());
        }
      }
      object.put("groups", jgroup);

      return object;
    } catch (JSONException ex) {
      // On a JSONException this returns null instead of a partial object.
      return null;
    }
  }

}
