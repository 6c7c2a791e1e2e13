package com.inet.base.key.support;

import com.inet.base.key.AbstractKey;
import com.inet.base.key.Key;
import com.inet.base.key.KeyException;
import com.inet.base.util.StringUtils;
import com.inet.base.uuid.Uuid;

import java.io.DataInput;
import java.io.IOException;

/**
 * Key implementation holding a {@link Uuid}.
 * 
 */
public class UuidKey extends AbstractKey {

    /**
     * The uuid of the key
     */
    private Uuid uuid;

    /**
     * Creates a new key from the given {@link Uuid}.
     * 
     * @param uuid the uuid to create an key from
     */
    UuidKey( Uuid uuid ) {
        // No null check here. A null uuid fails later with NullPointerException in toBytes,
        // equals, hashCode and toString.
        this.uuid = uuid;
    }

    /**
     * @see com.inet.base.key.Key#toBytes()
     */
    @Override
    public byte[] toBytes() {
        return uuid.toBytes();
    }

    /**
     * @see com.inet.base.key.AbstractKey#compareTo(com.inet.base.key.Key)
     */
    @Override
    public int compareTo( Key key ) {
        if( key == null ) {
            return 1;
        }

        byte[] bytes = uuid.toBytes();
        byte[] other = key.toBytes();

        // Keys of different length sort by length, the longer one as greater. For example, a
        // 16-byte UuidKey against a 12-byte key returns 1.
        if( bytes.length != other.length ) {
            // not comparable, but we need to say something
            return ( bytes.length > other.length ? 1 : -1 );
        }

        // Last byte first, compared as signed Java bytes. This is the same order MachineKey uses.
        for( int i = bytes.length - 1; i >= 0; i-- ) {
            if( bytes[i] < other[i] ) {
                return -1;
            } else if( bytes[i] > other[i] ) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals( Object obj ) {
        if( obj == this ) {
            return true;
        } else if( obj == null || !( obj instanceof UuidKey ) ) {
            return false;
        }

        UuidKey other = (UuidKey)obj;

        // Only another UuidKey can be equal. A different Key type with the same bytes is not.
        return uuid.equals( other.uuid );
    }

    /**
     * @see java.lang.Object#hashcode()
     */
    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // from(String) reads this hex form back and expects 32 characters.
        return StringUtils.bytesToHexString( uuid.toBytes() );
    }

    /**
     * @see com.inet.base.io.Readable#read(java.io.DataInput)
     */
    @Override
    public void read( DataInput di ) throws IOException {
        // A fresh array per call. The uuid field is replaced, not updated in place.
        byte[] bytes = new byte[16];
        di.readFully( bytes, 0, 16 );

        this.uuid = Uuid.fromBytes( bytes );
    }

    /**
     * @see com.inet.base.key.Key#size()
     */
    @Override
    public int size() {
        return 16;
    }

    /**
     * Converts the given String to a UuidKey.
     * 
     * @param key the String to convert
     * @return the converted converted UuidKey
     * @throws KeyException if the String could not be parsed or converted to an UUIDKey
     */
    static Key from( String key ) throws KeyException {
        // 32 hex characters encode the 16 UUID bytes.
        if( key == null || key.length() != 32 ) {
            throw new KeyException( "The given key {" + key + "} is invalid." );
        }

        try {
            byte[] bytes = StringUtils.hexStringToBytes( key );

            return new UuidKey( Uuid.fromBytes( bytes ) );
        } catch( NumberFormatException nfe ) {
            throw new KeyException( "The given key {" + key + "} is invalid. Its must be hex value." );
        }
    }

    /**
     * Creates a new UuidKey from a byte array.
     * 
     * @param bytes the byte array to work with
     * @return the created key
     * @throws KeyException if the given byte array is invalid.
     */
    static Key from( byte[] bytes ) throws KeyException {
        // Exactly 16 bytes, the length read() and size() also use.
        if( bytes == null || bytes.length != 16 ) {
            throw new KeyException( "The given key is invalid. Its must not be null, and contain 16 bytes." );
        }

        return new UuidKey( Uuid.fromBytes( bytes ) );
    }

}
