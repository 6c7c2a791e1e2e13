package com.inet.base.type;

import com.inet.base.util.Assert;
import com.inet.base.util.CompareUtils;

/**
 * Abstract implementation of the {@link Field} interface that provides the
 * basic behavior of a field. This class may be used in order to create simple
 * field classes without having to write any support methods.
 *
 * Subclasses just have to provide constructors and the
 * {@link java.lang.Object#clone() clone()} method.
 * 
 */
public abstract class AbstractField implements Field {

    /**
     * Null after the no-argument constructor until setName is called. hashCode dereferences it, so
     * it must be set before such a field is hashed.
     */
    private String name;
    /**
     * The no-argument constructor sets this to the name of Type.STRING. The other constructors
     * reject a null or empty type.
     */
    private String type;
    private String value;

    /**
     * A new field is visible and valid, but not required, read only or unique. The no-argument
     * constructor and the three-argument constructor keep these defaults.
     */
    private boolean required = false;
    private boolean readOnly = false;
    private boolean visible = true;
    private boolean unique = false;
    private boolean valid = true;

    /**
     * Create a new AbstractField with no value. In this case the field
     * type will set to {@link Type#STRING} and the field value will be null.
     * All other field properties may set using the setter methods.
     */
    protected AbstractField() {
        // set default type
        this.type = Type.STRING.getName();
    }
    
    /**
     * Create a new AbstractField with the specified attributes.
     * 
     * @param name the field name. The field name must not be null or empty.
     * @param type the field type, together with the field value is important
     *            for validation. The field type must not be null and empty.
     * @param value the field value; the given value may be null.
     * 
     * @throws IllegalArgumentException if the given field name is empty or
     *             null.
     * @throws IllegalArgumentException if the given field type is empty or
     *             null.
     */
    protected AbstractField(String name, String type, String value) {
        Assert.hasLength(name, "The given field name must not be null or empty.");
        Assert.hasLength(type, "The given field type must not be null or empty.");

        setName(name);
        setType(type);
        // The value may be null, which isEmpty treats as empty.
        setValue(value);
    }
    
