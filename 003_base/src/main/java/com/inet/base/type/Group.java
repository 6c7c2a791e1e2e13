/*
 * Declares a named group with a String value, required, read-only and visible flags, and its own
 * list of Field entries with lookup by name, add, remove and clear. AbstractObjectDom keeps groups
 * beside its top-level fields and finds them case-insensitively by getName.
 */
package com.inet.base.type;

import com.inet.base.converter.Convertable;

import java.util.Collection;
import java.util.List;

public interface Group extends Cloneable, Convertable
{

    public String getName();

    public String getValue();

    public void setValue(String value);

    public boolean isRequired();

    public void setRequired(boolean required);

    public boolean isReadOnly();

    public void setReadOnly(boolean readOnly);

    public boolean isVisible();

    public void setVisible(boolean visible);

    public List<Field> getFields();

    public List<Field> getAllFields(String name);

    public Field getField(String name);

    public void add(Field field);

    public void addAll(Collection<Field> fields);

    public void remove(Field field);

    public void remove(String name);

    public void removeAll(Collection<Field> fields);

    public void clear();

    public Object clone() throws CloneNotSupportedException;

}
