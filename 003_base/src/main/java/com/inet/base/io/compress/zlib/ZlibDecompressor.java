package com.inet.base.io.compress.zlib;

import com.inet.base.io.compress.Decompressor;

import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The Class ZlibDecompressor.
 */
public class ZlibDecompressor extends Inflater implements Decompressor {

    /**
     * Instantiates a new zlib decompressor.
     */
    public ZlibDecompressor() {
        super();
    }

    /**
     * Instantiates a new zlib decompressor.
     *
     * @param noWrap the no wrap
     */
    public ZlibDecompressor(boolean noWrap) {
        // noWrap must match the nowrap setting used when the data was compressed.
        super(noWrap);
    }

    /**
     * 
     * @see java.io.Closeable#close()
     */
    @Override
    public void close() {
        // Frees the native zlib memory held by the Inflater. The decompressor must not be used
        // after this call.
        end();
    }

    /**
     * 
     * @see com.inet.base.io.compress.Decompressor#decompress(byte[], int, int)
     */
    @Override
    public int decompress(byte[] b, int off, int len) throws IOException {
        try {
            return super.inflate(b, off, len);
        } catch (DataFormatException e) {
            // Malformed input is reported as the interface's IOException, and the original
            // DataFormatException is kept as the cause.
            throw new IOException(e.getMessage(), e);
        }
    }

}
