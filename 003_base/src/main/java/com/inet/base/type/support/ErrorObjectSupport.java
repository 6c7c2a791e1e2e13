package com.inet.base.type.support;

import com.inet.base.type.AbstractErrorObject;
import com.inet.base.type.ErrorField;
import com.inet.base.type.ErrorObject;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The class that represents an collection of errors that relate to one specific object.
 *
 */
public class ErrorObjectSupport extends AbstractErrorObject implements Serializable {

	/**
	 * Fixed serial version. Changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 817844872730434395L;

	/**
	 * Creates an {@link ErrorObjectSupport} instance with the given object name.
	 *
	 * @param objectName the object name.
	 */
	ErrorObjectSupport(String objectName) {
		// Package-private, so outside this package instances come from ErrorObjectBuilderSupport.
		super(objectName);
	}

	/**
	 * Creates an {@link ErrorObjectSupport} instance while copying the given error object.
	 *
	 * @param errorObject the error object to copy.
	 */
	ErrorObjectSupport(ErrorObject errorObject) {
		super(errorObject);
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

		Element result = document.createElement("error-object");
		result.setAttribute("object", getObjectName());

		// The errors element is written even when there are no errors, which the builder accepts.
		Element errorsElement = document.createElement("errors");
		result.appendChild(errorsElement);

		for (ErrorField error : getErrors()) {
			if (error != null) {
				Element errorElement = error.toElement(document);
				errorsElement.appendChild(errorElement);
			}
		}

		return result;
	}

	/**
	 * Returns null instead of throwing when a JSONException occurs.
	 */
	@Override
	public JSONObject toJson() {
		JSONObject result = new JSONObject();

		try {
			result.accumulate("object", getObjectName());

			JSONArray arr = new JSONArray();
			for (ErrorField error : getErrors()) {
				if (error != null) {
					arr.put(error.toJson());
				}
			}

			result.put("errors", arr);
			return result;

		} catch (JSONException ex) {
			return null;
		}
	}
}
