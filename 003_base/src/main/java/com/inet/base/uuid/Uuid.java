package com.inet.base.uuid;

import com.inet.base.util.Assert;
import com.inet.base.util.BinUtils;

import java.util.Arrays;

/**
 * <p>
 * A Inet128-bit Unique ID (UUID) is an identifier that is unique across both space and time, with respect to the space
 * of all UUIDs. Each data structure that uses UUIDs should declare how it derives their uniqueness. A UUID are defined
 * as follow:
 * </p>
 * 
 * <pre xml>
 * struct uuid
 * {
 *     int32 timeLow;
 *     int16 timeMid;
 *     int16 timeHighAndVersion;
 *     int8 clockSeqHighAndReserved;
 *     int8 clockSeqLow;
 *     int8 node[6];
 * }
 * </pre>
 * 
 */
public class Uuid {
    /**
     * the RFC4122 UUID version 1
     */
    public static final byte                         UUID_VERSION_1 = (byte) 0x1;

    /**
     * the RFC4122 UUID version 2
     */
    public static final byte                         UUID_VERSION_2 = (byte) 0x2;

    /**
     * the RFC4122 UUID version 3
     */
    public static final byte                         UUID_VERSION_3 = (byte) 0x3;

    /**
     * the RFC4122 UUID version 4
     */
    public static final byte                         UUID_VERSION_4 = (byte) 0x4;

    /**
     * the RFC4122 UUID version 5
     */
    public static final byte                         UUID_VERSION_5 = (byte) 0x5;

    /**
     * the INET UUID reversed variant
     */
    public static final byte                         INET_VARIANT_RESERVED = (byte) 0x7;

    /**
     * the UUID generator.
     */
    private static final UuidGenerator               UUID_GENERATOR     = UuidGeneratorFactory.getInstance(4);

    /**
     * the UUID name space UUID.
     */
    public static final Uuid                         UUID_DNS           = new Uuid(0x6ba7b810, (short) 0x9dad,
            (short) 0x11d1, (byte) 0x80, (byte) 0xb4, new byte[] { 0x00, (byte) 0xc0, 0x4f, (byte) 0xd4,
            0x30, (byte) 0xc8 });

    /**
     * the UUID name space UUID.
     */
    public static final Uuid                         UUID_URL           = new Uuid(0x6ba7b811, (short) 0x9dad,
            (short) 0x11d1, (byte) 0x80, (byte) 0xb4, new byte[] { 0x00, (byte) 0xc0, 0x4f, (byte) 0xd4,
            0x30, (byte) 0xc8 });

    /**
     * the UUID name space UUID.
     */
    public static final Uuid                         UUID_OID           = new Uuid(0x6ba7b812, (short) 0x9dad,
            (short) 0x11d1, (byte) 0x80, (byte) 0xb4, new byte[] { 0x00, (byte) 0xc0, 0x4f, (byte) 0xd4,
            0x30, (byte) 0xc8 });

    /**
     * the UUID name space UUID.
     */
    public static final Uuid                         UUID_X500          = new Uuid(0x6ba7b814, (short) 0x9dad,
            (short) 0x11d1, (byte) 0x80, (byte) 0xb4, new byte[] { 0x00, (byte) 0xc0, 0x4f, (byte) 0xd4,
            0x30, (byte) 0xc8 });

