package com.inet.base.io;

import com.inet.base.conf.Configuration;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A byte buffer held in blocks, where every index maps to a block and an offset within it.
 * Relative methods move position(), and methods taking an index leave it unchanged.
 */
public class ResizableByteBuffer extends ResizableBuffer implements Comparable<ResizableByteBuffer> {  

    protected ResizableByteBuffer() {
        this(new Configuration());
    }

    /**
     * Create a new ResizableByteBuffer with given configuration.
     * 
     * @param configuration a {@link com.inet.base.conf.Configuration} for configuration possibilities
     */
    protected ResizableByteBuffer(Configuration configuration) {
        super(configuration);
    }

    /**
     * Create a new direct (without backing array) ResizableByteBuffer.
     * 
     * @param blocksize the size to initialize this ResizableByteBuffer with
     */
    protected ResizableByteBuffer(int blocksize) {
        // This constructor creates a direct buffer, while allocate(int) passes false and creates a
        // non-direct one.
        super(blocksize, true);
    }

    /**
     * Create a new ResizableByteBuffer.
     * 
     * @param blocksize the size to initialize this ResizableByteBuffer with
     * @param direct true if a direct (without backing array) or false for non-direct (with backing array)
     */
    protected ResizableByteBuffer(int blocksize, boolean direct) {
        super(blocksize, direct);
    }

    /**
     * Create a new ResizableByteBuffer with a default configuration.
     * 
     * @return a new ResizableByteBuffer
     */
    public static ResizableByteBuffer allocate() {
        return new ResizableByteBuffer(new Configuration());
    }

    /**
     * Create a new ResizableByteBuffer with given configuration.
     * 
     * @param configuration a {@link com.inet.base.conf.Configuration} for configuration possibilities
     * @return a new ResizableByteBuffer
     */
    public static ResizableByteBuffer allocate(Configuration configuration) {
        return new ResizableByteBuffer(configuration);
    }

    /**
     * Create a new non-direct (with backing array) ResizableByteBuffer.
     * 
     * @param blocksize the size to initialize this ResizableByteBuffer with
     * @return a new ResizableByteBuffer
     */
    public static ResizableByteBuffer allocate(int blocksize) {
        return new ResizableByteBuffer(blocksize, false);
    }

    /**
     * Create a new direct (without backing array) ResizableByteBuffer.
     * 
     * @param blocksize the size to initialize this ResizableByteBuffer with
     * @return a new ResizableByteBuffer
     */
    public static ResizableByteBuffer allocateDirect(int blocksize) {
        return new ResizableByteBuffer(blocksize, true);
    }

    @Override
    protected Buffer createBuffer(int size, boolean direct) {
        // This also creates the standalone copy returned by buffer(int, boolean).
        return direct ? ByteBuffer.allocateDirect(size) : ByteBuffer.allocate(size);
    }

    /**
     * Get the current byte value. the buffers position jumps to the next position.
     * 
     * @return the current byte
     */
    public byte get() {
        int index = nextGetIndex();
        // capacity() is the block length here. _buffer(index) gives the block holding index, and
        // index % capacity() gives the offset in it. For example, capacity 1024 and index 2500
        // give offset 452.
        return ((ByteBuffer) _buffer(index)).get(index % capacity());
    }

    /**
     * Put the current byte value. the buffers position jumps to the next position.
     * 
     * @param value the current byte
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer put(byte value) {
        // This is a relative write: it takes the next put index, writes the byte, then passes the
        // written byte to _increaseSize.
        int index = nextPutIndex();
        ((ByteBuffer) _buffer(index)).put(index % capacity(), value);
        _increaseSize(index, 1);
        return this;
    }

    /**
     * Get the byte value at the given index. the buffer position does not change.
     * 
     * @param index the index to get
     * @return the current byte
     */
    public byte get(int index) {
        checkIndex(index);
        return ((ByteBuffer) _buffer(index)).get(index % capacity());
    }

