/*
 * Read-only MongoDB operator that looks up a single document by primary key and converts it into
 * the entity type, borrowing and releasing a pooled connection around each call.
 */
package com.inet.base.db.nosql.mongo.operator;

import com.inet.base.db.DbConnection;
import com.inet.base.db.DbDataSource;
import com.inet.base.db.SqlException;
import com.inet.base.db.nosql.mongo.MongoDbObject;
import com.inet.base.db.nosql.mongo.converter.MongoDbConverter;
import com.inet.base.db.nosql.operator.NosqlDbReadOnlyOperator;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBObject;
import com.mongodb.MongoException;

/**
 * The read-only operator which uses for mongoDB
 */
public class MongoDbReadOnlyOperator<S extends MongoDbObject> extends AbstractMongoDbOperator<S> implements NosqlDbReadOnlyOperator<String, S, DBObject>
{
    /**
     * Construct with the given parameters.
     *
     * @param dataSource the datasource
     * @param converter  the converter.
     * @param collection the name of the collection.
     */
    public MongoDbReadOnlyOperator( DbDataSource<DB> dataSource, MongoDbConverter<S> converter, String collection )
    {
        super( dataSource, converter, collection );
    }

    @Override
    public S findById( String id ) throws SqlException
    {
        DbConnection<DB> conn = getConnection();
        try
        {
            // The string id is turned into an ObjectId and matched against the _id field.
            DBObject query = new BasicDBObject( MongoDbWritableOperator.ID_KEY, getId( id ) );
            DBObject obj = getCollection( conn ).findOne( query );
            // A missing document yields null instead of an exception.
            if( obj == null )
                return null;
            return converter.convertTo( obj );
        }
        catch( MongoException e )
        {
            throw createSqlException( "Could not load the database object with id {" + id + "}", "db.mongo.system_error", e );
        }
        finally
        {
            // This runs on every path, including a null result or an error, so the connection
            // always goes back to the data source.
            release( conn );
        }
    }

    /**
     * Every connection is accepted, so getConnection never rejects one here.
     */
    @Override
    protected void validate( DbConnection<DB> conn )
    {
        // do nothing
    }
}
