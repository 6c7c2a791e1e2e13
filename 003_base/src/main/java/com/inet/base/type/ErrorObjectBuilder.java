/*
 * Declares factories for ErrorObject values from an object name, another ErrorObject, a DOM
 * Element or a JSONObject.
 */
package com.inet.base.type;

import org.json.JSONObject;
import org.w3c.dom.Element;

public interface ErrorObjectBuilder
{

    public ErrorObject build(String objectName);

    public ErrorObject build(ErrorObject errorObject);

    public ErrorObject build(Element element);

    public ErrorObject build(JSONObject json);

}
