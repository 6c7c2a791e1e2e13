package com.inet.base.fs;

import com.inet.base.fs.permission.FileSystemPermission;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.EnumSet;

/**
 * Passes every primitive on to a wrapped file system. Subclasses override what they change. The
 * convenience forms of {@link FileSystem} are not overridden, so they reach the subclass's
 * primitives.
 */
public class FilterFileSystem extends FileSystem {

    /** The wrapped file system. */
    protected FileSystem fs;

    /**
     * Wraps a file system and takes over its configuration.
     *
     * @param fs the wrapped file system
     */
    public FilterFileSystem(FileSystem fs) {
        super(fs.getConfiguration());
        this.fs = fs;
    }

    @Override
    public FileSystemDataInputStream open(Path f, int bufferSize) throws IOException {
        return fs.open(f, bufferSize);
    }

    @Override
    public FileSystemDataOutputStream create(Path f, FileSystemPermission permission,
            EnumSet<CreateFlag> flags, int bufferSize) throws IOException {
        return fs.create(f, permission, flags, bufferSize);
    }

    @Override
    public FileSystemDataOutputStream append(Path f, int bufferSize) throws IOException {
        return fs.append(f, bufferSize);
    }

    @Override
    public boolean rename(Path src, Path dst) throws IOException {
        return fs.rename(src, dst);
    }

    @Override
    public boolean delete(Path f, boolean recursive) throws IOException {
        return fs.delete(f, recursive);
    }

    @Override
    public FileStatus[] listStatus(Path f) throws FileNotFoundException, IOException {
        return fs.listStatus(f);
    }

    @Override
    public boolean mkdirs(Path f) throws IOException {
        return fs.mkdirs(f);
    }

    @Override
    public FileStatus getFileStatus(Path f) throws FileNotFoundException, IOException {
        return fs.getFileStatus(f);
    }

    @Override
    public boolean exists(Path f) throws IOException {
        return fs.exists(f);
    }

    @Override
    public boolean isDirectory(Path f) throws IOException {
        return fs.isDirectory(f);
    }

    @Override
    public void setPermission(Path f, FileSystemPermission permission) throws IOException {
        fs.setPermission(f, permission);
    }

    @Override
    public Path makeQualified(Path path) {
        return fs.makeQualified(path);
    }
}
