package com.inet.base.io.support;

import com.inet.base.io.Resource;
import com.inet.base.io.ResourceLoader;
import com.inet.base.io.ResourcePatternResolver;
import com.inet.base.util.AntPathMatcher;
import com.inet.base.util.Assert;
import com.inet.base.util.PathMatcher;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Resolves a location to the resources that exist there.
 * <ul>
 * <li>{@code classpath*:name} gives one resource for each class path entry that holds the name.</li>
 * <li>A location without a pattern gives the resource of the {@link ResourceLoader}, or none when it
 * does not exist.</li>
 * <li>A location whose path holds an Ant-style pattern ({@code *}, {@code ?}, {@code **}, see
 * {@link AntPathMatcher}) gives every matching resource, searched in class path folders and jars,
 * or in the file system for a file location.</li>
 * </ul>
 * Resources found by a search are {@link UrlResource}s.
 */
public class PathMatchingResourcePatternResolver implements ResourcePatternResolver {

    /** Single locations are loaded through this loader. */
    private final ResourceLoader resourceLoader;

    /** Tells patterns from plain locations, and matches the paths found. */
    private final AntPathMatcher pathMatcher = new AntPathMatcher();

    /**
     * @param resourceLoader the loader for single locations and the class loader
     */
    public PathMatchingResourcePatternResolver(ResourceLoader resourceLoader) {
        Assert.isNotNull(resourceLoader, "ResourceLoader must not be null");
        this.resourceLoader = resourceLoader;
    }

    /**
     * @param locationPattern a location, possibly with a pattern
     * @return the existing resources, possibly none
     * @throws IOException if a search fails
     */
    @Override
    public Resource[] getResources(String locationPattern) throws IOException {
        Assert.isNotNull(locationPattern, "Location pattern must not be null");
        PathMatcher matcher = this.pathMatcher;
        if (locationPattern.startsWith(CLASSPATH_ALL_URL_PREFIX)) {
            String path = locationPattern.substring(CLASSPATH_ALL_URL_PREFIX.length());
            if (matcher.isPattern(path)) {
                return findPathMatchingResources(locationPattern);
            }
            return findAllClassPathResources(path);
        }
        // Only the part after the prefix counts, so "file:" or "C:" is no pattern.
        if (matcher.isPattern(locationPattern.substring(locationPattern.indexOf(':') + 1))) {
            return findPathMatchingResources(locationPattern);
        }
        Resource resource = getResource(locationPattern);
        return (resource.exists() ? new Resource[] { resource } : new Resource[0]);
    }

    /**
     * @param path a class path name without pattern
     * @return one resource per class path entry holding the name
     */
    private Resource[] findAllClassPathResources(String path) throws IOException {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        List<Resource> result = new ArrayList<>();
        Enumeration<URL> urls = getClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
            result.add(new UrlResource(urls.nextElement()));
        }
        return result.toArray(new Resource[result.size()]);
    }

    /**
     * The search itself is spring-core's, run with this resolver's matcher. Its loader reads a
     * location without prefix as a file path, as {@link DefaultResourceLoader} does.
     *
     * @param locationPattern a location with a pattern
     * @return the matching resources
     */
    private Resource[] findPathMatchingResources(String locationPattern) throws IOException {
        org.springframework.core.io.DefaultResourceLoader loader = new FileResourceLoader(getClassLoader());
        org.springframework.core.io.support.PathMatchingResourcePatternResolver resolver =
                new org.springframework.core.io.support.PathMatchingResourcePatternResolver(loader);
        resolver.setPathMatcher(this.pathMatcher);
        org.springframework.core.io.Resource[] hits = resolver.getResources(locationPattern);
        Resource[] result = new Resource[hits.length];
        for (int i = 0; i < hits.length; i++) {
            result[i] = new UrlResource(hits[i].getURL());
        }
        return result;
    }

    /**
     * @param location a single location
     * @return the resource of the loader, which need not exist
     */
    @Override
    public Resource getResource(String location) {
        return this.resourceLoader.getResource(location);
    }

    /**
     * @return the class loader of the loader
     */
    @Override
    public ClassLoader getClassLoader() {
        return this.resourceLoader.getClassLoader();
    }

    /**
     * spring-core's loader, reading a location without prefix as a file path, absolute or relative
     * to the working directory.
     */
    private static class FileResourceLoader extends org.springframework.core.io.DefaultResourceLoader {

        FileResourceLoader(ClassLoader classLoader) {
            super(classLoader);
        }

        @Override
        protected org.springframework.core.io.Resource getResourceByPath(String path) {
            return new org.springframework.core.io.FileSystemResource(path);
        }
    }

}
