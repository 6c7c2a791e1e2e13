/*
 * Base MongoDB converter whose outbound direction is the object itself, so subclasses supply only
 * convertTo.
 */
package com.inet.base.db.nosql.mongo.converter;

import com.inet.base.db.nosql.converter.NoSqlDbConverter;
import com.inet.base.db.nosql.mongo.MongoDbObject;
import com.inet.base.exception.ConvertException;
import com.mongodb.DBObject;

/**
 * Converter for MongoDB.
 * 
 * @see MongoDbObject
 */
public abstract class MongoDbConverter<S extends MongoDbObject> implements NoSqlDbConverter<String, S, DBObject>
{
    @Override
    public final DBObject convertFrom( S object ) throws ConvertException
    {
        // No copy is made, because a MongoDbObject already is a DBObject.
        return object;
    }
}
