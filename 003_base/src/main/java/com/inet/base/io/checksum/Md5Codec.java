package com.inet.base.io.checksum;

import com.inet.base.conf.Configuration;
import com.inet.base.io.checksum.digest.Md5Checksum;

/**
 * Codec for MD5 checksums ({@link Md5Checksum}).
 */
public class Md5Codec extends AbstractChecksumCodec {

    /**
     * Creates a codec without configuration; set it through {@link #setConfiguration(Configuration)}.
     */
    public Md5Codec() {
    }

    /**
     * Creates a codec with the given configuration.
     * 
     * @param conf the configuration.
     */
    public Md5Codec(Configuration conf) {
        setConfiguration(conf);
    }

    @Override
    protected Checksum createChecksum(Configuration conf) {
        return new Md5Checksum(conf);
    }

    @Override
    public Class<? extends Checksum> getChecksumType() {
        return Md5Checksum.class;
    }

    @Override
    public String getExtension() {
        return ".md5";
    }
}
