package com.inet.base.io.checksum;

import com.inet.base.io.checksum.crc.CrcChecksum;
import com.inet.base.io.checksum.digest.Md5Checksum;
import com.inet.base.io.checksum.digest.Sha1Checksum;
import com.inet.base.io.checksum.digest.Sha256Checksum;

/**
 * Maps each constant to its Checksum implementation class.
 */
public enum ChecksumType {
	
	/**
     * CRC checksum, no security.
     */
    CRC(CrcChecksum.class),

    /**
     * 128 Bit MD5 hash.
     */
    MD5(Md5Checksum.class),

    /**
     * 160 Bit SHA-1 hash.
     */
    SHA1(Sha1Checksum.class),

    /**
     * 256 Bit SHA-256 hash.
     */
    SHA256(Sha256Checksum.class);

    private final Class<? extends Checksum> _type;

    ChecksumType(Class<? extends Checksum> t) {
        _type = t;
    }

    /**
     * @return The checksum type of this value.
     */
    public Class<?> type() {
        // The declared return type is Class<?>, although the field is narrower. Callers that need
        // Class<? extends Checksum>, e.g. for ChecksumPool.getChecksum, must narrow it.
        return _type;
    }
}
