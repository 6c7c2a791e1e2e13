package com.inet.base.uuid.impl;

import com.inet.base.uuid.AbstractUUIDGenerator;

/**
 * Generator for time based UUID.
 * <p>
 * The Version 1 is Version like the UNIX but builds within the MAC address, the current timestamp and a
 * clock sequence.
 */
public class Version1UUIDGenerator extends AbstractUUIDGenerator {

    /**
     * Data array of the computers hardware address (MAC address).
     */
    protected static final byte[] NODE_DATA = getHardwareAddress( null );

    /**
     * Last timestamp of an generated UUID
     */
    protected static long lastTimestamp = 0L;

    /**
     * Identifier to increase the timestamp.
     */
    protected static int currentUUIDStick = 0;

    /**
     * Create a new version 1 UUID.
     *
     * @see com.inet.base.uuid.AbstractUUIDGenerator#getUUIDData()
     */
    @Override
    protected byte[] getUUIDData() {
        return getUUIDData( NODE_DATA );
    }

    /**
     * Create a new version 1 UUID based on an {@code alternativeNode}
     *
     * @see com.inet.base.uuid.AbstractUUIDGenerator#getUUIDData(java.lang.String)
     */
    @Override
    protected byte[] getUUIDData( String alternativeNode ) {
        return getUUIDData( getHardwareAddress( alternativeNode ) );
    }

    /**
     * Create a new version 1 UUID based on a {@code node} byte array.
     *
     * @param node Data array of an hardware address.
     * @return The data of a version 1 UUID.
     */
    private byte[] getUUIDData( byte[] node ) {
        long timestamp = getTimestamp();

        byte[] uuidData = new byte[16];

        // Bits 0-31 become timeLow, bits 32-47 timeMid, and bits 48-59 go under the version nibble
        // 1. For example, 0x0123456789ABCDEF gives 0x89ABCDEF, 0x4567 and 0x1123.
        int timeLow = (int)( timestamp & 0xffffffffl );
        short timeMid = (short)( ( timestamp >> 32 ) & 0xffffl );
        short timeHiAndVersion =
            (short)( ( ( timestamp >> 48 ) & 0xfffl ) | 0x1000 /* Version 1 */);

        // Each field is written high byte first, filling bytes 0-7.
        uuidData[0] = (byte)( ( timeLow >>> 24 ) & 0xff );
        uuidData[1] = (byte)( ( timeLow >>> 16 ) & 0xff );
        uuidData[2] = (byte)( ( timeLow >>> 8 ) & 0xff );
        uuidData[3] = (byte)( timeLow & 0xff );
        uuidData[4] = (byte)( ( timeMid >>> 8 ) & 0xff );
        uuidData[5] = (byte)( timeMid & 0xff );
        uuidData[6] = (byte)( ( timeHiAndVersion >>> 8 ) & 0xff );
        uuidData[7] = (byte)( timeHiAndVersion & 0xff );
        int v = nextValue();
        byte clockSeqLow = (byte)( v & 0xff );
        // Byte 8 always has its top three bits set. The lower bits and byte 9 come from the
        // nextValue() result.
        uuidData[8] = (byte)( (byte)( ( v & 0x3fff ) >>> 8 ) | 0xe0 /* IETF variant */);
        uuidData[9] = clockSeqLow;
        // The node must hold at least 6 bytes.
        System.arraycopy( computeNode( node ), 0, uuidData, 10, 6 );

        return uuidData;
    }

    /**
     * Get the last timestamp to calculate the next uuid timestamp.
     * <p>
     * Up to 1024 UUIDs share one timestamp; after that it waits for the clock to advance.
     *
     * @return the last timestamp to calculate the next uuid timestamp
     */
    private long getTimestamp() {
        long timestamp;
        // If the timestamp is unchanged and fewer than 1024 UUIDs followed it, the loop ends at
        // once. Otherwise it spins until the clock gives a new value.
        do {
            timestamp = getTimestamp( System.currentTimeMillis() );
            if( timestamp != lastTimestamp ) {
                lastTimestamp = timestamp;
                currentUUIDStick = 0;
                return timestamp;
            }
        } while( currentUUIDStick >= 1024 );

        // The stick counts the UUIDs after the first one on the same timestamp, from 0 to 1024.
        currentUUIDStick++;
        return timestamp;
    }

    /**
     * Copies the {@code node} byte array and adds the current stick to the value of its first two bytes.
     *
     * @param node Data array of an hardware address (MAC address).
     * @return Returns the changed copy of the {@code node} data array.
     */
    private byte[] computeNode( byte[] node ) {
        node = node.clone();
        // 16 bit value of the first two bytes plus the current stick
        int value = ( ( ( ( node[0] & 0xFF ) << 8 ) | ( node[1] & 0xFF ) ) & 0xFFFF ) + currentUUIDStick;

        // high byte
        node[0] = (byte)( ( value & 0xFF00 ) >>> 8 );

        // low byte
        node[1] = (byte)( value & 0xFF );

        // The sum wraps at 16 bits, because the 0xFF00 mask drops the carry. For example, 0x12FF +
        // 3 gives bytes 0x13 0x02, and 0xFFFF + 1 gives 0x00 0x00.
        return node;
    }
}
