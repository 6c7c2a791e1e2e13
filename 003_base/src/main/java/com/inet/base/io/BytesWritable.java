package com.inet.base.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * bytes may be longer than length. Only the first length bytes form the value.
 */
public class BytesWritable extends BinaryComparable implements WritableComparable<BinaryComparable> {

	private static final byte[] EMPTY = new byte[0];
	private static final int READ_CHUNK_SIZE = 8192;
	private int length;
	private byte[] bytes;

	/**
	 * Default constructor.
	 */
	public BytesWritable() {
		this(EMPTY);
	}

	/**
	 * Create a BytesWritable using the byte array as the initial value.
	 * 
	 * @param bytes
	 *            This array becomes the backing storage for the object.
	 */
	public BytesWritable(byte[] bytes) {
		// The array is used as is, not copied.
		this.bytes = bytes;
		this.length = bytes.length;
	}

	/**
	 * Create a BytesWritable, using the value from another BytesWritable as the initial value.
	 * 
	 * @param other
	 *            the BytesWritable to copy into this object.
	 */
	public BytesWritable(BytesWritable other) {
		// Starting from the shared empty array means set copies into a new array and never keeps
		// other's array.
		this.bytes = EMPTY;
		set(other.bytes, 0, other.length);
	}

	/**
	 * Get a pointer to the raw data buffer.
	 * 
	 * @return the data buffer.
	 */
	@Override
	public byte[] getBytes() {
		return bytes;
	}

	/**
	 * Get the number of valid bytes.
	 * 
	 * @return the size of the data buffer.
	 */
	@Override
	public int getLength() {
		return length;
	}

	/**
	 * Get an array containing only the valid bytes from this BytesWritable.
	 * 
	 * @return all of the current values
	 */
	public byte[] get() {
		// Returns a trimmed copy, unlike getBytes, which exposes the backing array.
		byte[] result = new byte[length];
		System.arraycopy(bytes, 0, result, 0, length);
		return result;
	}

	/**
	 * Set the value of this BytesWritable based on the value of another BytesWritable.
	 * 
	 * @param other
	 *            a BytesWritable to copy the content from
	 */
	public void set(BytesWritable other) {
		set(other.bytes, 0, other.length);
	}

	public void set(byte[] newData) {
		set(newData, 0, newData.length);
	}

	public void set(byte[] newData, int offset, int length) {
		setCapacity(length, false);
		System.arraycopy(newData, offset, bytes, 0, length);
		this.length = length;
	}

	public void append(BytesWritable other) {
		append(other.bytes, 0, other.length);
	}

	public void append(byte[] newData) {
		append(newData, 0, newData.length);
	}

	public void append(byte[] newData, int offset, int length) {
		setCapacity(length + this.length, true);
		System.arraycopy(newData, offset, bytes, this.length, length);
		this.length += length;
	}

	// /////////////////////////////////
	// Writable methods
	// /////////////////////////////////

	private void setCapacity(int capacity, boolean keepData) {
		// Never shrinks. Without keepData, the old contents are dropped on reallocation.
		if (capacity > bytes.length) {
			byte[] data = new byte[capacity];
			if (keepData)
				System.arraycopy(bytes, 0, data, 0, length);
			bytes = data;
		}
	}

	@Override
	public void read(DataInput input) throws IOException {
		int newLength = input.readInt();
		if (newLength < 0)
			throw new IOException("Invalid length: " + newLength);
		length = 0;
		while (length < newLength) {
			int len = Math.min(newLength - length, READ_CHUNK_SIZE);
			// Grows with the bytes actually read instead of allocating the full prefix at once.
			// For example, 20000 bytes into an empty array give capacities 8192, 16384, then
			// 20000.
			setCapacity(Math.max(length + len, Math.min(newLength, bytes.length * 2)), true);
			input.readFully(bytes, length, len);
			length += len;
		}
	}

	@Override
	public void write(DataOutput output) throws IOException {
		// Layout is an int length followed by exactly length bytes, matching read.
		output.writeInt(length);
		output.write(bytes, 0, length);
	}

	@Override
	public boolean equals(Object right_obj) {
		// Only another BytesWritable can be equal, even when a different BinaryComparable holds
		// the same bytes.
		if (right_obj instanceof BytesWritable)
			return super.equals(right_obj);
		return false;
	}

	@Override
	public String toString() {
		if (length == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%02x", Byte.valueOf(bytes[0])));
		for (int idx = 1; idx < length; idx++) {
			sb.append(' ').append(String.format("%02x", Byte.valueOf(bytes[idx])));
		}
		return sb.toString();
	}

}
