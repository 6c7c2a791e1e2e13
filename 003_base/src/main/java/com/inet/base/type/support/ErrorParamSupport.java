package com.inet.base.type.support;

import com.inet.base.type.AbstractErrorParam;
import com.inet.base.type.ErrorParam;
import com.inet.base.type.Type;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The class that represents properties and information of an error parameter.
 *
 */
public class ErrorParamSupport extends AbstractErrorParam implements Serializable {

	/**
	 * Fixed serial version. Changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = -938846240912589728L;

	/**
	 * Creates a {@link ErrorParamSupport} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the supporting {@link String} value.
	 */
	ErrorParamSupport(String name, String value) {
		// The typed constructors all delegate to the name, type, value constructor. Each value is
		// stored as text tagged with a Type name.
		this(name, Type.STRING.getName(), value);
	}

	/**
	 * Creates a {@link ErrorParamSupport} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the supporting byte value.
	 */
	ErrorParamSupport(String name, byte value) {
		// For example, (byte) -5 is stored as "-5" with the byte type name.
		this(name, Type.BYTE.getName(), String.valueOf(value));
	}

	/**
	 * Creates a {@link ErrorParamSupport} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the supporting short value.
	 */
	ErrorParamSupport(String name, short value) {
		this(name, Type.SHORT.getName(), String.valueOf(value));
	}

	/**
	 * Creates a {@link ErrorParamSupport} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the supporting {@code int} value.
	 */
	ErrorParamSupport(String name, int value) {
		this(name, Type.INT.getName(), String.valueOf(value));
	}

	/**
	 * Creates a {@link ErrorParamSupport} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the supporting {@code long} value.
	 */
	ErrorParamSupport(String name, long value) {
		this(name, Type.LONG.getName(), String.valueOf(value));
	}

	/**
	 * Creates a {@link ErrorParamSupport} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the supporting {@code float} value.
	 */
	ErrorParamSupport(String name, float value) {
		// String.valueOf is used, so 1.5f is stored as "1.5" and 1e10f as "1.0E10".
		this(name, Type.FLOAT.getName(), String.valueOf(value));
	}

	/**
	 * Creates a {@link ErrorParamSupport} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the supporting {@code double} value.
	 */
	ErrorParamSupport(String name, double value) {
		// For example, 0.1 is stored as "0.1" and Double.NaN as "NaN".
		this(name, Type.DOUBLE.getName(), String.valueOf(value));
	}

	/**
	 * Creates a {@link ErrorParamSupport} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the supporting {@link BigDecimal} value.
	 */
	ErrorParamSupport(String name, BigDecimal value) {
		// The value must not be null. toString may use exponent form, so new BigDecimal("1E+3") is
		// stored as "1E+3", not "1000".
		this(name, Type.BIG_DECIMAL.getName(), value.toString());
	}

	/**
	 * Creates a {@link ErrorParamSupport} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the supporting boolean value.
	 */
	ErrorParamSupport(String name, boolean value) {
		this(name, Type.BOOLEAN.getName(), String.valueOf(value));
	}

	/**
	 * Creates a {@link ErrorParamSupport} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the supporting character value.
	 */
	ErrorParamSupport(String name, char value) {
		// The character becomes a one-character string, for example 'x' becomes "x".
		this(name, Type.CHAR.getName(), String.valueOf(value));
	}

	/**
	 * Creates a {@link ErrorParamSupport} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the supporting {@link java.util.Date} value.
	 */
	ErrorParamSupport(String name, Date value) {
		// The value must not be null. Only milliseconds since the epoch are kept, so new Date(0)
		// is stored as "0" and no time zone is recorded.
		this(name, Type.DATE.getName(), String.valueOf(value.getTime()));
	}

	/**
	 * Creates a {@link ErrorParamSupport} instance with the given name and type and value.
	 *
	 * @param name the name.
	 * @param type the supported type.
	 * @param value the string representation of the value.
	 */
	ErrorParamSupport(String name, String type, String value) {
		super(name, type, value);
	}

	/**
	 * Creates an {@link ErrorParamSupport} instance while copying the given error parameter.
	 *
	 * @param errorParam the error parameter to copy.
	 */
	ErrorParamSupport(ErrorParam errorParam) {
		super(errorParam);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Element toElement(Document document) {
		// A null document gives null instead of an exception.
		if (document == null) {
			return null;
		}

		Element result = document.createElement("error-param");
		result.setAttribute("name", getName());
		// All three attributes are always written. The builder rejects an empty name or value when
		// reading them back.
		result.setAttribute("type", getType());
		result.setAttribute("value", getValue());

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JSONObject toJson() {
		try {
			JSONObject result = new JSONObject();
			result.accumulate("name", getName()).accumulate("type", getType()).accumulate("value", getValue());
			return result;

		} catch (JSONException ex) {
			// Returns null instead of throwing when a JSONException occurs.
			return null;
		}
	}

}
