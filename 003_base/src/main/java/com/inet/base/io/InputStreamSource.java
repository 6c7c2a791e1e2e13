package com.inet.base.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Simple interface for objects that are sources for an {@link InputStream}.
 * <p>
 * This is the base interface for {@link Resource}. Useful for any data source that can return an {@link InputStream} via a
 * {@link #getInputStream()} method.
 */
public interface InputStreamSource {

	/**
	 * Return an {@link InputStream} for the content of an underlying resource.
	 *
	 * @return the input stream
	 * @throws IOException
	 *             if the stream could not be opened
	 */
	InputStream getInputStream() throws IOException;

}
