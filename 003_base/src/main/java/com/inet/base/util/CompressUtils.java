package com.inet.base.util;

import com.inet.base.conf.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * CompressUtils with compress and uncompress the streams, optionally to create
 * compression input and output streams.
 *
 * @see com.inet.base.util.IoUtils IoUtils
 */
public final class CompressUtils {

    /**
     * The name of the single entry written to the zip output.
     */
    private static final String ZIP_ENTRY_NAME = "default-zip-data";

    /**
     * Private constructor to hide the implicit public one.
     */
    private CompressUtils() {
        super();
    }

    /**
     * Copy data from one stream to another. The data is usually compressed or
     * decompressed in the process.
     *
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * @param buffSize
     *            The buffer size to use when copying.
     * @param close
     *            Whether or not to close the input stream.
     * @throws IOException
     *             Catch and throw when errors occurs during read from input
     *             stream or write to output stream.
     */
    public static void zip( InputStream in, ZipOutputStream out, int buffSize, boolean close )
            throws IOException {
        // The ZipOutputStream is passed with close false so it stays open for more entries or for
        // the caller to finish. Only the input may be closed here.
        try {
            IoUtils.copyBytes( in, out, buffSize, false );
        } finally {
            if( close ) {
                // Runs even when copying throws, so in is closed whenever close is true.
                in.close();
            }
        }
    }

    /**
     * Copy data from one stream to another. The data is usually compressed or
     * decompressed in the process.
     *
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * @param buffSize
     *            The buffer size to use when copying.
     * @throws IOException
     *             Catch and throw when errors occurs during read from input
     *             stream or write to output stream.
     */
    public static void zip( InputStream in, ZipOutputStream out, int buffSize ) throws IOException {
        // Closes the input by default.
        zip( in, out, buffSize, true );
    }

    /**
     * Copy data from one stream to another. The data is usually compressed or
     * decompressed in the process.
     *
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * @param close
     *            Whether or not to close the input stream.
     * @throws IOException
     *             Catch and throw when errors occurs during read from input
     *             stream or write to output stream.
     */
    public static void zip( InputStream in, ZipOutputStream out, boolean close ) throws IOException {
        // The buffer size then comes from a freshly built Configuration.
        zip( in, out, close, new Configuration() );
    }

    /**
     * Copy data from one stream to another. The data is usually compressed or
     * decompressed in the process.
     *
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * @param conf
     *            The configurations.
     * @param close
     *            Whether or not to close the input stream.
     * @throws IOException
     *             Catch and throw when errors occurs during read from input
     *             stream or write to output stream.
     */
    public static void zip( InputStream in, ZipOutputStream out, boolean close, Configuration conf )
            throws IOException {
        // The buffer size is read from inet.io.buffer.size, falling back to 4096.
        final int buffSize = conf.getInt( "inet.io.buffer.size", 4096 );
        zip( in, out, buffSize, close );
    }

    /**
     * Copy data from one stream to another. The data is usually compressed or
     * decompressed in the process.
     *
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * @param conf
     *            The configurations.
     * @throws IOException
     *             Catch and throw when errors occurs during read from input
     *             stream or write to output stream.
     */
    public static void zip( InputStream in, ZipOutputStream out, Configuration conf )
            throws IOException {
        // The input is closed by default.
        zip( in, out, true, conf );
    }

    /**
     * Copy data from one stream to another. The data is usually compressed or
     * decompressed in the process.
     *
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * @throws IOException
     *             Catch and throw when errors occurs during read from input
     *             stream or write to output stream.
     */
    public static void zip( InputStream in, ZipOutputStream out ) throws IOException {
        // Defaults: the input is closed and the buffer size comes from a new Configuration.
        zip( in, out, true, new Configuration() );
    }

    /**
     * Compress data from the input stream into a single zip entry written to
     * the output stream.
     *
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * @param buffSize
     *            The buffer size to use when copying.
     * @param close
     *            Whether or not to close the I/O streams.
     * @throws IOException
     *             Catch and throw when errors occurs during read from input
     *             stream or write to output stream.
     */
    public static void zip( InputStream in, OutputStream out, int buffSize, boolean close )
            throws IOException {
        // Checked before wrapping, since the ZipOutputStream needs a target.
        Assert.isNotNull( out, "The given OutputStream object must not be null." );
        // All data goes into one entry named ZIP_ENTRY_NAME. unzip reads back only the first
        // entry, so the two match.
        final ZipOutputStream zipOut = new ZipOutputStream( out );
        // The entry has to be open before the copy writes any bytes into the archive.
        zipOut.putNextEntry( new ZipEntry( ZIP_ENTRY_NAME ) );
        try {
            // zipOut is typed ZipOutputStream, so this picks the plain-copy overload rather than
            // calling back into this method. It writes into the entry just opened.
            zip( in, zipOut, buffSize, close );
        } finally {
            // Runs even when the copy fails. Finishing zipOut closes the entry and writes the
            // archive's central directory, and leaves out open.
            zipOut.finish();
            if( close ) {
                out.close();
            }
        }
    }

