/*
 * Application exception for EJB code; because of @ApplicationException(rollback = true), the
 * container hands it to the caller unwrapped and rolls back the current transaction.
 */
package com.inet.base.ejb.exception;

import com.inet.base.exception.BaseException;

import javax.ejb.ApplicationException;

/**
 * 项目中的EJB异常类。该类继承了BaseException。
 */
@ApplicationException(rollback = true)
public class EJBException extends BaseException {

    private static final long serialVersionUID = -371030325089916939L;

    public EJBException() {

    }

    public EJBException(String message) {
        super(message);
    }

    public EJBException(Throwable cause) {
        super(cause);
    }

    /**
     * Keeps both the message and the underlying cause, so the original stack trace survives the
     * rollback.
     */
    public EJBException(String message, Throwable cause) {
        super(message, cause);
    }
}
