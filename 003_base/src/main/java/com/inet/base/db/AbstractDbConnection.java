package com.inet.base.db;

import com.inet.base.conf.Configuration;
import com.inet.base.conf.Configured;

/**
 * Base of the database connections: keeps the configuration of the data source, which also holds
 * the read-only flag.
 *
 * @param <T> the type of the database handle
 */
public abstract class AbstractDbConnection<T> extends Configured implements DbConnection<T> {
    /**
     * @param configuration the configuration of the data source
     */
    protected AbstractDbConnection(Configuration configuration) {
        super(configuration);
    }

    /**
     * Reads the flag that {@link #setReadOnly(boolean)} writes into the configuration.
     *
     * @return <code>true</code> if writes are refused on this connection
     */
    @Override
    public boolean isReadOnly() {
        return getConfiguration().getBoolean("readonly", false);
    }
}