    /**
     * Create a new AbstractField with the specified field 
     * 
     * @param field the field that will clone. The field must not be null.
     * 
     * @throws IllegalArgumentException if the given field name is empty or
     *             null.
     * @throws IllegalArgumentException if the given field type is empty or
     *             null.
     */ 
    protected AbstractField(Field field) {
        Assert.isNotNull(field, "The given field must not be null.");
        Assert.hasLength(field.getName(), "The given field name must not be null or empty.");
        Assert.hasLength(field.getType(), "The given field type must not be null or empty.");

        // All five flags are copied as well as name, type and value. An AbstractField copy
        // therefore equals its source, since equals compares every one of them.
        setName(field.getName());
        setType(field.getType());
        setValue(field.getValue());
        setReadOnly(field.isReadOnly());
        setRequired(field.isRequired());
        setUnique(field.isUnique());
        setValid(field.isValid());
        setVisible(field.isVisible());
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Return a boolean value  indicating whether this field value is an empty
     * string  or null.
     *
     * @return true if value of the Field is null or empty, false otherwise.
     * 
     */
    public boolean isEmpty() {
        // Only null and "" count as empty. A value made of blanks is not empty.
        return (value == null || "".equals(value)); 
    }
    
    /**
     * Return a boolean value indicating whether this field is read only.
     *
     * @return true if this field is read only, false otherwise.
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Return a boolean value indicating whether this field is required.
     *
     * @return true if this field is required, false otherwise.
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * Return a boolean value indicating whether the value of this field is
     * unique in the result set.
     *
     * @return true if the field value is unique, false otherwise.
     */
    public boolean isUnique() {
        return unique;
    }
    
    /**
     * Return a boolean value indicating whether this field value is valid.
     * 
     * @return true if this field value is valid, false otherwise.
     */
    public boolean isValid() {
        return valid;
    }
   
    /**
     * Return a boolean value indicating whether this field is visible.
     *
     * @return true if this field is visible, false otherwise.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Set the given name to this Field. The name of the Field must not be empty
     * or null. No validation takes place.
     * 
     * @param name The field name to set. The field name must not be null or
     *            empty.
     */
    protected void setName(String name) {
        this.name = name;
    }
    
    /**
     * Set the read only property for this field to the asked value.
     * 
     * @param readOnly true; the field is only visible and the field value may
     *            not changed, false otherwise.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Set the required property for this field to the asked value.
     *
     * @param required true; the field is required and value may not empty or
     *            null, otherwise false.
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Set the given type to this field. The type of the field must not be empty
     * or null. No validation takes place.
     * 
     * @param type The field type to set. The type must not be null or empty.
     */
    protected void setType(String type) {
        this.type = type;
    }
    
    public void setUnique(boolean unique) {
        this.unique = unique;
    }
    
    /**
     * Set valid property for this field to the asked boolean value. If the
     * field value is valid it may be stored as field value of an object.
     * 
     * @param valid true; the field value is valid and can store as field value,
     *            false otherwise.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Set the value to this Field. The value is no required field.
     * 
     * @param value The field value to set.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Set the visible property for this field to the asked value.
     *
     * @param visible true; the field is visible, otherwise false.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    // ********* object methods equals(), hashCode(), toString(), clone()

    /**
     * Get the hash code of this object.
     *
     * @return the hash code of this object value.
     */
    @Override
    public int hashCode () {
        // compute the hash code from all fields
        int result = name.hashCode() * 31 + type.hashCode() ^ 0x11;

        // optional attributes
        if (value != null)
            result = result * 31 + value.hashCode() ^ 0x11;
        // Every true flag applies the same step, so the hash depends only on how many flags are
        // true, not which. A field with only required set hashes like one with only unique set,
        // though the two are not equal.
        if (required)
            result = result * 31 + 122921 ^ 0x11;
        if (unique)
            result = result * 31 + 122921 ^ 0x11;
        if (visible)
            result = result * 31 + 122921 ^ 0x11;
        if (readOnly)
            result = result * 31 + 122921 ^ 0x11;
        if (valid)
            result = result * 31 + 122921 ^ 0x11;

        // Each step is (result * 31 + h) ^ 0x11, since + binds tighter than ^. With a name hash of
        // 1 and a type hash of 2, the first step gives (31 + 2) ^ 17 = 48.
        return result;
    }

    /**
     * Compares this AbstractField object to another; returns true if they are
     * identical.
     *
     * @param obj the object to compare to.
     * @return true if obj and this AbstractField are identical,
     *         false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj != null && obj instanceof Field) {
            // try to identifiable this object
            if (obj == this) {
                return true;
            }

            // test for equality
            final Field rhs = (Field)obj;
            // Any Field implementation with the same name, type, value and flags compares equal,
            // because the concrete class is not checked. The flags take part, so flipping any
            // setter changes equality and the hash.
            result = CompareUtils.equals(this.name, rhs.getName()) && CompareUtils.equals(this.type, rhs.getType())
                && CompareUtils.equals(this.value, rhs.getValue())
                && CompareUtils.equals(Boolean.valueOf(this.required), Boolean.valueOf(rhs.isRequired()))
                && CompareUtils.equals(Boolean.valueOf(this.readOnly), Boolean.valueOf(rhs.isReadOnly()))
                && CompareUtils.equals(Boolean.valueOf(this.valid), Boolean.valueOf(rhs.isValid()))
                && CompareUtils.equals(Boolean.valueOf(this.visible), Boolean.valueOf(rhs.isVisible()))
                && CompareUtils.equals(Boolean.valueOf(this.unique), Boolean.valueOf(rhs.isUnique()));
        }

        return result;
    }

    @Override
    public String toString() {
        // create the string representation
        final StringBuilder buffer = new StringBuilder();

        // mandatory fields
        buffer.append(getClass().getName()).append("[").
        append("Name: ").append(this.name).
        append("; Type: ").append(this.type);

        // optional field value
        if (this.value != null)
            buffer.append("; Value: ").append(this.value);

        // The flags are always printed, while the value is omitted when null.
        buffer.append("; Required: ").append(this.required).
        append("; ReadOnly: ").append(this.readOnly).
        append("; Visible: ").append(this.visible).
        append("; Unique: ").append(this.unique).
        append("; Valid: ").append(this.valid).
        append("]");

        return buffer.toString();
    }

    /**
     * <p>
     * Returns a clone of this AbstractField object. The implementation in this
     * class simply returns a call to the Object.clone() method.
     * Subclasses may clone all additional attributes.
     * </p>
     *
     * @return a clone of this AbstractField object.
     * @throws CloneNotSupportedException if the object's class does not support
     *             the Cloneable interface.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // cloning this class is as simple as call super version
        return super.clone();
    }
}
