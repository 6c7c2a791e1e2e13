/*
 * Exercises the in-memory buffers and small stream filters of the io package: ResizableByteBuffer
 * with chunks smaller than the values it holds, ByteBufferOutputStream, InputStreamBuffer windows
 * over an array, and two filters that drop CR and LF bytes. The second test checks that an empty
 * buffer and an empty stream both copy to empty results.
 */
package com.inet.base.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class BufferTest {

    /** ResizableByteBuffer across chunks, ByteBufferOutputStream, InputStreamBuffer, CR/LF filters. */
    @Test
    public void buffersAndSmallStreams() throws Exception {
        // chunks of 4 bytes, so every multi-byte value straddles a chunk border
        ResizableByteBuffer buffer = ResizableByteBuffer.allocate(4);
        buffer.put((byte) 7).putInt(0x01020304).putLong(-5L).putDouble(1.25).putChar('é').putShort((short) -2)
            .putFloat(0.5f).put(ByteBuffer.wrap(new byte[] { 9, 8, 7, 6, 5, 4 }));
        // One byte, then int 4, long 8, double 8, char 2, short 2, float 4 and 6 wrapped bytes: 35
        // in all.
        assertEquals(1 + 4 + 8 + 8 + 2 + 2 + 4 + 6, buffer.size());
        // An absolute get before flip: the int starts at index 1 and is stored big-endian, so
        // index 2 holds 0x02.
        assertEquals(0x02, buffer.get(2));
        buffer.flip();
        assertEquals(7, buffer.get());
        buffer.mark();
        // mark was set after the first byte, so reset returns to the int and it is read a second
        // time.
        assertEquals(0x01020304, buffer.getInt());
        buffer.reset();
        assertEquals(0x01020304, buffer.getInt());
        assertEquals(-5L, buffer.getLong());
        assertEquals(1.25, buffer.getDouble(), 0.0);
        assertEquals('é', buffer.getChar());
        assertEquals(-2, buffer.getShort());
        assertEquals(0.5f, buffer.getFloat(), 0.0f);
        assertEquals(6, buffer.remaining());
        // buffer() returns the bytes from the current position on, here the last 6 wrapped bytes.
        ByteBuffer copy = buffer.buffer();
        assertEquals(6, copy.remaining());
        assertEquals(9, copy.get());
        // buffer(1) starts at index 1, where the int was written.
        assertEquals(0x01020304, buffer.buffer(1).getInt());

        // A chunk size of 3 makes the 11-byte text span several chunks.
        ByteBufferOutputStream out = new ByteBufferOutputStream(3, false);
        out.write("hello world".getBytes(StandardCharsets.US_ASCII));
        out.write('!');
        assertEquals(12, out.size());
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        out.writeTo(sink);
        assertEquals("hello world!", sink.toString("US-ASCII"));
        assertEquals(12, out.toByteBuffer().remaining());

        InputStreamBuffer isb = new InputStreamBuffer();
        byte[] data = { 0, 1, 2, 3, 4, 5 };
        // A window of 3 bytes from offset 2, covering values 2, 3 and 4; after one read only 2
        // remain, although 4 are asked for.
        isb.reset(data, 2, 3);
        assertEquals(2, isb.read());
        byte[] two = new byte[4];
        assertEquals(2, isb.read(two));
        assertEquals(-1, isb.read());
        // Resetting to the whole array starts again at value 0.
        isb.reset(data);
        assertEquals(0, isb.read());

        String text = "ab\r\ncd\n\r\nef\r";
        InputStream[] filters = { new CrLfFilterInputStream(new ByteArrayInputStream(text.getBytes())),
            new CRLFFilterInputStream(new ByteArrayInputStream(text.getBytes())) };
        for (InputStream filter : filters) {
            assertEquals('a', filter.read());
            byte[] rest = new byte[10];
            // Counts are of kept bytes only: the 3 asked for are b, c and d, with the CR LF
            // between b and d skipped; afterwards only e and f are left.
            assertEquals(3, filter.read(rest, 0, 3));
            assertEquals(2, filter.read(rest, 3, 7));
            assertArrayEquals("bcdef".getBytes(), java.util.Arrays.copyOf(rest, 5));
            assertEquals(-1, filter.read(rest));
        }
    }

    /** An empty buffer and an empty output stream give an empty copy. */
    @Test
    public void emptyBufferGivesEmptyCopy() throws Exception {
        // The default-size buffer holds nothing, so its copy has no remaining bytes.
        assertEquals(0, ResizableByteBuffer.allocate().buffer().remaining());
        ByteBufferOutputStream out = new ByteBufferOutputStream();
        assertEquals(0, out.toByteBuffer().remaining());
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        out.writeTo(sink);
        assertEquals(0, sink.size());
    }
}
