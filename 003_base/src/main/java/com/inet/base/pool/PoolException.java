package com.inet.base.pool;

import com.inet.base.exception.BaseException;

/**
 * The exception while working with the pool. The exception is 'shipped' by the
 * depending underlying pool framework, so the received root exception messages
 * is not guarantee not stable and may change depending on the pool
 * source.
 */
public abstract class PoolException extends BaseException {
	/**
	 * The unique id.
	 */
	private static final long serialVersionUID = -5893858203546593183L;

	/**
	 * The constructor with no root exception.
	 *
	 * @param msg
	 *            the message
	 */
	protected PoolException(final String msg) {
		// msg is passed on unchanged. The nested subclasses pass a message key here, not display
		// text.
		super(msg);
	}

	/**
	 * The constructor with a root exception.
	 *
	 * @param msg
	 *            the message
	 * @param t
	 *            the root cause
	 */
	protected PoolException(final String msg, final Throwable t) {
		// Used by every nested subclass, with a fixed message key and the wrapped cause.
		super(msg, t);
	}

	/**
	 * Thrown if an error happened while getting the object out of the pool.
	 */
	public final static class BorrowException extends PoolException { // NOSONAR standard exceptions
		/**
		 * The unique identifier.
		 */
		private static final long serialVersionUID = 8749940615963395420L;

		/**
		 * JSON message file key to translate the message entry.
		 */
		private static final String MSG = "com.inet.base.pool.borrow";

		/**
		 * Creates a wrapper with the given cause.
		 *
		 * @param t
		 *            the root cause.
		 */
		public BorrowException(final Throwable t) {
			// The message is always the borrow key, and the details live in the cause only.
			super(MSG, t);
		}
	}

	/**
	 * Thrown if an error happened while returning the object to the pool.
	 */
	public final static class PayBackException extends PoolException { // NOSONAR
		// standard
		// exceptions
		/**
		 * The unique identifier.
		 */
		private static final long serialVersionUID = -4999441425741174025L;

		/**
		 * JSON message file key to translate the message entry.
		 */
		private static final String MSG = "com.inet.base.pool.payback";

		/**
		 * Creates a wrapper with the given cause.
		 *
		 * @param t
		 *            the root cause.
		 */
		public PayBackException(final Throwable t) {
			// The message is always the payback key, and the cause carries the actual failure.
			super(MSG, t);
		}
	}

	/**
	 * Thrown if an error happened while activate an pool element.
	 */
	public static final class ActivateException extends PoolException { // NOSONAR
		// standard
		// exceptions
		/**
		 * The unique identifier.
		 */
		private static final long serialVersionUID = -4292388067974128258L;

		/**
		 * JSON message file key to translate the message entry.
		 */
		private static final String MSG = "com.inet.base.pool.activate";

		/**
		 * Creates a wrapper with the given cause.
		 *
		 * @param t
		 *            the root cause
		 */
		public ActivateException(final Throwable t) {
			// Carries the activate key, so callers can tell activation failures apart by type.
			super(MSG, t);
		}
	}

	/**
	 * Thrown if an error happened while passivate an pool element.
	 */
	public static final class PassivateException extends PoolException { // NOSONAR
		// standard
		// exceptions
		/**
		 * The unique identifier.
		 */
		private static final long serialVersionUID = -576298403161586055L;

		/**
		 * JSON message file key to translate the message entry.
		 */
		private static final String MSG = "com.inet.base.pool.passivate";

		/**
		 * Creates a wrapper with the given cause.
		 *
		 * @param t
		 *            the root cause
		 */
		public PassivateException(final Throwable t) {
			// Carries the passivate key, and the cause holds the underlying error.
			super(MSG, t);
		}
	}

	/**
	 * Thrown if an error happened while validate an pool element.
	 */
	public static final class ValidateException extends PoolException { // NOSONAR
		// standard
		// exceptions
		/**
		 * The unique identifier.
		 */
		private static final long serialVersionUID = 4286832613488284148L;

		/**
		 * JSON message file key to translate the message entry.
		 */
		private static final String MSG = "com.inet.base.pool.validate";

		/**
		 * Creates a wrapper with the given cause.
		 *
		 * @param t
		 *            the root cause
		 */
		public ValidateException(final Throwable t) {
			// Carries the validate key, and the cause holds the underlying error.
			super(MSG, t);
		}
	}

	/**
	 * Thrown if an error happened while destroy an pool element.
	 */
	public static final class DestroyException extends PoolException { // NOSONAR
		// standard
		// exceptions
		/**
		 * The unique identifier.
		 */
		private static final long serialVersionUID = -5695891525877662197L;

		/**
		 * JSON message file key to translate the message entry.
		 */
		private static final String MSG = "com.inet.base.pool.destroy";

		/**
		 * Creates a wrapper with the given cause.
		 *
		 * @param t
		 *            the root cause
		 */
		public DestroyException(final Throwable t) {
			// Carries the destroy key, and the cause holds the underlying error.
			super(MSG, t);
		}
	}

	/**
	 * Thrown if an error happened while create an pool element.
	 */
	public static final class CreationException extends PoolException { // NOSONAR
		// standard
		// exceptions
		/**
		 * The unique identifier.
		 */
		private static final long serialVersionUID = 6797400492559816101L;

		/**
		 * JSON message file key to translate the message entry.
		 */
		private static final String MSG = "com.inet.base.pool.creation";

		/**
		 * Creates a wrapper with the given cause.
		 *
		 * @param t
		 *            the root cause
		 */
		public CreationException(final Throwable t) {
			// Carries the creation key, and the cause holds the underlying error.
			super(MSG, t);
		}
	}

	/**
	 * Thrown if an error happened while read the configuration from the factory
	 * or configuration failed.
	 */
	public static final class ConfigurationException extends PoolException { // NOSONAR
		// standard
		// exceptions
		/**
		 * The unique identifier.
		 */
		private static final long serialVersionUID = -8569428057725275522L;

		/**
		 * JSON message file key to translate the message entry.
		 */
		private static final String MSG = "com.inet.base.pool.configuration";

		/**
		 * Creates a wrapper with the given cause.
		 *
		 * @param t
		 *            the root cause
		 */
		public ConfigurationException(final Throwable t) {
			// Thrown by the pools' configure when a JSON value has the wrong type. The
			// JSONException is the cause.
			super(MSG, t);
		}
	}
}
