/*
 * Converts bytes to text over a 64-character alphabet and back, with subclasses supplying the
 * alphabet through getEncodeMap and getDecodeMap. Encoding packs each three bytes into four 6-bit
 * indexes and pads the result with '='. Decoding first checks length, padding and characters, then
 * maps the characters to values in place and unpacks each four values into three bytes.
 */
package com.inet.base.encode.support;

import com.inet.base.encode.AbstractBaseNEncode;

/**
 * Encoding support for the 64-based encoding.
 * ({@link AbstractBaseNEncode})
 * 
 */

public abstract class AbstractBase64EncodeSupport extends AbstractBaseNEncode {

  /** the BASE64 security size used for allocate buffer memory. */
  protected static final int BASE64_SECURITY_SIZE = 128;

  /**
   * Encoding binary data into a 64-based stream. {@inheritDoc}.
   
   */
  @Override
  public byte[] encode( byte[] data ) {

    if( data == null ) {
      throw new IllegalArgumentException( "Can not encode NULL data." );
    }

    if( data.length == 0 ) {
      return EMPTY_ARRAY;
    }

    // Four output characters per started group of three bytes; for example, 5 bytes give (5+2)/3=2
    // groups, so 8 characters.
    byte[] result = new byte[ ((data.length + 2) / 3) << 2];
    byte[] encodeMap = this.getEncodeMap();

    // every group of three bytes is encoded into four characters.

    int dataIndex = 0;
    int resultIndex = 0;

    // Runs only while three whole bytes remain; the masks after each shift drop the sign bits that
    // widening a negative byte brings in.
    while( dataIndex < data.length - 2 ) {

      result[resultIndex++] = encodeMap[(data[dataIndex] >>> 2) & 0x3F];
      result[resultIndex++] = encodeMap[((data[dataIndex + 1] >>> 4) & 0xF) | ((data[dataIndex] << 4) & 0x3F)];
      result[resultIndex++] = encodeMap[((data[dataIndex + 2] >>> 6) & 0x3) | ((data[dataIndex + 1] << 2) & 0x3F)];
      result[resultIndex++] = encodeMap[data[dataIndex + 2] & 0x3F];

      dataIndex += 3;
    }

    // One leftover byte yields two characters and two '=', while two leftover bytes yield three
    // characters and one '='.
    if( dataIndex < data.length ) {
      result[resultIndex++] = encodeMap[((data[dataIndex] >>> 2) & 0x3F)];

      if( dataIndex < data.length - 1 ) {
        result[resultIndex++] = encodeMap[(((data[dataIndex + 1] >>> 4) & 0xF) | ((data[dataIndex] << 4) & 0x3F))];
        result[resultIndex++] = encodeMap[((data[dataIndex + 1] << 2) & 0x3F)];

      } else {
        result[resultIndex++] = encodeMap[((data[dataIndex] << 4) & 0x3F)];
      }
    }

    while( resultIndex < result.length ) {
      result[resultIndex++] = '=';
    }

    return result;
  }

  /**
   * Decoding a 64-based stream into binary data. {@inheritDoc}.
   * 
   
   */
  @Override
  public byte[] decode( byte[] data ) {

    if( data == null ) {
      throw new IllegalArgumentException( "Could not decode NULL data." );
    }

    if( data.length == 0 ) {
      return EMPTY_ARRAY;
    }
    int dataEffectLength = data.length;

    while( dataEffectLength > 0 && data[dataEffectLength - 1] == '=' ) {
      dataEffectLength = dataEffectLength - 1;
    }

    // The total length must be a multiple of four with at most two padding characters; for
    // example, "TWE=" passes with an effective length of 3.
    if( (data.length & 0x3) != 0 || data.length - dataEffectLength > 2 ) {
      throw new IllegalArgumentException( "Could not decode data with an illegal length." );
    }

    byte[] decodeMap = this.getDecodeMap();

    for( int i = 0; i < data.length; i++ ) {
      // Padding positions are only bounds-checked; characters before them must map to a value from
      // 0 to 63.
      if( data[i] < 0 || data[i] >= decodeMap.length
          || (i < dataEffectLength && (decodeMap[data[i]] < 0 || decodeMap[data[i]] > 0x3F)) ) {
        throw new IllegalArgumentException( "Could not decode data with an illegal character." );
      }
    }

    // Each four characters lose one byte, so "TWE=" gives 3-1=2 bytes and "TWFu" gives 4-1=3.
    byte[] result = new byte[dataEffectLength - (data.length >>> 2)];

    // The caller's input array is overwritten with the decoded 6-bit values.
    for( int i = 0; i < data.length; i++ ) {
      data[i] = decodeMap[data[i]];
    }

    int masterIndex = 0;
    int slaveIndex = 0;

    for( slaveIndex = 0; slaveIndex < result.length - 2; slaveIndex += 3 ) {
      result[slaveIndex] = (byte) (((data[masterIndex] << 2) & 0xFF) | ((data[masterIndex + 1] >>> 4) & 0x3));
      result[slaveIndex + 1] = (byte) (((data[masterIndex + 1] << 4) & 0xFF) | ((data[masterIndex + 2] >>> 2) & 0xF));
      result[slaveIndex + 2] = (byte) (((data[masterIndex + 2] << 6) & 0xFF) | (data[masterIndex + 3] & 0x3F));

      masterIndex += 4;
    }

    // With 2 result bytes the loop never runs and both steps fire; with 3 neither fires.
    if( slaveIndex < result.length ) {
      result[slaveIndex] = (byte) (((data[masterIndex] << 2) & 0xFF) | ((data[masterIndex + 1] >>> 4) & 0x3));
    }

    if( ++slaveIndex < result.length ) {
      result[slaveIndex] = (byte) (((data[masterIndex + 1] << 4) & 0xFF) | ((data[masterIndex + 2] >>> 2) & 0xF));
    }

    return result;
  }
}
