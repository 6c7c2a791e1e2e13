/*
 * Keeps named ObjectDom and ErrorObject entries in two separate maps keyed by name, filled with
 * clones when the message is built and never changed afterwards. The getters that return objects,
 * fields, groups or errors hand out clones inside unmodifiable lists, not the stored instances.
 * Each one-argument accessor delegates to its two-argument form with the default object name. All
 * lookups go through two private map getters. A missing object gives null, false or an empty list.
 * Entries that are null, have no name, or whose clone() throws CloneNotSupportedException are
 * dropped without notice.
 */
package com.inet.base.msg;

import com.inet.base.type.ErrorField;
import com.inet.base.type.ErrorObject;
import com.inet.base.type.ErrorType;
import com.inet.base.type.Field;
import com.inet.base.type.Group;
import com.inet.base.type.ObjectDom;
import com.inet.base.util.Assert;
import com.inet.base.util.CompareUtils;
import com.inet.base.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract super implementation for {@link ImmutableMessageDom}.
 */
public abstract class AbstractImmutableMessageDom extends AbstractMessageDomConverter implements ImmutableMessageDom, Serializable {
    /**
     * Automatically generated serial version identifier.
     */
    private static final long serialVersionUID = 3148069565216827513L;
    /**
     * Map containing all {@link ObjectDom}s by their name
     */
    private final Map<String, ObjectDom> objects;
    /**
     * Map containing all {@link ErrorObject}s by their object name
     */
    private final Map<String, ErrorObject> errorObjects;

    /**
     * Default name of the default object.
     */
    private final String defaultObjectName;

