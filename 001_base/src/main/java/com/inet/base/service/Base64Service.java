package com.inet.base.service;

/**
 * Class that implements the Base64 transfer encoding algorithm.
 */

public abstract class Base64Service
{

  private static final int BASE64_SECURITY_SIZE = 128;

  /**
   * Index is the 6-bit value, 0 to 63, mapped to its character in the standard Base64 alphabet.
   */
  private static final byte[] encodeMap = new byte[]
  { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
      'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
      's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/' };

  private static final byte[] decodeMap = new byte[BASE64_SECURITY_SIZE];

  /**
   * Fills decodeMap by ASCII code; any byte not in the alphabet, including '=', stays 0 and so
   * decodes like 'A'.
   */
  static
  {
    int i;
    for( i = 0; i < encodeMap.length; i++ )
    {
      decodeMap[encodeMap[i]] = (byte)i;
    }
  }

  /**
   * Encode <code>string</code> into the Base64 encoded string.
   * 
   * @param string
   *          string to be encoded.
   * @return String encoded string <code>string</code> in Base64.
   */
  public static String encode( byte[] string )
  {
    if( string == null || string.length == 0 )
    {
      throw new IllegalArgumentException( "Can not encode NULL or empty byte array." );
    }

    // Four characters per started 3-byte group: 4 input bytes give ((4 + 2) / 3) * 4 = 8.
    byte[] dest = new byte[((string.length + 2) / 3) * 4];
    int ix = 0;
    int ox = 0;
    while( ix < string.length - 2 )
    {
      // Bytes are signed and promote with sign extension, so each shift is masked; byte 0xFF >>> 2
      // then & 0x3F gives 63.
      dest[ox++] = encodeMap[(string[ix] >>> 2) & 0x3F];
      dest[ox++] = encodeMap[((string[ix + 1] >>> 4) & 0x0F) | ((string[ix] << 4) & 0x3F)];
      dest[ox++] = encodeMap[((string[ix + 2] >>> 6) & 0x03) | ((string[ix + 1] << 2) & 0x3F)];
      dest[ox++] = encodeMap[string[ix + 2] & 0x3F];
      ix += 3;
    }

    // One leftover byte yields two characters plus "==", two leftover bytes three characters plus
    // "=".
    if( ix < string.length )
    {
      dest[ox++] = encodeMap[(string[ix] >>> 2) & 0x3F];

      if( ix < string.length - 1 )
      {
        dest[ox++] = encodeMap[((string[ix + 1] >>> 4) & 0x0F) | ((string[ix] << 4) & 0x3F)];
        dest[ox++] = encodeMap[(string[ix + 1] << 2) & 0x3F];
      }
      else
      {
        dest[ox++] = encodeMap[(string[ix] << 4) & 0x3F];
      }
    }

    while( ox < dest.length )
    {
      dest[ox++] = '=';
    }

    return new String( dest );
  }

  /**
   * Encode <code>string</code> into the Base64 encoded string.
   * 
   * @param string
   *          string to be encoded.
   * @return String encoded string <code>string</code> in Base64.
   */
  public static byte[] encodeBase64( byte[] string )
  {
    if( string == null || string.length == 0 )
    {
      throw new IllegalArgumentException( "Can not encode NULL or empty byte array." );
    }

    byte[] dest = new byte[((string.length + 2) / 3) * 4];
    int ix = 0;
    int ox = 0;
    while( ix < string.length - 2 )
    {
      dest[ox++] = encodeMap[(string[ix] >>> 2) & 0x3F];
      dest[ox++] = encodeMap[((string[ix + 1] >>> 4) & 0x0F) | ((string[ix] << 4) & 0x3F)];
      dest[ox++] = encodeMap[((string[ix + 2] >>> 6) & 0x03) | ((string[ix + 1] << 2) & 0x3F)];
      dest[ox++] = encodeMap[string[ix + 2] & 0x3F];
      ix += 3;
    }

    if( ix < string.length )
    {
      dest[ox++] = encodeMap[(string[ix] >>> 2) & 0x3F];

      if( ix < string.length - 1 )
      {
        dest[ox++] = encodeMap[((string[ix + 1] >>> 4) & 0x0F) | ((string[ix] << 4) & 0x3F)];
        dest[ox++] = encodeMap[(string[ix + 1] << 2) & 0x3F];
      }
      else
      {
        dest[ox++] = encodeMap[(string[ix] << 4) & 0x3F];
      }
    }

    while( ox < dest.length )
    {
      dest[ox++] = '=';
    }

    return dest;
  }

