package com.inet.base.fs.permission;

import com.inet.base.util.StringUtils;

/**
 * Permission class. This class stored the permission for a FileSystemNode.
 * The permission is stored as a byte parameter.<br>
 * Structure:
 * <pre>
 * Bit   7      6      5      4      3      2      1      0
 *     +-------------------------------------------------------+
 *     |   X  |  dir  |     user action      |    other action  |
 *     +-------------------------------------------------------+
 *
 * Dir: 1-Yes, 0-No
 * </pre>
 */
public class FileSystemPermission {

    private FileSystemAction userAction = null;

    private FileSystemAction otherAction = null;

    private boolean directory = false;

    /**
     * values() returns a new array on every call, so it is cached once for the lookups in
     * fromByte.
     */
    private static final FileSystemAction[] FS_VALUES = FileSystemAction.values();

    public FileSystemPermission(FileSystemAction user, FileSystemAction other, boolean dir) {
        set(user, other, dir);
    }

    public FileSystemPermission(FileSystemAction user, FileSystemAction other) {
        set(user, other, false);
    }

    public FileSystemPermission(FileSystemPermission other) {
        set(other.userAction, other.otherAction, other.directory);
    }

    public FileSystemPermission(byte perm) {
        fromByte(perm);
    }

    /**
     * There is no null check; a null action makes toByte, hashCode and toString throw
     * NullPointerException.
     */
    private void set(FileSystemAction user, FileSystemAction other, boolean dir) {
        this.userAction = user;
        this.otherAction = other;
        this.directory = dir;
    }

    public FileSystemAction getUserAction() {
        return userAction;
    }

    public FileSystemAction getOtherAction() {
        return otherAction;
    }

    public boolean isDirectory() {
        return directory;
    }

    /**
     * Bits 3-5 and 0-2 are used as ordinals into FS_VALUES, so a field value at or above the
     * number of constants throws ArrayIndexOutOfBoundsException. Bit 7 is ignored.
     */
    public void fromByte(byte perm) {
        set(FS_VALUES[(perm >>> 3) & 7], FS_VALUES[perm & 7], ((perm >>> 6) & 1) == 1);
    }

    /**
     * This is the inverse of fromByte, and bit 7 is always 0. Ordinals must fit in 3 bits, or they
     * spill into the neighbouring field.
     */
    public byte toByte() {
        int perm = ((directory) ? 1 << 6 : 0);
        perm = perm | (userAction.ordinal()) << 3;
        perm = perm | (otherAction.ordinal());
        return (byte)perm;
    }

    public boolean equals( Object o ) {
        if( o == this ) {
            return true;
        }
        if( !( o instanceof FileSystemPermission ) ) {
            return false;
        }
        FileSystemPermission that = (FileSystemPermission)o;
        return (this.userAction == that.userAction) && (this.otherAction == that.otherAction)
                && (this.directory == that.directory);
    }

    /**
     * This agrees with equals because the byte is built from the same three fields.
     */
    public int hashCode() {
        return toByte();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(directory ? 'd' : '-').append(userAction.getSymbol()).append(otherAction.getSymbol());
        return sb.toString();
    }

    /**
     * Creates a FileSystemPermission object from the specified permission
     * string. The string must have a length of 7. The first character marks a
     * directory with 'd'. Every other character except '-' and 'd' sets the
     * corresponding permission bit.
     * @param permStr permission string
     * @return FileSystemPermission, or null if permStr is not set
     * @exception IllegalArgumentException if permStr does not have a length of 7
     */
    public static FileSystemPermission valueOf( String permStr ) {
        if( !StringUtils.isset( permStr ) ) {
            return null;
        }
        if( permStr.length() != 7 ) {
            throw new IllegalArgumentException( "The permission string must have length is 7." );
        }
        // Characters fill bits 6 down to 0. For "drwxr-x" the loop gives 0b0111101 = 61, then the
        // 'd' adds 64 for 125: directory set, user 7, other 5.
        int perm = 0;
        for( int i = 0; i < permStr.length(); i++ ) {
            perm = perm << 1;
            char ch = permStr.charAt( i );
            perm += (ch != '-' && ch != 'd') ? 1 : 0;
        }
        // Any first character other than '-' or 'd' has already set bit 6 in the loop.
        if( permStr.charAt( 0 ) == 'd' ) {
            perm += 1 << 6;
        }
        return new FileSystemPermission( (byte)perm );
    }

    public static FileSystemPermission getDefault() {
        // 0x3f puts ordinal 7 in both the user and other fields and leaves the directory bit
        // clear.
        return new FileSystemPermission( (byte)0x3f );
    }
}
