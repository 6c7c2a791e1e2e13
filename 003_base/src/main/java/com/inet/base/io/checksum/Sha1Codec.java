package com.inet.base.io.checksum;

import com.inet.base.conf.Configuration;
import com.inet.base.io.checksum.digest.Sha1Checksum;

/**
 * Codec for SHA-1 checksums ({@link Sha1Checksum}).
 */
public class Sha1Codec extends AbstractChecksumCodec {

    /**
     * Creates a codec without configuration; set it through {@link #setConfiguration(Configuration)}.
     */
    public Sha1Codec() {
    }

    /**
     * Creates a codec with the given configuration.
     * 
     * @param conf the configuration.
     */
    public Sha1Codec(Configuration conf) {
        setConfiguration(conf);
    }

    @Override
    protected Checksum createChecksum(Configuration conf) {
        return new Sha1Checksum(conf);
    }

    @Override
    public Class<? extends Checksum> getChecksumType() {
        return Sha1Checksum.class;
    }

    @Override
    public String getExtension() {
        return ".sha1";
    }
}
