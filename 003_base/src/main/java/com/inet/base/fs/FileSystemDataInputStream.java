package com.inet.base.fs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link DataInputStream} over a seekable file stream.
 */
public class FileSystemDataInputStream extends DataInputStream implements Seekable, PositionedReadable {

    /**
     * Wraps a stream.
     *
     * @param in a stream that is {@link Seekable} and {@link PositionedReadable}
     * @throws IllegalArgumentException if it is not
     */
    public FileSystemDataInputStream(InputStream in) {
        super(in);
        if (!(in instanceof Seekable) || !(in instanceof PositionedReadable)) {
            throw new IllegalArgumentException("The stream must be Seekable and PositionedReadable.");
        }
    }

    @Override
    public synchronized void seek(long pos) throws IOException {
        ((Seekable) in).seek(pos);
    }

    @Override
    public long getPosition() throws IOException {
        return ((Seekable) in).getPosition();
    }

    @Override
    public int read(long position, byte[] buffer, int offset, int length) throws IOException {
        return ((PositionedReadable) in).read(position, buffer, offset, length);
    }

    @Override
    public void readFully(long position, byte[] buffer, int offset, int length) throws IOException {
        ((PositionedReadable) in).readFully(position, buffer, offset, length);
    }

    @Override
    public void readFully(long position, byte[] buffer) throws IOException {
        ((PositionedReadable) in).readFully(position, buffer);
    }
}
