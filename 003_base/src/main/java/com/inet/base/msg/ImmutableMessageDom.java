package com.inet.base.msg;

import com.inet.base.converter.Convertable;
import com.inet.base.type.ErrorField;
import com.inet.base.type.ErrorObject;
import com.inet.base.type.ErrorType;
import com.inet.base.type.Field;
import com.inet.base.type.Group;
import com.inet.base.type.ObjectDom;

import java.util.Collection;
import java.util.List;

/**
 * This interface describe an immutable Message-DOM with it's composite structure and provides
 * all methods that won't change the state of an Message-DOM object.
 * Message-DOM extends this class and changes their state.
 */
public interface ImmutableMessageDom extends Convertable {

    /**
     * Gives a collection of the {@link ObjectDom}s of this message.
     *
     * @return a collection of {@link ObjectDom}s.
     */
    public Collection<ObjectDom> getObjects();

    /**
     * Gives a collection of the {@link ErrorObject}s of this message.
     *
     * @return a collection of {@link ErrorObject}s.
     */
    public Collection<ErrorObject> getErrorObjects();

    /**
     * The method returns the default {@link ObjectDom} of this {@link MessageDom} object.
     *
     * @return the default {@link ObjectDom} or <code>null</code> if not exists in tree
     */
    public ObjectDom getObject();

    /**
     * The method returns an {@link ObjectDom} for the given name or <code>null</code>
     * if no object exists for the given name.
     * 
     * @param objectName the object name to catch the {@link ObjectDom}, can be null for default object
     *            {@link #getDefaultObjectName()}
     * @return an object node or <code>null</code>
     */
    public ObjectDom getObject( final String objectName );

    /**
     * Checks whether an {@link ObjectDom} with the given name exists.
     *
     * @param objectName the object name to check
     * @return true if the object exists else false.
     */
    public boolean hasObject( final String objectName );

    /**
     * Checks whether the named object contains a field with the given name.
     *
     * @param objectName the object name to search the field in
     * @param fieldName the field name that should be catched
     * @return true if the field exists else false.
     */
    public boolean hasField( final String objectName, final String fieldName );

    /**
     * This is a convenient method for calling {@link #hasField(String, String)} with
     * the default object name.
     * 
     * @param fieldName the field name that should be catched
     * @return true if the field exists else false.
     */
    public boolean hasField( final String fieldName );

    /**
     * Checks whether the named object contains a group with the given name.
     *
     * @param objectName the object name to search the group in
     * @param groupName the group name to proof
     * @return true if the group exists else false.
     */
    public boolean hasGroup( final String objectName, final String groupName );

    /**
     * This is a convenient method for calling {@link #hasGroup(String, String)}
     * with the default object name.
     * 
     * @param groupName the group name to proof
     * @return true if the group exists else false.
     */
    public boolean hasGroup( final String groupName );

    /**
     * Returns the group with the given name from the named object.
     *
     * @param objectName the object name to search the group in
     * @param groupName the name of the group that should be catched
     * @return the group node or <code>null</code> if no group with the
     *         name exists.
     */
    public Group getGroup( final String objectName, final String groupName );

    /**
     * This is a convenient method for calling {@link #getGroup(String, String)} with
     * the default object name.
     * 
     * @param groupName the name of the group that should be catched
     * @return the group node or <code>null</code> if no group with the
     *         name exists.
     */
    public Group getGroup( final String groupName );

    /**
     * The method returns all {@link Group}s for this {@link MessageDom} of the
     * current {@link ObjectDom} as collection.
     * 
     * @param objectName the object name to catch the {@link Group}s in {@link ObjectDom}, can be null for default object
     * @return a collection with groups
     */
    public List<Group> getAllGroups( final String objectName );

    /**
     * This is a convenient method for calling {@link #getAllGroups(String)} with
     * the default object name {@link #getDefaultObjectName()}.
     * 
     * @return a collection with groups
     */
    public List<Group> getAllGroups();

    /**
     * The method get a field easy over direct object access.
     * 
     * @param objectName the object name to catch the field in {@link ObjectDom}, can be null for default object
     * @param fieldName the name of the field in object
     * @return The String value of the field or null if a problem exists in dom tree
     */
    public String getFieldValue( final String objectName, final String fieldName );

