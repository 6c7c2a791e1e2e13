package com.inet.base.fs;

import java.io.IOException;

/**
 * Reads at a given position without moving the stream's own position.
 */
public interface PositionedReadable {

    /**
     * Reads up to {@code length} bytes starting at {@code position}.
     *
     * @param position the file offset to read from
     * @param buffer the target buffer
     * @param offset the offset in the buffer
     * @param length the maximum number of bytes to read
     * @return the number of bytes read, or -1 at the end of the file
     * @throws IOException on a read error
     */
    int read(long position, byte[] buffer, int offset, int length) throws IOException;

    /**
     * Reads exactly {@code length} bytes starting at {@code position}.
     *
     * @param position the file offset to read from
     * @param buffer the target buffer
     * @param offset the offset in the buffer
     * @param length the number of bytes to read
     * @throws IOException on a read error, or {@link java.io.EOFException} if the file ends first
     */
    void readFully(long position, byte[] buffer, int offset, int length) throws IOException;

    /**
     * Fills the whole buffer with the bytes starting at {@code position}.
     *
     * @param position the file offset to read from
     * @param buffer the target buffer
     * @throws IOException on a read error, or {@link java.io.EOFException} if the file ends first
     */
    void readFully(long position, byte[] buffer) throws IOException;
}
