/*
 * Writes four hidden inputs, tokenId, lang, txId and dformat, separated by the platform line
 * separator. Each value is chosen in the same order: first the request attribute of that name,
 * then the field of that name in the message DOM (inside the object when one is set), then a
 * default. The defaults are "" for tokenId, "vi" for lang, the current time in milliseconds for
 * txId, and "dd/MM/yyyy" for dformat. This tag extends AbstractTagSupport directly, so it has no
 * name property; the field names are fixed.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.ImmutableMessageDom;
import com.inet.base.type.Field;
import com.inet.base.util.IoUtils;
import com.inet.base.util.StringUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

public class SecurityTag extends AbstractTagSupport {

	private static final long serialVersionUID = 3294248149036450838L;

	@Override
	protected int startTag(ImmutableMessageDom msgDom,
			HttpServletRequest request, JspWriter writer)
			throws JspTagException {

		Field f = (!StringUtils.hasLength(this.getObject())) ? msgDom
				.getField("tokenId") : msgDom.getField(this
				.getObject(), "tokenId");

		StringBuilder builder = new StringBuilder();
		String tokenId = "";
		if (request.getAttribute("tokenId") != null) {
			// A non-null request attribute wins even if it is empty. It must be a String,
			// otherwise the cast throws ClassCastException.
			tokenId = (String) request.getAttribute("tokenId");
		} else if (f != null) {
			// A field whose value StringUtils.isset rejects falls back to the same default as a
			// missing field.
			tokenId = (StringUtils.isset(f.getValue())) ? f.getValue() : "";
		}

		builder.append("<input type='hidden' name='")
				.append("tokenId").append("' value='").append(
						escapeAttribute(tokenId)).append("'/>")
				.append(IoUtils.LINE_SEPARATOR);

		// The variable f is reused for each lookup, so each block reads only the field it has just
		// fetched.
		f = (!StringUtils.hasLength(this.getObject())) ? msgDom
				.getField("lang") : msgDom.getField(this.getObject(),
				"lang");

		// -- writing the LANGUAGE field.
		String language = "vi";
		if (request.getAttribute("lang") != null) {
			language = (String) request.getAttribute("lang");
		} else if (f != null) {
			language = (StringUtils.isset(f.getValue())) ? f.getValue() : "vi";
		}

		builder.append("<input type='hidden' name='").append("lang")
				.append("' value='").append(
						escapeAttribute(language)).append("'/>")
				.append(IoUtils.LINE_SEPARATOR);

		f = (!StringUtils.hasLength(this.getObject())) ? msgDom
				.getField("txId") : msgDom.getField(this
				.getObject(), "txId");

		// ---- Writing the Transaction ID.
		String transId = "";
		if (request.getAttribute("txId") != null) {
			transId = (String) request
					.getAttribute("txId");
		} else if (f != null) {
			// With no request attribute and no usable field value, txId becomes
			// System.currentTimeMillis() as decimal text, so each page rendered that way gets a
			// new value.
			transId = (StringUtils.isset(f.getValue())) ? f.getValue()
					: String.valueOf(System.currentTimeMillis());
		} else {
			transId = String.valueOf(System.currentTimeMillis());
		}

		builder.append("<input type='hidden' name='").append(
				"txId").append("' value='").append(
				escapeAttribute(transId)).append("'/>").append(
				IoUtils.LINE_SEPARATOR);

		f = (!StringUtils.hasLength(this.getObject())) ? msgDom
				.getField("dformat") : msgDom.getField(this
				.getObject(), "dformat");

		// ---- Writing the date-format.
		String df = "dd/MM/yyyy";
		if (request.getAttribute("dformat") != null) {
			df = (String) request.getAttribute("dformat");
		} else if (f != null) {
			df = (StringUtils.isset(f.getValue())) ? f.getValue()
					: "dd/MM/yyyy";
		}

		// As the last input, the date format has no line separator after it.
		builder.append("<input type='hidden' name='").append(
				"dformat").append("' value='").append(
				escapeAttribute(df)).append("'/>");

		try {
			writer.write(builder.toString());
		} catch (IOException e) {
			throw new JspTagException(
					"Could not write the security tag to document body, message {"
							+ e.getMessage() + "}");
		}

		return SKIP_BODY;
	}
}
