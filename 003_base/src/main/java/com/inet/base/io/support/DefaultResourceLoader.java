package com.inet.base.io.support;

import com.inet.base.io.Resource;
import com.inet.base.io.ResourceLoader;
import com.inet.base.util.Assert;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loads single resources by location.
 * <p>
 * A {@code classpath:} location gives a {@link ClasspathResource}, text that is a URL gives a
 * {@link UrlResource}, and anything else a {@link FileSystemResource}. Nothing is checked for
 * existence here.
 */
public class DefaultResourceLoader implements ResourceLoader {

    /**
     * @param location the location
     * @return the resource at the location, which need not exist
     */
    @Override
    public Resource getResource(String location) {
        Assert.isNotNull(location, "The location must not be null.");
        if (location.startsWith(CLASSPATH_URL_PREFIX)) {
            return new ClasspathResource(location, getClassLoader());
        }
        try {
            return new UrlResource(new URL(location));
        } catch (MalformedURLException e) {
            return new FileSystemResource(location);
        }
    }

    /**
     * Looked up at each call, so the loader serves the thread that uses it.
     *
     * @return the thread's context class loader, or this class's loader when there is none
     */
    @Override
    public ClassLoader getClassLoader() {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        return (classLoader != null ? classLoader : DefaultResourceLoader.class.getClassLoader());
    }

}
