package com.inet.base.msg;

import com.inet.base.type.ErrorField;
import com.inet.base.type.ErrorType;
import com.inet.base.type.Field;
import com.inet.base.type.Group;
import com.inet.base.type.ObjectDom;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

/**
 * The class for {@link MessageDom} is used for message transfer methods.
 *
 * The <code>message</code> dom contains the follow:
 * message -> objects -> object
 * message -> error-objects -> error-object
 *
 */
public interface MessageDom extends ImmutableMessageDom {

    /**
     * The method add to the dom the given {@link ObjectDom}.
     * If the given {@link ObjectDom} already exists or is null, nothing will be done.
     * The object will be added as clone to this dom.
     * So it is impossible to change the parameter object and change by these the changed values in dom object.
     *
     * @param newObject the new object dom to be added.
     */
    public void addObject( ObjectDom newObject );

    /**
     * The method add all {@link ObjectDom} of given {@link Collection} to the current dom.
     * If the given {@link Collection} is <code>null</code> nothing will be changed or if some of the given {@link ObjectDom} already exists the same naming {@link ObjectDom} will not be added.
     * The object will be added as clone to this dom.
     * So it is impossible to change the parameter object and change by these the changed values in dom object.
     *
     * @param newObject the new objects to add
     */
    public void addAllObject( Collection<ObjectDom> newObject );

    /**
     * The method remove the requested object from dom.
     * If the object can not be removed, because no object for the name exist, nothing would be done.
     *
     * @param objectName the object name which should be removed
     */
    public void removeObject( String objectName );

    /**
     * The method remove the requested object from dom.
     * If the object can not be removed, because no object for the name exist, nothing would be done.
     *
     * @param removeObject the object dom to be removed
     */
    public void removeObject( ObjectDom removeObject );

    /**
     * The method removes all {@link ObjectDom} from tree.
     * If one the {@link ObjectDom} can not be removed, because no object for the name exist, proceeding.
     *
     * @param objects list of {@link ObjectDom}s to remove from this {@link MessageDom}
     */
    public void removeAllObjects( Collection<ObjectDom> objects );

    /**
     * Remove all {@link ObjectDom} from this {@link MessageDom}.
     */
    public void clearObject();

    /**
     * The method add a new {@link Group} to the named {@link ObjectDom}.
     * If the object not exists or the object name is <code>null</code>, nothing will be changed.
     * If the new {@link Group} already exists overwrite this. The rule of naming <em>Default</em> is reserved for standard group.
     * So use as group name <em>other</em> names then <em>Default</em>. The group will be cloned to object dom.
     *
     * @param objectName the object name to add the group
     * @param newGroup the group to be added
     */
    public void addGroup( String objectName, Group newGroup );

    /**
     * This is a convenient method for calling {@link #addGroup(String, Group)} with
     * the default object name.
     * If the object not exists or the object name is <code>null</code>, nothing will be changed.
     * If the new {@link Group} already exists overwrite this. The rule of naming <em>Default</em> is reserved for standard group.
     * So use as group name <em>other</em> names then <em>Default</em>. The group will be cloned to object dom.
     *
     * @param newGroup the group to add
     */
    public void addGroup( Group newGroup );

    /**
     * The method add all groups in a message to a named object.
     * If the object not exists or the object name is <code>null</code>, nothing will be changed.
     * If the new field already exists overwrite this. The rule of naming <em>Default</em> is reserved for standard group.
     * So use as group name <em>other</em> names then <em>Default</em>. The groups will be clones in object dom.
     *
     * @param objectName the object name
     * @param newGroup list of new {@link Group}s to add
     */
    public void addAllGroups( String objectName, Collection<Group> newGroup );

    /**
     * The method add all groups in a message to a named object.
     * If the object not exists or the object name is <code>null</code>, nothing will be changed.
     * If the new field already exists overwrite this. The rule of naming <em>Default</em> is reserved for standard group.
     * So use as group name <em>other</em> names then <em>Default</em>. The groups will be clones in object dom.
     *
     * @param newGroup list of new field Groups to add
     */
    public void addAllGroups( Collection<Group> newGroup );

