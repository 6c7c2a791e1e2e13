package com.inet.base.encode.support;

/**
 * Implement the 32-based encode with the extended hex alphabet (RFC 4648, section 7).
 *  
 */
public class Base32HexEncodeSupport extends AbstractBase32EncodeSupport {

  /**
   * 32 symbols: 0-9 and A-V.
   */
  private static final byte[] ENCODE_MAP =
      {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K',
          'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V'};

  private static final byte[] DECODE_MAP;

  static {
    // Indexed by character minus '0'. Slots that are not a symbol stay -1 and are skipped when
    // decoding.
    DECODE_MAP = new byte[BASE32_SECURITY_SIZE];

    for( int i = 0; i < DECODE_MAP.length; i++ ) {
      DECODE_MAP[i] = -1;
    }

    for( int i = 0; i < ENCODE_MAP.length; i++ ) {
      DECODE_MAP[ENCODE_MAP[i] - '0'] = (byte) i;
    }
  }

  /* (non-Javadoc) 
   * @see com.inet.base.encode.support.AbstractBase32EncodeSupport#getDecodeMap()
   */
  @Override
  protected byte[] getDecodeMap() {
    return DECODE_MAP;
  }

  /* (non-Javadoc) 
   * @see com.inet.base.encode.support.AbstractBase32EncodeSupport#getEncodeMap()
   */
  @Override
  protected byte[] getEncodeMap() {
    return ENCODE_MAP;
  }
}