    /**
     * Put the value at the given index. the buffer position does not change.
     * 
     * @param index the index to get
     * @param value the current byte
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer put(int index, byte value) {
        checkPutIndex(index);
        ((ByteBuffer) _buffer(index)).put(index % capacity(), value);
        _increaseSize(index, 1);
        return this;
    }

    /**
     * Get {@code amount} bytes from the current position into the {@code bytes} array at {@code bytesOffset}. the buffers position jumps to the next position.
     * 
     * @param bytes the byte-buffer to get the result
     * @param bytesOffset the offset for the byte-buffer
     * @param amount the amount to get
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer get(byte[] bytes, int bytesOffset, int amount) {
        checkBound(bytesOffset, amount, bytes.length);
        // The target range is checked against bytes.length before the position is taken.
        _get(nextGetIndex(amount), bytes, bytesOffset,amount);
        return this;
    }

    /**
     * Put {@code amount} bytes of the {@code bytes} array starting at {@code bytesOffset} into this ResizableByteBuffer at the current position. The buffers position jumps to the next position.
     * 
     * @param bytes the byte-buffer to read from
     * @param bytesOffset the offset for the byte-buffer
     * @param amount the amount to put
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer put(byte[] bytes, int bytesOffset, int amount) {
        checkBound(bytesOffset, amount, bytes.length);
        // The source range is checked against bytes.length before the position is taken.
        int index = nextPutIndex(amount);
        _put(index, bytes, bytesOffset, amount);
        _increaseSize(index,amount);
        return this;
    }

    /**
     * Get the byte values from the current position into the whole {@code bytes} array. the buffers position jumps to the next position.
     * 
     * @param bytes the byte-buffer to get the result
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer get(byte[] bytes) {
        get(bytes,0,bytes.length);
        return this;
    }

    /**
     * Put the whole {@code bytes} array into this ResizableByteBuffer at the current position. The buffers position jumps to the next position.
     * 
     * @param bytes the byte-buffer to read from
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer put(byte[] bytes) {
        put(bytes,0,bytes.length);
        return this;
    }

    /**
     * Put the remaining bytes of the given buffer into this ResizableByteBuffer at the current position. The buffers position jumps to the next position.
     * 
     * @param buffer the buffer to read from
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer put(ByteBuffer buffer) {
        // This consumes everything between the source's position and its limit, so the source's
        // position ends at its limit.
        int amount = buffer.remaining();
        int index = nextPutIndex(amount);
        _increaseSize(index, amount);
        ByteBuffer bbuffer = ((ByteBuffer) _buffer(index));
        bbuffer.position(index % capacity());
        int remaining = bbuffer.remaining();
        if(amount > remaining) {
            // fill current buffer
            byte[] chunk = new byte[capacity()];
            buffer.get(chunk, 0, remaining);
            bbuffer.put(chunk, 0, remaining);
            // fill next buffers
            int left = amount - remaining;
            int position = index + remaining;
            int buffersLeft = left / capacity();
            for (int i = 0; i < buffersLeft; i++) {
                bbuffer = ((ByteBuffer) _buffer(position));
                bbuffer.position(0);
                buffer.get(chunk, 0, chunk.length);
                bbuffer.put(chunk, 0, chunk.length);
                left -= chunk.length;
                position += capacity();
            }
            if(left > 0) {
                bbuffer = ((ByteBuffer) _buffer(position));
                bbuffer.position(0);
                buffer.get(chunk, 0, left);
                bbuffer.put(chunk, 0, left);
            }
        } else {
            // The data fits in the current block. An empty source also takes this path and writes
            // nothing.
            byte[] chunk = new byte[amount];
            buffer.get(chunk, 0, amount);
            bbuffer.put(chunk, 0, amount);
        }
        return this;
    }

    /**
     * Get a char value from the buffer
     * 
     * @return the char value
     */
    public char getChar() {
        int index = nextGetIndex(2);
        byte[] bytes = new byte[2];
        _get(index, bytes, 0, 2);
        // Staging through a byte array lets a value straddle two blocks. BYTE_ORDER fixes the byte
        // order regardless of the platform's native order.
        return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getChar();
    }

    /**
     * Get a char value that starts at the given index from the buffer.
     * 
     * @param index the index to get the result
     * @return the char value
     */
    public char getChar(int index) {
        // This is an absolute read: both bytes must lie in range, and the position stays
        // unchanged.
        checkIndex(index, 2);
        byte[] bytes = new byte[2];
        _get(index, bytes, 0, 2);
        return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getChar();
    }

    /**
     * Putting a char value into the buffer
     * 
     * @param value the char value to be written
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer putChar(char value) {
        int index = nextPutIndex(2);
        ByteBuffer buffer = ByteBuffer.allocate(2);
        // The value is written through _put in BYTE_ORDER, so the matching get method reads it
        // back even across a block boundary.
        buffer.order(BYTE_ORDER).putChar(value).flip();
        _put(index, buffer.array(), 0, 2);
        _increaseSize(index, 2);
        return this;
    }

    /**
     * Putting a char value at the given index into the buffer.
     * 
     * @param index the index to put the value at
     * @param value the char value to be written
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer putChar(int index, char value) {
        // This is an absolute write: the position stays unchanged, but the written range still
        // goes to _increaseSize.
        checkPutIndex(index, 2);
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(BYTE_ORDER).putChar(value).flip();
        _put(index, buffer.array(), 0, 2);
        _increaseSize(index, 2);
        return this;
    }

    /**
     * Get a short value from the buffer
     * 
     * @return the short value
     */
    public short getShort() {
        int index = nextGetIndex(2);
        byte[] bytes = new byte[2];
        _get(index, bytes, 0, 2);
        return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getShort();
    }

