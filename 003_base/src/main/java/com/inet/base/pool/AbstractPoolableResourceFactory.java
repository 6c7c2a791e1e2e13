package com.inet.base.pool;

import com.inet.base.conf.Configuration;

import org.apache.commons.pool.BasePoolableObjectFactory;

/**
 * Base of the {@link PoolableResourceFactory} implementations: keeps the configuration that the
 * pool hands over before it reads {@link #getConfig()}. The pool config and the object life
 * cycle methods are left to the subclass.
 */
public abstract class AbstractPoolableResourceFactory extends BasePoolableObjectFactory implements
		PoolableResourceFactory {
	/**
	 * The core configuration.
	 */
	private Configuration configuration;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Configuration getConfiguration() {
		return configuration;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setConfiguration(final Configuration config) {
		configuration = config;
	}
}
