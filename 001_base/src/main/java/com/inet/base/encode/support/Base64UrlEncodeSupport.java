package com.inet.base.encode.support;

/**
 * Implement the URL and file name safe 64-based encode (RFC 4648, section 5).
 *  
 */
public class Base64UrlEncodeSupport extends AbstractBase64EncodeSupport {

  /**
   * 64 symbols: A-Z, a-z, 0-9, - and _.
   */
  private static final byte[] ENCODE_MAP =
      {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
          'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
          'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
          '-', '_'};

  private static final byte[] DECODE_MAP;

  static {
    // Indexed by the ASCII code. '=' decodes as 0, so padding adds no bits; other slots hold -1.
    DECODE_MAP = new byte[BASE64_SECURITY_SIZE];

    for( int i = 0; i < DECODE_MAP.length; i++ ) {
      DECODE_MAP[i] = -1;
    }

    for( int i = 0; i < ENCODE_MAP.length; i++ ) {
      DECODE_MAP[ENCODE_MAP[i]] = (byte) i;
    }

    DECODE_MAP['='] = 0;
  }

  /* (non-Javadoc) 
   * @see com.inet.base.encode.support.AbstractBase64EncodeSupport#getDecodeMap()
   */
  @Override
  protected byte[] getDecodeMap() {
    return DECODE_MAP;
  }

  /* (non-Javadoc) 
   * @see com.inet.base.encode.support.AbstractBase64EncodeSupport#getEncodeMap()
   */
  @Override
  protected byte[] getEncodeMap() {
    return ENCODE_MAP;
  }
}
