package com.inet.base.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Base class for {@link Resource} implementations.
 * <p>
 * Subclasses implement {@link #exists()}, {@link #isOpen()}, {@link #getDescription()},
 * {@link #getInputStream()}, and {@code equals}/{@code hashCode} by location. The accessors that
 * need a URL or a file throw {@link FileNotFoundException} here and are overridden where the
 * resource has one.
 */
public abstract class AbstractResource implements Resource {

    /**
     * A resource that exists counts as readable.
     *
     * @return the result of {@link #exists()}
     */
    @Override
    public boolean isReadable() {
        return exists();
    }

    /**
     * @return never
     * @throws IOException always a {@link FileNotFoundException}, as the resource has no URL
     */
    @Override
    public URL getUrl() throws IOException {
        throw new FileNotFoundException(getDescription() + " cannot be resolved to URL");
    }

    /**
     * @return the URI of {@link #getUrl()}
     * @throws IOException if there is no URL or it is no valid URI
     */
    @Override
    public URI getUri() throws IOException {
        URL url = getUrl();
        try {
            return url.toURI();
        } catch (URISyntaxException e) {
            throw new IOException("Invalid URI [" + url + "]", e);
        }
    }

    /**
     * @return never
     * @throws IOException always a {@link FileNotFoundException}, as the resource is no file
     */
    @Override
    public File getFile() throws IOException {
        throw new FileNotFoundException(getDescription() + " cannot be resolved to absolute file path");
    }

    /**
     * @return the modification time of {@link #getFile()}
     * @throws IOException if the resource is no file
     */
    @Override
    public long lastModified() throws IOException {
        return getFile().lastModified();
    }

    /**
     * @param relativePath the path relative to this resource
     * @return never
     * @throws IOException always a {@link FileNotFoundException}
     */
    @Override
    public Resource createRelative(String relativePath) throws IOException {
        throw new FileNotFoundException("Cannot create a relative resource for " + getDescription());
    }

    /**
     * @return null, as the resource has no file name
     */
    @Override
    public String getFilename() {
        return null;
    }

    /**
     * @return the description
     */
    @Override
    public String toString() {
        return getDescription();
    }

}
