/*
 * Extends MessageDOM with string fields for the caller's identity (token, role, transaction),
 * locale (language, date format) and the requested action and target names. The two copy
 * constructors split these fields into a security group and an action group: a full copy takes
 * both, while a renamed copy takes only the security group. equals compares the inherited name,
 * type, data and error parts plus most of the string fields, while hashCode uses only the name and
 * the data and error lists. clone and toString hand the work to IOService and DOMService.
 */
package com.inet.base.msg;

import com.inet.base.service.CompareService;
import com.inet.base.service.DOMService;
import com.inet.base.service.IOService;

public class WebMessageDOM extends MessageDOM
{

    /**
     * Version of MessageDOM bean
     */
    private static final long serialVersionUID = -36673219455939640L;

    /** Who */
    private String tokenId = null;

    /** Who */
    private String userRole = null;

    /** What */
    private String transactionId = null;

    /** When */
    private String languageCd = null;

    /** When */
    private String userDateFormat = null;

    /** What */
    private String mainAction = null;

    /** What */
    private String subAction = null;

    /** Where */
    private String jndiName = null;

    /** Where */
    private String forwardName = null;

    /**
     * Empty constructor
     */
    public WebMessageDOM()
    {
        // With no name given, the parent always receives the fixed name "PRIVATE".
        super( "PRIVATE" );
    }

    /**
     * Constructor
     * 
     * @param name String
     */
    public WebMessageDOM( String name )
    {
        super( name );
    }

    public WebMessageDOM( WebMessageDOM origin )
    {
        super( origin );
        // The two helpers write disjoint fields, so their order here does not affect the result.
        copyActionInfo( origin );
        copySecurityInfo( origin );
    }

    public WebMessageDOM( WebMessageDOM origin, String name )
    {
        super( origin, name );
        // Only the security group is copied, so mainAction, subAction, jndiName and forwardName
        // stay null; such a copy differs from origin under equals whenever origin has any of those
        // set.
        copySecurityInfo( origin );
    }

    /**
     * @return String
     */
    public String getTokenId()
    {
        return this.tokenId;
    }

    /**
     * @param tokenId String
     */
    public void setTokenId( String tokenId )
    {
        this.tokenId = tokenId;
    }

    /**
     * @return String
     */
    public String getUserRole()
    {
        return this.userRole;
    }

    /**
     * @param userRole String
     */
    public void setUserRole( String userRole )
    {
        this.userRole = userRole;
    }

    /**
     * @return String
     */
    public String getTransactionId()
    {
        return this.transactionId;
    }

    /**
     * @param transactionId String
     */
    public void setTransactionId( String transactionId )
    {
        this.transactionId = transactionId;
    }

    /**
     * @return String
     */
    public String getLanguageCd()
    {
        return this.languageCd;
    }

    /**
     * @param languageCd String
     */
    public void setLanguageCd( String languageCd )
    {
        this.languageCd = languageCd;
    }

    /**
     * @return String
     */
    public String getUserDateFormat()
    {
        return this.userDateFormat;
    }

    /**
     * @param userDateFormat String
     */
    public void setUserDateFormat( String userDateFormat )
    {
        this.userDateFormat = userDateFormat;
    }

    /**
     * @return String
     */
    public String getMainAction()
    {
        return this.mainAction;
    }

    /**
     * @param mainAction String
     */
    public void setMainAction( String mainAction )
    {
        this.mainAction = mainAction;
    }

    /**
     * @return String
     */
    public String getSubAction()
    {
        return this.subAction;
    }

    /**
     * @param subAction String
     */
    public void setSubAction( String subAction )
    {
        this.subAction = subAction;
    }

    /**
     * @return String
     */
    public String getJndiName()
    {
        return this.jndiName;
    }

    /**
     * @param jndiName String
     */
    public void setJndiName( String jndiName )
    {
        this.jndiName = jndiName;
    }

    /**
     * @return String
     */
    public String getForwardName()
    {
        return this.forwardName;
    }

