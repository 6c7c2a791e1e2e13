/*
 * Checks each checksum type against known digests of "abc", the lookup of codecs by file suffix,
 * streams that checksum the bytes passing through them, and the ChecksumUtils helpers for files,
 * paths and streams. The pool hands out checksums by class and takes them back. Each one goes back
 * dirtied by an extra byte, to show that a reused instance starts clean. The error test checks
 * that failing reads and missing files surface as ChecksumException.
 */
package com.inet.base.io.checksum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.inet.base.conf.Configuration;
import com.inet.base.exception.ChecksumException;
import com.inet.base.util.ChecksumUtils;

public class ChecksumTest {

    private static final byte[] ABC = "abc".getBytes(StandardCharsets.US_ASCII);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Formats a digest as lowercase hex padded to size * 2 digits. BigInteger with signum 1 reads
     * the bytes as unsigned, and the padding keeps leading zero bytes, so a 4-byte CRC stays 8
     * digits.
     */
    private static String hex(byte[] bytes, int size) {
        return String.format("%0" + (size * 2) + "x", new BigInteger(1, bytes));
    }

    /** Checksum types, codecs by suffix, checksum streams, the pool and ChecksumUtils. */
    @Test
    public void checksumsOfKnownInput() throws Exception {
        Configuration conf = new Configuration();
        // The digests are indexed by ChecksumType ordinal, so their order must match the enum's.
        // Index 0 is the CRC, 1 the MD5 and 2 the SHA-1, as the ChecksumUtils checks below rely
        // on.
        String[] expected = { "352441c2", "900150983cd24fb0d6963f7d28e17f72",
            "a9993e364706816aba3e25717850c26c9cd0d89d",
            "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad" };
        ChecksumPool pool = ChecksumPool.getInstance(conf);
        for (ChecksumType type : ChecksumType.values()) {
            Checksum checksum = pool.getChecksum(type.type().asSubclass(Checksum.class));
            checksum.update((byte) 'x');
            pool.returnChecksum(checksum);
            // the pool resets a returned checksum before handing it out again
            checksum = pool.getChecksum(type.type().asSubclass(Checksum.class));
            // The first byte comes through a ByteBuffer update and the other two through
            // checksum(ABC, 1, 2), so the digest covers "abc" fed by two different methods.
            checksum.update(ByteBuffer.wrap(ABC, 0, 1));
            byte[] sum = checksum.checksum(ABC, 1, 2);
            assertEquals(type.name(), expected[type.ordinal()], hex(sum, checksum.size()));
            // checksum() starts a new computation
            assertArrayEquals(sum, checksum.checksum(ABC));
            pool.returnChecksum(checksum);
        }

        ChecksumCodecFactory factory = new ChecksumCodecFactory(conf);
        assertEquals(Md5Codec.class, factory.getCodec("data.bin.md5").getClass());
        assertEquals(Sha1Codec.class, factory.getCodec(new File("x.sha1")).getClass());
        assertEquals(Sha256Codec.class, factory.getCodec("x.sha256").getClass());
        assertNull(factory.getCodec("x.txt"));

        // The .crc codec yields the same CRC value as expected[0], as the hex check below
        // confirms.
        ChecksumCodec codec = factory.getCodec("part-0.crc");
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        ChecksumOutputStream out = codec.createOutputStream(sink);
        out.write('a');
        // A single-byte write plus a two-byte range write pass "abc" to the sink unchanged.
        out.write(ABC, 1, 2);
        out.close();
        assertArrayEquals(ABC, sink.toByteArray());
        byte[] written = out.checksum();
        ChecksumInputStream in = codec.createInputStream(new ByteArrayInputStream(sink.toByteArray()));
        assertEquals('a', in.read());
        // The read asks for five bytes but gets the two that remain, so the stream has seen all of
        // "abc" before verify compares.
        assertEquals(2, in.read(new byte[5], 0, 5));
        assertTrue(in.verify(written));
        assertEquals("352441c2", hex(written, 4));

        File file = folder.newFile("abc.txt");
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(ABC);
        fos.close();
        assertEquals(expected[1], ChecksumUtils.md5Checksum(file));
        assertEquals(expected[2], ChecksumUtils.sha1Checksum(file.getPath()));
        assertEquals(expected[0], ChecksumUtils.crc32Checksum(new ByteArrayInputStream(ABC)));
        assertTrue(ChecksumUtils.verifySha1Checksum(new ByteArrayInputStream(ABC), expected[2]));
        // The uppercase form of a correct MD5 fails, so verification compares exact lowercase hex.
        // Likewise, a leading "0" making nine digits fails the CRC check.
        assertFalse(ChecksumUtils.verifyMd5Checksum(file, expected[1].toUpperCase()));
        assertFalse(ChecksumUtils.verifyCrc32Checksum(file.getPath(), "0" + expected[0]));
    }

    /** Read errors and missing files surface as ChecksumException. */
    @Test
    public void checksumUtilsErrors() throws Exception {
        // Every read throws, so md5Checksum cannot read anything. The IOException must reach the
        // caller as ChecksumException.
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("broken");
            }
        };
        try {
            ChecksumUtils.md5Checksum(failing);
            // AssertionError is not a ChecksumException, so it escapes the catch and fails the
            // test when nothing is thrown.
            throw new AssertionError("no exception");
        } catch (ChecksumException expected) {
            // expected
        }
        try {
            ChecksumUtils.crc32Checksum(new File(folder.getRoot(), "missing"));
            throw new AssertionError("no exception");
        } catch (ChecksumException expected) {
            // expected
        }
    }
}
