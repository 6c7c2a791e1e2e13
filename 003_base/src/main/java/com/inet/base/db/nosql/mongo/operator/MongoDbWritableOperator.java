package com.inet.base.db.nosql.mongo.operator;

import com.inet.base.db.DbConnection;
import com.inet.base.db.DbDataSource;
import com.inet.base.db.SqlException;
import com.inet.base.db.nosql.mongo.MongoDbObject;
import com.inet.base.db.nosql.mongo.converter.MongoDbConverter;
import com.inet.base.db.nosql.operator.NosqlDbWriteableOperator;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoException;

/**
 * The writeable operator for MongoDB.
 */
public class MongoDbWritableOperator<S extends MongoDbObject> extends AbstractMongoDbOperator<S> implements NosqlDbWriteableOperator<String, S, DBObject>
{
    /**
     * Construct with the given parameters.
     *
     * @param dataSource the datasource
     * @param converter  the converter.
     * @param collection the name of the collection.
     */
    public MongoDbWritableOperator( DbDataSource<DB> dataSource, MongoDbConverter<S> converter, String collection )
    {
        super( dataSource, converter, collection );
    }

    @Override
    public void delete( String id ) throws SqlException
    {
        // The finally releases the connection even when the id is not a valid ObjectId.
        DbConnection<DB> conn = getConnection();
        try
        {
            DBObject query = new BasicDBObject( ID_KEY, getId( id ) );
            getCollection( conn ).remove( query );
        }
        catch( MongoException e )
        {
            throw createSqlException( "Could not delete database object with id: {" + id + "}", "db.mongo.system_error", e );
        }
        finally
        {
            release( conn );
        }
    }

    @Override
    public void update( S obj ) throws SqlException
    {
        DbConnection<DB> conn = getConnection();
        try
        {
            // The query must be built before removeUnUpdateFields strips "_id" from obj, or getId
            // would no longer have it.
            DBObject query = new BasicDBObject( ID_KEY, getId( obj.getId() ) );
            // This mutates the caller's object.
            removeUnUpdateFields( obj );
            // wrap with the set update.
            DBObject update = new BasicDBObject( "$set", obj );
            // $set changes only the fields present, and other stored fields stay untouched. With
            // upsert false and multi false, an unmatched id inserts nothing and at most one
            // document changes.
            getCollection( conn ).update( query, update, false, false );
        }
        catch( MongoException e )
        {
            throw createSqlException( "Could not update data object to databsae.", "db.mongo.system_error", e );
        }
        finally
        {
            release( conn );
        }
    }

    @Override
    public String save( S obj ) throws SqlException
    {
        DbConnection<DB> conn = getConnection();
        try
        {
            DBCollection coll = getCollection( conn );
            // Without "_id" this inserts and the driver assigns "_id" to obj. Otherwise the whole
            // stored document is replaced.
            coll.save( obj );
            // Copies a generated "_id" into "id" so getId returns it.
            obj.normalizeId();
            // index the collection for later search.
            index( coll );
            return obj.getId();
        }
        catch( MongoException e )
        {
            throw createSqlException( "Could not insert data object to database", "db.mongo.system_error", e );
        }
        finally
        {
            release( conn );
        }
    }

    @Override
    protected void validate( DbConnection<DB> conn ) throws SqlException
    {
        // Writes are refused on read-only connections. getConnection releases the connection when
        // this throws.
        if( conn.isReadOnly() )
            throw createSqlException( "Could not write data to database on the readonly connection.", "db.mongo.write_on_readonly_connection" );
    }

    /**
     * Subclasses override this to create indexes, and the default creates none.
     */
    protected void index( DBCollection collection )
    {
        // no index by default.
    }

    /**
     * remove un-updatable field.
     * 
     * @param obj the given object to be removed.
     */
    protected void removeUnUpdateFields( S obj )
    {
        obj.removeField( "_id" );
        obj.removeField( "_id" );
    }
}
