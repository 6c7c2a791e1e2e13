package com.inet.base.type;

import com.inet.base.service.CompareService;
import com.inet.base.service.DOMService;
import com.inet.base.service.IOService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Object is used for parameters, which has error.
 */
public class INetErrorParameter implements Serializable, Cloneable {

    /**
     * Serialize UID for the class.
     */
    private static final long serialVersionUID     = 928867625237701270L;
    /**
     * Default error date format.
     */
    public static final String DATE_ERROR_DEFAULT_FORMAT = "MM/dd/yyyy";
    /**
     * Error parameter value.
     */
    private String             value                 = null;
    /**
     * Error parameter index.
     */
    private String             index                 = null;

    /**
     * Constructor.
     * 
     * @param value Error value.
     */
    public INetErrorParameter( String value ) {
        this.value = value;
    }

    /**
     * Constructor.
     * 
     * @param value Error value Int.
     */
    public INetErrorParameter( int value ) {
        this.value = String.valueOf( value );
    }

    /**
     * Constructor.
     * 
     * @param value Error value Byte.
     */
    public INetErrorParameter( byte value ) {
        this.value = String.valueOf( value );
    }

    /**
     * Constructor.
     * 
     * @param value Error value Short.
     */
    public INetErrorParameter( short value ) {
        this.value = String.valueOf( value );
    }

    /**
     * Constructor.
     * 
     * @param value Error value Long.
     */
    public INetErrorParameter( long value ) {
        this.value = String.valueOf( value );
    }

    /**
     * Constructor.
     * 
     * @param value Error value Float.
     */
    public INetErrorParameter( float value ) {
        this.value = String.valueOf( value );
    }

    /**
     * Constructor.
     * 
     * @param value Error value Double.
     */
    public INetErrorParameter( double value ) {
        this.value = String.valueOf( value );
    }

    /**
     * Constructor.
     * 
     * @param value Error value BD.
     */
    public INetErrorParameter( BigDecimal value ) {
        // BigDecimal.toString may use exponent notation. For example, a value built from "1E+3" is
        // stored as "1E+3", not "1000".
        this.value = value.toString();
    }

    /**
     * Constructor.
     * 
     * @param value Error value char.
     */
    public INetErrorParameter( char value ) {
        this.value = String.valueOf( value );
    }

    /**
     * Constructor.
     * 
     * @param value Error value char[].
     */
    public INetErrorParameter( char[] value ) {
        // The characters are copied into a new string, so later changes to the array do not affect
        // the value.
        this.value = String.valueOf( value );
    }

    /**
     * Constructor.
     * 
     * @param value Error value boolean.
     */
    public INetErrorParameter( boolean value ) {
        this.value = String.valueOf( value );
    }

    /**
     * Constructor.
     * 
     * @param value Error value date.
     */
    public INetErrorParameter( Date value ) {
        // A null date is stored as an empty string rather than null. A new formatter is made per
        // call because SimpleDateFormat is not thread-safe. It writes month, day and four-digit
        // year in the JVM default time zone.
        if( value != null ) {
            this.value = (new SimpleDateFormat( DATE_ERROR_DEFAULT_FORMAT )).format( value );
        } else {
            this.value = "";
        }
    }

    /**
     * Constructor.
     * 
     * @param value Error value date.
     */
    public INetErrorParameter( java.sql.Date value ) {
        // java.sql.Date extends java.util.Date, so this overload is chosen only when the static
        // type is java.sql.Date. The stored text follows the same format and null rule.
        if( value != null ) {
            this.value = (new SimpleDateFormat( DATE_ERROR_DEFAULT_FORMAT )).format( value );
        } else {
            this.value = "";
        }
    }

    /**
     * Value setter.
     * 
     * @param value Value.
     */
    public void setValue( String value ) {
        this.value = value;
    }

    /**
     * Value getter.
     * 
     * @return Value.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Index setter.
     * 
     * @param index Index.
     */
    public void setIndex( String index ) {
        this.index = index;
    }

    /**
     * Index getter.
     * 
     * @return Index.
     */
    public String getIndex() {
        return this.index;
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
        if( !( obj instanceof INetErrorParameter ) ) {
            return false;
        }
        INetErrorParameter of = INetErrorParameter.class.cast( obj );
        return ( CompareService.equals( value, of.value ) && CompareService.equals( index, of.index ) );
    }

    /**
     * Create a hash code for this class.
     * 
     * @return Hash code.
     */
    public int hashCode() {
        String v = "";
        String x = "";
        if( value != null ) {
            v = value;
        }
        if( index != null ) {
            x = index;
        }
        // Nulls hash as empty strings. Example: value "a" with no index gives 97 * 15 + 0 = 1455.
        return new Long( v.hashCode() * 15 + x.hashCode() * 8 ).intValue();
    }

    /**
     * Clone the object and return the clone.
     */
    public Object clone() {
        return (INetErrorParameter)IOService.makeNewObject( this, INetErrorParameter.class );
    }

    /**
     * Convert to a string the class.
     */
    public String toString() {
        return DOMService.toXmlString( this );
    }

}
