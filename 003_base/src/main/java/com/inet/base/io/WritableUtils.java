package com.inet.base.io;

import com.inet.base.AbstractKeyValue;
import com.inet.base.KeyValue;
import com.inet.base.conf.Configuration;
import com.inet.base.conf.Configured;
import com.inet.base.util.CompareUtils;
import com.inet.base.util.ReflectionUtils;
import com.inet.base.util.StringUtils;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Utility methods for use with Writable instances. Contains utility methods for
 * dealing with Writable instances on a binary level.
 */
public class WritableUtils {

    private WritableUtils() {
        // hint: utility class
    }

    /**
     * Compares two byte ranges lexicographically as unsigned bytes, similar to
     * memcmp in C. If one range is a prefix of the other, the shorter one is
     * the lesser.
     * 
     * @param b1
     *            The first binary stream to compare.
     * @param s1
     *            The start offset of the first binary stream to compare.
     * @param l1
     *            The length of the first binary stream to compare.
     * @param b2
     *            The second binary stream to compare.
     * @param s2
     *            The start offset of the second binary stream to compare.
     * @param l2
     *            The length of the second binary stream to compare.
     * @return <code>0</code> if both ranges are equal;<br/>
     *         <code>1</code> if <code>b1</code> is greater than <code>b2</code>;<br/>
     *         <code>-1</code> if <code>b1</code> is less than <code>b2</code>.
     */
    public static int compare(byte[] b1, int s1, int l1, byte[] b2, int s2, int l2) {

        // The ends are exclusive. Nothing checks bounds, so each range must lie inside its array
        // or an ArrayIndexOutOfBoundsException follows.
        int end1 = s1 + l1;
        int end2 = s2 + l2;

        for (int i = s1, j = s2; i < end1 && j < end2; i++, j++) {
            // Masking with 0xff compares bytes as unsigned values, so 0x80 (-128 signed) sorts
            // above 0x7F.
            int a = (b1[i] & 0xff);
            int b = (b2[j] & 0xff);
            if (a != b) {
                return a - b < 0 ? -1 : 1;
            }
        }
        // When all shared bytes are equal, the shorter range is the lesser, e.g. {1,2} < {1,2,3}.
        // Two zero-length ranges are equal.
        return l1 == l2 ? 0 : l1 - l2 < 0 ? -1 : 1;
    }

    /**
     * Creates a hash code from a byte array.
     * 
     * @param bytes
     *            The binary stream from which the hash code must be create.
     * @return The hash code.
     */
    public static int hashCode(byte[] bytes) {

        // An empty array gives 0.
        int hash = bytes.length == 0 ? 0 : bytes[0];

        for (int idx = 1; idx < bytes.length; idx++) {

            // Bytes are added signed, and 0x11 is XORed in after each step. Example {1,2}: 1*31+2
            // = 33, 33^17 = 48.
            hash = hash * 31 + bytes[idx];

            hash = hash ^ 0x11;
        }

        return hash;
    }

    /**
     * Writes a {@code vint} to the{@code out} stream. The number written is in
     * a variable-length. This saves space for small numbers and creates
     * stream-size in dependency to the needed space for the given number.
     * 
     * @param out
     *            The stream to write to.
     * @param i
     *            The int to write.
     * @throws IOException
     *             is forwarded.
     */
    public static void writeVint(DataOutput out, int i) throws IOException {
        // The int is sign-extended to long, so writeVint and writeVlong emit identical bytes and
        // either read method accepts them.
        writeVlong(out, i);
    }

