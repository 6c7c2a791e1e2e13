package com.inet.base.crypto.blowfish;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish in cipher block chaining mode over the JDK's "Blowfish/CBC/NoPadding" cipher. Data is encrypted and
 * decrypted in place, in whole 8-byte blocks; a call without a new IV goes on from the last cipher block.
 */
public class BlowfishCbc {

    /**
     * the block size in bytes
     */
    private static final int BLOCK_SIZE = 8;

    /**
     * the key bytes
     */
    private final byte[] key;

    /**
     * the current initialisation vector
     */
    private final byte[] iv = new byte[BLOCK_SIZE];

    /**
     * Creates a new cipher.
     *
     * @param key - the key, 4 to 56 bytes
     * @param iv  - the initialisation vector
     */
    public BlowfishCbc(byte[] key, long iv) {
        this.key = key.clone();
        setCBCIV(iv);
    }

    /**
     * Sets the initialisation vector, high byte first.
     *
     * @param iv - the initialisation vector
     */
    public void setCBCIV(long iv) {
        for (int i = BLOCK_SIZE - 1; i >= 0; i--) {
            this.iv[i] = (byte) iv;
            iv >>>= 8;
        }
    }

    /**
     * Sets the initialisation vector.
     *
     * @param iv - the first 8 bytes are the initialisation vector
     */
    public void setCBCIV(byte[] iv) {
        System.arraycopy(iv, 0, this.iv, 0, BLOCK_SIZE);
    }

    /**
     * Encrypts the whole 8-byte blocks of the data in place.
     *
     * @param data - the data to encrypt
     */
    public void encrypt(byte[] data) {
        int len = run(Cipher.ENCRYPT_MODE, data);
        if (len > 0) {
            System.arraycopy(data, len - BLOCK_SIZE, iv, 0, BLOCK_SIZE);
        }
    }

    /**
     * Decrypts the whole 8-byte blocks of the data in place.
     *
     * @param data - the data to decrypt
     */
    public void decrypt(byte[] data) {
        int len = data.length & ~(BLOCK_SIZE - 1);
        byte[] last = len > 0 ? Arrays.copyOfRange(data, len - BLOCK_SIZE, len) : null;
        run(Cipher.DECRYPT_MODE, data);
        if (last != null) {
            System.arraycopy(last, 0, iv, 0, BLOCK_SIZE);
        }
    }

    /**
     * Wipes the key and the initialisation vector.
     */
    public void cleanUp() {
        Arrays.fill(key, (byte) 0);
        Arrays.fill(iv, (byte) 0);
    }

    /**
     * @param mode - {@link Cipher#ENCRYPT_MODE} or {@link Cipher#DECRYPT_MODE}
     * @param data - the data, changed in place
     * @return the number of bytes processed
     */
    private int run(int mode, byte[] data) {
        int len = data.length & ~(BLOCK_SIZE - 1);
        if (len == 0) {
            return 0;
        }
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "Blowfish"), new IvParameterSpec(iv));
            cipher.doFinal(data, 0, len, data, 0);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Blowfish/CBC is not available", e);
        }
        return len;
    }
}
