package com.inet.base.io.support;

import com.inet.base.io.AbstractResource;
import com.inet.base.io.Resource;
import com.inet.base.util.Assert;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import org.springframework.util.ResourceUtils;

/**
 * A resource behind a URL: a file, a jar entry, an HTTP location and so on.
 * <p>
 * Resources compare by the external form of their URL. {@link URL#equals(Object)} is not used, as
 * it resolves host names.
 */
public class UrlResource extends AbstractResource {

    /** The URL. */
    private final URL url;

    /**
     * @param url the URL
     */
    public UrlResource(URL url) {
        Assert.isNotNull(url, "The URL must not be null.");
        this.url = url;
    }

    /**
     * @param uri the URI
     * @throws MalformedURLException if the URI cannot be turned into a URL
     */
    public UrlResource(URI uri) throws MalformedURLException {
        this(uri.toURL());
    }

    /**
     * A {@code file:} URL exists when its file does. Any other exists when its stream opens.
     *
     * @return true when the resource is there
     */
    @Override
    public boolean exists() {
        try {
            if (ResourceUtils.isFileURL(this.url)) {
                return getFile().exists();
            }
            InputStream in = this.url.openStream();
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * @return false, each stream is opened anew
     */
    @Override
    public boolean isOpen() {
        return false;
    }

    /**
     * @return the stream of {@link URL#openStream()}
     * @throws IOException if it cannot be opened
     */
    @Override
    public InputStream getInputStream() throws IOException {
        return this.url.openStream();
    }

    @Override
    public URL getUrl() {
        return this.url;
    }

    /**
     * @return the file of a {@code file:} URL
     * @throws java.io.FileNotFoundException for any other URL
     */
    @Override
    public File getFile() throws IOException {
        if (!ResourceUtils.isFileURL(this.url)) {
            return super.getFile();
        }
        return ResourceUtils.getFile(this.url, getDescription());
    }

    /**
     * @param relativePath a path relative to this URL; a leading slash is ignored
     * @return the resource at that path
     * @throws MalformedURLException if no URL results
     */
    @Override
    public Resource createRelative(String relativePath) throws MalformedURLException {
        if (relativePath.startsWith("/")) {
            relativePath = relativePath.substring(1);
        }
        return new UrlResource(new URL(this.url, relativePath));
    }

    /**
     * @return the last segment of the URL path
     */
    @Override
    public String getFilename() {
        String path = this.url.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public String getDescription() {
        return "URL [" + this.url + "]";
    }

    /**
     * Two URL resources are equal when the external forms of their URLs are.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof UrlResource) {
            return this.url.toExternalForm().equals(((UrlResource) obj).url.toExternalForm());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.url.toExternalForm().hashCode();
    }

}
