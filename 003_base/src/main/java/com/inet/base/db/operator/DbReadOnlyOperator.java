package com.inet.base.db.operator;

import com.inet.base.db.SqlException;

/**
 * Lookup-only contract that does not extend DbOperator, so the NoSQL variants combine the two.
 */
public interface DbReadOnlyOperator<K, T> {
    /**
   * find a element by id.
   * 
   * @param id the id
   * @return the element
   * @throws SqlException Sql error
   */
    T findById(K id) throws SqlException;
}
