/*
 * Contract for BaseN codecs: byte-array encode and decode, plus String-returning variants that
 * take either raw bytes or text.
 */
package com.inet.base.encode;

public interface BaseNEncode {

    public byte[] encode(byte[] encodeData);
    public String encodeStr(byte[] encodeData);
    public String encodeStr(String encodeDataStr);
    public byte[] decode(byte[] decodeData);
    public String decodeStr(byte[] decodeData);
    public String decodeStr(String encodeDataStr);

}
