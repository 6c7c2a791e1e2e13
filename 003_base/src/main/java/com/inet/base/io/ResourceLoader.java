/*
 * Declares resolving a location string to a Resource, plus a class loader.
 */
package com.inet.base.io;

public interface ResourceLoader {

    String CLASSPATH_URL_PREFIX = "classpath:";

    Resource getResource(String location);

    ClassLoader getClassLoader();

}
