/*
 * Renders one checkbox input for a field looked up in the WebMessageDOM that the request carries
 * as "OutputDOM", using the object attribute as a qualifier when it is set. An invisible field
 * becomes a hidden input holding its value. A visible field becomes a checkbox whose value,
 * checked state and disabled state come from the field, followed by any raw extra attribute text.
 * Without a field, an unchecked checkbox with value 'false' is written, and the tag body is
 * skipped.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.WebMessageDOM;
import com.inet.base.type.INetField;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

public class INetCheckboxTag extends TagSupport {

	private static final long serialVersionUID = 5903378392254909079L;

	private String name = null;
	private String object = null;
	private String attribute = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}
	
	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public int doStartTag() throws JspException {

		// Without a WebMessageDOM stored under "OutputDOM" on the request, no field is found.
		WebMessageDOM output = (WebMessageDOM) ((HttpServletRequest) pageContext.getRequest()).getAttribute("OutputDOM");
		// The object attribute selects the two-argument lookup; only null counts as unset here, so
		// an empty object string is still passed on.
		INetField field = (output == null) ? null : (object == null) ? output.getField(name) : output.getField(object, name);
		StringBuffer str = new StringBuffer();

		if (field != null) {
			if (field.getFieldVisible() == false) {
				// 处理隐藏的Field
				str.append("<input type='hidden' name='").append(name).append("' value='").append(escapeAttribute(field.getFieldValue())).append("'>\n");
			} else {
				// 可见的Field
				str.append("<input type='checkbox' name='").append(name).append("'");

				if (field.getFieldValue() != null) {
					str.append(" value='").append(escapeAttribute(field.getFieldValue())).append("'");
				} else {
					str.append(" value='false'");
				}

				// Matches case-insensitively, so 'TRUE' or 'True' checks the box; a null value
				// never does, since equalsIgnoreCase(null) is false.
				if ("true".equalsIgnoreCase(field.getFieldValue())) {
					str.append(" checked");
				}

				if (field.getFieldReadOnly()) {
					str.append(" disabled='1'");
				}

				if (this.attribute != null) {
					str.append(" ").append(this.attribute);
				}

				str.append(">\n");
			}
		} else {
			// Filed为null的情况
			str.append("<input type='checkbox' name='").append(name).append("' value='false'");
			if (this.attribute != null) {
				str.append(" ").append(this.attribute);
			}
			str.append(">\n");
		}

		try {
			pageContext.getOut().write(str.toString());
		} catch (IOException e) {
			throw new JspTagException("Checkbox Tag : " + e.getMessage());
		}

		return SKIP_BODY;
	}

	@Override
	public void release() {
		super.release();

		this.attribute = null;
		this.name = null;
		this.object = null;
	}

	/**
	 * Single quotes become &#39; because escapeHtml leaves them alone and every value here sits
	 * inside a single-quoted attribute; null gives an empty string.
	 */
	private static String escapeAttribute(String value) {
		return value == null ? "" : StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
	}
}
