package com.inet.base.pool;

import com.inet.base.conf.Configurable;

/**
 * A resource pool whose resources are borrowed and paid back by key.
 *
 * @param <T>
 *            the pool type
 */
public interface KeyedResourcePool<T> extends Configurable {
	/**
	 * Borrows an resource from the pool by given key.
	 *
	 * @param key
	 * 		the borrow key
	 * @return the object or the pool is down
	 * @throws PoolException
	 *             if the service can't provide a new resource.
	 */
	T borrow(PoolKey key) throws PoolException;

	/**
	 * Payback / return the borrowed by given key.
	 *
	 * @param key
	 *            the object key
	 * @param resource
	 *            the object from the pool
	 * @throws PoolException
	 *             if key or object is wrong.
	 */
	void payback(PoolKey key, T resource) throws PoolException;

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
