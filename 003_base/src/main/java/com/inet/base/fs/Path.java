package com.inet.base.fs;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * The name of a file or directory in a {@link FileSystem}. Separators are always '/', repeated
 * separators and a trailing separator are dropped. A path may carry a scheme and an authority, as in
 * {@code file:/tmp/data.txt}. A Windows drive path such as {@code C:\tmp} becomes {@code /C:/tmp}.
 */
public class Path {

    private final String scheme;

    private final String authority;

    private final String path;

    /**
     * Creates a path from its string form.
     *
     * @param pathString a path such as {@code /tmp/a.txt}, {@code a/b} or {@code file:/tmp/a.txt}
     * @throws IllegalArgumentException if the string is null or empty
     */
    public Path(String pathString) {
        if (pathString == null || pathString.isEmpty()) {
            throw new IllegalArgumentException("The path string must not be empty.");
        }
        String rest = pathString;
        if (File.separatorChar == '\\') {
            rest = rest.replace('\\', '/');
        }
        String s = null;
        String a = null;
        int colon = rest.indexOf(':');
        int slash = rest.indexOf('/');
        // A colon before any slash starts a scheme, but a single letter is a drive.
        if (colon > 1 && (slash < 0 || colon < slash)) {
            s = rest.substring(0, colon);
            rest = rest.substring(colon + 1);
            if (rest.startsWith("//")) {
                int end = rest.indexOf('/', 2);
                a = rest.substring(2, end < 0 ? rest.length() : end);
                rest = end < 0 ? "/" : rest.substring(end);
            }
        }
        this.scheme = s;
        this.authority = (a == null || a.isEmpty()) ? null : a;
        this.path = normalize(rest);
    }

    /**
     * Resolves a child against a parent path.
     *
     * @param parent the parent, or {@code null} for the child alone
     * @param child the child; an absolute child stands for itself
     */
    public Path(Path parent, String child) {
        Path c = new Path(child);
        if (parent == null || c.scheme != null || c.isAbsolute()) {
            this.scheme = c.scheme;
            this.authority = c.authority;
            this.path = c.path;
        } else {
            this.scheme = parent.scheme;
            this.authority = parent.authority;
            this.path = normalize(parent.path + "/" + c.path);
        }
    }

    Path(String scheme, String authority, String path) {
        this.scheme = scheme;
        this.authority = authority;
        this.path = normalize(path);
    }

    private static String normalize(String p) {
        if (p.length() > 1 && p.charAt(1) == ':' && Character.isLetter(p.charAt(0))) {
            p = "/" + p;
        }
        StringBuilder sb = new StringBuilder(p.length());
        for (int i = 0; i < p.length(); i++) {
            char ch = p.charAt(i);
            if (ch != '/' || sb.length() == 0 || sb.charAt(sb.length() - 1) != '/') {
                sb.append(ch);
            }
        }
        if (sb.length() > 1 && sb.charAt(sb.length() - 1) == '/' && !isDriveRoot(sb.toString())) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    private static boolean isDriveRoot(String p) {
        return p.length() == 4 && p.charAt(0) == '/' && p.charAt(2) == ':' && p.charAt(3) == '/';
    }

    /**
     * @return {@code true} if the path starts at a root
     */
    boolean isAbsolute() {
        return path.startsWith("/");
    }

    /**
     * @return the scheme, for example {@code file}, or {@code null}
     */
    String getScheme() {
        return scheme;
    }

    /**
     * @return the path part without scheme and authority
     */
    String getPathPart() {
        return path;
    }

    /**
     * Returns the parent path.
     *
     * @return the parent, or {@code null} for a root or a single relative name
     */
    public Path getParent() {
        int last = path.lastIndexOf('/');
        if (path.equals("/") || isDriveRoot(path) || last < 0) {
            return null;
        }
        String parent = path.substring(0, last + 1);
        // "/C:/x" has the parent "/C:/", not "/C:".
        if (!parent.equals("/") && !isDriveRoot(parent)) {
            parent = parent.substring(0, parent.length() - 1);
        }
        return new Path(scheme, authority, parent);
    }

    /**
     * @return the last name of the path, or an empty string for a root
     */
    public String getName() {
        if (path.equals("/") || isDriveRoot(path)) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * @return the path as a URI; relative unless the path has a scheme
     */
    public URI toUri() {
        try {
            return new URI(scheme, authority, path, null, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Returns the absolute, scheme-qualified form of this path in the given file system.
     *
     * @param fs the file system the path belongs to
     * @return the qualified path
     */
    public Path makeQualified(FileSystem fs) {
        return fs.makeQualified(this);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Path)) {
            return false;
        }
        return toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (scheme != null) {
            sb.append(scheme).append(':');
        }
        if (authority != null) {
            sb.append("//").append(authority);
        }
        return sb.append(path).toString();
    }
}
