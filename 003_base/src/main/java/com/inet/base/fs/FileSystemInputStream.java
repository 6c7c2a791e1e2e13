/*
 * Adds positional reads to seekable file streams using only seek, getPosition and the sequential
 * read that subclasses supply. A positional read saves the position, seeks, reads and seeks back
 * under the stream's lock, and readFully repeats it until the range is filled.
 */
package com.inet.base.fs;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream over a file that can seek. Positional reads save the position, seek, read and
 * restore the position.
 */
public abstract class FileSystemInputStream extends InputStream implements Seekable, PositionedReadable {

    @Override
    public int read(long position, byte[] buffer, int offset, int length) throws IOException {
        // The lock makes save, seek, read and restore one step for other callers locking this
        // stream.
        synchronized (this) {
            long oldPos = getPosition();
            try {
                seek(position);
                return read(buffer, offset, length);
            } finally {
                // Runs even when the read throws, so the caller's position always survives.
                seek(oldPos);
            }
        }
    }

    @Override
    public void readFully(long position, byte[] buffer, int offset, int length) throws IOException {
        int nread = 0;
        while (nread < length) {
            int n = read(position + nread, buffer, offset + nread, length - nread);
            // For example, 10 bytes at 95 of a 100-byte file read 5 bytes, then get -1.
            if (n < 0) {
                throw new EOFException("End of file reached before reading fully.");
            }
            nread += n;
        }
    }

    @Override
    public void readFully(long position, byte[] buffer) throws IOException {
        readFully(position, buffer, 0, buffer.length);
    }
}
