package com.inet.base.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base container class for date time related method.
 * <p>
 * If you update, or add new method, please follow the Java docs style, this
 * class is a common class.
 * </p>
 */
public final class TimeUtils {

    /**
     * The slf4j logger instance.
     */
    private static final Logger LOG = LoggerFactory.getLogger( TimeUtils.class );

    /**
     * The pattern format for time without second.
     * <p>
     * The 12-hour time of the day, it has a trail space between "mm" and "a".
     * </p>
     */
    public static final String TIME_WITHOUT_SECOND = "hh:mm a";

    /**
     * The pattern format for time with second which use time separator.
     * <p>
     * The 24-hour time of the day.
     * </p>
     */
    public static final String TIME_WITH_SECOND_AND_SEPARATOR = "HH:mm:ss";

    /**
     * The pattern time format for time with second.
     * <p>
     * The 24-hour time of the day.
     * </p>
     */
    public static final String TIME_WITH_SECOND = "HHmmss";

    /**
     * Convert the time to string formatted by given pattern format.
     * <p>
     * For example: parser( new Date(), TIME_WITH_SECOND_AND_SEPARATOR ): 23:59:59 .
     * </p>
     * 
     * @param time the time instance which need be convert.
     * @param pattern the pattern format.
     * @return the convert time string formatted by the given pattern format.
     */
    public static String parser( Date time, String pattern ) {
        // A new SimpleDateFormat is built on every call because SimpleDateFormat instances are not
        // thread-safe. An invalid pattern throws IllegalArgumentException to the caller.
        DateFormat df = new SimpleDateFormat( pattern );
        // Make the parser to less tolerant
        df.setLenient( false );
        return df.format( time );
    }

    /**
     * Convert the date string with given pattern to time instance.
     * <p>
     * For example: parser( "23:59:59", TIME_WITH_SECOND_AND_SEPARATOR ): a date instance at 23:59:59.
     * </p>
     * 
     * @param time the time string need be parser.
     * @param pattern the pattern format.
     * @return the time instance if the date string matched the format, otherwise null.
     */
    public static Date parser( String time, String pattern ) {
        DateFormat df = new SimpleDateFormat( pattern );
        // Make the parser to less tolerant
        df.setLenient( false );
        try {
            // DateFormat.parse only needs a match at the start of the text, so characters after a
            // complete match are accepted. Only a ParseException is mapped to null.
            return df.parse( time );
        } catch ( ParseException e ) {
            LOG.warn( "Could not parse the time [{}] with pattern [{}] to time instance.", time, pattern );
            return null;
        }
    }

    /**
     * Converts the standard 24-hour time string to civilian time.
     * <p>
     * For instance: 1410 is converted to 02:10 p.m, 0005 to 12:05 a.m.
     * </p>
     * 
     * @param time parameter which need to be converted .
     * @return the civilian string time format, or the given time if it could not be converted.
     */
    public static String getCivilianTime( String time ) {
        // Keep the input so that every early return and the NumberFormatException path hand back
        // the original string.
        String convertedTime = time;
        // A null time throws NullPointerException from Double.parseDouble, and a numeric value
        // shorter than four characters throws StringIndexOutOfBoundsException at the minute
        // substring. Neither is caught here.
        try {
            // If the string which need be convert is not a valid number, throw a NumberFormatException.
            Double.parseDouble( time );
            String meridiem = "a.m";
            String hour = "";
            // Get the standard hour time value.
            int hourValue = Integer.parseInt( time.substring( 0, 2 ) );
            // Get the standard minute time value.
            int minuteValue = Integer.parseInt( time.substring( 2, 4 ) );

            // Worked: 1410 gives hour 14, shown as "02", p.m. 0005 gives "12:05 a.m" and 1200
            // gives "12:00 p.m". Characters after the fourth are ignored.
            if ( hourValue == 0 ) {
                // 0 is 12 o'clock in the morning.
                hour = "12";
            } else if ( hourValue < 10 ) {
                // Pad single digit hours with a leading zero.
                hour = "0" + hourValue;
            } else if ( hourValue >= 10 && hourValue < 12 ) {
                hour = String.valueOf( hourValue );
            } else if ( hourValue == 12 ) {
                // 12 o'clock which indicate noon.
                meridiem = "p.m";
                hour = String.valueOf( hourValue );
            } else if ( hourValue > 12 && hourValue < 24 ) {
                // Conversion from Standard to 12 hour clock.
                if ( hourValue - 12 < 10 ) {
                    hour = "0" + ( hourValue - 12 );
                } else {
                    hour = String.valueOf( hourValue - 12 );
                }
                meridiem = "p.m";
            } else {
                // The standard hour time greater than 23 or less than 0.
                return convertedTime;
            }

            // From here on time holds the padded minutes, not the input, which stays in
            // convertedTime.
            if ( minuteValue < 10 ) {
                // Pad single digit minutes with a leading zero.
                time = "0" + minuteValue;
            } else if ( minuteValue >= 60 ) {
                // Minutes of 60 or more are invalid.
                return convertedTime;
            } else {
                time = String.valueOf( minuteValue );
            }
            convertedTime = hour + ":" + time + " " + meridiem;
        } catch ( NumberFormatException ex ) {
            LOG.warn( "Could not convert the time [{}] to civilian time, message [{}]", time, ex );
        }
        return convertedTime;
    }

