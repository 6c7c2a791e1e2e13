package com.inet.base.fs;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * A {@link DataOutputStream} over a file stream.
 */
public class FileSystemDataOutputStream extends DataOutputStream {

    /**
     * Wraps a stream.
     *
     * @param out the file stream
     */
    public FileSystemDataOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * Wraps a stream.
     *
     * @param out the file stream
     * @param statistics unused, may be {@code null}
     */
    public FileSystemDataOutputStream(OutputStream out, Object statistics) {
        super(out);
    }
}
