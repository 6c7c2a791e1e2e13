/*
 * Renders a text input for a card-number field from the request's "OutputDOM" WebMessageDOM,
 * masking all but the last four characters and hooking the client-side validCreditCard check to
 * blur. An invisible field is written as a hidden input with its unmasked value. When no field is
 * found, an empty input is written and the required attribute alone decides whether the red
 * asterisk appears. When a field is found, the field's own required flag decides instead.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.WebMessageDOM;
import com.inet.base.type.INetField;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

public class INetCreditCardTag extends TagSupport {

	private static final long serialVersionUID = 7110009669559803419L;
	
	private String name = null;
	private String object = null;
	private String attribute = null;
	private String hiddenChar = null;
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
	
	public String getHiddenChar() {
		return hiddenChar;
	}

	public void setHiddenChar(String hiddenChar) {
		this.hiddenChar = hiddenChar;
	}
	
	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public int doStartTag() throws JspTagException {
		WebMessageDOM output = (WebMessageDOM) ((HttpServletRequest) pageContext.getRequest()).getAttribute("OutputDOM");
		INetField field = null;		
		String value = null;
		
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
				// 不可见
				str.append("<input type='hidden' name='").append(name).append("' value='").append(escapeAttribute(field.getFieldValue())).append("'>");
			} else {
				// 可见：只显示最后4位，其余用隐藏字符代替
				value = field.getFieldValue();
				// Masking applies only to values longer than four characters: "1234567812345678"
				// becomes twelve mask characters plus "5678", while "1234" or anything shorter is
				// shown as is.
				if (value != null && value.length() > 4) {
					int len = value.length();
					
					// The mask defaults to '*'. Only the first character of hiddenChar is used, so
					// "#x" masks with '#'.
					if (this.hiddenChar == null) {
						this.hiddenChar = "*";
					}

					char[] chs = new char[len - 4];
					Arrays.fill(chs, this.hiddenChar.charAt(0));
					value = new String(chs) + value.substring(len - 4);
				}

				str.append("<input type='text' name='").append(name).append("' value='").append(escapeAttribute(value)).append("' onblur='javascript:validCreditCard(this);'");
				
				// disabled='1' keeps the browser from submitting this input.
				if (field.getFieldReadOnly()) {
					str.append(" disabled='1'");
				}

				if (this.attribute != null) {
					str.append(" ").append(this.attribute);
				}

				str.append(">");

				if (field.getFieldRequired()) {
					str.append("<font color='#FF0000'>*</font>&nbsp;");
				}

				str.append("<font color='#0000FF'><b>u</b></font>");
			}
		} else {
			// 不存在
			str.append("<input type='text' name='").append(name).append("' value=''").append(" onblur='javascript:validCreditCard(this);'");
			str.append(">");
			
			if (this.required != null && this.required.toUpperCase().equals("TRUE")) {
				str.append("<font color='#FF0000'>*</font>&nbsp;");
			}

			str.append("<font color='#0000FF'><b>u</b></font>");
		}

		try {
			pageContext.getOut().write(str.toString());
		} catch (IOException e) {
			throw new JspTagException("CreditCard Tag : " + e.getMessage());
		}

		return SKIP_BODY;
	}

	/**
	 * Clears name, object, attribute and hiddenChar when the container releases this handler.
	 */
	@Override
	public void release() {
		super.release();
		
		this.name = null;
		this.object = null;
		this.attribute = null;
		this.hiddenChar = null;
	}

	/**
	 * HTML-escapes the value and turns single quotes into &#39; so it cannot end the single-quoted
	 * value attribute; null gives an empty string.
	 */
	private static String escapeAttribute(String value) {
		return value == null ? "" : StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
	}
}
