/*
 * Holds a message as a list of named data objects (each with fields and groups) plus a separate
 * list of error fields. Every object lookup goes through getObj, which matches names without
 * regard to case and can create the object on demand; the stored objects are edited in place.
 * Overloads without an object name work on the object named "Default". Read methods such as
 * getObject, getGroup, getObjects and the error getters hand back copies, so editing a returned
 * value does not change this message.
 */
package com.inet.base.msg;

import com.inet.base.service.CompareService;
import com.inet.base.service.DOMService;
import com.inet.base.service.DigestService;
import com.inet.base.service.IOService;
import com.inet.base.type.INetErrorField;
import com.inet.base.type.INetErrorParameter;
import com.inet.base.type.INetField;
import com.inet.base.type.INetGroup;
import com.inet.base.type.INetObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * Equality compares name, type and both lists; hashCode uses a subset of those, so equal messages
 * hash alike.
 */
public class MessageDOM implements Serializable, Cloneable {

    private static final long serialVersionUID = 1670484695007652781L;
    /**
     * Only setObjType reads this; the overloads without an object name use the literal "Default",
     * not this field.
     */
    private String objName = null;
    private String msgType = null;
    /**
     * Objects are matched by name ignoring case; add(MessageDOM) can append duplicates, and
     * lookups then only see the first.
     */
    protected List<INetObject> dataObject = null;
    protected List<INetErrorField> errObject = null;
    public static final String DEFAULT_OBJECT_NAME = "Default";

    public MessageDOM() {
        this("PUBLIC");
    }

    /**
     * Starts with empty lists and no object; the "Default" object is only created once a write
     * targets it.
     */
    public MessageDOM(String msgType) {
        this.msgType = msgType;
        this.objName = "Default";
        this.dataObject = new ArrayList();
        this.errObject = new ArrayList();
    }

    public MessageDOM(MessageDOM messageDOM) {
        this(messageDOM, messageDOM.getMsgType());
    }

    /**
     * Each object and error field is cloned, so later edits on either message do not reach the
     * other.
     */
    public MessageDOM(MessageDOM messageDOM, String msgType) {
        this.msgType = msgType;
        this.dataObject = new ArrayList();
        for (int i = 0; i < messageDOM.dataObject.size(); i++) {
            this.dataObject.add( (INetObject) messageDOM.dataObject.get( i ).clone() );
        }
        this.errObject = new ArrayList();
        for (int i2 = 0; i2 < messageDOM.errObject.size(); i2++) {
            this.errObject.add( (INetErrorField) messageDOM.errObject.get( i2 ).clone() );
        }
        this.objName = messageDOM.objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getObjName() {
        return this.objName;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgType() {
        return this.msgType;
    }

    /**
     * Removes every object whose name matches ignoring case, not just the first.
     */
    public void deleteObjByName(String name) {
        this.dataObject.removeIf( object -> object.getObjName().equalsIgnoreCase( name ) );
    }

    public void deleteObjByType(String type) {
        this.dataObject.removeIf( object -> object.getObjType().equalsIgnoreCase( type ) );
    }

    /**
     * Targets the object named by the objName field (initially "Default"), creating it with an
     * empty type if absent.
     */
    public void setObjType(String objType) {
        INetObject objClone = getObj( this.objName, true );
        if( objClone != null ) {
            objClone.setObjType( objType );
        }
    }

    /**
     * Renames in place without creating anything and without checking whether the new name is
     * already used.
     */
    public void setObjName(String oldObjName, String newObjName) {
        INetObject objClone = getObj( oldObjName, false );
        if( objClone != null ) {
            objClone.setObjName( newObjName );
        }
    }

    /**
     * Upserts by field name ignoring case, creating the object when needed; a found field is
     * overwritten by updateField, a missing one is first added as an empty placeholder and then
     * filled the same way.
     */
    public void setField(String objName, INetField field) {
        if( field == null ) {
            return;
        }
        INetObject objClone = getObj( objName, true );
        String fieldName = field.getFieldName();
        INetField fieldClone = null;
        INetField[] fieldClones = objClone.getFields();
        int i = 0;
        while (true) {
            if (i >= fieldClones.length) {
                break;
            } else if( fieldClones[i].getFieldName().equalsIgnoreCase( fieldName ) ) {
                fieldClone = fieldClones[i];
                break;
            } else {
                i++;
            }
        }
        if( fieldClone == null ) {
            fieldClone = new INetField( fieldName, "" );
            objClone.add( fieldClone );
        }
        // updateField also copies the name, so the stored field takes the incoming spelling, e.g.
        // "Amount" replaces "amount".
        updateField( fieldClone, field );
    }

    public void setField(INetField field) {
        setField( "Default", field );
    }

    /**
     * A null name marks every object; otherwise only the named object, and a missing name does
     * nothing.
     */
    public void setAllFieldsReadOnly(String objName) {
        if( objName == null ) {
            for (INetObject object : this.dataObject) {
                setAllFieldsReadOnly( object );
            }
            return;
        }
        INetObject objClone = getObj( objName, false );
        if( objClone != null ) {
            setAllFieldsReadOnly( objClone );
        }
    }

    public INetField getField(String fieldName) {
        return getField( "Default", fieldName );
    }

    public INetField getField(String objName, String fieldName) {
        INetField field = null;
        INetObject objClone = getObj( objName, false );
        if( objClone != null ) {
            field = objClone.getField( fieldName );
        }
        return field;
    }

    /**
     * Each typed setFieldValue follows one pattern: an existing field keeps its other attributes
     * and gets a new value string plus a type tag, while a missing field is built by the matching
     * INetField constructor and upserted through setField.
     */
    public void setFieldValue(String objName, String fieldName, String fieldValue) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            fieldClone.setFieldValue( fieldValue );
            fieldClone.setFieldType( "String" );
            return;
        }
        setField( objName, new INetField( fieldName, fieldValue ) );
    }