    /**
     * The method remove a {@link Group} from {@link ObjectDom} if exists.
     * If the {@link Group} not exists, nothing will be done.
     *
     * @param objectName the object container name to remove the group
     * @param removeParameter the group to remove.
     */
    public void removeGroup( String objectName, Group removeParameter );

    /**
     * The method remove a {@link Group} from {@link ObjectDom} if exists.
     * If the {@link Group} not exists, nothing will be done.
     *
     * @param objectName the object name to remove the group
     * @param groupName the group name to remove
     */
    public void removeGroup( String objectName, String groupName );

    /**
     * The method remove a parameter with the given group name.
     * If the {@link Group} not exists, nothing will be done.
     *
     * @param groupName the group name to remove
     */
    public void removeGroup( String groupName );

    /**
     * The method remove a {@link Group} from {@link ObjectDom} if exists.
     * If the {@link Group} not exists, nothing will be done.
     *
     * @param removeParameter the group to remove.
     */
    public void removeGroup( Group removeParameter );

    /**
     * The method takes a {@link Collection} and erases all {@link Group}s of this {@link Collection} from the named {@link ObjectDom}.
     * If one of the {@link Group} cannot be removed, the next {@link Group} was removed.
     * If a {@link Group} not exists, nothing is done.
     *
     * @param objectName the object name to remove all groups
     * @param removeParameter the {@link Group}s to be removed.
     */
    public void removeAllGroups( String objectName, Collection<Group> removeParameter );

    /**
     * The method takes a {@link Collection} and erases all {@link Group}s of this {@link Collection} from {@link ObjectDom}.
     * If one of the {@link Group} cannot be removed, the next {@link Group} was removed.
     * If a {@link Group} not exists, nothing is done.
     *
     * @param removeParameter the {@link Group}s to be removed.
     */
    public void removeAllGroups( Collection<Group> removeParameter );

