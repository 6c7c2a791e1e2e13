/*
 * Renders a select list for a group looked up in the request's "OutputDOM" WebMessageDOM. Each
 * field of the group becomes an option whose value is the field name and whose text is the escaped
 * field value. The option whose name matches selectedName is marked selected, or the one matching
 * the group value when selectedName is empty. An invisible group is written as a hidden input
 * instead, and a missing group as a select holding one empty option.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.WebMessageDOM;
import com.inet.base.type.INetField;
import com.inet.base.type.INetGroup;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

public class INetComboboxTag extends TagSupport {

	private static final long serialVersionUID = 4202385062204680760L;
	
	private String name = null;
	private String object = null;
	private String attribute = null; 
	private String selectedName = null; //指定被选择项的名称，优先于group
	/**
	 * Compared case-insensitively with "TRUE" in doStartTag; any other text, such as "yes", adds
	 * no blank option.
	 */
	private String blank = "false"; // 有空值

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

	public String getBlank() {
		return blank;
	}

	public void setBlank(String blank) {
		this.blank = blank;
	}

	public String getSelectedName() {
		return selectedName;
	}

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
	}
	
	public int doStartTag() throws JspTagException {

		WebMessageDOM output = (WebMessageDOM) ((HttpServletRequest) pageContext.getRequest()).getAttribute("OutputDOM");
		INetGroup group = (output == null) ? null : (object == null) ? output.getGroup(name) : output.getGroup(object, name);
		StringBuffer str = new StringBuffer();

		if (group != null) {
			// A null or empty selectedName falls back to the group value.
			String selected = this.selectedName;
			if(selected==null || "".equals(selected)){
				selected = group.getGroupValue();	
			}
			
			if (group.getGroupVisible() == false) {
				str.append("<input type='hidden' name='").append(name).append("' value='").append(escapeAttribute(group.getGroupValue())).append("'>");
			} else {
				str.append("<select name='").append(name).append("'");
				
				if (attribute != null) {
					str.append(" ").append(attribute);
				}
				
				// A disabled select is not submitted with its form, which is why the read-only
				// case below also writes a hidden input carrying the group value.
				if (group.getGroupReadOnly()) {
					str.append(" disabled='1'");
				}
				
				str.append(">\n");

				if (blank.toUpperCase().equals("TRUE")) {
					str.append("<option value=''></option>\n");
				}						
				
				INetField[] field = group.getFields();
				for (int i = 0; i < field.length; i++) {
					str.append("<option value='").append(escapeAttribute(field[i].getFieldName())).append("'");
					
					// The name match ignores case. With group value "a" and fields named "A" and
					// "b", the first option is selected; if several fields match, each one gets
					// selected.
					if (field[i].getFieldName().equalsIgnoreCase(selected)) {
						str.append(" selected");
					}
					
					str.append(">").append(field[i].getFieldValue() == null ? "" : StringEscapeUtils.escapeHtml(field[i].getFieldValue())).append("</option>\n");
				}
				str.append("</select>\n");

				// 是否验证非空
				if (group.getGroupRequired()) {
					// Required groups get a red asterisk after the list as a visual marker only.
					str.append("<font color='#FF0000'>*</font>\n");
				}

				// 只读
				if (group.getGroupReadOnly()) {
					str.append("<input type='hidden' name='").append(name).append("' value='").append(escapeAttribute(group.getGroupValue())).append("'>\n");
				}
			}
		} else {
			// 下拉列表为空的情况
			str.append("<select name='").append(name).append("'");

			// As in the group branch, the attribute is appended verbatim.
			if (attribute != null) {
				str.append(" ").append(attribute);
			}

			str.append(">\n");

			str.append("<option value=''></option>\n");

			str.append("</select>\n");
		}

		try {
			pageContext.getOut().write(str.toString());
		} catch (IOException e) {
			throw new JspTagException("Combobox Tag : " + e.getMessage());
		}

		return SKIP_BODY;
	}
	
	/**
	 * Clears every attribute, including the blank default of "false", when the container releases
	 * this handler.
	 */
	@Override
	public void release() {
		super.release();
		
		this.name = null;
		this.attribute = null;
		this.blank = null;
		this.object = null;
		this.selectedName = null;	
	}

	/**
	 * Same escaping as the other tags: HTML entities plus &#39; for the single quote that delimits
	 * attribute values; null becomes empty.
	 */
	private static String escapeAttribute(String value) {
		return value == null ? "" : StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
	}
}
