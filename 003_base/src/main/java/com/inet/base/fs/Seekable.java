package com.inet.base.fs;

import java.io.IOException;

/**
 * A stream whose read position can be queried and moved.
 */
public interface Seekable {

    /**
     * Moves the read position to the given offset from the start of the file.
     *
     * @param pos the new position
     * @throws IOException if the position cannot be reached
     */
    void seek(long pos) throws IOException;

    /**
     * Returns the current read position.
     *
     * @return the offset from the start of the file
     * @throws IOException if the position cannot be determined
     */
    long getPosition() throws IOException;
}
