/*
 * Base64 codec over subclass-supplied maps: encode turns each 3-byte group into four 6-bit indices
 * into the encode map and pads with byte 61 to a multiple of four. Decode strips that padding,
 * translates every input byte through the decode map, then rebuilds 8-bit bytes from the 6-bit
 * values.
 */
package com.inet.base.encode.support;

import com.inet.base.encode.AbstractBaseNEncode;

public abstract class AbstractBase64EncodeSupport
  extends AbstractBaseNEncode
{
  protected static final int BASE64_SECURITY_SIZE = 128;
  
  @Override
  public final byte[] encode(byte[] data)
  {
    if (data == null) {
      throw new IllegalArgumentException("Can not encode NULL data.");
    }
    if (data.length == 0) {
      return EMPTY_ARRAY;
    }
    // Four characters per three bytes, rounded up: 4 bytes give 8, four for the full group, two
    // for the tail, two padding.
    byte[] encoded = new byte[(data.length + 2) / 3 << 2];
    
    byte[] encodeMap = getEncodeMap();
    int dataIdx = 0;
    int encodeIdx = 0;
    while (dataIdx < data.length - 2)
    {
      // Masking with 0x3F after each shift discards the sign-extended bits of negative bytes.
      encoded[(encodeIdx++)] = encodeMap[(data[dataIdx] >>> 2 & 0x3F)];
      
      encoded[(encodeIdx++)] = encodeMap[(data[(dataIdx + 1)] >>> 4 & 0xF | data[dataIdx] << 4 & 0x3F)];
      
      encoded[(encodeIdx++)] = encodeMap[(data[(dataIdx + 2)] >>> 6 & 0x3 | data[(dataIdx + 1)] << 2 & 0x3F)];
      
      encoded[(encodeIdx++)] = encodeMap[(data[(dataIdx + 2)] & 0x3F)];
      dataIdx += 3;
    }
    // A tail of one byte yields two characters, a tail of two bytes yields three.
    if (dataIdx < data.length)
    {
      encoded[(encodeIdx++)] = encodeMap[(data[dataIdx] >>> 2 & 0x3F)];
      if (dataIdx < data.length - 1)
      {
        encoded[(encodeIdx++)] = encodeMap[(data[(dataIdx + 1)] >>> 4 & 0xF | data[dataIdx] << 4 & 0x3F)];
        
        encoded[(encodeIdx++)] = encodeMap[(data[(dataIdx + 1)] << 2 & 0x3F)];
      }
      else
      {
        encoded[(encodeIdx++)] = encodeMap[(data[dataIdx] << 4 & 0x3F)];
      }
    }
    while (encodeIdx < encoded.length) {
      encoded[(encodeIdx++)] = 61;
    }
    return encoded;
  }
  
  @Override
  public final byte[] decode(byte[] encodedData)
  {
    if (encodedData == null) {
      throw new IllegalArgumentException("Could not decode NULL data.");
    }
    if (encodedData.length == 0) {
      return EMPTY_ARRAY;
    }
    byte[] base64Data = encodedData;int base64Length = base64Data.length;
    for (; base64Data[(base64Length - 1)] == 61; base64Length--) {}
    byte[] decodeMap = getDecodeMap();
    // Each 4-character group carries at most three bytes, so one per group comes off the unpadded
    // length: a 4-byte input with one padding byte gives 3 - 1 = 2.
    byte[] binaryData = new byte[base64Length - encodedData.length / 4];
    for (int i = 0; i < encodedData.length; i++) {
      encodedData[i] = decodeMap[encodedData[i]];
    }
    int encodeIdx = 0;
    int decodeIdx;
    for (decodeIdx = 0; decodeIdx < binaryData.length - 2; decodeIdx += 3)
    {
      binaryData[decodeIdx] = ((byte)(encodedData[encodeIdx] << 2 & 0xFF | encodedData[(encodeIdx + 1)] >>> 4 & 0x3));
      
      binaryData[(decodeIdx + 1)] = ((byte)(encodedData[(encodeIdx + 1)] << 4 & 0xFF | encodedData[(encodeIdx + 2)] >>> 2 & 0xF));
      
      binaryData[(decodeIdx + 2)] = ((byte)(encodedData[(encodeIdx + 2)] << 6 & 0xFF | encodedData[(encodeIdx + 3)] & 0x3F));
      
      encodeIdx += 4;
    }
    // The one or two bytes left after the full groups come from the next group's first three
    // values; decodeIdx advances between them.
    if (decodeIdx < binaryData.length) {
      binaryData[decodeIdx] = ((byte)(encodedData[encodeIdx] << 2 & 0xFF | encodedData[(encodeIdx + 1)] >>> 4 & 0x3));
    }
    decodeIdx++;
    if (decodeIdx < binaryData.length) {
      binaryData[decodeIdx] = ((byte)(encodedData[(encodeIdx + 1)] << 4 & 0xFF | encodedData[(encodeIdx + 2)] >>> 2 & 0xF));
    }
    return binaryData;
  }
}
