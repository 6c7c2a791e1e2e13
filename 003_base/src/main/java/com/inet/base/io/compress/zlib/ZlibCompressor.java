package com.inet.base.io.compress.zlib;

import com.inet.base.io.compress.Compressor;

import java.io.IOException;
import java.util.zip.Deflater;

/**
 * The Class ZlibCompressor.
 */
public class ZlibCompressor extends Deflater implements Compressor {

    /**
     * Instantiates a new zlib compressor.
     */
    public ZlibCompressor() {
        super();
    }

    /**
     * Instantiates a new zlib compressor.
     *
     * @param level the level
     */
    public ZlibCompressor(int level) {
        super(level);
    }

    /**
     * Instantiates a new zlib compressor.
     *
     * @param level the level
     * @param nowrap the nowrap
     */
    public ZlibCompressor(int level, boolean nowrap) {
        // With nowrap true the output is raw deflate data with no zlib header or checksum, so the
        // decompressor must be created with a matching noWrap.
        super(level, nowrap);
    }

    /* (non-Javadoc)
     * @see java.io.Closeable#close()
     */
    @Override
    public void close() {
        // Frees the native zlib memory held by the Deflater. The compressor must not be used after
        // this call.
        end();
    }

    /* (non-Javadoc)
     * @see com.inet.base.io.compress.Compressor#compress(byte[], int, int)
     */
    @Override
    public int compress(byte[] b, int off, int len) throws IOException {
        // Returns the number of compressed bytes written into b. A result of 0 can mean that more
        // input must be supplied first.
        return super.deflate(b, off, len);
    }
}
