/*
 * Renders a password input for a field from the request's "OutputDOM" WebMessageDOM, with the
 * field's value escaped into the value attribute. Visible fields get the extra attribute text, a
 * disabled flag when read-only, a red asterisk when required and a blue bold 'u' when unique. An
 * invisible field becomes a hidden input. When no field is found, an empty type='text' input is
 * written and the required attribute decides the asterisk.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.WebMessageDOM;
import com.inet.base.type.INetField;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

public class INetPasswordTag extends TagSupport {

	private static final long serialVersionUID = 8070409599072214958L;
	
	private String name = null;
	private String object = null;
	private String attribute = null;
	private String required = null;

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
		
	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	/**
	 * Resets the tag attributes when the container releases this handler, after the inherited
	 * state is cleared.
	 */
	@Override
	public void release() {
		super.release();
		
		this.name = null;
		this.attribute = null;
		this.required = null;
		this.object = null;
	}

	public int doStartTag() throws JspTagException {
		
		WebMessageDOM output = (WebMessageDOM) ((HttpServletRequest) pageContext.getRequest()).getAttribute("OutputDOM");	
		INetField field = null;
		
		if (output == null) {
			field = null;
		} else if (this.object == null || "".equals(this.object)) {
			field = output.getField(this.name);
		} else {
			field = output.getField(this.object, this.name);
		}
		
		StringBuffer str = new StringBuffer();
		
		if (field != null) {
			if (field.getFieldVisible() == false) {
				// 处理隐藏的Field
				str.append("<input type='hidden' name='").append(this.name).append("' value='").append(escapeAttribute(field.getFieldValue())).append("'>");
			} else {
				// 可见的Field
				str.append("<input type='password' name='").append(this.name).append("' value='").append(escapeAttribute(field.getFieldValue())).append("'");
				
				if (this.attribute != null) {
					str.append(" ").append(this.attribute);
				}
				
				if (field.getFieldReadOnly()) {
					str.append(" disabled='1'");
				}
				
				str.append(">");
				
				if (field.getFieldRequired()) {
					str.append("<font color='#FF0000'>*</font>&nbsp;");
				}

				if (field.getFieldUnique()) {
					str.append("<font color='#0000FF'><b>u</b></font>");
				}
			}
		} else {
			// Filed为null的情况 
			str.append("<input type='text' name='").append(this.name).append("' value=''");

			if (this.attribute != null) {
				str.append(" ").append(this.attribute);
			}

			str.append(">");

			// Accepts "true" in any letter case; null or any other value leaves the asterisk off.
			if (this.required != null && this.required.toUpperCase().equals("TRUE")) {
				str.append("<font color='#FF0000'>*</font>&nbsp;");
			}
		}

		try {
			pageContext.getOut().write(str.toString());
		} catch (IOException e) {
			throw new JspTagException("Textbox Tag : " + e.getMessage());
		}

		// SKIP_BODY means any content between the tag's start and end is not evaluated.
		return SKIP_BODY;
	}

	/**
	 * Replaces single quotes with &#39; after HTML escaping, because escapeHtml keeps them and
	 * they would close the quoted value; null yields an empty string.
	 */
	private static String escapeAttribute(String value) {
		return value == null ? "" : StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
	}
}
