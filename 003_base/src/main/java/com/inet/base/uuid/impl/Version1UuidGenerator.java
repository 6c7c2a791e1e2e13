package com.inet.base.uuid.impl;

import com.inet.base.uuid.AbstractUuidGenerator;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class to generate version 1 UUIDs.<br>
 * It uses current time for the timestamp, generates the node part from a hardware address and a sticking value to
 * prevent uniqueness collisions.
 */
public class Version1UuidGenerator extends AbstractUuidGenerator
{
    /** The hardware address used as node data */
    protected static final byte[] NODE_DATA = getHardwareAddress( null );

    /** The used timestamp for the last uuid. */
    private static long lastTimestamp = 0;

    /** The Counter for generate up to 1024 uuids in the same tick. */
    private static final AtomicInteger UUID_STICK = new AtomicInteger();

    /*
     * (non-Javadoc)
     * @see com.inet.base.uuid.AbstractUuidGenerator#getUuidData()
     */
    @Override
    protected byte[] getUuidData()
    {
        return getUuidData( NODE_DATA );
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.uuid.AbstractUuidGenerator#getUuidData(java.lang.String)
     */
    @Override
    protected byte[] getUuidData( String nodeId )
    {
        return getUuidData( getHardwareAddress( nodeId ) );
    }

    /**
     * @param node the used node
     * @return the uuid data.
     */
    private byte[] getUuidData( byte[] node )
    {
        // The timestamp is taken first because it also resets or advances UUID_STICK, which
        // computeNode reads below.
        long timestamp = getTimestamp();
        byte[] data = new byte[16];

        // The low 32 bits of the timestamp are written big-endian into bytes 0 to 3.
        int timeLow = (int)( timestamp & 0xFFFFFFFF );
        short timeMid = (short)( (int)( ( timestamp >> 32 ) & 0xFFFF ) );
        // Keeps bits 48 to 59 and puts version 1 in the top nibble, e.g. bits 0x0ABC give 0x1ABC,
        // so byte 6 becomes 0x1A.
        short timeHiAndVersion = (short)( (short)( (int)( ( timestamp >> 48 ) & 0xFFF ) ) | 0x1000 );

        data[0] = (byte)( timeLow >>> 24 & 0xFF );
        data[1] = (byte)( timeLow >>> 16 & 0xFF );
        data[2] = (byte)( timeLow >>> 8 & 0xFF );
        data[3] = (byte)( timeLow & 0xFF );

        data[4] = (byte)( timeMid >>> 8 & 0xFF );
        data[5] = (byte)( timeMid & 0xFF );

        data[6] = (byte)( timeHiAndVersion >>> 8 & 0xFF );
        data[7] = (byte)( timeHiAndVersion & 0xFF );

        int clockSeq = nextValue();
        byte clockSeqLow = (byte)( clockSeq & 0xFF );
        byte clockSeqHi = (byte)( ( clockSeq & 0x3FFF ) >>> 8 );

        // OR with 0xE0 forces the top three bits of byte 8 to 1 as the variant marker, so only the
        // low five bits of clockSeqHi survive.
        data[8] = (byte)( clockSeqHi | 0xE0 );
        data[9] = (byte)clockSeqLow;

        byte[] nodeData = computeNode( node );
        // The node must hold at least 6 bytes, otherwise arraycopy throws.
        System.arraycopy( nodeData, 0, data, 10, 6 );

        return data;
    }

    /**
     * Get the available timestamp for the new uuid, if no time tick was available, this method wait for the next tick.
     * @return the available timestamp
     */
    private long getTimestamp()
    {
        // The first call within a tick resets the stick to 0, and up to 1024 further calls share
        // that tick with stick 1 to 1024. After that the loop spins until getTimestamp yields a
        // different value.
        for( ;; )
        {
            long timestamp = getTimestamp( System.currentTimeMillis() );
            if( timestamp != lastTimestamp )
            {
                lastTimestamp = timestamp;
                UUID_STICK.set( 0 );
                return timestamp;
            }
            else if( UUID_STICK.get() < 1024 )
                {
                    UUID_STICK.incrementAndGet();
                    return timestamp;
                }
        }
    }

    /**
     * Generate the node part of the uuid
     * @param nodeData unique node data
     * @return the generated node data
     */
    private byte[] computeNode( byte[] nodeData )
    {
        nodeData = nodeData.clone();
        // Adds the stick to the first two node bytes as a 16 bit number and wraps, e.g. 0x12FF
        // with stick 2 gives 0x1301, stored as 0x13, 0x01.
        int s = ( ( ( ( nodeData[0] & 0xFF ) << 8 ) | ( nodeData[1] & 0xFF ) ) & 0xFFFF ) + UUID_STICK.get();
        nodeData[0] = (byte)( ( s & 0xFF00 ) >>> 8 );
        nodeData[1] = (byte)( s & 0xFF );
        return nodeData;
    }
}
