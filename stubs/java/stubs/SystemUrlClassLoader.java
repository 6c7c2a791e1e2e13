package stubs;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Stand-in for the system class loader of Java 8, which was a {@link URLClassLoader}. ClasspathUtils and
 * ClasspathService cast the system class loader to URLClassLoader; the tests start a child JVM with
 * {@code -Djava.system.class.loader=stubs.SystemUrlClassLoader} and
 * {@code --add-opens java.base/java.net=ALL-UNNAMED}. The tests compile this file; it is not part of the library.
 */
public class SystemUrlClassLoader extends URLClassLoader {

    public SystemUrlClassLoader( ClassLoader parent ) {
        super( new URL[0], parent );
    }
}
