/*
 * Holds a mutable message made of named ObjectDom entries (fields and groups) and named
 * ErrorObject entries, kept in two separate maps keyed by name. Every overload without an object
 * name forwards to its named twin using the default object name. Writes go through the private
 * getObject and getErrorObject with create set to true, so a missing entry is built on demand with
 * the stored builders. Reads and removals pass false and answer with null, an empty list or no
 * action instead of creating anything. The builders are state of their own: the two lighter
 * constructors leave them unset, so they must be supplied before the first write that creates an
 * entry or builds a field.
 */
package com.inet.base.msg;

import com.inet.base.msg.support.ImmutableMessageDomSupport;
import com.inet.base.type.ErrorField;
import com.inet.base.type.ErrorObject;
import com.inet.base.type.ErrorObjectBuilder;
import com.inet.base.type.ErrorType;
import com.inet.base.type.Field;
import com.inet.base.type.FieldBuilder;
import com.inet.base.type.Group;
import com.inet.base.type.ObjectDom;
import com.inet.base.type.ObjectDomBuilder;
import com.inet.base.util.Assert;
import com.inet.base.util.CompareUtils;
import com.inet.base.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base for message implementations; the builders are inherited setters and getters paired with
 * fields declared further down in this class.
 */
public abstract class AbstractMessageDom
  extends AbstractMessageDomConverter
  implements MessageDom
{
  /**
   * Name used by the no-argument constructor, so a plain message puts unnamed writes under
   * "default".
   */
  private static final String DEFAULT_OBJECT_NAME = "default";
  /**
   * ObjectDom entries keyed by their name; one entry per name, and the map is only ever replaced
   * entry by entry, never as a whole.
   */
  private final Map<String, ObjectDom> objects;
  /**
   * Error entries live apart from the objects, so a name can have errors without an ObjectDom and
   * the reverse; clearing one map leaves the other as it is.
   */
  private final Map<String, ErrorObject> errorObjects;
  /**
   * Fixed for the life of the message and never empty; every overload that omits an object name
   * resolves to this value.
   */
  private final String defaultObjectName;

  protected AbstractMessageDom()
  {
    this(DEFAULT_OBJECT_NAME);
  }

  /**
   * Only the name is checked; the maps start empty and the three builders stay null until set.
   */
  protected AbstractMessageDom(String defaultObjectName)
  {
    Assert.hasLength(defaultObjectName, "The given default object name must not be null or empty.");
    this.defaultObjectName = defaultObjectName;
    objects = new HashMap<>();
    errorObjects = new HashMap<>();
  }

  /**
   * Copy constructor: the builders are set first because both loops below read them back through
   * the getters. Source entries are not stored directly: each one goes through its builder, and
   * entries that are null or have no name are dropped. If two source objects share a name, the
   * later put wins, unlike addObject, which keeps the first.
   */
  protected AbstractMessageDom(ImmutableMessageDom message, ObjectDomBuilder objectBuilder, FieldBuilder fieldBuilder, ErrorObjectBuilder errorObjectBuilder)
  {
    Assert.isNotNull(message, "The given message must not be null.");
    Assert.hasLength(message.getDefaultObjectName(), "The default object name must not be null or empy.");
    setFieldBuilder(fieldBuilder);
    setErrorObjectBuilder(errorObjectBuilder);
    setObjectBuilder(objectBuilder);
    defaultObjectName = message.getDefaultObjectName();
    objects = new HashMap<>();
    errorObjects = new HashMap<>();
    Iterator<ObjectDom> objectIter = message.getObjects().iterator();
    ObjectDomBuilder objBuilder = getObjectBuiler();
    while (objectIter.hasNext()) {
      ObjectDom object = objectIter.next();
      // An object with a null or empty name could never be reached through the name-asserting
      // methods, so it is skipped rather than stored.
      if ((object != null) && StringUtils.hasLength(object.getName())) {
        this.objects.put(object.getName(), objBuilder.build(object));
      }
    }
    Iterator<ErrorObject> errorObjectIter = message.getErrorObjects().iterator();
    ErrorObjectBuilder errBuilder = getErrorObjectBuilder();
    while (errorObjectIter.hasNext()) {
      ErrorObject object = errorObjectIter.next();
      // Error entries are keyed by getObjectName, which ties them to the object name they
      // describe.
      if ((object != null) && StringUtils.hasLength(object.getObjectName())) {
        this.errorObjects.put(object.getObjectName(), errBuilder.build(object));
      }
    }
  }

  public final String getDefaultObjectName()
  {
    return this.defaultObjectName;
  }

  /**
   * Goes to the default object name; the error entry for it is created if absent.
   */
  public void addError(ErrorField error)
  {
    addError(getDefaultObjectName(), error);
  }

  public void addAllErrors(Collection<ErrorField> errors)
  {
    addAllErrors(getDefaultObjectName(), errors);
  }

  /**
   * On an empty message, addError("order", e) creates the "order" error entry through the error
   * builder and then adds e to it. No ObjectDom named "order" is created.
   */
  public void addError(String objectName, ErrorField error)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    getErrorObject(objectName, true).addError(error);
  }

  /**
   * Same on-demand creation as addError; what happens with a null or empty collection is left to
   * ErrorObject.addAllErrors.
   */
  public void addAllErrors(String objectName, Collection<ErrorField> errors)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    getErrorObject(objectName, true).addAllErrors(errors);
  }

  /**
   * Stores the instance as given, without the object builder, and never replaces: if an object
   * with the same name already exists, the new one is ignored. The name itself is not checked.
   */
  public void addObject(ObjectDom object)
  {
    if (object == null) {
      return;
    }
    if (!this.objects.containsKey(object.getName())) {
      this.objects.put(object.getName(), object);
    }
  }

  /**
   * A null or empty collection is a no-op. Within one call, the first object with a given name
   * wins, because each later one finds the key already present.
   */
  public void addAllObject(Collection<ObjectDom> objects)
  {
    if ((objects == null) || (objects.isEmpty())) {
      return;
    }
    for (ObjectDom object : objects) {
      if ((object != null) && 
        (!this.objects.containsKey(object.getName()))) {
        this.objects.put(object.getName(), object);
      }
    }
  }

  /**
   * Creates the named object if absent, so adding a group can bring an object into existence.
   */
  public void addGroup(String objectName, Group group)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    getObject(objectName, true).addGroup(group);
  }

  public void addGroup(Group group)
  {
    addGroup(getDefaultObjectName(), group);
  }

  public void addAllGroups(String objectName, Collection<Group> groups)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    getObject(objectName, true).addAllGroups(groups);
  }

  public void addAllGroups(Collection<Group> groups)
  {
    addAllGroups(getDefaultObjectName(), groups);
  }

  /**
   * Like addGroup, this creates the named object on demand before handing over the field.
   */
  public void addField(String objectName, Field field)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    getObject(objectName, true).addField(field);
  }

  public void addAllFields(String objectName, Collection<Field> fields)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    getObject(objectName, true).addAllFields(fields);
  }

  public void addField(Field field)
  {
    addField(getDefaultObjectName(), field);
  }

  public void addAllFields(Collection<Field> fields)
  {
    addAllFields(getDefaultObjectName(), fields);
  }

  /**
   * Drops the whole error entry for the name, with all its errors. Afterwards getErrors returns an
   * empty list and the next addError builds a fresh entry.
   */
  public void clearError(String objectName)
  {
    if (this.errorObjects.containsKey(objectName)) {
      this.errorObjects.remove(objectName);
    }
  }

  public void clearError()
  {
    clearError(getDefaultObjectName());
  }

  /**
   * Empties only the objects map; error entries are kept.
   */
  public void clearObject()
  {
    if (!this.objects.isEmpty()) {
      this.objects.clear();
    }
  }

  /**
   * Never creates. A missing object yields the shared immutable empty list; otherwise the list
   * comes straight from ObjectDom.getFields.
   */
  public List<Field> getAllFields(String objectName)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    ObjectDom object = getObject(objectName, false);
    if (object == null) {
      return Collections.emptyList();
    }
    return object.getFields();
  }

  public List<Field> getAllFields()
  {
    return getAllFields(getDefaultObjectName());
  }

  /**
   * Same lookup as getAllFields, returning the object's groups.
   */
  public List<Group> getAllGroups(String objectName)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    ObjectDom object = getObject(objectName, false);
    if (object == null) {
      return Collections.emptyList();
    }
    return object.getGroups();
  }

  public List<Group> getAllGroups()
  {
    return getAllGroups(getDefaultObjectName());
  }

  /**
   * Both arguments must be non-empty. The result is null when there is no error entry, or whatever
   * findByCode returns when there is one.
   */
  public ErrorField getError(String objectName, String code)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(code, "The error code must not be null or empty.");
    ErrorObject object = getErrorObject(objectName, false);
    return object == null ? null : object.findByCode(code);
  }

  public ErrorField getError(String code)
  {
    return getError(getDefaultObjectName(), code);
  }

  public List<ErrorField> getErrors()
  {
    return getErrors(getDefaultObjectName());
  }

  /**
   * Unlike getError, this never creates the entry; a name with no errors yields an empty list.
   */
  public List<ErrorField> getErrors(String objectName)
  {
    Assert.hasLength(objectName, "The error object must not be null or empty.");
    ErrorObject object = getErrorObject(objectName, false);
    if (object == null) {
      return Collections.emptyList();
    }
    return object.getErrors();
  }

  /**
   * The type is passed to findByType unchecked; a missing entry gives an empty list before the
   * type is ever looked at.
   */
  public List<ErrorField> getErrors(String objectName, ErrorType type)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    ErrorObject object = getErrorObject(objectName, false);
    if (object == null) {
      return Collections.emptyList();
    }
    return object.findByType(type);
  }

  public List<ErrorField> getErrors(ErrorType type)
  {
    return getErrors(getDefaultObjectName(), type);
  }

  /**
   * Only the object name is asserted. The field name goes as is to ObjectDom.getField, and a
   * missing object gives null.
   */
  public Field getField(String objectName, String name)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    ObjectDom object = getObject(objectName, false);
    return object == null ? null : object.getField(name);
  }

  public Field getField(String name)
  {
    return getField(getDefaultObjectName(), name);
  }

  /**
   * A null result may mean no such object, no such field, or a field whose getValue returned null;
   * callers that must tell these apart should use hasField.
   */
  public String getFieldValue(String objectName, String name)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Field field = getField(objectName, name);
    return field == null ? null : field.getValue();
  }

  public String getFieldValue(String name)
  {
    return getFieldValue(getDefaultObjectName(), name);
  }

  /**
   * Same lookup as getField, but for groups.
   */
  public Group getGroup(String objectName, String name)
  {
    Assert.hasLength(objectName);
    ObjectDom object = getObject(objectName, false);
    return object == null ? null : object.getGroup(name);
  }

  public Group getGroup(String name)
  {
    return getGroup(getDefaultObjectName(), name);
  }

  /**
   * The public lookup asserts the name and never creates, unlike the private overload used by the
   * write methods.
   */
  public ObjectDom getObject(String objectName)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");

    return getObject(objectName, false);
  }
  
  public ObjectDom getObject()
  {
    return getObject(getDefaultObjectName());
  }

  /**
   * An unmodifiable view over the live map values, so later additions and removals show through in
   * a view obtained earlier.
   */
  public Collection<ObjectDom> getObjects()
  {
    return Collections.unmodifiableCollection(this.objects.values());
  }

  public Collection<ErrorObject> getErrorObjects()
  {
    return Collections.unmodifiableCollection(this.errorObjects.values());
  }

  /**
   * False when the object is missing; otherwise it depends on whether getField finds the name.
   */
  public boolean hasField(String objectName, String name)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    ObjectDom object = getObject(objectName, false);
    return object == null ? false : object.getField(name) != null;
  }

  public boolean hasField(String name)
  {
    return hasField(getDefaultObjectName(), name);
  }

  public boolean hasGroup(String objectName, String name)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    ObjectDom object = getObject(objectName, false);
    return object == null ? false : object.getGroup(name) != null;
  }

  public boolean hasGroup(String name)
  {
    return hasGroup(getDefaultObjectName(), name);
  }

  /**
   * Unlike most name-taking methods, this answers false for a null or empty name instead of
   * failing an assertion.
   */
  public boolean hasObject(String name)
  {
    return !StringUtils.hasLength(name) ? false : this.objects.containsKey(name);
  }

  public void removeAllErrors(Collection<ErrorField> errors)
  {
    removeAllErrors(getDefaultObjectName(), errors);
  }

  /**
   * A missing error entry makes this a no-op; an entry whose errors are all removed stays in the
   * map.
   */
  public void removeAllErrors(String objectName, Collection<ErrorField> errors)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    ErrorObject object = getErrorObject(objectName, false);
    if (object == null) {
      return;
    }
    object.removeAllErrors(errors);
  }

  /**
   * Same as the collection form, but removes by type through ErrorObject.removeAllErrors(type).
   */
  public void removeAllErrors(String objectName, ErrorType type)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    ErrorObject object = getErrorObject(objectName, false);
    if (object == null) {
      return;
    }
    object.removeAllErrors(type);
  }

  public void removeAllErrors(ErrorType type)
  {
    removeAllErrors(getDefaultObjectName(), type);
  }

  /**
   * A missing object is a no-op; an object left with no fields stays in the map.
   */
  public void removeAllFields(String objectName, Collection<Field> fields)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    ObjectDom object = getObject(objectName, false);
    if (object == null) {
      return;
    }
    object.removeAllFields(fields);
  }

  public void removeAllFields(Collection<Field> fields)
  {
    removeAllFields(getDefaultObjectName(), fields);
  }

  public void removeAllGroups(String objectName, Collection<Group> groups)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    ObjectDom object = getObject(objectName, false);
    if (object == null) {
      return;
    }
    object.removeAllGroups(groups);
  }

  public void removeAllGroups(Collection<Group> groups)
  {
    removeAllGroups(getDefaultObjectName(), groups);
  }

  /**
   * Removes by name, not by identity: any stored object whose name matches is removed, even if it
   * is a different instance.
   */
  public void removeAllObjects(Collection<ObjectDom> objects)
  {
    if ((objects == null) || (objects.isEmpty()) || (this.objects.isEmpty())) {
      return;
    }
    for (ObjectDom object : objects) {
      if (object != null) {
        this.objects.remove(object.getName());
      }
    }
  }

  public void removeError(String objectName, ErrorField error)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    ErrorObject object = getErrorObject(objectName, false);
    if (object == null) {
      return;
    }
    object.removeError(error);
  }

  public void removeError(ErrorField error)
  {
    removeError(getDefaultObjectName(), error);
  }

  /**
   * An empty code is silently ignored here rather than asserted, and the error entry is kept even
   * when it ends up empty.
   */
  public void removeError(String objectName, String code)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    ErrorObject object = getErrorObject(objectName, false);
    if ((object == null) || (!StringUtils.hasLength(code))) {
      return;
    }
    // Every error with a matching code is removed, not just the first, and null entries are
    // skipped. The read-only list is copied and each match is removed through its owner.
    Iterator<ErrorField> iter = new ArrayList<ErrorField>(object.getErrors()).iterator();
    while (iter.hasNext()) {
      ErrorField error = iter.next();
      if ((error != null) && (code.equals(error.getCode()))) {
        object.removeError(error);
      }
    }
  }

  public void removeError(String code)
  {
    removeError(getDefaultObjectName(), code);
  }

  /**
   * Removes the given Field instance through ObjectDom.removeField; a missing object is a no-op.
   */
  public void removeField(String objectName, Field field)
  {
    Assert.isNotNull(objectName, "The given object name must not be null or empty.");
    ObjectDom object = getObject(objectName, false);
    if (object == null) {
      return;
    }
    object.removeField(field);
  }

  public void removeField(Field field)
  {
    removeField(getDefaultObjectName(), field);
  }

  /**
   * A missing object or an empty name makes this a no-op.
   */
  public void removeField(String objectName, String name)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    ObjectDom object = getObject(objectName, false);
    if ((object == null) || (!StringUtils.hasLength(name))) {
      return;
    }
    // getFields is read-only, so a copy is walked and each match is removed through the object.
    // Every field with a matching name is removed, not just the first, and null entries are skipped.
    Iterator<Field> iter = new ArrayList<Field>(object.getFields()).iterator();
    while (iter.hasNext()) {
      Field field = iter.next();
      if ((field != null) && (name.equals(field.getName()))) {
        object.removeField(field);
      }
    }
  }

  public void removeField(String name)
  {
    removeField(getDefaultObjectName(), name);
  }

  /**
   * Both a missing object and a null group make this a no-op, before ObjectDom.removeGroup is
   * reached.
   */
  public void removeGroup(String objectName, Group group)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    ObjectDom object = getObject(objectName, false);
    if ((object == null) || (group == null)) {
      return;
    }
    object.removeGroup(group);
  }

  public void removeGroup(Group group)
  {
    removeGroup(getDefaultObjectName(), group);
  }

  /**
   * A missing object or an empty name makes this a no-op, as for fields.
   */
  public void removeGroup(String objectName, String name)
  {
    Assert.hasLength(objectName, "The given object name must not be null or emptys.");
    ObjectDom object = getObject(objectName, false);
    if ((object == null) || (!StringUtils.hasLength(name))) {
      return;
    }
    // Same removal as for fields, applied to every group whose name matches.
    Iterator<Group> iter = new ArrayList<Group>(object.getGroups()).iterator();
    while (iter.hasNext()) {
      Group group = iter.next();
      if ((group != null) && (name.equals(group.getName()))) {
        object.removeGroup(group);
      }
    }
  }

  public void removeGroup(String name)
  {
    removeGroup(getDefaultObjectName(), name);
  }

  /**
   * Like removeAllObjects, this removes whatever entry has the object's name, whatever the
   * instance.
   */
  public void removeObject(ObjectDom object)
  {
    if ((object == null) || (this.objects.isEmpty())) {
      return;
    }
    this.objects.remove(object.getName());
  }

  /**
   * An empty or null name is a no-op rather than an assertion failure.
   */
  public void removeObject(String name)
  {
    if ((!StringUtils.hasLength(name)) || (this.objects.isEmpty())) {
      return;
    }
    this.objects.remove(name);
  }

  /**
   * Each typed overload below goes to the default object, whose entry is created on first use.
   */
  public void setField(String name, BigDecimal value)
  {
    setField(getDefaultObjectName(), name, value);
  }

  public void setField(String name, boolean value)
  {
    setField(getDefaultObjectName(), name, value);
  }

  public void setField(String name, byte value)
  {
    setField(getDefaultObjectName(), name, value);
  }

  public void setField(String name, byte[] value)
  {
    setField(getDefaultObjectName(), name, value);
  }

  public void setField(String name, char value)
  {
    setField(getDefaultObjectName(), name, value);
  }

  public void setField(String name, char[] value)
  {
    setField(getDefaultObjectName(), name, value);
  }

  public void setField(String name, Date value)
  {
    setField(getDefaultObjectName(), name, value);
  }

  public void setField(String name, double value)
  {
    setField(getDefaultObjectName(), name, value);
  }

  public void setField(String name, float value)
  {
    setField(getDefaultObjectName(), name, value);
  }

  public void setField(String name, int value)
  {
    setField(getDefaultObjectName(), name, value);
  }

  public void setField(String name, long value)
  {
    setField(getDefaultObjectName(), name, value);
  }

  public void setField(String name, short value)
  {
    setField(getDefaultObjectName(), name, value);
  }

  public void setField(String name, String value)
  {
    setField(getDefaultObjectName(), name, value);
  }

  /**
   * Java chooses among these overloads before boxing, so setField("n", 5) binds to the int form
   * and setField("n", "x") to the String form. setField("n", Integer.valueOf(5)) binds here,
   * because only the generic form accepts an Integer without unboxing.
   */
  public <T> void setField(String name, T value)
  {
    setField(getDefaultObjectName(), name, value);
  }

  /**
   * Both names are asserted, the object is created if absent, and the field is built by the field
   * builder from name and value before being given to ObjectDom.setField. The typed overloads
   * below differ only in which build method is chosen.
   */
  public void setField(String objectName, String name, BigDecimal value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(name, "The given field name must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(name, value));
  }

  public void setField(String objectName, String name, boolean value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(name, "The given field name must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(name, value));
  }

  public void setField(String objectName, String name, byte value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(name, "The given field name must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(name, value));
  }

  public void setField(String objectName, String name, byte[] value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(name, "The given field name must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(name, value));
  }

  public void setField(String objectName, String name, char value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(name, "The given field name must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(name, value));
  }

  public void setField(String objectName, String name, char[] value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(name, "The given field name must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(name, value));
  }

  public void setField(String objectName, String name, Date value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(name, "The given object name must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(name, value));
  }

  public void setField(String objectName, String name, double value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(name, "The given field name must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(name, value));
  }

  public void setField(String objectName, String name, float value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(name, "The given field name must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(name, value));
  }

  public void setField(String objectName, String name, int value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(name, "The given field name must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(name, value));
  }

  public void setField(String objectName, String name, long value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(name, "The given field name must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(name, value));
  }

  public void setField(String objectName, String name, short value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(name, "The given field name must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(name, value));
  }

  public void setField(String objectName, String name, String value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(name, "The given field name must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(name, value));
  }

  /**
   * Catch-all form; the value reaches FieldBuilder.build(String, T) untouched.
   */
  public <T> void setField(String objectName, String fieldname, T value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(fieldname, "The given field name must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(fieldname, value));
  }

  /**
   * Goes to the default object and passes the type string through.
   */
  public void setFieldValue(String name, String type, String value)
  {
    setFieldValue(getDefaultObjectName(), name, type, value);
  }

  /**
   * Name and type must be non-empty, but the value may be null or empty; the builder gets all
   * three as strings.
   */
  public void setFieldValue(String objectName, String name, String type, String value)
  {
    Assert.hasLength(objectName, "The given object name must not be null or empty.");
    Assert.hasLength(name, "The given field name must not be null or empty.");
    Assert.hasLength(type, "The given field type must not be null or empty.");
    getObject(objectName, true).setField(getFieldBuilder().build(name, type, value));
  }

  /**
   * Hands this message to ImmutableMessageDomSupport; no state is read or changed here.
   */
  public ImmutableMessageDom toImmutableMessage()
  {
    return new ImmutableMessageDomSupport(this);
  }
  
  /**
   * Shared lookup for every object access: with create false it never changes the map. With create
   * true, a missing name is built through the object builder and stored before being returned, so
   * the builder must already be set.
   */
  private ObjectDom getObject(String objectName, boolean create)
  {
    if (this.objects.containsKey(objectName)) {
      return (ObjectDom)this.objects.get(objectName);
    }
    if (create) {
      ObjectDom object = getObjectBuiler().build(objectName);
      this.objects.put(objectName, object);
      return object;
    }
    return null;
  }

  /**
   * Mirror of getObject for error entries, using the error object builder.
   */
  private ErrorObject getErrorObject(String objectName, boolean create) {
    if (this.errorObjects.containsKey(objectName)) {
      return (ErrorObject)this.errorObjects.get(objectName);
    }
    if (create) {
      ErrorObject object = getErrorObjectBuilder().build(objectName);
      this.errorObjects.put(objectName, object);
      return object;
    }
    return null;
  }

  /**
   * Set through the public setters, or by the copy constructor; the other two constructors leave
   * all three null.
   */
  private ObjectDomBuilder objectBuilder;
  private ErrorObjectBuilder errorObjectBuilder;
  private FieldBuilder fieldBuilder;
  
  /**
   * Subclasses read the builder through this getter, under this name.
   */
  protected ObjectDomBuilder getObjectBuiler()
  {
    return this.objectBuilder;
  }

  /**
   * Rejects null. A new builder only affects entries created after the call; existing objects are
   * kept.
   */
  public void setObjectBuilder(ObjectDomBuilder objectBuilder) {
    Assert.isNotNull(objectBuilder, "The object builder must not be null.");
    this.objectBuilder = objectBuilder;
  }

  protected ErrorObjectBuilder getErrorObjectBuilder() {
    return this.errorObjectBuilder;
  }

  /**
   * Rejects null; like the object builder, it only shapes error entries created later.
   */
  public void setErrorObjectBuilder(ErrorObjectBuilder errorObjectBuilder) {
    Assert.isNotNull(errorObjectBuilder, "The given error object builder must not be null.");
    this.errorObjectBuilder = errorObjectBuilder;
  }

  protected FieldBuilder getFieldBuilder() {
    return this.fieldBuilder;
  }

  /**
   * Rejects null; used by every setField and setFieldValue call.
   */
  public void setFieldBuilder(FieldBuilder fieldBuilder) {
    Assert.isNotNull(fieldBuilder, "The field builder must not be null.");
    this.fieldBuilder = fieldBuilder;
  }

  /**
   * Since + binds tighter than ^, each non-empty map contributes h = (h * 31 + mapHash) ^ 0x11.
   * With name hash H and object map hash M, and no errors, the result is (H * 31 + M) ^ 17. With
   * both maps empty it is just H.
   */
  public int hashCode()
  {
    int hashcode = this.defaultObjectName.hashCode();
    if (!this.objects.isEmpty())
      hashcode = hashcode * 31 + this.objects.hashCode() ^ 0x11;
    if (!this.errorObjects.isEmpty()) {
      hashcode = hashcode * 31 + this.errorObjects.hashCode() ^ 0x11;
    }
    return hashcode;
  }

  /**
   * Accepts any ImmutableMessageDom, not only this class. The null and type check runs before the
   * identity check, then the default name, the objects and the error entries are compared through
   * CompareUtils, and the first mismatch returns false.
   */
  public boolean equals(Object o)
  {
    if ((o == null) || (!(o instanceof ImmutableMessageDom))) {
      return false;
    }
    if (o == this) {
      return true;
    }
    ImmutableMessageDom message = (ImmutableMessageDom)o;
    if (!CompareUtils.equals(this.defaultObjectName, message.getDefaultObjectName())) {
      return false;
    }
    if (!CompareUtils.equals(this.objects.values(), message.getObjects())) {
      return false;
    }
    if (!CompareUtils.equals(this.errorObjects.values(), message.getErrorObjects())) {
      return false;
    }
    return true;
  }

  /**
   * For an empty message the text ends in "[Default Object Name: default; Objects: Empty.; Error
   * Object: Empty.]". Non-empty maps print their values collection instead.
   */
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(getClass().getName()).append("[")
      .append("Default Object Name: ").append(this.defaultObjectName)
      .append("; Objects: ");
    if (this.objects.isEmpty()) {
      builder.append("Empty.");
    }
    else {
      builder.append(this.objects.values());
    }
    builder.append("; Error Object: ");
    if (this.errorObjects.isEmpty()) {
      builder.append("Empty.");
    }
    else {
      builder.append(this.errorObjects.values());
    }

    builder.append("]");
    return builder.toString();
  }
}
