package com.inet.base.db.nosql.operator;

import com.inet.base.db.nosql.NosqlDbObject;
import com.inet.base.db.nosql.converter.NoSqlDbConverter;
import com.inet.base.db.operator.DbOperator;

/**
 * Adds a store-specific converter to the operator; T is used only as the converter's third type
 * parameter.
 */
public interface NosqlDbOperator<K, S extends NosqlDbObject<K>, T> extends DbOperator<K, S>
{
  /**
   * returns the No-SQL database specific converter
   *
   * @return the converter
   */
  public NoSqlDbConverter<K, S, T> getConverter();
}