    /**
     * Compress data from the input stream into a single zip entry written to
     * the output stream.
     *
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * @param buffSize
     *            The buffer size to use when copying.
     * @throws IOException
     *             Catch and throw when errors occurs during read from input
     *             stream or write to output stream.
     */
    public static void zip( InputStream in, OutputStream out, int buffSize ) throws IOException {
        // Streams are closed by default.
        zip( in, out, buffSize, true );
    }

    /**
     * Compress data from the input stream into a single zip entry written to
     * the output stream.
     *
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * @param conf
     *            The configuration.
     * @throws IOException
     *             Catch and throw when errors occurs during read from input
     *             stream or write to output stream.
     */
    public static void zip( InputStream in, OutputStream out, Configuration conf )
            throws IOException {
        // Streams are closed by default and the buffer size comes from conf.
        zip( in, out, true, conf );
    }

    /**
     * Compress data from the input stream into a single zip entry written to
     * the output stream.
     *
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * @throws IOException
     *             Catch and throw when errors occurs during read from input
     *             stream or write to output stream.
     */
    public static void zip( InputStream in, OutputStream out ) throws IOException {
        // Defaults: streams are closed and the buffer size comes from a new Configuration.
        zip( in, out, true, new Configuration() );
    }

    /**
     * Compress data from the input stream into a single zip entry written to
     * the output stream.
     *
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * @param conf
     *            The configuration.
     * @param close
     *            Whether or not to close the I/O streams using as data streams.
     * @throws IOException
     *             Catch and throw when errors occurs during read from input
     *             stream or write to output stream.
     */
    public static void zip( InputStream in, OutputStream out, boolean close, Configuration conf )
            throws IOException {
        // The buffer size is read from inet.io.buffer.size, falling back to 4096.
        final int buffSize = conf.getInt( "inet.io.buffer.size", 4096 );
        zip( in, out, buffSize, close );
    }

    /**
     * Compress data from the input stream into a single zip entry written to
     * the output stream.
     *
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * @param close
     *            Whether or not to close the I/O streams using as data streams.
     * @throws IOException
     *             Catch and throw when errors occurs during read from input
     *             stream or write to output stream.
     */
    public static void zip( InputStream in, OutputStream out, boolean close ) throws IOException {
        // The buffer size comes from a freshly built Configuration.
        zip( in, out, close, new Configuration() );
    }

    /**
     * Decompress data from the zip input stream to the output stream.
     *
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * @param buffSize
     *            The buffer size to use when copying.
     * @param close
     *            Whether or not to close the output stream.
     * @throws IOException
     *             Throw when io errors occurs.
     */
    public static void unzip( ZipInputStream in, OutputStream out, int buffSize, boolean close )
            throws IOException {
        // Copies only the entry the stream is positioned on, since reads end at the entry's end.
        // in stays open so the caller can move to the next entry.
        try {
            IoUtils.copyBytes( in, out, buffSize, false );
        } finally {
            if( close ) {
                // Only out is closed here, also when the copy throws.
                out.close();
            }
        }
    }

    /**
     * Decompress data from the zip input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @param buffSize
     *            The buffer size to use when copying.
     * @throws IOException
     *             Throw when io errors occurs.
     */
    public static void unzip( ZipInputStream in, OutputStream out, int buffSize ) throws IOException {
        // The output is closed by default.
        unzip( in, out, buffSize, true );
    }

    /**
     * Decompress data from the zip input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @param conf
     *            The configuration.
     * @throws IOException
     *             Throw when io errors occurs.
     */
    public static void unzip( ZipInputStream in, OutputStream out, Configuration conf )
            throws IOException {
        // The output is closed by default and the buffer size comes from conf.
        unzip( in, out, true, conf );
    }

    /**
     * Decompress data from the zip input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @throws IOException
     *             Throw when io errors occurs.
     */
    public static void unzip( ZipInputStream in, OutputStream out ) throws IOException {
        // Defaults: the output is closed and the buffer size comes from a new Configuration.
        unzip( in, out, true, new Configuration() );
    }

