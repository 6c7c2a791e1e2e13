package com.inet.base.pool;

import com.inet.base.conf.Configurable;

import org.apache.commons.pool.PoolableObjectFactory;
import org.json.JSONObject;

/**
 * We need a configuration object here
 */
public interface PoolableResourceFactory extends Configurable, PoolableObjectFactory {
	/**
	 * Optional return the pool configuration.
	 * 
	 * @return the pool config as JSON object, similar to the commons pool
	 *         GenericObjectPool.Config
	 */
	JSONObject getConfig();
}
