package com.inet.base.util;

/**
 * Case mapping of single chars for Vietnamese text in Unicode and in the 8-bit code pages VISCII and TCVN3.
 * For an 8-bit charset a char is read as a code unit 0x00-0xFF of that code page; a char without a case pair
 * is returned unchanged, so a mapped text keeps its length.
 */
public abstract class VietnameseCharsets
{
	//-------------------------------------------------------------------------
	// Constant
	//-------------------------------------------------------------------------

	/**
	 * Unicode text; mapped through {@link Character}.
	 */
	public static final int UNICODE = 0;

	/**
	 * VISCII (RFC 1456): upper and lower case of every precomposed letter.
	 */
	public static final int VISCII = 1;

	/**
	 * TCVN3 (TCVN 5712:1993 VN3): case pairs for the base letters only, toned letters are lower case only.
	 */
	public static final int TCVN3 = 2;

	/**
	 * VISCII case pairs beyond ASCII: { upper code, lower code }.
	 */
	private static final int[][] VISCII_PAIRS = {
		{ 0x02, 0xC6 }, { 0x05, 0xC7 }, { 0x06, 0xE7 }, { 0x14, 0xD6 }, { 0x19, 0xDB }, { 0x1E, 0xDC },
		{ 0x80, 0xD5 }, { 0x81, 0xA1 }, { 0x82, 0xA2 }, { 0x83, 0xA3 }, { 0x84, 0xA4 }, { 0x85, 0xA5 },
		{ 0x86, 0xA6 }, { 0x87, 0xA7 }, { 0x88, 0xA8 }, { 0x89, 0xA9 }, { 0x8A, 0xAA }, { 0x8B, 0xAB },
		{ 0x8C, 0xAC }, { 0x8D, 0xAD }, { 0x8E, 0xAE }, { 0x8F, 0xAF }, { 0x90, 0xB0 }, { 0x91, 0xB1 },
		{ 0x92, 0xB2 }, { 0x93, 0xB5 }, { 0x94, 0xFE }, { 0x95, 0xBE }, { 0x96, 0xB6 }, { 0x97, 0xB7 },
		{ 0x98, 0xB8 }, { 0x99, 0xF6 }, { 0x9A, 0xF7 }, { 0x9B, 0xEF }, { 0x9C, 0xFC }, { 0x9D, 0xFB },
		{ 0x9E, 0xF8 }, { 0x9F, 0xCF }, { 0xA0, 0xF5 }, { 0xB3, 0xDE }, { 0xB4, 0xBD }, { 0xB9, 0xF1 },
		{ 0xBA, 0xD1 }, { 0xBB, 0xD7 }, { 0xBC, 0xD8 }, { 0xBF, 0xDF }, { 0xC0, 0xE0 }, { 0xC1, 0xE1 },
		{ 0xC2, 0xE2 }, { 0xC3, 0xE3 }, { 0xC4, 0xE4 }, { 0xC5, 0xE5 }, { 0xC8, 0xE8 }, { 0xC9, 0xE9 },
		{ 0xCA, 0xEA }, { 0xCB, 0xEB }, { 0xCC, 0xEC }, { 0xCD, 0xED }, { 0xCE, 0xEE }, { 0xD0, 0xF0 },
		{ 0xD2, 0xF2 }, { 0xD3, 0xF3 }, { 0xD4, 0xF4 }, { 0xD9, 0xF9 }, { 0xDA, 0xFA }, { 0xDD, 0xFD },
		{ 0xFF, 0xE6 } };

	/**
	 * TCVN3 case pairs beyond ASCII: Ă Â Ê Ô Ơ Ư Đ and ă â ê ô ơ ư đ.
	 */
	private static final int[][] TCVN3_PAIRS = {
		{ 0xA1, 0xA8 }, { 0xA2, 0xA9 }, { 0xA3, 0xAA }, { 0xA4, 0xAB }, { 0xA5, 0xAC }, { 0xA6, 0xAD },
		{ 0xA7, 0xAE } };

	private static final char[] VISCII_LOWER = new char[256];

	private static final char[] VISCII_UPPER = new char[256];

	private static final char[] TCVN3_LOWER = new char[256];

	private static final char[] TCVN3_UPPER = new char[256];

	static
	{
		fill(VISCII_PAIRS, VISCII_LOWER, VISCII_UPPER);
		fill(TCVN3_PAIRS, TCVN3_LOWER, TCVN3_UPPER);
	}

	//-------------------------------------------------------------------------
	// To lower case.
	//-------------------------------------------------------------------------

	/**
	 * To lower case.
	 * 
	 * @param c char to be mapped.
	 * @param charset one of UNICODE, VISCII, TCVN3.
	 * @return the lower case char, or c when it has none.
	 */
	public static char toLowerCase(char c, int charset)
	{
		switch (charset)
		{
			case UNICODE:
				return Character.toLowerCase(c);
			case VISCII:
				return c < 256 ? VISCII_LOWER[c] : c;
			case TCVN3:
				return c < 256 ? TCVN3_LOWER[c] : c;
			default:
				throw new IllegalArgumentException("Unknown Vietnamese charset: " + charset);
		}
	}

	//-------------------------------------------------------------------------
	// To upper case.
	//-------------------------------------------------------------------------

	/**
	 * To upper case.
	 * 
	 * @param c char to be mapped.
	 * @param charset one of UNICODE, VISCII, TCVN3.
	 * @return the upper case char, or c when it has none.
	 */
	public static char toUpperCase(char c, int charset)
	{
		switch (charset)
		{
			case UNICODE:
				return Character.toUpperCase(c);
			case VISCII:
				return c < 256 ? VISCII_UPPER[c] : c;
			case TCVN3:
				return c < 256 ? TCVN3_UPPER[c] : c;
			default:
				throw new IllegalArgumentException("Unknown Vietnamese charset: " + charset);
		}
	}

	//-------------------------------------------------------------------------
	// Private method.
	//-------------------------------------------------------------------------

	private static void fill(int[][] pairs, char[] lower, char[] upper)
	{
		// ASCII letters pair in every code page; every other code maps to itself.
		for (char c = 0; c < 256; c++)
		{
			lower[c] = (c >= 'A' && c <= 'Z') ? (char)(c + 32) : c;
			upper[c] = (c >= 'a' && c <= 'z') ? (char)(c - 32) : c;
		}
		for (int[] pair : pairs)
		{
			lower[pair[0]] = (char)pair[1];
			upper[pair[1]] = (char)pair[0];
		}
	}
	//-------------------------------------------------------------------------
}
