package com.inet.base.uuid.impl;

import com.inet.base.uuid.AbstractVersion3Or5UUIDGenerator;
import com.inet.base.uuid.UUID;

import java.security.MessageDigest;

/**
 * Class which provides methods for generating version 3 UUIDs. This Version works in the same way to Version
 * 5 but instead of using SHA1, MD5 hash was used.
 */
public class Version3UUIDGenerator extends AbstractVersion3Or5UUIDGenerator {

    // --------------------------------------------------------------------------
    //
    // M E M B E R V A R I A B L E S
    //
    // --------------------------------------------------------------------------

    /**
     * MessageDigest for calculate the md5 hash as byte array.
     */
    private final static MessageDigest MESSAGE_DIGEST = getDigest( "MD5" );

    /**
     * Constructor for an Version 3 UUID generator with UUID.UUID_URL namespace.
     */
    public Version3UUIDGenerator() {
        this( UUID.UUID_URL );
    }

    /**
     * Constructor for an Version 3 UUID generator with custom namespace.
     *
     * @param namespace UUID of the used namespace.
     */
    public Version3UUIDGenerator( UUID namespace ) {
        super( namespace );
    }

    /**
     * Computes the hash value for the names and namespaces.
     *
     * @param namespaceBytes Byte array of the namespace.
     * @param name Plain string of an name of an namespace.
     * @return MD5 hash of an {@code namespaceBytes} and {@code name}
     */
    @Override
    protected byte[] getHash( byte[] namespaceBytes, String name ) {
        // A null or empty name gives the nil data without hashing.
        if( name == null || "".equals( name ) ) {
            return NIL_UUID_DATA;
        }

        try {
            // The digest is static and shared by all instances, so it is reset to drop any earlier
            // input.
            byte[] data;
            synchronized( MESSAGE_DIGEST ) {
                MESSAGE_DIGEST.reset();
                MESSAGE_DIGEST.update( namespaceBytes );
                // getBytes() uses the platform default charset, so non-ASCII names can hash
                // differently between systems.
                MESSAGE_DIGEST.update( name.getBytes() );

                data = MESSAGE_DIGEST.digest();
            }

            // This clears the high nibble of byte 6 and sets the version 3. For example, 0xA7
            // becomes 0x37.
            data[6] &= 0x0f;
            data[6] |= 0x30;

            // This keeps the low five bits of byte 8 and sets the top three. For example, 0x4C
            // becomes 0xEC.
            data[8] &= 0x1f;
            data[8] |= 0xe0;

            return data;
        } catch( Exception e ) {
            // Any failure while hashing also yields the nil data.
            return NIL_UUID_DATA;
        }
    }
}
