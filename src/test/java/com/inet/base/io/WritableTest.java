/*
 * Tests the writable types, which serialize themselves to a DataOutput and read back from a
 * DataInput. The tests check that values survive the round trip, that equals and hashCode agree,
 * and that ByteBufferWritable copies a buffer without moving its position. The helpers write() and
 * input() turn a sequence of writables into one byte array and back into a stream. Reads must then
 * follow the same order and types as the writes.
 */
package com.inet.base.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class WritableTest {

    /** Element type bound by a concrete subclass, as ArrayWritable requires. */
    public static class StringArrayWritable extends ArrayWritable<StringWritable> {
        /**
         * The public no-argument constructor lets the test create an empty instance and fill it by
         * read.
         */
        public StringArrayWritable() {
            super();
        }
    }

    /**
     * Writes each writable in argument order into one buffer with no separators, so a reader must
     * consume them in that same order.
     */
    private static byte[] write(Writable... writables) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Writable writable : writables) {
            writable.write(out);
        }
        return bytes.toByteArray();
    }

    private static DataInputStream input(byte[] data) {
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    /** Each writable and the WritableUtils forms round-trip through DataOutput/DataInput. */
    @Test
    public void writablesRoundTrip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The values sit around the points where the encoded length changes (127 needs two bytes,
        // as checked below), plus a multi-byte value and both ends of the long range.
        long[] longs = { 0, -112, 126, 127, -113, 300, Long.MAX_VALUE, Long.MIN_VALUE };
        for (long l : longs) {
            WritableUtils.writeVlong(out, l);
        }
        WritableUtils.writeVint(out, Integer.MIN_VALUE);
        WritableUtils.writeEnum(out, TimeUnit.SECONDS);
        StringWritable.writeString(out, "grüße");
        // Values come back in write order; reading one with the wrong method would shift every
        // later read.
        DataInputStream in = input(bytes.toByteArray());
        for (long l : longs) {
            assertEquals(l, WritableUtils.readVlong(in));
        }
        assertEquals(Integer.MIN_VALUE, WritableUtils.readVint(in));
        assertEquals(TimeUnit.SECONDS, WritableUtils.readEnum(in, TimeUnit.class));
        assertEquals("grüße", StringWritable.readString(in));
        // 127 is no single-byte value in this format
        bytes.reset();
        WritableUtils.writeVint(out, 127);
        assertEquals(2, bytes.size());

        // The pattern i * 7 cut to a byte repeats with little regularity, so a shifted or
        // truncated copy fails equals. For example, index 37 gives 259, stored as 3.
        byte[] big = new byte[20000];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) (i * 7);
        }
        StringArrayWritable array = new StringArrayWritable();
        array.set(new StringWritable("a"), new StringWritable("ß€"));
        // Six writables of different types share one stream, and the reads below take them out in
        // exactly this order.
        byte[] data = write(new StringWritable("héllo wörld"), new BytesWritable(big), new VdoubleWritable(-2.5),
            new ByteBufferWritable(new byte[] { 1, 2, 3 }), array,
            WritableUtils.createKeyValue(new StringWritable("k"), new VdoubleWritable(1.5)));

        in = input(data);
        StringWritable string = new StringWritable();
        string.read(in);
        assertEquals("héllo wörld", string.toString());
        // The result is a byte offset. "héllo " is six characters but seven UTF-8 bytes because é
        // takes two, so "wörld" starts at 7, not 6.
        assertEquals(7, string.find("wörld"));
        BytesWritable bw = new BytesWritable();
        bw.read(in);
        assertEquals(new BytesWritable(big), bw);
        VdoubleWritable vd = new VdoubleWritable();
        vd.read(in);
        assertEquals(-2.5, vd.get(), 0.0);
        // Starting from an empty buffer shows that read sizes the content itself and does not
        // depend on a preset length.
        ByteBufferWritable bbw = new ByteBufferWritable(new byte[0]);
        bbw.read(in);
        assertEquals(new ByteBufferWritable(new byte[] { 1, 2, 3 }), bbw);
        StringArrayWritable array2 = new StringArrayWritable();
        array2.read(in);
        assertArrayEquals(array.get(), array2.get());
        // The receiving pair holds empty key and value instances of the written types, which read
        // then fills.
        KeyValueWritable kv = WritableUtils.createKeyValue(new StringWritable(), new VdoubleWritable());
        kv.read(in);
        assertEquals("k", kv.getKey().toString());
        assertEquals(1.5, ((VdoubleWritable) kv.getValue()).get(), 0.0);
        // -1 shows that the readers consumed every byte and left nothing over.
        assertEquals(-1, in.read());

        // Java serialization of the serializable key-value pair, with NullWritable special-cased
        KeyValueWritable pair = WritableUtils.createSerializeKeyValue(new StringWritable("key"), NullWritable.get());
        ByteArrayOutputStream objectBytes = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(objectBytes);
        oos.writeObject(pair);
        oos.close();
        KeyValueWritable copy = (KeyValueWritable) new ObjectInputStream(
            new ByteArrayInputStream(objectBytes.toByteArray())).readObject();
        assertEquals(new StringWritable("key"), copy.getKey());
        // assertSame shows that deserialization yields the NullWritable singleton itself, not a
        // new instance.
        assertSame(NullWritable.get(), copy.getValue());
    }

    /** ByteBufferWritable copies the whole source from any position and leaves that position as it was. */
    @Test
    public void byteBufferWritableCopiesFromAnyPosition() throws Exception {
        ByteBuffer source = ByteBuffer.wrap(new byte[] { 1, 2, 3, 4, 5 });
        // With position 2, three bytes remain, so a length of 5 proves that the whole buffer was
        // copied.
        source.position(2);
        ByteBufferWritable writable = new ByteBufferWritable(source);
        assertEquals(5, writable.getLength());
        assertEquals(2, source.position());
        writable.set(source);
        writable.append(source);
        // set gives 5 bytes and append adds 5 more from the same source, 5 + 5 = 10.
        assertEquals(10, writable.getLength());

        // more than one chunk of inet.io.buffer.size (4096)
        byte[] big = new byte[10000];
        // Only the last byte is nonzero, so a chunked read that dropped or misplaced the tail
        // fails get(9999). With 4096-byte chunks, 10000 bytes take three chunks: 4096 + 4096 +
        // 1808.
        big[9999] = 9;
        ByteBufferWritable read = new ByteBufferWritable(new byte[0]);
        read.read(input(write(new ByteBufferWritable(big))));
        assertEquals(10000, read.getLength());
        assertEquals(9, read.get().get(9999));
    }

    /**
     * BinaryComparable hashes only the value: equal values hash alike, empty values included. A reused
     * ByteBufferWritable compares and hashes only its current bytes.
     */
    @Test
    public void binaryComparableHashFollowsEquals() {
        StringWritable fromString = new StringWritable("héllo wörld");
        // The byte constructor is given the UTF-8 form, so it must equal the string constructor
        // and land in the same hash bucket.
        StringWritable fromBytes = new StringWritable("héllo wörld".getBytes(StandardCharsets.UTF_8));
        assertEquals(fromString, fromBytes);
        assertEquals(fromString.hashCode(), fromBytes.hashCode());
        Set<StringWritable> set = new HashSet<StringWritable>();
        set.add(fromString);
        assertTrue(set.contains(fromBytes));

        // An empty BytesWritable and an empty StringWritable hash alike, so the hash depends only
        // on the value bytes, not on the class.
        assertEquals(new BytesWritable().hashCode(), new StringWritable().hashCode());

        ByteBufferWritable reused = new ByteBufferWritable(new byte[] { 1, 2, 3, 4 });
        // The instance held four bytes and now holds two, so equals and hashCode must look only at
        // the two current bytes.
        reused.set(new byte[] { 5, 6 });
        ByteBufferWritable fresh = new ByteBufferWritable(new byte[] { 5, 6 });
        assertEquals(fresh, reused);
        assertEquals(fresh.hashCode(), reused.hashCode());
    }
}
