package com.inet.base.pool;

/**
 * The pool key helps to create an unique creation id within a keyed pool.
 */
public abstract class PoolKey { // NOSONAR public api

	/**
	 * Keyed pools match borrow and payback keys through equals and hashCode, so every subclass
	 * must implement both consistently.
	 */
	@Override
	public abstract boolean equals(Object o);

	@Override
	public abstract int hashCode();

	/**
	 * Creates a key from the object instance.
	 *
	 * @param object
	 *            the instance that is used for borrow
	 * @param <T>
	 *            the class type
	 * @return the key
	 */
	public static final <T> PoolKey createKey(final T object) {
		return new ObjectPoolKey(object);
	}

	/**
	 * Creates a key from the object class info.
	 *
	 * @param object
	 *            the instance that is used for borrow
	 * @param <T>
	 *            the class type
	 * @return the key
	 */
	public static final <T> PoolKey createKeyByType(final T object) {
		// The runtime class is used, so a subclass instance yields a different key than its
		// declared type. A null object throws NullPointerException.
		return new TypePoolKey(object.getClass());
	}

	/**
	 * Creates a key from the class info.
	 *
	 * @param type
	 *            the type for borrow.
	 * @return the key
	 */
	public static final PoolKey createKeyByType(final Class<?> type) {
		return new TypePoolKey(type);
	}
}
