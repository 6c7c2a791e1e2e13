package com.inet.base.db.nosql.mongo;

import com.inet.base.db.nosql.NosqlDbObject;
import com.inet.base.db.nosql.util.MongoDbUtils;
import com.inet.base.util.StringUtils;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.Map;

import org.bson.types.ObjectId;
import org.json.JSONObject;

/**
 * the basic object used by the mongoDB.
 * <p>
 * can use {@link #getId()} and {@link #setId(String)} to access the pk. The {@link #getId()} will use the
 * field <b>id</b> at the first time and will use <b>_id</b> if it does not existed. The {@link #setId(String)} will
 * set the <b>_id</b> field and fill <b>id</b> if it is not set yet.
 * </p>
 */
public abstract class MongoDbObject extends BasicDBObject implements NosqlDbObject<String>, DBObject
{
    private static final long serialVersionUID = 6224734025557167757L;

    protected MongoDbObject()
    {
        super();
    }

    /**
     * Copy Constructor
     * 
     * @param obj the object which need to be copied
     */
    protected MongoDbObject( DBObject obj )
    {
        // copy acceptable field
        String[] fields = getAcceptableFields();
        // getAcceptableFields() runs before subclass fields are initialised, so it must not depend
        // on them. With no field list every key is copied as is.
        if( fields == null || fields.length == 0 )
        {
            putAll( obj );
        }
        else
        {
            // With a field list only those keys are copied, and null values are dropped, so absent
            // fields stay absent.
            for( int i = 0; i < fields.length; i++ )
            {
                Object data = obj.get( fields[i] );
                // filter null data.
                if( data != null )
                    put( fields[i], data );
            }
        }
        // Unlike the Map and JSON constructors, this one does not call normalizeData.
        normalizeId();
    }

    /**
     * Create a {@link MongoDbObject} with the given object. only the {@link #getAcceptableFields()} will be inited.And
     * the pk fields <b>id</b> and <b>_id</b> will be automatic set. <br/>
     * <b>Note: </b>Subclass should implement this constructor to accept key/value pairs.
     * 
     * @param obj the given initial object.
     */
    protected MongoDbObject( Map<String, ?> obj )
    {
        // copy acceptable field
        String[] fields = getAcceptableFields();
        if( fields == null || fields.length == 0 )
        {
            putAll( obj );
        }
        else
        {
            for( int i = 0; i < fields.length; i++ )
            {
                Object data = obj.get( fields[i] );
                // filter null data.
                if( data != null )
                    put( fields[i], data );
            }
        }
        normalizeId();
        normalizeData();
    }

    /**
     * Use a {@link JSONObject} to initialize the {@link MongoDbObject}. only the {@link #getAcceptableFields()} will be
     * inited.And the pk fields <b>id</b> and <b>_id</b> will be automatic set. <br/>
     * <b>Note: </b>Subclass should implement this constructor to accept {@link JSONObject}.
     * 
     * @param obj the given json object
     */
    protected MongoDbObject( JSONObject obj )
    {
        // Field filtering is left to MongoDbUtils.convert.
        MongoDbUtils.convert( obj, this, getAcceptableFields() );
        normalizeId();
        normalizeData();
    }

    /**
     * Get the acceptable fields.
     * 
     * @return the acceptable fields.
     */
    protected abstract String[] getAcceptableFields();

    /**
     * get the primary keyed id of the current object.
     * <p>
     * The field <b>id</b> is preferred.
     * </p>
     * 
     * @return the pk value as string value.
     */
    @Override
    public String getId()
    {
        // A non-empty "id" wins, and an empty or missing one falls back to "_id".
        String _id = getString( "id" );
        if( !StringUtils.hasLength( _id ) )
            return this.get( "_id" ) == null ? null : this.get( "_id" ).toString();
        return _id;
    }

    /**
     * set the primary key <b>_id</b> of the current object. The field <b>id</b> is filled with the given value if it
     * is not set yet.
     * 
     * @param id the unique id.
     */
    public void setId( String id )
    {
        // just set the pk field.
        this.put( "_id", new ObjectId( id ) );
        // An existing "id" is kept even when it differs from the new "_id".
        normalizeId();
    }

    /**
     * get the <b>_id</b> value.
     * 
     * @return the {@link ObjectId} stored by the mongoDB.
     */
    public ObjectId getObjectId()
    {
        // The cast fails if "_id" holds anything other than an ObjectId.
        return (ObjectId)this.get( "_id" );
    }

    /**
     * synchronize the field <b>id</b> and field <b>_id</b>
     */
    public void normalizeId()
    {
        // When both keys exist, neither is changed. Example: {_id: ObjectId} gains "id" as that
        // ObjectId's hex string.
        Object pk = get( "_id" );
        if( pk != null )
        {
            // pk field is present: fill id if missing
            if( get( "id" ) == null )
                put( "id", pk.toString() );
            return;
        }
        // only id is present: derive the pk field from it
        Object id = get( "id" );
        if( id != null )
        {
            // "id" must be a valid ObjectId hex string, or the ObjectId constructor throws. With
            // neither key present, nothing changes.
            pk = new ObjectId( getString( "id" ) );
            put( "_id", pk );
            return;
        }
    }

    /**
     * subclasses can override this method to correct data fields. For example: the date fields. <br/>
     * 
     * <b>Note:</b> this method is invoked at the end of the {@link Map} and {@link JSONObject} constructors.
     */
    protected void normalizeData()
    {

    }
}
