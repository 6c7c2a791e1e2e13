/*
 * Formats and parses java.util.Date values through SimpleDateFormat patterns, and adds a few
 * calendar helpers: elapsed-time text, a moon-phase estimate, folding years into a 100-year
 * window, day offsets and locale date patterns. Each format or parse call builds its own
 * SimpleDateFormat and falls back to the compact yyyyMMdd pattern when the pattern is null or
 * empty. Strict mode turns leniency off. A ParseException is logged and turned into a null result
 * instead of being thrown.
 */
package com.inet.base.util;

import java.text.ChoiceFormat;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DateUtils {

	private static final Logger LOG = LoggerFactory.getLogger(DateUtils.class);

	public static final String ISO8601_DATETIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

	public static final String SQL_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static final String ISO8601_DATE_PATTERN = "yyyy-MM-dd";

	public static final String SHORT_DATE_PATTERN = "MM/dd/yyyy";

	public static final String DEFAULT_DATE_PATTERN = "yyyyMMdd";

	public static final String VIETNAM_DATE_PATTERN = "dd/MM/yyyy";

	public static final String VIETNAM_DATETIME_PATTERN = "dd/MM/yyyy HH:mm:ss";

	/**
	 * Computed once at class load from the current year. MIN_YEAR sits 99 below it, so
	 * MIN_YEAR..MAX_YEAR is the 100-year window that norm folds years into.
	 */
	public static final int MAX_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 30;
	public static final int MIN_YEAR = MAX_YEAR - 99;

	public static final String ISO8601_TIME_PATTERN = "HH:mm:ss";

	public static final String AM_PM_TIME_PATTERN = "hh:mm aa";

	/**
	 * Takes minutes, seconds and milliseconds as arguments 0, 1 and 2, each routed through a
	 * ChoiceFormat over LIMITS. A value of 0 picks the first entry, 1 the second, and 2 or more
	 * the third. A zero minute or second part therefore prints nothing, while milliseconds always
	 * print.
	 */
	private final static MessageFormat MINUTE_SECONDS = new MessageFormat("{0}{1}{2}");
	private final static double[] LIMITS = { 0, 1, 2 };
	private final static String[] MINUTES_PART = { "", "1 minute ", "{0,number} minutes " };
	private final static String[] SECONDS_PART = { "", "1 second ", "{1,number} seconds " };
	private final static String[] MILLISECONDS_PART = { "0 milliseconds", "1 millisecond",
			"{2,number} milliseconds" };
	private final static ChoiceFormat MINUTES_FORMAT = new ChoiceFormat(LIMITS, MINUTES_PART);
	private final static ChoiceFormat SECONDS_FORMAT = new ChoiceFormat(LIMITS, SECONDS_PART);
	private final static ChoiceFormat MILLISECONDS_FORMAT = new ChoiceFormat(LIMITS, MILLISECONDS_PART);

	static {
		MINUTE_SECONDS.setFormat(0, MINUTES_FORMAT);
		MINUTE_SECONDS.setFormat(1, SECONDS_FORMAT);
		MINUTE_SECONDS.setFormat(2, MILLISECONDS_FORMAT);
	}

	private DateUtils() {
	}

	public static String format(final long time, final String pattern) {
		return format(new Date(time), pattern);
	}

	public static String format(final Date date, final String pattern) {
		return format(date, pattern, true);
	}

	public static String format(final Date date) {
		return format(date, DEFAULT_DATE_PATTERN);
	}

	/**
	 * A null date yields the empty string. The formatter is still built first, so the pattern is
	 * resolved either way.
	 */
	public static String format(final Date date, final String pattern, final boolean strict) {
		DateFormat df = createDateFormat(pattern, strict);
		if (date != null) {
			return df.format(date);
		}
		return "";
	}

	/**
	 * Null or empty input returns null without parsing. With strict set, out-of-range fields such
	 * as month 13 are rejected instead of rolling over. DateFormat.parse accepts a matching prefix
	 * and ignores trailing text.
	 */
	public static Date getDate(final String date, final String pattern, final boolean strict) {
		if (!StringUtils.hasLength(date)) {
			return null;
		}
		DateFormat df = createDateFormat(pattern, strict);
		try {
			return df.parse(date);
		} catch (ParseException ex) {
			LOG.warn("Could not parser the date [{}] from the given pattern [{}].", date, pattern);
			return null;
		}
	}

	public static Date getDate(final String date, final String pattern) {
		return getDate(date, pattern, true);
	}

	public static Date getDate(final String date) {
		return getDate(date, DEFAULT_DATE_PATTERN, true);
	}

	/**
	 * Example: 125678 ms gives 125 seconds and 2 minutes, then 5 seconds and 678 ms after the
	 * remainders, so the text is "2 minutes 5 seconds 678 milliseconds".
	 */
	public static String formatElapsedTime(final long elapsed) {
		long secondsLong = elapsed / 1000;
		long minutesLong = secondsLong / 60;

		Object[] messageArguments = new Object[] { new Long(minutesLong), new Long(secondsLong % 60),
				new Long(elapsed % 1000) };
		return MINUTE_SECONDS.format(messageArguments);
	}

	/**
	 * Shared by the strict/lenient format and getDate overloads. A new instance per call means no
	 * formatter is shared between callers.
	 */
	private static DateFormat createDateFormat(final String pattern, final boolean strict) {
		String realPattern = pattern;
		if (!StringUtils.hasLength(pattern)) {
			realPattern = getDefaultPattern();
		}
		SimpleDateFormat sdf = new SimpleDateFormat(realPattern);
		sdf.setLenient(!strict);
		return sdf;
	}

	/*
	 * The phase of the moon from 0 to 7 for the given date 0 +/- 1 = new moon 4 +/- 1 = full moon
	 */
	public static int getPhaseOfMoon(final Calendar time) {
		int dayOfYear = time.get(Calendar.DAY_OF_YEAR);

		// For years from 1900 onward this gives a value from 1 to 19.
		int epactOfYear = (time.get(Calendar.YEAR) - 1900) % 19 + 1;

		// Yields 0 to 29. The value 24, or 25 when epactOfYear exceeds 11, is moved up by one.
		int moonAge = (11 * epactOfYear + 18) % 30;
		if ((moonAge == 25) && (epactOfYear > 11) || moonAge == 24) {
			moonAge++;
		}
		// Division binds tighter than &, so the quotient is masked with 7, keeping the result in
		// 0..7.
		int phase = (((dayOfYear + moonAge) * 6 + 11) % 177) / 22 & 7;
		return phase;
	}

	static String getDefaultPattern() {
		return DEFAULT_DATE_PATTERN;
	}

	public static String getPattern(final String language) {
		// Uses the JDK short date style for a locale with that language and an empty country. The
		// cast relies on the returned DateFormat being a SimpleDateFormat.
		return ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, new Locale(language, ""))).toPattern();
	}

	/**
	 * For "en", the codes A to E choose fixed patterns, and a null or blank code gives MM/dd/yyyy.
	 * Any other code leaves the empty string. Other languages ignore dateFormatSpecials and use
	 * the locale's short pattern.
	 */
	public static String getPattern(final String language, final String dateFormatSpecials) {
		String csspattern = "";
		if ("en".equalsIgnoreCase(language)) {
			if (dateFormatSpecials != null && !"".equals(dateFormatSpecials.trim())) {
				if (dateFormatSpecials.equalsIgnoreCase("A")) {
					csspattern = "MM-dd-yy";
				} else if (dateFormatSpecials.equalsIgnoreCase("B")) {
					csspattern = "dd-M-yy";
				} else if (dateFormatSpecials.equalsIgnoreCase("C")) {
					csspattern = "MM/dd/yyyy";
				} else if (dateFormatSpecials.equalsIgnoreCase("D")) {
					csspattern = "dd-MMM-yyyy";
				} else if (dateFormatSpecials.equalsIgnoreCase("E")) {
					csspattern = "MM.dd.yy";
				}
			} else {
				// Default
				csspattern = "MM/dd/yyyy";
			}
		} else {
			csspattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, new Locale(language, "")))
					.toPattern();
		}
		return csspattern;
	}

	/**
	 * Moves the year into MIN_YEAR..MAX_YEAR by steps of 100 while keeping month and day. With
	 * MIN_YEAR = M, year M+105 gives k = 105 and becomes M+5. Year M-3 gives ((-3 % 100) + 100) %
	 * 100 = 97 and becomes M+97.
	 */
	public static Date norm(final Date date) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		int y = gc.get(Calendar.YEAR);
		if (y > MAX_YEAR) {
			final int k = y - MIN_YEAR;
			y = MIN_YEAR + k % 100;
		} else if (y < MIN_YEAR) {
			y = MIN_YEAR + ((y - MIN_YEAR) % 100 + 100) % 100;
		}
		gc.set(Calendar.YEAR, y);
		return gc.getTime();
	}

	public static String  incrementDate(final Date currentDate, final int year, final String outputPattern) {
		
		// Formats the shifted date through the strict format overload, so an empty outputPattern
		// means yyyyMMdd.
		return format(incrementDate(currentDate, year), outputPattern);
	}
	
	/**
	 * Adds the count to DAY_OF_YEAR, and Calendar carries the overflow into month and year. For
	 * example, adding 5 to the 30th of December lands on the 4th of January of the next year.
	 * Negative counts move backwards.
	 */
	public static Date  incrementDate(final Date currentDate, final int year) {
		
		Calendar calendar =  Calendar.getInstance();
		calendar.setTime(currentDate);
		calendar.add(Calendar.DAY_OF_YEAR, year); 
				
		return calendar.getTime();
	}
	
	
	
	/**
	 * Leniency is not set, so SimpleDateFormat's default lenient parsing applies. An empty
	 * timezone keeps the JVM default zone, and TimeZone.getTimeZone maps an unknown ID to GMT.
	 */
	public static Date getDate(final String date, final String pattern, final String timezone) {
		
		try {
			String realPattern = pattern;
			if (!StringUtils.hasLength(pattern)) {
				realPattern = getDefaultPattern();
			}
			SimpleDateFormat sdf = new SimpleDateFormat(realPattern);
			if (StringUtils.hasLength(timezone)) {
				sdf.setTimeZone(TimeZone.getTimeZone(timezone));
			}
			
			return sdf.parse(date);
		} catch (ParseException ex) {
			LOG.warn("Could not parser the date [{}] from the given pattern [{}].", date, pattern);
			return null;
		}
	}
	
	
	/**
	 * The pattern and timezone are resolved as in the timezone-aware getDate, so a text produced
	 * here parses back with the same pattern and zone.
	 */
	public static String format(final Date date, final String pattern, final String timezone) {
		String realPattern = pattern;
		if (!StringUtils.hasLength(pattern)) {
			realPattern = getDefaultPattern();
		}
		SimpleDateFormat sdf = new SimpleDateFormat(realPattern);
		if (StringUtils.hasLength(timezone)) {
			sdf.setTimeZone(TimeZone.getTimeZone(timezone));
		}
		return sdf.format(date);
	}

}
