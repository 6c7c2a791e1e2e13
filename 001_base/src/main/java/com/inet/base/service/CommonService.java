package com.inet.base.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class provides the commun constants and methods
 */
public class CommonService
{
    /**
     * to define YES answers default
     */
    public static final char   YES           = 'Y';

    /**
     * to define NO answers default
     */
    public static final char   NO            = 'N';

    /**
     * to define the properties file extension
     */
    public static final String PRO_EXTENSION = ".properties";

    /**
     * to define the xml file extension
     */
    public static final String XML_EXTENSION = ".xml";

    /**
     * Determine if the answer is Yes or No
     * 
     * @param flag return for the answer
     * @return boolean
     */
    public static boolean isTrue( char flag )
    {
        return (flag == YES);
    }

    /**
     * Return character corresponding to Yes or No
     * 
     * @param flag char define if Yes or No
     * @return char answer
     */
    public static char getAnswer( boolean flag )
    {
        return flag ? YES : NO;
    }

    /**
     * The name of bundel path
     * 
     * @param bundelPath the path of bundel as string
     * @return List of bundel names
     */
    public static List<String> buildPaths( String bundelPath )
    {
        return buildPaths( bundelPath, PRO_EXTENSION );
    }

    /**
     * The name of bundel path
     * 
     * @param bundelName the name of properties file
     * @return List of bundel names
     */
    public static List<String> buildPROPaths( String bundelName )
    {
        return buildPaths( bundelName, PRO_EXTENSION );
    }

    /**
     * The name of bundel path
     * 
     * @param bundelPath the path of bundel
     * @return List of bundel names
     */
    public static List<String> buildXMLPaths( String bundelPath )
    {
        return buildPaths( bundelPath, XML_EXTENSION );
    }

    /**
     * The name of bundel path
     * 
     * @param bundelPath the path of bundel
     * @param extension the extension of bundel path
     * @return List of bundel names
     */
    public static List<String> buildPaths( String bundelPath, String extension )
    {
        List<String> possiblePath = new ArrayList<String>( 4 );
        String language = Locale.getDefault().toString();
        while( true )
        {
            possiblePath.add( '_' + language + extension );
            int pos = language.lastIndexOf( '_' );
            if( pos == -1 )
            {
                break;
            }
            language = language.substring( 0, pos );
        }
        possiblePath.add( extension );
        String path = bundelPath.replace( '.', '/' );
        List<String> paths = new ArrayList<String>( possiblePath.size() );
        for( String string : possiblePath )
        {
            paths.add( path + string );
        }
        return paths;
    }
}
