/*
 * Supplies the 32-symbol alphabet, which leaves out I, L, O and U, and its reverse table to the
 * shared Base32 encode and decode.
 */
package com.inet.base.encode.support;

/**
 * Implement the Crockford 32-based encode.
 *  
 */
public class Base32CrockfordEncodeSupport extends AbstractBase32EncodeSupport {

  private static final byte[] ENCODE_MAP =
      {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'M',
          'N', 'P', 'Q', 'R', 'S', 'T', 'V', 'W', 'X', 'Y', 'Z'};

  private static final byte[] DECODE_MAP;

  static {
    // Indexed by character minus '0'; slots left at -1, including lowercase letters, are skipped
    // by the decoder.
    DECODE_MAP = new byte[BASE32_SECURITY_SIZE];

    for( int i = 0; i < DECODE_MAP.length; i++ ) {
      DECODE_MAP[i] = -1;
    }

    for( int i = 0; i < ENCODE_MAP.length; i++ ) {
      // 'Z' lands at index 42, well inside the 80 slots.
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
