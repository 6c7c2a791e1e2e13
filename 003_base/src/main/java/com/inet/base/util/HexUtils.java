package com.inet.base.util;

/**
 * Hexadecimal helper utility.
 * <p>
 * This Utility is used to convert a byte array into hexadecimal string representation (byte by
 * byte).
 *
 */
public final class HexUtils {

	/**
	 * Generate a hexadecimal string of the given byte array in a singel line. As every byte will be
	 * transformed to a hexadecimal string, we use the given separator to distinguish each byte.
	 *
	 * @param bytes
	 *            source byte array which should be turned up in a hexadecimal representation, must
	 *            not be null
	 * @param separator
	 *            separator between the bytes in the hexadecimal representation
	 * @return hexadecimal String with all given bytes or null if source byte array is null
	 */
	public static String toHexString(byte[] bytes, char separator) {

		// The char is turned into a one-character string; the String overload does all the work.
		return toHexString(bytes, String.valueOf(separator));
	}

	/**
	 * Generate a hexadecimal string of the given byte array in a singel line. As every byte will be
	 * transformed to a hexadecimal string, we use the given separator to distinguish each byte.
	 *
	 * @param bytes
	 *            source byte array which should be turned up in a hexadecimal representation, must
	 *            not be null
	 * @param separator
	 *            separator between the bytes in the hexadecimal representation, can be null or
	 *            empty
	 * @return hexadecimal String with all given bytes or null if source byte array is null
	 */
	public static String toHexString(byte[] bytes, String separator) {

		if (bytes == null) {
			return null;
		}
		// This early return is required: the step after the loop reads the last element and would
		// index -1 on an empty array.
		if (bytes.length == 0) {
			return "";
		}
		String pattern = (separator == null) ? "" : separator;
		StringBuilder builder = new StringBuilder();
		// The separator follows every byte except the last, so there is no trailing separator. For
		// example, {0x0a, 0xff} with ':' gives "0a:ff".
		for (int index = 0; index < bytes.length - 1; index++) {
			builder.append(toHex(bytes[index])).append(pattern);
		}
		builder.append(toHex(bytes[bytes.length - 1]));
		return builder.toString();
	}

	/**
	 * Generate a hexadecimal string of the given byte array in a singel line without any separator
	 * between the bytes.
	 *
	 * @param bytes
	 *            source byte array which should be turned up in a hexadecimal representation, must
	 *            not be null
	 * @return hexadecimal String with all given bytes or null if source byte array is null
	 */
	public static String toHexString(byte[] bytes) {

		// No separator is used, so each byte yields exactly two characters. An empty array gives
		// "".
		if (bytes == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (int index = 0; index < bytes.length; index++) {
			builder.append(toHex(bytes[index]));
		}
		return builder.toString();
	}

	/**
	 * Generate a hexadecimal string of the given byte array as multi line string. The maximum line
	 * length determines the maximum string size for every line. While generate the hexadecimals, we
	 * use the given separator to distinguish each byte.
	 *
	 * @param bytes
	 *            source byte array which should be turned up in a hexadecimal representation, must
	 *            not be null
	 * @param separator
	 *            separator between the bytes in the hexadecimal representation
	 * @param length
	 *            maximum line length
	 * @return multi line hexadecimal String with all given bytes or null if source byte array is
	 *         null
	 */
	public static String toHexString(byte[] bytes, char separator, int length) {

		return toHexString(bytes, String.valueOf(separator), length);
	}

	/**
	 * Generate a hexadecimal string of the given byte array as multi line string. The maximum line
	 * length determines the maximum string size for every line. While generate the hexadecimals, we
	 * use the given separator to distinguish each byte.
	 *
	 * @param bytes
	 *            source byte array which should be turned up in a hexadecimal representation, must
	 *            not be null
	 * @param separator
	 *            separator between the bytes in the hexadecimal representation, can be null or
	 *            empty
	 * @param length
	 *            maximum line length
	 * @return multi line hexadecimal String with all given bytes or null if source byte array is
	 *         null
	 */
	public static String toHexString(byte[] bytes, String separator, int length) {

		String hex = toHexString(bytes, separator);
		if (StringUtils.isset(hex) && length < hex.length()) {
			// Ceiling division. An 11-character "0a:ff:10:20" with length 4 gives 11/4 = 2, plus 1
			// for the remainder, so 3 lines. Lines are cut by character count and may split a byte
			// or a separator: "0a:f", "f:10", ":20".
			int lines = hex.length() / length + ((hex.length() % length > 0) ? 1 : 0);
			StringBuilder builder = new StringBuilder();
			for (int index = 0; index < lines - 1; index++) {
				builder.append(hex.substring(index * length, (index + 1) * length)).append(LINE_SEPARATOR);
			}
			// The last line takes the remainder and gets no trailing line separator.
			builder.append(hex.substring((lines - 1) * length));
			return builder.toString();
		}
		return hex;
	}

	private static String toHex(byte value) {

		// The mask after the unsigned shift discards the sign-extended bits of negative bytes. For
		// example, (byte)0xab = -85 gives nibbles 0xa and 0xb, so "ab". Digits are always
		// lowercase.
		return String.valueOf(HEX_DIGIT[(value >>> 4) & 0x0F]) + String.valueOf(HEX_DIGIT[value & 0x0F]);
	}

	private HexUtils() {

	}

	/**
	 * Platform dependent, so wrapped output differs between Windows and Unix line endings.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private static final char[] HEX_DIGIT =
		{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
}
