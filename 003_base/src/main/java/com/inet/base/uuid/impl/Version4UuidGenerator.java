/*
 * Builds 16-byte version 4 UUID data from two draws of a static Random shared by all instances.
 * The first draw fills bytes 0 to 7, with the top nibble of byte 6 forced to 4. Bytes 8 and 9 come
 * from the inherited nextValue() sequence, and the second draw fills bytes 10 to 15. The nodeId
 * argument is never read, so both overloads give the same kind of result.
 */
package com.inet.base.uuid.impl;

import com.inet.base.uuid.AbstractUuidGenerator;

import java.util.Random;

/**
 * Class to generate version 4 UUIDs.<br>
 * It fills the uuid with random bits, except for the version, the variant and a sequence value.
 */
public class Version4UuidGenerator extends AbstractUuidGenerator
{
    /** Random generator for the uuid data */
    private static final Random TRUE_RANDOM = getRandom( System.currentTimeMillis() );

    /*
     * (non-Javadoc)
     * @see com.inet.base.uuid.AbstractUuidGenerator#getUuidData()
     */
    @Override
    protected byte[] getUuidData()
    {
        // Passing null is harmless because the overload below ignores nodeId.
        return getUuidData( null );
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.uuid.AbstractUuidGenerator#getUuidData(java.lang.String)
     */
    @Override
    protected byte[] getUuidData( String nodeId )
    {
        long randomBits = TRUE_RANDOM.nextLong();
        byte[] data = new byte[16];

        int timeLow = (int)( randomBits & 0xFFFFFFFF );
        short timeMid = (short)( (int)( ( randomBits >> 32 ) & 0xFFFF ) );
        // Only bits 48 to 59 are kept, and the version is ORed above them; for example, 0xABC
        // becomes 0x4ABC, giving data[6]=0x4A and data[7]=0xBC.
        short timeHiAndVersion = (short)( (short)( (int)( ( randomBits >> 48 ) & 0xFFF ) ) | 0x4000 );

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
        // Keeps bits 8 to 13 of the sequence; for example, clockSeq 0x1234 gives hi 0x12 and low
        // 0x34, so data[8]=0xF2 and data[9]=0x34.
        byte clockSeqHi = (byte)( ( clockSeq & 0x3F00 ) >>> 8 );

        data[8] = (byte)( clockSeqHi | 0xE0 );
        data[9] = (byte)clockSeqLow;

        // A fresh random long supplies the last six bytes, and only its low 48 bits are used.
        randomBits = TRUE_RANDOM.nextLong();
        data[10] = (byte)( ( randomBits >> 40 ) & 0xFF );
        data[11] = (byte)( ( randomBits >> 32 ) & 0xFF );
        data[12] = (byte)( ( randomBits >> 24 ) & 0xFF );
        data[13] = (byte)( ( randomBits >> 16 ) & 0xFF );
        data[14] = (byte)( ( randomBits >> 8 ) & 0xFF );
        data[15] = (byte)( randomBits & 0xFF );
        return data;
    }

}
