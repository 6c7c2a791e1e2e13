/*
 * Tests the stream, buffer, file and text helpers of IoUtils, and for several of them the matching
 * IOService methods, which must give the same results. The inputs are in-memory streams, a counted
 * 3000 byte array and files in a JUnit temporary folder. The placeholder checks set a system
 * property and clear it again. A proxied Blob checks that whole-blob reads do not rely on
 * available().
 */
package com.inet.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.inet.base.io.ResizableByteBuffer;
import com.inet.base.service.IOService;

public class IoUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Read, write, copy, deep copy, placeholders, properties, split/merge in IoUtils and IOService. */
    @Test
    public void streamHelpers() throws Exception {
        // Each byte holds its index modulo 256, so any shifted or truncated range fails the array
        // comparisons.
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        // ByteBuffer.equals compares the remaining bytes, so this checks that the result holds
        // exactly the 3000 input bytes from its position to its limit.
        ByteBuffer read = IoUtils.read(new ByteArrayInputStream(data));
        assertEquals(ByteBuffer.wrap(data), read);

        // a ByteBuffer is written from position to limit and keeps its position
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        read.position(1000);
        IoUtils.write(out, read);
        assertEquals(1000, read.position());
        assertArrayEquals(Arrays.copyOfRange(data, 1000, 3000), out.toByteArray());
        // a range is counted from index 0, not from the position, and the position is kept
        out.reset();
        // Offset 2000 and length 500 give bytes 2000 to 2499 even though the position is at 1000.
        IoUtils.write(out, read, 2000, 500, false);
        assertEquals(1000, read.position());
        assertArrayEquals(Arrays.copyOfRange(data, 2000, 2500), out.toByteArray());

        out.reset();
        // The buffer size 7 does not divide 3000 (428 × 7 = 2996, leaving 4), so the last read is
        // partial and the returned total must still be 3000.
        assertEquals(3000, IoUtils.copyBytes(new ByteArrayInputStream(data), out, 7, false));
        assertArrayEquals(data, out.toByteArray());
        ResizableByteBuffer buffer = ResizableByteBuffer.allocate();
        assertEquals(3000, IoUtils.copyBytes(new ByteArrayInputStream(data), buffer));
        assertEquals(3000, buffer.size());

        File file = folder.newFile("data.bin");
        IoUtils.writeFile(file.getPath(), data);
        assertArrayEquals(data, IoUtils.readToBytes(file));
        // With true the write appends, giving 3000 + 2 = 3002 bytes.
        IOService.writeFile(file.getPath(), new byte[] { 1, 2 }, true);
        assertEquals(3002, IOService.readToBytes(file).length);
        // makeFile replaces the existing extension, so data.bin becomes data.txt.
        assertEquals("data.txt", IoUtils.makeFile("data.bin", "txt"));

        // 3000 bytes in 1024-byte parts give two full parts and a last part of 3000 − 2048 = 952
        // bytes.
        List<byte[]> parts = IoUtils.split(data, 1024);
        assertEquals(3, parts.size());
        assertEquals(952, parts.get(2).length);
        assertArrayEquals(data, IoUtils.merge(parts));
        assertArrayEquals(data, IOService.merge(IOService.split(data, 1000)));
        // An empty array must come through split and merge as an empty array.
        assertArrayEquals(new byte[0], IoUtils.merge(IoUtils.split(new byte[0], 1024)));
        assertArrayEquals(new byte[0], IOService.merge(IOService.split(new byte[0], 1000)));

        ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
        // ArrayList.class carries no element type, so the result is assigned unchecked;
        // assertNotSame then shows that a new object came back.
        @SuppressWarnings("unchecked")
        ArrayList<String> copy = IoUtils.makeNewObject(list, ArrayList.class);
        assertEquals(list, copy);
        assertNotSame(list, copy);
        assertEquals(list, IOService.makeNewObject(list, ArrayList.class));

        System.setProperty("io.test.dir", "/x");
        // A known property is replaced, while an unknown one stays as its literal ${...} text.
        assertEquals("/x/a/${io.test.unknown}", IoUtils.resolvePlaceHolders("${io.test.dir}/a/${io.test.unknown}"));
        assertEquals("/x/a", IOService.resolvePlaceholders("${io.test.dir}/a"));
        // Clearing the property keeps it from reaching other tests in the same JVM.
        System.clearProperty("io.test.dir");
        assertTrue(IoUtils.isUrl("file:/tmp/x"));
        assertFalse(IoUtils.isUrl("classpath:x"));

        // The bytes are encoded in ISO-8859-1, the charset of the properties stream format, and
        // the spaces around = are not part of the value two.
        Properties properties = IoUtils.getStreamAsProperties(
            new ByteArrayInputStream("a=1\nb = two\n".getBytes(StandardCharsets.ISO_8859_1)));
        assertEquals("two", properties.getProperty("b"));
        assertEquals("1", IOService.getStreamAsProperties(new ByteArrayInputStream("a=1".getBytes())).getProperty("a"));
    }

    /**
     * skipFully past the end of the stream throws an IOException; pushBytes past the end returns the count read; an
     * empty stream reads as an empty buffer.
     */
    @Test(timeout = 10000)
    public void skipAndReadAtEndOfStream() throws Exception {
        // The timeout turns a loop that never sees the end of the stream into a failure instead of
        // a hang.
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[] { 1, 2, 3, 4 });
        // Skips 1, 2 and 3, so the next read returns 4.
        IoUtils.skipFully(in, 3);
        assertEquals(4, in.read());
        try {
            IoUtils.skipFully(new ByteArrayInputStream(new byte[3]), 10);
            fail("no exception");
        } catch (IOException expected) {
            // expected: premature end of stream
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // pushBytes stops at the end of the stream, so a limit of 10 with only 3 bytes present
        // returns 3.
        assertEquals(3, IoUtils.pushBytes(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), out, 10));
        assertArrayEquals(new byte[] { 1, 2, 3 }, out.toByteArray());

        // An empty stream gives a buffer with nothing remaining.
        assertEquals(0, IoUtils.read(new ByteArrayInputStream(new byte[0])).remaining());
    }

    /** convert2Bytes reads the whole blob, also when its stream reports no bytes available. */
    @Test
    public void convert2BytesReadsWholeBlob() {
        final byte[] data = { 1, 2, 3, 4, 5 };
        // The proxy answers length with 5 and every other method, getBinaryStream included, with a
        // new stream over the five bytes.
        Blob blob = (Blob) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Blob.class },
            (proxy, method, args) -> {
                if (method.getName().equals("length")) {
                    return (long) data.length;
                }
                return new ByteArrayInputStream(data) {
                    @Override
                    public synchronized int available() {
                        return 0;
                    }
                };
            });
        assertArrayEquals(data, IoUtils.convert2Bytes(blob));
        assertArrayEquals(data, IOService.convert2Bytes(blob));
    }
}