    /**
     * Sets the value of the named field in the named {@link ObjectDom}.
     *
     * @param objectName the name of the object
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String objectName, String fieldName, String newValue );

    /**
     * This is a convenient method for calling {@link #setField(String, String, String)} with
     * the default object name.
     *
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String fieldName, String newValue );

    /**
     * Sets the value of the named field in the named {@link ObjectDom}.
     *
     * @param objectName the name of the object
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String objectName, String fieldName, byte newValue );

    /**
     * This is a convenient method for calling {@link #setField(String, String, byte)} with
     * the default object name.
     *
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String fieldName, byte newValue );

    /**
     * Sets the value of the named field in the named {@link ObjectDom}.
     *
     * @param objectName the name of the object
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String objectName, String fieldName, short newValue );

    /**
     * This is a convenient method for calling {@link #setField(String, String, short)} with
     * the default object name.
     *
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String fieldName, short newValue );

    /**
     * Sets the value of the named field in the named {@link ObjectDom}.
     *
     * @param objectName the name of the object
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String objectName, String fieldName, int newValue );

    /**
     * This is a convenient method for calling {@link #setField(String, String, int)} with
     * the default object name.
     *
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String fieldName, int newValue );

    /**
     * Sets the value of the named field in the named {@link ObjectDom}.
     *
     * @param objectName the name of the object
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String objectName, String fieldName, long newValue );

    /**
     * This is a convenient method for calling {@link #setField(String, String, long)} with
     * the default object name.
     *
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String fieldName, long newValue );

    /**
     * Sets the value of the named field in the named {@link ObjectDom}.
     *
     * @param objectName the name of the object
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String objectName, String fieldName, float newValue );

    /**
     * This is a convenient method for calling {@link #setField(String, String, float)} with
     * the default object name.
     *
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String fieldName, float newValue );

    /**
     * Sets the value of the named field in the named {@link ObjectDom}.
     *
     * @param objectName the name of the object
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String objectName, String fieldName, double newValue );

    /**
     * This is a convenient method for calling {@link #setField(String, String, double)} with
     * the default object name.
     *
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String fieldName, double newValue );

    /**
     * Sets the value of the named field in the named {@link ObjectDom}.
     *
     * @param objectName the name of the object
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String objectName, String fieldName, BigDecimal newValue );

    /**
     * This is a convenient method for calling {@link #setField(String, String, BigDecimal)} with
     * the default object name.
     *
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String fieldName, BigDecimal newValue );

    /**
     * Sets the value of the named field in the named {@link ObjectDom}.
     *
     * @param objectName the object name
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String objectName, String fieldName, boolean newValue );

    /**
     * This is a convenient method for calling {@link #setField(String, String, boolean)} with
     * the default object name.
     *
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String fieldName, boolean newValue );

    /**
     * Sets the value of the named field in the named {@link ObjectDom}.
     *
     * @param objectName the object name
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String objectName, String fieldName, char newValue );

    /**
     * This is a convenient method for calling {@link #setField(String, String, char)} with
     * the default object name.
     *
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String fieldName, char newValue );

    /**
     * Sets the value of the named field in the named {@link ObjectDom}.
     *
     * @param objectName the object name
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String objectName, String fieldName, byte[] newValue );

    /**
     * This is a convenient method for calling {@link #setField(String, String, byte[])} with
     * the default object name.
     *
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String fieldName, byte[] newValue );

    /**
     * Sets the value of the named field in the named {@link ObjectDom}.
     *
     * @param objectName the object name
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String objectName, String fieldName, char[] newValue );

    /**
     * This is a convenient method for calling {@link #setField(String, String, char[])} with
     * the default object name.
     *
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String fieldName, char[] newValue );

    /**
     * Sets the value of the named field in the named {@link ObjectDom}.
     *
     * @param objectName the object name
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String objectName, String fieldName, Date newValue );

    /**
     * This is a convenient method for calling {@link #setField(String, String, Date)} with
     * the default object name.
     *
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public void setField( String fieldName, Date newValue );

    /**
     * Sets the value of the named field in the named {@link ObjectDom}.
     *
     * @param <T> a simple wrapped object type
     * @param objectName the object name
     * @param fieldName the name of the field to set the value
     * @param newValue the new value of the field
     */
    public <T> void setField( String objectName, String fieldName, T newValue );

    /**
     * This is a convenient method for calling {@link #setField(String, String, Object)} with
     * the default object name.
     *
     * @param <T> a simple wrapped object type
     * @param fieldName the name of the field to set
     * @param newValue the field value
     */
    public <T> void setField( String fieldName, T newValue );

    /**
     * The method set a new value into the field for default object name {@link #getDefaultObjectName()}.
     * The new value can be <code>null</code>.
     * This is a convenient method for calling {@link #setFieldValue(String, String, String, String)} with
     * the default object name.
     *
     * @param groupName the name of the group to catch the sub fields
     * @param fieldName the name of the field object
     * @param newValue the new value that this field should be
     */
    public void setFieldValue( String groupName, String fieldName, String newValue );

    /**
     * The method set a new value into the field.
     * The new value can be <code>null</code>.
     *
     * @param objectName the object name to catch the field
     * @param groupName the name of the group to catch the sub fields
     * @param fieldName the name of the field object
     * @param newValue the new value that this field should be
     */
    public void setFieldValue( String objectName, String groupName, String fieldName, String newValue );

    /**
     * The method add a new {@link Field} to an {@link ObjectDom} with the default object name {@link #getDefaultObjectName()}.
     * This is a convenient method for calling {@link #addField(String, Field)} with
     * the default object name.
     *
     * @param newParameter the new {@link Field} to add
     */
    public void addField( Field newParameter );

