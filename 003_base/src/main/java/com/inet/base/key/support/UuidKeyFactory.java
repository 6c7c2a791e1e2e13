package com.inet.base.key.support;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.inet.base.key.Key;
import com.inet.base.key.KeyException;
import com.inet.base.key.KeyFactory;
import com.inet.base.uuid.Uuid;
import com.inet.base.uuid.UuidGenerator;
import com.inet.base.uuid.UuidGeneratorFactory;

/**
 * Factory to create an UuidKey from a String or generate a new one.
 */
@Singleton
@com.inet.base.key.UuidKey
public class UuidKeyFactory implements KeyFactory {

    /**
     * The UuidGenerator used by this factory (version 4 UUIDs).
     */
    private static final UuidGenerator GENERATOR = UuidGeneratorFactory.getInstance( 4 );

    /**
     * Creates a new KeyFactory.
     */
    @Inject
    public UuidKeyFactory() {

    }
    
    /**
     * @see com.inet.base.key.KeyFactory#from(java.lang.String)
     */
    @Override
    public Key from(String key) throws KeyException {
        // A wrong length or non-hex text surfaces as KeyException.
        return UuidKey.from(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Key from(byte[] bytes) throws KeyException {
        return UuidKey.from(bytes);
    }

    /**
     * @see com.inet.base.key.KeyFactory#generate()
     */
    @Override
    public Key generate() {
        // GENERATOR is static, so every factory instance draws from the same version 4 generator.
        Uuid uuid = GENERATOR.generate();

        return new UuidKey( uuid );
    }
}
