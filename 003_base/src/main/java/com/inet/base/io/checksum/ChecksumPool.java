package com.inet.base.io.checksum;

import com.inet.base.conf.Configuration;
import com.inet.base.pool.GenericKeyedResourcePool;
import com.inet.base.pool.KeyedResourcePool;
import com.inet.base.pool.PoolException;
import com.inet.base.pool.PoolKey;
import com.inet.base.util.ReflectionUtils;

public class ChecksumPool {

    /**
     * The reference of the real pool.
     */
    private final KeyedResourcePool<Checksum> checksumPool;

    /**
     * Private constructor.
     */
    private ChecksumPool(Configuration conf) {
        checksumPool = new GenericKeyedResourcePool<Checksum>(new ChecksumKeyedPoolableResourceFactory(), conf);
    }

    /**
     * Creates a new pool for the given configuration.
     * 
     * @return A new instance of this class.
     */
    public static ChecksumPool getInstance(Configuration conf) {
        // Each call builds a separate pool; pools are never shared between calls.
        return new ChecksumPool(conf);
    }

    /**
     * Get a checksum from the pool instance, for the given {@code type}. If the
     * pool cannot provide an instance, this method <strong>will return a new
     * instance</strong> of the type {@code type}.
     * 
     * @param type
     * @return Any in the pool, for the given class to create this instance, or a
     *         new one of the given {@code type} value.
     * 
     * @see PoolKey#createKeyByType(Class)
     */
    public Checksum getChecksum(Class<? extends Checksum> type) {

        try {
            return checksumPool.borrow(PoolKey.createKeyByType(type));

        } catch (PoolException e) {
            // If the pool fails, a new unpooled instance is returned. The type needs a constructor
            // that ReflectionUtils.newInstance can call with the configuration.
            return ReflectionUtils.newInstance(type, checksumPool.getConfiguration());
        }
    }

    /**
     * Returns the given {@code cs} to the pool. Pool errors are ignored.
     * 
     * @param cs
     * 
     * @see PoolKey#createKeyByType(Class)
     */
    public void returnChecksum(Checksum cs) {
        try {
            // The key is built from the runtime class and matches the borrow key only when that
            // class equals the type requested.
            checksumPool.payback(PoolKey.createKeyByType(cs.getClass()), cs);

        } catch (PoolException e) {
            // ignore
        }
    }
}
