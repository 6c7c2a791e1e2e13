package com.inet.base.type;

import com.inet.base.util.Assert;
import com.inet.base.util.CompareUtils;

/**
 * Abstract implementation of the {@link ErrorParam} interface that holds the
 * name, type and value of an error parameter.
 *
 * Subclasses just have to provide constructors and the
 * {@link com.inet.base.converter.Convertable} methods.
 */
public abstract class AbstractErrorParam implements ErrorParam {

    private String name;
    private String type;
    private String value;

    /**
     * Create a new AbstractErrorParam with the specified attributes.
     *
     * @param name the parameter name. The name must not be null or empty.
     * @param type the parameter type.
     * @param value the string representation of the parameter value.
     *
     * @throws IllegalArgumentException if the given name is empty or null.
     */
    protected AbstractErrorParam(String name, String type, String value) {
        Assert.hasLength(name, "The given parameter name must not be null or empty.");

        this.name = name;
        this.type = type;
        this.value = value;
    }

    /**
     * Create a new AbstractErrorParam with the attributes of the specified
     * parameter.
     *
     * @param errorParam the parameter to copy. It must not be null.
     *
     * @throws IllegalArgumentException if the given parameter or its name is
     *             null or empty.
     */
    protected AbstractErrorParam(ErrorParam errorParam) {
        Assert.isNotNull(errorParam, "The given error parameter must not be null.");
        Assert.hasLength(errorParam.getName(), "The given parameter name must not be null or empty.");

        this.name = errorParam.getName();
        this.type = errorParam.getType();
        this.value = errorParam.getValue();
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
     * Get the hash code of this object, computed from name, type and value.
     *
     * @return the hash code of this object value.
     */
    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = result * 31 + (type == null ? 0 : type.hashCode());
        result = result * 31 + (value == null ? 0 : value.hashCode());
        return result;
    }

    /**
     * Compares this parameter to another; any {@link ErrorParam} with the same
     * name, type and value is equal.
     *
     * @param obj the object to compare to.
     * @return true if obj and this parameter are identical, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ErrorParam)) {
            return false;
        }

        final ErrorParam rhs = (ErrorParam)obj;
        return CompareUtils.equals(name, rhs.getName()) && CompareUtils.equals(type, rhs.getType())
            && CompareUtils.equals(value, rhs.getValue());
    }

    @Override
    public String toString() {
        return getClass().getName() + "[Name: " + name + "; Type: " + type + "; Value: " + value + "]";
    }

    /**
     * Returns a clone of this parameter; all attributes are immutable strings.
     *
     * @return a clone of this AbstractErrorParam object.
     * @throws CloneNotSupportedException if the object's class does not support
     *             the Cloneable interface.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
