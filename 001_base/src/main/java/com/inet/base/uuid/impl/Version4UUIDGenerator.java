package com.inet.base.uuid.impl;

import com.inet.base.uuid.AbstractUUIDGenerator;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Class which provides methods for generating version 4 UUIDs. This Version works in the same way to Version
 * 1 but does not need a MAC address and uses a random variables.
 */

public class Version4UUIDGenerator extends AbstractUUIDGenerator {

    /**
     * Un/Predictable random distribution generator.
     */
    private static final Random TRUE_RANDOM = new SecureRandom();

    /**
     * Create a new version 4 UUID.
     *
     * @see com.inet.base.uuid.AbstractUUIDGenerator#getUUIDData()
     */
    @Override
    protected byte[] getUUIDData() {
        // The name plays no part in a version 4 UUID.
        return getUUIDData( null );
    }

    /**
     * Create a new version 4 UUID.
     *
     * @param name Not used.
     *
     * @see com.inet.base.uuid.AbstractUUIDGenerator#getUUIDData(java.lang.String)
     */
    @Override
    protected byte[] getUUIDData( String name ) {
        long random = TRUE_RANDOM.nextLong();

        byte[] uuidData = new byte[16];

        // Bytes 0-7 come from bits 0-59 of the first random long. Bits 60-63 are replaced by the
        // version nibble 4.
        int timeLow = (int)( random & 0xffffffffl );
        short timeMid = (short)( ( random >> 32 ) & 0xffffl );
        short timeHiAndVersion =
            (short)( ( ( random >> 48 ) & 0xfffl ) | 0x4000 /* Version 4 */);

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
        // Byte 8 always has its top three bits set, and byte 9 holds the low byte of nextValue().
        uuidData[8] = (byte)( (byte)( ( v & 0x3f00 ) >>> 8 ) | 0xe0 /* IETF variant */);
        uuidData[9] = clockSeqLow;

        // Only the low 48 bits of the second long fill bytes 10-15. Its upper 16 bits are unused.
        long random2 = TRUE_RANDOM.nextLong();

        uuidData[10] = (byte)( ( random2 >> 40 ) & 0xff );
        uuidData[11] = (byte)( ( random2 >> 32 ) & 0xff );
        uuidData[12] = (byte)( ( random2 >> 24 ) & 0xff );
        uuidData[13] = (byte)( ( random2 >> 16 ) & 0xff );
        uuidData[14] = (byte)( ( random2 >> 8 ) & 0xff );
        uuidData[15] = (byte)( random2 & 0xff );

        return uuidData;
    }
}
