package com.inet.base.uuid;

import com.inet.base.util.Assert;

/**
 * I_NET UUID.
 * 
 * <pre>
 * Field         Data Type  Octet  Note
 * time_low      unsigned 32  0-3    The low field of the timestamp
 * time_mid      unsigned 16  4-5    The middle field of the timestamp
 * time_hi_and_version
 *               unsigned 16  6-7    The high field of the timestamp multiplexed with the version number
 * clock_seq_hi_and_reserved
 *               unsigned 8   8      The high field of the clock sequence multiplexed with the variant
 * clock_seq_low unsigned 8   9      The low field of the clock sequence
 * node                       10-15   The spatially unique node identifier
 *      0                   1                   2                   3
 *      0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1
 *     +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 *     |                          time_low                             |
 *     +-------------------------------+-------------------------------+
 *     |           time_mid            |         time_hi_and_version   |
 *     +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-------------------------------+
 *     | clk_seq_hi_res|clk_seq_low(8) |         node (0-1)            |
 *     +---------------+---------------+---------------+
 *     |                    	    node (2-5)                                 |
 *     +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * 
 * </pre>
 * 
 */
public class UUID {

	public static final byte INET_VARIANT_RESERVED = 0x7;
	public static final byte UUID_VERSION_1 = 0x1;
	public static final byte UUID_VERSION_2 = 0x2;
	public static final byte UUID_VERSION_3 = 0x3;
	public static final byte UUID_VERSION_4 = 0x4;
	public static final byte UUID_VERSION_5 = 0x5;

	/**
	 * These four differ only in timeLow (ending 10, 11, 12 and 14), which is all the version 3 and
	 * 5 generators take from a source.
	 */
	public static final UUID UUID_DNS = new UUID(0x6ba7b810, (short) 0x9dad,
			(short) 0x11d1, (byte) 0x80, (byte) 0xb4, new byte[] { 0x00, (byte)0xc0, 0x4f, (byte)0xd4, 0x30, (byte)0xc8 });
	public static final UUID UUID_URL = new UUID(0x6ba7b811, (short) 0x9dad,
			(short) 0x11d1, (byte) 0x80, (byte) 0xb4, new byte[] { 0x00, (byte)0xc0, 0x4f, (byte)0xd4, 0x30, (byte)0xc8 });
	public static final UUID UUID_OID = new UUID(0x6ba7b812, (short) 0x9dad,
			(short) 0x11d1, (byte) 0x80, (byte) 0xb4, new byte[] { 0x00, (byte)0xc0, 0x4f, (byte)0xd4, 0x30, (byte)0xc8 });
	public static final UUID UUID_X500 = new UUID(0x6ba7b814, (short) 0x9dad,
			(short) 0x11d1, (byte) 0x80, (byte) 0xb4, new byte[] { 0x00, (byte)0xc0, 0x4f, (byte)0xd4, 0x30, (byte)0xc8 });

