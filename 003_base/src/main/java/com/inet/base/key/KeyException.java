package com.inet.base.key;

import com.inet.base.exception.BaseException;

/**
 * The Class KeyException.
 */
public class KeyException extends BaseException {
    
    // *******************************************************
    // Variables
    // *******************************************************
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 7143907554883635454L;
    
    // *******************************************************
    // Constructors
    // *******************************************************
    
    /**
     * Instantiates a new key exception.
     * 
     * @param message the message
     */
    public KeyException(String message) {
        // For key failures without an underlying exception.
        super(message);
    }
    
    /**
     * Instantiates a new key exception.
     * 
     * @param message the message
     * @param cause the cause
     */
    public KeyException(String message, Throwable cause) {
        // Keeps the underlying failure as the cause, as thrown by KeyFactory.from when a value
        // cannot become a valid key.
        super(message, cause);
    }
    
}
