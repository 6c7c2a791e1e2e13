package com.inet.base.db.operator;

import com.inet.base.db.SqlException;

/**
 * Write contract: save returns the key of a new element, and update and delete act on one that
 * already exists.
 */
public interface DbWritableOperator<K, T> {
    /**
   * save a new element.
   * 
   * @param element the element
   * @return the id
   * @throws SqlException Sql error
   */
    K save(T element) throws SqlException;

    /**
   * Update an existing element.
   * 
   * @param element the element to update
   * @throws SqlException Sql error
   */
    void update(T element) throws SqlException;

    /**
   * Delete an existing element.
   * 
   * @param id the element id
   * @throws SqlException Sql error
   */
    void delete(K id) throws SqlException;
}
