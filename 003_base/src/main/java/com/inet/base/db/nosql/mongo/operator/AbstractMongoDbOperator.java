package com.inet.base.db.nosql.mongo.operator;

import com.inet.base.db.DbConnection;
import com.inet.base.db.DbDataSource;
import com.inet.base.db.SqlException;
import com.inet.base.db.nosql.converter.NoSqlDbConverter;
import com.inet.base.db.nosql.mongo.MongoDbObject;
import com.inet.base.db.nosql.mongo.converter.MongoDbConverter;
import com.inet.base.db.nosql.operator.NosqlDbOperator;
import com.inet.base.db.nosql.util.MongoDbUtils;
import com.inet.base.util.StringUtils;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoException;
import com.mongodb.gridfs.GridFS;

import org.bson.types.ObjectId;

/**
 * Basic Mongo Operator.
 * 
 * @see MongoDbObject
 * @see MongoDbConverter
 */
public abstract class AbstractMongoDbOperator<S extends MongoDbObject> implements NosqlDbOperator<String, S, DBObject>
{
    /**
     * Field name of the MongoDB primary key.
     */
    public final static String                   ID_KEY = "_id";

    private final DbDataSource<DB> dataSource;

    protected final MongoDbConverter<S>          converter;

    private final String                         collection;

    /**
     * Construct with the given parameters.
     * 
     * @param dataSource the datasource
     * @param converter the converter.
     * @param collection the name of the collection.
     */
    protected AbstractMongoDbOperator( DbDataSource<DB> dataSource, MongoDbConverter<S> converter, String collection )
    {
        this.dataSource = dataSource;
        this.converter = converter;
        this.collection = collection;
    }

    /**
     * Get the workable database connection.
     * 
     * @return a valid {@link DbConnection}
     * @throws SqlException when can not obtain a connection or the given connection is not
     *             valid.
     */
    protected DbConnection<DB> getConnection() throws SqlException
    {
        // Every operation borrows a connection here and must hand it back through release.
        DbConnection<DB> connection = dataSource.getConnection();
        try
        {
            // On validation failure the connection goes back to the pool before throwing, so
            // callers never hold an invalid one.
            validate( connection );
        }
        catch( SqlException e )
        {
            // connection not valid. release it.
            dataSource.release( connection );
            throw e;
        }
        catch( Exception e )
        {
            // connection not valid. release it.
            dataSource.release( connection );
            // Any other exception becomes a generic invalid-connection error, and the original
            // cause is not attached.
            throw createSqlException( "The connection is not valid.", "db.mongo.invalid_connection" );
        }
        return connection;
    }

    /**
     * Release the connection.
     * 
     * @param connection should resolved connection. in order to return it back.
     */
    protected void release( DbConnection<DB> connection ) throws SqlException
    {
        dataSource.release( connection );
    }

    /**
     * get the {@link DB} from the connection.
     * 
     * @param connection the required connection
     * @return the corresponding {@link DB}
     * @throws com.inet.base.db.SqlException when error occurred while resolve the DB from the connection.
     */
    protected DB getDb( DbConnection<DB> connection ) throws com.inet.base.db.SqlException
    {
        return connection.get();
    }

    /**
     * get the mongodb collection.
     * 
     * @param connection the given connection.
     * @return the corresponding collection from the {@link DB}
     */
    protected DBCollection getCollection( DbConnection<DB> connection ) throws com.inet.base.db.SqlException
    {
        try
        {
            // The collection name is fixed at construction. Driver errors are wrapped with key
            // db.mongo.invalid_collection_name.
            return connection.get().getCollection( collection );
        }
        catch( MongoException e )
        {
            throw createSqlException( "Could not obtains the DBCollection of the name {" + collection + "}", "db.mongo.invalid_collection_name", e );
        }
    }

    protected GridFS getGridFs( DbConnection<DB> connection, String bucket ) throws com.inet.base.db.SqlException
    {
        try
        {
            DB db = connection.get();
            // A null or empty bucket selects the driver's default bucket.
            if( StringUtils.hasLength( bucket ) )
                return new GridFS( db, bucket );
            // use default buckets.
            return new GridFS( db );
        }
        catch( MongoException e )
        {
            throw createSqlException( "Could not create the GridFS object of the given bucket {" + bucket + "}", "db.mongo.invalid_bucket_name", e );
        }
    }

    @Override
    public NoSqlDbConverter<String, S, DBObject> getConverter()
    {
        return converter;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Validation and extension methods.
    ////////////////////////////////////////////////////////////////////////////////////

    /**
     * Validate the connection is usable. or not.
     * 
     * @param connection the validation connection object.
     * @throws SqlException will thrown when the connection is not passed validation.
     */
    protected abstract void validate( DbConnection<DB> connection ) throws SqlException;

    ////////////////////////////////////////////////////////////////////////////////////
    // Internal methods.
    ////////////////////////////////////////////////////////////////////////////////////

    protected SqlException createSqlException( String message, String key, Throwable e )
    {
        // Both helpers delegate, so all operators build errors the same way.
        return MongoDbUtils.createSqlException( message, key, e );
    }

    protected SqlException createSqlException( String message, String key )
    {
        return MongoDbUtils.createSqlException( message, key );
    }

    protected ObjectId getId( String id )
    {
        // An invalid hex string throws IllegalArgumentException. That is not a MongoException, so
        // the callers' catch blocks let it pass unwrapped.
        return new ObjectId( id );
    }
}
