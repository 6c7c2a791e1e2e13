package com.inet.base.io;

/**
 * Extended interface for a resource that is loaded from an enclosing 'context', e.g. from a Jar file or class path location.
 *
 */
public interface ContextResource extends Resource {

	/**
	 * Return the path within the enclosing 'context'.
	 * <p>
	 * This is typically path relative to e.g. a jar file or a class path location given as parameter
	 */
	String getPathWithinContext();

}
