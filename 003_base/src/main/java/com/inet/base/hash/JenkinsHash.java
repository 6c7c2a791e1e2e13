/*
 * Computes a 32-bit hash of a byte range using long variables masked to 32 bits, so that additions
 * and subtractions wrap like unsigned ints. The input is read as little-endian words in 12-byte
 * blocks feeding a, b and c, with a mixing round after each block. The last 1 to 12 bytes are
 * added by a fall-through switch, and a final mix produces c. One shared instance is handed out by
 * getInstance.
 */
package com.inet.base.hash;

/**
 * Jenkins hash algorithm which processes the input in blocks of 12 bytes.
 */
public class JenkinsHash extends Hash {

    /**
     * Keeps the low 32 bits of a long, so every step matches unsigned 32-bit wraparound.
     */
    private static long INT_MASK = 0x00000000ffffffffL;

    /**
     * Turns a signed byte into 0..255 before shifting, so a negative byte adds no high bits.
     */
    private static long BYTE_MASK = 0x00000000000000ffL;

    private final static JenkinsHash INSTANCE = new JenkinsHash();

    /**
     * Get a singleton instance of hash function.
     * @return hash function
     */
    public static JenkinsHash getInstance() {
        return INSTANCE;
    }

    /**
     * The private constructor keeps INSTANCE the only object; hash works only on locals, so calls
     * share no state.
     */
    private JenkinsHash() {
    }

