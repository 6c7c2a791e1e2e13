package com.inet.base.pool;

/**
 * A pool key for a type: two keys are equal when they hold the same class.
 */
public class TypePoolKey extends PoolKey {
	/**
	 * The type of the pooled resources.
	 */
	private final Class<?> type;

	/**
	 * Creates the key for the given type.
	 *
	 * @param type
	 *            the type for borrow
	 */
	public TypePoolKey(final Class<?> type) {
		this.type = type;
	}

	/**
	 * @return the type of this key
	 */
	public Class<?> getType() {
		return type;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TypePoolKey)) {
			return false;
		}
		final Class<?> other = ((TypePoolKey) o).type;
		return type == null ? other == null : type.equals(other);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		return type == null ? 0 : type.hashCode();
	}
}
