package com.inet.base.db.nosql.converter;

import com.inet.base.converter.TwoWayConverter;
import com.inet.base.db.nosql.NosqlDbObject;

/**
 * Converters use to convert data between {@link NosqlDbObject} and database objects.
 * 
 */
public interface NoSqlDbConverter<K, S extends NosqlDbObject<K>, T> extends TwoWayConverter<S, T>
{
}
