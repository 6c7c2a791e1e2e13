/*
 * Declares a named, optionally typed object holding lists of Field and Group entries, with lookups
 * by name, additions, removal by instance or name, bulk operations and clearing. AbstractObjectDom
 * implements it with read-only list getters, case-insensitive name lookups, and equality over
 * name, type, fields and groups of any ObjectDom.
 */
package com.inet.base.type;

import com.inet.base.converter.Convertable;

import java.util.Collection;
import java.util.List;

public interface ObjectDom extends Cloneable, Convertable
{

    public String getName();

    public String getType();

    public void setType(String type);

    public List<Field> getFields();

    public Field getField(String name);

    public List<Field> getAllFields(String name);

    public void addField(Field field);

    /**
     * In AbstractObjectDom this replaces the first field with the same name in place, where
     * addField would append.
     */
    public void setField(Field field);

    public void addAllFields(Collection<Field> fields);

    public void removeField(Field field);

    public void removeField(String name);

    public void removeAllFields(Collection<Field> fields);

    public void clearFields();

    public List<Group> getGroups();

    public Group getGroup(String name);

    public List<Group> getAllGroups(String name);

    public void addGroup(Group group);

    public void addAllGroups(Collection<Group> groups);

    public void removeGroup(Group group);

    public void removeGroup(String name);

    public void removeAllGroups(Collection<Group> groups);

    public void clearGroups();

    public void clear();

    public boolean isEmpty();

    public Object clone() throws CloneNotSupportedException;

}
