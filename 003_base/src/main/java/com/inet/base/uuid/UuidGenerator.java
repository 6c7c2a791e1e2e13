package com.inet.base.uuid;

/**
 * This interface declares the UUID generate interface. UUID generator generate the global unique UUID by the specific
 * algorithm, so the UUID generator supports the multiple thread safe.
 */
public interface UuidGenerator {
    
    /**
     * Create a UUID of 'XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX.' Where 'X' is the character of the 0 to 9 and a to F of a
     * hexadecimal number system.
     * 
     * @return Return a UUID data.
     */
    Uuid generate();

    /**
     * Create a UUID of this generator uses the given {@code namespace} string. The will create the UUID string in the
     * form of 'XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX'.
     * 
     * @param namespace the UUID template.
     * @return Return a UUID of the specific namespace.
     */
    Uuid generate(String namespace);
}
