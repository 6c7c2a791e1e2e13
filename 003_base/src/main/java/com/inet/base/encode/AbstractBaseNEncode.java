/*
 * Shared base for the Base-N codecs: subclasses supply the byte-level encode and decode and their
 * character maps, while the String helpers here convert through the platform default charset on
 * both sides. getInstance maps a BaseEncodeType to its implementing class name and creates that
 * class reflectively through its no-arg constructor, with Base64 as the default type.
 */
package com.inet.base.encode;

import com.inet.base.service.ClassService;
import com.inet.base.util.StringUtils;

public abstract class AbstractBaseNEncode
  implements BaseNEncode
{
  protected static final byte[] EMPTY_ARRAY = new byte[0];
  
  // encode
  @Override
  public final String encodeStr(byte[] data)
  {
    return new String(this.encode(data));
  }
  
  @Override
  public final String encodeStr(String data)
  {
    // Input that StringUtils.isset rejects fails fast instead of being encoded.
    if (!StringUtils.isset(data)) {
      throw new IllegalArgumentException("Could not encode null data.");
    }
    return new String(this.encode(data.getBytes()));
  }
  
  // decode
  @Override
  public final String decodeStr(byte[] data)
  {
    return new String(this.decode(data));
  }
  
  @Override
  public final String decodeStr(String data)
  {
    if (!StringUtils.isset(data)) {
      throw new IllegalArgumentException("Could not decode null data.");
    }
    return new String(this.decode(data.getBytes()));
  }
  
  // abstract methods
  protected abstract byte[] getEncodeMap();
  
  protected abstract byte[] getDecodeMap();
  
  // static methods
  public static BaseNEncode getInstance()
  {
    return getInstance(BaseEncodeType.BASE64);
  }
  /**
   * Lookup or instantiation failures are swallowed, so callers get null rather than an exception;
   * only a null type throws.
   */
  public static BaseNEncode getInstance(BaseEncodeType encodeType)
  {
    if (encodeType == null) {
      throw new IllegalArgumentException("could not create BaseNEncode from the NULL type.");
    }
    String className = encodeType.getClassName();
    try
    {
      Class<?> clazz = ClassService.forName(className);
      return (BaseNEncode)clazz.newInstance();
    }
    catch (ClassNotFoundException|InstantiationException|IllegalAccessException e) {}
    return null;
  }
}
