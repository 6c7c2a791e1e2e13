package com.inet.base.db;

/**
 * A connection to a database.
 *
 * @param <T> the type of the database handle
 */
public interface DbConnection<T> {
    /**
     * @return the database handle of this connection
     */
    T get();

    /**
     * Marks this connection read-only or writable.
     *
     * @param readonly <code>true</code> for read-only
     */
    void setReadOnly(boolean readonly);

    /**
     * @return <code>true</code> if writes are refused on this connection
     */
    boolean isReadOnly();

    /**
     * Closes this connection.
     */
    void close();
}
