package com.inet.base.uuid.impl;

import com.inet.base.uuid.AbstractVersion3Or5UUIDGenerator;
import com.inet.base.uuid.UUID;

import java.security.MessageDigest;

/**
 * Class which provides methods for generating version 5 UUIDs. This Version works in the same way to Version
 * 3 but instead of using MD5, the SHA1 Hash will be used.
 */
public class Version5UUIDGenerator extends AbstractVersion3Or5UUIDGenerator {

    // --------------------------------------------------------------------------
    //
    // M E M B E R V A R I A B L E S
    //
    // --------------------------------------------------------------------------

    /**
     * MessageDigest for calculate the sha hash as byte array.
     */
    private final static MessageDigest MESSAGE_DIGEST = getDigest( "SHA1" );

    /**
     * Constructor for an Version 5 UUID generator with UUID.UUID_URL namespace.
     */
    public Version5UUIDGenerator() {
        super( UUID.UUID_URL );
    }

    /**
     * Constructor for an Version 5 UUID generator with custom namespace.
     *
     * @param namespace UUID of the used namespace.
     */
    public Version5UUIDGenerator( UUID namespace ) {
        super( namespace );
    }

    /**
     * Computes the hash value for the names and namespaces.
     *
     * @param namespaceBytes Byte array of the namespace.
     * @param name Plain string of an name of an namespace.
     * @return SHA1 hash of an {@code namespaceBytes} and {@code name}
     */
    @Override
    protected byte[] getHash( byte[] namespaceBytes, String name ) {
        // A null or empty name gives the nil data without hashing.
        if( name == null || "".equals( name ) ) {
            return NIL_UUID_DATA;
        }

        try {
            // The static digest is shared by all instances and is reset before each use.
            byte[] data;
            synchronized( MESSAGE_DIGEST ) {
                MESSAGE_DIGEST.reset();
                MESSAGE_DIGEST.update( namespaceBytes );
                // getBytes() depends on the platform default charset, so results for non-ASCII names
                // can vary.
                MESSAGE_DIGEST.update( name.getBytes() );

                // SHA-1 gives 20 bytes, and the whole array is returned.
                data = MESSAGE_DIGEST.digest();
            }

            // This sets the high nibble of byte 6 to the version 5. For example, 0xA7 becomes
            // 0x57.
            data[6] &= 0x0f;
            data[6] |= 0x50;

            // The top three bits of byte 8 are set and the low five kept. For example, 0x4C
            // becomes 0xEC.
            data[8] &= 0x1f;
            data[8] |= 0xe0;

            return data;
        } catch( Exception e ) {
            return NIL_UUID_DATA;
        }
    }
}
