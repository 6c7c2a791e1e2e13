/*
 * Renders a password input for a field from the message DOM, looked up by name or inside the
 * object. An invisible field becomes a hidden input carrying the escaped value. A visible field
 * becomes a password input pre-filled with its value, and is disabled when read-only. It is
 * followed by a red asterisk when the field or the tag is required, and by a blue bold "u" when
 * the field or the tag is unique. A missing field gives an empty password input with only the
 * tag's own markers.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.ImmutableMessageDom;
import com.inet.base.type.Field;
import com.inet.base.util.StringUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

public class PasswordTag extends AbstractControlTagSupport {

	private static final long serialVersionUID = 8070409599072214958L;

	private boolean required = false;

	/**
	 * When true, adds the blue bold "u" marker even if the field itself is not unique.
	 */
	private boolean unique = false;

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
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

				// Unlike CheckboxTag, the value attribute is always written; a null value gives
				// value=''.
				html.append("<input type='hidden' ").append("name='").append(
						this.getName()).append("' ").append("value='").append(
						escapeAttribute(f.getValue())).append("'/>");

			} else {

				// The current field value is written into the page, escaped for a single-quoted
				// attribute.
				html.append("<input type='password' ").append("name='").append(
						this.getName()).append("' ").append("value='").append(
						escapeAttribute(f.getValue())).append("' ");

				if (StringUtils.isset(this.getAttribute())) {
					html.append(this.getAttribute()).append(" ");
				}

				if (f.isReadOnly()) {
					html.append(" disabled='1' ");
				}

				html.append("/>");

				if (f.isRequired() || this.required) {
					html.append("<font color='#FF0000'>*</font>");
				}

				// The unique marker comes after the required asterisk, so a field that is both
				// shows "*" and then "u".
				if (f.isUnique() || this.unique) {
					html.append("<font color='#0000FF'>").append("<b>u</b>")
							.append("</font>");
				}
			}
		} else {
			html.append("<input type='password' ").append("name='").append(
					this.getName()).append("' ").append("value='' ");

			if (StringUtils.isset(this.getAttribute())) {
				html.append(this.getAttribute()).append(" ");
			}

			html.append("/>");

			// write required.
			if (this.required) {
				html.append("<font color='#FF0000'>*</font>");
			}

			if (this.unique) {
				html.append("<font color='#0000FF'>").append("<b>u</b>")
						.append("</font>");
			}
		}

		try {
			writer.write(html.toString());
		} catch (IOException e) {
			throw new JspTagException(
					"Could not write password tag to document body, message {"
							+ e.getMessage() + "}");
		}

		return SKIP_BODY;
	}
}