    /**
     * The method add a new {@link Field} to {@link ObjectDom}.
     *
     * @param objectName the name of the object to add the field
     * @param newParameter the new {@link Field} to add
     */
    public void addField( String objectName, Field newParameter );

    /**
     * The method add all {@link Field}s of the given {@link Collection} to a named {@link ObjectDom}.
     *
     * @param objectName the name of the object to add all field
     * @param newParameter the new {@link Field}s to add
     */
    public void addAllFields( String objectName, Collection<Field> newParameter );

    /**
     * The method adds all {@link Field}s of the given {@link Collection} to an {@link ObjectDom}.
     *
     * @param newParameter the new {@link Field} to add
     */
    public void addAllFields( Collection<Field> newParameter );

    /**
     * The method remove the follow {@link Field} from the {@link ObjectDom} of this {@link MessageDom}.
     * This is a convenient method for calling {@link #removeField(String, Field)} with
     * the default object name.
     * If the {@link Field} not exists or the {@link Field} is <code>null</code> nothing would be done.
     *
     * @param removeParameter the {@link Field} to remove
     */
    public void removeField( Field removeParameter );

    /**
     * The method removes the follow {@link Field} from the named {@link ObjectDom} of this {@link MessageDom}.
     * If the {@link Field} not exists or the {@link Field} is <code>null</code> nothing would be done.
     *
     * @param objectName the object name to remove the field
     * @param removeParameter the {@link Field} to remove
     */
    public void removeField( String objectName, Field removeParameter );

    /**
     * The method remove the {@link Field} with the same name as the given <code>fieldName</code> from {@link ObjectDom} and default object name {@link #getDefaultObjectName()}.
     * If the {@link Field} not exists or the name is <code>null</code> nothing would be done.
     * This is a convenient method for calling {@link #removeField(String, String)} with
     * the default object name.
     *
     * @param fieldName the name of the {@link Field} to be removed.
     */
    public void removeField( String fieldName );

    /**
     * The method remove the {@link Field} with the same name as the given <code>fieldName</code> from the requested ObjectDom <code>objectName</code>.
     * If the {@link Field} not exists or the name is <code>null</code> nothing would be done.
     *
     * @param objectName the name of the {@link ObjectDom} parent case
     * @param fieldName the name of the {@link Field} to be removed.
     */
    public void removeField( String objectName, String fieldName );

    /**
     * The method remove on all named {@link Field}s of the given {@link Collection} from the {@link ObjectDom}.
     * If the {@link Field} not exists or the {@link Field} is <code>null</code> nothing would be done.
     *
     * @param objectName the object name to remove all fields
     * @param removeParameter the fields to be removed.
     */
    public void removeAllFields( String objectName, Collection<Field> removeParameter );

    /**
     * The method remove on all {@link Field}s of the given {@link Collection} from the {@link ObjectDom}.
     * If the {@link Field} not exists or the {@link Field} is <code>null</code> nothing would be done.
     *
     * @param removeParameter the this {@link Field}s should be removed.
     */
    public void removeAllFields( Collection<Field> removeParameter );

    /**
     * The method adds a new {@link ErrorField} to the named {@link ObjectDom} in the entire dom tree.
     * If the {@link ErrorField} which will be added already exists so the old one will be replaced.
     *
     * @param objectName the object name to add the error
     * @param newError the new error to set on the field
     */
    public void addError( String objectName, ErrorField newError );

    /**
     * The method adds a new {@link ErrorField} to the default {@link ObjectDom} in the entire dom tree {@link MessageDom}.
     * If the {@link ErrorField} which will be added already exists so the old one will be replaced.
     * This is a convenient method for calling {@link #addError(String, ErrorField)} with
     * the default object name.
     *
     * @param newError the new error to set on field
     */
    public void addError( ErrorField newError );

