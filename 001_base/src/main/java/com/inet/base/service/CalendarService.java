package com.inet.base.service;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Class Service to handle the Calendar layout.
 * 
 */
public final class CalendarService {

    /**
     * Locale for Vietnamese in Vietnam, for use with the locale overloads below.
     */
    public static final Locale VN_LOCALE = new Locale("vi", "VN");

    /**
     * Get the first date of the week that given date is belong to.
     * 
     * @param date date.
     * @return date time
     */
    public static Date getFirstDateOfWeek(Date date) {
        // Uses the default time zone and locale; the locale decides which day starts the week.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Example with Sunday (1) as the first
        // day: a Wednesday (4) moves back 3 days to Sunday. The time of day of the input is kept.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7));
        return c.getTime();
    }

    /**
     * Get the first date of the week that given date is belong to and with the given locale.
     * 
     * @param date date.
     * @param locale locale.
     * @return date time
     */
    public static Date getFirstDateOfWeek(Date date, Locale locale) {
        // Same step, but the given locale supplies the first day of the week, e.g. Monday (2) for
        // many European locales.
        Calendar c = Calendar.getInstance(locale);
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7));
        return c.getTime();
    }

    /**
     * Get the first date of the week.
     * 
     * @param day the date.
     * @param month the month.
     * @param year the year.
     * @return date time
     */
    public static Date getFirstDateOfWeek(int day, int month, int year) {
        Calendar c = Calendar.getInstance();
        // Month is 1-based here and 0-based in Calendar, so 3 means March. The default lenient
        // Calendar rolls out-of-range values over, e.g. day 32 of January becomes 1 February.
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7));
        return c.getTime();
    }

    /**
     * Get the first date of the week and with the given locale.
     * 
     * @param day the date.
     * @param month the month.
     * @param year the year.
     * @param locale locale.
     * @return date time
     */
    public static Date getFirstDateOfWeek(int day, int month, int year, Locale locale) {
        Calendar c = Calendar.getInstance(locale);
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7));
        return c.getTime();
    }

    /**
     * Get the last date of the week that give date is belong to.
     * 
     * @param date date.
     * @return date time
     */
    public static Date getLastDateOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // getMaximum(DAY_OF_WEEK) is 7 (Saturday), so the date moves forward to Saturday whatever
        // the first day of the week is. A Wednesday (4) gains 3 days. The time of day is kept.
        c.add(Calendar.DAY_OF_MONTH, c.getMaximum(Calendar.DAY_OF_WEEK) - (c.get(Calendar.DAY_OF_WEEK)));
        return c.getTime();
    }

    /**
     * Get the last date of the week that give date is belong to and with the given locale.
     * 
     * @param date date.
     * @param locale locale.
     * @return date time
     */
    public static Date getLastDateOfWeek(Date date, Locale locale) {
        Calendar c = Calendar.getInstance(locale);
        c.setTime(date);
        // The locale supplies the first day of the week; the step lands on the day before it.
        c.add(Calendar.DAY_OF_MONTH, (c.getFirstDayOfWeek() + 6 - c.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        return c.getTime();
    }

    /**
     * Get the last date of the week that give date is belong to.
     * 
     * @param day the date.
     * @param month the month.
     * @param year the year.
     * @return date time
     */
    public static Date getLastDateOfWeek(int day, int month, int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        c.add(Calendar.DAY_OF_MONTH, c.getMaximum(Calendar.DAY_OF_WEEK) - c.get(Calendar.DAY_OF_WEEK));
        return c.getTime();
    }

    /**
     * Get the last date of the week that give date is belong to and with the given locale.
     * 
     * @param day the date.
     * @param month the month.
     * @param year the year.
     * @param locale locale.
     * @return date time
     */
    public static Date getLastDateOfWeek(int day, int month, int year, Locale locale) {
        Calendar c = Calendar.getInstance(locale);
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        c.add(Calendar.DAY_OF_MONTH, (c.getFirstDayOfWeek() + 6 - c.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        return c.getTime();
    }

    /**
     * Get the last date of the week after the week that given date is belong to.
     * 
     * @param date date.
     * @return date time
     */
    public static Date getLastDateOfNextWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, c.getMaximum(Calendar.DAY_OF_WEEK) - (c.get(Calendar.DAY_OF_WEEK)));
        // Moving to Saturday first and then adding one week gives the Saturday of the following
        // week. From a Wednesday that is 3 + 7 = 10 days ahead.
        c.add(Calendar.WEEK_OF_YEAR, 1);
        return c.getTime();
    }

    /**
     * Get the last date of the week after the week that given date is belong to
     * and with the given locale.
     * 
     * @param date date.
     * @param locale locale.
     * @return date time
     */
    public static Date getLastDateOfNextWeek(Date date, Locale locale) {
        Calendar c = Calendar.getInstance(locale);
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, (c.getFirstDayOfWeek() + 6 - c.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        c.add(Calendar.WEEK_OF_YEAR, 1);
        return c.getTime();
    }

    /**
     * Get the last date of the month.
     * 
     * @param month the month.
     * @param year the year.
     * @return date time
     */
    public static Date getLastDateOfMonth(int month, int year) {
        Calendar c = Calendar.getInstance();
        // The day is set to 1 so the month is fixed before its length is asked for. A leftover day
        // such as 31 could otherwise roll into the next month.
        c.clear();
        c.set(year, month - 1, 1, 0, 0, 0);
        // getActualMaximum gives the real length of that month, 28 to 31; February 2024 gives 29.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * Get the last date of the month and with the given locale.
     * 
     * @param month the month.
     * @param year the year.
     * @param locale locale.
     * @return date time
     */
    public static Date getLastDateOfMonth(int month, int year, Locale locale) {
        Calendar c = Calendar.getInstance(locale);
        c.clear();
        c.set(year, month - 1, 1, 0, 0, 0);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * Get the last date of the month that give date is belong to.
     * 
     * @param date date
     * @return date time
     */
    public static Date getLastDateOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The time fields are cleared before the day is moved. The result keeps the month and year
        // of the input and moves to the last day of that month, e.g. 30 for April.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.clear(Calendar.MINUTE);
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * Get the last date of the month that give date is belong to and with the given locale.
     * 
     * @param date date.
     * @param locale locale.
     * @return date time
     */
    public static Date getLastDateOfMonth(Date date, Locale locale) {
        Calendar c = Calendar.getInstance(locale);
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.clear(Calendar.MINUTE);
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * Get the distance between a specific date and the current day. If the date is future, the
     * distance is negative number, else it is the positive number.
     * 
     * @param date the given date.
     * @return distance between a specific date and the current day
     */
    public static long getDistanceToday(Date date) {
        // This is now minus date, so past dates give a positive count and future dates a negative
        // one.
        Date currentDate = new Date();
        return getDistance(currentDate, date);
    }

    /**
     * Get the distance between two specific date.
     * 
     * @param fromDate from date.
     * @param toDate to date.
     * @return distance between two given date.
     */
    public static long getDistance(Date fromDate, Date toDate) {
        // 86400000 is the number of milliseconds in 24 hours. Integer division truncates toward
        // zero: 36 hours gives 1, minus 36 hours gives -1, and any span under 24 hours gives 0.
        // The result counts 24-hour spans, not calendar dates.
        return (fromDate.getTime() - toDate.getTime()) / 86400000L;
    }

    /**
     * Create the date using date parameter with the same as year,month, day and a new position in day
     * with given parameter hour, minute, second.
     * 
     * @param date the given date.
     * @param hour hour in day.
     * @param minute minute in day hour.
     * @param second second in day hour.
     * @return date time
     */
    public static Date createDate(Date date, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Only hour, minute and second are replaced; the date and the milliseconds of the input
        // stay. Hour is 0 to 23, and larger values roll into the next day, e.g. 25 gives 01:00 the
        // next day.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        return c.getTime();
    }

    /**
     * Create the date using date parameter with the same as year,month, day and 
     * a new position in day with given parameter hour, minute, second and locale.
     * 
     * @param date the given date.
     * @param hour hour in day.
     * @param minute minute in day hour.
     * @param second second in day hour.
     * @param locale locale.
     * @return date time
     */
    public static Date createDate(Date date, int hour, int minute, int second, Locale locale) {
        Calendar c = Calendar.getInstance(locale);
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        return c.getTime();
    }

    /**
     * Create a date by the given date, month, year, hour, minute, second.
     * 
     * @param day the day.
     * @param month the month.
     * @param year the year.
     * @param hour the hour.
     * @param minute the minute.
     * @param second the second.
     * @return date time
     */
    public static Date createDate(int day, int month, int year, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // Month is 1-based here and is converted to Calendar's 0-based month.
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTime();
    }

    /**
     * Create a date by the given date, month, year, hour, minute, second and locale.
     * 
     * @param day the day.
     * @param month the month.
     * @param year the year.
     * @param hour the hour.
     * @param minute the minute.
     * @param second the second.
     * @param locale locale.
     * @return date time
     */
    public static Date createDate(int day, int month, int year, int hour, int minute, int second, Locale locale) {
        Calendar c = Calendar.getInstance(locale);
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTime();
    }

    /**
     * Get the current date time.
     * 
     * @return the current date time.
     */
    public static Date getCurrentDate() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Get the date in month of the given date.
     * 
     * @param date date.
     * @return the day of month
     */
    public static int getDate(Date date) {
        // Fields are read in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.DATE is the day of the month, 1 to 31.
        return cal.get(Calendar.DATE);
    }

    /**
     * Get the date after the given date.
     * 
     * @param date date.
     * @return the next day's date time.
     */
    public static Date getDateTomorrow(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adding to DATE carries over month and year ends, e.g. 31 December becomes 1 January.
        cal.add(Calendar.DATE, 1);
        return cal.getTime();
    }

    /**
     * Get the month of the given date.
     * 
     * @param date date.
     * @return the month
     */
    public static int getMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar months are 0-based, so adding 1 returns 1 to 12.
        return cal.get(Calendar.MONTH) + 1;
    }

    /**
     * Get the year of the given date.
     * 
     * @param date date.
     * @return the year
     */
    public static int getYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    /**
     * Get the hour of the given date.
     * 
     * @param date date.
     * @return the hour
     */
    public static int getHour(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // HOUR_OF_DAY is the 24-hour value, 0 to 23.
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Get the minute of the given date.
     * 
     * @param date date.
     * @return the minute
     */
    public static int getMinute(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MINUTE);
    }

    /**
     * Get the second of the given date.
     * 
     * @param date date.
     * @return the second
     */
    public static int getSecond(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.SECOND);
    }

    /**
     * Empty constructor.
     */
    private CalendarService() {

    }
}
