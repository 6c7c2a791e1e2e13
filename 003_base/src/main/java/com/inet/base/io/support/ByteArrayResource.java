package com.inet.base.io.support;

import com.inet.base.io.AbstractResource;
import com.inet.base.util.Assert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The Class ByteArrayResource.
 */
public class ByteArrayResource extends AbstractResource {

    /** The bytes. */
    private final byte[] bytes;

    /** The description. */
    private final String description;

    /**
     * Instantiates a new byte array resource.
     *
     * @param bytes the bytes
     */
    public ByteArrayResource(byte[] bytes) {
        this(bytes, "resource loaded from byte array");
    }

    /**
     * Instantiates a new byte array resource.
     *
     * @param bytes the bytes
     * @param description the description
     */
    public ByteArrayResource(byte[] bytes, String description) {
        Assert.isNotNull(bytes, "The given bytes array must not be null.");
        // The array is held as given, not copied. Later changes made by the caller show through
        // getByteArray, getInputStream, hashCode and equals.
        this.bytes = bytes;
        // A null description is stored as the empty string, so getDescription never returns null.
        this.description = (description == null ? "" : description);
    }

    /**
     * Gets the byte array.
     *
     * @return the byte array
     */
    public final byte[] getByteArray() {
        // Returns the held array itself, so writing into it changes this resource.
        return this.bytes;
    }

    /* (non-Javadoc)
     * @see com.inet.base.io.Resource#getDescription()
     */
    @Override
    public String getDescription() {
        return this.description;
    }

    /* (non-Javadoc)
     * @see com.inet.base.io.Resource#getInputStream()
     */
    @Override
    public InputStream getInputStream() throws IOException {
        // Each call builds a new stream over the same array, so the content can be read any number
        // of times.
        return new ByteArrayInputStream(this.bytes);
    }

    /* (non-Javadoc)
     * @see com.inet.base.io.Resource#exists()
     */
    @Override
    public boolean exists() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.inet.base.io.Resource#isOpen()
     */
    @Override
    public boolean isOpen() {
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hash and equality depend only on the array content and ignore the description. Two
        // resources with equal bytes but different descriptions are equal.
        return Arrays.hashCode(this.bytes);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof ByteArrayResource) {
            return Arrays.equals(((ByteArrayResource) obj).bytes, this.bytes);
        } else {
            return false;
        }

    }
}
