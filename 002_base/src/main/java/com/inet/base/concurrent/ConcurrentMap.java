package com.inet.base.concurrent;

import java.util.Map;

/**
 * A map with additional atomic putIfAbsent(), replace() and remove() operations.
 */
public interface ConcurrentMap extends Map {

    /**
     * Put the value only if no value is mapped to the key.
     */
    Object putIfAbsent( Object key, Object value );

    /**
     * Remove the entry only if the key is mapped to the given value.
     */
    boolean remove( Object key, Object value );

    /**
     * Replace the value only if the key is mapped to some value.
     */
    Object replace( Object key, Object value );

    /**
     * Replace the value only if the key is mapped to the given old value.
     */
    boolean replace( Object key, Object oldValue, Object newValue );

}
