package com.inet.base.encode.support;

import com.inet.base.encode.AbstractBaseNEncode;

/**
 * base64 encode and decode implementation.
 */
public abstract class AbstractBase64EncodeSupport extends AbstractBaseNEncode {

    /**
     * <p>
     * <em>BASE64_SECURITY_SIZE</em> security margin the calculation of weight is 8 times</p>
     */
    protected static final int BASE64_SECURITY_SIZE = 2 * 64;

    /**
     * decode data to non-encoded byte array.
     * 
     * @param data
     *            plain byte array data would be decoded.
     * @return byte[] the byte array of decoding result of base64 encoding data.
     */
    public byte[] decode(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException("Could not decode NULL data.");
        }
        if (data.length == 0) {
            return EMPTY_ARRAY;
        }
        // Find last position to decode.
        int lastPos = data.length;
        // Trailing '=' are left out of lastPos, which sets the output size.
        while (data[lastPos - 1] == '=') {
            lastPos--;
        }

        // init decode map and result
        byte[] byteMap = getDecodeMap();
        // Every 4 characters carry 3 bytes, and each '=' removes one. For example, 8 characters
        // ending in "==" give 6 - 2 = 4 bytes. The formula assumes data.length is a multiple of 4.
        byte[] result = new byte[lastPos - data.length / 4];
        for (int i = 0; i < data.length; i++) {
            // This maps in place, so the caller's array is overwritten with 6-bit values. Index
            // order matters, since the loops below read the mapped values.
            data[i] = byteMap[data[i]];
        }

        int inputPosition = 0;
        int rightRegion;
        int leftRegion;

        // decode the data in groups of four input bytes
        int outputPosition = 0;
        // Full groups run while at least 3 output bytes remain. Each takes 4 six-bit values: the
        // first gives its 6 bits plus 2 from the second, and so on. Shifts bind tighter than &.
        while (outputPosition < result.length - 2) {
            rightRegion = data[inputPosition] << 2 & 255;
            int moved = data[inputPosition + 1] >>> 4;
            leftRegion = moved & 3;
            result[outputPosition] = (byte) (rightRegion | leftRegion);
            rightRegion = data[inputPosition + 1] << 4 & 255;
            moved = data[inputPosition + 2] >>> 2;
            leftRegion = moved & 15;
            result[outputPosition + 1] = (byte) (rightRegion | leftRegion);
            rightRegion = data[inputPosition + 2] << 6 & 255;
            leftRegion = data[inputPosition + 3] & 63;
            result[outputPosition + 2] = (byte) (rightRegion | leftRegion);
            outputPosition += 3;
            inputPosition += 4;
        }

        // Perhaps is just last one or two bytes needed to decode.
        if (outputPosition < result.length) {
            rightRegion = data[inputPosition] << 2 & 255;
            leftRegion = data[inputPosition + 1] >>> 4 & 3;
            result[outputPosition] = (byte) (rightRegion | leftRegion);
        }
        outputPosition++;

        if (outputPosition < result.length) {
            rightRegion = data[inputPosition + 1] << 4 & 255;
            leftRegion = data[inputPosition + 2] >>> 2 & 15;
            result[outputPosition] = (byte) (rightRegion | leftRegion);
        }

        return result;
    }

    /**
     * encode to base64 byte array.
     * 
     * @param data
     *            plain byte array data would be encoded to base64 byte array.
     * @return byte[] the byte array of base64 encoding result.
     */
    public byte[] encode(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException("Can not encode NULL data.");
        }
        if (data.length == 0) {
            return EMPTY_ARRAY;
        }
        // Every 3 input bytes become 4 characters, rounded up. For example, 4 bytes give ((4 + 2)
        // / 3) << 2 = 8 characters.
        byte[] encodeDate = new byte[((data.length + 2) / 3) << 2];

        int encodePosition = 0;
        int localDataPual = 0;

        int rightRegion;
        int leftRegion;

        byte[] byteMap = getEncodeMap();
        while (localDataPual < data.length - 2) {
            // Bytes are signed, and >>> would bring in sign-extension bits. The & 63 masks keep
            // just the wanted 6 bits, so negative bytes encode correctly.
            rightRegion = data[localDataPual] >>> 2 & 63;
            encodeDate[encodePosition++] = byteMap[rightRegion];
            rightRegion = data[localDataPual] << 4 & 63;
            leftRegion = data[localDataPual + 1] >>> 4 & 15;
            encodeDate[encodePosition++] = byteMap[rightRegion | leftRegion];
            rightRegion = data[localDataPual + 1] << 2 & 63;
            leftRegion = data[localDataPual + 2] >>> 6 & 3;
            encodeDate[encodePosition++] = byteMap[rightRegion | leftRegion];
            encodeDate[encodePosition++] = byteMap[data[localDataPual + 2] & 63];
            localDataPual += 3;
        }

        // One leftover byte gives 2 characters and two leftover bytes give 3. The padding loop
        // then adds "==" or "=".
        if (localDataPual < data.length) {
            encodeDate[encodePosition++] = byteMap[data[localDataPual] >>> 2 & 63];
            if (localDataPual < data.length - 1) {
                encodeDate[encodePosition++] = byteMap[data[localDataPual] << 4 & 63 | data[localDataPual + 1] >>> 4 & 15];
                encodeDate[encodePosition++] = byteMap[data[localDataPual + 1] << 2 & 63];
            } else {
                encodeDate[encodePosition++] = byteMap[data[localDataPual] << 4 & 63];
            }
        }

        // padding
        while (encodePosition < encodeDate.length) {
            encodeDate[encodePosition++] = '=';
        }
        return encodeDate;
    }

}
