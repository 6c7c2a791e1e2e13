package com.inet.base.util;

import java.math.BigInteger;
import java.security.Key;
import java.security.interfaces.DSAKey;
import java.security.interfaces.DSAParams;
import java.security.interfaces.RSAKey;

import javax.crypto.interfaces.DHKey;
import javax.crypto.spec.DHParameterSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The security utility class which used for key utility. For example to get fingerprints from key.
 */
public final class SecurityKeyUtils {
    
    /**
     * The logger instance.
     */
    private static final Logger LOG = LoggerFactory.getLogger(SecurityKeyUtils.class);
    
    /**
     * The separator of the key fingerprints.
     */
    private static final char DEFAULT_SEPARATOR_CHAR = ':';
    
    /**
     * The SHA1 algorithm.
     */
    private static final String SHA1_ALGORITHM = "SHA1";
    
    /**
     * The default constructor.
     */
    private SecurityKeyUtils() {

    }
    
    /**
     * Gets the length of the key.
     * 
     * @param key the key instance.
     * @return the length of the key, return -1 if the key is not an RSA, DSA or DH key.
     */
    public static int getKeyLength(Key key) {
        // RSA uses the modulus bit length and DSA and DH use the prime P bit length; for example,
        // a 2048-bit RSA key yields 2048. Any other key type, including null, yields -1.
        if (key instanceof RSAKey) {
            RSAKey rsaKey = (RSAKey) key;
            BigInteger mod = rsaKey.getModulus();
            return mod.bitLength();
        } else if (key instanceof DSAKey) {
            DSAKey dsaKey = (DSAKey) key;
            DSAParams dsaParams = dsaKey.getParams();
            BigInteger prim = dsaParams.getP();
            return prim.bitLength();
        } else if (key instanceof DHKey) {
            DHKey dhKey = (DHKey) key;
            DHParameterSpec dhParams = dhKey.getParams();
            BigInteger prim = dhParams.getP();
            return prim.bitLength();
        }
        
        return -1;
    }
    
    /**
     * Gets the MD5 fingerprints of the key.
     * 
     * @param key the key instance.
     * @return the key fingerprints.
     */
    public static String getMD5Fingerprints(Key key) {
        String keyFingerprints = getKeyFingerprints("MD5", key);
        return keyFingerprints;
    }
    
    /**
     * Gets the SHA1 fingerprints of the key.
     * 
     * @param key the key instance.
     * @return the key fingerprints.
     */
    public static String getSHA1Fingerprints(Key key) {
        String keyFingerprints = getKeyFingerprints(SHA1_ALGORITHM, key);
        return keyFingerprints;
    }
    
    /**
     * Return the fingerprint of the given key as an ASCII hex representation.
     * 
     * @param digestAlgorithm the digest algorithm used for the fingerprint.
     * @param key the key whose fingerprint to generate
     * @return the fingerprint as a ASCII hex representation, or {@code null} if it could not be generated
     */
    private static String getKeyFingerprints(String digestAlgorithm, Key key) {
        try {
            // The digest covers key.getEncoded(), so the same key material under a different
            // encoding gives a different fingerprint.
            byte[] digest = DigestUtils.digest(digestAlgorithm, key.getEncoded(), null);
            if (digest == null) {
                return null;
            }
            // MD5 gives 16 digest bytes and SHA1 gives 20, with ':' passed to HexUtils as the
            // separator.
            return HexUtils.toHexString(digest, DEFAULT_SEPARATOR_CHAR);
        } catch (Exception e) {
            LOG.warn("Could not get key finger print from the key using has method [{}], message [{}]", digestAlgorithm, e);
        }
        
        return null;
    }
}