    /**
     * Writes a {@code vlong} to the{@code out} stream. The number written is in
     * a variable-length. This saves space for small numbers and creates
     * stream-size in dependency to the needed space for the given number.
     * 
     * @param out
     *            The stream to write to.
     * @param l
     *            The long to write.
     * @throws IOException
     *             is forwarded.
     */
    public static void writeVlong(DataOutput out, long l) throws IOException {
        // Values -112..126 are written as a single byte holding the number itself. First bytes
        // -113..-128 are reserved as length markers, which is why 127 needs two bytes.
        if (l >= -112 && l < 127) {
            out.writeByte((byte) l);
            return;
        }

        int len = -112;
        if (l < 0) {
            // Negatives are stored as their one's complement, which is never negative, so the loop
            // below counts magnitude bytes; e.g. -113 becomes 112.
            l ^= -1L; // take one's complement'
            len = -120;
        }

        // len drops once per significant byte. Positive markers run from -113 (one byte) to -120
        // (eight bytes), negative ones from -121 to -128.
        long tmp = l;
        while (tmp != 0) {
            tmp = tmp >> 8;
            len--;
        }

        out.writeByte((byte) len);

        // Turns the marker back into the payload byte count, e.g. -114 gives 2 and -122 gives 2.
        len = (len < -120) ? -(len + 120) : -(len + 112);

        // The payload is big-endian, most significant byte first, and readVlong depends on that
        // order. Example: 300 = 0x12C is written as -114, 0x01, 0x2C.
        for (int idx = len; idx != 0; idx--) {
            int shiftbits = (idx - 1) * 8;
            long mask = 0xFFL << shiftbits;
            out.writeByte((byte) ((l & mask) >> shiftbits));
        }
    }

    /**
     * Reads a {@code vlong} from the{@code in} stream. The format of the
     * {@code vlong} was created using {@link #writeVlong(DataOutput, long)}.
     * 
     * @param in
     *            The stream to read from.
     * @return The long read from the given stream.
     * @throws IOException
     *             is forwarded.
     */
    public static long readVlong(DataInput in) throws IOException {

        byte firstByte = in.readByte();
        int len = getSize(firstByte);

        // A one-byte encoding is the value itself, sign included.
        if (len == 1) {
            return firstByte;
        }

        long i = 0;
        // Reassembles the len - 1 payload bytes big-endian. The & 0xFF stops each byte from
        // sign-extending into the bits already collected.
        for (int idx = 0; idx < len - 1; idx++) {
            i = i << 8;
            i = i | (in.readByte() & 0xFF);
        }
        // Undoes the one's complement that writeVlong applies to negatives.
        return (isNegative(firstByte) ? (i ^ -1L) : i);
    }

    /**
     * Reads a {@code vint} from the{@code in} stream. The format of the
     * {@code vint} was created using {@link #writeVint(DataOutput, int)}.
     * 
     * @param in
     *            The stream to read from.
     * @return The int read from the given stream.
     * @throws IOException
     *             is forwarded.
     */
    public static int readVint(DataInput in) throws IOException {
        // The narrowing cast keeps only the low 32 bits, so only values within int range read back
        // unchanged.
        return (int) readVlong(in);
    }

    /**
     * Checks whether the given first byte of a {@code vlong} encodes a negative
     * number.
     * 
     * @param value
     *            The byte to check.
     * @return <code>true</code> if the given byte is <code>&lt; -120</code> or
     *         in the range <code>-112</code> to <code>-1</code>;<br/>
     *         <code>false</code> otherwise.
     */
    private static boolean isNegative(byte value) {
        // True for negative markers -121..-128 and for single-byte values -112..-1. Markers
        // -113..-120 denote positives.
        return value < -120 || (value >= -112 && value < 0);
    }

    /**
     * Returns the necessary number of bytes taken by the given one byte, from a
     * prior using of {@link #writeVlong(DataOutput, long)}.
     * 
     * @param value
     *            The first byte, of a long or of an int.
     * @return Always a positive number on range of 1 to 9.
     */
    private static int getSize(byte value) {

        // Any byte from -112 upwards is a complete single-byte value.
        if (value >= -112) {
            // fast return
            return 1;
        }

        // Negative markers: -121 means 2 bytes in total, -128 means 9.
        if (value < -120) {
            return -119 - value;
        }

        // Positive markers: -113 means 2 bytes in total, -120 means 9.
        return -111 - value;
    }

    /**
     * Writes the given {@code value} in the {@code out} stream using
     * {@link StringWritable}.
     * 
     * @param out
     *            The stream to write to.
     * @param value
     *            The enum instance to write.
     * @throws IOException
     *             is forwarded.
     */
    public static void writeEnum(DataOutput out, Enum<?> value) throws IOException {
        // Stores the constant's name, not its ordinal. Reordering constants keeps old data
        // readable; renaming one makes it unreadable.
        StringWritable.writeString(out, value.name());
    }

