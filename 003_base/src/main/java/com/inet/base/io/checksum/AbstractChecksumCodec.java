/*
 * Base for checksum codecs that wrap streams and file systems with a Checksum. Subclasses provide
 * createChecksum(Configuration), the checksum type and the extension. The final no-argument
 * factory methods each build a fresh checksum from the stored configuration and pass it to the
 * two-argument overloads, which subclasses may override. The configuration starts null and is only
 * set through setConfiguration, so that call should come before any factory method.
 */
package com.inet.base.io.checksum;

import com.inet.base.conf.Configurable;
import com.inet.base.conf.Configuration;
import com.inet.base.fs.ChecksumFileSystem;
import com.inet.base.fs.FileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractChecksumCodec implements ChecksumCodec, Configurable {

    /**
     * No constructor sets this field; whatever it holds, including null, is passed to the subclass
     * by createChecksum().
     */
    private Configuration conf;

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.ChecksumCodec#createChecksum()
     */
    @Override
    public final Checksum createChecksum() {
        // Final, so every no-argument factory here goes through the subclass hook with the current
        // configuration, and each call yields a new instance.
        return createChecksum(conf);
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.ChecksumCodec#createChecksumFileSystem(com.inet.base.fs.FileSystem)
     */
    @Override
    public ChecksumFileSystem createChecksumFileSystem(FileSystem fs) throws IOException {

        // Each file system built this way gets its own new checksum rather than sharing one with
        // other callers.
        return createChecksumFileSystem(fs, createChecksum());
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.ChecksumCodec#createChecksumFileSystem(com.inet.base.fs.FileSystem,
     * com.inet.base.io.checksum.Checksum)
     */
    @Override
    public ChecksumFileSystem createChecksumFileSystem(FileSystem fs, Checksum checksum) throws IOException {

        // This is the override point for file systems; the one-argument form still supplies a new
        // checksum.
        return new ChecksumFileSystem(fs, checksum);
    }

    /**
     * Creates a new checksum instance for the given configuration.
     * 
     * @param conf
     * @return The new checksum.
     * @see #createChecksum()
     */
    protected abstract Checksum createChecksum(Configuration conf);

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.ChecksumCodec#createInputStream(java.io.InputStream)
     */
    @Override
    public final ChecksumInputStream createInputStream(InputStream in) throws IOException {

        // Final, and a new checksum for each stream, so two streams never accumulate into the same
        // checksum state.
        return createInputStream(in, createChecksum());
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.ChecksumCodec#createInputStream(java.io.InputStream,
     * com.inet.base.io.checksum.Checksum)
     */
    @Override
    public ChecksumInputStream createInputStream(InputStream in, Checksum checksum) throws IOException {

        // The stream constructor is package-visible, which is why construction lives in this
        // same-package codec.
        return new ChecksumInputStream(in, checksum);
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.ChecksumCodec#createOutputStream(java.io.OutputStream)
     */
    @Override
    public final ChecksumOutputStream createOutputStream(OutputStream out) throws IOException {

        return createOutputStream(out, createChecksum());
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.ChecksumCodec#createOutputStream(java.io.OutputStream,
     * com.inet.base.io.checksum.Checksum)
     */
    @Override
    public ChecksumOutputStream createOutputStream(OutputStream out, Checksum checksum) throws IOException {

        // Same split as for input: the final one-argument form supplies a fresh checksum, and this
        // overload can be overridden.
        return new ChecksumOutputStream(out, checksum);
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.ChecksumCodec#getChecksumType()
     */
    @Override
    public abstract Class<? extends Checksum> getChecksumType();

    /*
     * (non-Javadoc)
     * @see com.inet.base.io.checksum.ChecksumCodec#getExtension()
     */
    @Override
    public abstract String getExtension();

    /*
     * (non-Javadoc)
     * @see com.inet.base.conf.Configurable#getConfiguration()
     */
    @Override
    public Configuration getConfiguration() {
        return conf;
    }

    /*
     * (non-Javadoc)
     * @see com.inet.base.conf.Configurable#setConfiguration(com.inet.base.conf.Configuration)
     */
    @Override
    public void setConfiguration(Configuration conf) {
        this.conf = conf;
    }
}
