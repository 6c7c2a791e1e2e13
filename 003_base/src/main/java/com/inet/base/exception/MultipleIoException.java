/*
 * Folds a list of IOExceptions into one: createIoException returns null for a null or empty list,
 * the sole element for a one-entry list, and otherwise this wrapper, whose message counts the
 * entries and which keeps the list reference as given.
 */
package com.inet.base.exception;

import java.io.IOException;
import java.util.List;

public class MultipleIoException
  extends IOException
{
  private static final long serialVersionUID = 1522426809995484324L;
  private final List<IOException> exceptions;
  
  private MultipleIoException(List<IOException> exceptions)
  {
    super("There are {" + exceptions.size() + "} IOException objects.");
    this.exceptions = exceptions;
  }
  
  public List<IOException> getExceptions()
  {
    return this.exceptions;
  }
  
  public static IOException createIoException(List<IOException> exceptions)
  {
    IOException e = null;
    if (exceptions != null) {
      if (exceptions.isEmpty()) {
        e = null;
      } else if (exceptions.size() == 1) {
        e = exceptions.get(0);
      } else {
        e = new MultipleIoException(exceptions);
      }
    }
    return e;
  }
}
