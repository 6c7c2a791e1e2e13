/*
 * Checks that Hash.getInstance returns the singleton named by inet.hash.type, with MurMurHash when
 * the key is unset. It pins JenkinsHash outputs for a sample text under two seeds, for empty input
 * and for a sub-range. It also checks that the one-argument hash of every HashType equals hash
 * with initval -1, and that a range past the array end throws.
 */
package com.inet.base.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.inet.base.conf.Configuration;

public class HashTest {

    /**
     * The hash type comes from inet.hash.type (default MURMUR); Jenkins equals lookup3 hashlittle.
     */
    @Test
    public void hashPerTypeAndConfiguration() {
        Configuration conf = new Configuration(false);
        assertSame(MurMurHash.getInstance(), Hash.getInstance(conf));
        conf.set("inet.hash.type", "JENKINS");
        Hash jenkins = Hash.getInstance(conf);
        assertSame(JenkinsHash.getInstance(), jenkins);
        conf.set("inet.hash.type", "PAULHSIEH");
        assertSame(PaulHsiehHash.getInstance(), Hash.getInstance(conf));

        byte[] text = "Four score and seven years ago".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0x17770551, jenkins.hash(text, 0));
        assertEquals(0xcd628161, jenkins.hash(text, 1));
        assertEquals(0xdeadbeef, jenkins.hash(new byte[0], 0));
        // offset and length select the part that is hashed
        byte[] padded = ("xx" + "Four score and seven years ago" + "yy").getBytes(StandardCharsets.US_ASCII);
        // Offset 2 skips xx and the length stops before yy, so the result equals the hash of the
        // bare text.
        assertEquals(0x17770551, jenkins.hash(padded, 2, text.length, 0));
        for (HashType type : HashType.values()) {
            Hash hash = Hash.getInstance(type);
            assertEquals(type.name(), hash.hash(text, -1), hash.hash(text));
        }
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void rangeOutsideTheInputIsRefused() {
        // Offset 2 plus length 5 reaches index 7, past the end of the 6-byte array.
        Hash.getInstance(HashType.MURMUR).hash(new byte[6], 2, 5, 0);
    }
}
