/*
 * Contract for turning a typed value into its display string.
 */
package com.inet.base.msg;

public interface IFormatter<T> {

    public String format( T value );

}
