/*
 * Declares a container of ErrorField entries for one named object, with queries by ErrorType,
 * field name, group name or field within group, plus bulk add and remove operations and removal of
 * every entry of one ErrorType.
 */
package com.inet.base.type;

import com.inet.base.converter.Convertable;

import java.util.Collection;
import java.util.List;

public interface ErrorObject extends Cloneable, Convertable
{

    public String getObjectName();

    public boolean hasError();

    public List<ErrorField> getErrors();

    public List<ErrorField> findByType(ErrorType type);

    public List<ErrorField> findByFieldName(String fieldName);

    public List<ErrorField> findByGroupName(String groupName);

    public List<ErrorField> findByFieldInGroup(String fieldName, String groupName);

    /**
     * Unlike the other find methods this yields a single ErrorField rather than a list.
     */
    public ErrorField findByCode(String code);

    public void addError(ErrorField e);

    public void addAllErrors(Collection<ErrorField> errors);

    public void removeError(ErrorField e);

    public void removeAllErrors(Collection<ErrorField> errors);

    public void removeAllErrors(ErrorType type);

    public void clear();

    public Object clone() throws CloneNotSupportedException;

}
