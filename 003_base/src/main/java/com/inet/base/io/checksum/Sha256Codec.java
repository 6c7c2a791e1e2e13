package com.inet.base.io.checksum;

import com.inet.base.conf.Configuration;
import com.inet.base.io.checksum.digest.Sha256Checksum;

/**
 * Codec for SHA-256 checksums ({@link Sha256Checksum}).
 */
public class Sha256Codec extends AbstractChecksumCodec {

    /**
     * Creates a codec without configuration; set it through {@link #setConfiguration(Configuration)}.
     */
    public Sha256Codec() {
    }

    /**
     * Creates a codec with the given configuration.
     * 
     * @param conf the configuration.
     */
    public Sha256Codec(Configuration conf) {
        setConfiguration(conf);
    }

    @Override
    protected Checksum createChecksum(Configuration conf) {
        return new Sha256Checksum(conf);
    }

    @Override
    public Class<? extends Checksum> getChecksumType() {
        return Sha256Checksum.class;
    }

    @Override
    public String getExtension() {
        return ".sha256";
    }
}
