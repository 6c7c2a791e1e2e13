package com.inet.base.io.checksum.digest;

import com.inet.base.conf.Configuration;
import com.inet.base.io.checksum.AbstractDigestChecksum;

/**
 * MD5 checksum of 16 bytes.
 */
public class Md5Checksum extends AbstractDigestChecksum {

    /**
     * Header bytes of checksum files written with this checksum.
     */
    private static final byte[] VERSION = new byte[] { 'M', 'D', '5', 1 };

    /**
     * Creates a checksum without configuration; the pool sets it afterwards.
     */
    private Md5Checksum() {
        this(null);
    }

    /**
     * Creates a checksum with the given configuration.
     * 
     * @param conf the configuration.
     */
    public Md5Checksum(Configuration conf) {
        super(conf, "MD5");
    }

    @Override
    public int size() {
        return 16;
    }

    @Override
    public byte[] getVersion() {
        return VERSION.clone();
    }

    @Override
    public String getExtension() {
        return ".md5";
    }
}
