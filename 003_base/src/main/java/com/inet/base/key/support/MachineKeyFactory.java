package com.inet.base.key.support;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.inet.base.key.Key;
import com.inet.base.key.KeyException;
import com.inet.base.key.KeyFactory;
import com.inet.base.pid.ProcessService;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Factory to create a MachineKey from a String, bytes or generate a new one.
 */
@Singleton
@com.inet.base.key.MachineKey
public class MachineKeyFactory implements KeyFactory {

    /**
     * The 3 bytes of the manchine id.
     */
    private final int machine;

    /**
     * The 2 lower bytes of the process id.
     */
    private final int process;

    /**
     * The counter value (3 bytes).
     */
    private final AtomicInteger count = new AtomicInteger( 0 );

    /**
     * All 24 low bits set (16,777,215). This is the counter limit and also the mask that cuts the
     * machine id to 24 bits.
     */
    private static final int MAX_COUNT = 0x00FFFFFF;

    /**
     * Creates a new MachineKeyFactory.
     */
    @Inject
    public MachineKeyFactory() {
        long processId = ProcessService.getCurrentProcessId();
        // Only the low 16 bits fit into the key. For example, process id 70000 (0x11170) becomes
        // 0x1170 (4464).
        process = (int)( processId & 0xFFFFL );

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            StringBuilder buffer = new StringBuilder();

            while( interfaces.hasMoreElements() ) {
                NetworkInterface networkInterface = interfaces.nextElement();

                buffer.append( networkInterface.toString() );
            }

            // Keeps 24 bits, the width the key stores for the machine id.
            machine = buffer.toString().hashCode() & MAX_COUNT;
        } catch( SocketException se ) {
            // Construction fails outright if the interfaces cannot be listed.
            throw new IllegalStateException( "Could not compute machine identifier", se );
        }
    }

    /**
     * @see com.inet.base.key.KeyFactory#from(java.lang.String)
     */
    @Override
    public Key from( String key ) throws KeyException {
        return MachineKey.from( key );
    }

    /**
     * @see com.inet.base.key.KeyFactory#from(byte[])
     */
    @Override
    public Key from( byte[] bytes ) throws KeyException {
        return MachineKey.from( bytes );
    }

    /**
     * @see com.inet.base.key.KeyFactory#generate()
     */
    @Override
    public Key generate() {
        long time = System.currentTimeMillis() / 1000;
        time &= 0xFFFFFFFF;

        // The casts keep the low 32 bits of the seconds and the low 16 bits of the process id.
        return new MachineKey( (int)time, machine, (short)process, next() );
    }

    /**
     * Get the next counter value.
     * 
     * @return the next value
     */
    private synchronized int next() {
        // synchronized makes the check and the reset one step for concurrent callers. Values run
        // from 0 to 0xFFFFFE, then restart at 0.
        if( count.get() >= MAX_COUNT ) {
            count.set( 0 );
        }

        return count.getAndIncrement();
    }
}
