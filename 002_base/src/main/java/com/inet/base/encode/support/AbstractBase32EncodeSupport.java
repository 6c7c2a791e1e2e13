package com.inet.base.encode.support;

import com.inet.base.encode.AbstractBaseNEncode;

/**
 * base 32 encode and decode implementation.
 */
public abstract class AbstractBase32EncodeSupport extends AbstractBaseNEncode {

    /**
     * <p>
     * <em>BASE32_SECURITY_SIZE</em> the security ensure the calculation of by bytes </p>
     */
    protected static final int BASE32_SECURITY_SIZE = 10 * 8;

    /**
     * decode data to byte array.
     * 
     * @param data
     *            of base 32 the data would be decode.
     * @return byte[] byte array decode from base 32 data string .
     */
    public byte[] decode(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException("could not decode the null data.");
        }
        if (data.length == 0) {
            return EMPTY_ARRAY;
        }

        int bits = 0;
        int rightPos = 0;
        int valueBefore;
        // Trailing '=' padding is left out of the length that is decoded and sized.
        int length = data.length;
        // find the position where ignore the '=' char
        while (length > 0 && data[length - 1] == '=') {
            length--;
        }

        // The initialization of the byte array used to store the decoding
        // results
        byte[] decodeResult = new byte[(length * 5) >> 3];

        byte[] decodeMap = getDecodeMap();

        // Each character carries 5 bits, so the result holds (length * 5) >> 3 whole bytes. For
        // example, 8 characters give 40 bits, which is 5 bytes; 7 characters give 35 >> 3 = 4
        // bytes, and the last 3 bits are dropped.
        for (int i = 0; i < length; i++) {
            // The decode map is indexed by character code minus 48 ('0'). Characters outside the
            // map, or mapped to -1, are skipped and do not move the bit position.
            int valueAfter = data[i] - 48;
            if (0 <= valueAfter && valueAfter < decodeMap.length) {
                if (decodeMap[valueAfter] != -1) {
                    valueBefore = decodeMap[valueAfter];
                } else {
                    continue;
                }
            } else {
                continue;
            }

            /*
             * There are two cases while the handler: one is that the digits remaining is bigger then 4, the other one is that the digits remaining is lower then 3. the difference of the two
             * circumstances is that the left bits is crossing in the normal case; the describe of this behavior is FIFO(first in first get out).
             */
            if (bits <= 3) {
                // bits is how many bits of the current output byte are filled. With 3 or fewer
                // filled, all 5 new bits fit. From 0 the value is shifted left by 3 into the top
                // bits; from 3 it fills the low 5 bits, which completes the byte.
                bits = (bits + 5) % 8;
                if (bits == 0) {
                    decodeResult[rightPos++] |= valueBefore;
                    // Stopping when the result is full drops leftover padding bits and keeps
                    // rightPos in range.
                    if (rightPos >= decodeResult.length) {
                        break;
                    }
                } else {
                    decodeResult[rightPos] |= valueBefore << (8 - bits);
                }
            } else {
                // With more than 3 bits filled, the value spans two bytes. From 5 filled, bits
                // becomes 2: value >>> 2 completes this byte, and value << 6 starts the next one.
                // The compound |= narrows to byte, so bits shifted past 8 are dropped.
                bits = (bits + 5) % 8;

                decodeResult[rightPos++] |= (valueBefore >>> bits);
                if (rightPos >= decodeResult.length)
                    break;
                decodeResult[rightPos] |= (valueBefore << (8 - bits));
            }
        }
        return decodeResult;
    }

    /**
     * encode to base 32 byte array.
     * 
     * @param data
     *            plain byte array data would be encoded to base 32 byte array.
     * @return byte[] byte array of base 32 encoding result which has not decode the characters in the number to digit.
     */
    public byte[] encode(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException("could not encoding null data.");
        }
        if (data.length == 0) {
            return EMPTY_ARRAY;
        }

        byte[] dataBytes = data;
        int dataLength = dataBytes.length;
        int dataPosition = 0;
        // the final len would be 8 times for 5
        byte[] encodeData = new byte[((dataLength + 4) / 5) << 3];

        // Every 5 input bytes become 8 characters, rounded up. For example, 6 bytes give ((6 + 4)
        // / 5) << 3 = 16 characters.
        int encodePosition = 0;
        // bind on the high
        int bind = 0;
        // mark of the left one byte would drop on the left bits
        int maskBefore = 0;
        int maskAfter = 0;
        int rightRegion = 0;
        int leftRegion = 0;
        int maskPosition = 0;
        byte[] byteMap = getEncodeMap();

        while (dataPosition < dataLength) {
            // The signed byte becomes 0..255 so the right shifts bring in no sign bits.
            int val = (dataBytes[dataPosition] >= 0) ? dataBytes[dataPosition] : dataBytes[dataPosition] + 256;

            // bind is how many bits of the current byte are already used. Above 3, fewer than 5
            // remain, so the low bits of this byte are joined with the high bits of the next. val
            // & 255 >> bind parses as val & (255 >> bind). For example, bind 6 keeps 2 bits here
            // and 3 from the next byte.
            if (bind > 3) {
                maskBefore = val & 255 >> bind;
                rightRegion = maskBefore;
                int next = dataPosition + 1;
                int val2 = 0;
                // Past the last byte the missing bits are taken as 0, which zero-fills the final
                // character.
                if (next < dataLength) {
                    val2 = (dataBytes[next] >= 0) ? dataBytes[next] : dataBytes[next] + 256;
                }

                bind = (bind + 5) % 8;
                maskPosition = 8 - bind;

                leftRegion = bind;
                maskAfter = val2 >> maskPosition;
                int moved = rightRegion << leftRegion;
                maskBefore = moved | maskAfter;

                dataPosition++;
            } else {
                int moved = 8 - (bind + 5);
                maskPosition = moved;
                // With bind 3 or less, all 5 bits come from this byte. Bind 0 takes the top 5 bits
                // (shift 3); bind 3 takes the low 5 bits, wraps bind to 0 and moves to the next
                // byte.
                maskBefore = (val >> maskPosition) & 31;

                bind = (bind + 5) % 8;

                if (bind == 0) {
                    dataPosition++;
                }
            }
            encodeData[encodePosition++] = byteMap[maskBefore];
        }

        // padding
        while (encodePosition < encodeData.length) {
            // Fills the output up to a multiple of 8. For example, 1 input byte gives 2 characters
            // and 6 '='.
            encodeData[encodePosition++] = '=';
        }

        return encodeData;
    }
}
