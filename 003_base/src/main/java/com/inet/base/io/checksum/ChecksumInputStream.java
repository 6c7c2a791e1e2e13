package com.inet.base.io.checksum;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A checksum input stream.
 * 
 * <p>
 * This stream will calculate a {@link #checksum()}, for any data read from this
 * stream to check any previous or later stored value for this data stream.
 * </p>
 * 
 * <p>
 * This kind of {@code InputStream} will avoid loading any data multiple times,
 * for a real checksum instance which wraps the internal data.
 * </p>
 * 
 * 
 * @see Checksum
 */
public class ChecksumInputStream extends InputStream {

    /**
     * Scratch buffer for read(), so single-byte reads also pass through the checksum.
     */
    private final byte[] ONE_BYTE = new byte[1];

    protected final InputStream in;
    protected final Checksum checksum;
    protected boolean closed = false;

    /**
     * Create a new instance of {@code ChecksumInputStream} with the given
     * {@code in} stream and the given checksum instance.
     * 
     * <p>
     * This is a package visible constructor.
     * </p>
     * 
     * @param in
     * @param checksum
     * 
     * @see ChecksumCodec#createInputStream(InputStream)
     * @see ChecksumCodec#createInputStream(InputStream, Checksum)
     */
    ChecksumInputStream(InputStream in, Checksum checksum) {

        this.in = in;
        this.checksum = checksum;
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream#close()
     */
    @Override
    public void close() throws IOException {
        // Repeated calls are ignored; the underlying stream is closed once.
        if (!closed) {
            in.close();
            closed = true;
        }
    }

    /**
     * Check whether this input stream is closed. {@code throws} an
     * {@code IOException} on true.
     * 
     * @throws IOException
     */
    protected void checkStream() throws IOException {
        if (closed) {
            throw new IOException("The current stream is closed.");
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        checkStream();
        // If any of off, len, off + len (including int overflow) or the room left in b is
        // negative, the OR is negative.
        if ((off | len | (off + len) | (b.length - (off + len))) < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (len == 0) {
            return 0;
        }

        int red = 0;
        int temp = 0;
        // Reads until len bytes have arrived or the stream ends, so one call may block over
        // several underlying reads.
        while (len != 0 && (red = in.read(b, off, len)) != -1) {
            off += red;
            len -= red;
            temp += red;
        }

        if (temp > 0) {
            // Only bytes actually read feed the checksum; off - temp is the original offset.
            checksum.update(b, off - temp, temp);
        }

        // Returns -1 only when end of stream was reached before any byte was read.
        return (temp == 0) ? red : temp;
    }

    @Override
    public int read() throws IOException {
        // The mask maps the byte to 0..255, so a 0xFF byte is not mistaken for end of stream.
        return read(ONE_BYTE, 0, 1) == -1 ? -1 : ONE_BYTE[0] & 0xff;
    }

    /**
     * Resets the checksum state of this stream.
     * 
     * @throws IOException
     * @see Checksum#reset()
     */
    public void resetState() throws IOException {
        checksum.reset();
    }

    /**
     * Ask for a checksum of the read content of this instance.
     * 
     * @return The checksum of length {@link Checksum#size()}.
     * @see Checksum#checksum()
     * @throws IOException
     */
    public byte[] checksum() throws IOException {
        return checksum.checksum();
    }

    /**
     * Verify the actual state of this stream, for the read data from it.
     * 
     * @param bytes
     * @return <code>true</code> if the given bytes equal the current checksum.
     * @throws IOException
     * @see #checksum()
     */
    public boolean verify(byte[] bytes) throws IOException {
        // checksum() finishes the current computation and starts a new one, so verify should be
        // called once per checked range.
        return Arrays.equals(bytes, checksum());
    }

}