	public static final UUID NIL_UUID = new UUID(0, (short) 0, (short) 0, (byte) 0, (byte) 0, new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 });

	/**
	 * Package-private and mutable. Generators in this package read these fields directly.
	 */
	int timeLow;
	short timeMid;
	short timeHighAndVersion;
	byte clockSeqHighAndReserved;
	byte clockSeqLow;
	byte[] node;
	/**
	 * UUID struct
	 * 
	 * @param node
	 *            not null, exactly 6 bytes; the array is copied
	 */
	UUID(int timeLow, short timeMid, short timeHighAndVersion,
			byte clockSeqHighAndReserved, byte clockSeqLow, byte[] node) {
		// The node must be exactly 6 bytes. It is copied, so later changes to the caller's array
		// do not reach this UUID.
		Assert.isTrue(node != null && node.length == 6,
				"The node value must be not null and the length must be equals 6.");

		this.timeLow = timeLow;
		this.timeMid = timeMid;
		this.timeHighAndVersion = timeHighAndVersion;
		this.clockSeqHighAndReserved = clockSeqHighAndReserved;
		this.clockSeqLow = clockSeqLow;
		this.node = new byte[6];
		System.arraycopy(node, 0, this.node, 0, 6);
	}

	UUID(UUID src) {

		Assert.isNotNull(src, "the source UUID must be not NULL.");
		Assert.isTrue(src.node != null && src.node.length == 6,
				"The node value must be not null and the length must be equals 6.");

		this.timeLow = src.timeLow;
		this.timeMid = src.timeMid;
		this.timeHighAndVersion = src.timeHighAndVersion;
		this.clockSeqHighAndReserved = src.clockSeqHighAndReserved;
		this.clockSeqLow = src.clockSeqLow;

		this.node = new byte[6];
		System.arraycopy(src.node, 0, this.node, 0, 6);
	}

	public byte getVersion() {
		// The version is the top 4 bits of timeHighAndVersion. The mask removes the short's sign
		// extension, so 0x11D1 gives 1.
		return (byte) ((this.timeHighAndVersion & 0xf000) >>> 12);
	}

	public byte getReversed() {
		// Top 3 bits of clockSeqHighAndReserved. For example, 0x80 gives 4.
		return (byte) ((this.clockSeqHighAndReserved & 0xe0) >>> 5);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof UUID)) return false;
		
		UUID o = (UUID) obj;
		if (this.timeLow != o.timeLow) return false;
		if (this.timeMid != o.timeMid) return false;
		if (this.timeHighAndVersion != o.timeHighAndVersion) return false;
		if (this.clockSeqHighAndReserved != o.clockSeqHighAndReserved) return false;
		if (this.clockSeqLow != o.clockSeqLow) return false;
		
		// Construction always leaves 6 bytes in node, which is why the loop bound is 6.
		if (this.node.length != o.node.length) return false;
		for (int i = 0; i < 6; i++) {
			if (this.node[i] != o.node[i]) return false;
		}
		
		return true;
	}
	
	public String toString() {
		// 123E4567-E89B-12D3-A456-426655440000
		
		StringBuilder b = new StringBuilder(36);
		// %X on a negative Integer, Short or Byte prints its two's-complement bits at that width.
		// So (short) 0x9dad prints 9DAD and (byte) 0x80 prints 80, and every part keeps its fixed
		// length.
		b.append(String.format("%08X", this.timeLow)).append("-");
		b.append(String.format("%04X", this.timeMid)).append("-");
		b.append(String.format("%04X", this.timeHighAndVersion)).append("-");
		b.append(String.format("%02X%02X", this.clockSeqHighAndReserved, this.clockSeqLow)).append("-");
		b.append(String.format("%02X%02X%02X%02X%02X%02X", this.node[0],this.node[1],this.node[2],this.node[3],this.node[4],this.node[5]));
		
		return b.toString();
	}
	
	/**
	 * Returns a {@code UUID} object containing the value represented by the
     * given string representation of the UUID. Current only supports the UUID
     * string contains 'a' to 'f' lowercase or uppercase character.
     * <p>
     * 
     * This method receives a String arguments and then parses it, obtaining the
     * six UUID fields (timeLow, timeMid, timeHighAndVersion, ClockSeqHi,
     * ClockSeqLow, node).
     * <p>
     * 
     * If you do not have a string representation of a UUID exactly in the
     * expected format, an {@code IllegalArgumentException} will be thrown.
     * <p>
     * 
     * The string form is: "8 predigits, hexadecimal digits", a "-" and
     * "4-digit, hexadecimal digit", "-", "4-digit, hexadecimal digit", "-",
     * "4-digit, hexadecimal digit", "-" and "12-digit, hexadecimal digit"
     * <p>
     * 
     * Example: "11111111-2222-3333-4444-aaaaaaaabbbb", where digit can be a "a"
     * or a "B".
     * 
	 * @param uuidstr specified a valid UUID string.
	 * @return a {@code UUID} object with UUID specified string value.
	 * @throws IllegalArgumentException invalid UUID format.
	 */
	public static UUID fromString(String uuidstr) throws IllegalArgumentException {

		if (uuidstr == null || "".equals(uuidstr)) {
			throw new IllegalArgumentException(
					"the UUID must not be null or empty.");
		}

		// Combined with the part-count and part-length checks below, this leaves exactly four
		// hyphens, at positions 8, 13, 18 and 23.
		if (uuidstr.length() != 36) {
			throw new IllegalArgumentException(
					"the UUID length must be 36 character.");
		}

		String[] s = uuidstr.split("-");
		if (s.length != 5) {
			throw new IllegalArgumentException(
					"the UUID must be has 5 part.");
		}
		if (s[0].length() != 8 || s[1].length() != 4 || s[2].length() != 4
				|| s[3].length() != 4 || s[4].length() != 12) {
			throw new IllegalArgumentException(
					"the UUID format must be 'XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX'");
		}

		// Parsed as a long because 8 hex digits can exceed Integer.MAX_VALUE. The cast keeps the
		// low 32 bits, so FFFFFFFF becomes -1. A non-hex digit throws NumberFormatException, which
		// is an IllegalArgumentException.
		int timeLow = (int)Long.valueOf(s[0], 16).longValue();
		// Four hex digits fit in an int. shortValue wraps anything above 7FFF, so 9dad becomes
		// -25171.
		short timeMid = Integer.valueOf(s[1], 16).shortValue();
		short timeHighAndVersion = Integer.valueOf(s[2], 16).shortValue();
		
		// The fourth part holds both clock bytes, high byte first. For example, 80b4 gives 0x80
		// and 0xB4.
		short clockSeq = Integer.valueOf(s[3], 16).shortValue();
		byte clockSeqHighAndReserved = (byte) ((clockSeq >>> 8) & 0xff);
		byte clockSeqLow = (byte) (clockSeq & 0xff);
		
		// Twelve hex digits are 48 bits, which fits in a long. They are split big-endian into six
		// bytes.
		long lnode = Long.valueOf(s[4], 16);
		byte[] node = new byte[6];
		node[0] = (byte) ((lnode >> 40) & 0xff);
		node[1] = (byte) ((lnode >> 32) & 0xff);
		node[2] = (byte) ((lnode >> 24) & 0xff);
		node[3] = (byte) ((lnode >> 16) & 0xff);
		node[4] = (byte) ((lnode >> 8) & 0xff);
		node[5] = (byte) (lnode & 0xff);
		
		return new UUID(timeLow, timeMid, timeHighAndVersion, clockSeqHighAndReserved, clockSeqLow, node);
	}
}
