package com.inet.base.crypto.blowfish;

import com.inet.base.util.BinUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Implementation of the Blowfish algorithm. It is used in the cipher block chaining mode in this implementation.
 */
public class Blowfish {

    /**
     * the underlying cipher in CBC mode
     */
    private BlowfishCbc blcbc;

    /**
     * source for the random initialisation vectors
     */
    final static SecureRandom RANDOM = new SecureRandom();


    /**
     * Creates a new Cipher object with the given password
     *
     * @param aPass - the password for this Cipher object
     */
    public Blowfish(String aPass) {
        Sha1 SHA1 = new Sha1();
        SHA1.update(aPass);
        SHA1.finalize();
        blcbc = new BlowfishCbc(SHA1.getDigest(), 0L);
        SHA1.clear();
    }


    /**
     * Creates a new Cipher object with the given password
     *
     * @param bPass - the password for this Cipher object
     */
    public Blowfish(byte[] bPass) {
        Sha1 SHA1 = new Sha1();
        SHA1.update(bPass);
        SHA1.finalize();
        blcbc = new BlowfishCbc(SHA1.getDigest(), 0L);
        SHA1.clear();
    }


    /**
     * Creates a new Cipher object with the given password
     *
     * @param cPass - the password for this Cipher object
     */
    public Blowfish(char[] cPass) {
        Sha1 SHA1 = new Sha1();
        for (int i = 0; i < cPass.length; i++) {
            SHA1.update((byte) ((cPass[i] >> 8) & 0xff));
            SHA1.update((byte) (cPass[i] & 0xff));
        }
        SHA1.finalize();
        blcbc = new BlowfishCbc(SHA1.getDigest(), 0L);
        SHA1.clear();
    }


    /**
     * Encodes/encrypts a given String
     *
     * @param aClear - String to encode
     * @return encoded String
     */
    public final String encrypt(String aClear) {
        long IV;
        synchronized (RANDOM) {
            IV = RANDOM.nextLong();
        }
        return this.encStr(aClear, IV);
    }


    /**
     * Encodes/encrypts a given byte array
     *
     * @param bClear - bytes to encode
     * @return encoded String
     */
    public final String encrypt(byte[] bClear) {
        long IV;
        synchronized (RANDOM) {
            IV = RANDOM.nextLong();
        }
        return this.encStr(new String(bClear, StandardCharsets.ISO_8859_1), IV);
    }


    /**
     * Encodes/encrypts a given String with a given randomizer
     *
     * @param aClear - String to encode
     * @param rand   - randomizer
     * @return encoded String
     */
    public final String encrypt(String aClear, Random rand) {
        long IV = rand.nextLong();
        return this.encStr(aClear, IV);
    }


    /**
     * Encodes/encrypts a given byte array with a given randomizer
     *
     * @param bClear - bytes to encode
     * @param rand   - randomizer
     * @return encoded String
     */
    public final String encrypt(byte[] bClear, Random rand) {
        long IV = rand.nextLong();
        return this.encStr(new String(bClear, StandardCharsets.ISO_8859_1), IV);
    }


    /**
     * Decodes/decrypts a given String
     *
     * @param aEnc - String to decode
     * @return byte-array of the decoded String
     */
    public final byte[] decryptBytes(String aEnc) {
        String sDec = decryptString(aEnc);
        return sDec == null ? null : sDec.getBytes(StandardCharsets.ISO_8859_1);
    }


    /**
     * Decodes/decrypts a given String
     *
     * @param aEnc - the String to decode
     * @return decoded String
     */
    public final String decryptString(String aEnc) {
        int iLen = (aEnc.length() >> 1) & ~7;
        if (iLen < 8) {
            return null;
        }

        byte[] bIv = new byte[8];
        if (BinUtils.binHexToBytes(aEnc, 0, bIv, 0, 8) < 8) {
            return null;
        }
        blcbc.setCBCIV(bIv);

        if ((iLen -= 8) == 0) {
            return ("");
        }

        byte[] encData = new byte[iLen];
        int iRead;
        if ((iRead = BinUtils.binHexToBytes(aEnc, 16, encData, 0, iLen)) < iLen) {
            return null;
        }
        blcbc.decrypt(encData);

        // skip padding
        int iPad = encData[encData.length - 1] & 0xff;
        if (iPad > 8 || iPad < 0) {
            iPad = 0;
        }
        iRead -= iPad;
        if (iRead < 0) {
            return ("");
        }
        return BinUtils.byteArrayToUNCString(encData, 0, iRead);
    }


    /**
     * Cleans up the underlying cipher
     */
    public final void destroy() {
        blcbc.cleanUp();
    }


    /**
     * @param aClear - the String to encode
     * @param IV     - the Initialisation Vector
     * @return encoded String
     */
    private String encStr(String aClear, long IV) {
        int iLen = aClear.length();
        // two bytes per char plus 1 to 8 bytes of padding
        byte[] bRet = new byte[(((iLen << 1) & ~7) + 8)];
        for (int i = 0, j = 0; i < iLen; i++) {
            char chr = aClear.charAt(i);
            bRet[j++] = (byte) ((chr >> 8) & 0xff);
            bRet[j++] = (byte) (chr & 0xff);
        }
        // each padding byte contains the number of padding bytes,
        // it is used at decryption to remove the padding
        byte bPad = (byte) (bRet.length - (iLen << 1));
        for (int i = (iLen << 1); i < bRet.length; i++) {
            bRet[i] = bPad;
        }
        // set the blcbc:
        blcbc.setCBCIV(IV);
        // and encrypt the data
        blcbc.encrypt(bRet);
        byte[] bIv = new byte[8];
        BinUtils.longToByteArray(IV, bIv, 0);
        // prepend the IV and transform all into hex format
        return BinUtils.bytesToBinHex(bIv, 0, 8) + BinUtils.bytesToBinHex(bRet, 0, bRet.length);
    }
}