    /**
     * the NIL UUID.
     */
    public static final Uuid                         NIL_UUID = new Uuid(0,(short)0,(short)0,(byte)0,(byte)0, new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 });

    /**
     * the time Low of the UUID.
     */
    private int                                      timeLow;

    /**
     * the time Mid of the UUID.
     */
    private short                                    timeMid;

    /**
     * the time High And Version of the UUID.
     */
    private short                                    timeHighAndVersion;

    /**
     * the clock Sequence High And Reserved of the UUID.
     */
    private byte                                     clockSeqHighAndReserved;

    /**
     * the clock Sequence Low od the UUID.
     */
    private byte                                     clockSeqLow;

    /**
     * The network adapter or random address.
     */
    private byte[]                                   node;

    /**
     * Create UUID by seven data.
     * 
     * @param timeLow
     * @param timeMid
     * @param timeHighAndVersion
     * @param clockSeqHighAndReserved
     * @param clockSeqLow
     * @param node node must be not NULL and its length must be 6 byte.
     */
    Uuid(int timeLow, short timeMid, short timeHighAndVersion, byte clockSeqHighAndReserved,
            byte clockSeqLow, byte[] node) {
        super();
        // node must be exactly 6 bytes. It is copied, so later changes to the caller's array do
        // not reach this UUID.
        Assert.isTrue(node != null && node.length == 6, "The node value must be not null and the length must be equals 6.");
        this.timeLow = timeLow;
        this.timeMid = timeMid;
        this.timeHighAndVersion = timeHighAndVersion;
        this.clockSeqHighAndReserved = clockSeqHighAndReserved;
        this.clockSeqLow = clockSeqLow;
        this.node = new byte[6];
        System.arraycopy(node, 0, this.node, 0, 6);
    }

    /**
     * Create a UUID by the existing exist UUID.
     * 
     * @param srcUuid the source UUID.
     */
    Uuid(Uuid srcUuid) {
        super();
        // Deep copy: the new instance gets its own node array.
        Assert.isNotNull(srcUuid, "the source UUID must not be NULL.");
        Assert.isTrue(srcUuid.node != null && srcUuid.node.length == 6, "The node value must be not null and the length must be equals 6.");
        this.timeLow = srcUuid.timeLow;
        this.timeMid = srcUuid.timeMid;
        this.timeHighAndVersion = srcUuid.timeHighAndVersion;
        this.clockSeqHighAndReserved = srcUuid.clockSeqHighAndReserved;
        this.clockSeqLow = srcUuid.clockSeqLow;
        node = new byte[6];
        System.arraycopy(srcUuid.node, 0, this.node, 0, 6);
    }

    /**
     * Returns the version of this UUID.
     * 
     * @return the UUID version.
     */
    public byte getVersion() {
        // Top 4 bits of timeHighAndVersion, range 0..15. Example: 0x11d1 gives 1.
        return (byte) ((timeHighAndVersion & 0xF000) >>> 12);
    }

    /**
     * Returns the reversed of this UUID.
     * 
     * @return the UUID reversed variant.
     */
    public byte getReversed() {
        // Top 3 bits of clockSeqHighAndReserved, range 0..7. Example: byte 0x80 promotes to
        // 0xFFFFFF80, the mask leaves 0x80, and >>> 5 gives 4.
        return (byte) ((clockSeqHighAndReserved & 0xE0) >>> 5);
    }

    /**
     * Get the timeMid field.
     * 
     * @return the timeMid field.
     */
    short getTimeMid() {
        return timeMid;
    }

    /**
     * Get the timeLow field.
     * 
     * @return the timeLow field.
     */
    int getTimeLow() {
        return timeLow;
    }

    /**
     * Get the timeHighAndVersion field.
     * 
     * @return the timeHighAndVersion field.
     */
    short getTimeHighAndVersion() {
        return timeHighAndVersion;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is already false for null.
        if (obj == null || !(obj instanceof Uuid)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        Uuid right = (Uuid) obj;
        if (this.timeLow != right.timeLow) {
            return false;
        }
        
        if (this.timeMid != right.timeMid) {
            return false;
        }
        
        if (this.timeHighAndVersion != right.timeHighAndVersion) {
            return false;
        }
        
        if (this.clockSeqHighAndReserved != right.clockSeqHighAndReserved) {
            return false;
        }
        
        if (this.clockSeqLow != right.clockSeqLow) {
            return false;
        }
        
        // The constructors always store 6 node bytes, so the fixed loop bound of 6 matches.
        if(node.length != right.node.length) {
            return false;
        }
        
        for(int i = 0; i < 6; i++) {
            if(node[i] != right.node[i]) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int code = this.timeLow;
        // ^ binds looser than +, so each step is (code * 31 + field) ^ 17. It uses the same fields
        // as equals.
        code = code *31 + this.timeMid ^17 ;
        code = code *31 + this.timeHighAndVersion ^17;
        code = code *31 + this.clockSeqHighAndReserved ^17;
        code = code *31 + this.clockSeqLow ^17;
        code = code *31 + Arrays.hashCode(this.node) ^17;
        return code;
    }

    /**
     * Returns the 16 bytes of this UUID in the order timeLow, timeMid, timeHighAndVersion, clockSeqHighAndReserved,
     * clockSeqLow and node.
     * 
     * @return the sequence data of the UUID.
     */
    public byte[] toBytes() {
        byte[] uuidData = new byte[16];
        // The cast to byte drops higher bits anyway. Example: 0x6ba7b810 gives 6b a7 b8 10. The
        // layout is the inverse of fromBytes.
        uuidData[0] = (byte) ((timeLow & 0xffffffff) >> 24);
        uuidData[1] = (byte) ((timeLow & 0xffffff) >> 16);
        uuidData[2] = (byte) ((timeLow & 0xffff) >> 8);
        uuidData[3] = (byte) (timeLow & 0xff);
        uuidData[4] = (byte) ((timeMid & 0xffff) >> 8);
        uuidData[5] = (byte) (timeMid & 0xff);
        uuidData[6] = (byte) ((timeHighAndVersion & 0xffff) >> 8);
        uuidData[7] = (byte) (timeHighAndVersion & 0xff);
        uuidData[8] = clockSeqHighAndReserved;
        uuidData[9] = clockSeqLow;
        System.arraycopy(node, 0, uuidData, 10, 6);
        return uuidData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuilder uuid = new StringBuilder(36);
        // %x prints negative int, short and byte values as unsigned hex of their own width, so the
        // result is always 36 lowercase characters. Example: UUID_DNS gives
        // 6ba7b810-9dad-11d1-80b4-00c04fd430c8.
        uuid.append(String.format("%08x", timeLow)).append("-");
        uuid.append(String.format("%04x", timeMid)).append("-");
        uuid.append(String.format("%04x", timeHighAndVersion)).append("-");
        uuid.append(String.format("%02x%02x", clockSeqHighAndReserved, clockSeqLow)).append("-");
        uuid.append(String.format("%02x%02x%02x%02x%02x%02x", node[0], node[1], node[2], node[3], node[4], node[5]));
        return uuid.toString();
    }

    /**
     * Gets a randomly generated version 4 UUID
     * 
     * @return the UUID instance.
     */
    public static Uuid random() {
        // All callers share the one cached version 4 generator.
        return UUID_GENERATOR.generate();
    }

    /**
     * Create a Inet UUID from the string, this string is 36 characters and its format is XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX where
     * 'X' is a digital of hexadecimal.
     * 
     * @param uuidString input string.
     * @return the Inet UUID from input string.
     */
    public static Uuid fromString(String uuidString) {
        // Needs 36 characters that split into 5 groups of 8-4-4-4-12. A non-hex digit throws
        // NumberFormatException.
        Assert.hasLength(uuidString, "The UUID must not be null or empty.");
        Assert.isTrue(uuidString.length() == 36, "The UUID length must be 36 character.");
        String[] arrays = uuidString.split("-");
        if (arrays.length != 5) {
            throw new IllegalArgumentException("the UUID must be has 5 part.");
        }

        if (arrays[0].length() != 8 || arrays[1].length() != 4 || arrays[2].length() != 4 || arrays[3].length() != 4
                || arrays[4].length() != 12) {
            throw new IllegalArgumentException("the UUID format must be 'XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX'");
        }
        
        // Long is used because 8 hex digits can exceed the int range. intValue keeps the low 32
        // bits, so "ffffffff" becomes -1.
        int timeLow = Long.valueOf(arrays[0], 16).intValue();
        // Four hex digits fit an int, and shortValue wraps them. Example: "9dad" is 40365, which
        // becomes -25171.
        short timeMid = Integer.valueOf(arrays[1], 16).shortValue();
        short timeHighAndVersion = Integer.valueOf(arrays[2], 16).shortValue();
        short clockAndReserved = Integer.valueOf(arrays[3], 16).shortValue();
        // Twelve hex digits are 48 bits and fit a long.
        long lowNode = Long.valueOf(arrays[4], 16);
        byte clockSeqHighAndReserved = (byte) ((clockAndReserved >>> 8) & 0xFF);
        byte clockSeqLow = (byte) (clockAndReserved & 0xFF);
        byte[] node = new byte[6];
        // Node bytes are taken high byte first from the 48-bit value.
        node[0] = (byte) ((lowNode >> 40) & 0xFF);
        node[1] = (byte) ((lowNode >> 32) & 0xFF);
        node[2] = (byte) ((lowNode >> 24) & 0xFF);
        node[3] = (byte) ((lowNode >> 16) & 0xFF);
        node[4] = (byte) ((lowNode >> 8) & 0xFF);
        node[5] = (byte) (lowNode & 0xFF);
        return new Uuid(timeLow, timeMid, timeHighAndVersion, clockSeqHighAndReserved, clockSeqLow, node);
    }

    /**
     * Creates a new UUID instance from the provided array of 16 bytes.
     * 
     * @param uuidData is 16 bytes long
     * @return the new UUID, an instance of UUID
     */
    public static Uuid fromBytes(byte[] uuidData) {
        Assert.isNotNull(uuidData, "The UUID must not be null or empty.");
        // Exactly 16 bytes are required. Bytes 10..15 are copied into a new node array.
        Assert.isTrue(uuidData.length == 16, "The UUID length must be 16 character.");
        int timeLow = BinUtils.byteArrayToInt(uuidData, 0);
        // The (short) cast is undone by int promotion. The mask is what keeps each byte unsigned.
        short timeMid = (short) ((((short) uuidData[4]) & 0xFF) << 8 | ((short) uuidData[5] & 0xFF));
        short timeHighAndVersion = (short) ((((short) uuidData[6]) & 0xFF) << 8 | ((short) uuidData[7] & 0xFF));
        byte clockSeqHighAndReserved = uuidData[8];
        byte clockSeqLow = uuidData[9];
        byte[] node = new byte[6];
        System.arraycopy(uuidData, 10, node, 0, 6);
        return new Uuid(timeLow, timeMid, timeHighAndVersion, clockSeqHighAndReserved, clockSeqLow, node);
    }
}
