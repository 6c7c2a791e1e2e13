/*
 * Declares factories for Group values from a name and value, another Group, a DOM Element or a
 * JSONObject.
 */
package com.inet.base.type;

import org.json.JSONObject;
import org.w3c.dom.Element;

public interface GroupBuilder
{

    public Group build(String name, String value);

    public Group build(Group group);

    public Group build(Element element);

    public Group build(JSONObject json);

}
