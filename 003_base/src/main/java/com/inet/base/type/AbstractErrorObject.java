package com.inet.base.type;

import com.inet.base.util.Assert;
import com.inet.base.util.CompareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract implementation of the {@link ErrorObject} interface that provides
 * the basic behavior of an error object. This class may be used in order to
 * create simple error object classes without having to write the support code
 * that maintains errors.
 *
 * Subclasses just have to provide constructors and the
 * {@link java.lang.Object#clone() clone} method.
 * 
 */
public abstract class AbstractErrorObject implements ErrorObject {

    private String objectName;

    /**
     * Holds the errors in insertion order. The add methods skip null and already contained errors
     * and store the given objects, not copies.
     */
    private List<ErrorField> errors;

    /**
     * Create a new AbstractErrorObject with the specified object name. The
     * object name will be used for translating the {@link ErrorObject} objects.
     * 
     * @param objectName The object name.
     * @throws IllegalArgumentException if the given object name is null or
     *             empty.
     */
    protected AbstractErrorObject(String objectName) {
        Assert.hasLength(objectName, "The object name must not be null or empty.");

        setObjectName(objectName);

        // create array list of errors
        this.errors = new ArrayList<ErrorField>();
    }

    /**
     * Create a new AbstractErrorObject based on a existing {@link ErrorObject}.
     * The object name will be copied and the errors are cloned.
     * 
     * @param errorObject The ErrorObject which will cloned.
     * @throws IllegalArgumentException if the given {@link ErrorObject} argument
     *             is null.
     */
    protected AbstractErrorObject(ErrorObject errorObject) {
        Assert.isNotNull(errorObject, "The given error object must not be null.");
        Assert.hasLength(errorObject.getObjectName(), "The object name must not be null or empty.");

        // copy object name
        setObjectName(errorObject.getObjectName());

        // get all errors particular from the other error object
        this.errors = new ArrayList<ErrorField>();
        // An error whose clone throws CloneNotSupportedException is left out. The new object may
        // then hold fewer errors than the source.
        for (ErrorField error : errorObject.getErrors()) {
            try {
                if (error != null)
                    this.errors.add((ErrorField)error.clone());
            } catch (CloneNotSupportedException ignore) {
            }
        }
    }

    public void addAllErrors(Collection<ErrorField> errors) {
        if (errors != null && !errors.isEmpty()) {
            // add valid arguments that aren't included in the list, yet.
            for (ErrorField e : errors) {
                // Duplicates are found with ErrorField.equals. For AbstractErrorField elements
                // this covers all attributes and parameters, so two errors with the same code but
                // different parameters are both kept.
                if (e != null && !this.errors.contains(e))
                    this.errors.add(e);
            }
        }
    }

    public void addError(ErrorField error) {
        if (error != null && !errors.contains(error))
            errors.add(error);
    }

    public void clear() {
        errors.clear();
    }

    public boolean hasError() {
        return !errors.isEmpty();
    }

    public ErrorField findByCode(String errorCode) {
        if (errorCode != null && !errors.isEmpty()) {
            // iterate through all errors and compare the error code
            for (ErrorField e : errors) {
                // Returns the first match in insertion order. Returns null when errorCode is null
                // or no error matches.
                if (e != null && errorCode.equals(e.getCode()))
                    return e;
            }
        }

        return null;
    }

    public List<ErrorField> findByType(ErrorType type) {
        if (type != null && !errors.isEmpty()) {
            // The find methods return a new snapshot, which does not follow later changes, unlike
            // getErrors. A null argument or an empty list yields the shared immutable empty list.
            List<ErrorField> buffer = new ArrayList<ErrorField>();

            // iterate through all errors and compare the error type
            for (ErrorField e : errors) {
                if (e != null && type.equals(e.getType()))
                    buffer.add(e);
            }

            return Collections.unmodifiableList(buffer);
        }

        return Collections.emptyList();
    }

    public List<ErrorField> findByFieldInGroup(String fieldName, String groupName) {
        if (groupName != null && fieldName != null && !errors.isEmpty()) {
            List<ErrorField> buffer = new ArrayList<ErrorField>();

            for (ErrorField e : errors) {
                // Both names must match exactly, with case taken into account.
                if (e != null && groupName.equals(e.getGroupName()) && fieldName.equals(e.getFieldName())) {
                    buffer.add(e);
                }
            }

            return Collections.unmodifiableList(buffer);
        }

        return Collections.emptyList();
    }

    public List<ErrorField> findByFieldName(String fieldName) {
        if (fieldName != null && !errors.isEmpty()) {
            List<ErrorField> buffer = new ArrayList<ErrorField>();

            for (ErrorField e : errors) {
                if (e != null && fieldName.equals(e.getFieldName())) {
                    buffer.add(e);
                }
            }

            return Collections.unmodifiableList(buffer);
        }

        return Collections.emptyList();
    }

    public List<ErrorField> findByGroupName(String groupName) {
        if (groupName != null && !errors.isEmpty()) {
            List<ErrorField> buffer = new ArrayList<ErrorField>();

            for (ErrorField e : errors) {
                if (e != null && groupName.equals(e.getGroupName())) {
                    buffer.add(e);
                }
            }

            return Collections.unmodifiableList(buffer);
        }

        return Collections.emptyList();
    }

    public List<ErrorField> getErrors() {
        // Read-only view over the live list, not a snapshot.
        return Collections.unmodifiableList(errors);
    }

    public String getObjectName() {
        return objectName;
    }

    public void removeAllErrors(Collection<ErrorField> errors) {
        if (errors != null && !errors.isEmpty()) {
            if (!this.errors.isEmpty()) {
                // remove errors from given list that are available a the list
                // of this object.
                this.errors.removeAll(errors);
            }
        }
    }

    public void removeError(ErrorField error) {
        // remove this error, when available in the list
        if (error != null && errors.contains(error))
            errors.remove(error);
    }

    public void removeAllErrors(ErrorType type) {
        if (type != null && !errors.isEmpty()) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing from the list inside a for-each loop would raise.
            for (Iterator<ErrorField> it = errors.iterator(); it.hasNext();) {
                ErrorField e = it.next();
                if (e != null && type.equals(e.getType()))
                    it.remove();
            }
        }
    }

    protected void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    // object methods ********************************************
    // * equals(), hashCode(), toString(), clone()      *
    // ***********************************************************

    @Override
    public int hashCode() {
        // mandatory field
        int result = objectName.hashCode();

        // other fields
        if (!errors.isEmpty())
            result = result * 31 + errors.hashCode() ^ 0x11;

        // Same step as in AbstractErrorField: (result * 31 + h) ^ 0x11. An empty error list adds
        // no step, and any change to a contained error changes this hash.
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // check instance of object
        if (obj != null && obj instanceof ErrorObject) {
            // check identical
            if (obj == this)
                return true;

            ErrorObject e = (ErrorObject)obj;
            // The concrete class is not checked. The errors are compared in order, so equal errors
            // added in a different order make the objects unequal.
            result = CompareUtils.equals(objectName, e.getObjectName()) && CompareUtils.equals(errors, e.getErrors());
        }

        return result;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();

        buffer.append(getClass().getName()).append("[").append("Object Name: ").append(this.objectName);

        if (!this.errors.isEmpty())
            buffer.append("; Errors: ").append(this.errors);
        else
            buffer.append("; Errors: Empty.");

        buffer.append("]");

        return buffer.toString();
    }

    /**
     * <p>
     * Returns a clone of this AbstractErrorObject object. The implementation in
     * this class simply returns a call to the
     * {@link java.lang.Object#clone() Object.clone()} method. The only
     * additional support is that the clone contains all errors of the list.
     * </p>
     * 
     * @return a clone of this AbstractErrorObject object.
     * @throws CloneNotSupportedException if the object's class does not support
     *             the Cloneable interface.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // call super version
        AbstractErrorObject obj = (AbstractErrorObject)super.clone();

        // clone all errors
        obj.errors = new ArrayList<ErrorField>();
        // A contained error that cannot be cloned makes the whole clone fail here, unlike in the
        // copy constructor.
        for (ErrorField e : errors) {
            if (e != null)
                obj.errors.add((ErrorField)e.clone());
        }

        return obj;
    }
}
