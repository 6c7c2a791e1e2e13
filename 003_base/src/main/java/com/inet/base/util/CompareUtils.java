package com.inet.base.util;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The common compare utility to compare primitives, strings, objects, integer
 * arrays etc.
 */
public final class CompareUtils {

    /**
     * The default date pattern.
     */
    private static final String DATE_PATTERN = "yyyyMMdd";

    /**
     * The default date time pattern.
     */
    private static final String DATETIME_PATTERN = "yyyyMMddHHmmss";

    /**
     * Return true if a byte array object is equals to the other, and false
     * otherwise.
     *
     * @param array1
     *            The first byte array object.
     * @param array2
     *            The second byte array object.
     * @return True if the two objects are equals, false otherwise.
     */
    public static boolean equals( byte[] array1, byte[] array2 ) {
        // The same reference, or both null, counts as equal.
        if( array1 == array2 ) {
            return true;
        }
        // Exactly one null means unequal. Past this check both arrays are non-null.
        if( (array1 == null && array2 != null) || (array1 != null && array2 == null) ) {
            return false;
        }
        if( array1.length != array2.length ) {
            return false;
        }
        for( int i = 0; i < array1.length; i++ ) {
            if( array1[i] != array2[i] ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return true if an character array object is equals to the other, and
     * false otherwise.
     *
     * @param array1
     *            The first character array object.
     * @param array2
     *            The second character array object.
     * @return True if the two objects are equals, false otherwise.
     */
    public static boolean equals( char[] array1, char[] array2 ) {
        if( array1 == array2 ) {
            return true;
        }
        // Same null handling as the byte[] version.
        if( (array1 == null && array2 != null) || (array1 != null && array2 == null) ) {
            return false;
        }
        if( array1.length != array2.length ) {
            return false;
        }
        for( int i = 0; i < array1.length; i++ ) {
            if( array1[i] != array2[i] ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return true if a integer array object is equals to the other, and false
     * otherwise.
     *
     * @param array1
     *            The first integer array object.
     * @param array2
     *            The second integer array object.
     * @return True if the two objects are equals, false otherwise.
     */
    public static boolean equals( int[] array1, int[] array2 ) {
        if( array1 == array2 ) {
            return true;
        }
        // Same null handling as the byte[] version.
        if( (array1 == null && array2 != null) || (array1 != null && array2 == null) ) {
            return false;
        }
        if( array1.length != array2.length ) {
            return false;
        }
        for( int i = 0; i < array1.length; i++ ) {
            if( array1[i] != array2[i] ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return true if an long array object is equals to the other, and false
     * otherwise.
     *
     * @param array1
     *            The first long array object.
     * @param array2
     *            The second long array object.
     * @return True if the two objects are equals, false otherwise.
     */
    public static boolean equals( long[] array1, long[] array2 ) {
        if( array1 == array2 ) {
            return true;
        }
        // Same null handling as the byte[] version.
        if( (array1 == null && array2 != null) || (array1 != null && array2 == null) ) {
            return false;
        }
        if( array1.length != array2.length ) {
            return false;
        }
        for( int i = 0; i < array1.length; i++ ) {
            if( array1[i] != array2[i] ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return true if a string array object is equals to the other, and false
     * otherwise.
     *
     * @param array1
     *            The first string array object.
     * @param array2
     *            The second string array object.
     * @return True if the two objects are equals, false otherwise.
     */
    public static boolean equals( String[] array1, String[] array2 ) {
        if( array1 == array2 ) {
            return true;
        }
        if( (array1 == null && array2 != null) || (array1 != null && array2 == null) ) {
            return false;
        }
        if( array1.length != array2.length ) {
            return false;
        }
        for( int i = 0; i < array1.length; i++ ) {
            // Elements are compared null-safely, so nulls in the same position count as equal.
            // A null in only one array makes the arrays unequal.
            if( !equals( array1[i], array2[i] ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return true if an object array is equals to the other, and false
     * otherwise.
     *
     * @param <T>
     *            The generate type of object.
     * @param array1
     *            The first object array.
     * @param array2
     *            The second object array.
     * @return True if the two objects are equals, false otherwise.
     */
    public static <T> boolean equals( T[] array1, T[] array2 ) {
        if( array1 == array2 ) {
            return true;
        }
        if( (array1 == null && array2 != null) || (array1 != null && array2 == null) ) {
            return false;
        }
        if( array1.length != array2.length ) {
            return false;
        }
        for( int i = 0; i < array1.length; i++ ) {
            // This resolves to the generic equals(T, T), so elements compare null-safely with
            // their own equals. Nested arrays are compared by reference, not by content.
            if( !equals( array1[i], array2[i] ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return true if an object is equals to the other, and false otherwise.
     *
     * @param <T>
     *            The generate type of object.
     * @param obj1
     *            The first object.
     * @param obj2
     *            The second object.
     * @return True if the two objects are equals, false otherwise.
     */
    public static <T> boolean equals( T obj1, T obj2 ) {
        if( obj1 == obj2 ) {
            return true;
        }
        if( obj1 == null && obj2 != null ) {
            return false;
        }
        if( obj1 != null && obj2 == null ) {
            return false;
        }
        // obj1 is non-null here. The result follows obj1's equals, so an asymmetric equals can
        // answer differently when the arguments are swapped.
        return obj1.equals( obj2 );
    }

    /**
     * Return true of false after compare the two date objects.
     *
     * @param date1
     *            The first date object.
     * @param date2
     *            The second date object.
     * @param dateOnly
     *            True if compare date only, false if compare datetime.
     *
     * @return true if equals or false otherwise.
     */
    public static boolean equals( Date date1, Date date2, boolean dateOnly ) {
        // Dates are compared at the chosen pattern's precision: sub-second differences never
        // count, and with dateOnly the time of day is ignored too.
        return compare( date1, date2, dateOnly ) == 0;
    }

    /**
     * Compare two date object. A negative value if date1 is before date2, 0 if
     * date1 equals date2, a positive value if date1 is after date2.
     *
     * @param date1
     *            The first date object.
     * @param date2
     *            The second date object.
     * @param dateOnly
     *            True if only compare the date, false if compare the date time.
     *
     * @return The compare result: negative if date1 is before date2, 0 if date1
     *          equals date2, positive if date1 is after date2.
     */
    public static int compare( Date date1, Date date2, boolean dateOnly ) {
        if( date1 == date2 ) {
            return 0;
        }
        // A null date sorts before any non-null date.
        if( date1 == null && date2 != null ) {
            return -1;
        }
        if( date1 != null && date2 == null ) {
            return 1;
        }

        final String d1;
        final String d2;
        if( dateOnly ) {
            // Fixed-width, zero-padded patterns make string order match time order, as long as
            // years have four digits.
            d1 = DateUtils.format( date2, DATE_PATTERN );
            d2 = DateUtils.format( date1, DATE_PATTERN );
        } else {
            d1 = DateUtils.format( date2, DATETIME_PATTERN );
            d2 = DateUtils.format( date1, DATETIME_PATTERN );
        }
        // date1's string is compared with date2's. The value comes from String.compareTo, so it
        // can be any negative or positive number, not just -1 or 1.
        return d2.compareTo( d1 );
    }

    /**
     * Compare on generic type collection objects. The list object is also
     * applied.
     *
     * @param <T>
     *            The generic type of collection.
     * @param c1
     *            The first collection.
     * @param c2
     *            The second collection.
     * @return true if the specified collections are equals.
     */
    public static <T> boolean equals( Collection<T> c1, Collection<T> c2 ) {
        if( c1 == c2 ) {
            return true;
        }

        if( (c1 == null && c2 != null) || (c1 != null && c2 == null) ) {
            return false;
        }
        // Only size and membership are checked, not order or counts. For example, [a, a, b] and
        // [a, b, b] are equal here.
        if( c1.size() != c2.size() ) {
            return false;
        }
        // contains is called on c2, so c2's own equality rules, such as a TreeSet comparator,
        // decide membership.
        for( T t1 : c1 ) {
            if( !c2.contains( t1 ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compare two List objects.
     *
     * @param <T>
     *            The object type of the first list.
     * @param list1
     *            The first list object.
     * @param list2
     *            The second list object to compare with the first one.
     *
     * @return <code>true</code> if the two list objects are equals,
     *         <code>false</code> otherwise.
     */
    public static <T> boolean equals( List<T> list1, List<T> list2 ) {
        // A List argument selects this overload over the Collection one, so order and element
        // counts matter.
        if( list1 == list2 ) {
            return true;
        }
        if( (list1 == null && list2 != null) || (list1 != null && list2 == null) ) {
            return false;
        }
        // Defers to List.equals: same size and pairwise equal elements in order.
        return list1.equals( list2 );
    }

    /**
     * Private constructor to hide the implicit public one.
     */
    private CompareUtils() {
    }
}
