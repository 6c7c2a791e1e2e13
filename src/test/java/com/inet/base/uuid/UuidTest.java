/*
 * Tests two sets of UUID generators, Uuid with UuidGeneratorFactory and UUID with
 * UUIDGeneratorFactory, plus the text helpers UuidUtils.getUuid and UUIDGenerator.getUUID. For
 * each set it checks that time-based and random versions give distinct values and that name-based
 * versions depend only on namespace and name. It also checks that values survive text and byte
 * round trips and that unsupported versions throw IllegalArgumentException. Both sets share
 * assertNodeStays, which works on the text form and so needs only a Supplier.
 */
package com.inet.base.uuid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.Test;

import com.inet.base.service.UUIDGenerator;
import com.inet.base.util.UuidUtils;

public class UuidTest {

    /**
     * The 003 set: v1/v4 values are distinct, v3/v5 are the same for one name and namespace; text and bytes
     * round-trip; version 2 is refused.
     */
    @Test
    public void uuidGenerators() {
        for (int version : new int[] {1, 4}) {
            // 100000 values per version go into a HashSet of their text, so any repeat leaves the
            // size below 100000.
            UuidGenerator generator = UuidGeneratorFactory.getInstance(version);
            Set<String> seen = new HashSet<String>();
            for (int i = 0; i < 100000; i++) {
                seen.add(generator.generate().toString());
            }
            assertEquals(100000, seen.size());
        }
        for (int version : new int[] {3, 5}) {
            UuidGenerator generator = UuidGeneratorFactory.getInstance(version);
            // Without a namespace the result must equal the one from UUID_URL two lines down and
            // differ from the one from UUID_DNS.
            Uuid uuid = generator.generate("www.example.com");
            assertEquals(version, uuid.getVersion());
            assertEquals(Uuid.INET_VARIANT_RESERVED, uuid.getReversed());
            assertEquals(uuid, generator.generate("www.example.com"));
            assertEquals(uuid, UuidGeneratorFactory.getInstance(Uuid.UUID_URL, version).generate("www.example.com"));
            assertNotEquals(uuid, generator.generate("www.example.org"));
            assertNotEquals(uuid, UuidGeneratorFactory.getInstance(Uuid.UUID_DNS, version).generate("www.example.com"));
        }
        Uuid uuid = UuidGeneratorFactory.getInstance(1).generate();
        assertEquals(1, uuid.getVersion());
        assertEquals(Uuid.INET_VARIANT_RESERVED, uuid.getReversed());
        // The text and byte forms must both parse back to an equal value, and the two byte arrays
        // must match.
        assertEquals(uuid, Uuid.fromString(uuid.toString()));
        assertEquals(uuid, Uuid.fromBytes(uuid.toBytes()));
        assertArrayEquals(uuid.toBytes(), Uuid.fromString(uuid.toString()).toBytes());
        // The method reference serves as a Supplier, so the same node check works for the other
        // generator set below.
        assertNodeStays(UuidGeneratorFactory.getInstance(1)::generate);
        // UUID_DNS must print as this fixed text and survive a byte round trip.
        assertEquals("6ba7b810-9dad-11d1-80b4-00c04fd430c8", Uuid.UUID_DNS.toString());
        assertEquals(Uuid.UUID_DNS, Uuid.fromBytes(Uuid.UUID_DNS.toBytes()));

        String text = UuidUtils.getUuid();
        // 36 characters are the 32 hex digits plus the four hyphens of the text form.
        assertEquals(36, text.length());
        assertEquals(4, Uuid.fromString(text).getVersion());
        assertEquals(4, Uuid.random().getVersion());

        for (int version : new int[] {2, 0, 6}) {
            try {
                UuidGeneratorFactory.getInstance(version);
                fail("version " + version);
            } catch (IllegalArgumentException expected) {
                // expected
            }
        }
        try {
            // Version 4 takes no name, so pairing it with a namespace throws.
            UuidGeneratorFactory.getInstance(Uuid.UUID_DNS, 4);
            fail("namespace with version 4");
        } catch (IllegalArgumentException expected) {
            // expected
        }
    }

    /**
     * The node (last 12 hex digits) of many version 1 UUIDs: the last 8 stay, the first 4 move away from the first
     * UUID's only by the stick of a clock tick (up to 1024).
     */
    private static void assertNodeStays(Supplier<?> generator) {
        // substring(24) keeps the last 12 hex digits, which follow the fourth hyphen in the
        // 8-4-4-4-12 text.
        String first = generator.get().toString().substring(24);
        for (int i = 0; i < 10000; i++) {
            String node = generator.get().toString().substring(24);
            assertEquals(first.substring(4), node.substring(4));
            // Masking to 16 bits makes a wrap past FFFF count as small: 0005 minus FFFE gives 7,
            // and a step back of 3 gives 0x10000 − 3, which the second bound allows.
            int moved = (Integer.parseInt(node.substring(0, 4), 16) - Integer.parseInt(first.substring(0, 4), 16)) & 0xFFFF;
            assertTrue(first + " " + node, moved <= 1024 || moved >= 0x10000 - 1024);
        }
    }

    /**
     * The 001 set: upper-case text that parses back, name based versions are deterministic, version 2 is refused.
     */
    @Test
    public void uuidGeneratorsOf001() {
        UUID uuid = UUIDGeneratorFactory.getInstance(1).generate();
        assertEquals(1, uuid.getVersion());
        assertEquals(UUID.INET_VARIANT_RESERVED, uuid.getReversed());
        // Upper-casing leaves the text unchanged, so this set prints its hex digits in upper case.
        assertEquals(uuid.toString().toUpperCase(), uuid.toString());
        assertEquals(uuid, UUID.fromString(uuid.toString()));
        assertNodeStays(UUIDGeneratorFactory.getInstance(1)::generate);
        for (int version : new int[] {3, 5}) {
            UUID named = UUIDGeneratorFactory.getInstance(UUID.UUID_DNS, version).generate("www.example.com");
            assertEquals(version, named.getVersion());
            assertEquals(named, UUIDGeneratorFactory.getInstance(UUID.UUID_DNS, version).generate("www.example.com"));
            // For the same name, the factory without a namespace gives a value different from the
            // one made with UUID_DNS.
            assertNotEquals(named, UUIDGeneratorFactory.getInstance(version).generate("www.example.com"));
        }
        // Two random values made one after the other must differ.
        assertNotEquals(UUIDGeneratorFactory.getInstance(4).generate(), UUIDGeneratorFactory.getInstance(4).generate());
        assertEquals(4, UUID.fromString(UUIDGenerator.getUUID()).getVersion());
        try {
            UUIDGeneratorFactory.getInstance(2);
            fail("version 2");
        } catch (IllegalArgumentException expected) {
            // expected
        }
    }
}
