package com.inet.base.db.operator;

/**
 * Base type of database operators
 * 
 * @param <K> the keytype
 * @param <T> the datatype
 */
public interface DbOperator<K, T> {
}
