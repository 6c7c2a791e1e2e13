/*
 * Checks the LDAP-style "{METHOD}value" password forms of DigestUtils and DigestService. For each
 * method it checks the prefix and length, that verify accepts the right password and refuses one
 * differing in case, fixed stored values, and stored plain text compared as it is. A third test
 * checks the key length of SecurityKeyUtils and its colon-separated MD5 and SHA-1 fingerprints
 * against a digest of the encoded key computed here.
 */
package com.inet.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import com.inet.base.service.DigestService;

public class DigestUtilsTest {

    private static final String[] METHODS = {"MD5", "SHA", "SMD5", "SSHA", "CRYPT"};

    /**
     * DigestUtils (003): each method gives its LDAP form, and verify(plain, stored) accepts only the right password.
     */
    @Test
    public void passwordsOf003() {
        // Each length is the prefix plus the Base64 length. MD5's 16 bytes give 24 characters and
        // SHA's 20 give 28. The salted forms add an 8-byte salt, so 24 bytes give 32 and 28 bytes
        // give 40. CRYPT gives the 13 characters of traditional crypt.
        int[] lengths = {5 + 24, 5 + 28, 6 + 32, 6 + 40, 7 + 13};
        for (int i = 0; i < METHODS.length; i++) {
            String stored = DigestUtils.getPassword(METHODS[i], "secret");
            assertTrue(stored, stored.startsWith("{" + METHODS[i] + "}"));
            assertEquals(stored, lengths[i], stored.length());
            assertTrue(stored, DigestUtils.verify("secret", stored));
            // The byte-array form of the stored value must verify as well.
            assertTrue(stored, DigestUtils.verify("secret", DigestUtils.getPasswordAsBytes(METHODS[i], "secret")));
            assertFalse(stored, DigestUtils.verify("Secret", stored));
        }
        assertTrue(DigestUtils.verify("secret", "{SHA}5en6G6MezRroT3XKqkdPOmY/BfQ="));
        assertTrue(DigestUtils.verify("secret", "{MD5}Xr4ilOzQ4PCOq3aQ0qbuaQ=="));
        assertTrue(DigestUtils.verify("secret", "{CRYPT}abNANd1rDfiNc"));
        assertFalse(DigestUtils.verify("secreT", "{CRYPT}abNANd1rDfiNc"));
        // A stored value without a prefix is matched as plain text, case included.
        assertTrue(DigestUtils.verify("secret", "secret"));
        assertFalse(DigestUtils.verify("Secret", "secret"));
        assertNull(DigestUtils.digest("NO-SUCH-DIGEST", new byte[1], null));
    }

    /**
     * DigestService (001) gives the same forms; its verify takes (input, stored) by name.
     */
    @Test
    public void passwordsOf001() {
        for (String method : METHODS) {
            String stored = DigestService.getPassword(method, "secret");
            assertTrue(stored, stored.startsWith("{" + method + "}"));
            assertTrue(stored, DigestService.verify("secret", stored));
            assertFalse(stored, DigestService.verify("Secret", stored));
        }
        assertTrue(DigestService.verify("secret", "{SHA}5en6G6MezRroT3XKqkdPOmY/BfQ="));
        assertTrue(DigestService.verify("secret", "{CRYPT}abNANd1rDfiNc"));
        // With no method, getPassword returns the password unchanged.
        assertEquals("secret", DigestService.getPassword(null, "secret"));
        assertTrue(DigestService.verify("secret", "secret"));
        assertFalse(DigestService.verify("Secret", "secret"));
        DigestService.Password password = new DigestService.Password("SSHA", "secret");
        // 40 hex digits are 20 bytes, the SHA-1 size, and the salt's 16 digits are 8 bytes.
        assertTrue(password.getHashedPasswordAsHex().matches("[0-9a-f]{40}"));
        assertTrue(password.getSaltAsHex().matches("[0-9a-f]{16}"));
    }

    /**
     * Key length and "aa:bb:..." fingerprints of the encoded key.
     */
    @Test
    public void keyLengthAndFingerprints() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        PublicKey key = generator.generateKeyPair().getPublic();
        assertEquals(1024, SecurityKeyUtils.getKeyLength(key));
        // A secret key has no key length here, which is shown as -1.
        assertEquals(-1, SecurityKeyUtils.getKeyLength(new SecretKeySpec(new byte[16], "AES")));
        assertEquals(fingerprint("MD5", key.getEncoded()), SecurityKeyUtils.getMD5Fingerprints(key));
        assertEquals(fingerprint("SHA-1", key.getEncoded()), SecurityKeyUtils.getSHA1Fingerprints(key));
    }

    private static String fingerprint(String algorithm, byte[] data) throws Exception {
        StringBuilder text = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
            // Each digest byte becomes two lowercase hex digits, joined by colons, so bytes 0x0a
            // and 0xff give "0a:ff". %x on a Byte treats a negative byte as its unsigned value.
            text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
        }
        return text.toString();
    }
}
