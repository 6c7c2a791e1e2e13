package com.inet.base.msg;

/**
 * A formatter is used for formatting object to string. The notation and
 * formatting mode is determined by the implementing object.
 * 
 * @param <T> the object class type to format
 */
public interface Formatter<T> {

    /**
     * Format the given object in string.
     * <p>
     * The implementation should make sure that this method is thread safe and
     * on every call a new formatted string of the given object is returned.
     * </p>
     *
     * @param objectToFormat the object that should be formatted
     * @return the formatted string of the given object
     */
    String format( final T objectToFormat );
}
