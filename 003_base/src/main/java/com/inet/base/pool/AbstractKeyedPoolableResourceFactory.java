package com.inet.base.pool;

import com.inet.base.conf.Configuration;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;

/**
 * Base of the {@link KeyedPoolableResourceFactory} implementations: keeps the configuration that
 * the pool hands over before it reads {@link #getConfig()}. The pool config and the object life
 * cycle methods are left to the subclass.
 */
public abstract class AbstractKeyedPoolableResourceFactory extends BaseKeyedPoolableObjectFactory implements
		KeyedPoolableResourceFactory {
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