    /**
     * Reads an enum from the given {@code in} stream, in dependencies to the
     * {@code type}.
     * 
     * @param in
     *            The stream to read from.
     * @param type
     *            The type of the enum.
     * @return The enum instance for the read name.
     * @throws IOException
     *             is forwarded.
     */
    public static <T extends Enum<T>> T readEnum(DataInput in, Class<T> type) throws IOException {
        // Enum.valueOf throws IllegalArgumentException when the name read is not a constant of
        // type.
        return Enum.valueOf(type, StringWritable.readString(in));
    }

    /**
     * Skips the given number of bytes.
     * 
     * <p>
     * This method will block and only return after the given number of bytes
     * was skipped or will {@code throw IOException} if the {@code in} stream
     * cannot skip any more bytes.
     * </p>
     * 
     * @param in
     *            The stream to skip.
     * @param len
     *            The number of bytes to skip.
     * @throws IOException
     *             is forwarded or to indicate the not able to skip {@code len}
     *             bytes from the {@code in} stream.
     */
    public static void skipFully(DataInput in, final int len) throws IOException {
        int total = 0;
        int cur = 0;

        // skipBytes may skip fewer bytes than asked, so it is called repeatedly. A return of 0
        // stops the loop, because DataInput offers no other end-of-input signal.
        while ((total < len) && ((cur = in.skipBytes(len - total)) > 0)) {
            total += cur;
        }

        if (total < len) {
            throw new IOException("Not able to skip {" + len + "} bytes, possibly due to end of input.");
        }
    }

    /**
     * Creates a {@link KeyValueWritable} for the given key and value.
     * 
     * @param key
     * @param value
     * @param conf
     * @return The key value pair.
     */
    public static KeyValueWritable createKeyValue(Writable key, Writable value, Configuration conf) {
        return new KeyValueWritableSupport(key, value, conf);
    }

    /**
     * Creates a {@link KeyValueWritable} for the given key and value with a new
     * {@link Configuration}.
     * 
     * @param key
     * @param value
     * @return The key value pair.
     */
    public static KeyValueWritable createKeyValue(Writable key, Writable value) {
        // Each pair built this way gets its own new Configuration.
        return new KeyValueWritableSupport(key, value);
    }

    /**
     * Similar to {@link #createKeyValue(Writable, Writable, Configuration)}, but the
     * returned instance is {@link Serializable} too.
     * 
     * @param key
     * @param value
     * @param conf
     * @return The key value pair.
     */
    public static KeyValueWritable createSerializeKeyValue(Writable key, Writable value, Configuration conf) {
        return new KeyValueWritableSerializableSupport(key, value, conf);
    }

    /**
     * Similar to {@link #createKeyValue(Writable, Writable)}, but the returned instance
     * is {@link Serializable} too.
     * 
     * @param key
     * @param value
     * @return The key value pair.
     */
    public static KeyValueWritable createSerializeKeyValue(Writable key, Writable value) {
        return new KeyValueWritableSerializableSupport(key, value);
    }

