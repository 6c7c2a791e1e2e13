package com.inet.base.key;

/**
 * A factory for creating Key classes
 */
public interface KeyFactory {

    /**
     * Generates a new key.
     *
     * @return the new key
     */
    public Key generate();

    /**
     * Generates a key with the given String.
     *
     * @param value the value to generate with
     * @return if the given string is a correct representation the generated key, else null
     * @throws KeyException the generated key is not correct, a correction is not possible
     */
    public Key from(String value) throws KeyException;

    /**
     * Generates a key with the given byte[].
     *
     * @param value the value to generate with
     * @return if the given byte[] is a correct representation the generated key, else null
     * @throws KeyException the generated key is not correct, a correction is not possible
     */
    public Key from(byte[] value) throws KeyException;

}
