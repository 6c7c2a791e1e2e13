package com.inet.base.io.checksum;

import java.nio.ByteBuffer;

/**
 * Incremental checksum. Call update any number of times; checksum() then returns the result and
 * starts a new computation.
 */
public interface Checksum {

    /**
     * Update the checksum with the given {@code data} bytes starting at the
     * {@code start} position for {@code len} bytes.
     * 
     * @param data
     * @param start
     * @param len
     */
    void update(byte[] data, int start, int len);

    /**
     * Set the given {@code data} bytes in the checksum.
     * 
     * @param data
     * @see #update(byte[], int, int)
     */
    void update(byte[] data);

    /**
     * Set the given {@code data} byte in the checksum.
     *
     * @param data
     * @see #update(byte[], int, int)
     */
    void update(byte data);

    /**
     * Set the given {@link ByteBuffer} remaining bytes in the checksum.
     * 
     * @param buffer
     * 
     * @see #update(byte[], int, int)
     */
    void update(ByteBuffer buffer);

    /**
     * Ask for a checksum result bytes as an array, for any set data since
     * the last call of this method or the last call of {@link #reset()}.
     * 
     * @return The checksum of length {@link #size()}.
     */
    byte[] checksum();

    /**
     * Ask for a checksum result bytes as an array, for any set data since the
     * last call of this method or the last call of {@link #reset()}, including
     * the given {@code data} instance.
     * 
     * @param data
     * @return The checksum of length {@link #size()}.
     */
    byte[] checksum(byte[] data);

    /**
     * Ask for a checksum result bytes as an array, for any set data since the
     * last call of this method or the last call of {@link #reset()}, including
     * the given range of the {@code data} instance.
     * 
     * @param data
     * @param start
     * @param len
     * 
     * @return The checksum of length {@link #size()}.
     */
    byte[] checksum(byte[] data, int start, int len);

    /**
     * Discards all data fed since the last checksum() or reset() call.
     */
    void reset();

    /**
     * As a hint
     * 
     * @return The length of the checksum in bytes.
     */
    int size();

    byte[] getVersion();

    /**
     * Extension
     * 
     * @return whole extension with '.', for example {@code .crc}.
     */
    String getExtension();
}
