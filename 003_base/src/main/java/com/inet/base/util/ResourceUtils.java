package com.inet.base.util;

import com.inet.base.io.ResourceLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Helpers to turn resource locations into URLs.
 */
public final class ResourceUtils {

    /**
     * Utility classes should not have a public or default constructor.
     */
    private ResourceUtils() {
    }

    /**
     * Resolves a location to a URL.
     * <ul>
     * <li>{@code classpath:name}: the URL the context class loader (else this class's loader) finds
     * for the name; a leading slash of the name is ignored.</li>
     * <li>Text that is a URL: that URL, whether or not it exists.</li>
     * <li>Anything else: the URL of the file, if the file exists.</li>
     * </ul>
     *
     * @param resourceLocation the location
     * @return the URL
     * @throws FileNotFoundException if a class path name or a file does not exist
     */
    public static URL getURL(String resourceLocation) throws FileNotFoundException {
        Assert.isNotNull(resourceLocation, "Resource location must not be null");
        if (resourceLocation.startsWith(ResourceLoader.CLASSPATH_URL_PREFIX)) {
            String path = resourceLocation.substring(ResourceLoader.CLASSPATH_URL_PREFIX.length());
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            if (classLoader == null) {
                classLoader = ResourceUtils.class.getClassLoader();
            }
            URL url = classLoader.getResource(path);
            if (url == null) {
                throw new FileNotFoundException("class path resource [" + path + "] cannot be resolved to URL because it does not exist");
            }
            return url;
        }
        try {
            return new URL(resourceLocation);
        } catch (MalformedURLException e) {
            File file = new File(resourceLocation);
            if (!file.exists()) {
                throw new FileNotFoundException("[" + resourceLocation + "] is neither a URL nor an existing file");
            }
            try {
                return file.toURI().toURL();
            } catch (MalformedURLException e2) {
                throw new FileNotFoundException("File [" + resourceLocation + "] cannot be resolved to URL");
            }
        }
    }

    /**
     * @param url the URL
     * @return true when the URL points into an archive: protocol {@code jar}, {@code zip},
     *         {@code wsjar} or {@code vfszip}
     */
    public static boolean isJarURL(URL url) {
        String protocol = url.getProtocol();
        return "jar".equals(protocol) || "zip".equals(protocol) || "wsjar".equals(protocol) || "vfszip".equals(protocol);
    }

    /**
     * Reduces the URL of an archive entry to the URL of the archive, e.g.
     * {@code jar:file:/x.jar!/e} to {@code file:/x.jar}. A URL without {@code !/} is returned as it
     * is.
     *
     * @param jarUrl the URL of an archive entry
     * @return the URL of the archive
     * @throws MalformedURLException if no URL results
     */
    public static URL extractJarFileURL(URL jarUrl) throws MalformedURLException {
        String urlFile = jarUrl.getFile();
        int separatorIndex = urlFile.indexOf("!/");
        if (separatorIndex == -1) {
            return jarUrl;
        }
        String jarFile = urlFile.substring(0, separatorIndex);
        try {
            return new URL(jarFile);
        } catch (MalformedURLException e) {
            // e.g. "jar:C:/x.jar!/e" on Windows, where the archive part is a plain path
            if (!jarFile.startsWith("/")) {
                jarFile = "/" + jarFile;
            }
            return new URL("file:" + jarFile);
        }
    }

    /**
     * @param resourceLocation the location
     * @return true for a {@code classpath:} location or text that is a URL; false for null
     */
    public static boolean isUrl(String resourceLocation) {
        if (resourceLocation == null) {
            return false;
        }
        if (resourceLocation.startsWith(ResourceLoader.CLASSPATH_URL_PREFIX)) {
            return true;
        }
        try {
            new URL(resourceLocation);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

}
