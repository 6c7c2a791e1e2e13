/*
 * Serves as the base for buffers that grow by appending fixed-size chunks from createBuffer,
 * presenting one index space where index i lives in chunk i / capacity. It tracks position, size
 * (the end of valid data) and mark, with no separate limit: flip sets size to position. The
 * package-private helpers check read indexes against size and, for writes, add chunks until the
 * target range fits within capacity times the chunk count. When built from a Configuration, the
 * chunk capacity comes from inet.io.buffer.capacity (1024) and the direct flag from
 * inet.io.buffer.isdirect (false).
 */
package com.inet.base.io;

import com.inet.base.conf.Configuration;
import com.inet.base.conf.Configured;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * A structured byte buffer, which grows dynamically. The buffer has a list of internal byte buffers, the capacity depends on the
 * capacity of the internal buffers multiplied by the count.
 */
public abstract class ResizableBuffer extends Configured {

	/**
	 * Byte widths of primitive types for multi-byte access, written in BYTE_ORDER, which is
	 * big-endian.
	 */
	static final int CHAR_SIZE = 2;
	static final int SHORT_SIZE = 2;
	static final int INT_SIZE = 4;
	static final int LONG_SIZE = 8;
	static final int FLOAT_SIZE = 4;
	static final int DOUBLE_SIZE = 8;

	static final ByteOrder BYTE_ORDER = ByteOrder.BIG_ENDIAN;

	/**
	 * Per-chunk capacity, not the total; the total writable room is currentSize().
	 */
	private final int capacity;

	private final boolean direct;

	private final List<Buffer> buffers;

	/**
	 * Count of valid bytes, which bounds reads; newPosition keeps position within 0 to size.
	 */
	private int size;

	private int position;

	private int mark;

	protected ResizableBuffer(Configuration conf) {
		this(conf.getInt("inet.io.buffer.capacity", 1024), conf.getBoolean("inet.io.buffer.isdirect", false));
		setConfiguration(conf);
	}

	protected ResizableBuffer(int capacity, boolean direct) {
		super();
		buffers = new ArrayList<Buffer>();
		this.capacity = capacity;
		this.direct = direct;
		size = 0;
		position = 0;
		mark = -1;
		// Starts with one chunk so index 0 can be written at once.
		buffers.add(createBuffer(capacity, direct));
	}

	public final int capacity() {
		return capacity;
	}

	public final int position() {
		return position;
	}

	public final ResizableBuffer newPosition(int value) {
		if ((value > size) || (value < 0))
			throw new IllegalArgumentException();
		position = value;
		// A mark beyond the new position is discarded.
		if (mark > position)
			mark = -1;
		return this;
	}

	public final int size() {
		return size;
	}

	public ResizableBuffer mark() {
		mark = position;
		return this;
	}

	public final ResizableBuffer reset() {
		int m = mark;
		// Calling reset with no mark set throws IllegalArgumentException.
		if (m < 0)
			throw new IllegalArgumentException();
		position = m;
		return this;
	}

	public final ResizableBuffer clear() {
		position = 0;
		size = 0;
		mark = -1;
		return this;
	}

	/**
	 * flip and clear keep the allocated chunks and only reset the counters.
	 */
	public final ResizableBuffer flip() {
		size = position;
		position = 0;
		mark = -1;
		return this;
	}

	public final ResizableBuffer rewind() {
		position = 0;
		mark = -1;
		return this;
	}

	public final int remaining() {
		return size - position;
	}

	public final boolean hasRemaining() {
		return size > position;
	}

	public boolean isDirect() {
		return direct;
	}

	protected abstract Buffer createBuffer(int capacity, boolean direct);

	// ----------------------------------------------------------------------------------------------------------------------------
	// - Internal code
	// ----------------------------------------------------------------------------------------------------------------------------

	final int nextGetIndex() {
		if (position >= size)
			throw new BufferUnderflowException();
		return position++;
	}

	final int nextGetIndex(int nb) {
		if (size - position < nb)
			throw new BufferUnderflowException();
		int p = position;
		position += nb;
		return p;
	}

	final int nextPutIndex() {
		// One extra chunk covers a single-byte write at position equal to currentSize.
		if (position >= currentSize()) {
			Buffer buffer = createBuffer(capacity, direct);
			buffers.add(buffer);
		}
		return position++;
	}

	final int nextPutIndex(int nb) {
		if (currentSize() - position < nb) {
			// The chunk count is nb rounded up to whole chunks, not the shortfall; with capacity
			// 1024, room 1024, position 1000 and nb 100, one chunk is added, and nb 2000 would add
			// two.
			int cnt = nb / capacity + (nb % capacity > 0 ? 1 : 0);
			for (int i = 0; i < cnt; i++) {
				Buffer buffer = createBuffer(capacity, direct);
				buffers.add(buffer);
			}
		}
		int p = position;
		position += nb;
		return p;
	}

	final int currentSize() {
		return capacity * buffers.size();
	}

	final Buffer _buffer(int index) {
		// Example: capacity 1024 and index 2050 give chunk 2; an index exactly one chunk past the
		// end appends that chunk, and a further index makes buffers.get throw
		// IndexOutOfBoundsException.
		int bufIndex = index / capacity;
		if (bufIndex == buffers.size()) {
			Buffer buffer = createBuffer(capacity, direct);
			buffers.add(buffer);
		}
		return buffers.get(bufIndex);
	}

	final int checkIndex(int i) {
		if ((i < 0) || (i >= size))
			throw new IndexOutOfBoundsException();
		return i;
	}

	final int checkIndex(int i, int nb) {
		if ((i < 0) || nb > (size - i))
			throw new IndexOutOfBoundsException();
		return i;
	}

	final int checkPutIndex(int index) {
		if (index < 0)
			throw new IndexOutOfBoundsException();
		// nb is how far index + 1 exceeds the current room, rounded up to chunks; with capacity
		// 1024, two chunks and index 3000, nb is 953, so one chunk is added and the room becomes
		// 3072.
		int nb = index + 1 - currentSize();
		if (nb > 0) {
			int cnt = nb / capacity + (nb % capacity > 0 ? 1 : 0);
			for (int i = 0; i < cnt; i++) {
				Buffer buffer = createBuffer(capacity, direct);
				buffers.add(buffer);
			}
		}
		return index;
	}

	final int checkPutIndex(int index, int nb) {
		if (index < 0)
			throw new IndexOutOfBoundsException();
		// This local size shadows the field and holds the shortfall for the range index to index +
		// nb - 1.
		int size = index - currentSize() + nb;
		if (size > 0) {
			int cnt = size / capacity + (size % capacity > 0 ? 1 : 0);
			for (int i = 0; i < cnt; i++) {
				Buffer buffer = createBuffer(capacity, direct);
				buffers.add(buffer);
			}
		}
		return index;
	}

	final int markValue() {
		return mark;
	}

	static void checkBound(int off, int len, int size) { // package-private
		// The OR is negative if any operand is negative, which also catches off + len overflowing
		// or running past size.
		if ((off | len | (off + len) | (size - (off + len))) < 0)
			throw new IndexOutOfBoundsException();
	}

	final void _increaseSize(int index, int nb) {
		// size only grows, to index + nb when that is beyond it; for example, size 10, index 8 and
		// nb 4 give 12.
		int n = index + nb - size;
		size += n > 0 ? n : 0;
	}

	/**
	 * Returns the live chunk list, so changes to it alter this buffer.
	 */
	final List<Buffer> bufferHolder() {
		return buffers;
	}
}
