package com.inet.base.exception;

import java.io.IOException;

/**
 * Thrown when data does not match its checksum or a checksum cannot be computed.
 */
public class ChecksumException extends IOException {
    private static final long serialVersionUID = 1L;

    public ChecksumException(String message) {
        super(message);
    }

    public ChecksumException(String message, Throwable cause) {
        super(message, cause);
    }
}
