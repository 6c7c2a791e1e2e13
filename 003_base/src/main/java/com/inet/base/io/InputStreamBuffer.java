/*
 * Lets one FilterInputStream be pointed at different byte arrays without creating new streams:
 * reset swaps the backing array, start and end of the wrapped ByteArrayInputStream, and
 * getPosition and getLength report its read index and end index.
 */
package com.inet.base.io;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;

public class InputStreamBuffer extends FilterInputStream {

	public InputStreamBuffer() {
		super(new Buffer());
	}

	public void reset(byte[] data, int position, int length) {
		((Buffer) in).reset(data, position, length);
	}

	public void reset(byte[] data, int length) {
		((Buffer) in).reset(data, 0, length);
	}

	public void reset(byte[] data) {
		((Buffer) in).reset(data, 0, data.length);
	}

	public int getPosition() {
		return ((Buffer) in).getPosition();
	}

	public int getLength() {
		return ((Buffer) in).getLength();
	}

	private static class Buffer extends ByteArrayInputStream {

		public Buffer() {
			super(new byte[0]);
		}

		public void reset(byte[] data, int position, int length) {
			buf = data;
			// count is an end index, so getLength returns position plus length; for example,
			// reset(data, 5, 10) gives position 5 and length 15, and mark lets reset() return to
			// 5.
			count = position + length;
			mark = position;
			pos = position;
		}

		public int getPosition() {
			return pos;
		}

		public int getLength() {
			return count;
		}

	}

}
