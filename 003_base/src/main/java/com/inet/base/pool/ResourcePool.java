package com.inet.base.pool;

import com.inet.base.conf.Configurable;

/**
 * There is no reset or resource status method here. Use auto reset in the
 * factories, if possible. It is also not possible, to get the borrowed and
 * payback id.
 *
 * @param <T>
 *            the pool type
 */
public interface ResourcePool<T> extends Configurable {
	/**
	 * Borrows an resource from the pool.
	 *
	 * @return the object or the pool is down
	 * @throws PoolException
	 *             if the service can't provide a new resource.
	 */
	T borrow() throws PoolException;

	/**
	 * Payback / return the borrowed.
	 *
	 * @param resource
	 *            the object from the pool
	 * @throws PoolException
	 *             if the object is wrong.
	 */
	void payback(T resource) throws PoolException;

	/**
	 * Cleanup this factory cache.
	 */
	void clear();

	/**
	 * Close this pool.
	 *
	 * @throws Exception
	 *             if an internal error happened
	 */
	void close() throws Exception;
}
