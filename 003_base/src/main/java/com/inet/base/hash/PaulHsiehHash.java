/*
 * Computes a 32-bit hash of a byte range by reading each 4-byte block as two big-endian shorts
 * combined through shifts, XORs and adds. It then handles 1 to 3 trailing bytes and finishes with
 * six avalanche shift steps. One shared instance is returned by getInstance.
 */
package com.inet.base.hash;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This is a non-cryptographic hash suitable for general hash-based lookup.
 */
public class PaulHsiehHash extends Hash {

    private final static PaulHsiehHash INSTANCE = new PaulHsiehHash();

    /**
     * Get a singleton instance of hash function.
     * @return hash function
     */
    public static PaulHsiehHash getInstance() {
        return INSTANCE;
    }

    private PaulHsiehHash() {
    }

    @Override
    public int hash( byte[] data, int offset, int length, int initval ) {
        checkBound( offset, length, data.length );

        ByteBuffer d = ByteBuffer.wrap( data );
        d.order( ByteOrder.BIG_ENDIAN );
        // The buffer position advances with every read, so the switch below continues right after
        // the last full block.
        d.position( offset );

        int hash = initval ^ length;
        int int32 = 0;
        for( int len = length >> 2; len > 0; len-- ) {
            int16Data : {
                hash += d.getShort();
                int32 = hash << 16 ^ ( d.getShort() << 11 );
                hash = ( int32 ) ^ hash;
                hash += hash >> 11;
            }
        }

        // length & 3 is the leftover count. For example, length 6 runs one block over bytes 0..3,
        // then case 2 reads bytes 4..5 as one short; case 3 reads a short and then a single byte.
        switch( length & 0x03 ) {
            case 3:
                int16Data : {
                    hash += d.getShort();
                    hash ^= hash << 16;
                    hash ^= d.get() << 18;
                    hash += hash >> 11;
                }
                break;
            case 2:
                int16Data : {
                    hash += d.getShort();
                    hash ^= hash << 11;
                    hash += hash >> 17;
                }
                break;
            case 1:
                hash += d.get();
                hash ^= hash << 10;
                hash += hash >> 1;
                break;
        }

        /* Force "avalanching" of the final bits */
        hash ^= hash << 3;
        hash += hash >> 5;
        hash ^= hash << 4;
        hash += hash >> 17;
        hash ^= hash << 25;
        hash += hash >> 6;

        return hash;
    }

}
