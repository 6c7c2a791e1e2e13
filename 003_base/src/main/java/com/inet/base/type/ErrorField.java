/*
 * Declares an error entry carrying a code and an ErrorType, a mutable description, settable group
 * and field names, and a list of ErrorParam values with add and remove operations.
 * ErrorFieldBuilder creates instances from a code and type, a copy, a DOM Element or a JSONObject.
 */
package com.inet.base.type;

import com.inet.base.converter.Convertable;

import java.util.Collection;
import java.util.List;

public interface ErrorField extends Cloneable, Convertable
{

    public String getCode();

    public ErrorType getType();

    public String getDescription();

    public void setDescription(String description);

    public String getGroupName();

    public void setGroupName(String groupName);

    public String getFieldName();

    public void setFieldName(String fieldName);

    public List<ErrorParam> getParams();

    public void addParam(ErrorParam param);

    public void addAllParams(Collection<ErrorParam> params);

    public void removeParam(ErrorParam param);

    public void removeAllParams(Collection<ErrorParam> params);

    public void clear();

    public Object clone() throws CloneNotSupportedException;

}
