/*
 * Declares a named, typed field with a String value, mutable required, read-only, visible, valid
 * and unique flags, and an emptiness check. AbstractObjectDom matches fields by getName and copies
 * them through clone.
 */
package com.inet.base.type;

import com.inet.base.converter.Convertable;

public interface Field extends Convertable, Cloneable
{

    public String getName();

    public String getValue();

    public String getType();

    public boolean isRequired();

    public boolean isReadOnly();

    public boolean isVisible();

    public boolean isValid();

    public boolean isUnique();

    public boolean isEmpty();

    public void setValue(String value);

    public void setRequired(boolean required);

    public void setReadOnly(boolean readOnly);

    public void setVisible(boolean visible);

    public void setValid(boolean valid);

    public void setUnique(boolean unique);

    public Object clone() throws CloneNotSupportedException;

}
