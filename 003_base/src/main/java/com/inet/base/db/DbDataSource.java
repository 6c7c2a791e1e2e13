package com.inet.base.db;

/**
 * A source of database connections.
 *
 * @param <T> the type of the database handle
 */
public interface DbDataSource<T> {
    /**
     * @return a connection, to be given back with {@link #release(DbConnection)}
     * @throws SqlException if no connection can be obtained
     */
    DbConnection<T> getConnection() throws SqlException;

    /**
     * Gives a connection back.
     *
     * @param connection the connection from {@link #getConnection()}
     * @throws SqlException if the connection cannot be given back
     */
    void release(DbConnection<T> connection) throws SqlException;

    /**
     * Closes this data source and its connections.
     *
     * @throws SqlException if closing fails
     */
    void destroy() throws SqlException;
}
