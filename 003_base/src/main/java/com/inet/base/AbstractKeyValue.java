package com.inet.base;

/**
 * A {@link KeyValue} that holds both parts; equal when key and value are equal.
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public abstract class AbstractKeyValue<K, V> implements KeyValue<K, V> {
    private final K key;
    private final V value;

    protected AbstractKeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public K getKey() {
        return key;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AbstractKeyValue<?, ?> other = (AbstractKeyValue<?, ?>) obj;
        return (key == null ? other.key == null : key.equals(other.key))
                && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        return 31 * (key == null ? 0 : key.hashCode()) + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
