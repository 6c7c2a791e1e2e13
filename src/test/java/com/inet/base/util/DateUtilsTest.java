/*
 * Checks DateUtils parsing, formatting and time-zone conversion, the sortable date and number text
 * of LuceneUtils, the 12- and 24-hour conversions and wraparound of TimeUtils, and CompareUtils on
 * dates and arrays, all against fixed expected text. A second test shows strict parsing refusing
 * an impossible date that lenient parsing rolls over.
 */
package com.inet.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

/**
 * DateUtils, LuceneUtils, TimeUtils and CompareUtils of the 003 part.
 */
public class DateUtilsTest {

    @Test
    public void datesAndTimes() {
        Date leap = DateUtils.getDate("20240229");
        assertEquals("20240229", DateUtils.format(leap));
        assertEquals("", DateUtils.format(null, DateUtils.ISO8601_DATE_PATTERN));
        assertNull(DateUtils.getDate(""));
        Date utc = DateUtils.getDate("2024-02-29 23:30:00", DateUtils.SQL_DATETIME_PATTERN, "UTC");
        // 23:30 UTC on 29 February is 06:30 on 1 March at UTC+7 in Ho Chi Minh City.
        assertEquals("01/03/2024 06:30:00", DateUtils.format(utc, DateUtils.VIETNAM_DATETIME_PATTERN, "Asia/Ho_Chi_Minh"));
        // 61001 ms is 60000 + 1000 + 1, one of each unit.
        assertEquals("1 minute 1 second 1 millisecond", DateUtils.formatElapsedTime(61001));
        assertEquals("dd-MMM-yyyy", DateUtils.getPattern("en", "D"));
        assertEquals("20240301", DateUtils.incrementDate(leap, 1, DateUtils.DEFAULT_DATE_PATTERN));
        // 2024 lies in the hundred-year window, so years a century or more off are moved into it.
        assertEquals("20240615", DateUtils.format(DateUtils.norm(DateUtils.getDate("00240615"))));
        assertEquals("20240615", DateUtils.format(DateUtils.norm(DateUtils.getDate("21240615"))));

        assertEquals("20240229", LuceneUtils.getLuceneDate(leap));
        assertEquals(leap, LuceneUtils.getDate("20240229"));
        // A number becomes fifteen zero-padded integer digits and two decimals.
        assertEquals("000000000000345.00", LuceneUtils.getLuceneNumber(345L));
        assertEquals("000000000000003.50", LuceneUtils.getLuceneNumber(3.5));
        assertEquals("000000000000000.29", LuceneUtils.getLuceneNumber(0.29));

        assertEquals("02:10 p.m", TimeUtils.getCivilianTime("1410"));
        assertEquals("23:59:00", TimeUtils.getMilitaryTime("2359"));
        assertEquals("141000", TimeUtils.getTime("02:10 p.m", false));
        assertEquals("202000", TimeUtils.getTime("08:20", "PM"));
        // 12 PM stays 12 and 12 AM becomes 00, while other PM hours add 12.
        assertEquals("123000", TimeUtils.getTime("12:30", "PM"));
        assertEquals("003000", TimeUtils.getTime("12:30", "AM"));
        // Adding wraps past midnight, as 2350 + 20 gives 0010, and the three-digit 930 comes back
        // padded to four digits.
        assertEquals("0010", TimeUtils.add("2350", "20"));
        assertEquals("0950", TimeUtils.add("930", "20"));
        assertEquals("000030", TimeUtils.addOneMinute("235930"));
        assertNull(TimeUtils.parser("25:61:00", TimeUtils.TIME_WITH_SECOND_AND_SEPARATOR));

        Date later = new Date(leap.getTime() + 3600000L);
        // With true, dates an hour apart on the same day count as equal, while compare with false
        // still puts leap first.
        assertTrue(CompareUtils.equals(leap, later, true) && CompareUtils.compare(leap, later, false) < 0);
        assertTrue(CompareUtils.equals((int[]) null, null) && !CompareUtils.equals(new int[] { 1 }, null));
        assertTrue(CompareUtils.equals(new String[] { "a", null }, new String[] { "a", null }));
    }

    @Test
    public void strictParsingRefusesImpossibleDates() {
        assertNull(DateUtils.getDate("20201345", "yyyyMMdd"));
        assertNull(LuceneUtils.getDate("20201345"));
        // Parsed leniently, month 13 of 2020 is January 2021, and day 45 runs 14 days past
        // January's 31, giving 14 February.
        assertEquals("20210214", DateUtils.format(DateUtils.getDate("20201345", "yyyyMMdd", false)));
    }
}
