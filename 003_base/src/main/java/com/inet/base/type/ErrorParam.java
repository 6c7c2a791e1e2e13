/*
 * Declares a cloneable, Convertable error parameter that exposes its name, value and type, each as
 * a String.
 */
package com.inet.base.type;

import com.inet.base.converter.Convertable;

public interface ErrorParam extends Cloneable, Convertable
{

    public String getName();

    public String getValue();

    public String getType();

    public Object clone() throws CloneNotSupportedException;

}
