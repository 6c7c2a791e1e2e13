package com.inet.base.pool;

import com.inet.base.conf.Configurable;
import com.inet.base.conf.Configuration;

import org.apache.commons.pool.impl.GenericKeyedObjectPool;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A configurable keyed resource pool based on the commons pool GenericKeyedObjectPool.
 *
 * @param <T>
 *            the pool type
 */
public final class GenericKeyedResourcePool<T> extends GenericKeyedObjectPool implements
		KeyedResourcePool<T>, Configurable {
	/**
	 * The core configuration.
	 */
	private Configuration configuration;

	/**
	 * Creates the pool and configures it from the factory config.
	 *
	 * @param factory
	 *            the object factory
	 * @param config
	 *            the pooling config
	 */
	public GenericKeyedResourcePool(final KeyedPoolableResourceFactory factory, final Configuration config) {
		// The factory gets the configuration before its pool config is read, so getConfig can
		// depend on it.
		setConfiguration(config);
		factory.setConfiguration(config);
		setFactory(factory);
		try {
			// The factory must be set before configure. A malformed pool config surfaces as an
			// unchecked IllegalStateException, so the constructor declares no PoolException.
			configure(factory.getConfig());
		} catch (final PoolException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T borrow(final PoolKey key) throws PoolException {
		try {
			// A PoolException thrown by the factory keeps its own type. Any other exception is
			// wrapped in a BorrowException. The cast to T is unchecked, so a wrong type only fails
			// at the caller.
			return (T) borrowObject(key);
		} catch (final PoolException ex) {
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
			// Same wrapping rule as borrow, with PayBackException as the wrapper.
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

	/**
	 * Configures the pool from the config.
	 *
	 * @param json
	 *            the pooling config as json
	 * @throws PoolException
	 *             if an configuration parameter is malformed.
	 */
	protected void configure(final JSONObject json) throws PoolException {
		// it is declared as optional at the factory
		if (json == null) {
			// Without a JSON config the pool keeps the settings it already has.
			return;
		}
		// Keys that are missing keep the Config default. A value of the wrong JSON type throws
		// before setConfig, so then nothing is applied.
		final GenericKeyedObjectPool.Config config = new GenericKeyedObjectPool.Config();
		try {
			// there is a different between default config and unused config
			// so we need all parameter here optional to keep the default
			if (json.has("lilo")) {
				config.lifo = json.getBoolean("lilo");
			}
			if (json.has("maxActive")) {
				config.maxActive = json.getInt("maxActive");
			}
			if (json.has("maxIdle")) {
				config.maxIdle = json.getInt("maxIdle");
			}
			if (json.has("maxWait")) {
				config.maxWait = json.getLong("maxWait");
			}
			if (json.has("minEvictableIdleTimeMillis")) {
				config.minEvictableIdleTimeMillis = json.getLong("minEvictableIdleTimeMillis");
			}
			if (json.has("minIdle")) {
				config.minIdle = json.getInt("minIdle");
			}
			if (json.has("numTestsPerEvictionRun")) {
				config.numTestsPerEvictionRun = json.getInt("numTestsPerEvictionRun");
			}
			if (json.has("maxTotal")) {
				// maxTotal exists only for the keyed pool and caps objects across all keys.
				config.maxTotal = json.getInt("maxTotal");
			}
			if (json.has("testOnBorrow")) {
				config.testOnBorrow = json.getBoolean("testOnBorrow");
			}
			if (json.has("testOnReturn")) {
				config.testOnReturn = json.getBoolean("testOnReturn");
			}
			if (json.has("testWhileIdle")) {
				config.testWhileIdle = json.getBoolean("testWhileIdle");
			}
			if (json.has("timeBetweenEvictionRunsMillis")) {
				config.timeBetweenEvictionRunsMillis = json.getLong("timeBetweenEvictionRunsMillis");
			}
			if (json.has("whenExhaustedAction")) {
				// Only the low 8 bits are kept. Example: 1 stays 1, and 258 becomes 2.
				config.whenExhaustedAction = (byte) (json.getInt("whenExhaustedAction") & 0xFF);
			}
		} catch (final JSONException e) {
			throw new PoolException.ConfigurationException(e);
		}
		// All settings are applied at once, after every key has been read.
		setConfig(config);
	}
}
