package com.inet.base.pool;

import com.inet.base.conf.Configurable;
import com.inet.base.conf.Configuration;

import org.apache.commons.pool.impl.StackObjectPool;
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
public class StackResourcePool<T> extends StackObjectPool implements ResourcePool<T>, Configurable {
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
	public StackResourcePool(final PoolableResourceFactory factory, final Configuration config) {
		setConfiguration(config);
		factory.setConfiguration(config);
		// A null config leaves the superclass defaults untouched.
		final JSONObject poolConf = factory.getConfig();
		if (poolConf != null) {
			try {
				if (poolConf.has("maxSleeping")) {
					// The protected superclass fields are assigned directly, before the factory is
					// set.
					_maxSleeping = poolConf.getInt("maxSleeping");
				}
				if (poolConf.has("numActive")) {
					// The active counter is maintained by the superclass and always starts at zero.
					LOG.warn("Ignoring the numActive pool parameter: {}", poolConf.getInt("numActive"));
				}
			} catch (final JSONException e) {
				// A malformed value is only logged, so the pool still gets built. An earlier
				// successfully read value stays applied.
				LOG.warn("Could not setting up the stack resource pool parameter.");
			}
		}
		setFactory(factory);
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T borrow() throws PoolException {
		try {
			// A PoolException from the factory passes through, and anything else becomes a
			// BorrowException.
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
}
