/*
 * Base for JSP tags that render from an ImmutableMessageDom held as a request attribute.
 * doStartTag is final: it looks up the attribute named by the message property, rejects anything
 * missing or of another type, and passes the DOM, request and page writer to the subclass's
 * startTag. The object property lets subclasses read fields inside a named object instead of at
 * top level. escapeAttribute is the shared escaper for single-quoted attribute values.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.ImmutableMessageDom;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

public abstract class AbstractTagSupport extends TagSupport {

	private static final long serialVersionUID = -3612193619011007091L;

	private String message;

	private String object;

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	/**
	 * Find the message in page context request.
	 */
	@Override
	public final int doStartTag() throws JspException {

		HttpServletRequest request = (HttpServletRequest) this.pageContext
				.getRequest();

		Object obj = request.getAttribute(this.getMessage());
		// Both a missing attribute and one of another type end rendering with the same
		// JspException.
		if (obj == null || !(obj instanceof ImmutableMessageDom)) {
			throw new JspException("The message does not exist, "
					+ "these taglibs only applied in message.");
		}

		// Whatever startTag returns becomes this tag's doStartTag result.
		return startTag((ImmutableMessageDom) obj, request, pageContext
				.getOut());
	}

	protected abstract int startTag(ImmutableMessageDom msgDom,
			HttpServletRequest request, JspWriter writer) throws JspTagException;

	/**
	 * HTML-escapes a value that goes inside a single-quoted attribute. escapeHtml leaves
	 * apostrophes alone, so they become &#39; here. A null value becomes empty text.
	 */
	protected static String escapeAttribute(String value) {
		return value == null ? "" : StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
	}
}
