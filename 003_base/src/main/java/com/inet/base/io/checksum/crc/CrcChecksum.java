package com.inet.base.io.checksum.crc;

import com.inet.base.conf.Configuration;
import com.inet.base.io.checksum.AbstractChecksum;

import java.util.zip.CRC32;

/**
 * CRC-32 checksum backed by {@link CRC32}. The result is the 32 bit value as 4 bytes, big-endian.
 */
public class CrcChecksum extends AbstractChecksum {

    /**
     * Header bytes of checksum files written with this checksum.
     */
    private static final byte[] VERSION = new byte[] { 'C', 'R', 'C', 1 };

    private final CRC32 crc = new CRC32();

    /**
     * Creates a checksum without configuration; the pool sets it afterwards.
     */
    private CrcChecksum() {
        this(null);
    }

    /**
     * Creates a checksum with the given configuration.
     * 
     * @param conf the configuration.
     */
    public CrcChecksum(Configuration conf) {
        super(conf);
    }

    /**
     * Returns the 4 bytes of the current value and starts a new computation.
     * 
     * @return the checksum, big-endian.
     */
    @Override
    public byte[] checksum() {
        int value = (int) crc.getValue();
        crc.reset();
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
    }

    @Override
    public void reset() {
        crc.reset();
    }

    @Override
    public void update(byte[] data, int start, int len) {
        crc.update(data, start, len);
    }

    @Override
    public int size() {
        return 4;
    }

    @Override
    public byte[] getVersion() {
        return VERSION.clone();
    }

    @Override
    public String getExtension() {
        return ".crc";
    }
}
