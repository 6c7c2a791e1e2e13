package com.inet.base.type.support;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.inet.base.type.ErrorFieldBuilder;
import com.inet.base.type.ErrorObject;
import com.inet.base.type.ErrorObjectBuilder;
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
 * Default supporting class for building {@link ErrorObject} instances and bring them
 * into a specific structure.
 *
 */
@Singleton
public class ErrorObjectBuilderSupport implements ErrorObjectBuilder {

	/**
	 * Set once and never null. Parsing reads it through getErrorFieldBuilder.
	 */
	private final ErrorFieldBuilder errorFieldBuilder;

	/**
	 * Creates an {@link ErrorObjectBuilderSupport} instance.
	 *
	 * @param errorFieldBuilder the error field builder.
	 */
	@Inject
	public ErrorObjectBuilderSupport(ErrorFieldBuilder errorFieldBuilder) {
		Assert.isNotNull(errorFieldBuilder, "The given error field builder must not be null.");
		this.errorFieldBuilder = errorFieldBuilder;
	}

	/**
	 * Builds an {@link ErrorObject} instance with the given object name.
	 *
	 * @param objectName the object name.
	 * @return the {@link ErrorObject} instance.
	 */
	@Override
	public ErrorObject build(String objectName) {
		return new ErrorObjectSupport(objectName);
	}

	/**
	 * Builds an {@link ErrorObject} instance while copying the given error object.
	 *
	 * @param errorObject the error object to copy.
	 * @return the {@link ErrorObject} instance.
	 */
	@Override
	public ErrorObject build(ErrorObject errorObject) {
		return new ErrorObjectSupport(errorObject);
	}

	/**
	 * Builds an {@link ErrorObject} instance while reading the data from an W3C element.
	 *
	 * @param element the element containing a specific structure with all attributes and children elements.
	 * @return the {@link ErrorObject} instance.
	 */
	@Override
	public ErrorObject build(Element element) {
		Assert.isNotNull(element, "The given W3C element must not be null.");

		String name = element.getTagName();
		// Exact tag name match, so a namespace prefix or a different case is rejected.
		if (!"error-object".equals(name)) {
			throw new IllegalArgumentException("The element name {" + name + "} is not valid. It must be \"error-object\".");
		}

		Attr object = element.getAttributeNode("object");
		// An empty object name is rejected like a missing one.
		if (object == null || !StringUtils.hasLength(object.getValue())) {
			throw new IllegalArgumentException("The error object must have an object name.");
		}
		String objectName = object.getValue();
		ErrorObject result = new ErrorObjectSupport(objectName);

		if (element.hasChildNodes()) {
			ErrorFieldBuilder errorFieldBuilder = getErrorFieldBuilder();
			NodeList nodes = element.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i) instanceof Element) {
					Element childElement = (Element) nodes.item(i);

					// Only error elements directly inside an errors child are read, in document
					// order; other children are skipped. Exceptions from the field builder
					// propagate, so one invalid error fails the whole object.
					if ("errors".equals(childElement.getNodeName()) && childElement.hasChildNodes()) {
						NodeList errorNodes = childElement.getChildNodes();
						for (int j = 0; j < errorNodes.getLength(); j++) {
							Node errorNode = errorNodes.item(j);
							if (errorNode instanceof Element && "error".equals(errorNode.getNodeName())) {
								result.addError(errorFieldBuilder.build((Element) errorNode));
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Builds an {@link ErrorObject} instance while reading the data from a JSON object.
	 *
	 * @param json the JSON object with a specific structure that is known by the builder.
	 * @return the {@link ErrorObject} instance.
	 */
	@Override
	public ErrorObject build(JSONObject json) {
		Assert.isNotNull(json, "The given JSON object must not be null.");
		// Only the presence of the key is checked. An empty object name is accepted here, unlike
		// in the element form.
		if (!json.has("object")) {
			throw new IllegalArgumentException("The error object must have an object name");
		}

		// A JSONException is rethrown as IllegalArgumentException. Exceptions from the field
		// builder, which already wraps its own JSON errors, pass through unchanged.
		try {
			String objectName = json.getString("object");
			ErrorObject errorObject = new ErrorObjectSupport(objectName);

			if (json.has("errors")) {
				// The errors value must be an array of objects; anything else raises
				// JSONException.
				JSONArray errors = json.getJSONArray("errors");
				ErrorFieldBuilder errorBuilder = getErrorFieldBuilder();

				for (int i = 0; i < errors.length(); i++) {
					errorObject.addError(errorBuilder.build(errors.getJSONObject(i)));
				}
			}

			return errorObject;

		} catch (JSONException ex) {
			throw new IllegalArgumentException("Could not convert JSON {" + json + "} to error object.", ex);
		}
	}

	/**
	 * Both parsing methods obtain the field builder only through this method.
	 */
	protected ErrorFieldBuilder getErrorFieldBuilder() {
		return this.errorFieldBuilder;
	}
}