    /**
     * Get a short value that starts at the given index from the buffer.
     * 
     * @param index the index to get the result
     * @return the short value
     */
    public short getShort(int index) {
        checkIndex(index, 2);
        byte[] bytes = new byte[2];
        _get(index, bytes, 0, 2);
        return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getShort();
    }

    /**
     * Putting a short value into the buffer
     * 
     * @param value the short value to be written
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer putShort(short value) {
        int index = nextPutIndex(2);
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(BYTE_ORDER).putShort(value).flip();
        _put(index, buffer.array(), 0, 2);
        _increaseSize(index, 2);
        return this;
    }

    /**
     * Putting a short value at the given index into the buffer.
     * 
     * @param index the index to put the value at
     * @param value the short value to be written
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer putShort(int index, short value) {
        checkPutIndex(index, 2);
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(BYTE_ORDER).putShort(value).flip();
        _put(index, buffer.array(), 0, 2);
        _increaseSize(index, 2);
        return this;
    }

    /**
     * Get a int value from the buffer
     * 
     * @return the int value
     */
    public int getInt() {
        int index = nextGetIndex(4);
        byte[] bytes = new byte[4];
        _get(index, bytes, 0, 4);
        return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getInt();
    }

    /**
     * Get a int value that starts at the given index from the buffer.
     * 
     * @param index the index to get the result
     * @return the int value
     */
    public int getInt(int index) {
        checkIndex(index, 4);
        byte[] bytes = new byte[4];
        _get(index, bytes, 0, 4);
        return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getInt();
    }

    /**
     * Putting a int value into the buffer
     * 
     * @param value the int value to be written
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer putInt(int value) {
        int index = nextPutIndex(4);
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(BYTE_ORDER).putInt(value).flip();
        _put(index, buffer.array(), 0, 4);
        _increaseSize(index, 4);
        return this;
    }

    /**
     * Putting a int value at the given index into the buffer.
     * 
     * @param index the index to put the value at
     * @param value the int value to be written
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer putInt(int index, int value) {
        checkPutIndex(index, 4);
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(BYTE_ORDER).putInt(value).flip();
        _put(index, buffer.array(), 0, 4);
        _increaseSize(index, 4);
        return this;
    }

    /**
     * Get a long value from the buffer
     * 
     * @return the long value
     */
    public long getLong() {
        int index = nextGetIndex(8);
        byte[] bytes = new byte[8];
        _get(index, bytes, 0, 8);
        return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getLong();
    }

    /**
     * Get a long value that starts at the given index from the buffer.
     * 
     * @param index the index to get the result
     * @return the long value
     */
    public long getLong(int index) {
        checkIndex(index, 8);
        byte[] bytes = new byte[8];
        _get(index, bytes, 0, 8);
        return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getLong();
    }

    /**
     * Putting a long value into the buffer
     * 
     * @param value the long value to be written
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer putLong(long value) {
        int index = nextPutIndex(8);
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(BYTE_ORDER).putLong(value).flip();
        _put(index, buffer.array(), 0, 8);
        _increaseSize(index, 8);
        return this;
    }

    /**
     * Putting a long value at the given index into the buffer.
     * 
     * @param index the index to put the value at
     * @param value the long value to be written
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer putLong(int index, long value) {
        checkPutIndex(index, 8);
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(BYTE_ORDER).putLong(value).flip();
        _put(index, buffer.array(), 0, 8);
        _increaseSize(index, 8);
        return this;
    }

    /**
     * Get a float value from the buffer
     * 
     * @return the float value
     */
    public float getFloat() {
        int index = nextGetIndex(4);
        byte[] bytes = new byte[4];
        _get(index, bytes, 0, 4);
        return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getFloat();
    }

    /**
     * Get a float value that starts at the given index from the buffer.
     * 
     * @param index the index to get the result
     * @return the float value
     */
    public float getFloat(int index) {
        checkIndex(index, 4);
        byte[] bytes = new byte[4];
        _get(index, bytes, 0, 4);
        return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getFloat();
    }

