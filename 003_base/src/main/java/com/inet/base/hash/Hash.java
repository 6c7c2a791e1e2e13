package com.inet.base.hash;

import com.inet.base.conf.Configuration;

/**
 * The superclass of all hash implementations.
 */
public abstract class Hash {

    /**
     * Get a singleton instance of hash function of a specified type.
     * @param conf configuration.
     * @return hash function
     */
    public final static Hash getInstance( Configuration conf ) {
        // MURMUR is passed as the default for when the configuration holds no hash type.
        return getInstance( conf.getEnum( "inet.hash.type", HashType.class, HashType.MURMUR ) );
    }

    /**
     * Get a singleton instance of hash function of a specified type.
     * @param type predefined hash type
     * @return hash function
     */
    public final static Hash getInstance( HashType type ) {
        // A null type throws NullPointerException here. Null is returned only for a constant that
        // has no case.
        switch( type ) {
            case JENKINS:
                return JenkinsHash.getInstance();
            case MURMUR:
                return MurMurHash.getInstance();
            case PAULHSIEH:
                return PaulHsiehHash.getInstance();
        }
        return null;
    }

    /**
     * Calculate a hash using all bytes from the input argument and the seed -1.
     * @param bytes input bytes
     * @return hash value
     */
    public int hash( byte[] bytes ) {
        return hash( bytes, 0, bytes.length, -1 );
    }

    /**
     * Calculate a hash using all bytes from the input argument, and a provided seed value.
     * @param bytes input bytes
     * @param initval seed
     * @return hash value
     */
    public int hash( byte[] bytes, int initval ) {
        return hash( bytes, 0, bytes.length, initval );
    }

    /**
     * Calculate a hash using the first bytes from the input argument, and a provided seed value.
     * @param bytes input bytes
     * @param length length of the bytes
     * @param initval seed
     * @return hash value
     */
    public int hash( byte[] bytes, int length, int initval ) {
        return hash( bytes, 0, length, initval );
    }

    /**
     * Calculate a hash using a range of bytes from the input argument, and a provided seed value.
     * @param bytes input bytes
     * @param offset offset of the bytes
     * @param length length of the bytes
     * @param seed seed
     * @return hash value
     */
    abstract public int hash( byte[] bytes, int offset, int length, int seed );

    /**
     * OR keeps the sign bit if any term is negative, and an overflowing offset + length also turns
     * negative. Example: offset 2, length 5, size 6 gives size - 7 = -1 and throws.
     */
    static void checkBound( int offset, int length, int size ) {
        if( ( offset | length | offset + length | ( size - ( offset + length ) ) ) < 0 ) {
            throw new IndexOutOfBoundsException();
        }
    }
}
