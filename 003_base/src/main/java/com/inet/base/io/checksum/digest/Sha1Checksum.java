package com.inet.base.io.checksum.digest;

import com.inet.base.conf.Configuration;
import com.inet.base.io.checksum.AbstractDigestChecksum;

/**
 * SHA-1 checksum of 20 bytes.
 */
public class Sha1Checksum extends AbstractDigestChecksum {

    /**
     * Header bytes of checksum files written with this checksum.
     */
    private static final byte[] VERSION = new byte[] { 'S', 'H', 'A', '1', 1 };

    /**
     * Creates a checksum without configuration; the pool sets it afterwards.
     */
    private Sha1Checksum() {
        this(null);
    }

    /**
     * Creates a checksum with the given configuration.
     * 
     * @param conf the configuration.
     */
    public Sha1Checksum(Configuration conf) {
        super(conf, "SHA-1");
    }

    @Override
    public int size() {
        return 20;
    }

    @Override
    public byte[] getVersion() {
        return VERSION.clone();
    }

    @Override
    public String getExtension() {
        return ".sha1";
    }
}
