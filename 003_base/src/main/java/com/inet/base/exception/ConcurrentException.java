/*
 * Unchecked exception extending BaseRuntimeException; each constructor forwards its message and
 * cause unchanged to the superclass.
 */
package com.inet.base.exception;

public class ConcurrentException
  extends BaseRuntimeException
{
  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 4347637977879447027L;
  
  // constructors
  public ConcurrentException()
  {
    super();
  }
  
  public ConcurrentException(String message)
  {
    super(message);
  }
  
  public ConcurrentException(Throwable cause)
  {
    super(cause);
  }
  
  public ConcurrentException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
