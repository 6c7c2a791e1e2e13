/*
 * Declares a readable resource that reports whether it exists, is readable or open, where it is as
 * URL, URI or file, and when it changed, and can resolve sibling resources.
 */
package com.inet.base.io;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;

public interface Resource extends InputStreamSource {

    boolean exists();

    boolean isReadable();

    boolean isOpen();

    URL getUrl() throws IOException;

    URI getUri() throws IOException;

    File getFile() throws IOException;

    long lastModified() throws IOException;

    Resource createRelative(String name) throws IOException;

    String getFilename();

    String getDescription();

}
