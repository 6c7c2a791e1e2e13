package com.inet.base.type;

import com.inet.base.util.Assert;
import com.inet.base.util.CompareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract implementation of the {@link Group} interface that provides the
 * basic behavior of a group. It holds a list of all {@link Field fields} of this
 * group and provides some convenience methods for the base transactions. This
 * class may be used in order to create simple group classes without having to
 * write the support code that maintains attributes and fields.
 *
 * Subclasses just have to provide constructors and the
 * {@link java.lang.Object#clone() clone} method.
 * 
 */
public abstract class AbstractGroup implements Group {

    private String name;
    private String value;

    /**
     * A new group is visible, but not required or read only.
     */
    private boolean required;
    private boolean visible = true;
    private boolean readOnly;

    /**
     * Holds the fields in insertion order. The add methods skip null and equal duplicates and
     * store the given objects, not copies.
     */
    private List<Field> fields;

    /**
     * Create a new AbstractGroup with the specified attributes.
     *
     * @param name The group name. The group name must not be null or empty.
     * @param value The group value. A group value is not a required to create a
     *            group.
     * 
     * @throws IllegalArgumentException if the given group name is null or
     *             empty.
     */
    protected AbstractGroup(String name, String value) {
        // check arguments
        Assert.hasLength(name, "The group name must not be null or empty.");

        // set name and value to the group
        setName(name);
        // The value may be null. hashCode and toString skip it then.
        setValue(value);

        // create array list of fields
        this.fields = new ArrayList<Field>();
    }

    /**
     * Create a new AbstractGroup based on a existing Group. The attributes
     * are copied and the fields are cloned. The name and the value will
     * copied as well.
     * 
     * @param group The abstract group which will cloned.
     * @throws IllegalArgumentException if the given {@link Group} argument
     *             is null.
     */
    protected AbstractGroup(Group group) {
        // check arguments
        Assert.isNotNull(group, "The group must not be null.");
        Assert.hasLength(group.getName(), "The group name must not be null or empty.");
        
        // Copy name and value
        setName(group.getName());
        setValue(group.getValue());
        
        // get all fields particularly from the other group
        this.fields = new ArrayList<Field>();
        
        // The flags are copied so that the new group can equal its source.
        setRequired(group.isRequired());
        setReadOnly(group.isReadOnly());
        setVisible(group.isVisible());
        
        // A field whose clone throws CloneNotSupportedException is left out of the new group.
        for (Field field : group.getFields()) {
            try {
                if (field != null)
                    this.fields.add((Field) field.clone());
            } catch (CloneNotSupportedException ignore) {
            }
        }
    }
    
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isVisible() {
        return visible;
    }

    public List<Field> getFields() {
        // Read-only view over the live list, not a snapshot.
        return Collections.unmodifiableList(fields);
    }

    /**
     * Set the given name as name for this Group.
     * 
     * @param name The group name which will set.
     */
    protected void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void add(Field field) {
        // Duplicates are found with Field.equals. For AbstractField this compares every attribute,
        // so two fields with the same name but different values are both kept. getAllFields relies
        // on this.
        if (field != null && !fields.contains(field)) {
            fields.add(field);
        }
    }

    public void addAll(Collection<Field> fields) {
        if (fields != null && !fields.isEmpty()) {
            for (Field f : fields) {
                if (f != null && !this.fields.contains(f))
                    this.fields.add(f);
            }
        }
    }

    public void clear() {
        fields.clear();
    }

    public void remove(Field field) {
        if (field != null) {
            // Only the first field equal to the given one is removed.
            fields.remove(field);
        }
    }

    public void remove(String name) {
        if (name != null && !fields.isEmpty()) {
            for (Iterator<Field> it = fields.iterator(); it.hasNext();) {
                Field f = it.next();
                // Names are compared ignoring case. Only the first match is removed, and further
                // fields with that name remain.
                if (f != null && name.equalsIgnoreCase(f.getName())) {
                    it.remove();
                    break;
                }
            }
        }
    }

    public void removeAll(Collection<Field> fields) {
        if (fields != null && !fields.isEmpty()) {
            if (!this.fields.isEmpty()) {
                // remove fields from given list that are available a the list
                // of this object.
                this.fields.removeAll(fields);
            }
        }
    }

    public Field getField(String name) {
        if (name != null && !fields.isEmpty()) {
            for (Field f : fields) {
                // Returns the first field whose name matches ignoring case. Returns null when name
                // is null or nothing matches.
                if (f != null && name.equalsIgnoreCase(f.getName())) {
                    return f;
                }
            }
        }

        return null;
    }

    public List<Field> getAllFields(String name) {
        if (name != null && !fields.isEmpty()) {
            // A new snapshot list, so later changes to the group do not show in it.
            List<Field> buffer = new ArrayList<Field>();
            for (Field f : fields) {
                if (f != null && name.equalsIgnoreCase(f.getName())) {
                    buffer.add(f);
                }
            }

            return Collections.unmodifiableList(buffer);
        }

        return Collections.emptyList();
    }

    // * equals(), hashCode(), toString(), clone() *
    // *********************************************

    @Override
    public int hashCode() {
        // compute the hash code from all fields
        int result = name.hashCode();

        // optional attributes
        if (value != null)
            result = result * 31 + value.hashCode() ^ 0x11;
        if (required)
            result = result * 31 + 122921 ^ 0x11;
        if (visible)
            result = result * 31 + 122921 ^ 0x11;
        if (readOnly)
            result = result * 31 + 122921 ^ 0x11;
        // The list hash covers every contained field. Changing a field held by the group changes
        // the group's hash as well.
        if (fields != null)
            result = result * 31 + fields.hashCode() ^ 0x11;

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj != null && obj instanceof Group) {
            // try to identifiable this object
            if (obj == this) {
                return true;
            }

            // test for equality
            final Group rhs = (Group)obj;
            // The concrete class is not checked. The fields are compared in order, so the same
            // fields in another order make the groups unequal.
            result = CompareUtils.equals(this.name, rhs.getName()) && CompareUtils.equals(this.value, rhs.getValue())
                && CompareUtils.equals(Boolean.valueOf(this.required), Boolean.valueOf(rhs.isRequired()))
                && CompareUtils.equals(Boolean.valueOf(this.readOnly), Boolean.valueOf(rhs.isReadOnly()))
                && CompareUtils.equals(Boolean.valueOf(this.visible), Boolean.valueOf(rhs.isVisible()))
                && CompareUtils.equals(this.fields, rhs.getFields());
        }

        return result;
    }

    @Override
    public String toString() {
        // create the string representation
        final StringBuilder buffer = new StringBuilder();

        // mandatory fields
        buffer.append(getClass().getName()).append("[").
        append("Name: ").append((this.name));

        // optional group value
        if (this.value != null)
            buffer.append("; Value: ").append(this.value);

        buffer.append("; Required: ").append(this.required).
        append("; ReadOnly: ").append(this.readOnly).
        append("; Visible: ").append(this.visible); 

        // optional field value
        if (this.fields != null)
            buffer.append("; Field: ").append(this.fields);
        else
            buffer.append("; Field: No field");

        buffer.append("]");

        return buffer.toString();
    }

    /**
     * <p>
     * Returns a clone of this AbstractGroup object. The implementation in this
     * class calls the
     * {@link java.lang.Object#clone() Object.clone()} method and additionally
     * clones all fields of the group.
     * Subclasses may clone all additional attributes.
     * </p>
     * 
     * @return a clone of this AbstractGroup object.
     * @throws CloneNotSupportedException if the object's class does not support
     *             the Cloneable interface.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        AbstractGroup g = (AbstractGroup)super.clone();

        // clone all fields
        g.fields = new ArrayList<Field>();
        // A field that cannot be cloned makes the whole clone fail, unlike in the copy
        // constructor. A new list is needed because super.clone copies only the reference.
        for (Field f : this.fields) {
            if (f != null)
                g.fields.add((Field)f.clone());
        }

        return g;
    }
}
