package com.inet.base.web.taglib;

import com.inet.base.msg.ImmutableMessageDom;
import com.inet.base.type.Field;
import com.inet.base.type.Group;
import com.inet.base.util.StringUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Renders a select list from a Group found in the message DOM, with one option per field of the
 * group. An invisible group becomes a hidden input carrying the group value. A visible group gives
 * a select that may include a leading blank option, marks one option as selected, is disabled when
 * read-only, and adds a red asterisk when required. When the select is disabled it is followed by
 * a hidden input with the same name, which carries the value. A missing group gives a select
 * holding only a blank option.
 */
public class ComboboxTag extends AbstractControlTagSupport {

	private static final long serialVersionUID = 4202385062204680760L;

	/**
	 * When true, an empty option with value '' is written before the group's own options.
	 */
	private boolean blank = false;

	private boolean required = false;

	/**
	 * When non-empty, chooses the selected option instead of the group's own value.
	 */
	private String selectedName;

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isBlank() {
		return blank;
	}

	public void setBlank(boolean blank) {
		this.blank = blank;
	}

	public String getSelectedName() {
		return selectedName;
	}

	public void setSelectedName(String select) {
		this.selectedName = select;
	}

	@Override
	protected int startTag(ImmutableMessageDom msgDom,
			HttpServletRequest request, JspWriter writer)
			throws JspTagException {

		Group group = (!StringUtils.hasLength(this.getObject())) ? msgDom
				.getGroup(this.getName()) : msgDom.getGroup(this.getObject(),
				this.getName());

		StringBuilder html = new StringBuilder();

		if (group != null) {

			String selected = this.selectedName;
			// For example, with selectedName unset and group value "B", the option whose field
			// name is "B" is marked selected.
			if (!StringUtils.hasLength(selected)) {
				selected = group.getValue();
			}

			if (!group.isVisible()) {
				html.append("<input type='hidden' ").append("name='").append(
						this.getName()).append("' ");

				if (StringUtils.isset(group.getValue())) {
					html.append("value='").append(
							escapeAttribute(group.getValue()))
							.append("' ");
				}

				html.append("/>");
			} else {

				html.append("<select ").append("name='").append(this.getName())
						.append("' ");
				if (StringUtils.hasLength(this.getAttribute())) {
					html.append(this.getAttribute()).append(" ");
				}

				if (group.isReadOnly()) {
					html.append("disabled='1' ");
				}

				html.append(">");

				if (this.blank) {
					html.append("<option value=''></option>");
				}

				// Each field's name becomes the option value and its escaped value becomes the
				// visible text. A null value shows as empty text.
				for (Field f : group.getFields()) {

					html.append("<option value='").append(
							escapeAttribute(f.getName()))
							.append("' ");

					// The match is exact and case-sensitive. If no field name matches, no option
					// is marked, so the browser shows the first option.
					if (selected != null && selected.equals(f.getName())) {
						html.append("selected ");
					}

					html.append(">").append(
							f.getValue() == null ? "" : StringEscapeUtils.escapeHtml(f.getValue())).append(
							"</option>");
				}

				html.append("</select>");

				// calculate the symbol.
				if (group.isRequired() || this.required) {
					html.append("<font color='#FF0000'>*</font>");
				}

				// in case that the combo box is readonly,
				// we should write its parameter to hidden field.
				if (group.isReadOnly()) {
					// Disabled form controls are not submitted. This hidden input sends the group
					// value under the same name instead; it carries group.getValue(), not
					// selectedName.
					html.append("<input type='hidden' name='").append(
							this.getName()).append("' value='");

					if (StringUtils.isset(group.getValue())) {
						html.append(escapeAttribute(group.getValue()));
					}

					html.append("'/>");
				}
			}

		} else {
			// Without a group there are no options to list, so only a blank option is written.
			html.append("<select ").append("name='").append(this.getName())
					.append("' ");

			if (StringUtils.isset(this.getAttribute())) {
				html.append(this.getAttribute()).append(" ");
			}

			html.append("><option value=''></option></select>");

			if (this.required) {
				html.append("<font color='#FF0000'>*</font>");
			}
		}

		try {
			writer.write(html.toString());
		} catch (IOException e) {
			throw new JspTagException(
					"Could not write the combo box to body content, message {"
							+ e.getMessage() + "}");
		}

		return SKIP_BODY;
	}

}
