package com.inet.base.uuid;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Abstract UUID generator implements by UUID version 3 or version 5 generator
 * 
 * 
 */
public abstract class AbstractVersion3Or5UUIDGenerator extends
		AbstractUUIDGenerator {

	private final UUID source;

	protected AbstractVersion3Or5UUIDGenerator(UUID source) {
		// if set a null or NIL UUID, then set to UUID with DNS
		this.source = source == null || UUID.NIL_UUID.equals(source) ? UUID.UUID_DNS
				: source;
	}

	@Override
	protected byte[] getUUIDData() {
		// With no name given, the canonical host name is hashed, so repeated calls on one host
		// feed the hash the same input.
		return getUUIDData(this.getHost());
	}

	@Override
	protected byte[] getUUIDData(String name) {
		// Only the first 8 bytes of the source go into the hash; its clock sequence and node are
		// ignored. For UUID_DNS these bytes are 6B A7 B8 10 9D AD 11 D1.
		byte[] data = getTimestampAndVersion(source);

		return getHash(data, name);
	}

	/**
	 * Hash method for implements by Version 3 or Version 5 UUID generator.
	 * 
	 * @param src NOT NULL byte array.
	 * @param text NOT NULL string.
	 * @return NOT NULL byte array.
	 */
	protected abstract byte[] getHash(byte[] src, String text);

	/**
	 * Get the UUID's version and time stamp of data struct.
	 * 
	 * @param uuid
	 *            instance of UUID
	 * @return array of timestamp
	 */
	protected byte[] getTimestampAndVersion(UUID uuid) {
		byte[] timestamp = new byte[8];
		// Big-endian. Each >>> with & 0xff extracts one byte whatever the sign of the field.
		timestamp[0] = (byte) ((uuid.timeLow >>> 24) & 0xff);
		timestamp[1] = (byte) ((uuid.timeLow >>> 16) & 0xff);
		timestamp[2] = (byte) ((uuid.timeLow >>> 8) & 0xff);
		timestamp[3] = (byte) ((uuid.timeLow) & 0xff);
		timestamp[4] = (byte) ((uuid.timeMid >>> 8) & 0xff);
		timestamp[5] = (byte) ((uuid.timeMid) & 0xff);
		timestamp[6] = (byte) ((uuid.timeHighAndVersion >>> 8) & 0xff);
		timestamp[7] = (byte) ((uuid.timeHighAndVersion) & 0xff);

		return timestamp;
	}

	protected static MessageDigest getDigest(String hash) {
		try {
			return MessageDigest.getInstance(hash);
		} catch (NoSuchAlgorithmException e) {
			// Returns null when the platform lacks the algorithm, so callers must check before
			// use.
			return null;
		}
	}
}
