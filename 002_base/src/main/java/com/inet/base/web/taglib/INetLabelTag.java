/*
 * Displays a field from the request's "OutputDOM" WebMessageDOM as text the user cannot edit. An
 * invisible field produces no output at all. A read-only field is written as escaped plain text
 * followed by a hidden input with the same value, so the value is still posted. Any other field,
 * or a missing one, becomes a borderless readonly text input with the extra attribute text
 * appended.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.WebMessageDOM;
import com.inet.base.type.INetField;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

public class INetLabelTag extends TagSupport {

	private static final long serialVersionUID = -4333303988299731248L;
	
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
		INetField field = (output == null) ? null : (object == null) ? output.getField(name) : output.getField(object, name);
		StringBuffer str = new StringBuffer();

		if (field != null) {
			if (field.getFieldVisible() == false) {
				// 处理隐藏的Field
				str.append("");
			} else {				
				// The attribute text is only applied in the text-input branches; the read-only
				// branch writes bare text and a hidden input.
				if(field.getFieldReadOnly()){
					str.append(field.getFieldValue() == null ? "" : StringEscapeUtils.escapeHtml(field.getFieldValue())).append("\n");
					str.append("<input type='hidden' name='").append(this.name).append("' value='").append(escapeAttribute(field.getFieldValue())).append("'>\n");
				}else{
					// 在不是隐藏且不为只读的情况下
					str.append("<input type='text' name='").append(this.name).append("' value='").append(escapeAttribute(field.getFieldValue())).append("' readonly style='BORDER-WIDTH:0px'");
					
					// A readonly input, unlike a disabled one, is still submitted with the form,
					// so this value posts under name.
					if (this.attribute != null) {
						str.append(" ").append(this.attribute);
					}
					
					str.append(">\n");
				}
			}
		} else {
			// 不存在
			str.append("<input type='text' name='").append(this.name).append("' value='' readonly style='BORDER-WIDTH:0px'");
			
			if (this.attribute != null) {
				str.append(" ").append(this.attribute);
			}
			
			str.append(">\n");
		}

		try {
			pageContext.getOut().write(str.toString());
		} catch (IOException e) {
			throw new JspTagException("Lable Tag : " + e.getMessage());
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
	 * Escapes HTML and the single quote for use inside the single-quoted value attribute; null
	 * becomes empty text.
	 */
	private static String escapeAttribute(String value) {
		return value == null ? "" : StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
	}
}
