package com.inet.base.pool;

import com.inet.base.conf.Configurable;

import org.apache.commons.pool.KeyedPoolableObjectFactory;
import org.json.JSONObject;

/**
 * We need a configuration object here
 */
public interface KeyedPoolableResourceFactory extends Configurable, KeyedPoolableObjectFactory {
	/**
	 * Optional return the pool configuration.
	 *
	 * @return the pool config as JSON object, similar to the commons pool
	 *         GenericObjectPool.Config
	 */
	JSONObject getConfig();
}
