package com.inet.base.pool;

import com.inet.base.conf.Configuration;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A configurable resource pool based on the commons pool GenericObjectPool.
 *
 * @param <T>
 *            the pool type
 */
public class GenericResourcePool<T> extends GenericObjectPool implements ResourcePool<T> {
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
	public GenericResourcePool(final PoolableResourceFactory factory, final Configuration config) {
		// The factory gets the configuration before getConfig is called, so its pool config can
		// depend on it.
		setConfiguration(config);
		factory.setConfiguration(config);
		setFactory(factory);
		try {
			// The factory must be set before configure. A malformed config becomes an unchecked
			// IllegalStateException.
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
	public T borrow() throws PoolException {
		try {
			// A PoolException from the factory passes through unchanged, and anything else becomes
			// a BorrowException. The cast to T is unchecked.
			return (T) borrowObject();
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
	public void payback(final T resource) throws PoolException {
		try {
			// Same wrapping rule as borrow, with PayBackException as the wrapper.
			returnObject(resource);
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
			return;
		}
		// Absent keys keep the Config default. A wrongly typed value throws before setConfig,
		// leaving the pool unchanged.
		final GenericObjectPool.Config config = new GenericObjectPool.Config();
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
			if (json.has("softMinEvictableIdleTimeMillis")) {
				// This key exists only for the non-keyed pool. The keyed pool reads maxTotal
				// instead.
				config.softMinEvictableIdleTimeMillis = json.getLong("softMinEvictableIdleTimeMillis");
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
				// Masked to the low 8 bits. Example: 1 stays 1, and 258 becomes 2.
				config.whenExhaustedAction = (byte) (json.getInt("whenExhaustedAction") & 0xFF);
			}
		} catch (final JSONException e) {
			throw new PoolException.ConfigurationException(e);
		}
		setConfig(config);
	}
}
