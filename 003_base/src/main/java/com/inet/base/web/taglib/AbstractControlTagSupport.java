package com.inet.base.web.taglib;

import com.inet.base.msg.ImmutableMessageDom;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

/**
 * Base of the message tags that render one form control. "name" names the field (or the group) that
 * the control shows, and "attribute" is raw HTML that is appended to the control as given.
 */
public abstract class AbstractControlTagSupport extends AbstractTagSupport {

	private static final long serialVersionUID = 2764325193720981334L;

	private String name;

	private String attribute;

	/**
	 * @return the name of the field or group the control shows
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name of the field or group the control shows
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the raw HTML appended to the control
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * @param attribute the raw HTML appended to the control, e.g. "class='a' onclick='f()'"
	 */
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	@Override
	protected abstract int startTag(ImmutableMessageDom msgDom, HttpServletRequest request, JspWriter writer)
			throws JspTagException;
}
