package com.inet.base.type;

import com.inet.base.service.CompareService;
import com.inet.base.service.DOMService;
import com.inet.base.service.IOService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Object is used for every field, which has error.
 */
public class INetErrorField implements Serializable, Cloneable {

    /**
     * Serialize UID for the class.
     */
    private static final long         serialVersionUID = 888103331075966840L;
    /**
     * Error parameters.
     */
    private List<INetErrorParameter>  params           = new ArrayList<INetErrorParameter>();
    /**
     * Error name
     */
    private String                    errName          = null;
    /**
     * Error description.
     */
    private String                    errDescription   = null;
    /**
     * Error code.
     */
    private String                    errCode          = null;
    /**
     * Object name.
     */
    private String                    errObjName       = null;
    /**
     * FieldName.
     */
    private String                    errFieldName     = null;
    /**
     * Error type.
     */
    private String                    errType          = null;
    /**
     * Error created.
     */
    private boolean                   errCreated       = true;

    /**
     * Constructor.
     * 
     * @param errName Error name.
     * @param errCode Error code.
     * @param errDescription Error description.
     */
    public INetErrorField( String errName, String errCode, String errDescription ) {
        // This is the only constructor that sets name and description. All others leave both null
        // and carry only a code plus location details.
        this.errName = errName;
        this.errCode = errCode;
        this.errDescription = errDescription;
    }

    /**
     * Constructor.
     * 
     * @param errCode Error code.
     */
    public INetErrorField( String errCode ) {
        this.errCode = errCode;
    }

    /**
     * Constructor.
     * 
     * @param errCode Error code.
     * @param errFieldName Error field name.
     */
    public INetErrorField( String errCode, String errFieldName ) {
        this.errCode = errCode;
        this.errFieldName = errFieldName;
    }

    /**
     * Constructor.
     * 
     * @param errCode Error code.
     * @param errType Error type.
     * @param errCreated Error created.
     */
    public INetErrorField( String errCode, String errType, boolean errCreated ) {
        // Only the constructors taking a boolean set errCreated. The others keep the field default
        // of true.
        this.errCode = errCode;
        this.errType = errType;
        this.errCreated = errCreated;
    }

    /**
     * Constructor.
     * 
     * @param errCode Error code.
     * @param errObjName Error object name.
     * @param errFieldName Error field name.
     * @param errCreated Error created.
     */
    public INetErrorField( String errCode, String errObjName, String errFieldName, boolean errCreated ) {
        this.errCode = errCode;
        this.errObjName = errObjName;
        this.errFieldName = errFieldName;
        this.errCreated = errCreated;
    }

    /**
     * Constructor.
     * 
     * @param errCode Error code.
     * @param errObjName Error object name.
     * @param errFieldName Error field name.
     * @param errType Error type.
     * @param errCreated Error created.
     */
    public INetErrorField( String errCode, String errObjName, String errFieldName, String errType, boolean errCreated ) {
        this.errCode = errCode;
        this.errObjName = errObjName;
        this.errFieldName = errFieldName;
        this.errType = errType;
        this.errCreated = errCreated;
    }

    /**
     * Name setter.
     * 
     * @param errName The errName to set.
     */
    public void setErrName( String errName ) {
        this.errName = errName;
    }

    /**
     * Name getter.
     * 
     * @return The errName.
     */
    public String getErrName() {
        return errName;
    }

    /**
     * Error description setter.
     * 
     * @param errDescription Error description.
     */
    public void setErrDescription( String errDescription ) {
        this.errDescription = errDescription;
    }

    /**
     * Error description getter.
     * 
     * @return Error description.
     */
    public String getErrDescription() {
        return this.errDescription;
    }

    /**
     * FieldName setter.
     * 
     * @param errFieldName Error field name.
     */
    public void setErrFieldName( String errFieldName ) {
        this.errFieldName = errFieldName;
    }

    /**
     * FieldName getter.
     * 
     * @return Error field name.
     */
    public String getErrFieldName() {
        return this.errFieldName;
    }

    /**
     * ErrorCode setter.
     * 
     * @param errCode Error code.
     */
    public void setErrCode( String errCode ) {
        this.errCode = errCode;
    }

    /**
     * ErrorCode getter.
     * 
     * @return Error code.
     */
    public String getErrCode() {
        return this.errCode;
    }

