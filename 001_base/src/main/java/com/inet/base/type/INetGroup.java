package com.inet.base.type;

import com.inet.base.service.CompareService;
import com.inet.base.service.DOMService;
import com.inet.base.service.IOService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <P>
 * Object used for fields, which have to group. This situation, for example, if we have a coll object and want to delete collection and all
 * collection members. This means, that we have a cell collection and have to make a group with collCode and identityCode.
 */
public class INetGroup implements Cloneable, Serializable {

    /**
     * Serialize UID for the class.
     */
    private static final long serialVersionUID = 6148869552159348403L;
    /**
     * Group name.
     */
    private String            groupName        = null;
    /**
     * Group value.
     */
    private String            groupValue       = null;
    /**
     * Group required flag.
     */
    private boolean           groupRequired;
    /**
     * Group read only flag.
     */
    private boolean           groupReadOnly;
    /**
     * Group visible flag.
     */
    private boolean           groupVisible;
    /**
     * Fields, which contain fields in the group.
     */
    private List<INetField>    groupFields      = new ArrayList<INetField>();

    /**
     * Default empty constructor.
     * <p>
     */
    public INetGroup() {
        // Unlike the two-argument constructor, the default group is not visible.
        this( "", "", false, false, false );
    }

    /**
     * Constructor for a visible group, which is neither required nor read only.
     * 
     * @param groupName GroupName.
     * @param groupValue GroupValue.
     */
    public INetGroup( String groupName, String groupValue ) {
        this( groupName, groupValue, false, false, true );
    }

    /**
     * Constructor, which requires all arguments.
     * 
     * @param groupName GroupName.
     * @param groupValue GroupValue.
     * @param groupRequired GroupRequired.
     * @param groupReadOnly GroupReadOnly.
     * @param groupVisible GroupVisible.
     */
    public INetGroup( String groupName, String groupValue, boolean groupRequired, boolean groupReadOnly, boolean groupVisible ) {
        this.groupName = groupName;
        this.groupValue = groupValue;
        this.groupRequired = groupRequired;
        this.groupReadOnly = groupReadOnly;
        this.groupVisible = groupVisible;
    }

    /**
     * Constructor.
     * 
     * @param value INetField value.
     */
    public INetGroup( INetField value ) {
        // Only the field's name, value and three flags are copied. The field itself is not added,
        // so the group starts with no members.
        this.groupName = value.getFieldName();
        this.groupValue = value.getFieldValue();
        this.groupRequired = value.getFieldRequired();
        this.groupReadOnly = value.getFieldReadOnly();
        this.groupVisible = value.getFieldVisible();
    }

    /**
     * Constructor.
     * 
     * @param groupName Group name.
     * @param groupValue Group value.
     * @param fields Group fields.
     */
    public INetGroup( String groupName, String groupValue, INetField[] fields ) {
        // fields must not be null, because add(INetField[]) reads its length.
        this( groupName, groupValue );
        this.add( fields );
    }

    /**
     * Group name setter method.
     * 
     * @param groupName Group name.
     */
    public void setGroupName( String groupName ) {
        this.groupName = groupName;
    }

    /**
     * Group name getter method.
     * 
     * @return groupName.
     */
    public String getGroupName() {
        return this.groupName;
    }

    /**
     * Group value setter method.
     * 
     * @param groupValue Group value.
     */
    public void setGroupValue( String groupValue ) {
        this.groupValue = groupValue;
    }

    /**
     * Group value getter method.
     * 
     * @return groupValue.
     */
    public String getGroupValue() {
        return this.groupValue;
    }

    /**
     * Group required flag setter method.
     * 
     * @param groupRequired Group required flag.
     */
    public void setGroupRequired( boolean groupRequired ) {
        this.groupRequired = groupRequired;
    }

    /**
     * Group required flag getter method.
     * 
     * @return groupRequired.
     */
    public boolean getGroupRequired() {
        return this.groupRequired;
    }

    /**
     * Group readOnly flag setter method.
     * 
     * @param groupReadOnly Group read only flag.
     */
    public void setGroupReadOnly( boolean groupReadOnly ) {
        this.groupReadOnly = groupReadOnly;
    }

