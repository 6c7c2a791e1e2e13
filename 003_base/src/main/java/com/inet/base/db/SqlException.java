package com.inet.base.db;

import com.inet.base.exception.BaseRuntimeException;

/**
 * The unchecked exception of the database layer. It may carry a code that names the failure.
 */
public class SqlException extends BaseRuntimeException {
    private static final long serialVersionUID = 1L;

    private String code;

    /**
     * @param message the message
     */
    public SqlException(String message) {
        super(message);
    }

    /**
     * @param message the message
     * @param cause the cause
     */
    public SqlException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @return the code of this failure, or <code>null</code>
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code of this failure
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Thrown when the database refuses the credentials.
     */
    public static class AuthenticationFailureException extends SqlException {
        private static final long serialVersionUID = 1L;

        /**
         * @param message the message
         */
        public AuthenticationFailureException(String message) {
            super(message);
        }
    }
}