    /**
     * Error type setter.
     * 
     * @param errType Error type.
     */
    public void setErrType( String errType ) {
        this.errType = errType;
    }

    /**
     * Error type getter.
     * 
     * @return Error type.
     */
    public String getErrType() {
        return this.errType;
    }

    /**
     * Error object name setter.
     * 
     * @param errObjName Error object name.
     */
    public void setErrObjName( String errObjName ) {
        this.errObjName = errObjName;
    }

    /**
     * Error object name getter.
     * 
     * @return Error object name.
     */
    public String getErrObjName() {
        return this.errObjName;
    }

    /**
     * Error created setter.
     * 
     * @param errCreated If error created.
     */
    public void setErrCreated( boolean errCreated ) {
        this.errCreated = errCreated;
    }

    /**
     * Error created flag getter.
     * 
     * @return Flag if error created.
     */
    public boolean getErrCreated() {
        return this.errCreated;
    }

    /**
     * Check if are parameters in error field.
     * 
     * @return true if at least one param added.
     */
    public boolean hasParams() {
        return params.size() > 0;
    }

    /**
     * Add new INetErrorParameter to the params. Null is ignored.
     * 
     * @param errParam Parameter, which will be added to params.
     */
    public void add( INetErrorParameter errParam ) {
        // Null parameters are dropped, so the list, and the array from getParams, never holds
        // null.
        if( errParam == null ) {
            return;
        }
        params.add( errParam );
    }

    /**
     * Return an array with error field parameters.
     * 
     * @return Error params.
     */
    public INetErrorParameter[] getParams() {
        // The array is new on each call, so changing it does not change this list. The parameter
        // objects inside it are shared.
        return params.toArray( new INetErrorParameter[params.size()] );
    }

    /**
     * Create a hash code for this class.
     * 
     * @return Hash code.
     */
    public int hashCode() {
        // Nulls hash as empty strings, so a null name and an empty name give the same hash. The
        // description and errCreated are left out. Equal objects still hash the same, since equals
        // compares a superset of these fields.
        String eN = "";
        String eC = "";
        String eType = "";
        String eOName = "";
        String eFName = "";
        long eP = 0;
        if( errName != null ) {
            eN = errName;
        }
        if( errCode != null ) {
            eC = errCode;
        }
        if( errType != null ) {
            eType = errType;
        }
        if( errObjName != null ) {
            eOName = errObjName;
        }
        if( errFieldName != null ) {
            eFName = errFieldName;
        }
        // Summing makes the parameter part independent of parameter order. The long accumulator
        // keeps the sum itself from wrapping.
        for( int i = 0; i < params.size(); i++ ) {
            eP += params.get( i ).hashCode();
        }
        // Example: parameter hashes summing to 150883 reduce to 1. The remainder keeps the sign of
        // the sum, so a negative sum stays negative.
        eP = eP % 150882;
        // The products are int arithmetic and can wrap before each remainder is taken. intValue
        // then keeps only the low 32 bits of the long total.
        return new Long( ( ( eN.hashCode() * 15 + eC.hashCode() * 8 + eType.hashCode() ) % 150882 ) * 15
                + ( ( eOName.hashCode() * 15 + eFName.hashCode() * 8 ) % 150882 ) * 8 + eP ).intValue();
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
        if( !( obj instanceof INetErrorField ) ) {
            return false;
        }
        INetErrorField of = INetErrorField.class.cast( obj );
        // Every field except errCreated takes part, so two errors that differ only in that flag
        // are equal.
        return ( CompareService.equals( errName, of.errName ) && CompareService.equals( errCode, of.errCode )
                && CompareService.equals( errType, of.errType ) && CompareService.equals( errObjName, of.errObjName )
                && CompareService.equals( errFieldName, of.errFieldName )
                && CompareService.equals( errDescription, of.errDescription ) && CompareService.equals( params,
                of.params ) );
    }

    /**
     * {@inheritDoc}
     * <p>
     * Clone the object and return the clone.
     *
     * @return The object clone.
     */
    public Object clone() {
        return IOService.makeNewObject( this, INetErrorField.class );
    }

    /**
     * Convert to a string the class.
     */
    public String toString() {
        return DOMService.toXmlString( this );
    }
}
