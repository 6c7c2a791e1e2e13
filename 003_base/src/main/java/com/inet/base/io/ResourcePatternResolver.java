/*
 * Extends the loader with a location pattern that can resolve to several resources at once.
 */
package com.inet.base.io;

import java.io.IOException;

public interface ResourcePatternResolver extends ResourceLoader {

    String CLASSPATH_ALL_URL_PREFIX = "classpath*:";

    Resource[] getResources( String locationPattern )
            throws IOException;

}
