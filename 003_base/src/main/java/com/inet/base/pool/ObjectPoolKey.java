package com.inet.base.pool;

/**
 * A pool key for an object instance: equality and hash code are the object's own.
 */
public class ObjectPoolKey extends PoolKey {
	/**
	 * The object of this key.
	 */
	private final Object object;

	/**
	 * Creates the key for the given object.
	 *
	 * @param object
	 *            the instance that is used for borrow
	 */
	public ObjectPoolKey(final Object object) {
		this.object = object;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ObjectPoolKey)) {
			return false;
		}
		final Object other = ((ObjectPoolKey) o).object;
		return object == null ? other == null : object.equals(other);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		return object == null ? 0 : object.hashCode();
	}
}
