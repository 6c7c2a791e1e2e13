package com.inet.base.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class HashTest {

    private static final byte[] TEXT = "Four score and seven years ago".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void jenkinsIsLookup3AndTypesDiffer() {
        Hash jenkins = Hash.getInstance(HashType.JENKINS);
        assertEquals(0xdeadbeef, jenkins.hash(new byte[0], 0));
        assertEquals(0x17770551, jenkins.hash(TEXT, 0));
        assertEquals(0xcd628161, jenkins.hash(TEXT, 1));

        int murmur = Hash.getInstance(HashType.MURMUR).hash(TEXT);
        int hsieh = Hash.getInstance(HashType.PAULHSIEH).hash(TEXT);
        assertEquals(murmur, Hash.getInstance(HashType.MURMUR).hash(TEXT.clone()));
        assertNotEquals(murmur, hsieh);
        assertNotEquals(murmur, Hash.getInstance(HashType.MURMUR).hash(TEXT, 1));
        // a range is hashed like the same bytes on their own
        assertEquals(hsieh, Hash.getInstance(HashType.PAULHSIEH).hash(("xx" + new String(TEXT)).getBytes(), 2, TEXT.length, -1));
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void rangeOutsideTheInputIsRefused() {
        Hash.getInstance(HashType.MURMUR).hash(new byte[6], 2, 5, 0);
    }
}
