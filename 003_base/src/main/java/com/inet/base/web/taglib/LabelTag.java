/*
 * Shows a field from the message DOM as text that cannot be edited. A visible read-only field
 * prints its escaped value as plain text, followed by a hidden input carrying that value. A
 * visible editable field becomes a borderless readonly text input. An invisible field writes
 * nothing. A missing field gives an empty borderless readonly input.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.ImmutableMessageDom;
import com.inet.base.type.Field;
import com.inet.base.util.StringUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;

public class LabelTag extends AbstractControlTagSupport {

	private static final long serialVersionUID = -4333303988299731248L;

	@Override
	protected int startTag(ImmutableMessageDom msgDom,
			HttpServletRequest request, JspWriter writer)
			throws JspTagException {

		Field f = (!StringUtils.hasLength(this.getObject())) ? msgDom
				.getField(this.getName()) : msgDom.getField(this.getObject(),
				this.getName());

		StringBuilder html = new StringBuilder();

		if (f != null) {
			// got the lable.
			if (f.isVisible()) {

				if (f.isReadOnly()) {
					// The plain text lets the value be read, and the hidden input sends the same
					// value with the form. escapeAttribute turns a null value into an empty value.
					html.append(f.getValue() == null ? "" : StringEscapeUtils.escapeHtml(f.getValue())).append(
							"<input type='hidden' name='").append(
							this.getName()).append("' value='").append(
							escapeAttribute(f.getValue())).append(
							"'/>");
				} else {
					// A readonly input is still submitted with the form, so no hidden copy is
					// needed in this branch.
					html.append("<input type='text' ").append("name='").append(
							this.getName()).append("' ").append("value='")
							.append(
									escapeAttribute(f.getValue())).append(
									"' ").append("readonly ").append(
									"style='BORDER-WIDTH:0px;' ");

					if (StringUtils.isset(this.getAttribute())) {
						html.append(this.getAttribute()).append(" ");
					}

					html.append("/>");
				}

			} else {
				// An invisible field writes nothing, not even a hidden input, so it is not
				// submitted.
				html.append("");
			}
		} else {
			// The attribute text is appended only when StringUtils.isset accepts it.
			html.append("<input type='text' ").append("name='").append(
					this.getName()).append("' ").append("value=''").append(
					" readonly ").append(
					"style='BORDER-WIDTH:0px;' ");

			if (StringUtils.isset(this.getAttribute())) {
				html.append(this.getAttribute()).append(" ");
			}

			html.append("/>");
		}

		try {
			writer.write(html.toString());
		} catch (IOException e) {
			throw new JspTagException(
					"Could not write the lable tag to document content, message {"
							+ e.getMessage() + "}");
		}

		return SKIP_BODY;
	}
}
