/*
 * Declares factories for ErrorField values built from a code and ErrorType with an optional
 * description, from another ErrorField, from a DOM Element or from a JSONObject.
 */
package com.inet.base.type;

import org.json.JSONObject;
import org.w3c.dom.Element;

public interface ErrorFieldBuilder
{

    public ErrorField build(String code, ErrorType type);

    public ErrorField build(String code, ErrorType type, String description);

    public ErrorField build(ErrorField field);

    public ErrorField build(Element element);

    public ErrorField build(JSONObject json);

}
