package com.inet.base.service;

import com.inet.base.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * The common CompareService. Provides null-safe comparisons of arrays, objects and dates.
 * 
 */
public abstract class CompareService
{
    private static final String DATE_PATTERN     = "yyyyMMdd";

    private static final String DATETIME_PATTERN = "yyyyMMddHHmmss";

    /**
     * Compare two arrays of bytes, the safest way.
     * 
     * @param array1
     * @param array2
     * @return boolean
     */
    public static final boolean equals( byte[] array1, byte[] array2 )
    {
        if( array1 == array2 )
        {
            return true;
        }
        if( array1 == null && array2 != null )
        {
            return false;
        }
        if( array1 != null && array2 == null )
        {
            return false;
        }
        if( array1.length != array2.length )
        {
            return false;
        }
        for( int i = 0; i < array1.length; i++ )
        {
            if( array1[i] != array2[i] )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Compare two arrays of char, the safest way.
     * 
     * @param array1
     * @param array2
     * @return boolean
     */
    public static final boolean equals( char[] array1, char[] array2 )
    {
        if( array1 == array2 )
        {
            return true;
        }
        if( array1 == null && array2 != null )
        {
            return false;
        }
        if( array1 != null && array2 == null )
        {
            return false;
        }
        if( array1.length != array2.length )
        {
            return false;
        }
        for( int i = 0; i < array1.length; i++ )
        {
            if( array1[i] != array2[i] )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Compare two arrays of int, the safest way.
     * 
     * @param array1
     * @param array2
     * @return boolean
     */
    public static final boolean equals( int[] array1, int[] array2 )
    {
        if( array1 == array2 )
        {
            return true;
        }
        if( array1 == null && array2 != null )
        {
            return false;
        }
        if( array1 != null && array2 == null )
        {
            return false;
        }
        if( array1.length != array2.length )
        {
            return false;
        }
        for( int i = 0; i < array1.length; i++ )
        {
            if( array1[i] != array2[i] )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Compare two arrays of long, the safest way.
     * 
     * @param array1
     * @param array2
     * @return boolean
     */
    public static final boolean equals( long[] array1, long[] array2 )
    {
        if( array1 == array2 )
        {
            return true;
        }
        if( array1 == null && array2 != null )
        {
            return false;
        }
        if( array1 != null && array2 == null )
        {
            return false;
        }
        if( array1.length != array2.length )
        {
            return false;
        }
        for( int i = 0; i < array1.length; i++ )
        {
            if( array1[i] != array2[i] )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Compare two arrays of String, the safest way.
     * 
     * @param array1
     * @param array2
     * @return boolean
     */
    public static final boolean equals( String[] array1, String[] array2 )
    {
        if( array1 == array2 )
        {
            return true;
        }
        if( array1 == null && array2 != null )
        {
            return false;
        }
        if( array1 != null && array2 == null )
        {
            return false;
        }
        if( array1.length != array2.length )
        {
            return false;
        }
        for( int i = 0; i < array1.length; i++ )
        {
            if( !equals( array1[i], array2[i] ) )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Compare two arrays of Objects, the safest way.
     * 
     * @param <T> generic type
     * @param array1
     * @param array2
     * @return boolean
     */
    public static final <T> boolean equals( T[] array1, T[] array2 )
    {
        if( array1 == array2 )
        {
            return true;
        }
        if( array1 == null && array2 != null )
        {
            return false;
        }
        if( array1 != null && array2 == null )
        {
            return false;
        }
        if( array1.length != array2.length )
        {
            return false;
        }
        for( int i = 0; i < array1.length; i++ )
        {
            if( !equals( array1[i], array2[i] ) )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The safest way to compare two objects
     * 
     * @param <T> generic type
     * @param object1 the first object
     * @param object2 the second object
     * @return boolean
     */
    public static final <T> boolean equals( T object1, T object2 )
    {
        if( object1 == object2 )
        {
            return true;
        }
        else if( object1 == null && object2 != null )
        {
            return false;
        }
        else if( object1 != null && object2 == null )
        {
            return false;
        }
        else
        {
            return object1.equals( object2 );
        }
    }

    /**
     * To compare two date in 2 ways : without the time part only the day of
     * year and the year must be equal; with the time part the hour of day,
     * minute and second must be equal as well.
     * 
     * @param date1 Parameter date 1
     * @param date2 Parameter date 2
     * @param bTime True if the time is used
     * @return boolean true or false
     */
    public static final boolean equals( Date date1, Date date2, boolean bTime )
    {
        if( date1 == date2 )
        {
            return true;
        }
        if( date1 == null || date2 == null )
        {
            return false;
        }
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime( date1 );
        calendar2.setTime( date2 );
        if( !bTime )
        {
            return ((calendar2.get( Calendar.DAY_OF_YEAR ) == calendar1.get( Calendar.DAY_OF_YEAR )) && (calendar2
                                                                                                              .get( Calendar.YEAR ) == calendar1
                                                                                                              .get( Calendar.YEAR )));
        }
        else
        {
            return ((calendar2.get( Calendar.DAY_OF_YEAR ) == calendar1.get( Calendar.DAY_OF_YEAR )) && (calendar2
                                                                                                              .get( Calendar.YEAR ) == calendar1
                                                                                                              .get( Calendar.YEAR )) && (calendar2
                                                                                                                                                  .get( Calendar.HOUR_OF_DAY ) == calendar1
                                                                                                                                                                                           .get( Calendar.HOUR_OF_DAY ))
                    && (calendar2.get( Calendar.MINUTE ) == calendar1.get( Calendar.MINUTE )) && (calendar2
                                                                                                          .get( Calendar.SECOND ) == calendar1
                                                                                                                                              .get( Calendar.SECOND )));
        }
    }

    /**
     * 
     * To compare two date in 2 ways
     * 
     * @param date1
     * @param date2
     * @param bTime
     * @return the difference between two dates
     */
    public static final int compare( Date date1, Date date2, boolean bTime )
    {
        String valueDate1 = DateUtils.format( date2, DATE_PATTERN );
        String valueDate2 = DateUtils.format( date1, DATE_PATTERN );
        if( bTime )
        {
            valueDate1 = DateUtils.format( date2, DATETIME_PATTERN );
            valueDate2 = DateUtils.format( date1, DATETIME_PATTERN );
        }
        return valueDate2.compareTo( valueDate1 );
    }

}
