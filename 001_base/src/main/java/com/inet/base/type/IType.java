package com.inet.base.type;

/**
 * The definition of I_NET Type interface
 * 
 * 
 */
public interface IType {

	/**
	 * Definitions a INetTypes record type. Type: Byte
	 */
	public static final String INET_TYPE_BYTE = "Byte";
	/**
	 * Definitions a INetTypes record type. Type: Short
	 */
	public static final String INET_TYPE_SHORT = "Short";
	/**
	 * Definitions a INetTypes record type. Type: Int
	 */
	public static final String INET_TYPE_INT = "Int";
	/**
	 * Definitions a INetTypes record type. Type: Long
	 */
	public static final String INET_TYPE_LONG = "Long";
	/**
	 * Definitions a INetTypes record type. Type: Double
	 */
	public static final String INET_TYPE_DOUBLE = "Double";
	/**
	 * Definitions a INetTypes record type. Type: Float
	 */
	public static final String INET_TYPE_FLOAT = "Float";
	/**
	 * Definitions a INetTypes record type. Type: BigDecimal
	 */
	public static final String INET_TYPE_BIGDECIMAL = "BigDecimal";
	/**
	 * Definitions a INetTypes record type. Type: Boolean
	 */
	public static final String INET_TYPE_BOOLEAN = "Boolean";
	/**
	 * Definitions a INetTypes record type. Type: Char
	 */
	public static final String INET_TYPE_CHAR = "Char";
	/**
	 * Definitions a INetTypes record type. Type: String
	 */
	public static final String INET_TYPE_STRING = "String";
	/**
	 * Definitions a INetTypes record type. Type: Date
	 */
	public static final String INET_TYPE_DATE = "Date";
	/**
	 * Definitions a INetTypes record type. Type: Chars
	 */
	public static final String INET_TYPE_CHARS = "Chars";
	/**
	 * Definitions a INetTypes record type. Type: Bytes
	 */
	public static final String INET_TYPE_BYTES = "Bytes";
}
