/*
 * More specific EJBException that repeats the rollback annotation explicitly, so throwing it also
 * rolls back the transaction; each constructor forwards its arguments unchanged to the parent.
 */
package com.inet.base.ejb.exception;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = true)
public class EJBMException extends EJBException {

    private static final long serialVersionUID = -5549404054846966413L;

    public EJBMException() {
        super();
    }

    public EJBMException(String message) {
        super(message);
    }

    public EJBMException(Throwable cause) {
        super(cause);
    }

    public EJBMException(String message, Throwable cause) {
        super(message, cause);
    }

}
