package com.inet.base.fs;

import com.inet.base.io.checksum.Checksum;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Collects the written bytes in chunks of {@code bytesPerChecksum} bytes and hands each chunk with
 * its checksum to {@link #writeChunk(byte[], int, int, byte[])}.
 */
public abstract class ChecksumFileSystemOutputStream extends OutputStream {

    /** The checksum that sums each chunk. */
    protected final Checksum checksum;

    private final byte[] buffer;

    private int count;

    /**
     * Creates the stream.
     *
     * @param checksum the checksum for the chunks
     * @param bytesPerChecksum the chunk size
     */
    protected ChecksumFileSystemOutputStream(Checksum checksum, int bytesPerChecksum) {
        this.checksum = checksum;
        this.buffer = new byte[bytesPerChecksum];
    }

    /**
     * Writes one chunk and its checksum.
     *
     * @param b the data
     * @param off the offset of the chunk
     * @param len the length of the chunk
     * @param checksum the checksum of the chunk
     * @throws IOException on a write error
     */
    protected abstract void writeChunk(byte[] b, int off, int len, byte[] checksum) throws IOException;

    @Override
    public synchronized void write(int b) throws IOException {
        buffer[count++] = (byte) b;
        flushBuffer(true);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) throws IOException {
        if (off < 0 || len < 0 || off > b.length - len) {
            throw new IndexOutOfBoundsException();
        }
        while (len > 0) {
            if (count == 0 && len >= buffer.length) {
                // A whole chunk is summed straight from the caller's array.
                writeChunk(b, off, buffer.length, checksum.checksum(b, off, buffer.length));
                off += buffer.length;
                len -= buffer.length;
            } else {
                int n = Math.min(len, buffer.length - count);
                System.arraycopy(b, off, buffer, count, n);
                count += n;
                off += n;
                len -= n;
                flushBuffer(true);
            }
        }
    }

    /**
     * Writes the buffered bytes as a chunk.
     *
     * @param keep {@code true} writes only a full chunk and keeps a partial one for more data;
     *        {@code false} writes a partial chunk too, as the last chunk of the file
     * @throws IOException on a write error
     */
    protected synchronized void flushBuffer(boolean keep) throws IOException {
        if (count == 0 || (keep && count < buffer.length)) {
            return;
        }
        int n = count;
        count = 0;
        writeChunk(buffer, 0, n, checksum.checksum(buffer, 0, n));
    }

    /**
     * Writes no partial chunk, since each chunk must be summed whole.
     */
    @Override
    public void flush() throws IOException {
    }
}
