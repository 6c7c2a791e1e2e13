package com.inet.base.uuid;

import com.inet.base.util.StringUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Base UUID generator of a specific UUID.
 */
public abstract class AbstractUuidGenerator implements UuidGenerator {

    /**
     * the number of milliseconds per tick used for the random seed.
     */
    protected static final int UUID_PER_TICKS = 1024;

    /**
     * the UTC date format used to parse the epoch date.
     */
    protected static final DateFormat UTC_DATE_FORMAT;

    /**
     * the epoch time stamp (15 October 1580 00:00 UTC).
     */
    private static long ePochTimestamp;

    /**
     * random number of the UUID generator.
     */
    private Random    random;

    static {
        // Pattern fields in order are year(4), month(2), day(2), hour(2), minute(2), second(2),
        // two millisecond digits and a numeric zone offset.
        UTC_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSZ");
    }

    /**
     * the Nil UUID data bytes array.
     */
    protected static final byte[] NIL_UUID_DATA = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Create a abstract generator.
     * 
     */
    protected AbstractUuidGenerator() {
        // Created eagerly here. nextValue and nextLongValue also rebuild it if a subclass leaves
        // it null.
        random = getRandom();
        try {
            // "1580101500000000+0000" splits as 1580|10|15|00|00|00|00|+0000. Every constructor
            // reassigns the shared static epoch. If parsing fails, the previous value is kept,
            // which is 0 on the first failure.
            synchronized (UTC_DATE_FORMAT) {
                Date ePochDate = UTC_DATE_FORMAT.parse("1580101500000000+0000");
                ePochTimestamp = ePochDate.getTime();
            }
        } catch (ParseException e) {
            // No code.
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized Uuid generate() {
        // Synchronized on the generator, so subclass getUuidData implementations never run
        // concurrently on the same instance.
        byte[] uuidData = getUuidData();
        return convert(uuidData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized Uuid generate(String namespace) {
        byte[] uuidData = getUuidData(namespace);
        return convert(uuidData);
    }

    /**
     * Get the next UUID byte array.
     * 
     * @return the next UUID data bytes.
     */
    protected abstract byte[] getUuidData();

    /**
     * Get the next UUID byte array by type namespace.
     * 
     * @param namespace the UUID namespace.
     * @return the next UUID data bytes.
     */
    protected abstract byte[] getUuidData(String namespace);

    /**
     * Get the next random integer value.
     * <p/>
     * This method returns integer value between -2^31 and 2^31.
     * 
     * @return the next integer value.
     */
    protected int nextValue() {
        if (random == null) {
            random = getRandom();
        }
        return random.nextInt();
    }

    /**
     * Get the next random long value.
     * <p/>
     * This method returns long value between -2^63 and 2^63.
     * 
     * @return the next long value.
     */
    protected long nextLongValue() {
        if (random == null) {
            random = getRandom();
        }
        return random.nextLong();
    }

    /**
     * Get the instance of the random number. This default generator use the system time stamp to as the seed of the
     * random number.
     * 
     * @return the random generator.
     */
    protected Random getRandom() {
        // Milliseconds are cut to 1024 ms ticks, then the high 32 bits are folded into the low
        // ones and only 32 bits are kept. Example: 2^40 ms / 1024 = 2^30, and 2^30 >> 32 = 0, so
        // the seed is 1073741824.
        long seed = System.currentTimeMillis() / UUID_PER_TICKS;
        seed = ((seed >> 32) ^ seed) & 0xFFFFFFFFL;
        return getRandom(seed);
    }

    /**
     * Get the instance of the random number.
     * 
     * @param seed the seed of the random generator.
     * @return the random generator.
     */
    protected static Random getRandom(long seed) {
        try {
            // If SecureRandom cannot be built, a plain java.util.Random gets the same seed.
            // Generators created in the same tick then yield identical sequences.
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.setSeed(seed);
            return secureRandom;
        } catch (Exception e) {
            Random random = new Random();
            random.setSeed(seed);
            return random;
        }
    }

    /**
     * Get the network interface address with the specific required host, if the required host is empty or NULL, the MAC
     * address is the address of local host.
     * 
     * @param requiredHost the host whose network interface is used.
     * @return network adapter address, or a fixed fallback address if none can be determined.
     */
    protected static byte[] getHardwareAddress(String requiredHost) {
        byte[] address = null;
        try {
            InetAddress host;
            // A null or empty host means the local host.
            if (!StringUtils.hasLength(requiredHost)) {
                host = InetAddress.getLocalHost();
            } else {
                host = InetAddress.getByName(requiredHost);
            }
            // getByInetAddress returns null when no interface owns the address. The resulting
            // exception is caught and the fixed fallback address is used.
            NetworkInterface interfaze = NetworkInterface.getByInetAddress(host);
            address = interfaze.getHardwareAddress();
        } catch (Exception e) {
            // No code.
        }

        // Every host whose hardware address cannot be read shares this same six-byte value.
        if (address == null) {
            address = new byte[] { 0x15, 0x08, 0x13, 0x12, 0x19, (byte) 0x82 };
        }
        return address;
    }

    /**
     * Get the time stamp relative to the epoch, divided by 10.
     * 
     * @param timestamp the timestamp, in milliseconds.
     * @return the difference to the epoch time stamp divided by 10.
     */
    protected long getTimestamp(final long timestamp) {
        // Milliseconds since the epoch divided by 10. Example: 1000 ms after the epoch gives 100.
        return (timestamp - ePochTimestamp) / 10;
    }

    /**
     * Return the host name of the current system.
     *
     * @return the canonical host name or "localhost" on failure.
     */
    protected String getHost() {
        String namespace;
        try {
            // Any failure, including name resolution, yields "localhost".
            InetAddress localHost = InetAddress.getLocalHost();
            namespace = localHost.getCanonicalHostName();
        } catch (Exception e) {
            namespace = "localhost";
        }
        return namespace;
    }

    /**
     * Convert UUID data bytes to UUID.
     *
     * @param uuidData the 16 UUID data bytes.
     * @return the UUID.
     */
    private Uuid convert(byte[] uuidData) {
        // Reads bytes 0..3 big-endian. The & 0xff stops a negative byte such as 0x80 from
        // sign-extending over the higher bits. At least 16 bytes are required, otherwise indexing
        // throws.
        int timeLow = ((uuidData[0] & 0xff) << 24) | ((uuidData[1] & 0xff) << 16) | ((uuidData[2] & 0xff) << 8)
                | (uuidData[3] & 0xff);
        short timeMid = (short) (((uuidData[4] & 0xff) << 8) | (uuidData[5] & 0xff));
        short timeHighAndVersion = (short) (((uuidData[6] & 0xff) << 8) | (uuidData[7] & 0xff));
        byte clockSeqHighAndReserved = uuidData[8];
        byte clockSeqLow = uuidData[9];
        byte[] node = new byte[6];
        System.arraycopy(uuidData, 10, node, 0, 6);
        return new Uuid(timeLow, timeMid, timeHighAndVersion, clockSeqHighAndReserved, clockSeqLow, node);
    }
}
