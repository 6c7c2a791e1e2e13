package com.inet.base.uuid;

import com.inet.base.util.StringUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Random;

/**
 * Subclasses supply 16 raw bytes, which generate splits into the UUID fields.
 */
public abstract class AbstractUUIDGenerator implements UUIDGenerator{
    /**
     * The maximum number of uuid per tick.
     */
    protected static final int UUID_PER_TICKS = 1024;
    protected static final DateFormat UTC_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSZ");

    /**
     * A empty uuid.
     */
    protected static final byte[] NIL_UUID_DATA = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    /**
     * The epoch the timestamps are counted from.
     */
    private static long UUID_TIMESTAMP_EPOCH;

    private Random random;

    protected AbstractUUIDGenerator(){
        super();

        //
        random = getRandom();
        try{
            // Every construction parses into the shared static epoch again. If parsing fails, the
            // previous value stays, which is 0 before any success.
            synchronized(UTC_DATE_FORMAT){
                UUID_TIMESTAMP_EPOCH = UTC_DATE_FORMAT.parse("1580101500000000+0000").getTime();
            }
        }catch(ParseException e){
            // Skip.
        }
    }

    /**
     * Generate a unique identifier.
     *
     * @return a uuid.
     */
    public final synchronized UUID generate(){
        // getUUIDData must return at least 16 bytes: 0-3 time low, 4-5 time mid, 6-7 time high and
        // version, 8 and 9 clock sequence, 10-15 node.
        byte[] uuidBytes = getUUIDData();

        // Masking with 0xff stops sign extension. Bytes 0x12 0x34 0x56 0x78 give 0x12345678, and a
        // byte 0x80 stays 0x80 instead of -128.
        int timeLow = ((uuidBytes[0]&0xff)<<24) | ((uuidBytes[1]&0xff)<<16) | ((uuidBytes[2]&0xff)<<8) | (uuidBytes[3]&0xff);
        short timeMid = (short)(((uuidBytes[4]&0xff)<<8)|(uuidBytes[5]&0xff));
        short timeHiAndVersion = (short)(((uuidBytes[6]&0xff)<<8)|(uuidBytes[7]&0xff));
        byte clockSeqHiAndReserved = uuidBytes[8];
        byte clockSeqLow = uuidBytes[9];

        byte[] node = new byte[6];
        System.arraycopy(uuidBytes,10,node,0,6);

        return new UUID(timeLow,timeMid,timeHiAndVersion,clockSeqHiAndReserved,clockSeqLow,node);
    }

    /**
     * Generate a unique identifier in a specific named space.
     *
     * @param name the name space.
     * @return a uuid.
     */
    public synchronized UUID generate(String name){
        byte[] uuidBytes = getUUIDData(name);

        int timeLow = ((uuidBytes[0]&0xff)<<24) | ((uuidBytes[1]&0xff)<<16) | ((uuidBytes[2]&0xff)<<8) | (uuidBytes[3]&0xff);
        short timeMid = (short)(((uuidBytes[4]&0xff)<<8)|(uuidBytes[5]&0xff));
        short timeHiAndVersion = (short)(((uuidBytes[6]&0xff)<<8)|(uuidBytes[7]&0xff));
        byte clockSeqHiAndReserved = uuidBytes[8];
        byte clockSeqLow = uuidBytes[9];

        byte[] node = new byte[6];
        System.arraycopy(uuidBytes,10,node,0,6);

        return new UUID(timeLow,timeMid,timeHiAndVersion,clockSeqHiAndReserved,clockSeqLow,node);
    }

    /**
     * Get a unique identifier.
     *
     * @return an array of uuid bytes.
     */
    protected abstract byte[] getUUIDData();

    /**
     * Get a unique identifier in name space
     *
     * @param namespace with the unique identifier.
     * @return an array of uuid bytes.
     */
    protected abstract byte[] getUUIDData(String namespace);

    /**
     * generate a integer data.
     *
     * @return a integer data.
     */
    protected int nextValue(){
        // Builds the generator again if getRandom returned null.
        if(random==null) random = getRandom();
        return random.nextInt();
    }

    /**
     * generate a long data.
     *
     * @return a long data.
     */
    protected long nextLongValue(){
        if(random==null) random = getRandom();
        return random.nextLong();
    }

    /**
     * create a random generator seeded from the current time.
     *
     * @return a random generator.
     */
    protected Random getRandom(){
        // Folds the high 32 bits of the tick count into the low ones. For example, a count of
        // 0x100000002 gives seed 3.
        long current = System.currentTimeMillis()/UUID_PER_TICKS;
        return getRandom((current>>32^current)&0xFFFFFFFFL);
    }

    protected static Random getRandom(long seed){
        try{
            // On a SecureRandom the seed supplements its own seeding, so the sequence cannot be
            // reproduced from the seed. A plain Random is used only if construction throws.
            Random r = new SecureRandom();
            r.setSeed(seed);
            return r;
        }catch(Exception e){
            // Skip - try again with another type.
        }
        Random r = new Random();
        r.setSeed(seed);
        return r;
    }

    /**
     * obtain the hardware address.
     *
     * @param namespace the host name, or an empty value for the local host.
     * @return the hardware address.
     */
    protected static byte[] getHardwareAddress(String namespace){
        byte[] address = null;
        try{
            NetworkInterface network = null;
            if(StringUtils.hasLength(namespace)){
                // A host without an interface or hardware address, or any lookup error, ends in
                // the fixed fallback below, which all such hosts share.
                network = NetworkInterface.getByInetAddress(InetAddress.getByName(namespace));
            }else{
                network = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
            }
            address = network.getHardwareAddress();
        }catch(Exception e){
            // Skip.
        }

        if(address==null){
            address = new byte[]{0x15,0x08,0x13,0x12,0x19,(byte)0x82}; // Fixed fallback address.
        }

        return address;
    }

    protected long getTimestamp(long systemTime){
        // Time since the epoch, divided by 10 with truncation. A systemTime 12345 past the epoch
        // gives 1234, and times before the epoch go negative.
        long timeOfDay = systemTime-UUID_TIMESTAMP_EPOCH;
        return timeOfDay/10;
    }

    /**
     * Get the host name.
     *
     * @return a hostname.
     */
    protected String getHost(){
        // Any lookup failure yields "localhost".
        try{
            InetAddress address = InetAddress.getLocalHost();
            return address.getCanonicalHostName();
        }catch(Exception e){
            return "localhost";
        }
    }
}
