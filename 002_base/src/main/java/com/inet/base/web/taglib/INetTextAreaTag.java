/*
 * JSP tag that renders a textarea for a field of the WebMessageDOM found under the "OutputDOM"
 * request attribute. doStartTag looks the field up by name, qualified by object when that is
 * non-empty. The field's visibility, read-only and required flags then shape the markup. Without a
 * DOM or a matching field, it falls back to an empty textarea that is marked required only by the
 * tag's own required attribute. release clears the attributes so a reused handler starts blank.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.WebMessageDOM;
import com.inet.base.type.INetField;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

public class INetTextAreaTag extends TagSupport {
  private static final long serialVersionUID = 6369137371175221714L;
  /**
   * Used unescaped both as the form control name and as the DOM lookup key.
   */
  private String name = null;
  /**
   * Optional qualifier for getField(object, name); null or empty means the field is looked up by
   * name alone.
   */
  private String object = null;
  /**
   * Raw attribute text copied verbatim into the opening tag.
   */
  private String attribute = null;
  /**
   * Read only when no field is found, and compared with TRUE ignoring case.
   */
  private String required = null;

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getObject() {
    return this.object;
  }

  public void setObject(String object) {
    this.object = object;
  }

  public String getAttribute() {
    return this.attribute;
  }

  public void setAttribute(String attribute) {
    this.attribute = attribute;
  }

  public String getRequired() {
    return this.required;
  }

  public void setRequired(String required) {
    this.required = required;
  }

  public int doStartTag()
    throws JspTagException
  {
    HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();
    WebMessageDOM outputDOM = (WebMessageDOM)request.getAttribute("OutputDOM");
    INetField field = null;
    if (outputDOM == null)
      field = null;
    else if ((this.object != null) && (!"".equals(this.object)))
      field = outputDOM.getField(this.object, this.name);
    else {
      field = outputDOM.getField(this.name);
    }
    StringBuffer sb = new StringBuffer();
    if (field != null) {
      // An invisible field still submits its value through a hidden input, so the value
      // round-trips without being shown.
      if (!field.getFieldVisible()) {
        sb.append("<input type='hidden' name='").append(this.name).append("' value='").append(escapeAttribute(field.getFieldValue())).append("'>");
      }
      else {
        sb.append("<textarea name='").append(this.name).append("'");
        if (this.attribute != null) {
          sb.append(" ").append(this.attribute);
        }
        if (field.getFieldReadOnly()) {
          // Browsers do not submit disabled controls, so a read-only field sends no value back.
          sb.append(" disabled='1'");
        }
        sb.append(">");
        // The value sits between the tags rather than in an attribute, so plain escapeHtml
        // suffices and apostrophes can stay.
        if (field.getFieldValue() != null)
          sb.append(StringEscapeUtils.escapeHtml(field.getFieldValue()));
        sb.append("</textarea>");
        if (field.getFieldRequired())
          sb.append("<font color='#FF0000'>*</font>");
      }
    }
    else {
      sb.append("<textarea name='").append(this.name).append("'");
      if (this.attribute != null) {
        sb.append(" ").append(this.attribute);
      }
      sb.append("></textarea>");
      if ((this.required != null) && (this.required.toUpperCase().equals("TRUE"))) {
        sb.append("<font color='#FF0000'>*</font>");
      }

    }

    try
    {
      this.pageContext.getOut().write(sb.toString());
    } catch (IOException ex) {
      throw new JspTagException("TextArea Tag : " + ex.getMessage());
    }

    // Zero is SKIP_BODY, so any tag body is ignored.
    return 0;
  }

  public void release()
  {
    super.release();

    this.name = null;
    this.attribute = null;
    this.object = null;
    this.required = null;
  }

  private static String escapeAttribute(String value) {
    // A null value maps to "", so a missing value yields value='' rather than null.
    return value == null ? "" : StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
  }
}