    public void setFieldValue(String fieldName, String fieldValue) {
        setFieldValue( "Default", fieldName, fieldValue );
    }

    public void setFieldValue(String fieldName, boolean fieldValue) {
        setFieldValue( "Default", fieldName, fieldValue );
    }

    public void setFieldValue(String objName, String fieldName, boolean fieldValue) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            fieldClone.setFieldValue( String.valueOf( fieldValue ) );
            fieldClone.setFieldType( "Boolean" );
            return;
        }
        setField( objName, new INetField( fieldName, fieldValue ) );
    }

    public void setFieldValue(String fieldName, byte fieldValue) {
        setFieldValue( "Default", fieldName, fieldValue );
    }

    public void setFieldValue(String objName, String fieldName, byte fieldValue) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            // The byte is widened to int, so (byte) -1 is stored as "-1".
            fieldClone.setFieldValue( String.valueOf( (int) fieldValue ) );
            fieldClone.setFieldType( "Byte" );
            return;
        }
        setField( objName, new INetField( fieldName, fieldValue ) );
    }

    public void setFieldValue(String objName, String fieldName, short fieldValue) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            fieldClone.setFieldValue( String.valueOf( (int) fieldValue ) );
            fieldClone.setFieldType( "Short" );
            return;
        }
        setField( objName, new INetField( fieldName, fieldValue ) );
    }

    public void setFieldValue(String fieldName, short fieldValue) {
        setFieldValue( "Default", fieldName, fieldValue );
    }

    public void setFieldValue(String objName, String fieldName, int fieldValue) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            fieldClone.setFieldValue( String.valueOf( fieldValue ) );
            fieldClone.setFieldType( "Int" );
            return;
        }
        setField( objName, new INetField( fieldName, fieldValue ) );
    }

    public void setFieldValue(String fieldName, int fieldValue) {
        setFieldValue( "Default", fieldName, fieldValue );
    }

    public void setFieldValue(String objName, String fieldName, long fieldValue) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            fieldClone.setFieldValue( String.valueOf( fieldValue ) );
            fieldClone.setFieldType( "Long" );
            return;
        }
        setField( objName, new INetField( fieldName, fieldValue ) );
    }

    public void setFieldValue(String fieldName, long fieldValue) {
        setFieldValue( "Default", fieldName, fieldValue );
    }

    public void setFieldValue(String objName, String fieldName, double fieldValue) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            fieldClone.setFieldValue( String.valueOf( fieldValue ) );
            fieldClone.setFieldType( "Double" );
            return;
        }
        setField( objName, new INetField( fieldName, fieldValue ) );
    }

    public void setFieldValue(String fieldName, double fieldValue) {
        setFieldValue( "Default", fieldName, fieldValue );
    }

    public void setFieldValue(String objName, String fieldName, float fieldValue) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            fieldClone.setFieldValue( String.valueOf( fieldValue ) );
            fieldClone.setFieldType( "Float" );
            return;
        }
        setField( objName, new INetField( fieldName, fieldValue ) );
    }

    public void setFieldValue(String fieldName, float fieldValue) {
        setFieldValue( "Default", fieldName, fieldValue );
    }

    public void setFieldValue(String objName, String fieldName, BigDecimal fieldValue) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            // A null BigDecimal throws here when the field already exists.
            fieldClone.setFieldValue( fieldValue.toString() );
            fieldClone.setFieldType( "BigDecimal" );
            return;
        }
        setField( objName, new INetField( fieldName, fieldValue ) );
    }

    public void setFieldValue(String fieldName, BigDecimal fieldValue) {
        setFieldValue( "Default", fieldName, fieldValue );
    }

    public void setFieldValue(String objName, String fieldName, char fieldValue) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            fieldClone.setFieldValue( String.valueOf( fieldValue ) );
            fieldClone.setFieldType( "Char" );
            return;
        }
        setField( objName, new INetField( fieldName, fieldValue ) );
    }

    public void setFieldValue(String fieldName, char fieldValue) {
        setFieldValue( "Default", fieldName, fieldValue );
    }

    public void setFieldValue(String objName, String fieldName, char[] fieldValue) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            fieldClone.setFieldValue( String.valueOf( fieldValue ) );
            fieldClone.setFieldType( "Chars" );
            return;
        }
        setField( objName, new INetField( fieldName, fieldValue ) );
    }

    public void setFieldValue(String fieldName, char[] fieldValue) {
        setFieldValue( "Default", fieldName, fieldValue );
    }

    public void setFieldValue(String objName, String fieldName, byte[] fieldValue) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            // Binary content is stored as Base64 text under the type tag "Bytes".
            fieldClone.setFieldValue( DigestService.base64Encode( fieldValue ) );
            fieldClone.setFieldType( "Bytes" );
            return;
        }
        setField( objName, new INetField( fieldName, fieldValue ) );
    }

    public void setFieldValue(String fieldName, byte[] fieldValue) {
        setFieldValue( "Default", fieldName, fieldValue );
    }

    public void setFieldValue(String objName, String fieldName, Date fieldValue) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            // Dates are stored as epoch milliseconds, e.g. new Date(1000) becomes "1000".
            fieldClone.setFieldValue( String.valueOf( fieldValue.getTime() ) );
            fieldClone.setFieldType( "Date" );
            return;
        }
        setField( objName, new INetField( fieldName, fieldValue ) );
    }

    public void setFieldValue(String fieldName, Date fieldValue) {
        setFieldValue( "Default", fieldName, fieldValue );
    }

    /**
     * Dispatches on the exact runtime class, so subclasses of the listed types (such as
     * java.sql.Timestamp) take the final branch; fieldValue.getClass() makes a null value throw
     * immediately.
     */
    public <T> void setFieldValue(String objName, String fieldName, T fieldValue) {
        Class<?> clazz = fieldValue.getClass();
        if( clazz.equals( Boolean.class ) ) {
            setFieldValue( objName, fieldName, ((Boolean) fieldValue).booleanValue() );
        } else if( clazz.equals( Byte.class ) ) {
            setFieldValue( objName, fieldName, ((Byte) fieldValue).byteValue() );
        } else if( clazz.equals( Short.class ) ) {
            setFieldValue( objName, fieldName, ((Short) fieldValue).shortValue() );
        } else if( clazz.equals( Integer.class ) ) {
            setFieldValue( objName, fieldName, ((Integer) fieldValue).intValue() );
        } else if( clazz.equals( Long.class ) ) {
            setFieldValue( objName, fieldName, ((Long) fieldValue).longValue() );
        } else if( clazz.equals( Float.class ) ) {
            setFieldValue( objName, fieldName, ((Float) fieldValue).floatValue() );
        } else if( clazz.equals( Double.class ) ) {
            setFieldValue( objName, fieldName, ((Double) fieldValue).doubleValue() );
        } else if( clazz.equals( Character.class ) ) {
            setFieldValue( objName, fieldName, ((Character) fieldValue).charValue() );
        } else if( clazz.equals( Date.class ) ) {
            setFieldValue( objName, fieldName, (Date) fieldValue );
        } else if( clazz.equals( ArrayUtils.EMPTY_BYTE_ARRAY.getClass() ) ) {
            setFieldValue( objName, fieldName, (byte[]) ((byte[]) fieldValue) );
        } else if( clazz.equals( ArrayUtils.EMPTY_CHAR_ARRAY.getClass() ) ) {
            setFieldValue( objName, fieldName, (char[]) ((char[]) fieldValue) );
        } else if( clazz.equals( String.class ) ) {
            setFieldValue( objName, fieldName, (String) fieldValue );
        } else if( clazz.equals( BigDecimal.class ) ) {
            setFieldValue( objName, fieldName, (BigDecimal) fieldValue );
        } else {
            // Any other type is serialized by IOService.getStream, Base64-encoded, and tagged with
            // its fully qualified class name.
            INetField fieldClone = getField( objName, fieldName );
            if( fieldClone != null ) {
                byte[] byteValue = null;
                if( fieldValue != null ) {
                    byteValue = IOService.getStream( fieldValue );
                }
                fieldClone.setFieldValue( DigestService.base64Encode( byteValue ) );
                fieldClone.setFieldType( fieldValue.getClass().getName() );
                return;
            }
            setField( objName, new INetField( fieldName, fieldValue ) );
        }
    }

    public <T> void setFieldValue(String fieldName, T fieldValue) {
        setFieldValue( "Default", fieldName, fieldValue );
    }

    public String getFieldValue(String fieldName) {
        return getFieldValue( "Default", fieldName );
    }

    /**
     * Returns null both when the object and when the field is missing.
     */
    public String getFieldValue(String objName, String fieldName) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            return fieldClone.getFieldValue();
        }
        return null;
    }

    /**
     * A missing object or field yields false, so false does not prove that the field exists.
     */
    public boolean isEmptyField(String objName, String fieldName) {
        INetField fieldClone = getField( objName, fieldName );
        if( fieldClone != null ) {
            return fieldClone.isEmpty();
        }
        return false;
    }

    public boolean isEmptyField(String fieldName) {
        return isEmptyField( "Default", fieldName );
    }

    /**
     * Removes only the first field whose name matches ignoring case.
     */
    public void deleteField(String objName, String fieldName) {
        INetObject objClone = getObj( objName, false );
        if( objClone != null ) {
            for (INetField removeField : objClone.getFields()) {
                if( removeField.getFieldName().equalsIgnoreCase( fieldName ) ) {
                    objClone.remove( removeField );
                    return;
                }
            }
        }
    }

    public void deleteField(String fieldName) {
        deleteField( "Default", fieldName );
    }

    public void deleteFields(String objName) {
        INetObject objClone = getObj( objName, false );
        if( objClone != null ) {
            objClone.removeFields();
        }
    }

    public void deleteFields() {
        deleteFields( "Default" );
    }

    /**
     * The group's attributes are upserted, then its fields are cleared and replaced with copies,
     * so fields absent from the given group are dropped; a null group throws on getGroupName.
     */
    public void setGroup(String objName, INetGroup group) {
        INetGroup groupClone = setGroup( objName, group.getGroupName(), group.getGroupValue(), group.getGroupRequired(), group.getGroupReadOnly(), group.getGroupVisible(), true );
        groupClone.removeFields();
        INetField fieldClone = null;
        for (INetField field : group.getFields()) {
            fieldClone = new INetField( field.getFieldName(), field.getFieldValue(), field.getFieldType(), field.getFieldRequired(), field.getFieldReadOnly(), field.getFieldVisible(), field.getFieldUnique(), field.getFieldValid() );
            groupClone.add( fieldClone );
        }
    }

    public void setGroup(INetGroup group) {
        // Ensures a "Default" object exists before the group is written into it.
        initDefaultObj();
        setGroup( "Default", group );
    }

    /**
     * Returns a copy; a missing object or group gives a new empty INetGroup rather than null.
     */
    public INetGroup getGroup(String objName, String groupName) {
        INetObject objClone = getObj( objName, false );
        if( objClone != null ) {
            for (INetGroup group : objClone.getGroups()) {
                if( group.getGroupName().equalsIgnoreCase( groupName ) ) {
                    return copyGroup( group );
                }
            }
        }
        return new INetGroup();
    }

    public INetGroup getGroup(String groupName) {
        return getGroup( "Default", groupName );
    }

    public void deleteGroup(String objName, String groupName) {
        INetObject objClone = getObj( objName, false );
        if( objClone != null ) {
            for (INetGroup removeGroup : objClone.getGroups()) {
                if( removeGroup.getGroupName().equalsIgnoreCase( groupName ) ) {
                    objClone.remove( removeGroup );
                    return;
                }
            }
        }
    }

    public void deleteGroup(String groupName) {
        deleteGroup( "Default", groupName );
    }

    public void deleteGroups(String objName) {
        INetObject objClone = getObj( objName, false );
        if( objClone != null ) {
            objClone.removeGroups();
        }
    }

    public void deleteGroups() {
        deleteGroups( "Default" );
    }

    /**
     * Merges rather than replaces: the type is overwritten and each incoming group and field is
     * upserted, while groups and fields only present here remain.
     */
    public void setObject(INetObject object) {
        if( object == null ) {
            return;
        }
        String objName = object.getObjName();
        getObj( objName, true ).setObjType( object.getObjType() );
        for (INetGroup group : object.getGroups()) {
            setGroup( objName, group );
        }
        for (INetField field : object.getFields()) {
            setField( objName, field );
        }
    }

    /**
     * Builds a detached copy of the object with its groups and fields; a missing name yields a new
     * empty INetObject.
     */
    public INetObject getObject(String objName) {
        INetObject objClone = getObj( objName, false );
        if( objClone == null ) {
            return new INetObject();
        }
        INetObject object = new INetObject( objClone.getObjName(), objClone.getObjType() );
        INetGroup[] groups = objClone.getGroups();
        for (INetGroup group : groups) {
            object.add( copyGroup( group ) );
        }
        for (INetField field : objClone.getFields()) {
            object.add( new INetField( field.getFieldName(), field.getFieldValue(), field.getFieldType(), field.getFieldRequired(), field.getFieldReadOnly(), field.getFieldVisible(), field.getFieldUnique(), field.getFieldValid() ) );
        }
        return object;
    }

    public INetObject getObject() {
        return getObject( "Default" );
    }

    /**
     * False when the object does not exist, so only an existing object with no fields and no
     * groups counts as empty.
     */
    public boolean isObjectEmpty(String objName) {
        INetObject objClone = getObj( objName, false );
        return objClone != null && objClone.getFields().length == 0 && objClone.getGroups().length == 0;
    }

    public INetObject[] getObjects() {
        INetObject[] ret = new INetObject[this.dataObject.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (INetObject) this.dataObject.get( i ).clone();
        }
        return ret;
    }

    /**
     * Unlike other lookups, this matches a case-sensitive substring of the name, e.g. "Addr"
     * matches "HomeAddr" but not "homeaddr".
     */
    public INetObject[] getObjectsContainName(String name) {
        List<INetObject> listOfObjects = new ArrayList<>();
        for (INetObject object : this.dataObject) {
            if( object.getObjName().indexOf( name ) >= 0 ) {
                listOfObjects.add( (INetObject) object.clone() );
            }
        }
        // No match yields null, not an empty array; getObjects(String) behaves the same.
        if( listOfObjects.size() == 0 ) {
            return null;
        }
        return (INetObject[]) listOfObjects.toArray( new INetObject[listOfObjects.size()] );
    }

    public INetObject[] getObjects(String objType) {
        List<INetObject> listOfObjects = new ArrayList<>();
        for (INetObject object : this.dataObject) {
            if( object.getObjType().equalsIgnoreCase( objType ) ) {
                listOfObjects.add( (INetObject) object.clone() );
            }
        }
        if( listOfObjects.size() == 0 ) {
            return null;
        }
        return (INetObject[]) listOfObjects.toArray( new INetObject[listOfObjects.size()] );
    }

    /**
     * Appends a copy whose created flag is forced to true, along with copies of its name,
     * description and indexed parameters; duplicates are not checked.
     */
    public void setErrorField(INetErrorField errorField) {
        if( errorField == null ) {
            return;
        }
        INetErrorField fieldClone = new INetErrorField( errorField.getErrCode(), errorField.getErrObjName(), errorField.getErrFieldName(), errorField.getErrType(), true );
        fieldClone.setErrName( errorField.getErrName() );
        fieldClone.setErrDescription( errorField.getErrDescription() );
        for (INetErrorParameter param : errorField.getParams()) {
            INetErrorParameter paramClone = new INetErrorParameter( param.getValue() );
            paramClone.setIndex( param.getIndex() );
            fieldClone.add( paramClone );
        }
        this.errObject.add( fieldClone );
    }

    public void setErrorFields(Collection<INetErrorField> errorFields) {
        if( errorFields == null ) {
            return;
        }
        for (INetErrorField field : errorFields) {
            setErrorField( field );
        }
    }

    public INetErrorField[] getErrorFieldsByObjName(String objName) {
        List<INetErrorField> listOfErrorField = new ArrayList<>();
        for (INetErrorField errorField : this.errObject) {
            if( errorField.getErrObjName().equalsIgnoreCase( objName ) ) {
                // Copies keep the stored created flag, unlike setErrorField, which sets it.
                INetErrorField fieldClone = new INetErrorField( errorField.getErrCode(), errorField.getErrObjName(), errorField.getErrFieldName(), errorField.getErrType(), errorField.getErrCreated() );
                fieldClone.setErrName( errorField.getErrName() );
                fieldClone.setErrDescription( errorField.getErrDescription() );
                if( errorField.hasParams() ) {
                    INetErrorParameter paramClone = null;
                    for (INetErrorParameter param : errorField.getParams()) {
                        paramClone = new INetErrorParameter( param.getValue() );
                        paramClone.setIndex( param.getIndex() );
                        fieldClone.add( paramClone );
                    }
                }
                listOfErrorField.add( fieldClone );
            }
        }
        return (INetErrorField[]) listOfErrorField.toArray( new INetErrorField[listOfErrorField.size()] );
    }

    /**
     * Returns a copy of the first error whose code matches ignoring case, or null.
     */
    public INetErrorField getErrorFieldsByCode(String errCode) {
        for (INetErrorField errF : this.errObject) {
            if( errF.getErrCode().equalsIgnoreCase( errCode ) ) {
                INetErrorField errFieldClone = new INetErrorField( errF.getErrCode(), errF.getErrObjName(), errF.getErrFieldName(), errF.getErrType(), errF.getErrCreated() );
                errFieldClone.setErrName( errF.getErrName() );
                errFieldClone.setErrDescription( errF.getErrDescription() );
                if( errF.hasParams() ) {
                    INetErrorParameter errParamClone = null;
                    for (INetErrorParameter errParam : errF.getParams()) {
                        errParamClone = new INetErrorParameter( errParam.getValue() );
                        errParamClone.setIndex( errParam.getIndex() );
                        errFieldClone.add( errParamClone );
                    }
                }
                return errFieldClone;
            }
        }
        return null;
    }

    public INetErrorField[] getErrorFields() {
        List<INetErrorField> listOfErrorField = new ArrayList<>();
        for (INetErrorField errorField : this.errObject) {
            INetErrorField fieldClone = new INetErrorField( errorField.getErrCode(), errorField.getErrObjName(), errorField.getErrFieldName(), errorField.getErrType(), errorField.getErrCreated() );
            fieldClone.setErrName( errorField.getErrName() );
            fieldClone.setErrDescription( errorField.getErrDescription() );
            if( errorField.hasParams() ) {
                INetErrorParameter paramClone = null;
                for (INetErrorParameter param : errorField.getParams()) {
                    paramClone = new INetErrorParameter( param.getValue() );
                    paramClone.setIndex( param.getIndex() );
                    fieldClone.add( paramClone );
                }
            }
            listOfErrorField.add( fieldClone );
        }
        return (INetErrorField[]) listOfErrorField.toArray( new INetErrorField[listOfErrorField.size()] );
    }

    public void deleteErrorFields() {
        this.errObject.clear();
    }

    protected void finalize() throws Throwable {
        this.dataObject.clear();
        this.dataObject = null;
        this.errObject.clear();
        this.errObject = null;
        super.finalize();
    }

    /**
     * Appends copies of the other message's objects without merging by name; its error fields and
     * message type are not taken over.
     */
    public void add(MessageDOM msg) {
        if( msg != null ) {
            for (INetObject object : msg.getObjects()) {
                this.dataObject.add( (INetObject) object.clone() );
            }
        }
    }

    /**
     * Calls size() on the collection first, so the collection must not be null.
     */
    public void add(MessageDOMCollection msgCollection) {
        if( msgCollection.size() > 0 ) {
            for (MessageDOM messageDOM : msgCollection) {
                add( messageDOM );
            }
        }
    }

    public Object clone() {
        // Copying is left entirely to IOService.makeNewObject.
        return IOService.makeNewObject( this, MessageDOM.class );
    }

    public boolean equals(Object obj) {
        if( obj == null ) {
            return false;
        }
        if( !(obj instanceof MessageDOM) ) {
            return false;
        }
        MessageDOM msg = (MessageDOM) MessageDOM.class.cast( obj );
        return CompareService.equals( this.objName, msg.objName ) && CompareService.equals( this.msgType, msg.msgType ) && CompareService.equals( this.dataObject, msg.dataObject ) && CompareService.equals( this.errObject, msg.errObject );
    }

    /**
     * Element hashes are summed in a long and reduced modulo 150882, e.g. a data sum of 300000
     * gives 149118, weighted by 8 to 1192944; msgType is left out.
     */
    public int hashCode() {
        String def = DEFAULT_OBJECT_NAME;
        long dataHashTmp = 0;
        long errHashTmp = 0;
        if( this.objName != null ) {
            def = this.objName;
        }
        for (int i = 0; i < this.dataObject.size(); i++) {
            dataHashTmp += (long) this.dataObject.get( i ).hashCode();
        }
        long dataHash = dataHashTmp % 150882;
        for (int i2 = 0; i2 < this.errObject.size(); i2++) {
            errHashTmp += (long) this.errObject.get( i2 ).hashCode();
        }
        // def.hashCode() * 15 is computed in int and may wrap before the long sum, which intValue
        // then truncates.
        return new Long( (def.hashCode() * 15) + (8 * dataHash) + (errHashTmp % 150882) ).intValue();
    }

    public String toString() {
        return DOMService.toXmlString( this );
    }

    /**
     * Returns the stored instance, not a copy, so callers mutate this message directly; with
     * create set, a missing name is appended with an empty type.
     */
    private INetObject getObj(String findName, boolean create) {
        for (INetObject object : this.dataObject) {
            if( object.getObjName().equalsIgnoreCase( findName ) ) {
                return object;
            }
        }
        if( create ) {
            INetObject obj = new INetObject( findName, "" );
            this.dataObject.add( obj );
            return obj;
        }
        return null;
    }

    private void initDefaultObj() {
        for (INetObject object : this.dataObject) {
            if( "Default".equalsIgnoreCase( object.getObjName() ) ) {
                return;
            }
        }
        INetObject obj = new INetObject( "Default", "" );
        this.dataObject.add( obj );
    }

    /**
     * Overwrites every attribute of the stored field, including its name, with the incoming
     * field's values.
     */
    private void updateField(INetField oldField, INetField newField) {
        oldField.setFieldName( newField.getFieldName() );
        oldField.setFieldValue( newField.getFieldValue() );
        oldField.setFieldType( newField.getFieldType() );
        oldField.setFieldReadOnly( newField.getFieldReadOnly() );
        oldField.setFieldRequired( newField.getFieldRequired() );
        oldField.setFieldUnique( newField.getFieldUnique() );
        oldField.setFieldValid( newField.getFieldValid() );
        oldField.setFieldVisible( newField.getFieldVisible() );
    }

    /**
     * Sets the read-only flag on each field and on each group itself; fields inside groups are not
     * touched here.
     */
    private void setAllFieldsReadOnly(INetObject object) {
        if( object != null ) {
            for (INetField field : object.getFields()) {
                field.setFieldReadOnly( true );
            }
            for (INetGroup group : object.getGroups()) {
                group.setGroupReadOnly( true );
            }
        }
    }

    /**
     * Updates the first group matching ignoring case (skipping null slots) in place; when none
     * matches it adds a new group only if addIfNotFound is set, otherwise returns null.
     */
    private INetGroup setGroup(String objName, String findName, String groupValue, boolean required, boolean readonly, boolean visible, boolean addIfNotFound) {
        INetObject objClone = getObj( objName, true );
        INetGroup groupClone = null;
        INetGroup[] groups = objClone.getGroups();
        for (int i = 0; i < groups.length; i++) {
            if( groups[i] != null && groups[i].getGroupName().equalsIgnoreCase( findName ) ) {
                groupClone = groups[i];
                groupClone.setGroupValue( groupValue );
                groupClone.setGroupRequired( required );
                groupClone.setGroupReadOnly( readonly );
                groupClone.setGroupVisible( visible );
                return groups[i];
            }
        }
        if( addIfNotFound ) {
            groupClone = new INetGroup( findName, groupValue );
            groupClone.setGroupRequired( required );
            groupClone.setGroupReadOnly( readonly );
            groupClone.setGroupVisible( visible );
            objClone.add( groupClone );
            return groupClone;
        }
        return null;
    }

    /**
     * Deep-copies the group and its fields; null yields a new empty INetGroup.
     */
    private INetGroup copyGroup(INetGroup group) {
        if( group == null ) {
            return new INetGroup();
        }
        INetGroup retService = new INetGroup( group.getGroupName(), group.getGroupValue(), group.getGroupRequired(), group.getGroupReadOnly(), group.getGroupVisible() );
        for (INetField field : group.getFields()) {
            retService.add( new INetField( field.getFieldName(), field.getFieldValue(), field.getFieldType(), field.getFieldRequired(), field.getFieldReadOnly(), field.getFieldVisible(), field.getFieldUnique(), field.getFieldValid() ) );
        }
        return retService;
    }
}
