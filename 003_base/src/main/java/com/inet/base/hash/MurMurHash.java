/*
 * Computes a 32-bit hash by reading the range as big-endian 4-byte words, multiplying and shifting
 * each one into the state. It then folds in the 0 to 3 leftover bytes and ends with
 * shift-and-multiply avalanche steps.
 */
package com.inet.base.hash;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This is a non-cryptographic hash suitable for general hash-based lookup.
 */
public class MurMurHash extends Hash {
    private static final int MAGIC_NUMBER = 0x5bd1e995;

    private static final int ROTATE_STEP = 24;

    private static final MurMurHash INSTANCE = new MurMurHash();

    /**
     * Get a singleton instance of hash function.
     * @return hash function
     */
    public static MurMurHash getInstance() {
        return INSTANCE;
    }

    private MurMurHash() {
    }

    @Override
    public int hash( byte[] data, int offset, int length, int seed ) {
        checkBound( offset, length, data.length );

        int h = seed ^ length;
        // Setting the position to offset makes getInt read consecutive words from the start of the
        // range.
        ByteBuffer d = ByteBuffer.wrap( data );
        d.order( ByteOrder.BIG_ENDIAN );
        d.position( offset );

        int int32 = 0;
        for( int len = length >> 2; len > 0; len-- ) {
            int k = d.getInt();
            k *= MAGIC_NUMBER;
            k ^= k >>> ROTATE_STEP;
            h = h * MAGIC_NUMBER ^ k * MAGIC_NUMBER;
        }

        // length & 3 counts the bytes left after length>>2 words. For example, length 7 reads one
        // word, then falls through cases 3, 2 and 1 to XOR in bytes offset+4..offset+6.
        switch( length & 0x03 ) {

            case 3:
                h ^= ( data[offset + length - 3] << 16 );
            case 2:
                h ^= ( data[offset + length - 2] << 8 );
            case 1:
                h ^= ( data[offset + length - 1] );
                h *= MAGIC_NUMBER;
        }

        h ^= h >>> 13;
        h *= MAGIC_NUMBER;
        h ^= h >>> 15;

        return h;
    }

}
