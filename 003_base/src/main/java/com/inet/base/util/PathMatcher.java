package com.inet.base.util;

/**
 * Path matcher to apply patterns to a given path instance.
 * <p>
 * The following example shows the supported pattern handling by this mather implementation: <br>
 * <table border="1" cellspacing="0" cellpadding="3" summary="Path pattern mapping examples">
 * <tr>
 * <th>Pattern</th>
 * <th>Description</th>
 * </tr>
 * <tr>
 * <td><code>/demo/server.html</code></td>
 * <td>Match exactly</td>
 * </tr>
 * <tr>
 * <td><code>/demo/*.html</code></td>
 * <td>Matches all .html files in the <code>/demo</code> path</td>
 * </tr>
 * <tr>
 * <td><code>/demo/**&#47;test.html</code></td>
 * <td>Matches all <code>test.html</code> files in the <code>/demo</code> path or any of its sub
 * directories</td>
 * </tr>
 * <tr>
 * <td><code>/demo/*sample.jsp</code></td>
 * <td>Matches all files in the <code>/demo</code> path which have a
 * <code>sample.jsp</code> end</td>
 * </tr>
 * </table>
 *
 *
 */
public interface PathMatcher {

	/**
	 * Check if the given path is a pattern or a normal file.
	 *
	 * @param path
	 *            path to be checked
	 * @return true if the given path represents a pattern
	 */
	boolean isPattern(String path);

	/**
	 * Check whether the given path matches the the given pattern or not.
	 *
	 * @param pattern
	 *            pattern to be checked
	 * @param path
	 *            given path which determines to be matched by the pattern
	 * @return true if the pattern matches the given path, false otherwise
	 */
	boolean match(String pattern, String path);

	/**
	 * Match the given <code>pattern</code> against the given <code>path</code> to verify whether
	 * the pattern is a valid starting part of the path.
	 *
	 * @param pattern
	 *            pattern to be checked
	 * @param path
	 *            given path which determines to be matched by the pattern
	 * @return true if the pattern matches the start of the given path, false otherwise
	 */
	boolean matchStart(String pattern, String path);

	/**
	 * Given a pattern and a full path, determine the pattern-mapped part.
	 *
	 * @param pattern
	 *            the path pattern
	 * @param path
	 *            the full path to introspect
	 * @return the pattern mapped part
	 */
	String extractPathWithinPattern(String pattern, String path);
}
