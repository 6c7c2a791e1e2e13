package com.inet.base;

import java.util.Objects;

import com.inet.base.service.CompareService;
import com.inet.base.util.StringUtils;

/**
 * An jar manifest like version.
 */
public final class Version implements Comparable<Version> {

    /**
     * If a value of a version part is {@value} that means the value is not set.
     */
    private static final int DEFAULT_VERSION_VALUE = -1;

    private final String     vendor;
    private final String     name;
    private final int        major;
    private final int        minor;
    private final int        buildNumber;
    private final String     description;

    /**
     * Create a new version instance with a given package object.<br>
     * This constructor validates and parse the version String and throw a IllegalArgumentException on version format
     * errors.
     *
     * @param pack the jar package
     */
    public Version( Package pack ) {
        String version = pack.getImplementationVersion();
        // Only the first hyphen splits the string: "10.2.31-beta-2" gives the number "10.2.31" and
        // the description "beta-2". The package must carry an implementation version.
        int i = version.indexOf( "-" );
        String versionNumber;
        if( i < 0 ) {
            versionNumber = version;
            this.description = null;
        } else {
            versionNumber = version.substring( 0, i );
            this.description = version.substring( i + 1 );
        }
        int[] vers = parseVersion( versionNumber );

        this.major = vers[0];
        this.minor = vers[1];
        this.buildNumber = vers[2];

        this.name = pack.getImplementationTitle();
        this.vendor = pack.getImplementationVendor();
    }

    /**
     * Create a Version instance based on an other version with an other version number.<br>
     * Name, vendor and description are taken from the given version.
     *
     * @param emu the emulated version
     * @param major the major version number
     * @param minor the minor version number
     * @param buildNumber the build number
     */
    public Version( Version emu, int major, int minor, int buildNumber ) {
        // Name, vendor and description are copied so the result stays comparable with emu.
        this.name = emu.name;
        this.vendor = emu.vendor;
        this.description = emu.description;
        this.major = major;
        this.minor = minor;
        this.buildNumber = buildNumber;
    }

    /**
     * @return the vendor
     */
    public String getVendor() {
        return this.vendor;
    }

    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return the major version
     */
    public int getMajor() {
        return this.major;
    }

    /**
     * @return the minor version. If <0 the the minor version is not defined.
     */
    public int getMinor() {
        return this.minor;
    }

    /**
     * @return the build number. If <0 the the build number is not defined.
     */
    public int getBuildNumber() {
        return this.buildNumber;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int result = Objects.hashCode( this.vendor );
        // By precedence each step is (31 * result + part) ^ 0x11. An unset minor or build number
        // adds nothing; the description is left out, as equals ignores it.
        result = 31 * result + Objects.hashCode( this.name ) ^ 0x11;
        result = 31 * result + this.major ^ 0x11;
        if( this.minor != -1 ) {
            result = 31 * result + this.minor ^ 0x11;
        }
        if( this.buildNumber != -1 ) {
            result = 31 * result + this.buildNumber ^ 0x11;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals( Object obj ) {
        if( obj == null || !(obj instanceof Version) ) {
            return false;
        }
        Version version = (Version)obj;
        // Name and vendor are checked first so that the IllegalStateException from compareTo never
        // escapes from equals.
        if( !CompareService.equals( this.name, version.name ) ) {
            return false;
        }
        if( !CompareService.equals( this.vendor, version.vendor ) ) {
            return false;
        }
        return compareTo( version ) == 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // This produces, for example, "name-10.2.31-beta". Unset parts and an empty description
        // are left out.
        StringBuilder sb = new StringBuilder();
        sb.append( this.name ).append( '-' ).append( this.major );
        if( this.minor != -1 ) {
            sb.append( '.' ).append( this.minor );
        }
        if( this.buildNumber != -1 ) {
            sb.append( '.' ).append( this.buildNumber );
        }
        if( StringUtils.hasLength( this.description ) ) {
            sb.append( '-' ).append( this.description );
        }
        return sb.toString();
    }

    /**
     * {@inheritDoc}
     *
     * @throws IllegalStateException if the are not the same vendor or the same name
     */
    @Override
    public int compareTo( Version ver ) {
        if( !CompareService.equals( ver.name, name ) ) {
            throw new IllegalStateException( "Two version were not identical to name or implementation vendor." );
        }
        if( !CompareService.equals( ver.vendor, vendor ) ) {
            throw new IllegalStateException( "Two version were not identical to name or implementation vendor." );
        }
        // An unset part is -1, so it sorts below zero: 5 compares less than 5.0, and 5.0 less than
        // 5.0.0.
        if( major - ver.major != 0 ) {
            return major - ver.major < 0 ? -1 : 1;
        }
        if( minor - ver.minor != 0 ) {
            return minor - ver.minor < 0 ? -1 : 1;
        }
        if( buildNumber - ver.buildNumber != 0 ) {
            return buildNumber - ver.buildNumber < 0 ? -1 : 1;
        }
        return 0;
    }

    /**
     * Check against a other exact version to this version.
     *
     * @param major the version to compare
     * @param minor the version to compare
     * @param buildNumber the version to compare
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than
     *         the specified object.
     * @throws IllegalStateException if the are not the same vendor or the same name
     * @see #compareTo(Version)
     */
    public int compareTo( int major, int minor, int buildNumber ) {
        // The temporary version shares this name and vendor, so the identity check in compareTo
        // always passes.
        return compareTo( new Version( this, major, minor, buildNumber ) );
    }

    /**
     * A missing minor or build part becomes -1, and parts after the third are ignored. A
     * non-numeric part throws NumberFormatException, an IllegalArgumentException. For example,
     * "3.1" gives [3, 1, -1].
     */
    private int[] parseVersion( String version ) {
        String[] parts = version.split( "\\." );
        int[] result = new int[3];
        result[0] = Integer.parseInt( parts[0] );
        result[1] = parts.length > 1 ? Integer.parseInt( parts[1] ) : DEFAULT_VERSION_VALUE;
        result[2] = parts.length > 2 ? Integer.parseInt( parts[2] ) : DEFAULT_VERSION_VALUE;
        return result;
    }
}
