package com.inet.base.db;

import com.inet.base.conf.Configuration;
import com.inet.base.conf.Configured;

/**
 * Base of the data sources: keeps the configuration and authenticates connections.
 *
 * @param <T> the type of the database handle
 */
public abstract class AbstractDbDataSource<T> extends Configured implements DbDataSource<T> {
    /**
     * @param configuration the configuration of this data source
     */
    protected AbstractDbDataSource(Configuration configuration) {
        super(configuration);
    }

    /**
     * @param name the location of the configuration resource of this data source
     */
    protected AbstractDbDataSource(String name) {
        this(createConfiguration(name));
    }

    /**
     * Gets a connection and authenticates it with the given credentials. On failure the
     * connection is released.
     *
     * @param user the user name
     * @param password the password
     * @return the authenticated connection
     * @throws SqlException if no connection can be obtained or the authentication fails
     */
    public DbConnection<T> getConnection(String user, String password) throws SqlException {
        DbConnection<T> connection = getConnection();
        try {
            authenticate(connection, user, password);
        } catch (RuntimeException e) {
            release(connection);
            throw e;
        }
        return connection;
    }

    /**
     * Authenticates the given connection.
     *
     * @param connection the connection of this data source
     * @param user the user name
     * @param password the password
     * @throws SqlException.AuthenticationFailureException if the credentials are refused
     */
    protected abstract void authenticate(DbConnection<T> connection, String user, String password)
            throws SqlException.AuthenticationFailureException;

    private static Configuration createConfiguration(String name) {
        Configuration configuration = new Configuration();
        configuration.addResource(name);
        return configuration;
    }
}
