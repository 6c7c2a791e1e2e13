package com.inet.base.io.compress;

import java.io.IOException;

/**
 * A decompressor. The compressed input is given through {@link #setInput(byte[], int, int)};
 * {@link #decompress(byte[], int, int)} then fills the given buffer with uncompressed data. The
 * other methods have the meaning of the same methods of {@link java.util.zip.Inflater}.
 */
public interface Decompressor {

    /**
     * Fills the given buffer with uncompressed data.
     * 
     * @param b the buffer for the uncompressed data.
     * @param off the start offset in {@code b}.
     * @param len the maximum number of bytes to write.
     * @return the number of uncompressed bytes written; 0 may mean that more input or a dictionary
     *         is needed.
     * @throws IOException if the compressed data is malformed.
     */
    int decompress(byte[] b, int off, int len) throws IOException;

    /**
     * Frees the resources of this decompressor; it must not be used afterwards.
     */
    void close();

    void setInput(byte[] b, int off, int len);

    void setInput(byte[] b);

    /**
     * @return {@code true} if the input is used up and more must be set.
     */
    boolean needsInput();

    /**
     * @return {@code true} if the end of the compressed data has been reached.
     */
    boolean finished();

    boolean needsDictionary();

    /**
     * @return the number of input bytes not yet used.
     */
    int getRemaining();

    void reset();

    void end();
}