    /**
     * Converts String time to format "HH:mm:ss".
     * <p>
     * For instance, 0 to 00:00:00, 2359 to 23:59:00.
     * </p>
     * 
     * @param time parameter which need to be converted
     * @return the string time which format is "HH:mm:ss"
     */
    public static String getMilitaryTime( String time ) {
        // A null time throws NullPointerException from Double.parseDouble, which this catch does
        // not handle.
        try {
            // If the string which need be convert is not a valid number, throw a NumberFormatException.
            Double.parseDouble( time );
            String hour = time;
            // Padding is on the right. "0" becomes 000000 and then 00:00:00, and 2359 becomes
            // 235900 and then 23:59:00. But 930 becomes 930000, reads as hour 93 and is returned
            // unchanged. Only the first six characters are used.
            if ( hour.length() < 6 ) {
                int length = hour.length();
                for ( int i = 0; i < 6 - length; i++ ) {
                    hour += "0";
                }
            }
            int hourValue = Integer.parseInt( hour.substring( 0, 2 ) );
            int minuteValue = Integer.parseInt( hour.substring( 2, 4 ) );
            int secondValue = Integer.parseInt( hour.substring( 4, 6 ) );
            // Bounds are inclusive, so hour 24 and minute or second 60 pass and are formatted as
            // given.
            if ( ( hourValue < 0 ) || ( hourValue > 24 ) || ( minuteValue < 0 ) || ( minuteValue > 60 ) || ( secondValue < 0 ) || ( secondValue > 60 ) ) {
                // Return the given time when converted hour, minute or second time is invalid.
                return time;
            }

            // Return the standard string time formatted by "HH:mm:ss".
            return hour.substring( 0, 2 ) + ":" + hour.substring( 2, 4 ) + ":" + hour.substring( 4, 6 );
        } catch ( NumberFormatException ex ) {
            LOG.warn( "Could not convert the given time [{}] to military time, message [{}]", time, ex );
        }
        return time;
    }

