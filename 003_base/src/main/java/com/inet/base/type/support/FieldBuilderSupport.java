package com.inet.base.type.support;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.inet.base.type.Field;
import com.inet.base.type.FieldBuilder;
import com.inet.base.util.Assert;
import com.inet.base.util.StringUtils;
import com.inet.base.util.TypeUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Default supporting class for building {@link Field} instances and bring them
 * into a specific structure.
 *
 */
@Singleton
public class FieldBuilderSupport implements FieldBuilder {

	/**
	 * The builder has no dependencies. The injectable no-argument constructor lets Guice create
	 * the singleton.
	 */
	@Inject
	public FieldBuilderSupport() {}

	/**
	 * Builds a {@link Field} instance with the given properties.
	 *
	 * @param name the name.
	 * @param type the supported type.
	 * @param value the the string representation of the value.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(String name, String type, String value) {
		return new FieldSupport(name, type, value);
	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the {@link String} value.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(String name, String value) {
		return new FieldSupport(name, value);
	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the byte value.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(String name, byte value) {
		return new FieldSupport(name, value);
	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the short value.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(String name, short value) {
		return new FieldSupport(name, value);
	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the int value.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(String name, int value) {
		return new FieldSupport(name, value);
	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the long value.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(String name, long value) {
		return new FieldSupport(name, value);
	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the float value.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(String name, float value) {
		return new FieldSupport(name, value);
	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the double value.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(String name, double value) {
		return new FieldSupport(name, value);
	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the BigDecimal value.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(String name, BigDecimal value) {
		return new FieldSupport(name, value);
	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the boolean value.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(String name, boolean value) {
		return new FieldSupport(name, value);
	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the char value.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(String name, char value) {
		return new FieldSupport(name, value);
	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the byte[] value.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(String name, byte[] value) {
		return new FieldSupport(name, value);

	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the char[] value.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(String name, char[] value) {
		return new FieldSupport(name, value);

	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the Date value.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(String name, Date value) {
		return new FieldSupport(name, value);
	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the Object value.
	 * @param <T> The type of the object.
	 * @return the {@link Field} instance.
	 */
	@Override
	public <T> Field build(String name, T value) {
		// Boxed values such as Integer resolve to this overload rather than build(String, int),
		// because Java first tries overloads needing no unboxing. String, Date, BigDecimal and
		// arrays still pick their own, more specific overloads.
		return new FieldSupport(name, value);
	}

	/**
	 * Builds a {@link Field} instance with the given name and value.
	 *
	 * @param name the name.
	 * @param value the Object value.
	 * @param type the type of the object value.
	 * @param <T> The type of the object.
	 * @return the {@link Field} instance.
	 */
	@Override
	public <T> Field build(String name, T value, Type type) {
		// The type is a java.lang.reflect.Type, so it can describe generic types as well as
		// classes.
		return new FieldSupport(name, value, type);
	}

	/**
	 * Builds a {@link Field} instance while copying the given field.
	 *
	 * @param field the field to copy.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(Field field) {
		return new FieldSupport(field);
	}

	/**
	 * Builds a {@link Field} instance while reading it from the properties
	 * defined with {@link org.w3c.dom.Element W3C element}.
	 *
	 * @param element the element containing all information about the field.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(Element element) {
		Assert.isNotNull(element, "The given element must not be null.");

		String elementName = element.getTagName();
		// Exact tag name match, so a namespace prefix or a different case is rejected.
		if (!"field".equals(elementName)) {
			throw new IllegalArgumentException("The element name {" + elementName + "} is not valid. It must be \"field\".");
		}

		Attr name = element.getAttributeNode("name");
		// An empty name is rejected like a missing one.
		if (name == null || !StringUtils.hasLength(name.getValue())) {
			throw new IllegalArgumentException("The field must have the name.");
		}
		String nameValue = name.getValue();

		String type = element.getAttribute("type");
		// A missing attribute yields an empty string. The fully qualified name below is needed
		// because java.lang.reflect.Type is imported as Type.
		if (!StringUtils.hasLength(type)) {
			// a field which have no type is a String field
			type = com.inet.base.type.Type.STRING.getName();
		}

		// getTextContent joins the text of all descendants and gives an empty string for an empty
		// element. The element form therefore never yields a null value, unlike the JSON form.
		String value = element.getTextContent();

		Field result = new FieldSupport(nameValue, type, value);

		// Each flag setter runs only when its attribute is non-empty; otherwise the field keeps
		// its own default. The fallback passed is FALSE for required, readOnly and unique, and
		// TRUE for visible and valid.
		String required = element.getAttribute("required");
		if (StringUtils.hasLength(required)) {
			result.setRequired(TypeUtils.toBoolean(required, Boolean.FALSE));
		}

		String readOnly = element.getAttribute("readOnly");
		if (StringUtils.hasLength(readOnly)) {
			result.setReadOnly(TypeUtils.toBoolean(readOnly, Boolean.FALSE));
		}

		String visible = element.getAttribute("visible");
		if (StringUtils.hasLength(visible)) {
			result.setVisible(TypeUtils.toBoolean(visible, Boolean.TRUE));
		}

		String unique = element.getAttribute("unique");
		if (StringUtils.hasLength(unique)) {
			result.setUnique(TypeUtils.toBoolean(unique, Boolean.FALSE));
		}

		String valid = element.getAttribute("valid");
		if (StringUtils.hasLength(valid)) {
			result.setValid(TypeUtils.toBoolean(valid, Boolean.TRUE));
		}

		return result;
	}

	/**
	 * Builds a {@link Field} instance while bringing the JSON object into the
	 * field structure.
	 *
	 * @param json the JSON object.
	 * @return the {@link Field} instance.
	 */
	@Override
	public Field build(JSONObject json) {
		Assert.isNotNull(json, "The given JSON object must not be null.");

		// The missing-name IllegalArgumentException is not a JSONException, so it passes the catch
		// below unchanged.
		try {
			if (!json.has("name")) {
				throw new IllegalArgumentException("The field must have the name.");
			}

			String name = json.getString("name");

			String type;
			if (json.has("type")) {
				type = json.getString("type");
			} else {
				// field is a String field when the type is missing
				type = com.inet.base.type.Type.STRING.getName();
			}

			String value;
			// A missing value key gives null, not an empty string.
			if (json.has("value")) {
				value = json.getString("value");
			} else {
				// the default value can be null
				value = null;
			}

			Field field = new FieldSupport(name, type, value);

			// Absent keys leave the field defaults untouched. A value that getBoolean cannot read
			// raises JSONException, which is reported as IllegalArgumentException.
			if (json.has("required")) {
				field.setRequired(json.getBoolean("required"));
			}
			if (json.has("readOnly")) {
				field.setReadOnly(json.getBoolean("readOnly"));
			}
			if (json.has("visible")) {
				field.setVisible(json.getBoolean("visible"));
			}
			if (json.has("valid")) {
				field.setValid(json.getBoolean("valid"));
			}
			if (json.has("unique")) {
				field.setUnique(json.getBoolean("unique"));
			}

			return field;

		} catch (JSONException ex) {
			// The message carries the whole JSON text of the rejected object.
			throw new IllegalArgumentException("Could not create field from JSON {" + json + "}.", ex);
		}
	}
}