    /**
     * Decompress data from the zip input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @param close
     *            Whether or not to close the output stream.
     * @param conf
     *            The configuration.
     * @throws IOException
     *             Throw when io errors occurs.
     */
    public static void unzip( ZipInputStream in, OutputStream out, boolean close, Configuration conf )
            throws IOException {
        // The buffer size is read from inet.io.buffer.size, falling back to 4096.
        final int buffSize = conf.getInt( "inet.io.buffer.size", 4096 );
        unzip( in, out, buffSize, close );
    }

    /**
     * Decompress data from the zip input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @param close
     *            Whether or not to close the output stream.
     * @throws IOException
     *             Throw when io errors occurs.
     */
    public static void unzip( ZipInputStream in, OutputStream out, boolean close )
            throws IOException {
        // The buffer size comes from a freshly built Configuration.
        unzip( in, out, close, new Configuration() );
    }

    /**
     * Decompress zipped data from the input stream to the output stream. Only
     * the first entry of the archive is read.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @param buffSize
     *            The buffer size to use when copying.
     * @param close
     *            Whether or not to close the I/O streams.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void unzip( InputStream in, OutputStream out, int buffSize, boolean close )
            throws IOException {
        // Checked before wrapping, since the ZipInputStream needs a source.
        Assert.isNotNull( in, "The given InputStream must not be null." );
        final ZipInputStream zipIn = new ZipInputStream( in );
        // Positions the stream at the first entry, and later entries are never read. For an
        // archive with no entries this returns null, reads then end at once, and nothing is
        // written.
        try {
            zipIn.getNextEntry();
            // zipIn is typed ZipInputStream, so this picks the entry-copy overload rather than
            // this method.
            unzip( zipIn, out, buffSize, close );
        } finally {
            // Runs even when the copy fails. zipIn is not closed, since that would close in.
            if( close ) {
                in.close();
                out.close();
            }
        }
    }

    /**
     * Decompress zipped data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @param buffSize
     *            The buffer size to use when copying.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void unzip( InputStream in, OutputStream out, int buffSize ) throws IOException {
        // Streams are closed by default.
        unzip( in, out, buffSize, true );
    }

    /**
     * Decompress zipped data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @param conf
     *            The configuration.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void unzip( InputStream in, OutputStream out, Configuration conf )
            throws IOException {
        // Streams are closed by default and the buffer size comes from conf.
        unzip( in, out, true, conf );
    }

    /**
     * Decompress zipped data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void unzip( InputStream in, OutputStream out ) throws IOException {
        // Defaults: streams are closed and the buffer size comes from a new Configuration.
        unzip( in, out, true, new Configuration() );
    }

    /**
     * Decompress zipped data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @param close
     *            Whether or not to close the I/O streams.
     * @param conf
     *            The configuration.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void unzip( InputStream in, OutputStream out, boolean close, Configuration conf )
            throws IOException {
        // The buffer size is read from inet.io.buffer.size, falling back to 4096.
        final int buffSize = conf.getInt( "inet.io.buffer.size", 4096 );
        unzip( in, out, buffSize, close );
    }

    /**
     * Decompress zipped data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @param close
     *            Whether or not to close the I/O streams.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void unzip( InputStream in, OutputStream out, boolean close ) throws IOException {
        // The buffer size comes from a freshly built Configuration.
        unzip( in, out, close, new Configuration() );
    }

    // /////////////////////////////////////////////////////////////////////////
    // gzip
    // /////////////////////////////////////////////////////////////////////////
    /**
     * Compress data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to compress.
     * @param out
     *            The output stream to copy to.
     * @param buffSize
     *            The buffer size to use when copying.
     * @param close
     *            Whether or not to close the I/O streams.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void gzip( InputStream in, OutputStream out, int buffSize, boolean close )
            throws IOException {
        // Checked before the GZIP stream is built on out.
        Assert.isNotNull( out, "The given OutputStream object must not be null." );
        // The constructor writes the GZIP header to out immediately, before any input is read.
        final GZIPOutputStream gzipOut = new GZIPOutputStream( out );
        try {
            // The close flag is handed to copyBytes together with both streams.
            IoUtils.copyBytes( in, gzipOut, buffSize, close );
        } finally {
            // With close false the GZIP stream is finished here, which writes the trailer and
            // leaves out open; without the trailer the output is not a complete GZIP stream.
            if( !close ) {
                gzipOut.finish();
            }
            // With close true this block does not close the GZIP stream itself; it closes only
            // out.
            if( close ) {
                out.close();
            }
        }
    }

    /**
     * Compress data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to compress.
     * @param out
     *            The output stream to copy to.
     * @param buffSize
     *            The buffer size to use when copying.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void gzip( InputStream in, OutputStream out, int buffSize ) throws IOException {
        // Streams are closed by default.
        gzip( in, out, buffSize, true );
    }

    /**
     * Compress data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to compress.
     * @param out
     *            The output stream to copy to.
     * @param close
     *            Whether or not to close the I/O streams.
     * @param conf
     *            The configuration.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void gzip( InputStream in, OutputStream out, boolean close, Configuration conf )
            throws IOException {
        // The buffer size is read from inet.io.buffer.size, falling back to 4096.
        final int buffSize = conf.getInt( "inet.io.buffer.size", 4096 );
        gzip( in, out, buffSize, close );
    }

    /**
     * Compress data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to compress.
     * @param out
     *            The output stream to copy to.
     * @param close
     *            Whether or not to close the I/O streams.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void gzip( InputStream in, OutputStream out, boolean close ) throws IOException {
        // The buffer size comes from a freshly built Configuration.
        gzip( in, out, close, new Configuration() );
    }

    /**
     * Compress data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to compress.
     * @param out
     *            The output stream to copy to.
     * @param conf
     *            The configuration.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void gzip( InputStream in, OutputStream out, Configuration conf )
            throws IOException {
        // Streams are closed by default and the buffer size comes from conf.
        gzip( in, out, true, conf );
    }

    /**
     * Compress data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to compress.
     * @param out
     *            The output stream to copy to.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void gzip( InputStream in, OutputStream out ) throws IOException {
        // Defaults: streams are closed and the buffer size comes from a new Configuration.
        gzip( in, out, true, new Configuration() );
    }

    /**
     * Uncompress data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @param buffSize
     *            The buffer size to use when copying.
     * @param close
     *            Whether or not to close the I/O streams.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void ungzip( InputStream in, OutputStream out, int buffSize, boolean close )
            throws IOException {
        // Checked before the GZIP stream is built on in.
        Assert.isNotNull( in, "The given InputStream object must not be null." );
        // The constructor reads and checks the GZIP header at once, so input that is not GZIP
        // fails here with an IOException, inside the try block.
        try {
            final GZIPInputStream gzipIn = new GZIPInputStream( in );
            // The close flag is handed to copyBytes together with both streams, as in gzip.
            IoUtils.copyBytes( gzipIn, out, buffSize, close );
        } finally {
            // gzipIn is not closed, since that would close in. With close true in and out are
            // closed in this block, also when the header cannot be read.
            if( close ) {
                in.close();
                out.close();
            }
        }
    }

    /**
     * Uncompress data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @param buffSize
     *            The buffer size to use when copying.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void ungzip( InputStream in, OutputStream out, int buffSize ) throws IOException {
        // Streams are closed by default.
        ungzip( in, out, buffSize, true );
    }

    /**
     * Uncompress data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @param close
     *            Whether or not to close the I/O streams.
     * @param conf
     *            The configuration.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void ungzip( InputStream in, OutputStream out, boolean close, Configuration conf )
            throws IOException {
        // The buffer size is read from inet.io.buffer.size, falling back to 4096.
        final int buffSize = conf.getInt( "inet.io.buffer.size", 4096 );
        ungzip( in, out, buffSize, close );
    }

    /**
     * Uncompress data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @param close
     *            Whether or not to close the I/O streams.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void ungzip( InputStream in, OutputStream out, boolean close ) throws IOException {
        // The buffer size comes from a freshly built Configuration.
        ungzip( in, out, close, new Configuration() );
    }

    /**
     * Uncompress data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @param conf
     *            The configuration.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void ungzip( InputStream in, OutputStream out, Configuration conf )
            throws IOException {
        // Streams are closed by default and the buffer size comes from conf.
        ungzip( in, out, true, conf );
    }

    /**
     * Uncompress data from the input stream to the output stream.
     *
     * @param in
     *            The input stream to decompress.
     * @param out
     *            The output stream to copy to.
     * @throws IOException
     *             Throw when io errors occurs. Catch and throw when errors
     *             occurs during read from input stream or write to output
     *             stream.
     */
    public static void ungzip( InputStream in, OutputStream out ) throws IOException {
        // Defaults: streams are closed and the buffer size comes from a new Configuration.
        ungzip( in, out, true, new Configuration() );
    }

}
