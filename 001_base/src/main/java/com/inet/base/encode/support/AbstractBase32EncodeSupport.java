package com.inet.base.encode.support;

import com.inet.base.encode.AbstractBaseNEncode;

/**
 * A Base32 encoding support. This class implements the 32-based encoding and decoding. Encoding pads the
 * result with '=' characters; decoding ignores trailing padding characters.
 */
public abstract class AbstractBase32EncodeSupport extends AbstractBaseNEncode {

  /**
   * The BASE32 security size for allocate memory.
   */
  protected static final int BASE32_SECURITY_SIZE = 80;

  /**
   * Decoding a 32-based data stream. Trailing padding characters are ignored, characters that are not part of
   * the decode map are skipped.
   * 
   * @param data the 32-based data to decode.
   * @return the decoded binary data.
   */
  @Override
  public byte[] decode( byte[] data ) {

    // Null is rejected, while empty input returns the shared empty array without touching the
    // maps.
    if( data == null ) {
      throw new IllegalArgumentException( "could not decode the null data." );
    }

    if( data.length == 0 ) {
      return EMPTY_ARRAY;
    }

    int dataEffectLength = data.length;

    // Padding carries no bits, so only the characters before trailing '=' count towards the result
    // length.
    while( dataEffectLength > 0 && data[dataEffectLength - 1] == '=' ) {
      dataEffectLength = dataEffectLength - 1;
    }

    // Each character holds 5 bits and a partial last byte is dropped. For example 8 characters
    // give 40 >> 3 = 5 bytes, and 7 give 35 >> 3 = 4.
    byte[] result = new byte[dataEffectLength * 5 >> 3];
    byte[] decodeMap = this.getDecodeMap();

    int preRemainBitSize = 0;

    int encodeDataIndex = 0;
    int decodeDataIndex = 0;
    int resultIndex = 0;

    for( int i = 0; i < dataEffectLength; ++i ) {

      // The decode map is indexed from '0', so characters below '0' give a negative index and are
      // skipped.
      encodeDataIndex = data[i] - '0';

      if( encodeDataIndex < 0 || encodeDataIndex >= decodeMap.length || decodeMap[encodeDataIndex] == -1 ) {
        continue;
      }

      decodeDataIndex = decodeMap[encodeDataIndex];

      // preRemainBitSize is the number of bits already filled in result[resultIndex]. With 3 or
      // fewer filled, the 5 new bits fit in the current byte; with exactly 3, the byte becomes
      // complete.
      if( preRemainBitSize <= 3 ) {
        preRemainBitSize = (preRemainBitSize + 5) % 8;

        if( preRemainBitSize == 0 ) {
          result[resultIndex++] |= decodeDataIndex;

          // Stop once the result is full, because any bits still to come could only fill a byte
          // past the end of the array.
          if( resultIndex >= result.length ) {
            return result;
          }

        } else {
          result[resultIndex] |= decodeDataIndex << (8 - preRemainBitSize);
        }

      } else {
        // More than 3 bits filled means the 5 bits straddle two bytes. For example with 5 filled
        // the count becomes 2: the top 3 bits complete this byte and the low 2 start the next,
        // since the compound assignment keeps only the low 8 bits.
        preRemainBitSize = (preRemainBitSize + 5) % 8;
        result[resultIndex++] |= decodeDataIndex >>> preRemainBitSize;

        if( resultIndex >= result.length ) {
          return result;
        }

        result[resultIndex] |= decodeDataIndex << (8 - preRemainBitSize);
      }
    }

    return result;
  }

  /**
   * Encoding raw binary data into a 32-based stream. Every 5 bits of the input are mapped to one character of
   * the encode map; the result is padded with '=' to a multiple of 8 characters.
   * 
   * @param data
   *          the data for encoding. could been a byte array with any legal bytes.
   * @return the encoded data.
   * @see com.inet.base.encode.BaseNEncode#encode(byte[])
   */
  @Override
  public byte[] encode( byte[] data ) {
    if( data == null ) {
      throw new IllegalArgumentException( "could not encoding null data." );
    }
    if( data.length == 0 ) {
      return EMPTY_ARRAY;
    }

    int dataSize = data.length;
    // Five bytes make eight characters, rounded up to whole groups, so 1 byte gives 8 characters
    // and 6 bytes give 16.
    byte[] result = new byte[((dataSize + 4) / 5) << 3];

    int dataIndex = 0;
    int resultIndex = 0;

    int remainSize = 0;
    int remainIndex = 0;

    int preRemainBitSize = 0;

    byte[] encodeMap = this.getEncodeMap();

    while( dataIndex < dataSize ) {
      // Converts the signed byte to 0..255 so the shifts below see no sign bits.
      int theByte = (data[dataIndex] >= 0) ? data[dataIndex] : ((256) + data[dataIndex]);

      // preRemainBitSize counts the bits of the current byte already used. With more than 3 used,
      // fewer than 5 are left, and the rest comes from the next byte, or from zeros past the end.
      if( preRemainBitSize > 3 ) {

        remainSize =
            ((dataIndex + 1) < (dataSize)) ? ((data[dataIndex + 1] >= 0) ? data[dataIndex + 1] : ((256) + data[dataIndex + 1]))
                : 0;

        remainIndex = (theByte & (0xFF >> preRemainBitSize));

        preRemainBitSize = (preRemainBitSize + 5) % 8;
        // For example with 5 used, the low 3 bits of this byte are shifted up by 2 and joined with
        // the top 2 bits of the next byte, and the count becomes 2.
        theByte = (remainIndex << preRemainBitSize) | (remainSize >> (8 - preRemainBitSize));

        dataIndex += 1;

      } else {
        theByte = (theByte >> (8 - (preRemainBitSize + 5))) & 0x1F;
        preRemainBitSize = (preRemainBitSize + 5) % 8;

        // Exactly 8 bits have been used, so the next group starts in the next byte.
        if( preRemainBitSize == 0 ) {
          dataIndex += 1;
        }
      }

      result[resultIndex++] = encodeMap[theByte];
    }

    while( resultIndex < result.length ) {
      result[resultIndex++] = '=';
    }

    return result;
  }
}
