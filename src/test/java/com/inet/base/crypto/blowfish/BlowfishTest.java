package com.inet.base.crypto.blowfish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.Test;

public class BlowfishTest {

    /**
     * Strings round-trip; the char[] password gives the same key; a wrong password or malformed text does not
     * give the plain text back.
     */
    @Test
    public void encryptAndDecryptString() {
        String clear = "Gr\u00fc\u00dfe \u20ac 123";
        Blowfish blowfish = new Blowfish("secret");
        String enc = blowfish.encrypt(clear);
        // 16 hex chars IV, then 2 bytes per char plus 1 to 8 bytes of padding
        assertEquals(16 + 2 * 24, enc.length());
        assertNotEquals(enc, blowfish.encrypt(clear));
        assertEquals(clear, blowfish.decryptString(enc));
        assertEquals(clear, new Blowfish("secret".toCharArray()).decryptString(enc));
        assertEquals("", blowfish.decryptString(blowfish.encrypt("")));
        assertNotEquals(clear, new Blowfish("Secret").decryptString(enc));
        assertNull(blowfish.decryptString("0123"));
        assertNull(blowfish.decryptString(enc.substring(0, 14) + "zz" + enc.substring(16)));
        assertNull(blowfish.decryptString(enc.substring(0, 20) + "zz" + enc.substring(22)));
    }

    /**
     * Every byte value round-trips, whatever the platform charset; malformed text gives null.
     */
    @Test
    public void encryptAndDecryptBinaryBytes() {
        byte[] clear = new byte[256];
        for (int i = 0; i < clear.length; i++) {
            clear[i] = (byte) i;
        }
        Blowfish blowfish = new Blowfish(new byte[] {1, 2, 3});
        assertArrayEquals(clear, blowfish.decryptBytes(blowfish.encrypt(clear)));
        assertArrayEquals(clear, blowfish.decryptBytes(blowfish.encrypt(clear, new Random(7))));
        assertNull(blowfish.decryptBytes("abc"));
        // destroy wipes the key
        String enc = blowfish.encrypt(clear);
        blowfish.destroy();
        assertFalse(new String(clear, StandardCharsets.ISO_8859_1).equals(blowfish.decryptString(enc)));
    }
}
