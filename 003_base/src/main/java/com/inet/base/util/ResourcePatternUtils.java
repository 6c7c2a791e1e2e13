package com.inet.base.util;

import com.inet.base.io.ResourceLoader;
import com.inet.base.io.ResourcePatternResolver;
import com.inet.base.io.support.PathMatchingResourcePatternResolver;

/**
 * ResourcePatternUtils is a utility class for testing resource pattern.
 */
public class ResourcePatternUtils {


    /**
     * Utility classes should not have a public or default constructor.
     */
    private ResourcePatternUtils() {
    }

    /**
     * Return whether the given resource location is a URL: either a special "classpath*:" pseudo URL or a standard URL.
     *
     * @param resourceLocation a location to resource
     * @return Return whether the given resource location is a URL: either a special "classpath*:" pseudo URL or a standard URL.
     * @see ResourceUtils#isUrl(String)
     * @see ResourceLoader#getResource(String)
     */
    public static boolean isUrl(String resourceLocation) {
        // The classpath*: prefix counts as a URL even when ResourceUtils.isUrl would reject it;
        // null always gives false.
        return (resourceLocation != null && (resourceLocation.startsWith("classpath*:") || ResourceUtils.isUrl(resourceLocation)));
    }


    /**
     * Return a default {@link ResourcePatternResolver} for the given ResourceLoader. This might be the ResourceLoader itself, if it implements the
     * {@code ResourcePatternResolver} extension to the {@link ResourceLoader} interface, or a default implementation.
     *
     * @param resourceLoader the ResourceLoader to operate on
     * @return the ResourcePatternResolver
     * @see ResourceLoader
     * @see ResourcePatternResolver
     * @see PathMatchingResourcePatternResolver
     */
    public static ResourcePatternResolver getResourcePatternResolver(ResourceLoader resourceLoader) {
        Assert.isNotNull(resourceLoader, "ResourceLoader must not be null");
        // A loader that already resolves patterns is returned as it is, so no wrapper is stacked
        // on it. Otherwise a new resolver wrapping the loader is created on every call.
        if (resourceLoader instanceof ResourcePatternResolver) {
            return (ResourcePatternResolver) resourceLoader;
        } else {
            return new PathMatchingResourcePatternResolver(resourceLoader);
        }
    }
}
