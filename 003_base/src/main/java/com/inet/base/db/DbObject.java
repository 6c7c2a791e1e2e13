package com.inet.base.db;

/**
 * An object stored in a database, identified by its key.
 *
 * @param <K> the key type
 */
public interface DbObject<K> {
    /**
     * @return the key of this object
     */
    K getId();
}
