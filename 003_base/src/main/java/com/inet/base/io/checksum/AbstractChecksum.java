/*
 * Gives checksum implementations their shared plumbing. Subclasses supply update over a byte
 * range, checksum() and reset(), and every other update overload passes its bytes on to that range
 * update. The checksum(data) overloads first feed their data and then finish, so bytes fed earlier
 * since the last checksum() or reset() are included too. The stored configuration is read only by
 * the ByteBuffer update, which uses it to size its copy buffer.
 */
package com.inet.base.io.checksum;

import com.inet.base.conf.Configurable;
import com.inet.base.conf.Configuration;

import java.nio.ByteBuffer;

public abstract class AbstractChecksum implements Checksum, Configurable {

    /**
     * Scratch array reused by every update(byte) call, so a single-byte update allocates nothing;
     * its content matters only during that call.
     */
    final byte[] ONE_BYTE = new byte[1];

    private Configuration conf;

    protected AbstractChecksum(Configuration conf) {

        setConfiguration(conf);
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.conf.Configurable#getConfiguration()
     */
    @Override
    public Configuration getConfiguration() {
        return conf;
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.conf.Configurable#setConfiguration(com.inet.base.conf.Configuration)
     */
    @Override
    public void setConfiguration(Configuration conf) {
        this.conf = conf;
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.Checksum#checksum()
     */
    @Override
    public abstract byte[] checksum();

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.Checksum#checksum(byte[])
     */
    @Override
    public byte[] checksum(byte[] data) {

        // Feeds first, then finishes; a subclass that can digest in one step may override this, as
        // the digest-based subclass does.
        update(data);
        return checksum();
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.Checksum#checksum(byte[], int, int)
     */
    @Override
    public byte[] checksum(byte[] data, int start, int len) {

        update(data, start, len);
        return checksum();
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.Checksum#reset()
     */
    @Override
    public abstract void reset();

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.Checksum#update(byte[], int, int)
     */
    @Override
    public abstract void update(byte[] data, int start, int len);

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.Checksum#update(byte[])
     */
    @Override
    public void update(byte[] data) {
        update(data, 0, data.length);
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.Checksum#update(byte)
     */
    @Override
    public void update(byte data) {
        // The byte is placed in the shared scratch array and sent through the range update, so
        // subclasses only need to handle ranges.
        ONE_BYTE[0] = data;
        update(ONE_BYTE, 0, 1);
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.Checksum#update(java.nio.ByteBuffer)
     */
    @Override
    public void update(ByteBuffer buffer) {
        // A buffer with nothing remaining is left untouched, and the configuration is not read.
        if (buffer.hasRemaining()) {
            int size = buffer.remaining();
            // Chunk size comes from "inet.io.buffer.size" with a default of 4096, so a non-null
            // configuration must be set before this overload is used.
            int buf = getConfiguration().getInt("inet.io.buffer.size", 4096);
            byte[] bytes = new byte[buf];
            int pos = 0;

            while (size > 0) {
                // Each pass copies at most one chunk. For example, 10000 remaining bytes with a
                // 4096 chunk give passes of 4096, 4096 and 1808, which leaves the buffer's
                // position at its limit.
                pos = (buf > size) ? size : buf;
                buffer.get(bytes, 0, pos);
                update(bytes, 0, pos);
                size -= pos;
            }
        }
    }
}
