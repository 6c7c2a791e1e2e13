package com.inet.base.type.support;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.inet.base.type.ErrorParam;
import com.inet.base.type.ErrorParamBuilder;
import com.inet.base.type.Type;
import com.inet.base.util.Assert;
import com.inet.base.util.StringUtils;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Default supporting class for building {@link ErrorParam} instances and bring them
 * into a specific structure.
 *
 */
@Singleton
public class ErrorParamBuilderSupport implements ErrorParamBuilder {

	/**
	 * The builder has no dependencies. The injectable no-argument constructor lets Guice create
	 * the singleton.
	 */
	@Inject
	public ErrorParamBuilderSupport() {}

	/**
	 * Builds an {@link ErrorParam} instance with the given properties.
	 *
	 * @param name the name.
	 * @param type the supported type.
	 * @param value the representation of the value as a string.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(String name, String type, String value) {
		// Type and value are passed on as given, with no check here that the value fits the type.
		return new ErrorParamSupport(name, type, value);
	}

	/**
	 * Builds an {@link ErrorParam} instance with the given name and the current string value.
	 *
	 * @param name the name.
	 * @param value the string representation of the value.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(String name, String value) {
		return new ErrorParamSupport(name, value);
	}

	/**
	 * Builds an {@link ErrorParam} instance with the given name and the current byte value.
	 *
	 * @param name the name.
	 * @param value the byte value.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(String name, byte value) {
		return new ErrorParamSupport(name, value);
	}

	/**
	 * Builds an {@link ErrorParam} instance with the given name and the current short value.
	 *
	 * @param name the name.
	 * @param value the short value.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(String name, short value) {
		return new ErrorParamSupport(name, value);
	}

	/**
	 * Builds an {@link ErrorParam} instance with the given name and the current int value.
	 *
	 * @param name the name.
	 * @param value the int value.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(String name, int value) {
		return new ErrorParamSupport(name, value);
	}

	/**
	 * Builds an {@link ErrorParam} instance with the given name and the current long value.
	 *
	 * @param name the name.
	 * @param value the long value.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(String name, long value) {
		return new ErrorParamSupport(name, value);
	}

	/**
	 * Builds an {@link ErrorParam} instance with the given name and the current float value.
	 *
	 * @param name the name.
	 * @param value the float value.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(String name, float value) {
		return new ErrorParamSupport(name, value);
	}

	/**
	 * Builds an {@link ErrorParam} instance with the given name and the current double value.
	 *
	 * @param name the name.
	 * @param value the double value.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(String name, double value) {
		return new ErrorParamSupport(name, value);
	}

	/**
	 * Builds an {@link ErrorParam} instance with the given name and the current big decimal value.
	 *
	 * @param name the name.
	 * @param value the big decimal value.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(String name, BigDecimal value) {
		return new ErrorParamSupport(name, value);
	}

	/**
	 * Builds an {@link ErrorParam} instance with the given name and the current boolean value.
	 *
	 * @param name the name.
	 * @param value the boolean value.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(String name, boolean value) {
		return new ErrorParamSupport(name, value);
	}

	/**
	 * Builds an {@link ErrorParam} instance with the given name and the current character value.
	 *
	 * @param name the name.
	 * @param value the character value.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(String name, char value) {
		return new ErrorParamSupport(name, value);
	}

	/**
	 * Builds an {@link ErrorParam} instance with the given name and the current date value.
	 *
	 * @param name the name.
	 * @param value the date value.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(String name, Date value) {
		return new ErrorParamSupport(name, value);
	}

	/**
	 * Builds an {@link ErrorParam} instance while copying the given error parameter object.
	 *
	 * @param errorParam the error parameter object to copy.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(ErrorParam errorParam) {
		return new ErrorParamSupport(errorParam);
	}

	/**
	 * Builds an {@link ErrorParam} instance while reading it from the properties
	 * defined with {@link org.w3c.dom.Element W3C element}.
	 *
	 * @param element the element containing all information about the error parameter.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(Element element) {
		Assert.isNotNull(element, "The given W3C element must not be null.");

		String name = element.getTagName();
		// Exact tag name match, so a namespace prefix or a different case is rejected.
		if (!"error-param".equals(name)) {
			throw new IllegalArgumentException("The W3C element name {" + name + "} is not valid. It must be \"error-param\".");
		}

		Attr nameObject = element.getAttributeNode("name");
		// An empty name is rejected like a missing one.
		if (nameObject == null || !StringUtils.hasLength(nameObject.getValue())) {
			throw new IllegalArgumentException("The error parameter must have a name.");
		}
		String nameValue = nameObject.getValue();

		String typeValue = element.getAttribute("type");
		// A missing attribute yields an empty string and gets the string default. Any other type
		// text is taken unchanged.
		if (!StringUtils.hasLength(typeValue)) {
			// default type is string
			typeValue = Type.STRING.getName();
		}

		Attr valueObject = element.getAttributeNode("value");
		// An empty value is rejected. A parameter built with an empty string value is written by
		// toElement but cannot be read back from XML.
		if (valueObject == null || !StringUtils.hasLength(valueObject.getValue())) {
			throw new IllegalArgumentException("The error parameter must have value.");
		}
		String valueValue = valueObject.getValue();

		return new ErrorParamSupport(nameValue, typeValue, valueValue);
	}

	/**
	 * Builds an {@link ErrorParam} instance while bringing the JSON object into the
	 * error parameter structure.
	 *
	 * @param json the JSON object.
	 * @return the {@link ErrorParam} instance.
	 */
	@Override
	public ErrorParam build(JSONObject json) {
		Assert.isNotNull(json, "The given JSON object must not be null.");

		// These checks run before the try block, so they surface directly as
		// IllegalArgumentException. Both keys need only be present, so an empty value string is
		// accepted here, unlike in the element form.
		if (!json.has("name")) {
			throw new IllegalArgumentException("The error parameter must have name.");
		}
		if (!json.has("value")) {
			throw new IllegalArgumentException("There error parameter must have value.");
		}

		// A JSONException from getString is rethrown as IllegalArgumentException with the JSON
		// text in the message.
		try {
			String name = json.getString("name");
			String type;
			if (json.has("type")) {
				type = json.getString("type");
			} else {
				type = Type.STRING.getName();
			}
			String value = json.getString("value");

			return new ErrorParamSupport(name, type, value);

		} catch (JSONException ex) {
			throw new IllegalArgumentException("Could not create error parameter from JSON {" + json + "}", ex);
		}
	}
}
