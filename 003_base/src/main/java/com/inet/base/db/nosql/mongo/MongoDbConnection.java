/*
 * Gives each thread its own lazily created Mongo client and records all of them in a shared set.
 * get() reuses the calling thread's client while it is still in that set; otherwise it connects
 * with the configured host, port and dbname and registers the new client. close() shuts down every
 * registered client, so any thread that later calls get() reconnects.
 */
package com.inet.base.db.nosql.mongo;

import com.inet.base.conf.Configuration;
import com.inet.base.db.AbstractDbConnection;
import com.inet.base.db.Messages;
import com.inet.base.db.SqlException;
import com.inet.base.util.StringUtils;
import com.mongodb.DB;
import com.mongodb.Mongo;
import com.mongodb.MongoOptions;
import com.mongodb.ServerAddress;

import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A database connection for MongoDB.
 */
public class MongoDbConnection extends AbstractDbConnection<DB>
{
    /**
     * Each thread gets its own Mongo client. get() creates it lazily, and close() closes the
     * clients of all threads.
     */
    private final ThreadLocal<Mongo>   mongdb;

    /**
     * This set holds the live clients of all threads, and its concurrent backing map lets close()
     * remove entries while other threads add them.
     */
    private final Set<Mongo>           clients = Collections.newSetFromMap( new ConcurrentHashMap<Mongo, Boolean>() );

    private final MongoOptions         options;

    MongoDbConnection( Configuration configuration, MongoOptions options )
    {
        super( configuration );
        this.options = options;
        mongdb = new ThreadLocal<Mongo>();
    }

    boolean isAuthenticated()
    {
        // Only the calling thread's client is checked, because get() resolves the client per
        // thread.
        return get().isAuthenticated();
    }

    void authenticate( String user, String password ) throws SqlException.AuthenticationFailureException
    {
        if( !isAuthenticated() )
        {
            // The driver receives the password as a char array, and a false result becomes an
            // AuthenticationFailureException whose message masks the password.
            if( !get().authenticate( user, password.toCharArray() ) )
                throw new SqlException.AuthenticationFailureException( MessageFormat.format( Messages.invalid_username_and_password, user, "******" ) );
            // Once the current thread's client is authenticated, later calls on it skip authentication.
        }
    }

    @Override
    public DB get()
    {
        Mongo mg = mongdb.get();
        // A client is reused only while it is still registered, so a thread whose client was
        // removed by close() connects anew instead of using a closed client.
        if( mg == null || !clients.contains( mg ) )
        {
            mg = connect( getConfiguration() );
            mongdb.set( mg );
            clients.add( mg );
        }
        DB db = mg.getDB( getConfiguration().get( "dbname" ) );
        // Read-only is applied to every DB handle returned, so handles from newly created clients
        // get it too.
        if( isReadOnly() )
            db.setReadOnly( true );
        return db;
    }

    @Override
    public void setReadOnly( boolean readonly )
    {
        get().setReadOnly( readonly );
        getConfiguration().setBoolean( "readonly", readonly );
    }

    /**
     * connect to the MongoDB given the configuration.
     * 
     * @param configuration the configuration
     * @return a connected {@link Mongo}.
     */
    protected Mongo connect( Configuration configuration ) throws SqlException
    {
        String host = configuration.get( "host", ServerAddress.defaultHost() );
        int port = configuration.getInt( "port", ServerAddress.defaultPort() );
        String dbName = configuration.get( "dbname" );
        // A missing or empty dbname fails here, before any client is created.
        if( !StringUtils.hasLength( dbName ) )
            throw new SqlException( MessageFormat.format( Messages.invalid_dbname, dbName ) );
        try
        {
            ServerAddress serverAddress = new ServerAddress( host, port );
            return options == null ? new Mongo( serverAddress ) : new Mongo( serverAddress, options );
        }
        catch( UnknownHostException e )
        {
            throw new SqlException( MessageFormat.format( Messages.error_connect_to_server, host ), e );
        }
    }

    @Override
    public void close()
    {
        // The clients opened by all threads are closed.
        for( Mongo mg : clients )
        {
            mg.close();
            clients.remove( mg );
        }
        mongdb.remove();
    }

    void reset()
    {
        // nothing to do.
    }
}
