package com.inet.base.type;

import com.inet.base.service.CompareService;
import com.inet.base.service.DOMService;
import com.inet.base.service.IOService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Object is used for every object, which has error. For example if a crate object request is send to the server and available fields are
 * not fulfill, then create object error fields. These fields are used for every variable which violates any server internal rule.
 */
public class INetErrorObject implements Cloneable, Serializable {

    /**
     * Serialize UID for the class.
     */
    private static final long   serialVersionUID = -6542581746697941928L;
    /**
     * Object name.
     */
    private String              errObjName       = null;
    /**
     * Error fields array, which contain error object fields.
     */
    private List<INetErrorField> errFields        = new ArrayList<INetErrorField>();

    /**
     * Default Constructor.
     */
    public INetErrorObject() {
        // The default object name is an empty string, not null.
        this( "" );
    }

    /**
     * @param errObjName Error object name.
     */
    public INetErrorObject( String errObjName ) {
        this.errObjName = errObjName;
    }

    /**
     * Error object setter method.
     * 
     * @param errObjName Error object name.
     */
    public void setErrObjName( String errObjName ) {
        this.errObjName = errObjName;
    }

    /**
     * Error object getter method.
     * 
     * @return the errObjName
     */
    public String getErrObjName() {
        return this.errObjName;
    }

    /**
     * Add a new INetErrorField to error fields array.
     * 
     * @param errObj Error object.
     */
    public void add( INetErrorField errObj ) {
        // Null fields are dropped, so the list never holds null.
        if( errObj == null ) {
            return;
        }
        errFields.add( errObj );
    }

    /**
     * Return a field, by its name. Returns null, if the field are missing.
     * 
     * @param fName Field name.
     * @return Requested field.
     */
    public INetErrorField getErrorFieldByName( String fName ) {
        INetErrorField rField = null;
        for( int i = 0; i < errFields.size(); i++ ) {
            INetErrorField iNetField = errFields.get( i );
            // The first match wins when several fields share a name. Each stored field must have a
            // non-null field name, or this throws NullPointerException. A null fName matches
            // nothing.
            if( iNetField.getErrFieldName().equals( fName ) ) {
                return iNetField;
            }
        }
        return rField;
    }

    /**
     * Return a field, by its error code. Returns null, if the field are missing.
     * 
     * @param errCode Error code.
     * @return Requested field.
     */
    public INetErrorField getErrorFieldByCode( String errCode ) {
        INetErrorField rField = null;
        for( int i = 0; i < errFields.size(); i++ ) {
            INetErrorField iNetField = errFields.get( i );
            // The same rule applies to codes: the first match wins, and stored codes must be
            // non-null. A null argument finds nothing.
            if( iNetField.getErrCode().equals( errCode ) ) {
                return iNetField;
            }
        }
        return rField;
    }

    /**
     * Return an array with error fields.
     * 
     * @return Field array.
     */
    public INetErrorField[] getErrorFields() {
        return errFields.toArray( new INetErrorField[errFields.size()] );
    }

    /**
     * Create a hash code for this class.
     * 
     * @return Hash code.
     */
    public int hashCode() {
        String eO = "";
        long eE = 0;
        if( errObjName != null ) {
            eO = errObjName;
        }
        // Summing makes the result independent of field order. Example: name "" and field hashes
        // summing to 150884 give eE = 2 and a result of 0 * 18 + 2 * 5 = 10.
        for( int i = 0; i < errFields.size(); i++ ) {
            eE += errFields.get( i ).hashCode();
        }
        eE = eE % 150882;
        // eO.hashCode() * 18 is int arithmetic and may wrap before it is widened to long. intValue
        // keeps the low 32 bits.
        return new Long( ( eO.hashCode() * 18 + eE * 5 ) ).intValue();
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
        if( !( obj instanceof INetErrorObject ) ) {
            return false;
        }
        INetErrorObject of = INetErrorObject.class.cast( obj );
        return ( CompareService.equals( errObjName, of.errObjName ) && CompareService.equals( errFields, of.errFields ) );
    }

    /**
     * {@inheritDoc}
     * <p>
     * Clone the object and return the clone.
     *
     * @return The object clone.
     */
    public Object clone() {
        return IOService.makeNewObject( this, INetErrorObject.class );
    }

    /**
     * Convert to a string the class.
     */
    public String toString() {
        return DOMService.toXmlString( this );
    }

}
