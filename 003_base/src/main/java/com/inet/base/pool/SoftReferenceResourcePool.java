package com.inet.base.pool;

import com.inet.base.conf.Configurable;
import com.inet.base.conf.Configuration;

import org.apache.commons.pool.impl.SoftReferenceObjectPool;

/**
 * The resource pool.
 *
 * @param <T>
 *            the pool type
 */
public class SoftReferenceResourcePool<T> extends SoftReferenceObjectPool implements Configurable, ResourcePool<T> {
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
	public SoftReferenceResourcePool(final PoolableResourceFactory factory, final Configuration config) {
		// The factory gets the configuration, but its getConfig is never read, so this pool takes
		// no pool settings from the factory.
		setConfiguration(config);
		factory.setConfiguration(config);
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
