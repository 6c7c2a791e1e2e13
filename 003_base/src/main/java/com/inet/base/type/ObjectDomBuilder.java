/*
 * Declares factories for ObjectDom values from a name with an optional type, another ObjectDom, a
 * DOM Element or a JSONObject.
 */
package com.inet.base.type;

import org.json.JSONObject;
import org.w3c.dom.Element;

public interface ObjectDomBuilder
{

    public ObjectDom build(String name);

    public ObjectDom build(String name, String type);

    public ObjectDom build(ObjectDom object);

    public ObjectDom build(Element element);

    public ObjectDom build(JSONObject json);

}