    /**
     * @param forwardName String
     */
    public void setForwardName( String forwardName )
    {
        this.forwardName = forwardName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone()
    {
        // Cloning goes through IOService.makeNewObject with this class as the requested type, not
        // through the parent's field copy.
        return IOService.makeNewObject( this, WebMessageDOM.class );
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals( Object obj )
    {
        if( obj == null )
        {
            return false;
        }
        // Instances of subclasses pass this test too, so they compare only on the fields checked
        // below.
        if( !(obj instanceof WebMessageDOM) )
        {
            return false;
        }

        // cast
        WebMessageDOM target = WebMessageDOM.class.cast( obj );

        if( !CompareService.equals( getObjName(), target.getObjName() ) )
        {
            return false;
        }

        if( !CompareService.equals( getMsgType(), target.getMsgType() ) )
        {
            return false;
        }

        // who
        if( !CompareService.equals( userRole, target.userRole ) )
        {
            return false;
        }

        // what
        if( !CompareService.equals( transactionId, target.transactionId ) )
        {
            return false;
        }

        // when
        if( !CompareService.equals( languageCd, target.languageCd ) )
        {
            return false;
        }
        if( !CompareService.equals( userDateFormat, target.userDateFormat ) )
        {
            return false;
        }

        // what
        if( !CompareService.equals( mainAction, target.mainAction ) )
        {
            return false;
        }
        if( !CompareService.equals( subAction, target.subAction ) )
        {
            return false;
        }

        // where
        if( !CompareService.equals( jndiName, target.jndiName ) )
        {
            return false;
        }
        if( !CompareService.equals( forwardName, target.forwardName ) )
        {
            return false;
        }

        // data part
        if( !CompareService.equals( dataObject, target.dataObject ) )
        {
            return false;
        }

        // error part
        if( !CompareService.equals( errObject, target.errObject ) )
        {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        // object name
        String str = "Default";
        if( getObjName() != null )
        {
            str = getObjName();
        }

        // data object part
        long sumOfDataHashCode = 0;
        if( dataObject != null )
        {
            // Only the element hash codes of dataObject and errObject are summed; the string
            // fields of this class take no part in the hash.
            for( int i = 0; i < dataObject.size(); i++ )
            {
                sumOfDataHashCode += dataObject.get( i ).hashCode();
            }
        }
        // Summing into a long avoids int overflow across elements. For example, element hashes
        // summing to 300000 give 300000 % 150882 = 149118; a negative sum keeps its sign, so
        // -200000 gives -49118.
        long modDataHashCode = sumOfDataHashCode % 150882;

        // error object part
        long sumOfErrorHashCode = 0;
        if( errObject != null )
        {
            for( int i = 0; i < errObject.size(); i++ )
            {
                sumOfErrorHashCode += errObject.get( i ).hashCode();
            }
        }
        long modErrorHashCode = sumOfErrorHashCode % 150882;

        // final
        return new Long( (str.hashCode() * 15) + (modDataHashCode * 8) + modErrorHashCode ).intValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return DOMService.toXmlString( this );
    }

    /**
     * Copy the essential values of security fields without new object.
     * 
     * @param other WebMessageDOM
     */
    private void copySecurityInfo( WebMessageDOM other )
    {
        // Only references are assigned, so both messages then share the same String instances,
        // which cannot change.
        this.tokenId = other.tokenId;
        this.userRole = other.userRole;
        this.transactionId = other.transactionId;
        this.languageCd = other.languageCd;
        this.userDateFormat = other.userDateFormat;
    }

    /**
     * Copy the essential values of action fields without new object.
     * 
     * @param other WebMessageDOM
     */
    private void copyActionInfo( WebMessageDOM other )
    {
        // Covers the action and target fields; the full copy constructor is the only caller shown.
        this.mainAction = other.mainAction;
        this.subAction = other.subAction;
        this.jndiName = other.jndiName;
        this.forwardName = other.forwardName;
    }
}