    /**
     * Get the time string with given format, as the input time maybe is standard civilian time.
     * <p>
     * For instance 08:20 with "PM" to 202000, 830 stays 830.
     * </p>
     * 
     * @param time which need be converted.
     * @param ampm the ampm.
     * @return the time string formatted by "HHmmss".
     */
    public static String getTime( String time, String ampm ) {

        String hour, minute;
        // The seconds part stays "00" in the 12-hour branch. A null time is treated as empty and
        // then fails the fixed positions with StringIndexOutOfBoundsException.
        String security = "00";
        // Remove illegal character.
        String str = time == null ? "" : time.trim();

        // A value that already parses as a number is returned exactly as given, untrimmed.
        try {
            // If the string is already a valid number, it is returned unchanged.
            Double.parseDouble( str );
            return time;
        } catch ( NumberFormatException ex ) {
            LOG.warn( "The time [{}] is not valid time, so convert to valid time, message [{}].", str, ex );
        }

        try {
            // "MI" expects "HH:mm:ss" with values at fixed positions 0-2, 3-5 and 6-8, and the
            // separator characters are not checked. Any other ampm, including null, takes the
            // 12-hour branch.
            if ( "MI".equals( ampm ) ) {
                // Get the standard hour time value.
                hour = str.substring( 0, 2 );
                // Get the standard minute time value.
                minute = str.substring( 3, 5 );
                // Get the standard second time value.
                security = str.substring( 6, 8 );
                int hourValue = Integer.parseInt( hour );
                int minuteValue = Integer.parseInt( minute );
                int secondValue = Integer.parseInt( security );
                if ( ( hourValue < 0 ) || ( hourValue > 24 ) || ( minuteValue < 0 ) || ( minuteValue > 60 ) || ( secondValue < 0 ) || ( secondValue > 60 ) ) {
                    // Return the current time string, when the hour or minute or seconds is invalid number.
                    return time;
                }
                // Rebuilding from the parsed values gives two digits per part, so the result is
                // always six characters, e.g. 07:05:09 gives 070509.
                if ( hourValue < 10 ) {
                    // Pad single digit hours with a leading zero.
                    str = "0" + hourValue;
                } else {
                    str = String.valueOf( hourValue );
                }
                if ( minuteValue < 10 ) {
                    // Pad single digit minutes with a leading zero.
                    str += "0" + minuteValue;
                } else {
                    str += String.valueOf( minuteValue );
                }
                if ( secondValue < 10 ) {
                    // Pad single digit seconds with a leading zero.
                    str += "0" + secondValue;
                } else {
                    str += String.valueOf( secondValue );
                }
                return str;
            } else {
                // Get the standard hour time value.
                hour = str.substring( 0, 2 );
                // Get the standard minute time value.
                minute = str.substring( 3, 5 );
                // The 12-hour branch expects "hh:mm" and accepts hours 0 to 12 and minutes 0 to
                // 60.
                int hourValue = Integer.parseInt( hour );
                int minuteValue = Integer.parseInt( minute );
                if ( ( hourValue < 0 ) || ( hourValue > 12 ) || ( minuteValue < 0 ) || ( minuteValue > 60 ) ) {
                    // Return the current time string, when the hour or minute is invalid number.
                    return time;
                }
                if ( hourValue == 12 && ( "AM".equals( ampm ) || "PM".equals( ampm ) ) ) {
                    // 12 o'clock counts as hour 0 before the meridiem is applied.
                    hourValue = 0;
                }
                if ( hourValue < 10 ) {
                    // Pad single digit hours with a leading zero.
                    str = "0" + hourValue;
                } else {
                    str = String.valueOf( hourValue );
                }
                if ( minuteValue < 10 ) {
                    // Pad single digit minutes with a leading zero.
                    str += "0" + minuteValue;
                } else {
                    str += String.valueOf( minuteValue );
                }
                // Append zero seconds.
                str += security;
                // Only exactly "PM" adds twelve hours, by integer addition: 08:20 gives 082000,
                // and 82000 + 120000 = 202000. "AM" leaves the time as it is apart from 12 becoming
                // 00, and "pm" or null leave it as it is.
                if ( "PM".equals( ampm ) ) {
                    // After 12 o'clock be the PM status.
                    str = String.valueOf( Integer.parseInt( str ) + 120000 );
                }
            }
        } catch ( NumberFormatException ex ) {
            LOG.warn( "Could not convert the time [{}] to valid time, message [{}]", str, ex );
            return time;
        }

        return str;
    }

    /**
     * Get the time string without separator symbol.
     * <p>
     * For instance, 03:05:10 => 030510, 02:10 p.m => 141000.
     * </p>
     * 
     * @param time which need be converted.
     * @param military true if the time is separated by colons ("HH:mm:ss"), false if it is civilian time ending with "a.m" or "p.m".
     * @return the converted time string without time separator.
     */
    public static String getTime( String time, boolean military ) {
        // A null time throws NullPointerException from trim, which the NumberFormatException
        // handler does not catch.
        try {
            time = time.trim();

            // Military input needs at least "H:mm:ss". A one-digit hour is padded, so 3:05:10
            // becomes 03:05:10 and then 030510.
            if ( military ) {
                // Prepend a zero when the hour has only one digit.
                if ( ( time.indexOf( ":" ) == 1 ) ) {
                    time = "0" + time;
                }
                return time.substring( 0, 2 ) + time.substring( 3, 5 ) + time.substring( 6, 8 );
            }

            // isNoon true means twelve hours are added below. It is cleared for a.m times and for
            // 12 p.m.
            boolean isNoon = true;
            // Civilian input needs a two-digit hour. "2:10 p.m" is too short for the later
            // substring( 3, 7 ) and throws StringIndexOutOfBoundsException. Text ending in neither
            // a.m nor p.m makes indexOf return -1 and throws the same exception.
            if ( time.endsWith( "a.m" ) ) {
                isNoon = false;
                String temp = time.substring( 0, time.indexOf( "a.m" ) ).trim();
                if ( "12".equals( temp.substring( 0, 2 ) ) ) {
                    temp = "00" + temp.substring( 2, temp.length() );
                }
                time = temp + "00";
            } else {
                String temp = time.substring( 0, time.indexOf( "p.m" ) ).trim();
                if ( "12".equals( temp.substring( 0, 2 ) ) ) {
                    // 12 p.m. is already the afternoon hour.
                    isNoon = false;
                }
                time = temp + "00";
            }
            // Convert the "hh:mm" time with appended seconds to hhmmss format
            time = time.substring( 0, 2 ) + time.substring( 3, 7 );
            // After 12 o'clock be the PM status.
            if ( isNoon ) {
                // Worked: 02:10 p.m gives temp 02:10, then 02:1000, then 021000, and 21000 +
                // 120000 = 141000. 12:05 a.m gives 00:05 and then 000500.
                try {
                    time = String.valueOf( Integer.parseInt( time ) + 120000 );
                } catch ( NumberFormatException ex ) {
                    LOG.warn( "Could not convert the time [{}] to valid time, message [{}]", time, ex );
                }
            }
        } catch ( NumberFormatException ex ) {
            LOG.warn( "The given time [{}] is not valid time format, message [{}]", time, ex );
        }
        return time;
    }

