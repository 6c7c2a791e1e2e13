package com.inet.base.fs;

/**
 * Decides which paths a listing keeps.
 */
public interface PathFilter {

    /**
     * Tests whether the given path belongs to the listing.
     *
     * @param path the path to test
     * @return {@code true} to keep the path
     */
    boolean accept(Path path);
}
