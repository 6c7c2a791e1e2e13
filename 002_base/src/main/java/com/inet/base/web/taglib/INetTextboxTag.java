/*
 * JSP tag that renders a single-line text input for a field of the WebMessageDOM held in the
 * "OutputDOM" request attribute. doStartTag resolves the field by name, or by object and name when
 * object is non-empty. It then builds the markup from the field's type, visibility, read-only,
 * required and unique flags. A numeric field type attaches a client-side onblur validator chosen
 * for that type. With no DOM or no matching field, it writes an empty input whose required and
 * unique markers come from the tag's own attributes.
 */
package com.inet.base.web.taglib;

import com.inet.base.msg.WebMessageDOM;
import com.inet.base.type.INetField;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

public class INetTextboxTag extends TagSupport {
  private static final long serialVersionUID = -3337364981517178820L;
  private String name = null;
  private String object = null;
  private String attribute = null;
  private String required = null;
  /**
   * Like required, read only when no field is found; TRUE in any case adds the blue u marker.
   */
  private String unique = null;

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

  public String getUnique() {
    return this.unique;
  }

  public void setUnique(String unique) {
    this.unique = unique;
  }

  /**
   * Apostrophes become &#39; because the value sits in a single-quoted attribute, and null becomes
   * "" so the input shows value=''.
   */
  private static String escapeAttribute(String value) {
    return value == null ? "" : StringEscapeUtils.escapeHtml(value).replace("'", "&#39;");
  }

  /**
   * Clears name, attribute, required and object so that a reused handler does not carry them into
   * its next use.
   */
  public void release()
  {
    super.release();
    this.name = null;
    this.attribute = null;
    this.required = null;
    this.object = null;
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
      // An invisible field is still submitted through a hidden input carrying its escaped value.
      if (!field.getFieldVisible()) {
        sb.append("<input type='hidden' name='").append(this.name).append("' value='").append(escapeAttribute(field.getFieldValue())).append("'>");
      }
      else {
        sb.append("<input type='text' name='").append(this.name).append("' value='").append(escapeAttribute(field.getFieldValue())).append("'");

        // Type names are compared case-sensitively: Int adds validInteger, while Double, Float and
        // BigDecimal all share validDouble. Any other type, such as String, gets no onblur, and
        // the attribute text is appended after this in every case.
        if (field.getFieldType().equals("Byte"))
          sb.append(" onblur='javascript:validByte(this);'");
        else if (field.getFieldType().equals("Short"))
          sb.append(" onblur='javascript:validShort(this);'");
        else if (field.getFieldType().equals("Int"))
          sb.append(" onblur='javascript:validInteger(this);'");
        else if (field.getFieldType().equals("Long"))
          sb.append(" onblur='javascript:validLong(this);'");
        else if ((field.getFieldType().equals("Double")) || (field.getFieldType().equals("Float")) || (field.getFieldType().equals("BigDecimal")))
        {
          sb.append(" onblur='javascript:validDouble(this);'");
        }if (this.attribute != null) {
          sb.append(" ").append(this.attribute);
        }
        if (field.getFieldReadOnly()) {
          // Browsers do not submit disabled controls, so a read-only field sends no value back.
          sb.append(" disabled='1'");
        }
        sb.append(">");

        // The markers follow the input: a red asterisk for required and a blue u for unique, shown
        // side by side when both are set.
        if (field.getFieldRequired()) {
          sb.append("<font color='#FF0000'>*</font>&nbsp;");
        }
        if (field.getFieldUnique())
          sb.append("<font color='#0000FF'><b>u</b></font>");
      }
    }
    else {
      // In the fallback the value is always empty, because no field supplies one.
      sb.append("<input type='text' name='").append(this.name).append("' value=''");
      if (this.attribute != null) {
        sb.append(" ").append(this.attribute);
      }
      sb.append(">");
      if ((this.required != null) && (this.required.toUpperCase().equals("TRUE")))
        sb.append("<font color='#FF0000'>*</font>&nbsp;");
      if ((this.unique != null) && (this.unique.toUpperCase().equals("TRUE"))) {
        sb.append("<font color='#0000FF'><b>u</b></font>");
      }
    }
    try
    {
      this.pageContext.getOut().write(sb.toString());
    } catch (IOException ex) {
      throw new JspTagException("Textbox Tag : " + ex.getMessage());
    }

    // Zero is SKIP_BODY, so any tag body is ignored.
    return 0;
  }
}
