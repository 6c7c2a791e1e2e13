package com.inet.base.exception;

/**
 * Thrown when a value cannot be converted to the requested type.
 */
public class ConvertException extends BaseRuntimeException {
    private static final long serialVersionUID = 1L;

    public ConvertException(String message) {
        super(message);
    }
}
