package com.inet.base.io.support;

import com.inet.base.io.AbstractResource;
import com.inet.base.io.Resource;
import com.inet.base.util.Assert;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import org.springframework.util.StringUtils;

/**
 * A resource backed by a file of the local file system.
 * <p>
 * Resources compare by their normalized path: back slashes become slashes, and {@code .} and
 * {@code ..} segments are resolved.
 */
public class FileSystemResource extends AbstractResource {

    /** The file. */
    private final File file;

    /** The normalized path. */
    private final String path;

    /**
     * @param path the file path, absolute or relative to the working directory
     */
    public FileSystemResource(String path) {
        Assert.isNotNull(path, "The path must not be null.");
        this.file = new File(path);
        this.path = StringUtils.cleanPath(path);
    }

    /**
     * @return true when the file exists
     */
    @Override
    public boolean exists() {
        return this.file.exists();
    }

    /**
     * @return true for a readable file that is no directory
     */
    @Override
    public boolean isReadable() {
        return this.file.canRead() && !this.file.isDirectory();
    }

    /**
     * @return false, each stream is opened anew
     */
    @Override
    public boolean isOpen() {
        return false;
    }

    /**
     * @return a new stream on the file
     * @throws java.io.FileNotFoundException if the file does not exist or cannot be read
     */
    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(this.file);
    }

    @Override
    public URL getUrl() throws IOException {
        return this.file.toURI().toURL();
    }

    @Override
    public URI getUri() throws IOException {
        return this.file.toURI();
    }

    @Override
    public File getFile() {
        return this.file;
    }

    /**
     * @param relativePath a path relative to the folder of this resource
     * @return the resource at that path
     */
    @Override
    public Resource createRelative(String relativePath) {
        return new FileSystemResource(StringUtils.applyRelativePath(this.path, relativePath));
    }

    @Override
    public String getFilename() {
        return this.file.getName();
    }

    @Override
    public String getDescription() {
        return "file [" + this.file.getAbsolutePath() + "]";
    }

    /**
     * Two file system resources are equal when their normalized paths are.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof FileSystemResource) {
            return this.path.equals(((FileSystemResource) obj).path);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }

}