    /**
     * Group readOnly flag getter method.
     * 
     * @return groupReadOnly.
     */
    public boolean getGroupReadOnly() {
        return this.groupReadOnly;
    }

    /**
     * Group visible flag setter method.
     * 
     * @param groupVisible Group visible flag.
     */
    public void setGroupVisible( boolean groupVisible ) {
        this.groupVisible = groupVisible;
    }

    /**
     * Group visible flag getter method.
     * 
     * @return groupVisible.
     */
    public boolean getGroupVisible() {
        return this.groupVisible;
    }

    /**
     * Finds and returns the field by its field name.
     * 
     * @param fieldName Field name.
     * @return Returns found field,otherwise returns null.
     */
    public INetField getField( String fieldName ) {
        // The first match wins. Every member must have a non-null name, or this throws
        // NullPointerException. A null fieldName matches nothing.
        INetField iNetField = null;
        for( int i = 0; i < groupFields.size(); i++ ) {
            iNetField = groupFields.get( i );
            if( iNetField.getFieldName().equals( fieldName ) ) {
                return iNetField;
            }
        }
        return null;
    }

    /**
     * Return an array with INetFields, which are grouped.
     * 
     * @return INetField[].
     */
    public INetField[] getFields() {
        return groupFields.toArray( new INetField[groupFields.size()] );
    }

    /**
     * Add new INetField to group.
     * 
     * @param iNetField INetField.
     */
    public void add( INetField iNetField ) {
        if( iNetField == null ) {
            return;
        }
        groupFields.add( iNetField );
    }

    /**
     * Add new INetField array to group.
     * 
     * @param iNetFields INetField array.
     */
    public void add( INetField[] iNetFields ) {
        // The array itself must not be null. Entries are appended in order without the null check
        // that add(INetField) makes.
        for( int i = 0; i < iNetFields.length; i++ ) {
            groupFields.add( iNetFields[i] );
        }
    }

    /**
     * Remove INetField from group and returns it.
     * 
     * @param iNetFieldName INetField name.
     * @return The removed field, or null if no field has this name.
     */
    public INetField remove( String iNetFieldName ) {
        int pos = 0;
        // The loop stops at the first matching name, so with duplicates only the first is removed.
        // Members need non-null names here too.
        while( pos < groupFields.size() ) {
            INetField iNetField = groupFields.get( pos );
            String fieldName = iNetField.getFieldName();
            if( fieldName.equals( iNetFieldName ) ) {
                break;
            }
            pos++;
        }
        // pos equals the size when nothing matched.
        if( pos < groupFields.size() ) {
            return groupFields.remove( pos );
        }
        return null;
    }

    /**
     * Remove all fields in this group.
     */
    public void removeFields() {
        groupFields.clear();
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
        if( !( obj instanceof INetGroup ) ) {
            return false;
        }
        INetGroup of = INetGroup.class.cast( obj );
        // The required, read-only and visible flags are not compared. hashCode ignores them too,
        // so equal groups hash equal.
        return ( CompareService.equals( groupName, of.groupName ) && CompareService.equals( groupValue, of.groupValue ) && CompareService.equals(
                groupFields, of.groupFields ) );
    }

    /**
     * Convert to a string the class.
     */
    public String toString() {
        return DOMService.toXmlString( this );
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
        return (INetGroup)IOService.makeNewObject( this, INetGroup.class );
    }

    /**
     * Create a hash code for this class.
     * 
     * @return Hash code.
     */
    public int hashCode() {
        long groupEl = 0;
        String gN = "";
        String gV = "";
        if( groupName != null ) {
            gN = groupName;
        }
        if( groupValue != null ) {
            gV = groupValue;
        }
        // Summing makes the member part independent of order. Example: members hashing to 150882
        // and 3 sum to 150885, which reduces to 3.
        for( int i = 0; i < groupFields.size(); i++ ) {
            groupEl += groupFields.get( i ).hashCode();
        }
        groupEl = groupEl % 150882;
        // gN.hashCode() * 15 + gV.hashCode() * 8 is int arithmetic and may wrap before the long
        // addition. intValue keeps the low 32 bits.
        return new Long( ( gN.hashCode() * 15 + gV.hashCode() * 8 ) + groupEl ).intValue();
    }

}
