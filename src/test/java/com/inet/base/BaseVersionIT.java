package com.inet.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * J49 against the packaged jar (failsafe): its manifest carries the project's name, version and organization.
 */
public class BaseVersionIT {

    @Test
    public void versionFromTheJarManifest() {
        assertEquals(System.getProperty("expected.version"), BaseVersion.getVersion().toString());
        assertEquals(System.getProperty("expected.vendor"), BaseVersion.getVendor());
    }
}
