package com.inet.base.hibernate.exception;

import com.inet.base.exception.BaseException;

/**
 * 
 * An exception to describe exceptions of hibernate
 * 
 */
public class HibernateException extends BaseException {

	/**
	 * Kept fixed so serialized instances stay readable as long as the class's fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = -1725872563811580524L;

	/**
	 * New instance
	 */
	public HibernateException() {

	}

	/**
	 * New instance
	 * 
	 * @param message
	 */
	public HibernateException(String message) {
		super(message);
	}

	/**
	 * New instance
	 * 
	 * @param cause
	 */
	public HibernateException(Throwable cause) {
		super(cause);
	}

	/**
	 * New instance
	 * 
	 * @param message
	 * @param cause
	 */
	public HibernateException(String message, Throwable cause) {
		super(message, cause);
	}

}