    /**
     * Putting a float value into the buffer
     * 
     * @param value the float value to be written
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer putFloat(float value) {
        int index = nextPutIndex(4);
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(BYTE_ORDER).putFloat(value).flip();
        _put(index, buffer.array(), 0, 4);
        _increaseSize(index, 4);
        return this;
    }

    /**
     * Putting a float value at the given index into the buffer.
     * 
     * @param index the index to put the value at
     * @param value the float value to be written
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer putFloat(int index, float value) {
        checkPutIndex(index, 4);
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(BYTE_ORDER).putFloat(value).flip();
        _put(index, buffer.array(), 0, 4);
        _increaseSize(index, 4);
        return this;
    }

    /**
     * Get a double value from the buffer
     * 
     * @return the double value
     */
    public double getDouble() {
        int index = nextGetIndex(8);
        byte[] bytes = new byte[8];
        _get(index, bytes, 0, 8);
        return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getDouble();
    }

    /**
     * Get a double value that starts at the given index from the buffer.
     * 
     * @param index the index to get the result
     * @return the double value
     */
    public double getDouble(int index) {
        checkIndex(index, 8);
        byte[] bytes = new byte[8];
        _get(index, bytes, 0, 8);
        return ByteBuffer.wrap(bytes).order(BYTE_ORDER).getDouble();
    }

    /**
     * Putting a double value into the buffer
     * 
     * @param value the double value to be written
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer putDouble(double value) {
        int index = nextPutIndex(8);
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(BYTE_ORDER).putDouble(value).flip();
        _put(index, buffer.array(), 0, 8);
        _increaseSize(index, 8);
        return this;
    }

    /**
     * Putting a double value at the given index into the buffer.
     * 
     * @param index the index to put the value at
     * @param value the double value to be written
     * @return this ResizableByteBuffer
     */
    public ResizableByteBuffer putDouble(int index, double value) {
        checkPutIndex(index, 8);
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(BYTE_ORDER).putDouble(value).flip();
        _put(index, buffer.array(), 0, 8);
        _increaseSize(index, 8);
        return this;
    }

    /**
     * Returns a copy of underlying buffer from current position to size.<br/>
     * The buffer is created direct if and only if backing buffer is direct.
     * 
     * @return ByteBuffer an instance of {@link ByteBuffer}
     */
    public ByteBuffer buffer() {
        // This returns a copy, so later writes to this buffer do not show up in the result.
        return buffer(position(), isDirect());
    }

    /**
     * Returns a copy of underlying buffer from current position to size.<br/>
     * If direct is true a direct buffer otherwise a non-direct will returned.
     * 
     * @param direct boolean direct
     * @return ByteBuffer an instance of {@link ByteBuffer}
     */
    public ByteBuffer buffer(boolean direct) {
        return buffer(position(), direct);
    }

    /**
     * Returns a copy of underlying buffer at given position to size.<br/>
     * The buffer is created direct if and only if backing buffer is direct.
     * 
     * @param position the position to start copying
     * @return {@link ByteBuffer} an instance of {@link ByteBuffer}
     */
    public ByteBuffer buffer(int position) {
        return buffer(position, isDirect());
    }

    /**
     * Returns a copy of underlying buffer at given position to size.<br/>
     * The buffer is created direct if and only if direct is true.
     * 
     * @param position the position to start copying
     * @param direct direct or not
     * @return {@link ByteBuffer} an instance of {@link ByteBuffer}
     */
    public ByteBuffer buffer(int position, boolean direct) {
        checkIndex(position, 0);
        // The copy holds size() - position bytes. For example, size 10000 from position 0 copies
        // chunks of 4096, 4096 and 1808 with the default chunk length.
        int length = size() - position;
        ByteBuffer buffer;
        buffer = (ByteBuffer) createBuffer(length, direct);
        buffer.order(BYTE_ORDER);
        // The chunk length for the copy loop comes from the "inet.io.buffer.size" setting and
        // stays 4096 when no configuration is set.
        int micro = 4096;
        if(getConfiguration() != null) {
          micro = getConfiguration().getInt("inet.io.buffer.size", 4096);
        }
        byte[] bytes = new byte[micro];
        int nextIndex = 0;
        while(length > 0) {
            int len = length > micro ? micro : length;
            _get(position, bytes, 0, len);
            buffer.put(bytes, 0, len);
            length -= len;
            position += len;
        }
        // Rewinding makes the returned buffer read from its first byte. Its limit stays at its
        // capacity, which equals the copied length.
        buffer.rewind();
        return buffer;
    }

