package com.inet.base.crypto;

import com.inet.base.util.IoUtils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wrap an input stream with a Base64-Coding which can encode every byte of the original stream<br>
 * Uses an internal array of bytes as an output buffer
 */
public class Base64EncoderInputStream extends FilterInputStream {

    /**
     * the Base64 alphabet
     */
    private static final byte[] ENCODE_MAP = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};

    /**
     * default number of base64 blocks per line
     */
    private static final int DEFAULT_BLOCK_PER_LINE = 20;

    /**
     * the encoded bytes
     */
    private byte[] outBuf;

    /**
     * the bytes which should be encoded
     */
    private byte[] inBuf;

    /**
     * position in encoded block
     */
    private int pos = 0;

    /**
     * number of available bytes in output buffer
     */
    private int available = 0;

    /**
     * number of base64 blocks per line
     */
    private int blockPerLine = 0;

    /**
     * the numberOfBlock per row
     */
    private int numberOfBlock = 0;


    /**
     * Creates a new Base64EncoderInputStream with 20 blocks per row
     *
     * @param in stream for the bytes to get encoded
     */
    public Base64EncoderInputStream(InputStream in) {
        this(in, DEFAULT_BLOCK_PER_LINE);
    }


    /**
     * Creates the stream using the wrapped <code>InputStream</code> as the source of clear text data
     *
     * @param in          the source of data to be encoded.
     * @param blockPerRow number of blocks per row
     */
    public Base64EncoderInputStream(InputStream in, int blockPerRow) {
        super(in);
        blockPerLine = blockPerRow;
        outBuf = new byte[4];
        inBuf = new byte[3];
    }


    /**
     * @see java.io.FilterInputStream#available()
     */
    public int available() throws IOException {
        // a remainder of one or two bytes still results in a full block
        if (in == null) {
            return -1;
        }
        return ((in.available() + 2) / 3) << 2;
    }


    /**
     * Reads and encodes one byte
     *
     * @return the encoded byte-value
     * @throws IOException if an I/O error occurs
     * @see java.io.InputStream#read()
     */
    public int read() throws IOException {
        if (pos == available) {
            available = nextBlock();
            pos = 0;
        }
        if (available == -1) {
            return -1;
        }
        return outBuf[pos++];
    }


    /**
     * Read a part of the stream, encode it (reads from the wrapped stream) and store it in the buffer
     *
     * @param buf      Buffer to stored the encoded data in
     * @param offset   the start offset in the buffer
     * @param maxBytes number of bytes to be read.
     * @return number of successfully encoded bytes
     * @throws IOException if an I/O error occurs
     */
    public int read(byte buf[], int offset, int maxBytes) throws IOException {
        if (buf == null) {
            throw new IOException("The data buffer is null.");
        }
        if (offset + maxBytes > buf.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int counter = 0;
        while (counter < maxBytes) {
            int b = read();
            if (available == -1) {
                return (counter == 0) ? -1 : counter;
            }
            buf[offset + counter++] = (byte) (b & 0xff);
        }
        return maxBytes;
    }


    /**
     * Reads encoded bytes into the given buffer
     *
     * @param buf the buffer to fill
     * @return number of successfully encoded bytes or -1 at the end of the stream
     * @throws IOException if an I/O error occurs
     */
    public int read(byte buf[]) throws IOException {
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
     * Reads and encodes the next block of bytes from the input stream
     *
     * @return number of bytes, that should be written to outBuf
     * @throws IOException if an I/O error occurs
     */
    private int nextBlock() throws IOException {
        if (numberOfBlock == blockPerLine) {
            // insert a line separator after blockPerLine blocks
            int newLineByteCount = IoUtils.LINE_SEPARATOR.length();
            System.arraycopy(IoUtils.LINE_SEPARATOR.getBytes(), 0, outBuf, 0, newLineByteCount);
            numberOfBlock = 0;
            return newLineByteCount;
        }
        // A short read is not the end: read until 3 bytes or the end of the stream.
        int bytes = 0;
        int count;
        while (bytes < 3 && (count = in.read(inBuf, bytes, 3 - bytes)) > 0) {
            bytes += count;
        }
        if (bytes == 3) {
            outBuf[0] = ENCODE_MAP[inBuf[0] >>> 2 & 0x3f];
            outBuf[1] = ENCODE_MAP[(inBuf[0] << 4 & 0x3f) | (inBuf[1] >>> 4 & 0xf)];
            outBuf[2] = ENCODE_MAP[(inBuf[1] << 2 & 0x3f) | (inBuf[2] >>> 6 & 0x3)];
            outBuf[3] = ENCODE_MAP[inBuf[2] & 0x3f];
            numberOfBlock++;
        } else if (bytes <= 0) {
            return -1;
        } else {
            outBuf[0] = ENCODE_MAP[inBuf[0] >>> 2 & 0x3f];
            if (bytes == 2) {
                outBuf[1] = ENCODE_MAP[(inBuf[0] << 4 & 0x3f) | (inBuf[1] >> 4 & 0xf)];
                outBuf[2] = ENCODE_MAP[inBuf[1] << 2 & 0x3f];
                outBuf[3] = '=';
            } else if (bytes == 1) {
                outBuf[1] = ENCODE_MAP[inBuf[0] << 4 & 0x3f];
                outBuf[2] = '=';
                outBuf[3] = '=';
            }
        }
        return 4;
    }
}
