/*
 * Holds UTF-8 text as a byte array plus a count of the bytes in use, so the array may be longer
 * than the content. Strings are encoded into it and decoded out of it with per-thread UTF-8
 * coders, and set and append copy raw bytes. read and write serialize the value as a
 * variable-length count followed by exactly that many bytes, and the static helpers use the same
 * format. Equality and hashing are delegated to BinaryComparable through getBytes and getLength.
 */
package com.inet.base.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringWritable extends BinaryComparable implements WritableComparable<BinaryComparable> {

    /** Logger */
    private static final Logger LOG = LoggerFactory.getLogger(StringWritable.class);

    private static final byte[] EMPTY = new byte[0];

    /**
     * Only the first length bytes are content; bytes past that are leftovers from earlier values.
     */
    private byte[] bytes;

    private int length;

    /**
     * One encoder per thread because a CharsetEncoder keeps internal state and cannot be used by
     * two threads at once; its default is REPORT, and encode switches to REPLACE only for the
     * duration of a call.
     */
    private static ThreadLocal<CharsetEncoder> ENCODER_FACTORY = new ThreadLocal<CharsetEncoder>() {

        @Override
        protected CharsetEncoder initialValue() {
            return Charset.forName("UTF-8").newEncoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
        }

    };

    private static ThreadLocal<CharsetDecoder> DECODER_FACTORY = new ThreadLocal<CharsetDecoder>() {

        @Override
        protected CharsetDecoder initialValue() {
            return Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
        }

    };

    public StringWritable() {
        this.bytes = EMPTY;
        this.length = 0;
    }

    public StringWritable(String s) {
        set(s);
    }

    public StringWritable(StringWritable other) {
        set(other);
    }

    public StringWritable(byte[] utf8) {
        set(utf8);
    }

    @Override
    public byte[] getBytes() {
        // Returns the internal array itself, so callers must pair it with getLength and not read
        // past that count.
        return bytes;
    }

    @Override
    public int getLength() {
        return length;
    }

    public String get() {
        try {
            // Decodes with replacement enabled, so malformed bytes become replacement characters
            // instead of failing.
            return decode(bytes, 0, length, true);
        } catch (CharacterCodingException e) {
            LOG.warn("Could not decode the current value to string.");
        }
        return "";
    }

    public void set(StringWritable other) {
        set(other.getBytes(), 0, other.getLength());
    }

    public void set(String string) {
        try {
            ByteBuffer buffer = encode(string);
            // The encoder's backing array can be larger than the encoded text, which is why length
            // comes from limit and not from the array length.
            this.bytes = buffer.array();
            this.length = buffer.limit();
        } catch (CharacterCodingException e) {
            LOG.warn("Could not encode the source string to utf8 byte data.");
        }
    }

    public void set(byte[] utf8) {
        set(utf8, 0, utf8.length);
    }

    public void set(byte[] utf8, int start, int len) {
        // Old content is not kept because it is about to be overwritten from offset zero.
        setCapacity(len, false);
        System.arraycopy(utf8, start, bytes, 0, len);
        this.length = len;
    }

    public void append(StringWritable other) {
        append(other.getBytes(), 0, other.getLength());
    }

    public void append(String string) {
        try {
            ByteBuffer buffer = encode(string);
            append(buffer.array(), 0, buffer.limit());
        } catch (CharacterCodingException e) {
            LOG.warn("Could not encode the source string to utf8 byte data.");
        }
    }

    public void append(byte[] utf8, int start, int len) {
        // Grows to exactly the new total when needed and keeps existing bytes; for example, length
        // 3 plus 4 appended bytes needs at least 7.
        setCapacity(length + len, true);
        System.arraycopy(utf8, start, bytes, length, len);
        length += len;
    }

    public void clear() {
        // Keeps the array so later writes can reuse its storage.
        length = 0;
    }

    @Override
    public String toString() {
        return get();
    }

    public int find(String string) {
        return find(string, 0);
    }

    /**
     * Searches bytes, not characters: startIndex and the result are byte offsets into the UTF-8
     * content. An empty pattern returns startIndex. Buffer.position throws
     * IllegalArgumentException if startIndex is negative or beyond length. For example, with
     * content "abcab", find("ab", 1) skips 'b' and 'c', matches 'a' at 3 and then 'b', and returns
     * 3.
     */
    public int find(String string, int startIndex) {
        try {
            ByteBuffer source = ByteBuffer.wrap(bytes, 0, length);
            ByteBuffer wrappedString = encode(string);
            if (!wrappedString.hasRemaining()) {
                return startIndex;
            }
            byte firstChar = wrappedString.get();
            source.position(startIndex);
            while (source.hasRemaining()) {
                if (firstChar == source.get()) {
                    // Marks sit just after the matched first byte, so after a mismatch the scan
                    // resumes at the next source byte and overlapping candidates are still tried.
                    source.mark();
                    wrappedString.mark();
                    boolean found = true;
                    int start = source.position() - 1;
                    while (wrappedString.hasRemaining()) {
                        // The content ended before the pattern did, so this candidate fails and
                        // scanning continues.
                        if (!source.hasRemaining()) {
                            source.reset();
                            wrappedString.reset();
                            found = false;
                            break;
                        }
                        if (wrappedString.get() != source.get()) {
                            source.reset();
                            wrappedString.reset();
                            found = false;
                            break;
                        }
                    }
                    if (found) {
                        return start;
                    }
                }
            }
        } catch (CharacterCodingException e) {
            LOG.warn("Could not to encode the given criteria to utf8 data.");
        }
        return -1;
    }

    @Override
    public void read(DataInput in) throws IOException {
        // readFully blocks until all newLength bytes arrive, or throws EOFException if the stream
        // ends first.
        int newLength = WritableUtils.readVint(in);
        setCapacity(newLength, false);
        in.readFully(bytes, 0, newLength);
        length = newLength;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        WritableUtils.writeVint(out, length);
        out.write(bytes, 0, length);
    }

    /**
     * Only grows the array and never shrinks it. The null check covers the constructors that call
     * set before bytes has been assigned.
     */
    private void setCapacity(int len, boolean keepData) {
        if (bytes == null || bytes.length < len) {
            byte[] newBytes = new byte[len];
            if (keepData) {
                System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
            }
            bytes = newBytes;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Only other StringWritable instances can be equal; the byte-wise comparison then comes
        // from the superclass.
        if (o instanceof StringWritable) {
            return super.equals(o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Consumes one value written by write or writeString without allocating or decoding it.
     */
    public static void skipFully(DataInput in) throws IOException {
        int length = WritableUtils.readVint(in);
        WritableUtils.skipFully(in, length);
    }

    public static String decode(byte[] utf8) throws CharacterCodingException {
        return decode(ByteBuffer.wrap(utf8), true);
    }

    public static String decode(byte[] utf8, int start, int length, boolean replace) throws CharacterCodingException {
        return decode(ByteBuffer.wrap(utf8, start, length), replace);
    }

    /**
     * The shared decoder is switched to REPLACE for this call and back to REPORT afterwards. With
     * byteToCharReplace false, malformed input throws a CharacterCodingException.
     */
    public static String decode(ByteBuffer bytebuffer, boolean byteToCharReplace) throws CharacterCodingException {
        CharsetDecoder decoder = DECODER_FACTORY.get();
        if (byteToCharReplace) {
            decoder.onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
        }
        String result = decoder.decode(bytebuffer).toString();
        if (byteToCharReplace) {
            decoder.onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
        }
        return result;
    }

    public static ByteBuffer encode(String string) throws CharacterCodingException {
        return encode(string, true);
    }

    public static ByteBuffer encode(String string, boolean charToByteReplace) throws CharacterCodingException {
        CharsetEncoder encoder = ENCODER_FACTORY.get();
        if (charToByteReplace) {
            encoder.onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
        }
        // The returned buffer starts at position 0 and its limit is the encoded byte count.
        ByteBuffer encode = encoder.encode(CharBuffer.wrap(string.toCharArray()));
        if (charToByteReplace) {
            encoder.onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
        }
        return encode;
    }

    public static String readString(DataInput in) throws IOException {
        int length = WritableUtils.readVint(in);
        // Allocates a new array for every call, sized from the length prefix.
        byte[] bytes = new byte[length];
        in.readFully(bytes, 0, length);
        return decode(bytes);
    }

    /**
     * Returns only the payload byte count, not including the length prefix; for example, "hé"
     * writes a prefix followed by 3 bytes and returns 3.
     */
    public static int writeString(DataOutput out, String s) throws IOException {
        ByteBuffer bytes = encode(s);
        int length = bytes.limit();
        WritableUtils.writeVint(out, length);
        out.write(bytes.array(), 0, length);
        return length;
    }

}
