package com.inet.base.io;

/** 
 * A {@link Writable} which is also {@link Comparable}. 
 *
 * <p><code>WritableComparable</code>s can be compared to each other, typically 
 * via <code>Comparator</code>s.</p>
 */
public interface WritableComparable<T> extends Writable, Comparable<T> {
}
