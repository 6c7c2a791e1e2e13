package com.inet.base.fs.permission;

/**
 * The read, write and execute rights of one party. The ordinal is the 3-bit value (read 4, write
 * 2, execute 1), which {@link FileSystemPermission} stores, so the order must not change.
 */
public enum FileSystemAction {

    NONE("---"),
    EXECUTE("--x"),
    WRITE("-w-"),
    WRITE_EXECUTE("-wx"),
    READ("r--"),
    READ_EXECUTE("r-x"),
    READ_WRITE("rw-"),
    ALL("rwx");

    private final String symbol;

    FileSystemAction(String symbol) {
        this.symbol = symbol;
    }

    /**
     * @return the symbol in {@code ls} form, for example {@code "r-x"}
     */
    public String getSymbol() {
        return symbol;
    }
}
