/*
 * Subclasses supply 16 raw bytes through getUUIDData, and generate splits them big-endian into the
 * UUID fields. The class also gives subclasses a seeded random source, a network hardware address
 * with a fixed fallback, timestamps relative to a fixed epoch, and the local host name. Both
 * generate methods are synchronized on the generator, so its getUUIDData calls run one at a time.
 */
package com.inet.base.uuid;

import com.inet.base.service.StringService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Random;

/**
 * Abstract UUID generator implements for all UUID versions generator
 * 
 * 
 */
public abstract class AbstractUUIDGenerator implements UUIDGenerator {

	/**
	 * getRandom divides the current milliseconds by this, so the seed changes only once every 1024
	 * ms.
	 */
	protected static final int UUID_PER_TICKS = 1024;

	/**
	 * SimpleDateFormat is not thread-safe, so the constructor parses under a lock on this
	 * instance.
	 */
	protected static final DateFormat UTC_DATE_FORMAT = new SimpleDateFormat(
			"yyyyMMddHHmmssSSZ");

	// 00000000-0000-0000-0000-000000000000
	protected static final byte[] NIL_UUID_DATA = { 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Static and rewritten with the same parsed value by every constructor; getTimestamp subtracts
	 * it.
	 */
	private static long UUID_TIMESTAMP_EPOCH;

	/**
	 * nextValue and nextLongValue rebuild this lazily if it is null.
	 */
	private Random random = this.getRandom();

	protected AbstractUUIDGenerator() {
		try {
			// 1580-10-15 00:00:00:00 ===> 1580101500000000+0000
			synchronized (UTC_DATE_FORMAT) {
				UUID_TIMESTAMP_EPOCH = UTC_DATE_FORMAT.parse(
						"1580101500000000+0000").getTime();
			}
		} catch (ParseException e) {
			// the constant date string always parses
		}
	}

	@Override
	public final synchronized UUID generate() {
		byte[] uuidData = getUUIDData();
		// The & 0xff masks stop sign extension: byte -1 becomes 255, not -1. getUUIDData must
		// return at least 16 bytes.
		int timeLow = ((uuidData[0] & 0xff) << 24)
				| ((uuidData[1] & 0xff) << 16) | ((uuidData[2] & 0xff) << 8)
				| (uuidData[3] & 0xff);
		short timeMid = (short) (((uuidData[4] & 0xff) << 8) | (uuidData[5] & 0xff));
		short timeHighAndVersion = (short) (((uuidData[6] & 0xff) << 8) | (uuidData[7] & 0xff));
		byte clockSeqHighAndReserved = uuidData[8];
		byte clockSeqLow = uuidData[9];
		byte[] node = new byte[6];
		System.arraycopy(uuidData, 10, node, 0, 6);

		return new UUID(timeLow, timeMid, timeHighAndVersion,
				clockSeqHighAndReserved, clockSeqLow, node);
	}

	@Override
	public synchronized UUID generate(String name) {
		byte[] uuidData = getUUIDData(name);
		int timeLow = ((uuidData[0] & 0xff) << 24)
				| ((uuidData[1] & 0xff) << 16) | ((uuidData[2] & 0xff) << 8)
				| (uuidData[3] & 0xff);
		short timeMid = (short) (((uuidData[4] & 0xff) << 8) | (uuidData[5] & 0xff));
		short timeHighAndVersion = (short) (((uuidData[6] & 0xff) << 8) | (uuidData[7] & 0xff));
		byte clockSeqHighAndReserved = uuidData[8];
		byte clockSeqLow = uuidData[9];
		byte[] node = new byte[6];
		System.arraycopy(uuidData, 10, node, 0, 6);

		return new UUID(timeLow, timeMid, timeHighAndVersion,
				clockSeqHighAndReserved, clockSeqLow, node);
	}

	protected abstract byte[] getUUIDData();

	protected abstract byte[] getUUIDData(String name);

	protected int nextValue() {
		if (random == null) {
			random = getRandom();
		}

		return random.nextInt();
	}

	protected long nextLongValue() {
		if (random == null) {
			random = getRandom();
		}

		return random.nextLong();
	}

	protected Random getRandom() {
		long ticks = System.currentTimeMillis() / UUID_PER_TICKS;

		// Folds the high 32 bits into the low 32. For ticks 0x100000003: (1 ^ 0x100000003) &
		// 0xffffffff gives 2.
		return getRandom((ticks >> 32 ^ ticks) & 0xffffffffL);
	}

	protected static Random getRandom(long seed) {
		try {
			SecureRandom random = new SecureRandom();
			// On SecureRandom this seed adds to its own seeding instead of replacing it; the plain
			// Random fallback is fully determined by the seed.
			random.setSeed(seed);
			return random;
		} catch (Exception e) {
			Random random = new Random();
			random.setSeed(seed);
			return random;
		}
	}

	protected static byte[] getHardwareAddress(String host) {
		byte[] hardwareAddress = null;

		try {
			NetworkInterface nif = null;
			if (!StringService.hasLength(host)) {
				nif = NetworkInterface.getByInetAddress(InetAddress
						.getLocalHost());
			} else {
				nif = NetworkInterface
						.getByInetAddress(InetAddress.getByName(host));
			}
			// A null interface throws here, and the catch leads to the fixed address below.
			hardwareAddress = nif.getHardwareAddress();
		} catch (Exception e) {
			// ignore
		}

		if (hardwareAddress == null) {
			hardwareAddress = new byte[] { 21, 8, 19, 18, 25, -126 };
		}

		return hardwareAddress;
	}

	protected long getTimestamp(long milliSeconds) {
		// Counts tens of milliseconds since the epoch: 1000 ms after it gives 100.
		return (milliSeconds - UUID_TIMESTAMP_EPOCH) / 10;
	}

	protected String getHost() {
		try {
			InetAddress addr = InetAddress.getLocalHost();
			return addr.getCanonicalHostName();
		} catch (Exception e) {
			return "localhost";
		}
	}
}
