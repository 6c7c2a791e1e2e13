package com.inet.base.fs;

/**
 * How {@link FileSystem#create(Path, com.inet.base.fs.permission.FileSystemPermission, java.util.EnumSet, int)}
 * treats a file that already exists.
 */
public enum CreateFlag {

    /** Creates a new file; an existing file is an error. */
    CREATE,

    /** Creates the file or truncates an existing one. */
    OVERWRITE,

    /** Creates the file or appends to an existing one. */
    APPEND
}
