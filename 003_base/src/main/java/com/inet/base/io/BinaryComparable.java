package com.inet.base.io;

import java.util.Arrays;

/**
 * The interface for binary comparable objects.
 */
public abstract class BinaryComparable implements Comparable<BinaryComparable> {

	/**
	 * Return <code>n</code> bytes of the data.
	 */
	public abstract int getLength();

	/**
	 * Return representative byte array for this instance.
	 */
	public abstract byte[] getBytes();

	/**
	 * Compare bytes from {@link #getBytes()} to those provided.
	 */
	@Override
	public int compareTo(BinaryComparable other) {
		// The same instance returns 0 without comparing bytes.
		if (this == other)
			return 0;
		// Only the first getLength() bytes of each array take part. Any bytes past that are
		// ignored.
		return WritableUtils.compare(getBytes(), 0, getLength(), other.getBytes(), 0, other.getLength());
	}

	/**
	 * Compare bytes from {@link #getBytes()} to those provided.
	 */
	public int compareTo(byte[] other, int off, int len) {
		return WritableUtils.compare(getBytes(), 0, getLength(), other, off, len);
	}

	/**
	 * Return true if bytes from {@link #getBytes()} match.
	 */
	@Override
	public boolean equals(Object other) {
		if (other == null || !(other instanceof BinaryComparable))
			return false;
		BinaryComparable that = (BinaryComparable) other;
		// The cheap length check runs before the byte comparison.
		if (that.getLength() != this.getLength())
			return false;
		return this.compareTo(that) == 0;
	}

	/**
	 * Return a hash of the first {@link #getLength()} bytes returned from {@link #getBytes()}.
	 */
	@Override
	public int hashCode() {
		return WritableUtils.hashCode(Arrays.copyOf(getBytes(), getLength()));
	}
}
