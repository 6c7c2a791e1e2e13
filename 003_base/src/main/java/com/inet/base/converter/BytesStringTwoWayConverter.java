package com.inet.base.converter;

import com.inet.base.exception.ConvertException;
import com.inet.base.util.StringUtils;

/**
 * Converter between byte array and string using {@link StringUtils#bytesToHexString(byte[])} and
 * {@link StringUtils#hexStringToBytes(String)}.
 */
public class BytesStringTwoWayConverter implements StringTwoWayConverter<byte[]> {

  @Override
  public byte[] convertFrom(String text) throws ConvertException {
    // Reads the hexadecimal text written by convertTo; that hex form is the only string form this
    // converter defines.
    return StringUtils.hexStringToBytes(text);
  }

  @Override
  public String convertTo(byte[] object) throws ConvertException {
    return StringUtils.bytesToHexString(object);
  }
}
