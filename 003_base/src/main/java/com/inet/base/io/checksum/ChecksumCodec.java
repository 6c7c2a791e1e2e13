/*
 * Contract for a checksum codec: it reports the Checksum class and file extension it handles, and
 * it builds checksum-computing streams and file systems, either around a checksum the caller
 * supplies or around a newly created one.
 */
package com.inet.base.io.checksum;

import com.inet.base.fs.ChecksumFileSystem;
import com.inet.base.fs.FileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Checksum codecs.
 */
public interface ChecksumCodec {

    ChecksumFileSystem createChecksumFileSystem(FileSystem fs) throws IOException;

    ChecksumFileSystem createChecksumFileSystem(FileSystem fs, Checksum checksum) throws IOException;

    ChecksumInputStream createInputStream(InputStream in) throws IOException;

    ChecksumInputStream createInputStream(InputStream in, Checksum checksum) throws IOException;

    Class<? extends Checksum> getChecksumType();

    Checksum createChecksum();

    ChecksumOutputStream createOutputStream(OutputStream out) throws IOException;

    ChecksumOutputStream createOutputStream(OutputStream out, Checksum checksum) throws IOException;

    /**
     * ChecksumCodecFactory matches reversed file names against this value as a suffix, so it
     * should include the leading dot.
     */
    String getExtension();
}
