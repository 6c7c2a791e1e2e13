/*
 * Writes a single radio input, or a hidden input, from a field found in the message DOM by name or
 * inside the object. The field value is escaped into the value attribute, and an empty value falls
 * back to 'false'. A read-only field gives a disabled radio. Only a visible field, or a missing
 * one, has the tag's attribute text appended.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.ImmutableMessageDom;
import com.inet.base.type.Field;
import com.inet.base.util.StringUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

/**
 * Renders a radio input for the field; an invisible field becomes a hidden input. A missing field
 * gives a radio input with the value 'false'.
 */
public class RadioTag extends AbstractControlTagSupport {

	private static final long serialVersionUID = -7844486043356834570L;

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

				// The check uses hasLength, so both null and "" fall back to 'false'. For example,
				// a value of "M" gives value='M', and "" gives value='false'.
				if (StringUtils.hasLength(f.getValue())) {
					html.append("value='").append(
							escapeAttribute(f.getValue()))
							.append("' ");
				} else {
					html.append("value='false' ");
				}

				html.append("/>");
			} else {
				html.append("<input type='radio' ").append("name='").append(
						this.getName()).append("' ");

				if (StringUtils.hasLength(f.getValue())) {
					html.append("value='").append(
							escapeAttribute(f.getValue()))
							.append("' ");
				} else {
					html.append("value='false' ");
				}

				// A disabled radio is not submitted with the form, and this tag writes no hidden
				// copy.
				if (f.isReadOnly()) {
					html.append("disabled='1' ");
				}

				if (StringUtils.isset(this.getAttribute())) {
					html.append(this.getAttribute()).append(" ");
				}

				html.append("/>");
			}

		} else {
			html.append("<input type='radio' ").append("name='").append(
					this.getName()).append("' ").append("value='false' ");

			if (StringUtils.isset(this.getAttribute())) {
				html.append(this.getAttribute()).append(" ");
			}

			html.append("/>");
		}

		try {
			writer.write(html.toString());
		} catch (IOException e) {
			throw new JspTagException(
					"Could not write the radio button to document body, message {"
							+ e.getMessage() + "}");
		}

		return SKIP_BODY;
	}

}
