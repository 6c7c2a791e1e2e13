/*
 * Custom JSP tag that writes five hidden form inputs (tokenId, languageCd, dateFormat,
 * transactionId, msgtype) carrying request context into the page. Each value starts from the
 * request attribute of the same name. When a WebMessageDOM is stored under "OutputDOM", it
 * overrides the language, date format and message type, but supplies the token and transaction id
 * only when the request attribute is missing. Every value passes through escapeAttribute before
 * output, and the tag renders no body.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.WebMessageDOM;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

public class INetSecurityTag extends TagSupport
{
	private static final long serialVersionUID = 3294248149036450838L;

	@Override
	public int doStartTag() throws JspException
	{
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		WebMessageDOM outputDOM = (WebMessageDOM)request.getAttribute("OutputDOM");
		String tokenId = (String)request.getAttribute("tokenId");
		String languageCd = (String)request.getAttribute("languageCd");
		String dateFormat = (String)request.getAttribute("dateFormat");
		String transactionId = (String)request.getAttribute("transactionId");
		String msgtype = (String)request.getAttribute("msgtype");
		// The token comes from the DOM only when the request has none, and a missing DOM token
		// becomes "" so the field renders as value=''.
		if (outputDOM != null) {
			if (tokenId == null) {
				tokenId = outputDOM.getTokenId();
				if (tokenId == null) {
					tokenId = "";
				}
			}
		}
		// The DOM language replaces any request value; a null DOM value falls back to "en", and
		// only an empty string leaves the request attribute in place.
		if (outputDOM != null) {
			String lang = outputDOM.getLanguageCd();
			if (lang == null) {
				lang = "en";
			}
			if (lang != null && !"".equals(lang)) {
				languageCd = lang;
			}
		}
		// Same override rule as the language, with a null DOM value defaulting to dd/MM/yyyy.
		if (outputDOM != null) {
			String datefmt = outputDOM.getUserDateFormat();
			if (datefmt == null) {
				datefmt = "dd/MM/yyyy";
			}
			if (datefmt != null && !"".equals(datefmt)) {
				dateFormat = datefmt;
			}
		}
		// There is no default here, so with no request attribute and a null DOM id the field
		// renders as the text null.
		if (outputDOM != null && transactionId == null) {
			transactionId = outputDOM.getTransactionId();
		}
		// Follows the language rule, with a null DOM value defaulting to PRIVATE.
		if (outputDOM != null) {
			String type = outputDOM.getMsgType();
			if (type == null) {
				type = "PRIVATE";
			}
			if (type != null && !"".equals(type)) {
				msgtype = type;
			}
		}
		// The field names are fixed literals, so only the values need escaping to stay inside the
		// single-quoted attributes.
		StringBuffer sb = new StringBuffer();
		sb.append("<input type='hidden' name='").append("tokenId").append("' value='").append(escapeAttribute(tokenId)).append("'>\n");
		sb.append("<input type='hidden' name='").append("languageCd").append("' value='").append(escapeAttribute(languageCd)).append("'>\n");
		sb.append("<input type='hidden' name='").append("dateFormat").append("' value='").append(escapeAttribute(dateFormat)).append("'>\n");
		sb.append("<input type='hidden' name='").append("transactionId").append("' value='").append(escapeAttribute(transactionId)).append("'>\n");
		sb.append("<input type='hidden' name='").append("msgtype").append("' value='").append(escapeAttribute(msgtype)).append("'>\n");
		try {
			pageContext.getOut().print(sb.toString());
		} catch (IOException ex) {
			throw new JspException("INetSecurityTag : " + ex.getMessage());
		}
		// Any body between the tags is ignored.
		return SKIP_BODY;
	}

	@Override
	public void release()
	{
		super.release();
	}

	/**
	 * escapeHtml leaves apostrophes alone, but these values sit in single-quoted attributes, so
	 * they become &#39;. A null result is appended as the text "null".
	 */
	private static String escapeAttribute(String value)
	{
		return value == null ? null : StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
	}

}
