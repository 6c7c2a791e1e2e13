package com.inet.base.fs;

import com.inet.base.exception.ChecksumException;
import com.inet.base.io.checksum.Checksum;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads a file chunk by chunk through {@link #readChunk(long, byte[], int, int, byte[])} and, when
 * checking is on, compares the checksum of each chunk with the stored one.
 */
public abstract class ChecksumFileSystemInputStream extends FileSystemInputStream {

    /** The file that is read. */
    protected final Path file;

    /** The checksum, or {@code null} when nothing is checked. */
    protected Checksum checksum;

    private boolean verify;

    private byte[] buffer = new byte[1];

    private byte[] storedChecksum = new byte[0];

    /** The file position just behind the buffered chunk. */
    private long chunkPos;

    /** The number of valid bytes in the buffer. */
    private int count;

    /** The read position inside the buffer. */
    private int pos;

    /**
     * Creates the stream.
     *
     * @param file the file that is read
     */
    protected ChecksumFileSystemInputStream(Path file) {
        this.file = file;
    }

    /**
     * Sets how the chunks are read and checked, and drops the buffered chunk.
     *
     * @param verify whether the checksums are compared
     * @param sum the checksum, or {@code null} for no check
     * @param bytesPerSum the chunk size
     * @param checksumSize the size of one stored checksum
     */
    protected synchronized void set(boolean verify, Checksum sum, int bytesPerSum, int checksumSize) {
        this.verify = verify;
        this.checksum = sum;
        this.buffer = new byte[bytesPerSum];
        this.storedChecksum = new byte[checksumSize];
        this.chunkPos = getPosition();
        this.count = 0;
        this.pos = 0;
    }

    /**
     * @return {@code true} if the chunks are checked
     */
    protected boolean needChecksum() {
        return verify && checksum != null;
    }

    /**
     * Reads one chunk.
     *
     * @param pos the file position of the chunk
     * @param buf the target buffer
     * @param offset the offset in the buffer
     * @param len the number of bytes wanted
     * @param checksum receives the stored checksum of the chunk when checking is on
     * @return the number of bytes read, 0 or -1 at the end of the file
     * @throws IOException on a read error
     */
    protected abstract int readChunk(long pos, byte[] buf, int offset, int len, byte[] checksum)
            throws IOException;

    /**
     * @param pos a file position
     * @return the start position of the chunk that holds {@code pos}
     */
    protected abstract long getChunkPosition(long pos);

    /**
     * Reads and checks the next chunk.
     *
     * @return {@code false} at the end of the file
     */
    private boolean fill() throws IOException {
        int n = readChunk(chunkPos, buffer, 0, buffer.length, storedChecksum);
        if (n <= 0) {
            return false;
        }
        if (needChecksum() && !Arrays.equals(checksum.checksum(buffer, 0, n), storedChecksum)) {
            throw new ChecksumException("Checksum error {" + file + "} at position {" + chunkPos + "}.");
        }
        chunkPos += n;
        count = n;
        pos = 0;
        return true;
    }

    @Override
    public synchronized int read() throws IOException {
        if (pos >= count && !fill()) {
            return -1;
        }
        return buffer[pos++] & 0xff;
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        if (off < 0 || len < 0 || off > b.length - len) {
            throw new IndexOutOfBoundsException();
        }
        if (len == 0) {
            return 0;
        }
        int nread = 0;
        while (nread < len) {
            if (pos >= count && !fill()) {
                break;
            }
            int n = Math.min(count - pos, len - nread);
            System.arraycopy(buffer, pos, b, off + nread, n);
            pos += n;
            nread += n;
        }
        return nread == 0 ? -1 : nread;
    }

    /**
     * @return the number of buffered bytes
     */
    @Override
    public synchronized int available() throws IOException {
        return count - pos;
    }

    @Override
    public synchronized long getPosition() {
        return chunkPos - (count - pos);
    }

    /**
     * Moves inside the buffered chunk, or reads and checks the chunk that holds {@code pos} and
     * skips to the position inside it.
     */
    @Override
    public synchronized void seek(long pos) throws IOException {
        if (pos < 0) {
            throw new IOException("Cannot seek to the negative position {" + pos + "}.");
        }
        long start = chunkPos - count;
        if (pos >= start && pos < chunkPos) {
            this.pos = (int) (pos - start);
            return;
        }
        chunkPos = getChunkPosition(pos);
        count = 0;
        this.pos = 0;
        int delta = (int) (pos - chunkPos);
        if (delta > 0 && fill()) {
            this.pos = Math.min(delta, count);
        }
    }

    @Override
    public synchronized long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }
        seek(getPosition() + n);
        return n;
    }

    /**
     * Reads until {@code len} bytes are read or the stream ends.
     *
     * @param in the stream
     * @param buf the target buffer
     * @param off the offset in the buffer
     * @param len the number of bytes wanted
     * @return the number of bytes read
     * @throws IOException on a read error
     */
    protected static int readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        int nread = 0;
        while (nread < len) {
            int n = in.read(buf, off + nread, len - nread);
            if (n < 0) {
                break;
            }
            nread += n;
        }
        return nread;
    }
}
