/*
 * Checked exception built on BaseException; each constructor passes its message and cause straight
 * to the superclass without adding state.
 */
package com.inet.base.ejb.exception;

import com.inet.base.exception.BaseException;

public class EjbException
  extends BaseException
{
  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -371030325089916939L;
  
  // constructors
  public EjbException()
  {
    super();
  }
  
  public EjbException(String message)
  {
    super(message);
  }
  
  public EjbException(Throwable cause)
  {
    super(cause);
  }
  
  public EjbException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
