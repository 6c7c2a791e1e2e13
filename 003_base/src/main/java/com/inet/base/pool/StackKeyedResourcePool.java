/*
 * Adapts the commons StackKeyedObjectPool to KeyedResourcePool: the constructor stores the
 * configuration, passes it to the factory, reads optional stack sizing from the factory's JSON and
 * only then registers the factory, while borrow and payback delegate per key to the superclass.
 */
package com.inet.base.pool;

import com.inet.base.conf.Configurable;
import com.inet.base.conf.Configuration;

import org.apache.commons.pool.impl.StackKeyedObjectPool;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The resource pool.
 *
 * @param <T>
 *            the pool type
 */
public class StackKeyedResourcePool<T> extends StackKeyedObjectPool implements KeyedResourcePool<T>, Configurable {
	/**
	 * LOG for this pool.
	 */
	private final static Logger LOG = LoggerFactory.getLogger(StackResourcePool.class);

	/**
	 * The core configuration.
	 */
	private Configuration configuration;

	/**
	 * Like pool but there is no connection config parameter.
	 *
	 * @param factory
	 *            the object factory
	 * @param config
	 *            the pooling config
	 */
	public StackKeyedResourcePool(final KeyedPoolableResourceFactory factory, final Configuration config) {
		setConfiguration(config);
		factory.setConfiguration(config);
		// The factory has already received the configuration here, and a null result keeps all
		// superclass defaults.
		final JSONObject poolConf = factory.getConfig();
		if (poolConf != null) {
			try {
				// Absent keys keep their defaults; a non-integer value throws, so {"maxSleeping":
				// 8, "initSleepingCapacity": "x"} leaves maxSleeping at 8, the capacity at its
				// default, and logs one warning.
				if (poolConf.has("maxSleeping")) {
					_maxSleeping = poolConf.getInt("maxSleeping");
				}
				if (poolConf.has("initSleepingCapacity")) {
					_initSleepingCapacity = poolConf.getInt("initSleepingCapacity");
				}
			} catch (final JSONException e) {
				LOG.warn("Could not setting up the stack resource pool parameter.");
			}
		}
		setFactory(factory);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public T borrow(final PoolKey key) throws PoolException {
		try {
			return (T) borrowObject(key);
		} catch (final PoolException ex) {
			// A PoolException, such as one thrown by the factory, passes through unwrapped; any
			// other exception becomes a BorrowException.
			throw ex;
		} catch (final Exception ex) { // NOSONAR
			throw new PoolException.BorrowException(ex);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void payback(final PoolKey key, final T resource) throws PoolException {
		try {
			returnObject(key, resource);
		} catch (final PoolException ex) {
			throw ex;
		} catch (final Exception ex) { // NOSONAR
			throw new PoolException.PayBackException(ex);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setConfiguration(final Configuration config) {
		configuration = config;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Configuration getConfiguration() {
		return configuration;
	}
}
