package com.inet.base.io.support;

import com.inet.base.io.AbstractResource;
import com.inet.base.util.Assert;

import java.io.IOException;
import java.io.InputStream;

/**
 * The Class InputStreamResource.
 */
public class InputStreamResource extends AbstractResource {

    /** The instream. */
    private final InputStream instream;

    /** The description. */
    private final String description;

    /** The read. */
    private boolean read = false;

    /**
     * Instantiates a new input stream resource.
     *
     * @param inputStream
     *            the input stream
     */
    public InputStreamResource(InputStream inputStream) {
        this(inputStream, "resource loaded through InputStream.");
    }

    /**
     * Instantiates a new input stream resource.
     *
     * @param instream
     *            the instream
     * @param description
     *            the description
     */
    public InputStreamResource(InputStream instream, String description) {
        Assert.isNotNull(instream, "The given input stream must not be null.");
        // The stream is held as given. Nothing in this class opens, resets or closes it, so
        // closing stays with the caller.
        this.instream = instream;
        // A null description is stored as the empty string, so getDescription never returns null.
        this.description = (description == null ? "" : description);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.inet.base.io.Resource#isOpen()
     */
    @Override
    public boolean isOpen() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.inet.base.io.Resource#exists()
     */
    @Override
    public boolean exists() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.inet.base.io.Resource#getDescription()
     */
    @Override
    public String getDescription() {
        return this.description;
    }

    /**
     * Returns the input stream of this resource. The stream can be retrieved
     * only once; further calls throw an {@link IllegalStateException}.
     *
     * @return The input stream of this resource.
     * @throws IOException
     *             declared by the resource contract.
     * @see com.inet.base.io.Resource#getInputStream()
     */
    @Override
    public InputStream getInputStream() throws IOException {
        // The stream is handed out only once, because a consumed stream cannot be rewound. A
        // second call throws IllegalStateException.
        if (read) {
            throw new IllegalStateException("InputStream already bean read.");
        } else {
            // The flag is set before returning, so later calls fail even if the caller never reads
            // from the stream.
            read = true;
            return instream;
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof InputStreamResource) {
            // Equality delegates to the wrapped stream, which for plain InputStreams means
            // identity. The description and the read flag are ignored.
            return ((InputStreamResource) obj).instream.equals(this.instream);
        } else {
            return false;
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Matches equals: only the wrapped stream counts.
        return this.instream.hashCode();
    }

}
