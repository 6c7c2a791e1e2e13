/*
 * Holds a byte sequence in a heap ByteBuffer whose first length bytes are the value, while its
 * capacity may be larger. set and append grow the buffer through setCapacity and copy data in with
 * copy or put, putting the buffer's position back where it was. read and write use an int length
 * followed by the raw bytes, moved in chunks whose size comes from the configuration key
 * inet.io.buffer.size (default 4096). hashCode, equals and compareTo look only at the valid prefix
 * produced by valid().
 */
package com.inet.base.io;

import com.inet.base.conf.Configuration;
import com.inet.base.conf.Configured;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferWritable extends Configured implements WritableComparable<ByteBufferWritable> {

	private static final byte[] EMPTY = new byte[0];
	/**
	 * Capacity can exceed length; bytes past length are leftovers from earlier values and are
	 * ignored.
	 */
	private ByteBuffer value;

	private int length;

	public ByteBufferWritable() {
		this(new Configuration());
	}

	public ByteBufferWritable(Configuration conf) {
		super(conf);
		value = ByteBuffer.wrap(EMPTY);
	}

	public ByteBufferWritable(ByteBufferWritable other) {
		this(other, new Configuration());
	}

	public ByteBufferWritable(ByteBufferWritable other, Configuration conf) {
		super(conf);
		set(other);
	}

	public ByteBufferWritable(ByteBuffer value) {
		this(value, new Configuration());
	}

	public ByteBufferWritable(ByteBuffer value, Configuration conf) {
		super(conf);
		set(value, 0, value.position() + value.remaining());
	}

	public ByteBufferWritable(ByteBuffer value, int offset, int length) {
		this(value, offset, length, new Configuration());
	}

	public ByteBufferWritable(ByteBuffer value, int offset, int length, Configuration conf) {
		super(conf);
		set(value, offset, length);
	}

	public ByteBufferWritable(byte[] value) {
		this(value, new Configuration());
	}

	public ByteBufferWritable(byte[] value, Configuration conf) {
		super(conf);
		set(value, 0, value.length);
	}

	public ByteBufferWritable(byte[] value, int start, int length) {
		this(value, start, length, new Configuration());
	}

	public ByteBufferWritable(byte[] value, int start, int length, Configuration conf) {
		super(conf);
		set(value, start, length);
	}

	public int getLength() {
		return length;
	}

	public ByteBuffer get() {
		return value;
	}

	public void append(ByteBufferWritable writable) {
		append(writable.get(), 0, writable.getLength());
	}
	
	public void append(ByteBuffer value) {
		append(value, 0, value.position() + value.remaining());
	}

	public void append(ByteBuffer value, int offset, int length) {
		// keep is true so the existing length bytes survive growth; the new bytes are then copied
		// in starting at offset this.length.
		setCapacity(length + this.length, true);
		copy(value, offset, this.value, this.length, length);
		this.length += length;
	}

	public void append(byte[] value) {
		append(value, 0, value.length);
	}

	public void append(byte[] value, int offset, int length) {
		setCapacity(length + this.length, true);
		// put advances the position, so mark and reset return it to where it was before the
		// append.
		this.value.mark();
		this.value.position(this.length);
		this.value.put(value, offset, length);
		this.value.reset();
		this.length += length;
	}

	public void set(ByteBufferWritable writable) {
		set(writable.get(), 0, writable.getLength());
	}

	public void set(ByteBuffer value) {
		set(value, 0, value.position() + value.remaining());
	}

	public void set(ByteBuffer value, int offset, int length) {
		// keep is false: when a larger buffer is needed, old content is discarded; otherwise bytes
		// are overwritten in place.
		setCapacity(length, false);
		copy(value, offset, this.value, 0, length);
		this.length = length;
	}

	public void set(byte[] value) {
		set(value, 0, value.length);
	}

	public void set(byte[] value, int offset, int length) {
		setCapacity(length, false);
		// put starts at the current position, and rewind returns the position to 0 afterwards.
		this.value.put(value, offset, length);
		this.value.rewind();
		this.length = length;
	}

	private void setCapacity(int capacity, boolean keep) {
		// Only grows, to exactly the requested capacity; with keep, the first length bytes and the
		// old position carry over.
		if (value == null || capacity > value.capacity()) {
			ByteBuffer data = ByteBuffer.allocate(capacity);
			if (keep) {
				int pos = value.position();
				copy(value, 0, data, 0, length);
				data.position(pos);
			}
			value = data;
		}
	}

	@Override
	public void read(DataInput input) throws IOException {
		// clear restores the full capacity as the limit before the existing buffer is refilled.
		value.clear();
		int length = input.readInt();
		if (length < 0)
			throw new IOException("Invalid length: " + length);
		this.length = 0;
		int bufferSize = bufferSize();
		byte[] buffer = new byte[bufferSize];
		while (this.length < length) {
			int len = Math.min(length - this.length, bufferSize);
			input.readFully(buffer, 0, len);
			// Grows to at least what this chunk needs, or to double the capacity capped at the
			// total length. Example from empty with 20000 bytes and 4096-byte chunks: 4096, 8192,
			// 16384, no growth, then 20000.
			setCapacity(Math.max(this.length + len, Math.min(length, value.capacity() * 2)), true);
			this.value.position(this.length);
			this.value.put(buffer, 0, len);
			this.length += len;
		}
		value.rewind();
	}

	@Override
	public void write(DataOutput output) throws IOException {
		// The position is saved, rewound so bytes are read from 0, and restored afterwards.
		int pos = value.position();
		value.rewind();
		int length = this.length;
		output.writeInt(length);
		int bufferSize = bufferSize();
		byte[] buffer = new byte[bufferSize];
		while (length > 0) {
			int len = length > bufferSize ? bufferSize : length;
			value.get(buffer, 0, len);
			output.write(buffer, 0, len);
			length -= len;

		}
		value.position(pos);
	}

	@Override
	public int hashCode() {
		// Hashing, equality and ordering use only the first length bytes of the buffer.
		return valid().hashCode();
	}

	private ByteBuffer valid() {
		// duplicate shares the content but has its own position and limit, so callers do not
		// disturb value's; ByteBuffer comparisons cover exactly bytes 0 to length.
		ByteBuffer b = value.duplicate();
		b.position(0);
		b.limit(length);
		return b;
	}

	@Override
	public int compareTo(ByteBufferWritable other) {
		return valid().compareTo(other.valid());
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || !(o instanceof ByteBufferWritable))
			return false;
		return valid().equals(((ByteBufferWritable) o).valid());
	}

	@Override
	public String toString() {
		// An empty value gives an empty string; otherwise each byte is two hex digits separated by
		// spaces.
		if (getLength() == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		value.mark();
		value.position(0);
		sb.append(String.format("%02x", value.get()));
		for (int i = 1; i < getLength(); i++) {
			sb.append(' ').append(String.format("%02x", value.get()));
		}
		value.reset();
		return sb.toString();
	}

	/**
	 * Copies length bytes in bufferSize chunks. Both buffers get their positions back.
	 */
	private void copy(ByteBuffer inb, int offset, ByteBuffer outb, int oOffset, int length) {
		int bufferSize = bufferSize();
		int inPosition = inb.position();
		int outPosition = outb.position();
		inb.position(offset);
		outb.position(oOffset);
		byte[] buffer = new byte[bufferSize];
		while (length > 0) {
			int len = length > bufferSize ? bufferSize : length;
			inb.get(buffer, 0, len);
			outb.put(buffer, 0, len);
			length -= len;
		}
		inb.position(inPosition);
		outb.position(outPosition);
	}
	
	private int bufferSize() {
		// Read from the configuration on each call, so changing the setting affects later
		// transfers.
		return getConfiguration().getInt("inet.io.buffer.size", 4096);
	}

}
