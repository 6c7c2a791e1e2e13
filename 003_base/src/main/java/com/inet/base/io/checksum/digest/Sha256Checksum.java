package com.inet.base.io.checksum.digest;

import com.inet.base.conf.Configuration;
import com.inet.base.io.checksum.AbstractDigestChecksum;

/**
 * SHA-256 checksum of 32 bytes.
 */
public class Sha256Checksum extends AbstractDigestChecksum {

    /**
     * Header bytes of checksum files written with this checksum.
     */
    private static final byte[] VERSION = new byte[] { 'S', 'H', 'A', '2', '5', '6', 1 };

    /**
     * Creates a checksum without configuration; the pool sets it afterwards.
     */
    private Sha256Checksum() {
        this(null);
    }

    /**
     * Creates a checksum with the given configuration.
     * 
     * @param conf the configuration.
     */
    public Sha256Checksum(Configuration conf) {
        super(conf, "SHA-256");
    }

    @Override
    public int size() {
        return 32;
    }

    @Override
    public byte[] getVersion() {
        return VERSION.clone();
    }

    @Override
    public String getExtension() {
        return ".sha256";
    }
}
