package com.inet.base.type.support;

import com.inet.base.type.AbstractErrorField;
import com.inet.base.type.ErrorField;
import com.inet.base.type.ErrorParam;
import com.inet.base.type.ErrorType;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The class that represents an error of a field.
 *
 */
public class ErrorFieldSupport extends AbstractErrorField implements Serializable {

	/**
	 * Fixed serial version. Changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = -6849696463111340379L;

	/**
	 * Creates an {@link ErrorFieldSupport} instance with the given code.
	 *
	 * @param code the code.
	 */
	ErrorFieldSupport(String code, ErrorType type) {
		// Constructors are package-private, so outside this package instances come from
		// ErrorFieldBuilderSupport.
		super(code, type);
	}

	/**
	 * Creates an {@link ErrorFieldSupport} instance with the given code and description.
	 *
	 * @param code the code.
	 * @param description the description.
	 */
	ErrorFieldSupport(String code, ErrorType type, String description) {
		super(code, type);
		setDescription(description);
	}

	/**
	 * Creates an {@link ErrorFieldSupport} instance while copying the given error field object.
	 *
	 * @param errorField the error field object to copy.
	 */
	ErrorFieldSupport(ErrorField errorField) {
		super(errorField);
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

		Element result = document.createElement("error");
		result.setAttribute("code", getCode());
		// The builder reads this back with ErrorType.valueOf, so a round trip needs toString to
		// yield a name valueOf accepts.
		result.setAttribute("type", getType().toString());
		// Null optional values are left out, and the builder reads a missing attribute back as
		// unset.
		if (getDescription() != null) {
			result.setAttribute("description", getDescription());
		}
		if (getGroupName() != null) {
			result.setAttribute("group", getGroupName());
		}
		if (getFieldName() != null) {
			result.setAttribute("field", getFieldName());
		}

		// The parameters element is written even when there are no parameters; the builder accepts
		// it empty.
		Element paramsElement = document.createElement("parameters");
		result.appendChild(paramsElement);

		for (ErrorParam param : getParams()) {
			if (param != null) {
				Element paramElement = param.toElement(document);
				paramsElement.appendChild(paramElement);
			}
		}

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JSONObject toJson() {
		try {
			JSONObject result = new JSONObject();
			result.accumulate("code", getCode()).accumulate("type", getType().toString());
			if (getDescription() != null) {
				result.accumulate("description", getDescription());
			}
			if (getGroupName() != null) {
				result.accumulate("group", getGroupName());
			}
			if (getFieldName() != null) {
				result.accumulate("field", getFieldName());
			}

			JSONArray arr = new JSONArray();
			for (ErrorParam param : getParams()) {
				if (param != null) {
					arr.put(param.toJson());
				}
			}

			result.put("parameters", arr);

			return result;

		} catch (JSONException ex) {
			// Callers get null rather than an exception when the object cannot be built.
			return null;
		}
	}
}