  /**
   * Encode <code>string</code> into the Base64 encoded string.
   * 
   * @param string
   *          string to be encoded.
   * @return String encoded string <code>string</code> in Base64.
   */
  public static String encodeString( String string )
  {
    // getBytes() uses the platform default charset, so non-ASCII text encodes differently across
    // platforms.
    return encode( string.getBytes() );
  }

  /**
   * Decode <code>data</code>, which is hopefully in Base64 format.
   * 
   * @param data
   *          data to be decoded.
   * @return byte[] <code>data</code> decoded into a byte array.
   */
  public static byte[] decodeBase64( byte[] data )
  {
    if( data == null || data.length == 0 )
    {
      throw new IllegalArgumentException( "Could not decode NULL or empty string." );
    }

    int endoft = data.length;
    while( data[endoft - 1] == '=' )
    {
      endoft--;
    }

    // Input length must be a multiple of 4; each group costs one character, e.g. "TWE=" gives 3 -
    // 1 = 2 bytes.
    byte[] decodedData = new byte[endoft - (data.length / 4)];
    for( int ix = 0; ix < data.length; ix++ )
    {
      // Maps characters to 6-bit values in place, so the caller's array holds these values
      // afterwards.
      data[ix] = decodeMap[data[ix]];
    }

    int ox = 0;
    int ix = 0;
    while( ox < decodedData.length - 2 )
    {
      decodedData[ox] = (byte)(((data[ix] << 2) & 0xFF) | ((data[ix + 1] >>> 4) & 0x03));
      decodedData[ox + 1] = (byte)(((data[ix + 1] << 4) & 0xFF) | ((data[ix + 2] >>> 2) & 0x0F));
      decodedData[ox + 2] = (byte)(((data[ix + 2] << 6) & 0xFF) | (data[ix + 3] & 0x3F));
      ix += 4;
      ox += 3;
    }

    // Handles the one or two bytes of the final group that the loop above left over.
    if( ox < decodedData.length )
    {
      decodedData[ox] = (byte)(((data[ix] << 2) & 0xFF) | ((data[ix + 1] >>> 4) & 0x03));
    }

    ox++;

    if( ox < decodedData.length )
    {
      decodedData[ox] = (byte)(((data[ix + 1] << 4) & 0xFF) | ((data[ix + 2] >>> 2) & 0x0F));
    }

    return decodedData;
  }

  /**
   * Decode <code>data</code>, which is a string hopefully in Base64 format.
   * 
   * @param data
   *          string to be decoded.
   * @return byte[] <code>data</code> decoded into a byte array.
   */
  public static byte[] decode( String data )
  {
    if( data == null || data.length() == 0 )
    {
      throw new IllegalArgumentException( "Could not decode NULL or empty string." );
    }

    // getBytes() returns a new array, so the in-place mapping below leaves data untouched.
    byte[] dataArray = data.getBytes();
    int endoft = data.length();
    while( dataArray[endoft - 1] == '=' )
    {
      endoft--;
    }

    byte[] decodedData = new byte[endoft - (dataArray.length / 4)];
    for( int ix = 0; ix < dataArray.length; ix++ )
    {
      dataArray[ix] = decodeMap[dataArray[ix]];
    }

    int ox = 0;
    int ix = 0;
    while( ox < decodedData.length - 2 )
    {
      decodedData[ox] = (byte)(((dataArray[ix] << 2) & 0xFF) | ((dataArray[ix + 1] >>> 4) & 0x03));
      decodedData[ox + 1] = (byte)(((dataArray[ix + 1] << 4) & 0xFF) | ((dataArray[ix + 2] >>> 2) & 0x0F));
      decodedData[ox + 2] = (byte)(((dataArray[ix + 2] << 6) & 0xFF) | (dataArray[ix + 3] & 0x3F));
      ix += 4;
      ox += 3;
    }

    if( ox < decodedData.length )
    {
      decodedData[ox] = (byte)(((dataArray[ix] << 2) & 0xFF) | ((dataArray[ix + 1] >>> 4) & 0x03));
    }

    ox++;

    if( ox < decodedData.length )
    {
      decodedData[ox] = (byte)(((dataArray[ix + 1] << 4) & 0xFF) | ((dataArray[ix + 2] >>> 2) & 0x0F));
    }

    return decodedData;
  }

  /**
   * Decode <code>data</code>, which is a string hopefully in Base64 format.
   * 
   * @param data
   *          string to be decoded.
   * @return String <code>data</code> decoded into a string.
   */
  public static String decodeString( String data )
  {
    // Decoded bytes are turned to text with the platform default charset.
    return new String( decode( data ) );
  }

}
