/*
 * Checks the time-string conversions of TimeService, the week and month arithmetic of
 * CalendarService, and the null-tolerant equality of CompareService, using DateUtils to build and
 * format dates. Week results depend on the locale's first day: Monday for Locale.GERMANY and
 * Sunday for Locale.US.
 */
package com.inet.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;

import com.inet.base.util.DateUtils;

/**
 * The 001 date and time helpers: TimeService, CalendarService and CompareService.
 */
public class TimeServiceTest {

    @Test
    public void timesCalendarsAndCompare() {
        assertEquals("02:10 p.m", TimeService.getCivilianTime("1410"));
        assertEquals("23:59:00", TimeService.getMilitaryTime("235900"));
        assertEquals("141000", TimeService.getTime("02:10 p.m", false));
        // Addition wraps past midnight, so 23:50 plus 20 minutes is 00:10; a three-digit time such
        // as 930 is read as 09:30.
        assertEquals("0010", TimeService.add("2350", "20"));
        assertEquals("0950", TimeService.add("930", "20"));
        // Twelve o'clock is the edge case: 12:15 PM keeps hour 12, while 12:15 AM becomes hour 00.
        assertEquals("121500", TimeService.getTime("12:15", "PM"));
        assertEquals("001500", TimeService.getTime("12:15", "AM"));
        assertEquals("130509", TimeService.parser4BO("13:05:09", true));

        // 28 February 2024 is a Wednesday. The German week, starting on Monday, begins on 26
        // February, and the one-argument getLastDateOfWeek gives Saturday 2 March.
        Date wednesday = DateUtils.getDate("20240228");
        assertEquals("20240226", DateUtils.format(CalendarService.getFirstDateOfWeek(wednesday, Locale.GERMANY)));
        assertEquals("20240302", DateUtils.format(CalendarService.getLastDateOfWeek(wednesday)));
        // Month comes before year here; 2024 is a leap year, so February ends on the 29th.
        assertEquals("20240229", DateUtils.format(CalendarService.getLastDateOfMonth(2, 2024)));
        // 129600000 ms is 36 hours, which counts as a distance of one day.
        assertEquals(1, CalendarService.getDistance(new Date(wednesday.getTime() + 129600000L), wednesday));
        // In a week from Monday to Sunday a Sunday is the last day of its week.
        Date sunday = DateUtils.getDate("20240303");
        assertEquals("20240226", DateUtils.format(CalendarService.getFirstDateOfWeek(sunday, Locale.GERMANY)));
        // Day, month, year order: 3 March 2024, a Sunday.
        assertEquals("20240226", DateUtils.format(CalendarService.getFirstDateOfWeek(3, 3, 2024, Locale.GERMANY)));
        assertEquals("20240303", DateUtils.format(CalendarService.getLastDateOfWeek(sunday, Locale.GERMANY)));
        assertEquals("20240303", DateUtils.format(CalendarService.getLastDateOfWeek(3, 3, 2024, Locale.GERMANY)));
        assertEquals("20240310", DateUtils.format(CalendarService.getLastDateOfNextWeek(sunday, Locale.GERMANY)));

        Date later = new Date(wednesday.getTime() + 3600000L);
        // The two dates are an hour apart: they are equal with the flag false, while compare with
        // true orders them, so the flag decides whether the time of day counts.
        assertTrue(CompareService.equals(wednesday, later, false) && CompareService.compare(wednesday, later, true) < 0);
        assertTrue(CompareService.equals((String[]) null, null) && !CompareService.equals(new String[] { "a" }, null));
        assertTrue(CompareService.equals(new String[] { "a", null }, new String[] { "a", null }));
        assertTrue(CompareService.equals((Date) null, null, false));
    }

    @Test
    public void militaryTimePadsShortInput() {
        // Short input is padded with zeros on the right to six digits: 0930 becomes 093000, and 2
        // becomes 200000.
        assertEquals("09:30:00", TimeService.getMilitaryTime("0930"));
        assertEquals("20:00:00", TimeService.getMilitaryTime("2"));
    }

    /** Dates from day, month and year have no milliseconds; the last date of a month is at midnight. */
    @Test
    public void calendarDatesCarryNoTimeLeftOver() {
        Date april = CalendarService.createDate(10, 4, 2026, 15, 30, 20);
        assertEquals(0, april.getTime() % 1000);
        assertEquals(DateUtils.getDate("20260430"), CalendarService.getLastDateOfMonth(april));
        // 4 March 2026 is a Wednesday, and with Locale.US the week starts on Sunday 1 March.
        assertEquals(DateUtils.getDate("20260301"), CalendarService.getFirstDateOfWeek(4, 3, 2026, Locale.US));
    }
}
