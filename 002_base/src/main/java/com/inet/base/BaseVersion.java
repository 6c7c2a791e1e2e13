package com.inet.base;

/**
 * The Version of the base library.
 */
public final class BaseVersion {

    private BaseVersion() {
    }

    /**
     * Create a Version instance for the base library.
     *
     * @return the version
     * @see Version
     */
    public static Version getVersion() {
        // Reads the implementation version from the manifest of the jar that holds this class.
        return new Version( BaseVersion.class.getPackage() );
    }

    /**
     * @return the vendor
     */
    public static String getVendor() {
        return BaseVersion.class.getPackage().getImplementationVendor();
    }
}