    /**
     * The method allows to add a full {@link Collection} with {@link ErrorField}s to {@link MessageDom}.
     * If the {@link Collection} is <code>null</code> nothing happens at all.
     * If exists in this {@link MessageDom} already the same name in {@link Collection} it will be overwrite.
     *
     * @param objectName the object name to add all errors
     * @param newErrors the {@link ErrorField}s collection to add
     */
    public void addAllErrors( String objectName, Collection<ErrorField> newErrors );

    /**
     * The method allows to add a full {@link Collection} with {@link ErrorField}s to {@link MessageDom}.
     * If the {@link Collection} is <code>null</code> nothing happens at all.
     * If exists in this {@link MessageDom} already the same name in {@link Collection} it will be overwrite.
     *
     * @param newErrors the {@link ErrorField}s collection to add
     */
    public void addAllErrors( Collection<ErrorField> newErrors );

    /**
     * The method searches for the {@link ErrorField} parameter in the named {@link ObjectDom} and removes it.
     * If the parameter or the {@link ErrorField} is not exists object stay unchanged and nothing happens.
     *
     * @param objectName the object name to remove the search error
     * @param removeError the {@link ErrorField} to remove
     */
    public void removeError( String objectName, ErrorField removeError );

    /**
     * The method searches for the {@link ErrorField} parameter and removes it.
     * If the parameter or the {@link ErrorField} is not exists object stay unchanged and nothing happens.
     * This is a convenient method for calling {@link #removeError(String, ErrorField)} with
     * the default object name.
     *
     * @param removeError the {@link ErrorField} to remove
     */
    public void removeError( ErrorField removeError );

    /**
     * The method searches for the {@link ErrorField}s with the given fieldName parameter in the named {@link ObjectDom}
     * and removes them.
     * If the parameter or the {@link ErrorField} is not exists an error object stay unchanged and nothing happens.
     *
     * @param objectName the object name to remove the error
     * @param fieldName the name of the {@link ErrorField} to remove.
     */
    public void removeError( String objectName, String fieldName );

    /**
     * The method searches for the {@link ErrorField}s with the given fieldName parameter in {@link MessageDom}
     * and removes them.
     * If the parameter or the {@link ErrorField} is not exists an error object stay unchanged and nothing happens.
     *
     * @param fieldName the {@link ErrorField} to remove
     */
    public void removeError( String fieldName );

    /**
     * The method removes all named {@link ErrorField}s of the given {@link Collection} from the {@link ObjectDom}.
     * If the collection is <code>null</code> or empty nothing would be done.
     *
     * @param objectName the object name to remove errors
     * @param removeErrors the {@link ErrorField}s of the follow class to remove
     */
    public void removeAllErrors( String objectName, Collection<ErrorField> removeErrors );

    /**
     * The method removes all {@link ErrorField}s of the given {@link Collection} from the {@link ObjectDom}.
     * If the collection is <code>null</code> or empty nothing would be done.
     *
     * @param removeErrors the {@link ErrorField}s of the follow class to remove
     */
    public void removeAllErrors( Collection<ErrorField> removeErrors );

    /**
     * The method remove all named {@link ErrorField} by its {@link ErrorType}.
     *
     * @param objectName the object name
     * @param errorType the error type
     */
    public void removeAllErrors( String objectName, final ErrorType errorType );

    /**
     * The method remove all {@link ErrorField} by its {@link ErrorType}.
     *
     * @param errorType the error type
     */
    public void removeAllErrors( final ErrorType errorType );

    /**
     * This method search for an {@link ObjectDom} and removes every {@link ErrorField} in this {@link ObjectDom}.
     *
     * @param objectName the name of the object fields of which are going to be erased.
     */
    public void clearError( String objectName );

    /**
     * The method erases all errors in all {@link ObjectDom}s but not objects itself.
     */
    public void clearError();

    /**
     * The method returns an immutable message dom instance with the same state and structure as this message dom.
     *
     * @return an {@link ImmutableMessageDom}.
     */
    public ImmutableMessageDom toImmutableMessage();
}