    @Override
    public int hash( byte[] key, int offset, int nbytes, int initval ) {
        // Rejects a negative offset or length, or a range past the array end, before any byte is
        // read.
        checkBound( offset, nbytes, key.length );

        int length = nbytes;
        long a, b, c;
        // All three accumulators start from the same value, built from a fixed constant plus the
        // length and the seed.
        a = b = c = ( 0x00000000deadbeefL + length + initval ) & INT_MASK;
        int i = 0;
        // Uses > rather than >=, so a last full block of exactly 12 bytes is left for the switch
        // and goes through the final mix. For example, 24 bytes run the loop once and then hit
        // case 12, while 25 bytes run it twice and leave 1.
        while( length > 12 ) {
            // Bytes i..i+3 go into a, i+4..i+7 into b and i+8..i+11 into c, each word
            // little-endian.
            a = ( a + ( ( key[offset + i + 0] & BYTE_MASK ) ) & INT_MASK );
            a = ( a + ( ( ( key[offset + i + 1] & BYTE_MASK ) << 8 ) & INT_MASK ) & INT_MASK );
            a = ( a + ( ( ( key[offset + i + 2] & BYTE_MASK ) << 16 ) & INT_MASK ) & INT_MASK );
            a = ( a + ( ( ( key[offset + i + 3] & BYTE_MASK ) << 24 ) & INT_MASK ) & INT_MASK );
            b = ( b + ( ( key[offset + i + 4] & BYTE_MASK ) ) & INT_MASK );
            b = ( b + ( ( ( key[offset + i + 5] & BYTE_MASK ) << 8 ) & INT_MASK ) & INT_MASK );
            b = ( b + ( ( ( key[offset + i + 6] & BYTE_MASK ) << 16 ) & INT_MASK ) & INT_MASK );
            b = ( b + ( ( ( key[offset + i + 7] & BYTE_MASK ) << 24 ) & INT_MASK ) & INT_MASK );
            c = ( c + ( ( key[offset + i + 8] & BYTE_MASK ) ) & INT_MASK );
            c = ( c + ( ( ( key[offset + i + 9] & BYTE_MASK ) << 8 ) & INT_MASK ) & INT_MASK );
            c = ( c + ( ( ( key[offset + i + 10] & BYTE_MASK ) << 16 ) & INT_MASK ) & INT_MASK );
            c = ( c + ( ( ( key[offset + i + 11] & BYTE_MASK ) << 24 ) & INT_MASK ) & INT_MASK );

            // mix the 3 32-bit values
            a = ( a - c ) & INT_MASK;
            a = ( a ^ rot( c, 4 ) );
            c = ( c + b ) & INT_MASK;
            b = ( b - a ) & INT_MASK;
            b = ( b ^ rot( a, 6 ) );
            a = ( a + c ) & INT_MASK;
            c = ( c - b ) & INT_MASK;
            c = ( c ^ rot( b, 8 ) );
            b = ( b + a ) & INT_MASK;
            a = ( a - c ) & INT_MASK;
            a = ( a ^ rot( c, 16 ) );
            c = ( c + b ) & INT_MASK;
            b = ( b - a ) & INT_MASK;
            b = ( b ^ rot( a, 19 ) );
            a = ( a + c ) & INT_MASK;
            c = ( c - b ) & INT_MASK;
            c = ( c ^ rot( b, 4 ) );
            b = ( b + a ) & INT_MASK;
            i += 12;
            length -= 12;
        }

        // add the remaining bytes; no remaining bytes returns c without final mixing
        switch( length ) {
            // The cases fall through, so a remainder of n bytes adds bytes n-1 down to 0 at the
            // same positions the loop uses; the break after case 1 leads on to the final mix.
            case 12:
                c = ( c + ( ( ( key[offset + i + 11] & BYTE_MASK ) << 24 ) & INT_MASK ) & INT_MASK );
            case 11:
                c = ( c + ( ( ( key[offset + i + 10] & BYTE_MASK ) << 16 ) & INT_MASK ) & INT_MASK );
            case 10:
                c = ( c + ( ( ( key[offset + i + 9] & BYTE_MASK ) << 8 ) & INT_MASK ) & INT_MASK );
            case 9:
                c = ( c + ( key[offset + i + 8] & BYTE_MASK ) & INT_MASK );
            case 8:
                b = ( b + ( ( ( key[offset + i + 7] & BYTE_MASK ) << 24 ) & INT_MASK ) & INT_MASK );
            case 7:
                b = ( b + ( ( ( key[offset + i + 6] & BYTE_MASK ) << 16 ) & INT_MASK ) & INT_MASK );
            case 6:
                b = ( b + ( ( ( key[offset + i + 5] & BYTE_MASK ) << 8 ) & INT_MASK ) & INT_MASK );
            case 5:
                b = ( b + ( key[offset + i + 4] & BYTE_MASK ) & INT_MASK );
            case 4:
                a = ( a + ( ( ( key[offset + i + 3] & BYTE_MASK ) << 24 ) & INT_MASK ) & INT_MASK );
            case 3:
                a = ( a + ( ( ( key[offset + i + 2] & BYTE_MASK ) << 16 ) & INT_MASK ) & INT_MASK );
            case 2:
                a = ( a + ( ( ( key[offset + i + 1] & BYTE_MASK ) << 8 ) & INT_MASK ) & INT_MASK );
            case 1:
                a = ( a + ( key[offset + i + 0] & BYTE_MASK ) & INT_MASK );
                break;
            // Reached only for zero-length input, because the loop always leaves 1 to 12 bytes
            // otherwise. c is then returned without the final mix, so an empty range hashes to the
            // starting value.
            case 0:
                return (int)( c & INT_MASK );
        }

        // final mixing of 3 32-bit values
        c = ( c ^ b ) & INT_MASK;
        c = ( c - rot( b, 14 ) ) & INT_MASK;
        a = ( a ^ c ) & INT_MASK;
        a = ( a - rot( c, 11 ) ) & INT_MASK;
        b = ( b ^ a ) & INT_MASK;
        b = ( b - rot( a, 25 ) ) & INT_MASK;
        c = ( c ^ b ) & INT_MASK;
        c = ( c - rot( b, 16 ) ) & INT_MASK;
        a = ( a ^ c ) & INT_MASK;
        a = ( a - rot( c, 4 ) ) & INT_MASK;
        b = ( b ^ a ) & INT_MASK;
        b = ( b - rot( a, 14 ) ) & INT_MASK;
        c = ( c ^ b ) & INT_MASK;
        c = ( c - rot( b, 24 ) ) & INT_MASK;

        // Casting the low 32 bits to int turns values above 2^31-1 into negative results.
        return (int)( c & INT_MASK );
    }

    /**
     * Rotates the low 32 bits left by pos and masks the result back to the unsigned range that the
     * long arithmetic above expects.
     */
    private static long rot( long val, int pos ) {
        return ( Integer.rotateLeft( (int)( val & INT_MASK ), pos ) ) & INT_MASK;
    }
}
