/*
 * Checks the BaseN codecs returned by AbstractBaseNEncode.getInstance in three ways: against fixed
 * encodings of the PLAIN strings, against java.util.Base64 for all 256 byte values, and by a round
 * trip for every BaseEncodeType. It also covers the Base64Service, Base64Utils and HexUtils
 * helpers. The second test pins down which malformed inputs throw IllegalArgumentException and
 * which are tolerated.
 */
package com.inet.base.encode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Base64;

import org.junit.Test;

import com.inet.base.service.Base64Service;
import com.inet.base.util.Base64Utils;
import com.inet.base.util.HexUtils;

public class BaseNEncodeTest {

    /**
     * Each string is one character longer than the last, so the encodings cover every padding case
     * of both Base64 and Base32.
     */
    private static final String[] PLAIN = {"", "f", "fo", "foo", "foob", "fooba", "foobar"};

    @Test
    public void everyCodecMatchesTheRfc4648Vectors() {
        assertVectors(BaseEncodeType.BASE64, "", "Zg==", "Zm8=", "Zm9v", "Zm9vYg==", "Zm9vYmE=", "Zm9vYmFy");
        assertVectors(BaseEncodeType.BASE64URL, "", "Zg==", "Zm8=", "Zm9v", "Zm9vYg==", "Zm9vYmE=", "Zm9vYmFy");
        // Base32 packs 5 bytes into 8 characters, so the 6-byte foobar becomes 8 characters, then
        // 2 more and six pad signs.
        assertVectors(BaseEncodeType.BASE32, "", "MY======", "MZXQ====", "MZXW6===", "MZXW6YQ=", "MZXW6YTB",
                "MZXW6YTBOI======");
        assertVectors(BaseEncodeType.BASE32HEX, "", "CO======", "CPNG====", "CPNMU===", "CPNMUOG=", "CPNMUOJ1",
                "CPNMUOJ1E8======");
        // the same 5-bit groups as BASE32 "MZXW6YTBOI", spelled in Crockford's alphabet
        assertEquals("CSQPYRK1E8======", AbstractBaseNEncode.getInstance(BaseEncodeType.BASE32CROCKFORD).encodeStr("foobar"));

        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) i;
        }
        // getInstance with no type matches the standard Base64 encoder, so it yields BASE64.
        assertEquals(Base64.getEncoder().encodeToString(all), AbstractBaseNEncode.getInstance().encodeStr(all));
        assertEquals(Base64.getUrlEncoder().encodeToString(all),
                AbstractBaseNEncode.getInstance(BaseEncodeType.BASE64URL).encodeStr(all));
        for (BaseEncodeType type : BaseEncodeType.values()) {
            BaseNEncode codec = AbstractBaseNEncode.getInstance(type);
            assertArrayEquals(type.name(), all, codec.decode(codec.encode(all)));
        }

        assertEquals(Base64.getEncoder().encodeToString(all), Base64Service.encode(all));
        assertArrayEquals(all, Base64Service.decode(Base64Service.encode(all)));
        // Base64Utils uses the URL-safe alphabet: the bits of 0xfb 0xff give the values 62, 63 and
        // 60, spelled -_8= here and +/8= in the standard alphabet.
        assertEquals("-_8=", Base64Utils.encode(new byte[] {(byte) 0xfb, (byte) 0xff}));
        assertEquals("foobar", Base64Utils.decodeString(Base64Utils.encodeString("foobar")));
        byte[] bytes = {0x0a, (byte) 0xff, 0x10};
        assertEquals("0aff10", HexUtils.toHexString(bytes));
        assertEquals("0a:ff:10", HexUtils.toHexString(bytes, ':'));
        // With a width of 5, 0a:ff fills the first line, and :10 follows after the platform line
        // separator.
        assertEquals("0a:ff" + System.lineSeparator() + ":10", HexUtils.toHexString(bytes, ":", 5));
    }

    @Test
    public void malformedInputIsRefusedOrSkipped() {
        BaseNEncode base64 = AbstractBaseNEncode.getInstance(BaseEncodeType.BASE64);
        // Three characters are not a whole 4-character group.
        refused(() -> base64.decodeStr("Zm9"));
        // Four pad signs after a full group are too many.
        refused(() -> base64.decodeStr("Zm9v===="));
        // The last byte, 0xe9, is not ASCII.
        refused(() -> base64.decode(new byte[] {'Z', 'm', '9', (byte) 0xe9}));
        // ASCII characters outside the alphabet: '!' in BASE64, '+' in BASE64URL
        refused(() -> base64.decodeStr("Zm9!"));
        refused(() -> AbstractBaseNEncode.getInstance(BaseEncodeType.BASE64URL).decodeStr("Zm+v"));
        // The cast picks the String overload, so the null reaches the codec.
        refused(() -> base64.encodeStr((String) null));
        // Base32 decoding skips characters outside its alphabet and tolerates missing padding
        BaseNEncode base32 = AbstractBaseNEncode.getInstance(BaseEncodeType.BASE32);
        // MY decodes to f without its six pad signs, and the space in the next input is skipped.
        assertEquals("f", base32.decodeStr("MY"));
        assertEquals("fooba", base32.decodeStr("MZX W6YTB"));
        refused(() -> base32.decode(null));
        refused(() -> AbstractBaseNEncode.getInstance(null));
        // The helpers refuse an empty array or string, unlike the codecs, which map empty input to
        // empty output.
        refused(() -> Base64Service.encode(new byte[0]));
        refused(() -> Base64Service.decode((String) null));
        refused(() -> Base64Utils.encode(null));
        refused(() -> Base64Utils.decode(""));
    }

    /**
     * encoded[i] is the expected form of PLAIN[i]; both directions are checked, and each message
     * names the type and the input.
     */
    private static void assertVectors(BaseEncodeType type, String... encoded) {
        BaseNEncode codec = AbstractBaseNEncode.getInstance(type);
        for (int i = 0; i < PLAIN.length; i++) {
            assertEquals(type + " " + PLAIN[i], encoded[i], codec.encodeStr(PLAIN[i]));
            assertEquals(type + " " + encoded[i], PLAIN[i], codec.decodeStr(encoded[i]));
        }
    }

    /**
     * Passes only when the call throws IllegalArgumentException; any other exception propagates,
     * and the AssertionError from fail() is not caught, so it fails the test.
     */
    private static void refused(Runnable call) {
        try {
            call.run();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
