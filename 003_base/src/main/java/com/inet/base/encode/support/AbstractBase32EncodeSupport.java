/*
 * Base32 codec over subclass-supplied maps: encode slices the input into 5-bit groups, each looked
 * up in the encode map, and decode packs 5-bit values back into bytes. Both walk the bits with
 * rest, the count of bits of the current byte already used, and encode pads the output with byte
 * 61 up to a multiple of eight characters.
 */
package com.inet.base.encode.support;

import com.inet.base.encode.AbstractBaseNEncode;

public abstract class AbstractBase32EncodeSupport
  extends AbstractBaseNEncode
{
  protected static final int BASE32_SECURITY_SIZE = 80;
  
  @Override
  public final byte[] encode(byte[] data)
  {
    if (data == null) {
      throw new IllegalArgumentException("could not encoding null data.");
    }
    if (data.length == 0) {
      return EMPTY_ARRAY;
    }
    int binaryLength = data.length;
    // Eight characters per five input bytes, rounded up: 1 byte gives 8, 6 bytes give 16.
    byte[] base32Length = new byte[(binaryLength + 4) / 5 << 3];
    
    int binaryIdx = 0;int base32Idx = 0;
    
    int modder = 0;int rest = 0;int functionIdx = 0;int value = 0;
    
    byte[] ENCODE_MAP = getEncodeMap();
    while (binaryIdx < binaryLength)
    {
      int current = data[binaryIdx] >= 0 ? data[binaryIdx] : 256 + data[binaryIdx];
      // More than three bits used leaves fewer than five, so the symbol joins this byte's low bits
      // with the next byte's top bits, zero past the end. One byte traced: pass one takes bits
      // 7..3 and sets rest to 5; pass two takes the low 3 bits shifted left by 2, then padding
      // fills six slots.
      if (rest > 3)
      {
        int next;
        if (binaryIdx + 1 < binaryLength) {
          next = data[(binaryIdx + 1)] >= 0 ? data[(binaryIdx + 1)] : 256 + data[(binaryIdx + 1)];
        } else {
          next = 0;
        }
        value = current & 255 >> rest;
        
        rest = (rest + 5) % 8;
        value = value << rest | next >> 8 - rest;
        functionIdx = 1;
        
        binaryIdx++;
      }
      else
      {
        value = current >> 8 - (rest + 5) & 0x1F;
        rest = (rest + 5) % 8;
        functionIdx = 0;
        if (rest == 0) {
          binaryIdx++;
        }
      }
      base32Length[(base32Idx++)] = ENCODE_MAP[value];
    }
    while (base32Idx < base32Length.length) {
      base32Length[(base32Idx++)] = 61;
    }
    return base32Length;
  }
  
  @Override
  public final byte[] decode(byte[] data)
  {
    if (data == null) {
      throw new IllegalArgumentException("could not decode the null data.");
    }
    if (data.length == 0) {
      return EMPTY_ARRAY;
    }
    byte[] base32Data = data;int base32Length = base32Data.length;
    for (; base32Data[(base32Length - 1)] == 61; base32Length--) {}
    // Five bits per character, rounded down, so leftover bits are dropped: 2 characters give 1
    // byte.
    byte[] binaryData = new byte[base32Length * 5 >> 3];
    
    int binaryIdx = 0;int base32Idx = 0;
    
    int modder = 0;int rest = 0;int functionIdx = 0;int value = 0;
    
    byte[] DECODE_MAP = getDecodeMap();
    for (; base32Idx < base32Length; base32Idx++)
    {
      value = base32Data[base32Idx] - 48;
      if ((value >= 0) && (value < DECODE_MAP.length) && (DECODE_MAP[value] != -1))
      {
        value = DECODE_MAP[value];
        if (rest <= 3)
        {
          rest = (rest + 5) % 8;
          if (rest == 0)
          {
            binaryData[(binaryIdx++)] |= value;
            if (binaryIdx >= binaryData.length) {
              break;
            }
          }
          else
          {
            binaryData[binaryIdx] |= value << 8 - rest;
          }
        }
        else
        {
          // The symbol straddles two bytes: its high bits finish the current byte and its low bits
          // start the next, where the byte cast drops the bits already written.
          rest = (rest + 5) % 8;
          binaryData[(binaryIdx++)] |= value >>> rest;
          if (binaryIdx >= binaryData.length) {
            break;
          }
          binaryData[binaryIdx] |= value << 8 - rest;
          functionIdx = 1;
        }
      }
    }
    return binaryData;
  }
}
