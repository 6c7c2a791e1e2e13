package com.inet.base.type.support;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.inet.base.type.ErrorField;
import com.inet.base.type.ErrorFieldBuilder;
import com.inet.base.type.ErrorParamBuilder;
import com.inet.base.type.ErrorType;
import com.inet.base.util.Assert;
import com.inet.base.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Default supporting class for building {@link ErrorField} instances and bring them
 * into a specific structure.
 *
 */
@Singleton
public class ErrorFieldBuilderSupport implements ErrorFieldBuilder {

	/**
	 * Set once in the constructor and never null afterwards. The parsing methods read it through
	 * getErrorParamBuilder, so an override of that method changes which builder parses parameters.
	 */
	private final ErrorParamBuilder errorParamBuilder;

	/**
	 * Creates an {@link ErrorFieldBuilderSupport} instance.
	 *
	 * @param errorParamBuilder the error parameter builder.
	 */
	@Inject
	public ErrorFieldBuilderSupport(ErrorParamBuilder errorParamBuilder) {
		// Failing at construction keeps the parsing methods from meeting a null builder later.
		Assert.isNotNull(errorParamBuilder, "The given error parameter builder must not be null.");
		this.errorParamBuilder = errorParamBuilder;
	}

	/**
	 * Builds an {@link ErrorField} instance with the given code.
	 *
	 * @param code the code.
	 * @return the {@link ErrorField} instance.
	 */
	@Override
	public ErrorField build(String code, ErrorType type) {
		return new ErrorFieldSupport(code, type);
	}

	/**
	 * Builds an {@link ErrorField} instance with the given code and description.
	 *
	 * @param code the code.
	 * @param description the description.
	 * @return the {@link ErrorField} instance.
	 */
	@Override
	public ErrorField build(String code, ErrorType type, String description) {
		return new ErrorFieldSupport(code, type, description);
	}

	/**
	 * Builds an {@link ErrorField} instance while copying the given {@link ErrorField} instance.
	 *
	 * @param errorField the error field to copy.
	 * @return the {@link ErrorField} instance.
	 */
	@Override
	public ErrorField build(ErrorField errorField) {
		return new ErrorFieldSupport(errorField);
	}

	/**
	 * Builds an {@link ErrorField} instance while reading it from the properties
	 * defined with {@link org.w3c.dom.Element W3C element}.
	 *
	 * @param element the element containing all information about the error field.
	 * @return the {@link ErrorField} instance.
	 */
	@Override
	public ErrorField build(Element element) {
		Assert.isNotNull(element, "The given W3C element must not be null.");

		String name = element.getTagName();
		// The tag name is compared exactly, so a namespace prefix or a different case is rejected.
		if (!"error".equals(name)) {
			throw new IllegalArgumentException("The element name {" + name + "} is not valid. It must be \"error\".");
		}

		Attr code = element.getAttributeNode("code");
		// An attribute that is present but empty is rejected the same way as a missing one.
		if (code == null || !StringUtils.hasLength(code.getValue())) {
			throw new IllegalArgumentException("The error must have the code.");
		}
		String errorCode = code.getValue();

		// getAttribute gives an empty string, not null, for a missing attribute, so the hasLength
		// check below covers both cases.
		String errorType = element.getAttribute("type");

		ErrorType errorTypeValue;
		if (StringUtils.hasLength(errorType)) {
			// let it throw an exception if the string can not be converted
			errorTypeValue = ErrorType.valueOf(errorType);
		} else {
			// let the default be "normal"
			errorTypeValue = ErrorType.NORMAL;
		}

		// here we are sure that the error type value have one of the allowed values

		ErrorField result = new ErrorFieldSupport(errorCode, errorTypeValue);

		// description is optional
		Attr description = element.getAttributeNode("description");
		// Unlike the code, these optional attributes are copied even when empty. Only a missing
		// attribute leaves the value unset.
		if (description != null) {
			result.setDescription(description.getValue());
		}

		// group name is optional
		Attr groupName = element.getAttributeNode("group");
		if (groupName != null) {
			result.setGroupName(groupName.getValue());
		}

		// field name is optional
		Attr fieldName = element.getAttributeNode("field");
		if (fieldName != null) {
			result.setFieldName(fieldName.getValue());
		}

		// Only error-param elements directly inside a parameters child are read. Other children
		// are ignored. Several parameters elements all contribute, in document order.
		if (element.hasChildNodes()) {
			// Fetched once through the getter, so an override applies to every parameter of this
			// element.
			ErrorParamBuilder errorParamBuilder = getErrorParamBuilder();
			NodeList nodes = element.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i) instanceof Element) {
					Element childElement = (Element) nodes.item(i);

					if ("parameters".equals(childElement.getNodeName()) && childElement.hasChildNodes()) {
						NodeList paramNodes = childElement.getChildNodes();
						for (int j = 0; j < paramNodes.getLength(); j++) {
							Node paramNode = paramNodes.item(j);
							if ("error-param".equals(paramNode.getNodeName()) && paramNode instanceof Element) {
								result.addParam(errorParamBuilder.build((Element) paramNode));
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Builds an {@link ErrorField} instance while bringing the JSON object into the
	 * error field structure.
	 *
	 * @param json the JSON object.
	 * @return the {@link ErrorField} instance.
	 */
	@Override
	public ErrorField build(JSONObject json) {
		Assert.isNotNull(json, "The given JSON object must not be null.");

		// Only the presence of the key is checked. An empty code string is accepted here, unlike
		// in the element form.
		if (!json.has("code")) {
			throw new IllegalArgumentException("The given error must have a code.");
		}

		// A JSONException from any accessor below is rethrown as IllegalArgumentException. An
		// exception from ErrorType.valueOf is not caught here and propagates as is.
		try {
			String code = json.getString("code");

			ErrorType type;
			if (json.has("type")) {
				type = ErrorType.valueOf(json.getString("type"));
			} else {
				type = ErrorType.NORMAL;
			}

			ErrorField error = new ErrorFieldSupport(code, type);

			if (json.has("description")) {
				error.setDescription(json.getString("description"));
			}
			if (json.has("group")) {
				error.setGroupName(json.getString("group"));
			}
			if (json.has("field")) {
				error.setFieldName(json.getString("field"));
			}

			if (json.has("parameters")) {
				// The parameters value must be an array of objects; anything else raises
				// JSONException.
				JSONArray params = json.getJSONArray("parameters");
				ErrorParamBuilder paramBuilder = getErrorParamBuilder();

				for (int i = 0; i < params.length(); i++) {
					error.addParam(paramBuilder.build(params.getJSONObject(i)));
				}
			}
			return error;

		} catch (JSONException ex) {
			throw new IllegalArgumentException("Could not create error object from the JSON {" + json + "}", ex);
		}

	}

	/**
	 * Both parsing methods obtain the parameter builder only through this method.
	 */
	protected ErrorParamBuilder getErrorParamBuilder() {
		return this.errorParamBuilder;
	}
}
