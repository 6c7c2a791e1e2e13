/*
 * Round-trips one block of data through the zlib Compressor and Decompressor, the zip and gzip
 * helpers of CompressUtils, IoUtils and IOService, and checks that output of one part reads back
 * in another. The two tracking streams only set a flag in close, so a test can see whether a
 * helper closed the caller's stream while the wrapped byte array stays readable. A separate test
 * feeds bytes that are not zlib data and expects an IOException.
 */
package com.inet.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

import org.junit.Test;

import com.inet.base.conf.Configuration;
import com.inet.base.io.compress.Compressor;
import com.inet.base.io.compress.Decompressor;
import com.inet.base.io.compress.zlib.ZlibFactory;
import com.inet.base.service.IOService;

public class CompressUtilsTest {

    /**
     * 2000 'x' characters followed by "tail äöü", whose three umlauts take two bytes each in
     * UTF-8: 2000 + 5 + 6 = 2011 bytes. The long run of one character makes the data highly
     * compressible.
     */
    private static final byte[] DATA = new String(new char[2000]).replace('\0', 'x')
        .concat("tail äöü").getBytes(StandardCharsets.UTF_8);

    /** Output stream that records whether it was closed. */
    private static class TrackingOutputStream extends FilterOutputStream {
        boolean closed;

        TrackingOutputStream() {
            super(new ByteArrayOutputStream());
        }

        byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }

        /**
         * The wrapped stream is left open, so bytes() still works after a helper has finished with
         * the stream.
         */
        @Override
        public void close() throws IOException {
            closed = true;
        }
    }

    /** Input stream that records whether it was closed. */
    private static class TrackingInputStream extends FilterInputStream {
        boolean closed;

        TrackingInputStream(byte[] data) {
            super(new ByteArrayInputStream(data));
        }

        @Override
        public void close() throws IOException {
            closed = true;
        }
    }

    /** Zlib, CompressUtils zip/gzip round trips, IoUtils and 001 IOService byte-array forms. */
    @Test
    public void compressionRoundTrips() throws Exception {
        Configuration conf = new Configuration();
        Compressor compressor = ZlibFactory.createCompressor(conf);
        compressor.setInput(DATA);
        compressor.finish();
        // The output buffer is as large as the input. finish() marks the end of input, and the
        // loop compresses at the current offset until finished() reports all output written.
        byte[] packed = new byte[DATA.length];
        int packedLength = 0;
        while (!compressor.finished()) {
            packedLength += compressor.compress(packed, packedLength, packed.length - packedLength);
        }
        compressor.close();
        // DATA.length / 10 is 201 by integer division, so the 2011 bytes must pack into fewer than
        // 201.
        assertTrue(packedLength < DATA.length / 10);
        Decompressor decompressor = ZlibFactory.createDecompressor(conf);
        decompressor.setInput(packed, 0, packedLength);
        byte[] unpacked = new byte[DATA.length];
        // A single decompress call must restore all 2011 bytes and reach the end of the stream.
        assertEquals(DATA.length, decompressor.decompress(unpacked, 0, unpacked.length));
        assertTrue(decompressor.finished());
        decompressor.close();
        assertArrayEquals(DATA, unpacked);

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        CompressUtils.zip(new ByteArrayInputStream(DATA), zipped);
        // The zip holds an entry named default-zip-data. This unzip reads from a stream already
        // positioned by getNextEntry, while the three-argument form below takes the raw zip bytes.
        ZipInputStream zipIn = new ZipInputStream(new ByteArrayInputStream(zipped.toByteArray()));
        assertEquals("default-zip-data", zipIn.getNextEntry().getName());
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        CompressUtils.unzip(zipIn, result);
        assertArrayEquals(DATA, result.toByteArray());
        result.reset();
        CompressUtils.unzip(new ByteArrayInputStream(zipped.toByteArray()), result, 16);
        assertArrayEquals(DATA, result.toByteArray());

        ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
        CompressUtils.gzip(new ByteArrayInputStream(DATA), gzipped, conf);
        result.reset();
        CompressUtils.ungzip(new ByteArrayInputStream(gzipped.toByteArray()), result);
        assertArrayEquals(DATA, result.toByteArray());

        assertArrayEquals(DATA, IoUtils.ungzip(IoUtils.gzip(DATA)));
        // cut-off data is no result
        byte[] cut = IoUtils.gzip(DATA);
        // A gzip stream cut to half its length gives null rather than partial data or an
        // exception.
        assertNull(IoUtils.ungzip(Arrays.copyOf(cut, cut.length / 2)));
        assertArrayEquals(DATA, IoUtils.unzip(IoUtils.zip(DATA)));
        assertArrayEquals(DATA, IOService.gunzip(IOService.gzip(DATA)));
        assertArrayEquals(DATA, IOService.unzip(IOService.zip(DATA)));
        // the formats agree between the parts
        assertArrayEquals(DATA, IOService.gunzip(IoUtils.gzip(DATA)));
    }

    /** Malformed zlib data is an IOException. */
    @Test(expected = IOException.class)
    public void decompressorRejectsMalformedData() throws Exception {
        Decompressor decompressor = ZlibFactory.createDecompressor(null);
        decompressor.setInput(new byte[] { 1, 2, 3, 4, 5, 6 });
        decompressor.decompress(new byte[10], 0, 10);
    }

    /** With close=false, zip, gzip, unzip and ungzip leave the caller's streams open. */
    @Test
    public void closeFalseLeavesCallerStreamsOpen() throws Exception {
        TrackingOutputStream zipOut = new TrackingOutputStream();
        // The zip and gzip output written here becomes the input of unzip and ungzip below, so
        // both directions are checked with close=false.
        CompressUtils.zip(new ByteArrayInputStream(DATA), zipOut, 64, false);
        TrackingOutputStream gzipOut = new TrackingOutputStream();
        CompressUtils.gzip(new ByteArrayInputStream(DATA), gzipOut, 64, false);
        assertFalse(zipOut.closed);
        assertFalse(gzipOut.closed);

        TrackingInputStream zipIn = new TrackingInputStream(zipOut.bytes());
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        CompressUtils.unzip(zipIn, result, 64, false);
        assertArrayEquals(DATA, result.toByteArray());
        TrackingInputStream gzipIn = new TrackingInputStream(gzipOut.bytes());
        result.reset();
        CompressUtils.ungzip(gzipIn, result, 64, false);
        assertArrayEquals(DATA, result.toByteArray());
        assertFalse(zipIn.closed);
        assertFalse(gzipIn.closed);
    }
}
