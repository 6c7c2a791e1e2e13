/*
 * Marker for No-SQL operators that combine a converter with save, update and delete by id.
 */
package com.inet.base.db.nosql.operator;

import com.inet.base.db.nosql.NosqlDbObject;
import com.inet.base.db.operator.DbWritableOperator;

public interface NosqlDbWriteableOperator<K, S extends NosqlDbObject<K>, T> extends NosqlDbOperator<K, S, T>, DbWritableOperator<K, S>
{

}
