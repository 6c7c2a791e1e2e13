/*
 * Holds a named, optionally typed object made of an ordered list of Field entries and an ordered
 * list of Group entries, and implements the ObjectDom operations on both lists for subclasses. The
 * copy constructor and clone give the new object its own lists of cloned elements, while the add
 * methods store the given instances themselves. Lookups and name-based removals match names
 * case-insensitively and act on the first match, whereas setField matches names through
 * CompareUtils.equals. Getters return read-only views of the live lists, and equality and hash
 * code cover name, type, fields and groups.
 */
package com.inet.base.type;

import com.inet.base.util.Assert;
import com.inet.base.util.CompareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractObjectDom implements ObjectDom
{

    private String name;
    private String type;

    /**
     * Kept in insertion order; the add methods reject null and any element already contained by
     * its equals, so duplicate detection depends on Field.equals.
     */
    private List<Field> fields;

    private List<Group> groups;

    /**
     * Delegates with a null type, so toString and hashCode leave the type out until setType is
     * called.
     */
    protected AbstractObjectDom(String name)
    {
        this(name, null);
    }

    protected AbstractObjectDom(String name, String type)
    {
        // hashCode calls name.hashCode() without a null check, so a name has to be present from
        // construction on.
        Assert.hasLength(name, "The given object name must not be null.");
        setName(name);
        setType(type);
        this.fields = new ArrayList<Field>();
        this.groups = new ArrayList<Group>();
    }

    /**
     * Copies name and type, then fills fresh lists with clones of the source's elements, so later
     * edits to either object do not reach the other through shared lists.
     */
    protected AbstractObjectDom(ObjectDom object)
    {
        Assert.isNotNull(object, "The given object must not be null.");
        Assert.hasLength(object.getName(), "The object name must not be null or empty.");
        setName(object.getName());
        setType(object.getType());
        this.fields = new ArrayList<Field>();
        this.groups = new ArrayList<Group>();
        for (Field f : object.getFields())
        {
            if (f == null)
            {
                continue;
            }
            // An element whose clone throws CloneNotSupportedException is dropped, and so are null
            // elements, so the copy can hold fewer entries than the source.
            try
            {
                fields.add((Field)f.clone());
            }
            catch (CloneNotSupportedException ignore)
            {
            }
        }
        for (Group group : object.getGroups())
        {
            if (group == null)
            {
                continue;
            }
            try
            {
                groups.add((Group)group.clone());
            }
            catch (CloneNotSupportedException ignore)
            {
            }
        }
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getType()
    {
        return type;
    }

    protected void setName(String name)
    {
        this.name = name;
    }

    @Override
    public void setType(String type)
    {
        this.type = type;
    }

    // ################# Field #################

    @Override
    public void addField(Field field)
    {
        if (field == null)
        {
            return;
        }
        // Silently ignores a field that is already contained, so calling this twice with the same
        // instance leaves one entry.
        if (!fields.contains(field))
        {
            fields.add(field);
        }
    }

    /**
     * Replaces the first field with the same name in its position, or appends when none matches.
     * Example: with [a, b, c] and a new b' named like b, the loop passes a (i=1), removes b and
     * breaks, and b' is inserted at 1, giving [a, b', c].
     */
    @Override
    public void setField(Field field)
    {
        if (field == null || fields.contains(field))
        {
            return;
        }
        int i = 0;
        // On an empty list i stays 0, so the insert at index 0 is a plain append.
        if (!fields.isEmpty())
        {
            for (Iterator<Field> it = fields.iterator(); it.hasNext();)
            {
                final Field f = it.next();
                if (f != null && CompareUtils.equals(field.getName(), f.getName()))
                {
                    it.remove();
                    break;
                }
                // i counts every element passed, null ones included, so after a match it is that
                // element's former index and after no match it equals the size.
                i++;
            }
        }
        fields.add(i, field);
    }

    @Override
    public void addAllFields(Collection<Field> fields)
    {
        if (fields == null || fields.isEmpty())
        {
            return;
        }
        // Each candidate is checked against the list as it grows, so duplicates inside the
        // argument collapse to their first occurrence.
        for (Field f : fields)
        {
            if (f == null || this.fields.contains(f))
            {
                continue;
            }
            this.fields.add(f);
        }
    }

    @Override
    public List<Field> getFields()
    {
        // The view reflects later changes to this object but throws on any attempt to modify it.
        return Collections.unmodifiableList(fields);
    }

    @Override
    public Field getField(String name)
    {
        // Returns the first case-insensitive name match; later fields with the same name are
        // reachable only through getAllFields.
        if (name == null || fields.isEmpty())
        {
            return null;
        }
        for (Field f : fields)
        {
            if (f == null || !name.equalsIgnoreCase(f.getName()))
            {
                continue;
            }
            return f;
        }
        return null;
    }

    @Override
    public List<Field> getAllFields(String name)
    {
        // A null name or no fields yields the shared empty list; otherwise a new read-only list,
        // possibly empty, is built on each call.
        if (name == null || fields.isEmpty())
        {
            return Collections.emptyList();
        }
        List<Field> result = new ArrayList<Field>();
        for (Field f : fields)
        {
            if (f == null || !name.equalsIgnoreCase(f.getName()))
            {
                continue;
            }
            result.add(f);
        }
        return Collections.unmodifiableList(result);
    }

    @Override
    public void removeField(Field field)
    {
        // Removes only the first element equal to the argument; further equal entries stay.
        if (field == null || !fields.contains(field))
        {
            return;
        }
        fields.remove(field);
    }

    @Override
    public void removeField(String name)
    {
        if (name == null || fields.isEmpty())
        {
            return;
        }
        // Removes only the first case-insensitive name match, so repeated calls are needed to drop
        // every field of that name.
        for (Iterator<Field> it = fields.iterator(); it.hasNext();)
        {
            final Field f = it.next();
            if (f == null || !name.equalsIgnoreCase(f.getName()))
            {
                continue;
            }
            it.remove();
            break;
        }
    }

    @Override
    public void removeAllFields(Collection<Field> fields)
    {
        if (fields == null || fields.isEmpty() || this.fields.isEmpty())
        {
            return;
        }
        // Unlike removeField, removeAll drops every occurrence of each element equal to one in the
        // argument.
        this.fields.removeAll(fields);
    }

    @Override
    public void clearFields()
    {
        fields.clear();
    }

    // ################# Groups #################

    @Override
    public void addGroup(Group group)
    {
        if (group == null)
        {
            return;
        }
        // Groups follow the same rules as fields: null is ignored and a contained group is not
        // added again.
        if (!groups.contains(group))
        {
            groups.add(group);
        }
    }

    @Override
    public void addAllGroups(Collection<Group> groups)
    {
        if (groups == null || groups.isEmpty())
        {
            return;
        }
        for (Group g : groups)
        {
            if (g == null || this.groups.contains(g))
            {
                continue;
            }
            this.groups.add(g);
        }
    }

    @Override
    public List<Group> getGroups()
    {
        return Collections.unmodifiableList(groups);
    }

    @Override
    public Group getGroup(String name)
    {
        if (name == null || groups.isEmpty())
        {
            return null;
        }
        for (Group g : groups)
        {
            if (g == null || !name.equalsIgnoreCase(g.getName()))
            {
                continue;
            }
            return g;
        }
        return null;
    }

    @Override
    public List<Group> getAllGroups(String name)
    {
        if (name == null || groups.isEmpty())
        {
            return Collections.emptyList();
        }
        List<Group> result = new ArrayList<Group>();
        for (Group g : groups)
        {
            if (g == null || !name.equalsIgnoreCase(g.getName()))
            {
                continue;
            }
            result.add(g);
        }
        return Collections.unmodifiableList(result);
    }

    @Override
    public void removeGroup(Group group)
    {
        if (group == null || !groups.contains(group))
        {
            return;
        }
        groups.remove(group);
    }

    @Override
    public void removeGroup(String name)
    {
        if (name == null || groups.isEmpty())
        {
            return;
        }
        // Stops after the first case-insensitive match, like removeField by name.
        for (Iterator<Group> it = groups.iterator(); it.hasNext();)
        {
            final Group g = it.next();
            if (g == null || !name.equalsIgnoreCase(g.getName()))
            {
                continue;
            }
            it.remove();
            break;
        }
    }

    @Override
    public void removeAllGroups(Collection<Group> groups)
    {
        if (groups == null || groups.isEmpty() || this.groups.isEmpty())
        {
            return;
        }
        this.groups.removeAll(groups);
    }

    @Override
    public void clearGroups()
    {
        groups.clear();
    }

    // ################# Additional Methods #################

    @Override
    public void clear()
    {
        fields.clear();
        groups.clear();
    }
    
    @Override
    public boolean isEmpty()
    {
        // Name and type are not considered; an object with a name but no fields and no groups
        // counts as empty.
        return fields.isEmpty() && groups.isEmpty();
    }

    @Override
    public int hashCode()
    {
        // Null type and empty lists add nothing; each present part folds in as (hash * 31 +
        // partHash) ^ 0x11, so with name hash h and type hash t and empty lists the result is (h *
        // 31 + t) ^ 0x11.
        int hash = name.hashCode();
        if (type != null)
        {
            hash = (hash * 31 + type.hashCode()) ^ 0x11;
        }
        if (!fields.isEmpty())
        {
            hash = (hash * 31 + fields.hashCode()) ^ 0x11;
        }
        if (!groups.isEmpty())
        {
            hash = (hash * 31 + groups.hashCode()) ^ 0x11;
        }
        return hash;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Accepts any ObjectDom, not just this class, and compares through the other object's
        // getters, so equality across implementations depends on their lists comparing equal.
        if (obj == null || !(obj instanceof ObjectDom))
        {
            return false;
        }
        if (obj == this)
        {
            return true;
        }

        ObjectDom other = (ObjectDom)obj;

        if (!CompareUtils.equals(name, other.getName()))
        {
            return false;
        }
        if (!CompareUtils.equals(type, other.getType()))
        {
            return false;
        }
        if (!CompareUtils.equals(fields, other.getFields()))
        {
            return false;
        }
        if (!CompareUtils.equals(groups, other.getGroups()))
        {
            return false;
        }

        return true;
    }

    @Override
    public String toString()
    {
        StringBuilder buffer = new StringBuilder();
        // Example: a name "order" with no type, fields or groups prints as the class name followed
        // by [Name: order; Fields: Empty; Groups: Empty].
        buffer.append(getClass().getName()).append("[").append("Name: ").append(name);
        if (type != null)
        {
            buffer.append("; Type: ").append(type);
        }
        if (!fields.isEmpty())
        {
            buffer.append("; Fields: ").append(fields);
        }
        else
        {
            buffer.append("; Fields: Empty");
        }
        if (!groups.isEmpty())
        {
            buffer.append("; Groups: ").append(groups);
        }
        else
        {
            buffer.append("; Groups: Empty");
        }
        buffer.append("]");
        return buffer.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone leaves the copy sharing both lists with this object, so each list is
        // replaced below before the clone is returned.
        final AbstractObjectDom clone = (AbstractObjectDom)super.clone();

        clone.fields = new ArrayList<Field>(fields.size());
        for (Field f : fields)
        {
            if (f == null)
            {
                continue;
            }
            // Unlike the copy constructor, a CloneNotSupportedException from an element is not
            // caught here and aborts the whole clone.
            clone.fields.add((Field)f.clone());
        }
        clone.groups = new ArrayList<Group>(groups.size());
        for (Group g : groups)
        {
            if (g == null)
            {
                continue;
            }
            clone.groups.add((Group)g.clone());
        }

        return clone;
    }

}
