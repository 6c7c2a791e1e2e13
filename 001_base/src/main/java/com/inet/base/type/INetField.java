package com.inet.base.type;

import com.inet.base.service.CompareService;
import com.inet.base.service.DOMService;
import com.inet.base.service.DigestService;
import com.inet.base.service.IOService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * Object used for every variable, which is need to be send to the server or requested.
 */
public class INetField implements Serializable, Cloneable {

    /**
     * Serialize UID for the class.
     */
    private static final long serialVersionUID = 7748558426616397590L;
    /**
     * Field name.
     */
    private String            fieldName        = null;
    /**
     * Field value.
     */
    private String            fieldValue       = null;
    /**
     * Field type.
     */
    private String            fieldType        = null;
    /**
     * Field required flag.
     */
    private boolean           fieldRequired    = false;
    /**
     * Field read only flag.
     */
    private boolean           fieldReadOnly    = false;
    /**
     * Field visible flag.
     */
    private boolean           fieldVisible     = true;
    /**
     * Field unique flag, which by default is false.
     */
    private boolean           fieldUnique      = false;
    /**
     * Field valid flag.
     */
    private boolean           fieldValid       = true;

    /**
     * Default empty constructor.
     * <p>
     */
    public INetField() {
        // The default is an optional, editable, visible "String" field with empty name and value,
        // so isEmpty returns true for it.
        this( "", "", "String", false, false, true );
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     */
    public INetField( String fieldName, boolean fieldValue ) {
        // Each typed constructor stores the value as text with a fixed type name such as "Boolean"
        // or "Int". fieldUnique and fieldValid keep their defaults of false and true.
        this( fieldName, String.valueOf( fieldValue ), "Boolean", false, false, true );
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     */
    public INetField( String fieldName, int fieldValue ) {
        this( fieldName, String.valueOf( fieldValue ), "Int", false, false, true );
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     */
    public INetField( String fieldName, byte fieldValue ) {
        this( fieldName, String.valueOf( fieldValue ), "Byte", false, false, true );
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     */
    public INetField( String fieldName, short fieldValue ) {
        this( fieldName, String.valueOf( fieldValue ), "Short", false, false, true );
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     */
    public INetField( String fieldName, long fieldValue ) {
        this( fieldName, String.valueOf( fieldValue ), "Long", false, false, true );
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     */
    public INetField( String fieldName, float fieldValue ) {
        this( fieldName, String.valueOf( fieldValue ), "Float", false, false, true );
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     */
    public INetField( String fieldName, double fieldValue ) {
        this( fieldName, String.valueOf( fieldValue ), "Double", false, false, true );
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     */
    public INetField( String fieldName, BigDecimal fieldValue ) {
        // A null BigDecimal becomes an empty string, matching the date constructors.
        this( fieldName, fieldValue == null ? "" : fieldValue.toString(), "BigDecimal", false, false, true );
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     */
    public INetField( String fieldName, char fieldValue ) {
        this( fieldName, String.valueOf( fieldValue ), "Char", false, false, true );
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     */
    public INetField( String fieldName, String fieldValue ) {
        this( fieldName, fieldValue, "String", false, false, true );
    }

    /**
     * Constructor
     *
     * @param fieldName Field name.
     * @param date Date, stored as its time in milliseconds.
     */
    public INetField( String fieldName, Date date ) {
        // Dates are stored as decimal milliseconds, so a time of 1500 ms gives "1500". A null date
        // gives an empty string.
        String fieldValue = "";
        if( date != null ) {
            fieldValue = String.valueOf( date.getTime() );
        }
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
        this.fieldType = "Date";
        // These assignments repeat the field defaults. fieldUnique and fieldValid keep false and
        // true.
        this.fieldReadOnly = false;
        this.fieldRequired = false;
        this.fieldVisible = true;
    }

    /**
     * Constructor
     *
     * @param fieldName Field name.
     * @param date Date, stored as its time in milliseconds.
     */
    public INetField( String fieldName, java.sql.Date date ) {
        // java.sql.Date extends java.util.Date, so this overload applies only when the static type
        // is java.sql.Date. It stores the same text and the same "Date" type.
        String fieldValue = "";
        if( date != null ) {
            fieldValue = String.valueOf( date.getTime() );
        }
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
        this.fieldType = "Date";
        this.fieldReadOnly = false;
        this.fieldRequired = false;
        this.fieldVisible = true;
    }

    /**
     * Creates a field with the serialized object, Base64 encoded.
     * 
     * @param fieldName Field name.
     * @param object Object, which will be serialized and Base64 encoded.
     */
    public <T> INetField( String fieldName, T object ) {
        // Overload resolution picks the more specific constructors (String, Date, byte[] and so
        // on) when they match the static type. A boxed value such as an Integer also lands here,
        // because the first phase of resolution matches T without unboxing. Such a value is
        // serialized rather than stored as plain text. The type recorded is the full runtime class
        // name, not a short name like the typed constructors use.
        byte[] bvalue = null;
        if( object != null ) {
            bvalue = IOService.getStream( object );
        }
        this.fieldName = fieldName;
        this.fieldValue = bvalue != null ? DigestService.base64Encode( (bvalue) ) : null;
        this.fieldType = object != null ? object.getClass().getName() : null;
        this.fieldReadOnly = false;
        this.fieldRequired = false;
        this.fieldVisible = true;
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     */
    public INetField( String fieldName, char[] fieldValue ) {
        // String.valueOf copies the characters, so later changes to the array leave the field
        // untouched.
        this( fieldName, String.valueOf( fieldValue ), "Chars", false, false, true );
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value, which will be Base64 encoded.
     */
    public INetField( String fieldName, byte[] fieldValue ) {
        // The bytes are kept as Base64 text with type "Bytes", so readers must decode them.
        this( fieldName, DigestService.base64Encode( (fieldValue) ), "Bytes", false, false, true );
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     * @param fieldType Field type.
     */
    public INetField( String fieldName, String fieldValue, String fieldType ) {
        this( fieldName, fieldValue, fieldType, false, false, true );
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     * @param fieldType Field type.
     * @param fieldRequired If field required.
     * @param fieldReadOnly If field read only.
     * @param fieldVisible If field visible.
     */
    public INetField( String fieldName, String fieldValue, String fieldType, boolean fieldRequired, boolean fieldReadOnly, boolean fieldVisible ) {
        // This six-argument form leaves fieldUnique false and fieldValid true.
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
        this.fieldType = fieldType;
        this.fieldRequired = fieldRequired;
        this.fieldReadOnly = fieldReadOnly;
        this.fieldVisible = fieldVisible;
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     * @param fieldType Field type.
     * @param fieldRequired If field required.
     * @param fieldReadOnly If field read only.
     * @param fieldVisible If field visible.
     * @param fieldUnique If field unique.
     */
    public INetField( String fieldName, String fieldValue, String fieldType, boolean fieldRequired, boolean fieldReadOnly, boolean fieldVisible, boolean fieldUnique ) {
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
        this.fieldType = fieldType;
        this.fieldRequired = fieldRequired;
        this.fieldReadOnly = fieldReadOnly;
        this.fieldVisible = fieldVisible;
        this.fieldUnique = fieldUnique;
    }

    /**
     * Constructor
     * 
     * @param fieldName Field name.
     * @param fieldValue Field value.
     * @param fieldType Field type.
     * @param fieldRequired If field required.
     * @param fieldReadOnly If field read only.
     * @param fieldVisible If field visible.
     * @param fieldUnique If field unique.
     * @param fieldValid If field valid.
     */
    public INetField( String fieldName, String fieldValue, String fieldType, boolean fieldRequired, boolean fieldReadOnly, boolean fieldVisible, boolean fieldUnique, boolean fieldValid ) {
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
        this.fieldType = fieldType;
        this.fieldRequired = fieldRequired;
        this.fieldReadOnly = fieldReadOnly;
        this.fieldVisible = fieldVisible;
        this.fieldUnique = fieldUnique;
        this.fieldValid = fieldValid;
    }

    /**
     * Copy constructor.
     * 
     * @param field Field to copy.
     */
    public INetField( INetField field ) {
        // All eight settings are copied. The strings are shared, and since String is immutable the
        // copy cannot change them.
        this( field.fieldName, field.fieldValue, field.fieldType, field.fieldRequired, field.fieldReadOnly, field.fieldVisible, field.fieldUnique,
                field.fieldValid );
    }

    /**
     * Field name setter.
     * 
     * @param fieldName Field name.
     */
    public void setFieldName( String fieldName ) {
        this.fieldName = fieldName;
    }

    /**
     * Field name getter method.
     * 
     * @return fieldName.
     */
    public String getFieldName() {
        return this.fieldName;
    }

    /**
     * Field value setter method.
     * 
     * @param fieldValue Field value.
     */
    public void setFieldValue( String fieldValue ) {
        this.fieldValue = fieldValue;
    }

    /**
     * Field value getter method.
     * 
     * @return fieldValue.
     */
    public String getFieldValue() {
        return this.fieldValue;
    }

    /**
     * Field type setter method.
     * 
     * @param fieldType Field type.
     */
    public void setFieldType( String fieldType ) {
        this.fieldType = fieldType;
    }

    /**
     * Field type getter method.
     * 
     * @return fieldType.
     */
    public String getFieldType() {
        return this.fieldType;
    }

    /**
     * Field required setter method.
     * 
     * @param fieldRequired If field required.
     */
    public void setFieldRequired( boolean fieldRequired ) {
        this.fieldRequired = fieldRequired;
    }

    /**
     * Field required getter method.
     * 
     * @return fieldRequired.
     */
    public boolean getFieldRequired() {
        return this.fieldRequired;
    }

    /**
     * Field read only setter method.
     * 
     * @param fieldReadOnly If field read only.
     */
    public void setFieldReadOnly( boolean fieldReadOnly ) {
        this.fieldReadOnly = fieldReadOnly;
    }

    /**
     * Field read only getter method.
     * 
     * @return fieldReadOnly.
     */
    public boolean getFieldReadOnly() {
        return this.fieldReadOnly;
    }

    /**
     * Field visible setter method.
     * 
     * @param fieldVisible If field is visible.
     */
    public void setFieldVisible( boolean fieldVisible ) {
        this.fieldVisible = fieldVisible;
    }

    /**
     * Field visible getter method.
     * 
     * @return fieldVisible.
     */
    public boolean getFieldVisible() {
        return this.fieldVisible;
    }

    /**
     * Field unique setter method.
     * 
     * @param fieldUnique If field is unique.
     */
    public void setFieldUnique( boolean fieldUnique ) {
        this.fieldUnique = fieldUnique;
    }

    /**
     * Field unique getter method.
     * 
     * @return fieldUnique.
     */
    public boolean getFieldUnique() {
        return this.fieldUnique;
    }

    /**
     * Field valid setter method.
     * 
     * @param fieldValid If field is valid.
     */
    public void setFieldValid( boolean fieldValid ) {
        this.fieldValid = fieldValid;
    }

    /**
     * Field valid getter method.
     * 
     * @return fieldValid.
     */
    public boolean getFieldValid() {
        return this.fieldValid;
    }

    /**
     * Compare the classes.
     * 
     * @param obj Object to compare.
     */
    public boolean equals( Object obj ) {
        if( obj == null ) {
            return false;
        }
        if( !( obj instanceof INetField ) ) {
            return false;
        }
        INetField of = INetField.class.cast( obj );
        // Only name, type and value count, so two fields differing only in their flags are equal.
        // hashCode uses the same three, keeping equal fields equal in hash.
        return CompareService.equals( this.fieldName, of.fieldName ) && CompareService.equals( this.fieldType, of.fieldType )
                && CompareService.equals( this.fieldValue, of.fieldValue );
    }

    /**
     * Returns true if the class is an empty one.
     * 
     * @return Is class empty.
     */
    public boolean isEmpty() {
        // Only the name decides emptiness. A field with an empty name is empty even when it has a
        // value.
        if( this.fieldName == null ) {
            return true;
        }
        if( "".equals( this.fieldName ) ) {
            return true;
        }
        return false;
    }

    /**
     * Create a hash code for this class.
     * 
     * @return Hash code.
     */
    public int hashCode() {
        String fN = "";
        String fV = "";
        // A null type hashes as "String". A null-typed field and a "String" field with the same
        // name and value therefore get the same hash without being equal.
        String fT = "String";
        if( this.fieldName != null ) {
            fN = this.fieldName;
        }
        if( this.fieldValue != null ) {
            fV = this.fieldValue;
        }
        if( this.fieldType != null ) {
            fT = this.fieldType;
        }
        // This is int arithmetic, so the weighted sum may wrap.
        return fT.hashCode() + fV.hashCode() * 8 + fN.hashCode() * 15;
    }

    /**
     * Convert to a string the class.
     * 
     * @return To string.
     */
    public String toString() {
        return DOMService.toXmlString( this );
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
        return (INetField)IOService.makeNewObject( this, INetField.class );
    }
}
