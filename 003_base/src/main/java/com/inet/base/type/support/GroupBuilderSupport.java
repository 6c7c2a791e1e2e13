package com.inet.base.type.support;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.inet.base.type.FieldBuilder;
import com.inet.base.type.Group;
import com.inet.base.type.GroupBuilder;
import com.inet.base.util.Assert;
import com.inet.base.util.StringUtils;
import com.inet.base.util.TypeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class implements the builder for {@link Group}s.
 *
 * @see #build(String, String)
 * @see #build(Group)
 * @see #build(Element)
 * @see #build(JSONObject)
 *
 */
@Singleton
public class GroupBuilderSupport implements GroupBuilder {

  /**
   * The field builder.
   */
  private final FieldBuilder fieldBuilder;

  /**
   * The constructor, called by guice.
   *
   * @param fieldBuilder the field builder
   */
  @Inject
  public GroupBuilderSupport(FieldBuilder fieldBuilder) {
    // A null builder fails at construction instead of at the first build call.
    Assert.isNotNull(fieldBuilder, "The given field builder must not be null.");
    this.fieldBuilder = fieldBuilder;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Group build(String name, String value) {
    // No name check here, unlike build(Element) and build(JSONObject).
    return new GroupSupport(name, value);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Group build(Group group) {
    return new GroupSupport(group);
  }

  /**
   * This method creates a new {@link Group} from the given {@link Element}. The given
   * {@link Element} should be created with this implementation. The name of the {@link Element}
   * must be "group", sub {@link Element} with name "fields" are also supported. See the following
   * example:<br>
   *
   * <pre>
   * {@code
   * <group name="group_1">
   *   <fields>
   *     <field name="field_1"/>
   *     <field name="field_2"/>
   *   </fields>  
   * </group> 
   * }
   * </pre>
   *
   * {@inheritDoc}
   */
  @Override
  public Group build(Element element) {
    Assert.isNotNull(element, "The given element must not be null.");
    if (!"group".equals(element.getTagName())) {
      throw new IllegalArgumentException("The given element name {" + element.getTagName()
          + "} is not valid. It must be \"group\".");
    } else {
      // getAttributeNode separates a missing name from an empty one. Both are rejected below.
      Attr nameAttr = element.getAttributeNode("name");
      if (nameAttr != null && StringUtils.hasLength(nameAttr.getValue())) {
        String name = nameAttr.getValue();
        Attr valueAttr = element.getAttributeNode("value");
        // A missing "value" attribute gives a null value. DOM getAttribute would return ""
        // instead.
        String value = valueAttr == null ? null : valueAttr.getValue();
        Group group = new GroupSupport(name, value);
        // getAttribute returns "" for a missing attribute, so each flag is only set when the
        // attribute is present. FALSE or TRUE is passed as the default.
        String required = element.getAttribute("required");
        if (StringUtils.hasLength(required)) {
          group.setRequired(TypeUtils.toBoolean(required, Boolean.FALSE));
        }
        String visible = element.getAttribute("visible");
        if (StringUtils.hasLength(visible)) {
          group.setVisible(TypeUtils.toBoolean(visible, Boolean.TRUE));
        }
        String readOnly = element.getAttribute("readOnly");
        if (StringUtils.hasLength(readOnly)) {
          group.setReadOnly(TypeUtils.toBoolean(readOnly, Boolean.FALSE));
        }

        // Only direct "fields" children are scanned, and inside them only "field" elements. Text
        // nodes and other tags are skipped, and several "fields" elements all contribute.
        if (element.hasChildNodes()) {
          FieldBuilder fieldBuilder = getFieldBuilder();
          NodeList fieldsList = element.getChildNodes();
          for (int i = 0; i < fieldsList.getLength(); i++) {
            if (fieldsList.item(i) instanceof Element) {
              Element fieldsElement = (Element) fieldsList.item(i);
              if ("fields".equals(fieldsElement.getNodeName()) && fieldsElement.hasChildNodes()) {
                NodeList fieldList = fieldsElement.getChildNodes();
                for (int j = 0; j < fieldList.getLength(); j++) {
                  Node field = fieldList.item(j);
                  if (field instanceof Element && "field".equals(field.getNodeName())) {
                    // Each field element goes to the field builder, whose exceptions abort the
                    // whole group.
                    group.add(fieldBuilder.build((Element) field));
                  }
                }
              }
            }
          }
        }

        return group;
      } else {
        throw new IllegalArgumentException("The group must have a name.");
      }

    }
  }

  /**
   * This method creates a new {@link Group} from the given {@link JSONObject}. The given
   * {@link JSONObject} should be created with this implementation. See the following example:<br>
   *
   * <pre>
   * {@code 
   * {
   *   "name": "group_1",
   *   "fields": [
   *   {
   *     "name": "field_1"
   *   },
   *   {
   *     "type": "field_2"
   *   } 
   *   ]
   * }
   * }
   * </pre>
   *
   * {@inheritDoc}
   */
  @Override
  public Group build(JSONObject jobj) {
    Assert.isNotNull(jobj, "The given JSON object must not be null.");
    // A group without "name" is rejected before anything is read.
    if (jobj.has("name")) {
      try {
        String name = jobj.getString("name");
        String value = jobj.has("value") ? jobj.getString("value") : null;
        Group group = new GroupSupport(name, value);
        if (jobj.has("required")) {
          // A flag that cannot be read as boolean throws JSONException. The catch below rethrows
          // it as IllegalArgumentException.
          group.setRequired(jobj.getBoolean("required"));
        }
        if (jobj.has("visible")) {
          group.setVisible(jobj.getBoolean("visible"));
        }
        if (jobj.has("readOnly")) {
          group.setReadOnly(jobj.getBoolean("readOnly"));
        }
        if (jobj.has("fields")) {
          JSONArray fields = jobj.getJSONArray("fields");
          FieldBuilder fieldBuilder = getFieldBuilder();
          for (int i = 0; i < fields.length(); i++) {
            // Every array entry must be a JSON object. The first bad entry aborts the build.
            group.add(fieldBuilder.build(fields.getJSONObject(i)));
          }
        }

        return group;
      } catch (JSONException ex) {
        throw new IllegalArgumentException("Could not create Group from JSON {" + jobj + "}.", ex);
      }
    } else {
      throw new IllegalArgumentException("The group must have the name.");
    }
  }

  /**
   * This method returns the field builder. The field builder is needed for the {@link Group}.
   *
   * @return the field builder
   */
  protected FieldBuilder getFieldBuilder() {
    // Protected so subclasses can supply a different field builder.
    return fieldBuilder;
  }

}
