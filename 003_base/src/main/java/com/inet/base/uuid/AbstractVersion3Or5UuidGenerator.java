package com.inet.base.uuid;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The base generator of UUID version 3 or 5.
 */
public abstract class AbstractVersion3Or5UuidGenerator extends AbstractUuidGenerator {

    /**
     * the UUID from with get the timestamp and version of the generator UUID.
     */
    private final Uuid source;

    /**
     * Create version 3 or 5 UUID generator by namespace UUID data.
     * 
     * @param namespaceUuid the namespace UUID, DNS is used if NULL or the NIL UUID.
     */
    protected AbstractVersion3Or5UuidGenerator(Uuid namespaceUuid) {
        // A null or NIL namespace falls back to UUID_DNS.
        super();
        /**
         * the UUID used to get the timestamp and the UUID version.
         */
        this.source = (namespaceUuid == null || Uuid.NIL_UUID.equals(namespaceUuid)) ? Uuid.UUID_DNS : namespaceUuid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected byte[] getUuidData() {
        // With no name given, the canonical local host name is hashed. Repeated calls on one host
        // therefore give the same input.
        return getUuidData(getHost());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected byte[] getUuidData(String namespace) {
        // Only the first 8 bytes of the source reach getHash. Namespaces that differ only in clock
        // sequence or node give identical results.
        byte[] timestampAndVersion = getTimestampAndVersion(this.source);
        return getHash(timestampAndVersion, namespace);
    }

    /**
     * Get the UUID data by hash data. This method must be implements by the specific algorithm.
     * 
     * @param timestampAndVersion the 64bit timestamp and version of the name generator UUID.
     * @param namespace the UUID generate namespace.
     * @return the UUID data bytes.
     */
    protected abstract byte[] getHash(byte[] timestampAndVersion, String namespace);

    /**
     * Get the timestamp and version of a UUID.
     * 
     * @param uuid the UUID from which the timestamp and version get from.
     * @return the 8 octets timestamp and version of the UUID.
     */
    protected byte[] getTimestampAndVersion(Uuid uuid) {
        byte[] timestampAndVersion = new byte[8];
        int timeLow = uuid.getTimeLow();
        // Big-endian output. Shifting a short promotes it to int with sign extension, and the mask
        // keeps only the wanted byte. Example: 0x9dad becomes 0x9d, 0xad.
        timestampAndVersion[0] = (byte) ((timeLow >>> 24) & 0xFF);
        timestampAndVersion[1] = (byte) ((timeLow >>> 16) & 0xFF);
        timestampAndVersion[2] = (byte) ((timeLow >>> 8) & 0xFF);
        timestampAndVersion[3] = (byte) (timeLow & 0xFF);
        short timeMid = uuid.getTimeMid();
        timestampAndVersion[4] = (byte) ((timeMid >>> 8) & 0xFF);
        timestampAndVersion[5] = (byte) (timeMid & 0xFF);
        short timeHighAndVersion = uuid.getTimeHighAndVersion();
        timestampAndVersion[6] = (byte) ((timeHighAndVersion >>> 8) & 0xFF);
        timestampAndVersion[7] = (byte) (timeHighAndVersion & 0xFF);
        return timestampAndVersion;
    }

    /**
     * Get the message digest by the specific algorithm.
     * 
     * @param algorithm the digest algorithm name.
     * @return the message digest, or NULL if the algorithm is not available.
     */
    protected static MessageDigest getDigest(String algorithm) {
        try {
            // Returns null instead of throwing, so callers must check the result.
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
