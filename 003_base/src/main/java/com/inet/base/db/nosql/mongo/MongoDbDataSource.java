/*
 * Hands out MongoDB connections from a GenericResourcePool whose resources are made by
 * MongoDbConnectionPoolableResourceFactory, and takes them back on release. Pool errors from
 * borrowing, returning or closing are rethrown as SqlException with a matching message key.
 */
package com.inet.base.db.nosql.mongo;

import com.inet.base.conf.Configuration;
import com.inet.base.db.AbstractDbDataSource;
import com.inet.base.db.DbConnection;
import com.inet.base.db.Messages;
import com.inet.base.db.SqlException;
import com.inet.base.pool.GenericResourcePool;
import com.inet.base.pool.PoolException;
import com.inet.base.pool.ResourcePool;
import com.mongodb.DB;

/**
 * Pooled {@link DbDataSource}
 */
public class MongoDbDataSource extends AbstractDbDataSource<DB>
{
    final static String                   CONNECTION_POOL_CFG = "connection.pool.cfg";

    private final ResourcePool<DbConnection<DB>> connectionPool;

    /**
     * Create with the given configuration, always create a new {@link GenericResourcePool}.
     * 
     * @param configuration the configuration.
     * @see GenericResourcePool
     */
    public MongoDbDataSource( Configuration configuration )
    {
        super( configuration );
        // Each data source gets its own factory and pool built from its configuration, and the
        // name constructor does the same.
        this.connectionPool = new GenericResourcePool<DbConnection<DB>>( new MongoDbConnectionPoolableResourceFactory(), getConfiguration() );
    }

    /**
     * Create with the given name.
     * 
     * @param name the given name
     */
    public MongoDbDataSource( String name )
    {
        super( name );
        this.connectionPool = new GenericResourcePool<DbConnection<DB>>( new MongoDbConnectionPoolableResourceFactory(), getConfiguration() );
    }

    /**
     * The cast assumes the connection came from this pool, whose factory only makes
     * MongoDbConnection instances.
     */
    @Override
    protected void authenticate( DbConnection<DB> connection, String user, String password ) throws SqlException.AuthenticationFailureException
    {
        ( (MongoDbConnection)connection ).authenticate( user, password );
    }

    @Override
    public void release( DbConnection<DB> db ) throws com.inet.base.db.SqlException
    {
        try
        {
            // The connection goes back to the pool rather than being closed.
            connectionPool.payback( db );
        }
        catch( PoolException e )
        {
            throw new SqlException( Messages.error_release_connection, e );
        }
    }

    @Override
    public DbConnection<DB> getConnection() throws com.inet.base.db.SqlException
    {
        try
        {
            return connectionPool.borrow();
        }
        catch( PoolException e )
        {
            // A PoolException from borrowing becomes an SqlException keyed error_connect_to_db.
            throw new SqlException( Messages.error_connect_to_db, e );
        }
    }

    @Override
    public void destroy() throws com.inet.base.db.SqlException
    {
        try
        {
            connectionPool.close();
        }
        catch( Exception e )
        {
            // Any failure while closing the pool is wrapped, not only a PoolException.
            throw new SqlException( Messages.error_destroy_datasource, e );
        }

    }

    @Override
    protected void finalize() throws Throwable
    {
        // The pool is closed on garbage collection, before the superclass finalizer runs.
        destroy();
        super.finalize();
    }

}
