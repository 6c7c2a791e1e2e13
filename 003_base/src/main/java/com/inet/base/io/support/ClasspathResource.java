package com.inet.base.io.support;

import com.inet.base.io.AbstractResource;
import com.inet.base.io.ResourceLoader;
import com.inet.base.util.Assert;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A resource on the class path, looked up through a class loader.
 * <p>
 * The path may carry the {@code classpath:} prefix and a leading slash; both are stripped.
 */
public class ClasspathResource extends AbstractResource {

    /** The path within the class path, without prefix and leading slash. */
    private final String path;

    /** The loader the path is resolved with. */
    private final ClassLoader classLoader;

    /**
     * Creates a resource resolved with the thread's context class loader, or with this class's
     * loader when there is none.
     *
     * @param path the class path location, e.g. {@code classpath:/com/inet/x.txt}
     */
    public ClasspathResource(String path) {
        this(path, null);
    }

    /**
     * Creates a resource resolved with the given class loader.
     *
     * @param path the class path location, e.g. {@code classpath:/com/inet/x.txt}
     * @param classLoader the loader, or null for the context class loader or this class's loader
     */
    public ClasspathResource(String path, ClassLoader classLoader) {
        Assert.isNotNull(path, "The path must not be null.");
        if (path.startsWith(ResourceLoader.CLASSPATH_URL_PREFIX)) {
            path = path.substring(ResourceLoader.CLASSPATH_URL_PREFIX.length());
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        this.path = path;
        if (classLoader == null) {
            classLoader = Thread.currentThread().getContextClassLoader();
        }
        this.classLoader = (classLoader != null ? classLoader : ClasspathResource.class.getClassLoader());
    }

    /**
     * @return true when the class loader finds the path
     */
    @Override
    public boolean exists() {
        return this.classLoader.getResource(this.path) != null;
    }

    /**
     * @return false, each stream is opened anew
     */
    @Override
    public boolean isOpen() {
        return false;
    }

    /**
     * @return a new stream on the resource
     * @throws FileNotFoundException if the class loader does not find the path
     */
    @Override
    public InputStream getInputStream() throws IOException {
        InputStream in = this.classLoader.getResourceAsStream(this.path);
        if (in == null) {
            throw new FileNotFoundException(getDescription() + " cannot be opened because it does not exist");
        }
        return in;
    }

    /**
     * @return the URL the class loader finds
     * @throws FileNotFoundException if the class loader does not find the path
     */
    @Override
    public URL getUrl() throws IOException {
        URL url = this.classLoader.getResource(this.path);
        if (url == null) {
            throw new FileNotFoundException(getDescription() + " cannot be resolved to URL because it does not exist");
        }
        return url;
    }

    /**
     * @return the file when the resource lies in a directory of the class path
     * @throws FileNotFoundException if it does not exist or lies in a jar
     */
    @Override
    public File getFile() throws IOException {
        URL url = getUrl();
        if (!"file".equals(url.getProtocol())) {
            return super.getFile();
        }
        return new File(getUri());
    }

    /**
     * @return the last segment of the path
     */
    @Override
    public String getFilename() {
        return this.path.substring(this.path.lastIndexOf('/') + 1);
    }

    /**
     * @return the description naming the path
     */
    @Override
    public String getDescription() {
        return "class path resource [" + this.path + "]";
    }

    /**
     * Two class path resources are equal when their paths are.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof ClasspathResource) {
            return this.path.equals(((ClasspathResource) obj).path);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }

}
