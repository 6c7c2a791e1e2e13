package com.inet.base.io.checksum;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A checksum output stream.
 * 
 * <p>
 * This stream passes every byte written to it on to the underlying stream and feeds it into its
 * checksum, so that the {@link #checksum()} of the written data is known without reading it again.
 * </p>
 * 
 * @see Checksum
 * @see ChecksumInputStream
 */
public class ChecksumOutputStream extends OutputStream {

    protected final OutputStream out;
    protected final Checksum checksum;
    protected boolean closed = false;

    /**
     * Create a new instance of {@code ChecksumOutputStream} with the given {@code out} stream and
     * the given checksum instance.
     * 
     * <p>
     * This is a package visible constructor.
     * </p>
     * 
     * @param out
     * @param checksum
     * 
     * @see ChecksumCodec#createOutputStream(OutputStream)
     * @see ChecksumCodec#createOutputStream(OutputStream, Checksum)
     */
    ChecksumOutputStream(OutputStream out, Checksum checksum) {

        this.out = out;
        this.checksum = checksum;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        checksum.update((byte) b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        checksum.update(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    /*
     * (non-Javadoc)
     * @see java.io.OutputStream#close()
     */
    @Override
    public void close() throws IOException {
        // Repeated calls are ignored; the underlying stream is closed once.
        if (!closed) {
            out.close();
            closed = true;
        }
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
     * Ask for a checksum of the content written to this instance.
     * 
     * @return The checksum of length {@link Checksum#size()}.
     * @see Checksum#checksum()
     * @throws IOException
     */
    public byte[] checksum() throws IOException {
        return checksum.checksum();
    }
}
