/*
 * Declares factories for Field values from name, value and type strings, from a name with a
 * String, primitive, array, BigDecimal or Date value, from a type string with any value and an
 * optional reflective generic type, or from another Field, a DOM Element or a JSONObject.
 */
package com.inet.base.type;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;
import org.w3c.dom.Element;

public interface FieldBuilder
{

    public Field build(String name, String value, String type);

    public Field build(String name, String value);

    public Field build(String name, byte value);

    public Field build(String name, short value);

    public Field build(String name, int value);

    public Field build(String name, long value);

    public Field build(String name, float value);

    public Field build(String name, double value);

    public Field build(String name, BigDecimal value);

    public Field build(String name, boolean value);

    public Field build(String name, char value);

    public Field build(String name, byte[] value);

    public Field build(String name, char[] value);

    public Field build(String name, Date value);

    /**
     * In both generic overloads the first String parameter is named type, whereas in the typed
     * overloads above it is named name.
     */
    public <T> Field build(String type, T value);

    public <T> Field build(String type, T value, java.lang.reflect.Type genericType);

    public Field build(Field field);

    public Field build(Element element);

    public Field build(JSONObject json);

}
