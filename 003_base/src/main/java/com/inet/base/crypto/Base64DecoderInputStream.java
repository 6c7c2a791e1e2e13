package com.inet.base.crypto;

import com.inet.base.io.CrLfFilterInputStream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uses an internal buffer. Wraps the given {@link InputStream} in a {@link CrLfFilterInputStream} to ignore carriage
 * return and line feed characters, so that only the Base64 symbols are read in blocks of four.
 */
public class Base64DecoderInputStream extends FilterInputStream {

    /**
     * size of the decode map, covers all ASCII characters
     */
    private static final int BASE64_SECURITY_SIZE = 128;

    /**
     * the Base64 alphabet
     */
    private static final byte[] ENCODE_MAP = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};

    /**
     * maps a Base64 character to its 6 bit value
     */
    private static final byte[] DECODE_MAP = new byte[BASE64_SECURITY_SIZE];

    /**
     * the decoded bytes of the current block
     */
    private byte[] outBuf;

    /**
     * the encoded characters of the current block
     */
    private byte[] inBuf;

    /**
     * number of available bytes in the output buffer
     */
    private int available = 0;

    /**
     * position in the output buffer
     */
    private int position = 0;


    /**
     * Initialize the static maps
     */
    static {
        for (int i = 0; i < ENCODE_MAP.length; i++) {
            DECODE_MAP[ENCODE_MAP[i]] = (byte) i;
        }
    }


    /**
     * Creates a new instance of Base64DecoderInputStream
     *
     * @param in the {@link InputStream}
     */
    public Base64DecoderInputStream(InputStream in) {
        super(new CrLfFilterInputStream(in));
        outBuf = new byte[3];
        inBuf = new byte[4];
    }


    /**
     * Reads one decoded byte
     *
     * @return the decoded byte or -1 at the end of the stream
     * @throws IOException if an I/O error occurs
     */
    public int read() throws IOException {
        if (position == available) {
            available = nextBlock();
            position = 0;
        }
        if (available == -1) {
            return -1;
        }
        return outBuf[position++] & 0xff;
    }


    /**
     * Reads decoded bytes into a part of the given buffer
     *
     * @param buf    the buffer to fill
     * @param offset the start offset in the buffer
     * @param len    the maximum number of bytes to read
     * @return the number of bytes read or -1 at the end of the stream
     * @throws IOException if an I/O error occurs
     */
    public int read(byte[] buf, int offset, int len) throws IOException {
        if (buf == null) {
            throw new IOException("The data buffer is null.");
        }
        if (offset + len > buf.length) {
            throw new ArrayIndexOutOfBoundsException();
        }

        for (int i = 0; i < len; i++) {
            int b = read();
            if (b == -1) {
                return (i == 0) ? -1 : i;
            }
            buf[offset + i] = (byte) (b & 0xff);
        }
        return len;
    }


    /**
     * Reads decoded bytes into the given buffer
     *
     * @param buf the buffer to fill
     * @return the number of bytes read or -1 at the end of the stream
     * @throws IOException if an I/O error occurs
     */
    public int read(byte[] buf) throws IOException {
        if (buf == null) {
            throw new IOException("The data buffer is null.");
        }
        return read(buf, 0, buf.length);
    }


    /**
     * {@inheritDoc}
     */
    public void close() throws IOException {
        super.close();
        outBuf = null;
        inBuf = null;
    }


    /**
     * Reads and decodes the next block of four characters
     *
     * @return the number of decoded bytes or -1 at the end of the stream
     * @throws IOException if an I/O error occurs
     */
    private int nextBlock() throws IOException {
        // read next 4 bytes to inBuf
        int len = 0;
        while (len < 4) {
            int n = in.read(inBuf, len, 4 - len);
            if (n < 0) {
                break;
            }
            len += n;
        }
        if (len != 4) {
            return -1;
        }

        // calculate the padding to avoid output of bytes with value zero
        while (inBuf[len - 1] == '=') {
            len--;
        }

        if (len == 1) { // there is only padding in the block
            return -1;
        }

        for (int i = 0; i < 4; i++) {
            inBuf[i] = DECODE_MAP[inBuf[i]];
        }

        outBuf[0] = (byte) ((inBuf[0] << 2 & 0xff) | (inBuf[1] >>> 4 & 0x3));

        if (len <= 2) {
            return len - 1;
        }
        outBuf[1] = (byte) ((inBuf[1] << 4 & 0xff) | (inBuf[2] >>> 2 & 0xf));

        if (len <= 3) {
            return len - 1;
        }
        outBuf[2] = (byte) ((inBuf[2] << 6 & 0xff) | (inBuf[3] & 0x3f));
        return len - 1;
    }
}