    /**
     * Add the minutes to current time.
     * 
     * @param time which will add minutes.
     * @param minutes the minute which will be added.
     * @return the time string.
     */
    public static String add( String time, String minutes ) {

        try {
            String str = time;
            // A three-digit time has a one-digit hour, so "930" becomes 0930.
            if ( str.length() == 3 ) {
                str = "0" + str;
            }
            // Shorter input is padded on the right, so "9" becomes 9000, which is hour 90. The
            // lenient Calendar rolls that forward by days and the result is 1800.
            if ( str.length() < 4 ) {
                int length = str.length();
                for ( int i = 0; i < 4 - length; i++ ) {
                    str += "0";
                }
            }
            int hour = Integer.parseInt( str.substring( 0, 2 ) );
            int minute = Integer.parseInt( str.substring( 2, 4 ) );
            int add = Integer.parseInt( minutes );
            // The calendar starts from the current date and default time zone. Only hour and
            // minute are set and read, so the day rolls over silently: 2350 plus 20 gives 0010,
            // and negative minutes subtract. On a daylight-saving change day the wall-clock result
            // can shift by an hour. The result is always four digits, HHmm.
            Calendar cal = Calendar.getInstance();
            cal.set( Calendar.HOUR_OF_DAY, hour );
            cal.set( Calendar.MINUTE, minute );
            cal.add( Calendar.MINUTE, add );
            StringBuffer sb = new StringBuffer( "" );
            if ( cal.get( Calendar.HOUR_OF_DAY ) < 10 ) {
                sb.append( ( "0" + ( cal.get( Calendar.HOUR_OF_DAY ) ) ) );
            } else {
                sb.append( cal.get( Calendar.HOUR_OF_DAY ) );
            }
            if ( cal.get( Calendar.MINUTE ) < 10 ) {
                sb.append( ( "0" + ( cal.get( Calendar.MINUTE ) ) ) );
            } else {
                sb.append( cal.get( Calendar.MINUTE ) );
            }
            return sb.toString();
        } catch ( NumberFormatException ex ) {
            LOG.warn( "The given time [{}] or minutes [{}] are not valid.", time, minutes );
            return time;
        }
    }

    /**
     * Add one minute to time.
     * 
     * @param time which will be added one minute.
     * @return the time conversion from given time.
     */
    public static String addOneMinute( String time ) {
        // Requires at least six characters. Characters 4 to 6 are copied as seconds without any
        // check. Worked: 095930 gives 100030, and 235915 gives 000015.
        try {
            int iSystemHour = Integer.parseInt( time.substring( 0, 2 ) );
            int iSystemMinute = Integer.parseInt( time.substring( 2, 4 ) );
            // Any minute of 59 or more, not only 59, becomes 0 and carries into the hour.
            if ( iSystemMinute >= 59 ) {
                iSystemMinute = 0;
            } else {
                iSystemMinute += 1;
            }
            if ( iSystemMinute == 0 ) {
                iSystemHour += 1;
            }
            if ( iSystemHour >= 24 ) {
                iSystemHour = 0;
            }

            String sHour = String.valueOf( iSystemHour );
            String sMinute = String.valueOf( iSystemMinute );
            String sSecond = time.substring( 4, 6 );
            if ( sHour.length() == 1 ) {
                sHour = "0" + sHour;
            }
            if ( sMinute.length() == 1 ) {
                sMinute = "0" + sMinute;
            }
            return sHour + sMinute + sSecond;
        } catch ( NumberFormatException ex ) {
            LOG.warn( "The given time [{}] is not valid, message [{}].", time, ex );
            return time;
        }
    }

    /**
     * Private construct method, which is just used to avoid creation of instance of this class directly.
     */
    private TimeUtils() {
    }
}
