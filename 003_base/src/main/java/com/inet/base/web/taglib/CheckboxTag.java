/*
 * Renders a checkbox for a field found in the message DOM, either by name alone or inside the
 * object when one is set. An invisible field becomes a hidden input that carries its value. A
 * visible field becomes a checkbox: its value is the field value or 'false', it is checked when
 * the value is "true", disabled when read-only, and followed by a red asterisk when the field or
 * the tag is required. A missing field gives an unchecked checkbox with value 'false'.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.ImmutableMessageDom;
import com.inet.base.type.Field;
import com.inet.base.util.StringUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

public class CheckboxTag extends AbstractControlTagSupport {

	private static final long serialVersionUID = 5903378392254909079L;

	/**
	 * Adds the red asterisk even when the field itself is not marked required.
	 */
	private boolean required = false;

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	@Override
	protected int startTag(ImmutableMessageDom msgDom,
			HttpServletRequest request, JspWriter writer)
			throws JspTagException {

		Field f = (!StringUtils.hasLength(this.getObject())) ? msgDom
				.getField(this.getName()) : msgDom.getField(this.getObject(),
				this.getName());

		StringBuilder html = new StringBuilder();

		if (f != null) {

			if (!f.isVisible()) {
				html.append("<input type='hidden' ").append("name='").append(
						this.getName()).append("' ");

				if (StringUtils.isset(f.getValue())) {
					html.append("value='").append(
							escapeAttribute(f.getValue()))
							.append("' ");
				}

				html.append("/>");
			} else {
				html.append("<input type='checkbox' ").append("name='").append(
						this.getName()).append("' ");

				if (StringUtils.isset(f.getValue())) {
					html.append("value='").append(
							escapeAttribute(f.getValue())).append(
							"' ");
				} else {
					// An unset field value still gives a concrete value, 'false'.
					html.append("value='false' ");
				}

				// The match ignores case: "TRUE" is checked, while "yes" or "1" leaves the box
				// unchecked.
				if ("true".equalsIgnoreCase(f.getValue())) {
					html.append("checked ");
				}

				if (f.isReadOnly()) {
					html.append("disabled='1' ");
				}

				// The tag's attribute text is appended as written, without escaping.
				if (StringUtils.hasLength(this.getAttribute())) {
					html.append(this.getAttribute()).append(" ");
				}

				html.append("/>");

				if (f.isRequired() || this.required) {
					html.append("<font color='#FF0000'>*</font>");
				}
			}

		} else {
			html.append("<input type='checkbox' ").append("name='").append(
					this.getName()).append("' value='false' ");

			if (StringUtils.hasLength(this.getAttribute())) {
				html.append(this.getAttribute()).append(" ");
			}

			html.append("/>");

			if (this.required) {
				html.append("<font color='#FF0000'>*</font>");
			}
		}

		try {
			writer.write(html.toString());
		} catch (IOException e) {
			throw new JspTagException(
					"Could not write the tag to HTML page, the message {"
							+ e.getMessage() + "}");
		}

		return SKIP_BODY;
	}
}
