package com.inet.base.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CrLfFilterInputStream extends FilterInputStream {

	public CrLfFilterInputStream(InputStream in) {
		super(in);
	}

	/**
	 * Filters the CR and LF char from the stream.
	 * 
	 * @return the next byte of data, or <code>-1</code> if the end of the stream is reached.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	@Override
	public final int read() throws IOException {
		int ch = this.in.read();
		// Skips any run of CR and LF bytes, so a stream that ends in line breaks yields -1.
		while ((ch == '\r') || (ch == '\n')) {
			ch = this.in.read();
		}
		if (ch != -1) {
			return ch;
		}
		return -1;
	}

	/**
	 * Read a buffer of bytes that are CR and LF filtered.
	 * 
	 * @param data
	 *            the buffer to read data to.
	 * @param offset
	 *            the index into the buffer to start reading to.
	 * @param length
	 *            the number of bytes to read.
	 * @return the number of bytes read.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	@Override
	public final int read(byte[] data, int offset, int length) throws IOException {
		if (data == null) {
			throw new IOException("The data buffer is null.");
		}
		if (offset + length > data.length) {
			throw new ArrayIndexOutOfBoundsException();
		}

		// Bytes arrive one at a time through read(), so dropped CR and LF bytes do not count
		// toward length. The loop fills length bytes or stops at end of stream.
		for (int i = 0; i < length; i++) {
			final int ch = read();
			if (ch != -1) {
				data[offset + i] = (byte) (ch & 0xFF);
			} else {
				// Returns -1 only when the stream ends before the first byte. Otherwise it returns
				// the count stored so far.
				return i == 0 ? -1 : i;
			}
		}
		
		return length;
	}
	
	/**
	 * Read a buffer of bytes that are CR and LF filtered.
	 * 
	 * @param data
	 *            the buffer to read data to.
	 * @return the number of bytes read.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	@Override
	public final int read(byte[] data) throws IOException {
		if (data == null) {
			throw new IOException("The data buffer is null.");
		}
		return read(data, 0, data.length);
	}

}