    // reads across block boundaries: rest of the first block, then full blocks, then the tail
    private void _get(int index, byte[] bytes, int bytesOffset, int length) {
        // This moves the block's own position, which is set again on every call, so block
        // positions carry nothing between calls. Example with capacity 8, index 5 and length 20:
        // three bytes come from offsets 5 to 7, then two full blocks of 8, then a tail of 1 byte
        // from the block holding index 24.
        ByteBuffer bbuffer = ((ByteBuffer) _buffer(index));
        bbuffer.position(index % capacity());
        int remaining = bbuffer.remaining();
        if(length > remaining) {
            bbuffer.get(bytes, bytesOffset, remaining);
            bytesOffset += remaining;
            int position = index + remaining;
            // fill next buffers
            int left = length - remaining;
            // Integer division counts whole blocks only, and the remainder becomes the tail read
            // below. The remainder is always less than capacity().
            int buffersLeft = left / capacity();
            for (int i = 0; i < buffersLeft; i++) {
                bbuffer = ((ByteBuffer) _buffer(position));
                bbuffer.position(0);
                bbuffer.get(bytes, bytesOffset, capacity());
                bytesOffset += capacity();
                left -= capacity();
                position += capacity();
            }
            if(left > 0) {
                bbuffer = ((ByteBuffer) _buffer(position));
                bbuffer.position(0);
                bbuffer.get(bytes, bytesOffset, left);
            }
        } else {
            bbuffer.get(bytes, bytesOffset, length);
        }
    }

    // writes across block boundaries: rest of the first block, then full blocks, then the tail
    private void _put(int index, byte[] bytes, int bytesOffset, int length) {
        // This mirrors _get, so capacity 8, index 5 and length 20 write 3, 8, 8 and 1 bytes. It
        // only copies bytes, and the caller passes the range to _increaseSize.
        ByteBuffer buffer = ((ByteBuffer) _buffer(index));
        buffer.position(index % capacity());
        int remaining = buffer.remaining();
        if(length > remaining) {
            buffer.put(bytes, bytesOffset, remaining);
            bytesOffset += remaining;
            int left = length - remaining;
            int position = index + remaining;
            int buffersLeft = left / capacity();
            for (int i = 0; i < buffersLeft; i++) {
                buffer = ((ByteBuffer) _buffer(position));
                buffer.position(0);
                buffer.put(bytes, bytesOffset, capacity());
                bytesOffset += capacity();
                left -= capacity();
                position += capacity();
            }
            if(left > 0) {
                buffer = ((ByteBuffer) _buffer(position));
                buffer.position(0);
                buffer.put(bytes, bytesOffset, left);
            }
        } else {
            buffer.put(bytes, bytesOffset, length);
        }
    }

    /**
     * Only the bytes from position() to position() + remaining() are hashed, matching equals, so
     * the hash changes when the position moves. Operator precedence makes each step (31 * h +
     * get(i)) ^ 17, with each byte sign-extended.
     */
    @Override
    public int hashCode() {
        int h = 0;
        int position = position();
        for (int i = position; i < position + remaining(); i++)
            h = 31 * h + get(i) ^ 17;
        return h;
    }

    /**
     * Two buffers are equal when their remaining bytes match; their positions may differ.
     */
    @Override
    public boolean equals(Object object) {
        if(object == this) {
            return true;
        }
        if(object == null || !(object instanceof ResizableByteBuffer)) {
            return false;
        }
        ResizableByteBuffer ibbuffer = (ResizableByteBuffer) object;
        if(remaining() != ibbuffer.remaining()) {
            return false;
        }
        int remaining = remaining();
        int position1 = position();
        int position2 = ibbuffer.position();
        int end = position1 + remaining;
        while(position1 < end) {
            if(get(position1++) != ibbuffer.get(position2++)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bytes are compared lexicographically as signed values, so 0x80 sorts before 0x7F. When one
     * buffer is a prefix of the other, the shorter one is less, e.g. [1, 2] against [1, 2, 3]
     * gives -1.
     */
    @Override
    public int compareTo(ResizableByteBuffer bbuffer) {
        int end = position() + Math.min(remaining(), bbuffer.remaining());
        int position = position();
        int bPos = bbuffer.position();
        while(position < end) {
            byte cur = get(position);
            byte b = bbuffer.get(bPos);
            if(cur == b) {
                position++;
                bPos++;
                continue;
            }
            if(cur > b) {
                return 1;
            }
            return -1;
        }
        int delta = remaining() - bbuffer.remaining();
        return delta > 0 ? 1 : delta < 0 ? -1 : 0;
    }

    @Override
    public String toString() {
        // Only position, size and capacity are reported, never the contents.
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName()).append("[").append("Position: ").append(position()).append("; Size: ").append(size()).append("; Capacity: ").append(capacity()).append("]");
        return sb.toString();
    }

}
