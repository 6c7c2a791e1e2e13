/*
 * Pool factory for MongoDbConnection objects: setConfiguration turns the options JSON into driver
 * options shared by every connection it makes, activation resets a connection, destruction closes
 * its clients, and validation only checks the type.
 */
package com.inet.base.db.nosql.mongo;

import com.inet.base.conf.Configuration;
import com.inet.base.db.nosql.util.MongoDbUtils;
import com.inet.base.pool.AbstractPoolableResourceFactory;
import com.mongodb.MongoOptions;

import org.json.JSONObject;

/**
 * A {@link PoolableResourceFactory} which uses to create, validate, destroy and initialize the mongoDB connection pool.
 * 
 */
public class MongoDbConnectionPoolableResourceFactory extends AbstractPoolableResourceFactory
{
    private MongoOptions options;

    @Override
    public void setConfiguration( Configuration conf )
    {
        super.setConfiguration( conf );
        // This must run before makeObject, which passes these options to each new connection.
        this.options = MongoDbUtils.toMongoOptions( conf.getJsonObject( "options" ) );
    }

    @Override
    public JSONObject getConfig()
    {
        // Pool settings are read from the sub-object stored under CONNECTION_POOL_CFG.
        return getConfiguration().getJsonObject( MongoDbDataSource.CONNECTION_POOL_CFG );
    }

    public void activateObject( Object object ) throws Exception
    {
        if( object == null )
            return;
        if( MongoDbConnection.class.isAssignableFrom( object.getClass() ) )
            ( (MongoDbConnection)object ).reset();
    }

    public void destroyObject( Object object ) throws Exception
    {
        if( object == null )
            return;
        // Closing here shuts the clients of every thread that used this connection.
        if( MongoDbConnection.class.isAssignableFrom( object.getClass() ) )
            ( (MongoDbConnection)object ).close();
    }

    public Object makeObject( ) throws Exception
    {
        return new MongoDbConnection( getConfiguration(), options );
    }

    public void passivateObject( Object object ) throws Exception
    {
        // nothing to do.
    }

    public boolean validateObject( Object object )
    {
        // Any non-null MongoDbConnection passes, and no call reaches the server.
        if( object == null )
            return false;
        if( !MongoDbConnection.class.isAssignableFrom( object.getClass() ) )
            return false;
        return true;
    }

}
