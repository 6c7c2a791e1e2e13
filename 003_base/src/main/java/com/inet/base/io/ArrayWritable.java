/*
 * Serializes an array of Writable elements as an int count followed by each element's own
 * encoding, with -1 standing for a null array. The element class is resolved once in the
 * constructor from the concrete class's generic superclass parameter via ReflectionUtils. read
 * uses that class to create fresh elements, and toArray, hashCode and equals also rely on it.
 */
package com.inet.base.io;

import com.inet.base.conf.Configurable;
import com.inet.base.conf.Configuration;
import com.inet.base.conf.Configured;
import com.inet.base.util.ReflectionUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ArrayWritable<T extends Writable> extends Configured implements Writable, Configurable {

	private final Class<?> rawType;
	private T[] values;

	protected ArrayWritable() {
		this(new Configuration());
	}

	protected ArrayWritable(Configuration conf) {
		this((T[]) null, conf);
	}

	protected ArrayWritable(T[] values) {
		this(values, new Configuration());
	}

	protected ArrayWritable(T[] values, Configuration conf) {
		super(conf);
		this.values = values;
		// Resolved from the runtime class, so it reflects the subclass that fixes T rather than
		// anything held in values.
		rawType = ReflectionUtils.getRawType(ReflectionUtils.getSuperclassTypeParameter(getClass()));
	}

	@Override
	public void read(DataInput input) throws IOException {
		int length = input.readInt();
		Configuration conf = new Configuration();
		// A negative count, which write uses for a null array, clears the current values.
		if (length < 0)
			values = null;
		if (length >= 0) {
			List<T> list = new ArrayList<T>();
			for (int i = 0; i < length; i++) {
				Writable value = ReflectionUtils.createWritable(rawType, conf);
				value.read(input);
				list.add((T) value);
			}
			// Building the array with rawType instead of Object keeps its runtime component type
			// equal to the element class, so callers holding it as a concrete T[] get a matching
			// array.
			values = list.toArray((T[]) Array.newInstance(rawType, list.size()));
			
		}
		
	}

	@Override
	public void write(DataOutput output) throws IOException {
		if (values != null) {
			// Example: three elements write 3 and then each element's bytes in order, which is
			// exactly the layout read consumes.
			output.writeInt(values.length);
			for (int i = 0; i < values.length; i++) {
				values[i].write(output);
			}
		} else
			output.writeInt(-1);
	}

	/**
	 * Returns the stored array itself, as set keeps the caller's array; use toArray for an
	 * independent array.
	 */
	public T[] get() {
		return values;
	}

	public void set(T... values) {
		this.values = values;
	}

	public T[] toArray() {
		if( values == null )
			return null;
		T[] copy = (T[]) Array.newInstance(rawType, values.length);
		for( int i=0; i<values.length; i++ )
			Array.set(copy,i,values[i]);
		return copy;
	}

	@Override
	public int hashCode() {
		if( values == null )
			return rawType.hashCode();
		int result = rawType.hashCode();
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null)
				result = result * 31 + values[i].hashCode() ^ 0x11;
		}
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		// o must be this class or a subclass of it; then rawType and element-wise Arrays.equals
		// decide, so two instances with null arrays are equal.
		if (o == null || !this.getClass().isAssignableFrom(o.getClass()))
			return false;
		try {
			ArrayWritable<T> ao = (ArrayWritable<T>) o;
			if( !rawType.equals(ao.rawType) )
				return false;
			if( Arrays.equals(values, ao.values) )
				return true;
			else
				return false;
		} catch (ClassCastException ex) {
			return false;
		}
	}

}
