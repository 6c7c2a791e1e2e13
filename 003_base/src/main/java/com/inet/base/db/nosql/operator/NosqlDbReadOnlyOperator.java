/*
 * Marker for No-SQL operators that pair a converter with lookup by id only.
 */
package com.inet.base.db.nosql.operator;

import com.inet.base.db.nosql.NosqlDbObject;
import com.inet.base.db.operator.DbReadOnlyOperator;

public interface NosqlDbReadOnlyOperator<K, S extends NosqlDbObject<K>, T> extends NosqlDbOperator<K, S, T>, DbReadOnlyOperator<K, S>
{

}
