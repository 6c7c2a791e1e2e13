/*
 * Base32 alphabet of 32 bytes plus its inverse: the decode map has 80 slots indexed by character
 * minus 48, holding -1 for unmapped characters and the alphabet position otherwise.
 */
package com.inet.base.encode.support;

public class Base32CrockfordEncodeSupport
  extends AbstractBase32EncodeSupport
{
  private static final byte[] ENCODE_MAP = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70, 71, 72, 74, 75, 77, 78, 80, 81, 82, 83, 84, 86, 87, 88, 89, 90 };
  private static final byte[] DECODE_MAP;
  
  static
  {
    DECODE_MAP = new byte[80];
    for (int i = 0; i < 80; i++) {
      DECODE_MAP[i] = -1;
    }
    for (int i = 0; i < 32; i++) {
      DECODE_MAP[(ENCODE_MAP[i] - 48)] = ((byte)i);
    }
  }
  
  @Override
  protected final byte[] getEncodeMap()
  {
    return ENCODE_MAP;
  }
  
  @Override
  protected final byte[] getDecodeMap()
  {
    return DECODE_MAP;
  }
}