    /**
     * Support to create a {@link Serializable} {@link #createSerializeKeyValue(Writable, Writable, Configuration)}.
     */
    private final static class KeyValueWritableSerializableSupport extends Configured
            implements KeyValueWritable, Serializable {

        /**
         * Transient because a Writable need not be Serializable. writeObject stores the class
         * names and binary form instead.
         */
        private transient Writable key;
        private transient Writable value;
        private static final long serialVersionUID = -3370010449308702500L;

        private KeyValueWritableSerializableSupport(Writable key, Writable value) {
            this(key, value, new Configuration());
        }

        private KeyValueWritableSerializableSupport(Writable key, Writable value, Configuration conf) {
            super(conf);
            this.key = key;
            this.value = value;
        }

        /*
         * (non-Javadoc)
         * @see com.inet.base.io.Writable#read(java.io.DataInput)
         */
        @Override
        public void read(DataInput in) throws IOException {
            // Key first, then value; write uses the same order.
            getKey().read(in);
            getValue().read(in);
        }

        /*
         * (non-Javadoc)
         * @see com.inet.base.io.Writable#write(java.io.DataOutput)
         */
        @Override
        public void write(DataOutput out) throws IOException {
            getKey().write(out);
            getValue().write(out);
        }

        @Override
        public Writable getKey() {
            return key;
        }

        @Override
        public Writable getValue() {
            return value;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            // A null part contributes 0. Since equals compares both parts, equal pairs hash alike.
            int backValue = 0;

            if (key != null) {
                backValue = key.hashCode();
            }

            if (value != null) {
                backValue = backValue * 31 + value.hashCode();
            }

            return backValue;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            // The class is final, so isAssignableFrom admits only instances of this exact class.
            if (obj == null || !getClass().isAssignableFrom(obj.getClass())) {
                return false;
            }

            KeyValue<?, ?> o = null;

            try {
                o = getClass().cast(obj);
                if (o == null) {
                    return false;
                }

                return CompareUtils.equals(this.value, o.getValue()) && CompareUtils.equals(this.key, o.getKey());

            } catch (ClassCastException e) {
                return false;
            }
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            StringBuilder back = new StringBuilder();
            back.append(getClass().getName())
                .append("[")
                .append("Key: ")
                .append(key == null ? "NULL" : key.toString())
                .append("; Value: ")
                .append(value == null ? "NULL" : value.toString())
                .append("]");

            return back.toString();
        }

        /**
         * Reads the {@link Writable} data from the {@code in} stream.
         * 
         * @param in
         * @throws IOException from the super or other, such as {@link #read(DataInput)}.
         * @throws ClassNotFoundException
         *             is forwarded.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            // Order must mirror writeObject: default fields, key class name, value class name,
            // then the Writable bytes.
            in.defaultReadObject();

            String name = in.readUTF();
            // A name without length, or NullWritable's own name, gives the NullWritable singleton
            // instead of a reflective instance.
            if (StringUtils.hasLength(name) && !name.equals(NullWritable.class.getName())) {
                // Instances are built from the class name alone, so each key and value class must
                // be constructible by ReflectionUtils.createWritable with this configuration.
                this.key = ReflectionUtils.<Writable> createWritable(name, getConfiguration());
            }
            else {
                this.key = NullWritable.get();
            }

            name = in.readUTF();
            if (StringUtils.hasLength(name) && !name.equals(NullWritable.class.getName())) {
                this.value = ReflectionUtils.<Writable> createWritable(name, getConfiguration());
            }
            else {
                this.value = NullWritable.get();
            }

            // Fills the freshly created key and value from the binary form that write produced.
            read(new DataInputStream(in));
        }

        /**
         * Writes the {@link Writable} data into the {@code out} stream.
         * 
         * @param out
         * @throws IOException
         *             from the super or other, such as {@link #write(DataOutput)}.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            // getKey() and getValue() must not be null here. Their runtime class names are what
            // readObject instantiates.
            out.defaultWriteObject();
            out.writeUTF(getKey().getClass().getName());
            out.writeUTF(getValue().getClass().getName());

            write(new DataOutputStream(out));
        }
    }

    /**
     * Support to pack any given {@link Writable} to a common {@link Writable}.
     */
    private final static class KeyValueWritableSupport extends AbstractKeyValue<Writable, Writable>
            implements KeyValueWritable {

        private Configuration conf;

        private KeyValueWritableSupport(Writable key, Writable value) {
            this(key, value, new Configuration());
        }

        private KeyValueWritableSupport(Writable key, Writable value, Configuration conf) {
            super(key, value);
            setConfiguration(conf);
        }

        /*
         * (non-Javadoc)
         * @see com.inet.base.conf.Configurable#getConfiguration()
         */
        @Override
        public Configuration getConfiguration() {
            return conf;
        }

        /*
         * (non-Javadoc)
         * @see
         * com.inet.base.conf.Configurable#setConfiguration(com.inet.base.conf.
         * Configuration)
         */
        @Override
        public void setConfiguration(Configuration conf) {
            this.conf = conf;
        }

        /*
         * (non-Javadoc)
         * @see com.inet.base.io.Writable#read(java.io.DataInput)
         */
        @Override
        public void read(DataInput in) throws IOException {
            // Key first, then value, matching write.
            getKey().read(in);
            getValue().read(in);
        }

        /*
         * (non-Javadoc)
         * @see com.inet.base.io.Writable#write(java.io.DataOutput)
         */
        @Override
        public void write(DataOutput out) throws IOException {
            getKey().write(out);
            getValue().write(out);
        }
    }
}
