package com.inet.base.type;

/**
 * The value types of a field, named as the 001 <code>IType</code> names them.
 */
public enum Type {
    BYTE("Byte"),
    SHORT("Short"),
    INT("Int"),
    LONG("Long"),
    DOUBLE("Double"),
    FLOAT("Float"),
    DATE("Date"),
    BIG_DECIMAL("BigDecimal"),
    BOOLEAN("Boolean"),
    CHAR("Char"),
    CHARS("Chars"),
    BYTES("Bytes"),
    STRING("String");

    private final String name;

    Type(String name) {
        this.name = name;
    }

    /**
     * @return the type name
     */
    public String getName() {
        return name;
    }
}
