package com.inet.base.io.compress.zlib;

import com.inet.base.conf.Configuration;
import com.inet.base.io.compress.Compressor;
import com.inet.base.io.compress.Decompressor;

/**
 * The Class ZlibFactory.
 */
public class ZlibFactory {

    /**
     * Gets the compressor type.
     *
     * @param conf the conf
     * @return the compressor type
     */
    public static Class<? extends Compressor> getCompressorType(Configuration conf) {
        // The configuration is ignored. The type is always ZlibCompressor.
        return ZlibCompressor.class;
    }

    /**
     * Creates the compressor.
     *
     * @param conf the conf
     * @return the compressor
     */
    public static Compressor createCompressor(Configuration conf) {
        // Each call returns a new compressor with the default level and zlib wrapping. The caller
        // owns it and must close it.
        return (new ZlibCompressor());
    }

    /**
     * Gets the decompressor type.
     *
     * @param conf the conf
     * @return the decompressor type
     */
    public static Class<? extends Decompressor> getDecompressorType(Configuration conf) {
        return ZlibDecompressor.class;
    }

    /**
     * Creates the decompressor.
     *
     * @param conf the conf
     * @return the decompressor
     */
    public static Decompressor createDecompressor(Configuration conf) {
        // Each call returns a new decompressor expecting zlib-wrapped data. The caller owns it and
        // must close it.
        return (new ZlibDecompressor());
    }

}
