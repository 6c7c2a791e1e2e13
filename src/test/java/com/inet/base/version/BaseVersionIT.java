package com.inet.base.version;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.inet.base.BaseVersion;

/**
 * Version of the packaged jar (failsafe): its manifest carries the project's name, version and organization. Not in
 * package com.inet.base: a test class there, loaded first from test-classes, would define that package without the
 * jar's manifest entries.
 */
public class BaseVersionIT {

    @Test
    public void versionFromTheJarManifest() {
        assertEquals(System.getProperty("expected.version"), BaseVersion.getVersion().toString());
        assertEquals(System.getProperty("expected.vendor"), BaseVersion.getVendor());
    }
}
