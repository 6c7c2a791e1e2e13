package com.inet.base.fs;

import com.inet.base.conf.Configuration;
import com.inet.base.conf.Configured;
import com.inet.base.fs.permission.FileSystemPermission;
import com.inet.base.util.FileUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A file system: the primitives are abstract, the convenience forms call them, so that a
 * subclass such as {@link ChecksumFileSystem} is used the same way through a {@code FileSystem}
 * reference.
 */
public abstract class FileSystem extends Configured {

    /**
     * Creates a file system with the given configuration.
     *
     * @param conf the configuration
     */
    protected FileSystem(Configuration conf) {
        super(conf);
    }

    /**
     * Returns the file system over the local disk.
     *
     * @param conf the configuration
     * @return a new local file system
     */
    public static FileSystem getLocal(Configuration conf) {
        return new LocalFileSystem(conf);
    }

    /**
     * Opens a file for reading.
     *
     * @param f the file
     * @param bufferSize the read buffer size
     * @return the stream
     * @throws IOException if the file cannot be opened, {@link FileNotFoundException} if it is missing
     */
    public abstract FileSystemDataInputStream open(Path f, int bufferSize) throws IOException;

    /**
     * Creates a file.
     *
     * @param f the file
     * @param permission the permission to set, or {@code null}
     * @param flags {@link CreateFlag#CREATE} for a new file only, {@link CreateFlag#OVERWRITE} to
     *        replace an existing file, {@link CreateFlag#APPEND} to append to it
     * @param bufferSize the write buffer size
     * @return the stream
     * @throws IOException if the file cannot be created
     */
    public abstract FileSystemDataOutputStream create(Path f, FileSystemPermission permission,
            EnumSet<CreateFlag> flags, int bufferSize) throws IOException;

    /**
     * Opens an existing file for appending.
     *
     * @param f the file
     * @param bufferSize the write buffer size
     * @return the stream
     * @throws IOException if the file cannot be opened
     */
    public abstract FileSystemDataOutputStream append(Path f, int bufferSize) throws IOException;

    /**
     * Renames a file or directory. An existing directory as target receives the source under its
     * own name.
     *
     * @param src the source
     * @param dst the target
     * @return {@code true} on success
     * @throws IOException on an I/O error
     */
    public abstract boolean rename(Path src, Path dst) throws IOException;

    /**
     * Deletes a file or directory.
     *
     * @param f the path
     * @param recursive whether a non-empty directory is deleted with its content
     * @return {@code false} if the path does not exist or could not be deleted
     * @throws IOException for a non-empty directory without {@code recursive}
     */
    public abstract boolean delete(Path f, boolean recursive) throws IOException;

    /**
     * Lists a directory; a file lists itself.
     *
     * @param f the path
     * @return the entries
     * @throws FileNotFoundException if the path does not exist
     * @throws IOException on an I/O error
     */
    public abstract FileStatus[] listStatus(Path f) throws FileNotFoundException, IOException;

    /**
     * Creates a directory with its missing parents.
     *
     * @param f the directory
     * @return {@code true} if the directory exists afterwards
     * @throws IOException on an I/O error
     */
    public abstract boolean mkdirs(Path f) throws IOException;

    /**
     * Returns the status of a path.
     *
     * @param f the path
     * @return the status
     * @throws FileNotFoundException if the path does not exist
     * @throws IOException on an I/O error
     */
    public abstract FileStatus getFileStatus(Path f) throws FileNotFoundException, IOException;

    /**
     * Sets the permission of a path.
     *
     * @param f the path
     * @param permission the permission
     * @throws IOException on an I/O error
     */
    public abstract void setPermission(Path f, FileSystemPermission permission) throws IOException;

    /**
     * Returns the absolute, scheme-qualified form of a path.
     *
     * @param path the path
     * @return the qualified path
     */
    public abstract Path makeQualified(Path path);

    /**
     * Opens a file with the buffer size {@code inet.io.file.buffer.size} (4096).
     *
     * @param f the file
     * @return the stream
     * @throws IOException if the file cannot be opened
     */
    public FileSystemDataInputStream open(Path f) throws IOException {
        return open(f, getBufferSize());
    }

    /**
     * Creates or overwrites a file.
     *
     * @param f the file
     * @return the stream
     * @throws IOException if the file cannot be created
     */
    public FileSystemDataOutputStream create(Path f) throws IOException {
        return create(f, true);
    }

    /**
     * Creates a file.
     *
     * @param f the file
     * @param overwrite whether an existing file is replaced; otherwise it is an error
     * @return the stream
     * @throws IOException if the file cannot be created
     */
    public FileSystemDataOutputStream create(Path f, boolean overwrite) throws IOException {
        return create(f, overwrite, getBufferSize());
    }

    /**
     * Creates a file.
     *
     * @param f the file
     * @param overwrite whether an existing file is replaced; otherwise it is an error
     * @param bufferSize the write buffer size
     * @return the stream
     * @throws IOException if the file cannot be created
     */
    public FileSystemDataOutputStream create(Path f, boolean overwrite, int bufferSize) throws IOException {
        return create(f, null, EnumSet.of(overwrite ? CreateFlag.OVERWRITE : CreateFlag.CREATE), bufferSize);
    }

    /**
     * @param f the path
     * @return {@code true} if the path exists
     * @throws IOException on an I/O error
     */
    public boolean exists(Path f) throws IOException {
        try {
            getFileStatus(f);
            return true;
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /**
     * @param f the path
     * @return {@code true} if the path is an existing directory
     * @throws IOException on an I/O error
     */
    public boolean isDirectory(Path f) throws IOException {
        try {
            return getFileStatus(f).isDirectory();
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /**
     * Lists a directory and keeps the entries the filter accepts.
     *
     * @param f the path
     * @param filter the filter
     * @return the accepted entries
     * @throws FileNotFoundException if the path does not exist
     * @throws IOException on an I/O error
     */
    public FileStatus[] listStatus(Path f, PathFilter filter) throws FileNotFoundException, IOException {
        List<FileStatus> result = new ArrayList<FileStatus>();
        for (FileStatus status : listStatus(f)) {
            if (filter.accept(status.getPath())) {
                result.add(status);
            }
        }
        return result.toArray(new FileStatus[result.size()]);
    }

    /**
     * Copies a local file or directory into this file system.
     *
     * @param src the local source
     * @param dst the target in this file system
     * @param delSrc whether the source is deleted afterwards
     * @return {@code true} on success
     * @throws IOException on an I/O error
     */
    public boolean copyFromLocalFile(Path src, Path dst, boolean delSrc) throws IOException {
        return FileUtils.copy(getLocal(getConfiguration()), src, this, dst, delSrc);
    }

    /**
     * Copies a file or directory of this file system to the local disk.
     *
     * @param src the source in this file system
     * @param dst the local target
     * @param delSrc whether the source is deleted afterwards
     * @return {@code true} on success
     * @throws IOException on an I/O error
     */
    public boolean copyToLocalFile(Path src, Path dst, boolean delSrc) throws IOException {
        return FileUtils.copy(this, src, getLocal(getConfiguration()), dst, delSrc);
    }

    private int getBufferSize() {
        return getConfiguration().getInt("inet.io.file.buffer.size", 4096);
    }
}
