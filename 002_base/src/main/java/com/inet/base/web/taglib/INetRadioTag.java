/*
 * Renders one radio input for a field from the request's "OutputDOM" WebMessageDOM; unlike the
 * checkbox tag, it never marks the input checked. An invisible field becomes a hidden input. A
 * visible one takes the field value, or 'false' when that is null, plus disabled when read-only
 * and any raw attribute text. With no field or no OutputDOM, a radio with value 'false' is
 * written.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.WebMessageDOM;
import com.inet.base.type.INetField;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

public class INetRadioTag extends TagSupport {

	private static final long serialVersionUID = -7844486043356834570L;
	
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

	public int doStartTag() throws JspTagException {

		WebMessageDOM output = (WebMessageDOM) ((HttpServletRequest) pageContext.getRequest()).getAttribute("OutputDOM");
		StringBuffer str = new StringBuffer();
		// Only a null object selects the name-only lookup; an empty string is passed to the
		// two-argument form.
		INetField field = (output == null) ? null : (object == null) ? output.getField(name) : output.getField(object, name);
		
		if (field != null) {
			if (field.getFieldVisible() == false) {
				// 处理隐藏的Field
				str.append("<input type='hidden' name='").append(name).append("' value='").append(escapeAttribute(field.getFieldValue())).append("'>\n");
			} else {
				// 可见的Field
				str.append("<input type='radio' name='").append(name).append("'");

				if (field.getFieldValue() != null) {
					str.append(" value='").append(escapeAttribute(field.getFieldValue())).append("'");
				} else {
					str.append(" value='false'");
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
			str.append("<input type='radio' name='").append(name).append("' value='false'");
			if (this.attribute != null) {
				str.append(" ").append(this.attribute);
			}

			str.append(">\n");
		}

		// Write failures surface as a JspTagException carrying only the IOException's message.
		try {
			pageContext.getOut().write(str.toString());
		} catch (IOException e) {
			throw new JspTagException("Radio Tag : " + e.getMessage());
		}

		return SKIP_BODY;
	}

	@Override
	public void release() {
		super.release();

		this.name = null;
		this.attribute = null;
		this.object = null;
	}

	/**
	 * Single quotes become &#39; on top of HTML escaping, since values are placed between single
	 * quotes; null becomes empty.
	 */
	private static String escapeAttribute(String value) {
		return value == null ? "" : StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
	}
}
