/*
 * Declares factories for ErrorParam values from name, value and type strings, from a name with a
 * String, primitive, BigDecimal or Date value, or from another ErrorParam, a DOM Element or a
 * JSONObject.
 */
package com.inet.base.type;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;
import org.w3c.dom.Element;

public interface ErrorParamBuilder
{

    public ErrorParam build(String name, String value, String type);

    public ErrorParam build(String name, String value);

    /**
     * The typed overloads take the value as its Java type, while ErrorParam itself exposes value
     * and type only as strings.
     */
    public ErrorParam build(String name, byte value);

    public ErrorParam build(String name, short value);

    public ErrorParam build(String name, int value);

    public ErrorParam build(String name, long value);

    public ErrorParam build(String name, float value);

    public ErrorParam build(String name, double value);

    public ErrorParam build(String name, BigDecimal value);

    public ErrorParam build(String name, boolean value);

    public ErrorParam build(String name, char value);

    public ErrorParam build(String name, Date value);

    public ErrorParam build(ErrorParam param);

    public ErrorParam build(Element element);

    public ErrorParam build(JSONObject json);

}
