package com.inet.base.io.checksum;

import com.inet.base.conf.Configuration;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checksum backed by a MessageDigest for the algorithm given by the subclass.
 */
public abstract class AbstractDigestChecksum extends AbstractChecksum {

    private final MessageDigest digest;

    /**
     * Create a digest instance with the given configuration and an algorithm, which
     * is used to create an internal instance of {@link MessageDigest}.
     * 
     * @param conf
     * @param algorithm
     */
    protected AbstractDigestChecksum(Configuration conf, String algorithm) {
        super(conf);

        try {
            digest = MessageDigest.getInstance(algorithm);

        } catch (NoSuchAlgorithmException e) {
            // The checked exception becomes an unchecked one, so subclass constructors need no
            // throws clause.
            throw new IllegalStateException("Could not create message digest from the given algorithm {"
                + algorithm
                + "}.");
        }
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.AbstractChecksum#checksum()
     */
    @Override
    public byte[] checksum() {
        // MessageDigest.digest() also resets the digest, so the next result starts from empty
        // data, as the Checksum contract requires.
        return digest.digest();
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.AbstractChecksum#reset()
     */
    @Override
    public void reset() {
        digest.reset();
    }

    @Override
    public void update(byte[] data, int start, int len) {
        digest.update(data, start, len);
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.AbstractChecksum#checksum(byte[])
     */
    @Override
    public byte[] checksum(byte[] data) {
        // MessageDigest.digest(byte[]) updates and finishes in one call, giving the same result as
        // update followed by checksum().
        return digest.digest(data);
    }
}
