/*
 * Contract for objects that build a Hibernate Criteria, failing with EjbException.
 */
package com.inet.base.ejb.search;

import com.inet.base.ejb.exception.EjbException;

import org.hibernate.Criteria;

public interface Search
{
  public abstract Criteria createCriteria(boolean paramBoolean)
    throws EjbException;
}
