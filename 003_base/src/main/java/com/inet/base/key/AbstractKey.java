/*
 * Gives every key a default serialization built on its raw bytes.
 */
package com.inet.base.key;

import java.io.DataOutput;
import java.io.IOException;

/**
 * The Class AbstractKey.
 */
public abstract class AbstractKey implements Key {

    /* (non-Javadoc)
     * @see com.inet.base.io.Writable#write(java.io.DataOutput)
     */
    @Override
    public void write(DataOutput out) throws IOException {
        // Writes only the first size() bytes of toBytes(), so size must not exceed that array's
        // length.
        out.write(toBytes(), 0, size());
    }
    
    
    
}