    /**
     * The method get a field easy over direct object access.
     * This is a convenient method for calling {@link #getFieldValue(String, String)} with
     * the default object name.
     * 
     * @param fieldName the name of the {@link Field} in the {@link ObjectDom} with the configured default object name {@link #getDefaultObjectName()}.
     * @return The String value of the field or null if a problem exists in dom tree
     */
    public String getFieldValue( final String fieldName );

    /**
     * This is a convenient method for calling {@link #getField(String, String)} with the default object name.
     * 
     * @param fieldName the name of the {@link Field} in an {@link ObjectDom}
     * @return the field or <code>null</code> if no field exists for the given field name
     */
    public Field getField( final String fieldName );

    /**
     * This method searches for the field in the requested object <code>objectName</code> and returns a copy or <code>null</code>.
     * If the field exists in dom several times, the first will be returned.
     * If field exists in the requested object the copy of this field will be returned or <code>null</code>.
     * 
     * @param objectName the name of the object container to catch the field
     * @param fieldName the name of the {@link Field} in an {@link ObjectDom}
     * @return the field or <code>null</code> if no field exists for the given field name in the given object container
     */
    public Field getField( final String objectName, final String fieldName );

    /**
     * This is a convenient method for calling {@link #getAllFields(String)} with
     * the default object name {@link #getDefaultObjectName()}. This knows all
     * {@link Field}s without groups.
     * 
     * @return all fields without a group as a collection
     */
    public List<Field> getAllFields();

    /**
     * This is a method for calling {@link #getAllFields()} with the requested object.
     * This knows all {@link Field}s without groups.
     * 
     * @param objectName the name of the {@link ObjectDom} container
     * @return all fields without a group as a collection
     */
    public List<Field> getAllFields( final String objectName );

    /**
     * The returned {@link ErrorField} holds a copy of all information.
     * If no error with this field name exists null will be returned.
     * If the error exists in multiple object dom node only the first exist object dom will be used.
     * This is a convenient method for calling {@link #getError(String, String)} with
     * the default object name.
     * 
     * @param fieldName the name of the field to catch
     * @return the error object in its current state
     * @see ErrorField
     */
    public ErrorField getError( final String fieldName );

    /**
     * The returned {@link ErrorField} holds a copy of all information.
     * If no error with this field name exists null will be returned.
     * 
     * @param objectName the name of the object container to catch error
     * @param fieldName the name of the field object
     * @return the error object in its current state
     * @see ErrorField
     */
    public ErrorField getError( final String objectName, final String fieldName );

    /**
     * This is like {@link #getErrors(String, ErrorType)} but catch all errors.
     * This is a convenient method for calling {@link #getErrors(String, ErrorType)} with
     * the default object name.
     * 
     * @param errorType returns only errors with this type or if null all
     * @return all available errors as collection
     */
    public List<ErrorField> getErrors( final ErrorType errorType );

    /**
     * This is like {@link #getErrors(String, ErrorType)} but catch all errors.
     * This is a convenient method for calling {@link #getErrors(String, ErrorType)} with
     * ErrorType <code>null</code>.
     * 
     * @param objectName the object name to search for errors
     * @return all available errors as collection
     */
    public List<ErrorField> getErrors( final String objectName );

    /**
     * This is like {@link #getErrors(String, ErrorType)} but catch all errors.
     * This is a convenient method for calling {@link #getErrors(String, ErrorType)} with
     * the default object name and ErrorType <code>null</code>.
     * 
     * @return returns all available errors as collection.
     */
    public List<ErrorField> getErrors();

    /**
     * This method search all errors on the given objectName and returning all errors that are the same requested errorType.
     * If the given errorType null all error types will be returned.
     * 
     * @param objectName the object name to search for errors
     * @param errorType returns only errors with this type or if null all
     * @return all errors with the given errorType
     */
    public List<ErrorField> getErrors( final String objectName, final ErrorType errorType );

    /**
     * In case there is no default object {@link ObjectDom} in this dom, then the name of the first object will be returned instead.
     *
     * @return the name of the default object
     */
    public String getDefaultObjectName();

}
