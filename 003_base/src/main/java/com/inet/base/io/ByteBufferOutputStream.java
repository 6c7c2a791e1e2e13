package com.inet.base.io;

import com.inet.base.conf.Configuration;
import com.inet.base.util.IoUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * An implementation of the {@link OutputStream} class that allows direct memory access
 */
public class ByteBufferOutputStream extends OutputStream {

	private final ResizableByteBuffer buffer;

	/**
	 * Create a new {@link ByteBufferOutputStream}.
	 */
	public ByteBufferOutputStream() {
		buffer = ResizableByteBuffer.allocate();
	}

	/**
	 * Create a new {@link ByteBufferOutputStream}.
	 *
	 * @param conf the {@link Configuration}
	 */
	public ByteBufferOutputStream(Configuration conf) {
		buffer = ResizableByteBuffer.allocate(conf);
	}

	/**
	 * Create a new {@link ByteBufferOutputStream}.
	 *
	 * @param capacity the initial capacity (bytes) of the {@link ByteBuffer}
	 * @param direct indicates whether the {@link ByteBuffer} should allocate direct or indirect memory
	 */
	public ByteBufferOutputStream(int capacity, boolean direct) {
		buffer = direct ? ResizableByteBuffer.allocateDirect(capacity) : ResizableByteBuffer.allocate(capacity);
	}

	@Override
	public void write(int c) throws IOException {
		// Only the low 8 bits of the int are stored.
		buffer.put((byte) (c & 255));
	}

	@Override
	public void write(final byte[] b, final int off, final int len) throws IOException {
		// The (off + len) < 0 test catches int overflow of off + len.
		if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length) || ((off + len) < 0)) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			// A zero-length write leaves the buffer untouched.
			return;
		}
		buffer.put(b, off, len);
	}

	/**
	 * Return the current size of the buffer.
	 *
	 * @return current size of the buffer.
	 */
	public synchronized int size() {
		return buffer.size();
	}

	/**
	 * Return a reference to the underlying {@link ByteBuffer}.
	 *
	 * @return returns a reference to the underlying {@link ByteBuffer}
	 */
	public synchronized ByteBuffer toByteBuffer() {
		return buffer.buffer(0);
	}

	public synchronized void writeTo(OutputStream out) throws IOException {
		IoUtils.write(out, buffer.buffer(0));
	}

	/**
	 * Closing releases nothing, so the written bytes stay available through toByteBuffer and
	 * writeTo.
	 */
	@Override
	public void close() throws IOException {
		// There is nothing to do.
	}
}