    /**
     * Builds a message instance with a defined default object name and copies of the given objects and error
     * objects. The given name of the default object must not be <code>null</code> or empty. Both collections or only
     * one of them can be <code>null</code>.
     *
     * @param defaultObjectName name of the default object
     * @param objects objects with elements and errors. Parameter can be <code>null</code>.
     * @param errorObjects objects with errors. Parameter can be <code>null</code>.
     */
    protected AbstractImmutableMessageDom(String defaultObjectName, Collection<ObjectDom> objects,
                                 Collection<ErrorObject> errorObjects) {
        // The name must be non-empty because every one-argument accessor resolves to it; the check
        // fails before either map is created.
        Assert.hasLength(defaultObjectName,
                         "The given default object name must not be null or empty.");
        this.defaultObjectName = defaultObjectName;
        this.objects = new HashMap<String, ObjectDom>();
        this.errorObjects = new HashMap<String, ErrorObject>();
        // A null or empty collection leaves the map empty. Entries are skipped when null or
        // nameless because the name is the map key. Duplicate names overwrite through HashMap.put:
        // given two objects named "order", only the one iterated last is kept.
        if (objects != null && !objects.isEmpty()) {
            for (ObjectDom object : objects) {
                if (object == null || !StringUtils.hasLength(object.getName())) {
                    continue;
                } else {
                    try {
                        // The map holds the clone rather than the caller's instance; if clone()
                        // throws, that object is left out silently.
                        this.objects.put(object.getName(), (ObjectDom) object.clone());
                    } catch (CloneNotSupportedException e) {
                        // ignore
                    }
                }
            }
        }
        // Same filtering for error objects, keyed by getObjectName() instead of getName(). An
        // ErrorObject may share its name with an ObjectDom because the two maps are independent.
        if (errorObjects != null && !errorObjects.isEmpty()) {
            for (ErrorObject errorObject : errorObjects) {
                if (errorObject == null || !StringUtils.hasLength(errorObject.getObjectName())) {
                    continue;
                } else {
                    try {
                        this.errorObjects.put(errorObject.getObjectName(), (ErrorObject) errorObject.clone());
                    } catch (CloneNotSupportedException e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Copy constructor for AbstractImmutableMessageDom.
     *
     * @param message the abstract immutable message dom
     */
    protected AbstractImmutableMessageDom(ImmutableMessageDom message) {
        // Unlike the other constructor, the source must be non-null. Its getObjects() and
        // getErrorObjects() are iterated below without a null check, so they must not return null.
        Assert.isNotNull(message, "The given message must not be null.");
        Assert.hasLength(message.getDefaultObjectName(), "The default object name must not be null or empy.");
        this.defaultObjectName = message.getDefaultObjectName();
        this.objects = new HashMap<String, ObjectDom>();
        this.errorObjects = new HashMap<String, ErrorObject>();
        // When the source is another AbstractImmutableMessageDom, getObjects() already returns
        // clones, so each stored entry here is a clone of a clone.
        for (ObjectDom object : message.getObjects()) {
            if (object == null || !StringUtils.hasLength(object.getName())) {
                continue;
            } else {
                try {
                    this.objects.put(object.getName(), (ObjectDom) object.clone());
                } catch (CloneNotSupportedException e) {
                    // ignore
                }
            }
        }
        // Error objects are filtered and keyed exactly as in the collection constructor.
        for (ErrorObject errorObject : message.getErrorObjects()) {
            if (errorObject == null || !StringUtils.hasLength(errorObject.getObjectName())) {
                continue;
            } else {
                try {
                    this.errorObjects.put(errorObject.getObjectName(), (ErrorObject) errorObject.clone());
                } catch (CloneNotSupportedException e) {
                    // ignore
                }
            }
        }
    }

    public final String getDefaultObjectName() {
        return defaultObjectName;
    }

    public List<Field> getAllFields(String objectName) {
        Assert.hasLength(objectName, "The given object name must not be null or empty.");
        // An unknown object name yields an immutable empty list rather than null; a null or empty
        // name fails the assertion above.
        ObjectDom object = getObjectDom(objectName);
        if (object == null) {
            return Collections.<Field> emptyList();
        }
        List<Field> fields = object.getFields();
        Iterator<Field> iterator = fields.iterator();
        // Sized to the source list, but null fields and fields whose clone fails are skipped. For
        // example, three fields with one null give a list of two.
        List<Field> result = new ArrayList<Field>(fields.size());
        while (iterator.hasNext()) {
            Field field = iterator.next();
            if (field == null) {
                continue;
            } else {
                try {
                    result.add((Field) field.clone());
                } catch (CloneNotSupportedException e) {
                    // ignore
                }
            }
        }
        // Callers cannot add or remove entries, and the list holds clones, not the Field instances
        // stored in the ObjectDom.
        return Collections.<Field> unmodifiableList(result);
    }

    public List<Field> getAllFields() {
        // Resolves against the default object fixed at construction.
        return getAllFields(getDefaultObjectName());
    }

    public List<Group> getAllGroups(String objectName) {
        Assert.hasLength(objectName, "The given object name must not be null or empty.");
        // Same lookup, skip and clone pattern as getAllFields, applied to groups.
        ObjectDom objectDom = getObjectDom(objectName);
        if (objectDom == null) {
            return Collections.<Group> emptyList();
        }
        List<Group> groups = objectDom.getGroups();
        List<Group> result = new ArrayList<Group>(groups.size());
        for (Group group : groups) {
            if (group == null) {
                continue;
            } else {
                try {
                    result.add((Group) group.clone());
                } catch (CloneNotSupportedException e) {
                    // ignore
                }
            }
        }
        return Collections.<Group> unmodifiableList(result);
    }

    public List<Group> getAllGroups() {
        return getAllGroups(getDefaultObjectName());
    }

    public ErrorField getError(String objectName, String code) {
        Assert.hasLength(objectName, "The given object name must not be null or empty.");
        Assert.hasLength(code, "The error code must not be null or empty.");
        // Both the object name and the code are asserted. A missing error object, no match for the
        // code, and a failed clone all return null, so null does not tell these cases apart.
        ErrorObject errorObject = getErrorObject(objectName);
        if (errorObject == null) {
            return null;
        }
        ErrorField error = errorObject.findByCode(code);
        try {
            return error == null ? null : (ErrorField) error.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public ErrorField getError(String code) {
        return getError(getDefaultObjectName(), code);
    }

    public List<ErrorField> getErrors() {
        return getErrors(getDefaultObjectName());
    }

    public List<ErrorField> getErrors(String objectName) {
        // Performs the same check as the other getters; only the assertion message differs.
        Assert.hasLength(objectName, "The error object must not be null or empty.");
        ErrorObject errorObject = getErrorObject(objectName);
        if (errorObject == null) {
            return Collections.<ErrorField> emptyList();
        }
        // Every non-null error of the object is cloned into an unmodifiable list; entries whose
        // clone fails are left out.
        List<ErrorField> errors = errorObject.getErrors();
        List<ErrorField> result = new ArrayList<ErrorField>(errors.size());
        for (ErrorField error : errors) {
            if (error == null) {
                continue;
            } else {
                try {
                    result.add((ErrorField) error.clone());
                } catch (CloneNotSupportedException e) {
                    // ignore
                }
            }
        }
        return Collections.<ErrorField> unmodifiableList(result);
    }

    public List<ErrorField> getErrors(String objectName, ErrorType type) {
        Assert.hasLength(objectName, "The given object name must not be null or empty.");
        ErrorObject errorObject = getErrorObject(objectName);
        if (errorObject == null) {
            return Collections.<ErrorField> emptyList();
        }
        // The type is passed on unchecked, so how a null type behaves depends on
        // ErrorObject.findByType.
        List<ErrorField> findByType = errorObject.findByType(type);
        List<ErrorField> result = new ArrayList<ErrorField>(findByType.size());
        for (ErrorField error : findByType) {
            if (error == null) {
                continue;
            } else {
                try {
                    result.add((ErrorField) error.clone());
                } catch (CloneNotSupportedException e) {
                    // ignore
                }
            }
        }
        return Collections.<ErrorField> unmodifiableList(result);
    }

    public List<ErrorField> getErrors(ErrorType type) {
        return getErrors(getDefaultObjectName(), type);
    }

    public Field getField(String objectName, String fieldName) {
        Assert.hasLength(objectName, "The given object name must not be null or empty.");
        ObjectDom objectDom = getObjectDom(objectName);
        if (objectDom == null) {
            return null;
        }
        // The field name is not asserted here; it goes straight to ObjectDom.getField.
        Field field = objectDom.getField(fieldName);
        try {
            return field == null ? null : (Field) field.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public Field getField(String fieldName) {
        return getField(getDefaultObjectName(), fieldName);
    }

    public String getFieldValue(String objectName, String fieldName) {
        Assert.hasLength(objectName, "The given object name must not be null or empty.");
        ObjectDom objectDom = getObjectDom(objectName);
        if (objectDom == null) {
            return null;
        }
        Field field = objectDom.getField(fieldName);
        // The value String is returned directly, without cloning the Field.
        return field == null ? null : field.getValue();
    }

    public String getFieldValue(String fieldName) {
        return getFieldValue(getDefaultObjectName(), fieldName);
    }

    public Group getGroup(String objectName, String groupName) {
        // Performs the same non-empty check on the object name, but without a message.
        Assert.hasLength(objectName);
        ObjectDom objectDom = getObjectDom(objectName);
        if (objectDom == null) {
            return null;
        }
        Group group = objectDom.getGroup(groupName);
        try {
            return group == null ? null : (Group) group.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public Group getGroup(String groupName) {
        return getGroup(getDefaultObjectName(), groupName);
    }

    /**
     * Returns a clone of the whole object. Null means either no such object or a failed clone.
     */
    public ObjectDom getObject(String objectName) {
        Assert.hasLength(objectName, "The given object name must not be null or empty.");
        ObjectDom objectDom = getObjectDom(objectName);
        if (objectDom == null) {
            return null;
        }
        try {
            return (ObjectDom) objectDom.clone();
        } catch (CloneNotSupportedException e) {
            // ignore
        }
        return null;
    }

    public ObjectDom getObject() {
        return getObject(getDefaultObjectName());
    }

    public Collection<ObjectDom> getObjects() {
        // A live view of the map. An empty map returns the shared immutable empty list. Otherwise
        // the order follows HashMap iteration, not insertion order.
        Collection<ObjectDom> orgObjects = this.objects.values();
        if (orgObjects.isEmpty()) {
            return Collections.<ObjectDom> emptyList();
        }
        Iterator<ObjectDom> objectIterator = orgObjects.iterator();
        List<ObjectDom> objects = new ArrayList<ObjectDom>(orgObjects.size());
        while (objectIterator.hasNext()) {
            ObjectDom currentObject = objectIterator.next();
            if (currentObject == null) {
                continue;
            } else {
                try {
                    objects.add((ObjectDom) currentObject.clone());
                } catch (CloneNotSupportedException e) {
                    // ignore
                }
            }
        }
        return Collections.unmodifiableCollection(objects);
    }

    public Collection<ErrorObject> getErrorObjects() {
        Collection<ErrorObject> orgErrorObjects = errorObjects.values();
        if (orgErrorObjects.isEmpty()) {
            return Collections.<ErrorObject> emptyList();
        }
        Iterator<ErrorObject> objectIterator = orgErrorObjects.iterator();
        // Unlike getObjects, this list is not presized; the result is the same.
        List<ErrorObject> errorObjects = new ArrayList<ErrorObject>();
        while (objectIterator.hasNext()) {
            ErrorObject currentErrorObject = objectIterator.next();
            if (currentErrorObject == null) {
                continue;
            } else {
                try {
                    errorObjects.add((ErrorObject) currentErrorObject.clone());
                } catch (CloneNotSupportedException e) {
                    // ignore
                }
            }
        }
        return Collections.unmodifiableCollection(errorObjects);
    }

    public boolean hasField(String objectName, String fieldName) {
        Assert.hasLength(objectName, "The given object name must not be null or empty.");
        // Checks presence on the stored object without cloning, which avoids the copy that
        // getField(...) != null would make.
        ObjectDom objectDom = getObjectDom(objectName);
        return objectDom == null ? false : objectDom.getField(fieldName) != null;
    }

    public boolean hasField(String fieldName) {
        return hasField(getDefaultObjectName(), fieldName);
    }

    public boolean hasGroup(String objectName, String groupName) {
        Assert.hasLength(objectName, "The given object name must not be null or empty.");
        ObjectDom objectDom = getObjectDom(objectName);
        return objectDom == null ? false : objectDom.getGroup(groupName) != null;
    }

    public boolean hasGroup(String groupName) {
        return hasGroup(getDefaultObjectName(), groupName);
    }

    public boolean hasObject(String objectName) {
        // Unlike the other accessors, a null or empty name returns false instead of failing an
        // assertion. Only the objects map is consulted, so a name present only among the error
        // objects gives false.
        return !StringUtils.hasLength(objectName) ? false : objects.containsKey(objectName);
    }

    /**
     * Returns the object values with the given name which exists within this values.
     *
     * @param objectName name of the values which should be returned
     * @return the values specified by the given name or <code>null</code> if there is no values for the whole object
     */
    private ObjectDom getObjectDom(String objectName) {
        // Returns the stored instance itself. The public callers clone before anything leaves the
        // class, and that keeps the stored state out of callers' hands.
        return objects.get(objectName);
    }

    /**
     * Returns the object error values with the given name which exists within this values.
     *
     * @param objectName name of the values which should be returned
     * @return the values specified by the given name or <code>null</code> if there is no values for the whole object
     */
    private ErrorObject getErrorObject(String objectName) {
        return errorObjects.get(objectName);
    }

    @Override
    public int hashCode() {
        // Because + binds tighter than ^, each step computes (ret * 31 + mapHash) ^ 0x11. Empty
        // maps are skipped, so a message holding only its default name hashes to that name's
        // hashCode. Example: ret = 5 and map hash 2 give (155 + 2) ^ 17 = 140.
        int ret = defaultObjectName.hashCode();
        if (!objects.isEmpty()) {
            ret = ret * 31 + objects.hashCode() ^ 0x11;
        }
        if (!errorObjects.isEmpty()) {
            ret = ret * 31 + errorObjects.hashCode() ^ 0x11;
        }
        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the abstract type is checked, so instances of two different subclasses can compare
        // equal when their contents match.
        if (obj == null || !(obj instanceof AbstractImmutableMessageDom)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        AbstractImmutableMessageDom other = (AbstractImmutableMessageDom)obj;
        // Compares the default name and the value collections of both maps through
        // CompareUtils.equals; the map keys themselves are not compared.
        return CompareUtils.equals(defaultObjectName, other.defaultObjectName)
               && CompareUtils.equals(objects.values(), other.objects.values())
               && CompareUtils.equals(errorObjects.values(), other.errorObjects.values());
    }

    @Override
    public String toString() {
        // Prints the class name, the default name and each map's values, or "Empty." for a map
        // with no entries. The contents come from the values' own toString.
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getName());
        sb.append("[");
        sb.append("Default Object Name: ");
        sb.append(defaultObjectName);
        sb.append("; Objects: ");
        if (objects.isEmpty()) {
            sb.append("Empty.");
        } else {
            sb.append(objects.values());
        }
        sb.append("; Error Object: ");
        if (errorObjects.isEmpty()) {
            sb.append("Empty.");
        } else {
            sb.append(errorObjects.values());
        }
        sb.append("]");
        return sb.toString();
    }
}
