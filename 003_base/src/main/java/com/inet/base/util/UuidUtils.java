package com.inet.base.util;

import com.inet.base.uuid.UuidGenerator;
import com.inet.base.uuid.UuidGeneratorFactory;

/**
 * The Uuid utils container with type 4 uuid generator.
 */
public final class UuidUtils {

    /*
     * Type 4 (random) uuid generator.
     */
    private static final UuidGenerator UUID_GENERATOR = UuidGeneratorFactory.getInstance( 4 );

    /**
     * Generator the random uuid.
     * 
     * @return the random uuid string.
     */
    public static String getUuid() {
        // One type 4 generator is created when the class loads and is shared by both methods and
        // all callers.
        return UUID_GENERATOR.generate().toString();
    }

    /**
     * Generator the uuid by name with name base.
     * 
     * @param name the name the uuid is generated from.
     * @return the uuid value with given name base.
     */
    public static String getUuid( String name ) {
        return UUID_GENERATOR.generate( name ).toString();
    }

    /**
     * Private construct method, because this class is a tools class, and all method is static.
     */
    private UuidUtils() {
    }
}
