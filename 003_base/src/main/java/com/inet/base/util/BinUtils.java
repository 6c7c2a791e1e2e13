package com.inet.base.util;

/**
 * Binary helper utility: numbers to and from byte arrays, and byte arrays to and from hex text and
 * two-byte chars. All multi-byte values are big-endian.
 */
public final class BinUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Reads 4 bytes as an int, high byte first.
     *
     * @param b the source bytes
     * @param pos the index of the high byte
     * @return the int value
     */
    public static int byteArrayToInt(byte[] b, int pos) {
        return ((b[pos] & 0xff) << 24) | ((b[pos + 1] & 0xff) << 16) | ((b[pos + 2] & 0xff) << 8) | (b[pos + 3] & 0xff);
    }

    /**
     * Writes an int as 4 bytes, high byte first.
     *
     * @param v the value
     * @param b the target bytes
     * @param pos the index of the high byte
     */
    public static void intToByteArray(int v, byte[] b, int pos) {
        b[pos] = (byte) (v >>> 24);
        b[pos + 1] = (byte) (v >>> 16);
        b[pos + 2] = (byte) (v >>> 8);
        b[pos + 3] = (byte) v;
    }

    /**
     * Writes a long as 8 bytes, high byte first.
     *
     * @param v the value
     * @param b the target bytes
     * @param pos the index of the high byte
     */
    public static void longToByteArray(long v, byte[] b, int pos) {
        for (int i = 0; i < 8; i++) {
            b[pos + i] = (byte) (v >>> (56 - 8 * i));
        }
    }

    /**
     * Lower case hex text of a part of a byte array, 2 chars per byte.
     *
     * @param b the source bytes
     * @param start the first byte
     * @param count the number of bytes
     * @return the hex text of 2 * count chars
     */
    public static String bytesToBinHex(byte[] b, int start, int count) {
        char[] chars = new char[count << 1];
        for (int i = 0; i < count; i++) {
            chars[i << 1] = HEX_DIGITS[(b[start + i] >> 4) & 0x0f];
            chars[(i << 1) + 1] = HEX_DIGITS[b[start + i] & 0x0f];
        }
        return new String(chars);
    }

    /**
     * Converts hex text into bytes, 2 chars per byte, either case.
     *
     * @param src the hex text
     * @param srcPos the first char to read (a char index, so 16 skips 8 bytes)
     * @param dst the target bytes
     * @param dstPos the first byte to write
     * @param count the number of bytes to convert at most
     * @return the number of bytes converted; fewer than count at the end of the text or at a
     *         non-hex char
     */
    public static int binHexToBytes(String src, int srcPos, byte[] dst, int dstPos, int count) {
        int converted = 0;
        while (converted < count && srcPos + 1 < src.length()) {
            int high = hexValue(src.charAt(srcPos));
            int low = hexValue(src.charAt(srcPos + 1));
            if (high < 0 || low < 0) {
                break;
            }
            dst[dstPos + converted] = (byte) ((high << 4) | low);
            srcPos += 2;
            converted++;
        }
        return converted;
    }

    /**
     * Builds a string from two bytes per char, high byte first.
     *
     * @param b the source bytes
     * @param start the first byte
     * @param count the number of bytes; an odd last byte is ignored
     * @return the string of count / 2 chars
     */
    public static String byteArrayToUNCString(byte[] b, int start, int count) {
        char[] chars = new char[count >> 1];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (((b[start + (i << 1)] & 0xff) << 8) | (b[start + (i << 1) + 1] & 0xff));
        }
        return new String(chars);
    }

    private static int hexValue(char c) {
        return c < 128 ? Character.digit(c, 16) : -1;
    }

    private BinUtils() {
        // NO code, use static method.
    }
}
