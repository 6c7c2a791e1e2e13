package com.inet.base.io.compress;

import java.io.IOException;

/**
 * A compressor. The input is given through {@link #setInput(byte[], int, int)}; {@link #compress(byte[], int, int)}
 * then fills the given buffer with compressed data. The other methods have the meaning of the same
 * methods of {@link java.util.zip.Deflater}.
 */
public interface Compressor {

    /**
     * Fills the given buffer with compressed data.
     * 
     * @param b the buffer for the compressed data.
     * @param off the start offset in {@code b}.
     * @param len the maximum number of bytes to write.
     * @return the number of compressed bytes written; 0 may mean that more input is needed.
     * @throws IOException
     */
    int compress(byte[] b, int off, int len) throws IOException;

    /**
     * Frees the resources of this compressor; it must not be used afterwards.
     */
    void close();

    void setInput(byte[] b, int off, int len);

    void setInput(byte[] b);

    /**
     * Marks the end of the input.
     */
    void finish();

    /**
     * @return {@code true} if the end of the compressed output has been reached.
     */
    boolean finished();

    /**
     * @return {@code true} if the input is used up and more must be set.
     */
    boolean needsInput();

    void reset();

    void end();
}
