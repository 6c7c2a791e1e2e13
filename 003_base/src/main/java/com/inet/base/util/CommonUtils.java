package com.inet.base.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class with many usually used utility methods.
 */
public final class CommonUtils {

    /**
     * The ean13 null value.
     */
    private static final String EAN13_NULL_VALUE = "0000000000000";

    /**
     * Object of char: YES.
     */
    public static final char YES = 'Y';

    /**
     * Object of char: NO.
     */
    public static final char NO = 'N';

    /** The properties extension. */
    public static final String PRO_EXTENSION = ".properties";

    /** The xml extension. */
    public static final String XML_EXTENSION = ".xml";

    /**
     * Convert the answer in character to a Boolean primitive.
     *
     * @param c
     *            The given answer flag.
     * @return True of the given flag is 'Y', false otherwise.
     */
    public static boolean isTrue( char c ) {
        // Only the upper-case 'Y' counts as true; 'y' and every other char give false.
        return (c == YES);
    }

    /**
     * Get the character flag of answer(Y/N) from given boolean flag. 'True' is
     * changed to 'Y', 'False' is changed to 'N'.
     *
     * @param answer
     *            The given flag.
     * @return The character flag of the given boolean flag.
     */
    public static char getAnswer( boolean answer ) {
        return answer ? YES : NO;
    }

    /**
     * Create the paths of properties file in locale from the given root key
     * string.
     *
     * @param rootKey
     *            The root pro file name used to create path list.
     * @return The path list of properties file from the given root key(file
     *         name)。
     */
    public static List<String> buildPaths( final String rootKey ) {
        return buildPaths( rootKey, PRO_EXTENSION );
    }

    /**
     * Create the character resource bundle messages file from the given file
     * name.
     *
     * @param rootKey
     *            The character resource bundle messages file name.
     * @return The character resource bundle messages file list.
     */
    @Deprecated
    public static List<String> buildPROPaths( final String rootKey ) {
        return buildPaths( rootKey, ".properties" );
    }

    /**
     * Create the paths for require url.
     *
     * @param source
     *            The root pro file name used to create path list.
     * @return The path list of xml file from the given root key(file name).
     */
    public static List<String> buildXmlPaths( final String source ) {
        return buildPaths( source, XML_EXTENSION );
    }

    /**
     * Get the resource path of special source from the sequential locale.
     *
     * @param rootKey
     *            The root pro file name.
     * @param extension
     *            The require ending.
     * @return The path list of properties file from the given root key(file
     *         name)。
     */
    public static List<String> buildPaths( final String rootKey, final String extension ) {
        Assert.hasLength( rootKey, "The given root key is null or empty." );
        Assert.hasLength( extension, "The given extension is null or empty." );
        // Capacity 4 fits a language_country_variant locale plus the unsuffixed entry.
        final List<String> result = new ArrayList<String>( 4 );

        // Suffixes run from the most to the least specific locale. For a default locale en_US and
        // extension .properties this yields _en_US.properties, then _en.properties.
        final String locale = Locale.getDefault().toString();
        int ix = 0;
        String temp = locale;
        while( true ) {
            result.add( '_' + temp + extension );
            // Each pass strips the last _segment. The loop ends once no underscore is left.
            ix = temp.lastIndexOf( '_' );
            if( ix == -1 ) {
                break;
            }
            temp = temp.substring( 0, ix );
        }

        // No locale suffix for the default file.
        result.add( extension );

        // Dots in the root key become path separators. The extension is appended afterwards, so
        // its dot stays. For example, com.inet.msg gives com/inet/msg_en_US.properties,
        // com/inet/msg_en.properties, com/inet/msg.properties.
        final String filename = rootKey.replace( '.', '/' );
        final List<String> list = new ArrayList<String>( result.size() );
        for( String s : result ) {
            list.add( filename + s );
        }
        return list;
    }

    /**
     * Encode ean13 bar code from a given string. Valid string should be length
     * 12 and every chars of it between 0-9.
     *
     * @param text
     *            The given ean13 string.
     * @return The barcode from the given string.
     */
    public static String ean13Barcode( String text ) {
        final StringBuilder barcode = new StringBuilder( 13 );
        // Null, empty or longer than 12 chars gives the all-zero value instead of an exception.
        if( text == null || "".equals( text ) || (text.length() > 12) ) {
            return EAN13_NULL_VALUE;
        }
        if( text.length() < 12 ) {
            // Shorter input is left-padded with zeros to 12 digits, so 123 becomes 000000000123.
            barcode.append( EAN13_NULL_VALUE.substring( 0, 12 - text.length() ) );
        }
        barcode.append( text );

        int check = 0;
        char c;
        for( int i = 0; i < barcode.length(); i++ ) {
            c = barcode.charAt( i );
            // Any non-digit turns the whole result into the all-zero value.
            if( (c < '0') || (c > '9') ) {
                return EAN13_NULL_VALUE;
            }
            // For 400638133393 the weighted sum is 89, so the check digit is (10 - 9) mod 10 = 1
            // and the result is 4006381333931.
            check += ((c - '0') * ((i & 1) == 0 ? 1 : 3));
        }
        // Weighted sum (1 for even positions, 3 for odd ones);
        // check digit = (10 - SUM mod 10) mod 10
        barcode.append( check == 0 ? 0 : (10 - check % 10) % 10 );

        return barcode.toString();
    }

    /**
     * Validate the given bar code is or not a EAN13 barcode or not.
     *
     * @param codeText
     *            The given bar code to validate.
     *
     * @return The validat result(true is valid, false otherwise).
     */
    public static boolean validateEan13Barcode( String codeText ) {
        int sum = 0;
        if( codeText == null || "".equals( codeText ) ) {
            return false;
        }
        // Exactly 13 chars are required: 12 data digits plus the check digit.
        if( codeText.length() != 13 ) {
            return false;
        }

        // Only the first 12 chars are weighted and checked for digits. The check digit is compared
        // below.
        for( int i = 0; i < codeText.length() - 1; i++ ) {
            final char s = codeText.charAt( i );
            if( (s < '0') || (s > '9') ) {
                return false;
            }

            sum += ((s - '0') * ((i & 1) == 0 ? 1 : 3));
        }

        // Same rule as ean13Barcode, so 4006381333931 yields 1 and passes.
        sum = (sum == 0 ? 0 : (10 - sum % 10) % 10);
        // 48 is '0'. A non-digit last char gives a value outside 0 to 9 and so never matches.
        return sum == (codeText.charAt( 12 ) - 48);
    }

    /**
     * Private constructor to hide the implicit public one.
     */
    private CommonUtils() {
    }
}
