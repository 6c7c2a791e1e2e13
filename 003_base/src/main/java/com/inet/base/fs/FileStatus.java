package com.inet.base.fs;

/**
 * The length, kind and path of a file system entry.
 */
public class FileStatus {

    private final long length;

    private final boolean directory;

    private final Path path;

    /**
     * Creates a status.
     *
     * @param length the length in bytes (0 for a directory)
     * @param directory {@code true} for a directory
     * @param path the path of the entry
     */
    public FileStatus(long length, boolean directory, Path path) {
        this.length = length;
        this.directory = directory;
        this.path = path;
    }

    /**
     * @return the path of the entry
     */
    public Path getPath() {
        return path;
    }

    /**
     * @return {@code true} for a directory
     */
    public boolean isDirectory() {
        return directory;
    }

    /**
     * @return the length in bytes
     */
    public long getLength() {
        return length;
    }
}
