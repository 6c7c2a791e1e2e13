/*
 * Shared base for the BaseN codecs. The String overloads turn text into bytes with the platform
 * default charset, run the subclass's encode or decode, and wrap the resulting bytes back into a
 * String. getInstance loads the implementing class named by a BaseEncodeType reflectively and
 * defaults to BASE64.
 */
package com.inet.base.encode;

import com.inet.base.service.ClassService;
import com.inet.base.service.StringService;

public abstract class AbstractBaseNEncode implements BaseNEncode {

    protected static final byte[] EMPTY_ARRAY = new byte[]{};

    @Override
    public String decodeStr(byte[] decodeData) {
        // Decoded bytes become text with the platform default charset, so non-ASCII content may
        // come out differently on other machines.
        return new String(this.decode(decodeData));
    }

    @Override
    public String decodeStr(String encodeDataStr) {
        if (!StringService.isset(encodeDataStr))
            throw new IllegalArgumentException("Could not decode null data.");
        return new String(this.decode(encodeDataStr.getBytes()));
    }

    @Override
    public String encodeStr(byte[] encodeData) {
        return new String(this.encode(encodeData));
    }

    @Override
    public String encodeStr(String encodeDataStr) {
        if (!StringService.isset(encodeDataStr))
            throw new IllegalArgumentException("Could not encode null data.");
        return new String(this.encode(encodeDataStr.getBytes()));
    }

    protected abstract byte[] getEncodeMap();

    protected abstract byte[] getDecodeMap();

    public static BaseNEncode getInstance() {
        return getInstance(BaseEncodeType.BASE64);
    }

    public static BaseNEncode getInstance(BaseEncodeType type) {
        if (type == null) {
            throw new IllegalArgumentException("could not create BaseNEncode from the NULL type.");
        }
        String className = type.getClassName();
        BaseNEncode baseNEncode = null;
        // Lookup and construction failures are swallowed here, so a bad class name yields null and
        // callers must check the result.
        try {
            Class<?> clazz = ClassService.forName(className);
            baseNEncode = (BaseNEncode) (clazz.newInstance());
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        return baseNEncode;
    }
}
