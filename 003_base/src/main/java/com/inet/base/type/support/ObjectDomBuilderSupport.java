package com.inet.base.type.support;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.inet.base.type.FieldBuilder;
import com.inet.base.type.GroupBuilder;
import com.inet.base.type.ObjectDom;
import com.inet.base.type.ObjectDomBuilder;
import com.inet.base.util.Assert;
import com.inet.base.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class implements the builder for {@link ObjectDom}s.
 *
 * @see #build(String)
 * @see #build(String, String)
 * @see #build(ObjectDom)
 * @see #build(Element)
 * @see #build(JSONObject)
 *
 */
@Singleton
public class ObjectDomBuilderSupport implements ObjectDomBuilder {

  /**
   * The groupBuilder. The groupBuilder is needed for ObjectDom.
   */
  private GroupBuilder groupBuilder;

  /**
   * The fieldBuilder. The fieldBuilder is needed for ObjectDom.
   */
  private FieldBuilder fieldBuilder;

  /**
   * The constructor, called by guice.
   *
   * @param groupBuilder The groupBuilder
   * @param fieldBuilder The fieldBuilder
   */
  @Inject
  public ObjectDomBuilderSupport(GroupBuilder groupBuilder,
      FieldBuilder fieldBuilder) {
    // Both builders are required, since build(Element) and build(JSONObject) delegate nested
    // fields and groups to them.
    Assert.isNotNull(groupBuilder, "The given group builder must not be null.");
    Assert.isNotNull(fieldBuilder, "The given field builder must not be null.");
    this.groupBuilder = groupBuilder;
    this.fieldBuilder = fieldBuilder;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ObjectDom build(String name) {
    // No name check here. Only build(Element) and build(JSONObject) reject a missing name.
    return new ObjectDomSupport(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ObjectDom build(String name, String type) {
    return new ObjectDomSupport(name, type);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ObjectDom build(ObjectDom object) {
    return new ObjectDomSupport(object);
  }

  /**
   * This method creates a new {@link ObjectDom} from the given {@link Element}. The given
   * {@link Element} should be created with this implementation. The name of the {@link Element}
   * must be "object", sub {@link Element} with name "fields" and "groups" are also supported. In
   * the "fields" and "groups" element, 'field' and 'group' elements are expected. See the following
   * example:<br>
   *
   * <pre>
   * {@code
   * <object name="object_1">
   *   <fields>
   *     <field name="field_1"/>
   *     <field name="field_2"/>
   *   </fields>
   *   <groups>
   *     <group name="group_1">
   *       <fields>
   *         <field name="field_1"/>
   *         <field name="field_2"/>
   *       </fields>
   *     </group>
   *   </groups>  
   * </object> 
   * }
   * </pre>
   *
   * {@inheritDoc}
   */
  @Override
  public ObjectDom build(Element element) {
    Assert.isNotNull(element, "The given element must not be null.");
    if (!"object".equals(element.getTagName())) {
      throw new IllegalArgumentException("The element name {" + element.getTagName()
          + "} is not valid. It must be \"object\".");
    } else {
      ObjectDom object = null;
      Attr nameAttr = element.getAttributeNode("name");
      // A missing or empty name attribute is rejected, and that ends up in the exception below.
      if (nameAttr != null && StringUtils.hasLength(nameAttr.getValue())) {
        String name = nameAttr.getValue();
        Attr typeAttr = element.getAttributeNode("type");
        // Without a "type" attribute the one-argument constructor is used. An empty "type"
        // attribute passes "" as the type.
        if (typeAttr == null) {
          object = new ObjectDomSupport(name);
        } else {
          object = new ObjectDomSupport(name, typeAttr.getValue());
        }

        // Only direct children named "fields" or "groups" are read, and other elements are
        // ignored. Repeated containers all add to the same object.
        if (element.hasChildNodes()) {
          NodeList subList = element.getChildNodes();
          FieldBuilder fieldBuilder = getFieldBuilder();
          GroupBuilder groupBuilder = getGroupBuilder();
          for (int i = 0; i < subList.getLength(); i++) {
            if (subList.item(i) instanceof Element) {
              Element subElement = (Element) subList.item(i);
              if ("fields".equals(subElement.getNodeName()) && subElement.hasChildNodes()) {
                NodeList fieldList = subElement.getChildNodes();
                for (int j = 0; j < fieldList.getLength(); j++) {
                  Node field = fieldList.item(j);
                  if (field instanceof Element && "field".equals(field.getNodeName())) {
                    object.addField(fieldBuilder.build((Element) field));
                  }
                }
              } else if ("groups".equals(subElement.getNodeName()) && subElement.hasChildNodes()) {
                NodeList groupList = subElement.getChildNodes();
                for (int j = 0; j < groupList.getLength(); j++) {
                  Node group = groupList.item(j);
                  if (group instanceof Element && "group".equals(group.getNodeName())) {
                    // The group builder checks tag and name itself. Its IllegalArgumentException
                    // aborts the whole object.
                    object.addGroup(groupBuilder.build((Element) group));
                  }
                }
              }
            }
          }
        }

      } else {
        throw new IllegalArgumentException("The object must have a name.");
      }
      // object is never null here, because the branch without a name throws.
      return object;
    }
  }

  /**
   * This method creates a new {@link ObjectDom} from the given {@link JSONObject}. The given
   * {@link JSONObject} should be created with this implementation. See the following example:<br>
   *
   * <pre>
   * {@code 
   * {
   *   "name": "object_1",
   *   "fields": [
   *     {
   *       "name": "field_1"
   *     },
   *     {
   *       "type": "field_2"
   *     }
   *   ],
   *   "groups": [
   *     {
   *       "name": "group_1",
   *       "fields": [
   *         {
   *            "name": "field_3"
   *         },
   *         {
   *            "type": "field_4"
   *         }
   *       ]
   *     }
   *   ]
   * }
   * }
   * </pre>
   *
   * {@inheritDoc}
   */
  @Override
  public ObjectDom build(JSONObject jobj) {
    Assert.isNotNull(jobj, "The given JSON object must not be null.");
    if (jobj.has("name")) {
      try {
        String name = jobj.getString("name");
        // A missing "type" passes null to the two-argument constructor. build(Element) uses the
        // one-argument constructor in that case.
        String type = jobj.has("type") ? jobj.getString("type") : null;
        ObjectDom object = new ObjectDomSupport(name, type);

        if (jobj.has("fields")) {
          JSONArray fields = jobj.getJSONArray("fields");
          FieldBuilder fieldBuilder = getFieldBuilder();
          for (int i = 0; i < fields.length(); i++) {
            // Every "fields" entry must be a JSON object. The first bad entry ends in
            // IllegalArgumentException.
            object.addField(fieldBuilder.build(fields.getJSONObject(i)));
          }
        }

        if (jobj.has("groups")) {
          JSONArray groups = jobj.getJSONArray("groups");
          GroupBuilder groupBuilder = getGroupBuilder();
          for (int i = 0; i < groups.length(); i++) {
            // Nested group errors come back as IllegalArgumentException and are not caught here.
            // Only JSONException from this level is wrapped.
            object.addGroup(groupBuilder.build(groups.getJSONObject(i)));
          }
        }

        return object;
      } catch (JSONException ex) {
        throw new IllegalArgumentException("Could not create object from JSON {" + jobj + "}.", ex);
      }
    } else {
      throw new IllegalArgumentException("The object must have a name.");
    }
  }

  /**
   * This method returns the field builder. The field builder is needed for the {@link ObjectDom}.
   *
   * @return the field builder
   */
  protected FieldBuilder getFieldBuilder() {
    // Protected so subclasses can supply a different field builder.
    return fieldBuilder;
  }

  /**
   * This method returns the group builder. The group builder is needed for the {@link ObjectDom}.
   *
   * @return the group builder
   */
  protected GroupBuilder getGroupBuilder() {
    // Protected so subclasses can supply a different group builder.
    return groupBuilder;
  }
}
