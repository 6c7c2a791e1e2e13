package com.inet.base.exception;

/**
 * The unchecked exception of the library, the base of its unchecked exceptions.
 */
public class BaseRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public BaseRuntimeException() {
        super();
    }

    public BaseRuntimeException(String message) {
        super(message);
    }

    public BaseRuntimeException(Throwable cause) {
        super(cause);
    }

    public BaseRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
