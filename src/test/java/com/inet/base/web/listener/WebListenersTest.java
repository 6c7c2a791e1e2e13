package com.inet.base.web.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.inet.base.web.TestWebapp;

import java.beans.Introspector;
import java.io.File;

import org.junit.Test;

/**
 * The listeners and the once-per-request filter declared in the test web.xml, run by Tomcat.
 */
public class WebListenersTest {

    /** Each listener does its part while the app runs and at shutdown; the filter runs once per request. */
    @Test
    public void listenersAndOncePerRequestFilterRunInTheContainer() throws Exception {
        TestWebapp web = TestWebapp.start(ctx -> { });
        try {
            // WebAppRootListener: webapp.root holds the real path of the web app
            assertEquals(TestWebapp.root(), new File(System.getProperty("webapp.root")).getCanonicalFile());
            // HttpSessionMutexListener: a new session holds the mutex
            assertEquals("200 true", web.get("/probe/session"));
            // the filter is mapped for REQUEST and FORWARD, but runs once for a forwarded request
            assertEquals("200 1", web.get("/probe/forward"));
            TestWebapp.cachedBeanInfo = Introspector.getBeanInfo(TestWebapp.Bean.class);
        } finally {
            web.close();
        }
        assertNull(System.getProperty("webapp.root"));
        // IntrospectorCleanupListener flushed the cache before the listener declared before it was destroyed
        assertTrue(TestWebapp.flushedAtDestroy);
    }
}
