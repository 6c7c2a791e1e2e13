package com.inet.base.io.checksum;

import com.inet.base.conf.Configuration;
import com.inet.base.io.checksum.crc.CrcChecksum;

/**
 * Codec for CRC-32 checksums ({@link CrcChecksum}).
 */
public class CrcCodec extends AbstractChecksumCodec {

    /**
     * Creates a codec without configuration; set it through {@link #setConfiguration(Configuration)}.
     */
    public CrcCodec() {
    }

    /**
     * Creates a codec with the given configuration.
     * 
     * @param conf the configuration.
     */
    public CrcCodec(Configuration conf) {
        setConfiguration(conf);
    }

    @Override
    protected Checksum createChecksum(Configuration conf) {
        return new CrcChecksum(conf);
    }

    @Override
    public Class<? extends Checksum> getChecksumType() {
        return CrcChecksum.class;
    }

    @Override
    public String getExtension() {
        return ".crc";
    }
}
