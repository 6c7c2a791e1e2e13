package com.inet.base.uuid;

import com.inet.base.service.WeakHashMap;
import com.inet.base.util.Assert;
import com.inet.base.uuid.impl.Version1UuidGenerator;
import com.inet.base.uuid.impl.Version3UuidGenerator;
import com.inet.base.uuid.impl.Version4UuidGenerator;
import com.inet.base.uuid.impl.Version5UuidGenerator;

/**
 * UUID generator factory.
 */
public final class UuidGeneratorFactory {
    
    /**
     * The cache map of version generator.
     */
    private final static WeakHashMap<String, UuidGenerator> GENERATOR_MAP = new WeakHashMap<String, UuidGenerator>();
    
    /**
     * the prefix of the cache keys.
     */
    private static final String UUID_NAME = "Uuid";

    /**
     * Get the instance of an UUID generator.
     * 
     * @param version the generator version.
     * @return the UUID generator.
     */
    public static UuidGenerator getInstance(int version) {
        // Version 2 gets its own message. Anything outside 1..5 then fails the range check.
        Assert.isTrue(version != 2, "Not support UUID version 2");
        Assert.isTrue(version >= 1 && version <= 5, "Invalidate UUID version {" + version + "}.");
        // Cache key is "Uuid" plus the version, for example "Uuid4".
        UuidGenerator generator = GENERATOR_MAP.get(getKey(version));
        if (generator != null) {
            return generator;
        }
        AbstractUuidGenerator factory;
        switch (version) {
        case 1:
            factory = new Version1UuidGenerator();
            break;
        case 3:
            factory = new Version3UuidGenerator();
            break;
        case 4:
            factory = new Version4UuidGenerator();
            break;
        case 5:
            factory = new Version5UuidGenerator();
            break;
        default:
            throw new IllegalArgumentException("Invalidate UUID version {" + version + "}.");
        }
        GENERATOR_MAP.put(getKey(version), factory);
        return factory;
    }

    /**
     * Get the instance of the generator. The default name-space is DNS.
     * 
     * @param namespace the UUID of name space.
     * @param version the generator version.
     * @return the UUID generator.
     */
    public static UuidGenerator getInstance(Uuid namespace, int version) {
        // Only 3 and 5 pass both checks. For example, 6 passes the first check and fails the
        // second.
        Assert.isTrue((version != 2) && (version != 1) && (version != 4), "Only support UUID version 3 or 5.");
        Assert.isTrue(version >= 1 && version <= 5, "Invalidate UUID version {" + version + "}");
        // The key embeds namespace.toString(), for example
        // "Uuid56ba7b810-9dad-11d1-80b4-00c04fd430c8". A null namespace gives the key "Uuid5null",
        // which is separate from UUID_DNS even though the generator falls back to DNS.
        UuidGenerator generator = GENERATOR_MAP.get(getKey(namespace, version));
        if (generator != null) {
            return generator;
        }
        AbstractVersion3Or5UuidGenerator factory;
        switch (version) {
        case 3:
            factory = new Version3UuidGenerator(namespace);
            break;
        case 5:
            factory = new Version5UuidGenerator(namespace);
            break;
        default:
            throw new IllegalArgumentException("Invalidate UUID version {" + version + "}.");
        }
        GENERATOR_MAP.put(getKey(namespace, version), factory);
        return factory;
    }

    /**
     * Get the cache key of a generator.
     *
     * @param version the generator version.
     * @return the cache key.
     */
    private static String getKey(int version) {
        return UUID_NAME + String.valueOf(version);
    }

    /**
     * Get the cache key of a name based generator.
     *
     * @param namespace the UUID of name space.
     * @param version the generator version.
     * @return the cache key.
     */
    private static String getKey(Uuid namespace, int version) {
        return UUID_NAME + String.valueOf(version) + namespace;
    }

    /**
     * Private constructor.
     */
    private UuidGeneratorFactory() {
        // Static access only; no instances.
        super();
    }

}
