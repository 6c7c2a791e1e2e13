/*
 * Checks the UUID and machine key factories from KeyUtils. It covers generating keys, parsing them
 * from hex text and from bytes, comparing them, and writing them to a DataOutput. A helper asserts
 * that malformed text raises KeyException.
 */
package com.inet.base.key;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.inet.base.key.support.MachineKeyFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class KeyUtilsTest {

    /**
     * The UUID key factory from the Guice injector generates, parses and writes keys; bad text raises
     * KeyException.
     */
    @Test
    public void uuidKeys() throws Exception {
        KeyFactory factory = KeyUtils.getUuidKeyFactory();
        // Repeated calls return the same factory instance.
        assertSame(factory, KeyUtils.getUuidKeyFactory());
        Key key = factory.generate();
        assertEquals(16, key.size());
        // 16 bytes print as 32 hex digits, two per byte.
        assertEquals(32, key.toString().length());
        assertNotEquals(key, factory.generate());
        assertEquals(key, factory.from(key.toString()));
        assertEquals(key, factory.from(key.toBytes()));
        assertEquals(0, key.compareTo(factory.from(key.toString())));
        assertArrayEquals(key.toBytes(), written(key));
        // 'z' is not a hex digit, and the second string has 16 characters, half the required
        // length.
        assertKeyException(factory, "0123456789abcdef0123456789abcdez");
        assertKeyException(factory, "0123456789abcdef");
    }

    /**
     * Machine keys are 12 bytes (24 hex chars); the counter makes two keys differ; the machine id (bytes 4 to 6) comes
     * from the network interfaces, the same in every factory. Needs the native pid library.
     */
    @Test
    public void machineKeys() throws Exception {
        KeyFactory factory = KeyUtils.getMachineKeyFactory();
        Key key = factory.generate();
        Key next = factory.generate();
        assertEquals(12, key.size());
        assertEquals(24, key.toString().length());
        assertNotEquals(key, next);
        // The end index of copyOfRange is exclusive, so 4 to 7 compares the three machine-id bytes
        // of two independent factories.
        assertArrayEquals(Arrays.copyOfRange(key.toBytes(), 4, 7),
                Arrays.copyOfRange(new MachineKeyFactory().generate().toBytes(), 4, 7));
        assertEquals(key, factory.from(key.toString()));
        assertEquals(key, factory.from(key.toBytes()));
        // The written form is exactly the raw key bytes, with no length or type prefix.
        assertArrayEquals(key.toBytes(), written(key));
        assertKeyException(factory, "0123456789abcdef0123456z");
        assertKeyException(factory, "0123");
    }

    private static byte[] written(Key key) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        key.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    /**
     * fail throws an AssertionError, which the KeyException catch does not take, so a text that
     * parses fails the test with its own text.
     */
    private static void assertKeyException(KeyFactory factory, String text) {
        try {
            factory.from(text);
            fail(text);
        } catch (KeyException expected) {
            // expected
        }
    }
}
