/*
 * Keys that compare, serialize, and expose their bytes and length.
 */
package com.inet.base.key;

import com.inet.base.io.Writable;

/**
 * The Interface Key.
 */
public interface Key extends Comparable<Key>, Writable {
    
    public byte[] toBytes();
    
    public int size();
    
}
