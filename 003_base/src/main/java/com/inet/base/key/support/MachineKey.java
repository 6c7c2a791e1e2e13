package com.inet.base.key.support;

import com.inet.base.key.AbstractKey;
import com.inet.base.key.Key;
import com.inet.base.key.KeyException;
import com.inet.base.util.BinUtils;
import com.inet.base.util.StringUtils;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.io.DataInput;
import java.io.IOException;

/**
 * Key implementation holding a identifier of a process on a local machine.
 */
public class MachineKey extends AbstractKey {

    /**
     * The bytes representing this key.
     */
    private byte[] bytes;

    /**
     * Creates a new key from the raw bytes
     * 
     * @param bytes the bytes the key representing
     */
    private MachineKey( byte[] bytes ) {
        // Copies exactly the first 12 bytes, so the key never shares the caller's array. The array
        // must hold at least 12 bytes or the copy throws. from(byte[]) checks for exactly 12.
        this.bytes = new byte[12];
        System.arraycopy( bytes, 0, this.bytes, 0, 12 );
    }

    /**
     * Creates a new key from the given values.
     * 
     * @param timeSeconds the time in seconds
     * @param machineId the machine id (to be stored in 24bits)
     * @param processId the id of the current process (the 16 lower bits)
     * @param counter the counter value (to be stored in 24bits)
     */
    MachineKey( int timeSeconds, int machineId, short processId, int counter ) {
        // Layout of the 12 bytes. The time goes at offset 0. At offset 4 goes a 24-bit machine id
        // plus the high 8 bits of the process id. At offset 8 go the low 8 bits of the process id
        // plus a 24-bit counter. Each group is written as one int.
        this.bytes = new byte[12];

        BinUtils.intToByteArray( timeSeconds, bytes, 0 );
        // Example: machineId 0x123456 and processId 0xABCD give 0x123456AB here, and 0xCD000000 |
        // counter at offset 8. Machine id bits above 24 are dropped. The 0xff00 mask also removes
        // the sign extension of a negative short.
        BinUtils.intToByteArray( ( ( machineId & 0x00FFFFFF ) << 8 ) | ( ( processId & 0xff00 ) >> 8 ), bytes, 4 ); // first
                                                                                                                     // 24
                                                                                                                     // bits
                                                                                                                     // are
                                                                                                                     // the
                                                                                                                     // machine
                                                                                                                     // id,
                                                                                                                     // the
                                                                                                                     // last
                                                                                                                     // 8
                                                                                                                     // bits
                                                                                                                     // are
                                                                                                                     // the
                                                                                                                     // first
                                                                                                                     // 8
                                                                                                                     // bits
                                                                                                                     // of
                                                                                                                     // the
                                                                                                                     // process
                                                                                                                     // id

        BinUtils.intToByteArray( ( ( processId & 0x000000FF ) << 24 ) | ( counter & 0x00FFFFFF ), bytes, 8 ); // first
                                                                                                               // 8 bits
                                                                                                               // are
                                                                                                               // the last
                                                                                                               // 8 bits
                                                                                                               // of the
                                                                                                               // process
                                                                                                               // id, the
                                                                                                               // last 24
                                                                                                               // bits are
                                                                                                               // the
                                                                                                               // counter
                                                                                                               // value
    }

    /**
     * @see com.inet.base.key.Key#size()
     */
    @Override
    public int size() {
        // Fixed at 12 to match the byte layout. read() and both from() methods rely on the same
        // length.
        return 12;
    }

    /**
     * @see com.inet.base.key.Key#toBytes()
     */
    @Override
    public byte[] toBytes() {
        // Returns the internal array, not a copy. Writing into it changes this key, its hashCode
        // and its ordering.
        return bytes;
    }

    /**
     * @see com.inet.base.key.Key#toString()
     */
    @Override
    public String toString() {
        return StringUtils.bytesToHexString( bytes );
    }

    /**
     * Maximum, inverse byte order
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo( Key otherKey ) {
        // A null key sorts before every MachineKey.
        if( otherKey == null ) {
            return 1;
        }

        // The other key must supply at least 12 bytes, or the loop throws
        // ArrayIndexOutOfBoundsException. Extra bytes are ignored.
        byte[] other = otherKey.toBytes();

        // Compares from the last byte to the first, so the counter bytes decide before process,
        // machine and time. Java bytes are signed, so 0x80 sorts below 0x7F.
        for( int i = bytes.length - 1; i >= 0; i-- ) {
            if( bytes[i] > other[i] ) {
                return 1;
            } else if( bytes[i] < other[i] ) {
                return -1;
            }
        }

        return 0;
    }

    /**
     * @see com.inet.base.key.AbstractKey#equals(java.lang.Object)
     */
    @Override
    public boolean equals( Object obj ) {
        if( obj == this ) {
            return true;
        } else if( obj == null || !( obj instanceof MachineKey ) ) {
            return false;
        }

        MachineKey other = (MachineKey)obj;

        // Equal only when all 12 bytes match, in step with hashCode.
        return Arrays.equals( bytes, other.bytes );
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The hash follows the array content. Keep it consistent with equals.
        return Arrays.hashCode( bytes );
    }

    /**
     * @see com.inet.base.io.Readable#read(java.io.DataInput)
     */
    @Override
    public void read( DataInput di ) throws IOException {
        // Overwrites the existing array in place. Throws EOFException if fewer than 12 bytes
        // remain.
        di.readFully( bytes, 0, 12 );
    }

    /**
     * Converts the given String to a MachineKey.
     * 
     * @param key the String to convert
     * @return the converted converted MachineKey
     * @throws KeyException if the String could not be parsed or converted to a MachineKey
     */
    static Key from( String key ) throws KeyException {
        // 24 hex characters encode the 12 key bytes. A null key appears as "null" in the message.
        if( key == null || key.length() != 24 ) {
            throw new KeyException( "The given key {" + key + "} is invalid." );
        }

        try {
            // A NumberFormatException from parsing non-hex text is turned into a KeyException
            // below.
            byte[] bytes = StringUtils.hexStringToBytes( key );

            return new MachineKey( bytes );
        } catch( NumberFormatException nfe ) {
            throw new KeyException( "The given key {" + key + "} is invalid. Its must be hex value." );
        }
    }

    /**
     * Creates a new MachineKey from a byte array.
     * 
     * @param bytes the byte array to work with
     * @return the created key
     * @throws KeyException if the given byte array is invalid.
     */
    static Key from( byte[] bytes ) throws KeyException {
        // Only exactly 12 bytes are accepted. The constructor copies them, so the caller may reuse
        // the array.
        if( bytes == null || bytes.length != 12 ) {
            throw new KeyException( "The given key is invalid. Its must not be null, and contain 12 bytes." );
        }

        return new MachineKey( bytes );
    }

}
