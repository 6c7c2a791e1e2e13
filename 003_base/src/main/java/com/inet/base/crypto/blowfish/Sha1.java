package com.inet.base.crypto.blowfish;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * SHA-1 digest over the JDK's {@link MessageDigest}, with the calls {@link Blowfish} uses to build its key.
 */
public class Sha1 {

    /**
     * the running digest
     */
    private MessageDigest md;

    /**
     * the 20 digest bytes, set by {@link #finalize()}
     */
    private byte[] digest;

    /**
     * Creates a new SHA-1 digest.
     */
    public Sha1() {
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-1 is not available", e);
        }
    }

    /**
     * Adds the chars of a String, two bytes per char, high byte first.
     *
     * @param data - the String to add
     */
    public void update(String data) {
        for (int i = 0; i < data.length(); i++) {
            char chr = data.charAt(i);
            md.update((byte) ((chr >> 8) & 0xff));
            md.update((byte) (chr & 0xff));
        }
    }

    /**
     * Adds bytes.
     *
     * @param data - the bytes to add
     */
    public void update(byte[] data) {
        md.update(data);
    }

    /**
     * Adds one byte.
     *
     * @param data - the byte to add
     */
    public void update(byte data) {
        md.update(data);
    }

    /**
     * Finishes the digest. A second call, also the one of the garbage collector, changes nothing.
     */
    @Override
    public void finalize() {
        if (digest == null) {
            digest = md.digest();
        }
    }

    /**
     * Returns the digest, after {@link #finalize()}.
     *
     * @return a copy of the 20 digest bytes, or null before {@link #finalize()}
     */
    public byte[] getDigest() {
        return digest == null ? null : digest.clone();
    }

    /**
     * Wipes the digest and starts over.
     */
    public void clear() {
        if (digest != null) {
            Arrays.fill(digest, (byte) 0);
            digest = null;
        }
        md.reset();
    }
}
