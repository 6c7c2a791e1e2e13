package com.inet.base;

/**
 * A key with its value.
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public interface KeyValue<K, V> {
    /**
     * @return the key
     */
    K getKey();

    /**
     * @return the value
     */
    V getValue();
}
