package com.inet.base.db.nosql;

import com.inet.base.db.DbObject;

/**
 * This interface described the basic behavior of Object from NOSQL database.
 */
public interface NosqlDbObject<K> extends DbObject<K>
{

}
