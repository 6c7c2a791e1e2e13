package com.inet.base.type;

import com.inet.base.util.Assert;
import com.inet.base.util.CompareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Abstract implementation of the {@link ErrorField} interface that provides the
 * basic behavior of an error. This class may be used in order to create simple
 * error classes without having to write the support code that maintains
 * attributes and parameters.
 *
 * Subclasses just have to provide constructors and the
 * {@link java.lang.Object#clone() clone} method.
 * 
 */
public abstract class AbstractErrorField implements ErrorField {

    /**
     * Never null or empty after either constructor has run, because both check it before it is
     * set. hashCode dereferences it.
     */
    private String code;

    private ErrorType type;

    private String description;

    private String fieldName;

    private String groupName;

    /**
     * Holds the parameters in insertion order. The add methods skip null and already contained
     * parameters and store the given objects themselves, not copies. The copy constructor and
     * clone each build a new list, so a copy never shares this list with its source.
     */
    private List<ErrorParam> params;

    /**
     * Create a new AbstractErrorField with the specified attributes.
     * 
     * @param code error code that will be used for translated the error
     *            description.
     * @param type the error type.
     * @throws IllegalArgumentException if the given code argument is null or
     *             empty.
     * @throws IllegalArgumentException if the given type argument is null.
     */
    protected AbstractErrorField(String code, ErrorType type) {
        Assert.hasLength(code, "The error code must not be null or empty.");
        Assert.isNotNull(type, "The error type must not be null.");

        setCode(code);
        setType(type);

        // initialize the list of error parameters
        this.params = new ArrayList<ErrorParam>();
    }

    /**
     * Create a new AbstractErrorField based on a existing error object. The
     * attributes are copied and the parameters are cloned.
     * 
     * @param error the error which will cloned.
     * @throws IllegalArgumentException if the given error argument is null.
     */
    protected AbstractErrorField(ErrorField error) {
        Assert.isNotNull(error, "The given error must not be null.");
        Assert.hasLength(error.getCode(), "The error code must not be null or empty.");
        Assert.isNotNull(error.getType(), "The error type must not be null.");

        // copy all attributes
        setCode(error.getCode());
        setType(error.getType());
        setDescription(error.getDescription());
        setFieldName(error.getFieldName());
        setGroupName(error.getGroupName());

        // get all parameters particular from the other error
        this.params = new ArrayList<ErrorParam>();
        // A parameter whose clone throws CloneNotSupportedException is left out of the copy. The
        // copy may then hold fewer parameters than the source and no longer equal it.
        for (ErrorParam param : error.getParams()) {
            try {
                if (param != null)
                    this.params.add((ErrorParam)param.clone());
            } catch (CloneNotSupportedException ignore) {
            }
        }
    }

    public void addAllParams(Collection<ErrorParam> params) {
        if (params != null && !params.isEmpty()) {
            // add valid arguments that aren't included in the list, yet.
            for (ErrorParam e : params) {
                // Duplicates are found with ErrorParam.equals, not by identity.
                if (e != null && !this.params.contains(e))
                    this.params.add(e);
            }
        }
    }

    public void addParam(ErrorParam param) {
        if (param != null && !params.contains(param))
            params.add(param);
    }

    public void clear() {
        params.clear();
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Read-only view over the live list. Later additions and removals on this error show through
     * it.
     */
    public List<ErrorParam> getParams() {
        return Collections.unmodifiableList(params);
    }

    public ErrorType getType() {
        return type;
    }

    public void removeAllParams(Collection<ErrorParam> params) {
        if (params != null && !params.isEmpty()) {
            // removeAll drops every entry equal to any element of the given collection, not just
            // the first.
            if (!this.params.isEmpty()) {
                // remove parameters from given list that are available a the list
                // of this object.
                this.params.removeAll(params);
            }
        }
    }

    public void removeParam(ErrorParam param) {
        // List.remove drops only the first entry equal to the given parameter.
        if (param != null)
            params.remove(param);
    }

    /**
     * Set the given code. This code will be used for translating the error.
     * 
     * @param code The error code to set.
     */
    protected void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Set the given type.
     * 
     * @param type The type to set.
     */
    protected void setType(ErrorType type) {
        this.type = type;
    }

    /**
     * Get the hash code of this object.
     * 
     * @return the hash code of this object.
     */
    @Override
    public int hashCode() {
        // mandatory fields
        int result = code.hashCode() * 31 + type.hashCode() ^ 0x11;

        // other fields
        if (description != null)
            result = result * 31 + description.hashCode() ^ 0x11;
        if (fieldName != null)
            result = result * 31 + fieldName.hashCode() ^ 0x11;
        if (groupName != null)
            result = result * 31 + groupName.hashCode() ^ 0x11;
        // An empty parameter list adds no step, so an error without parameters hashes from its
        // attributes alone.
        if (!params.isEmpty())
            result = result * 31 + params.hashCode() ^ 0x11;

        // Each step is (result * 31 + h) ^ 0x11, since + binds tighter than ^. With a code hash of
        // 1 and a type hash of 2, the first step gives (31 + 2) ^ 17 = 48. The hash follows
        // mutable attributes, so an error used as a hash key must not be changed.
        return result;
    }

    /**
     * Compares this AbstractErrorField object to another; returns true if they
     * are identical.
     * 
     * @param obj the object to compare to.
     * @return true if obj and this AbstractErrorField are identical,
     *         false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // check instance of object
        if (obj != null && obj instanceof ErrorField) {
            if (obj == this)
                return true;

            ErrorField e = (ErrorField)obj;
            // Any ErrorField implementation can compare equal, because the concrete class is not
            // checked. The parameters are compared in order, so the same parameters in a different
            // order are not equal.
            result = CompareUtils.equals(code, e.getCode()) && CompareUtils.equals(type, e.getType())
                && CompareUtils.equals(description, e.getDescription())
                && CompareUtils.equals(fieldName, e.getFieldName()) && CompareUtils.equals(groupName, e.getGroupName())
                && CompareUtils.equals(params, e.getParams());
        }

        return result;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();

        buffer.append(getClass().getName()).append("[").append("Code: ").append(this.code).append("; Type: ").append(
            this.type);

        if (this.description != null)
            buffer.append("; Description: ").append(this.description);
        if (this.groupName != null)
            buffer.append("; Group Name: ").append(this.groupName);
        if (this.fieldName != null)
            buffer.append("; Field Name: ").append(this.fieldName);
        if (this.params.isEmpty())
            buffer.append("; Parameters: Empty.");
        else
            buffer.append("; Parameters: ").append(this.params);

        buffer.append("]");

        return buffer.toString();
    }

    /**
     * <p>
     * Returns a clone of this AbstractErrorField object. The implementation in
     * this class calls the
     * {@link java.lang.Object#clone() Object.clone()} method and additionally
     * clones all error parameters.
     * </p>
     * 
     * @return a clone of this AbstractErrorField object.
     * @throws CloneNotSupportedException if the object's class does not support
     *             the Cloneable interface.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // call super version
        AbstractErrorField error = (AbstractErrorField)super.clone();

        // clone all error parameters
        error.params = new ArrayList<ErrorParam>(this.params.size());
        // Unlike the copy constructor, a parameter that cannot be cloned makes the whole clone
        // fail. A new list is needed because super.clone copies only the list reference.
        for (ErrorParam param : this.params) {
            if (param != null)
                error.params.add((ErrorParam)param.clone());
        }

        return error;
    }
}
