package com.inet.base.util;

import com.inet.base.encode.AbstractBaseNEncode;
import com.inet.base.encode.BaseEncodeType;
import com.inet.base.encode.BaseNEncode;

/**
 * <p>
 * BASE64工具类
 * </p>
 * 
 */
public final class Base64Utils {

	/** 默认的Base64实现类 **/
	private static final BaseNEncode BASE64_ENCODE;

	static {
		// Every method uses the URL-safe Base64 alphabet, so output can differ from standard
		// Base64, and decoded input must use the same alphabet.
		BASE64_ENCODE = AbstractBaseNEncode.getInstance(BaseEncodeType.BASE64URL);
	}

	/**
	 * <p>
	 * 将byte内容使用默认编码,输转换成BASE64格式
	 * </p>
	 * 
	 * @param b 待转换的byte
	 * @return String BASE64转换结果字符串
	 */
	public static String encode(byte[] b) {
		// Null and empty arrays are both rejected, so a zero-length payload can never be encoded
		// or decoded here.
		Assert.isTrue(b != null && b.length > 0, "The given data must not be null or empty.");
		return BASE64_ENCODE.encodeStr(b);
	}

	/**
	 * <p>
	 * 将byte内容使用默认编码转换成BASE64格式byte
	 * </p>
	 * 
	 * @param b 待转换的byte
	 * @return byte [] 转换结果byte
	 */
	public static byte[] encodeBase64(byte[] b) {
		Assert.isTrue(b != null && b.length > 0, "The given data must not be null or empty.");
		return BASE64_ENCODE.encode(b);
	}

	/**
	 * <p>
	 * 将字符串输转换成BASE64格式
	 * </p>
	 * 
	 * @param input 待转换输入字符串
	 * @return String 转换结果字符串
	 */
	public static String encodeString(String input) {
		Assert.hasLength(input, "The given data must not be null or empty.");
		// getBytes() uses the platform default charset, so the same string can encode to different
		// text on JVMs with different defaults.
		return BASE64_ENCODE.encodeStr(input.getBytes());
	}

	/**
	 * <p>
	 * 将byte内容输转换成byte内容
	 * </p>
	 * 
	 * @param byt 待转换输入byte内容
	 * @return byte[] 转换结果byte内容
	 */
	public static byte[] decodeBase64(byte[] byt) {
		Assert.isTrue(byt != null && byt.length > 0, "The given data must not be null or empty.");
		return BASE64_ENCODE.decode(byt);
	}

	/**
	 * <p>
	 * 将BASE64格式的字符串转换成byte内容
	 * </p>
	 * 
	 * @param base64 待转换输入字符串
	 * @return byte[] 转换结果byte
	 */
	public static byte[] decode(String base64)  {
		Assert.hasLength(base64, "The given data must not be null or empty.");
		return BASE64_ENCODE.decode(base64.getBytes());
	}

	/**
	 * <p>
	 * 将BASE64格式的字符串转换得到原字符串
	 * </p>
	 * 
	 * @param input 待转换输入字符串
	 * @return String 转换结果字符串
	 */
	public static String decodeString(String input) {
		Assert.hasLength(input, "The given data must not be null or empty.");
		// The decoded bytes are turned back into text by the encoder, so round-tripping depends on
		// both sides using matching charsets.
		return BASE64_ENCODE.decodeStr(input.getBytes());
	}

	private Base64Utils() {
		// NO code, use static method.
	}
}
