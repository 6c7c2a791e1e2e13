package com.inet.base.encode;

import com.inet.base.service.ClassService;
import com.inet.base.service.StringService;

/**
 * Shared base for the base-N codecs: the String overloads wrap the byte[] encode and decode of
 * subclasses, and getInstance builds a codec by reflection from its type.
 */
public abstract class AbstractBaseNEncode implements BaseNEncode {

    /**
     * result the empty array.
     */
    protected static final byte[] EMPTY_ARRAY = new byte[] {};

    /**
     * {@inheritDoc}
     */
    public String decodeStr(byte[] data) {
        // The result is built with the platform default charset, so non-ASCII output can differ
        // between JVMs.
        return new String(decode(data));
    }

    /**
     * {@inheritDoc}
     */
    public String decodeStr(String data) {
        if (!StringService.isset(data)) {
            throw new IllegalArgumentException("Could not decode null data.");
        }
        // getBytes also uses the platform default charset, so the bytes decoded depend on the
        // JVM's default encoding.
        return new String(decode(data.getBytes()));
    }

    /**
     * {@inheritDoc}
     */
    public String encodeStr(byte[] data) {
        return new String(encode(data));
    }

    /**
     * {@inheritDoc}
     */
    public String encodeStr(String data) {
        if (!StringService.isset(data)) {
            throw new IllegalArgumentException("Could not encode null data.");
        }
        return new String(encode(data.getBytes()));
    }

    /**
     * get the encoding map for base N.
     * 
     * @return the encoding map for base N.
     */
    protected abstract byte[] getEncodeMap();

    /**
     * get the decoding map for base N. For base 32, entries with the value -1 mark characters that are skipped while decoding.
     * 
     * @return the decoding map for base N.
     */
    protected abstract byte[] getDecodeMap();

    /**
     * get the default base N encoding instance.
     * 
     * @return an instance of base N.
     */
    public static BaseNEncode getInstance() {
        // The default codec is BASE64.
        return getInstance(BaseEncodeType.BASE64);
    }

    /**
     * get the special base N encoding instance by its type.
     * 
     * @param type
     *            the type of the base N encoding.
     * @return an instance of base N.
     */
    public static BaseNEncode getInstance(BaseEncodeType type) {
        // A null type throws instead of returning null, unlike the lookup failures below.
        if (type == null) {
            throw new IllegalArgumentException("could not create " + BaseNEncode.class.getSimpleName() + " from the NULL type.");
        }

        String className = type.getClassName();
        try {
            // The class needs an accessible no-arg constructor. A missing class or failed
            // instantiation gives null, so callers must check the result. A class that does not
            // implement BaseNEncode fails the cast with a ClassCastException, which is not caught.
            return (BaseNEncode) ClassService.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
