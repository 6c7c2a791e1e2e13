package com.inet.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Version parses a package's implementation entries and compares; BaseVersionIT reads the packaged jar.
 */
public class VersionTest {

    @Test
    public void parseAndCompare() {
        Version v = new Version(pack("base", "10.2.31-beta-2"));
        assertEquals("base-10.2.31-beta-2", v.toString());
        assertEquals("beta-2", v.getDescription());
        assertEquals("inet", v.getVendor());
        Version shortOne = new Version(pack("base", "3.1"));
        assertEquals(-1, shortOne.getBuildNumber());
        assertTrue(shortOne.compareTo(3, 1, 0) < 0 && v.compareTo(10, 2, 30) > 0 && v.compareTo(10, 2, 31) == 0);
        assertEquals(new Version(v, 3, 1, -1), shortOne);
        try {
            v.compareTo(new Version(pack("other", "10.2.31")));
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void equalVersionsHashAlike() {
        Version beta = new Version(pack("base", "1.2.3-beta"));
        Version rc = new Version(pack("base", "1.2.3-rc"));
        assertEquals(beta, rc);
        assertEquals(beta.hashCode(), rc.hashCode());
        // no title and no vendor: equals copes, so must hashCode
        assertEquals(new Version(pack(null, "1")).hashCode(), new Version(pack(null, "1")).hashCode());
    }

    /** A package with the given Implementation-Title and -Version, vendor "inet" when titled. */
    private static Package pack(final String title, final String version) {
        return new ClassLoader() {
            final Package p = definePackage("v", null, null, null, title, version, title == null ? null : "inet", null);
        }.p;
    }
}
