package com.inet.base.service;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Common-Library Time Service
 * 
 */
public abstract class TimeService
{
	/**
	 * Appoint <code>String</code> pattern to translate short civilian time(hhmmss), <code>h</code>:hour in
	 * am/pm <small>(1~12)</small>, <code>m</code> : minute in hour, <code>a</code>
	 * : am/pm marker, short form.
	 * 
	 * @see TimeService#getCivilianTime(String)
	 */
	public static final String TIME_WITHOUT_SECOND = "hh:mm a";
	
	/**
	 * Appoint <code>String</code> pattern to translate military time([H]Hmmss), <code>H</code>:hour in day <small>(0~23)</small>,
	 * <code>m</code>:minute in hour, <code>s</code>: second in minute, three field, characteristic character is ":"
	 * 
	 * @see TimeService#getMilitaryTime(String)
	 */
	public static final String TIME_WITH_SECOND_AND_SEPARATOR = "HH:mm:ss";
	
	/**
	 * Appoint <code>String</code> pattern to translate military time([H]Hmmss), <code>H</code>:hour in day
	 * <small>(0~23)</small>, <code>m</code>:minute in hour, <code>s</code>: second in minute, three field have
	 * fixed length, No separator.
	 * 
	 * @see TimeService#getMilitaryTime(String)
	 */
	public static final String TIME_WITH_SECOND = "HHmmss";
	
	/**
	 * Parse Date to a time with given format.
	 * @param date
	 * @param formate
	 * @return properly given format time string.
	 */
	public static String parser(java.util.Date date,String formate){
		DateFormat formatter = new SimpleDateFormat(formate);
		formatter.setLenient(false);
		String StringDate = "";
		
		try{
			StringDate = formatter.format(date);
		}
		catch(Throwable th){
			// Any formatting failure, including a null date, yields "" instead of an exception.
			StringDate = "";
		}
		return StringDate;
	}
	
	/**
	 * Get Date from given string and formate.
	 * @param dateStr
	 * @param formate
	 * @return Date
	 */
	public static Date parser(String dateStr,String formate){
		DateFormat formatter = new SimpleDateFormat(formate);
		// Non-lenient parsing rejects out-of-range fields such as 25:61:00 instead of rolling them
		// over; any failure, including null input, returns null.
		formatter.setLenient(false);
		Date date = null;
		
		try{
			date = formatter.parse(dateStr);
		}
		catch (Throwable th) {
			// unparseable, null is returned.
		}
		return date;
	}
	
	/**
	 * @param val time string
	 * @param is24Hour boolean notify if the time value has format 24h.
	 * @return time string 
	 */
	public static String parser4BO(String val, boolean is24Hour){
		// Converts display time to HHmmss, e.g. "13:05:09" gives "130509" in 24-hour mode;
		// unparsable input comes back unchanged.
		Date date = null;
		if(is24Hour){
			date = parser(val, TIME_WITH_SECOND_AND_SEPARATOR);
		}
		else date = parser(val,TIME_WITHOUT_SECOND);
		
		if(null == date){
			return val;
		}
		else {
			return parser(date, TIME_WITH_SECOND);
		}
	}
	
	/**
	 * Inverse of parser4BO: "130509" gives "13:05:09" in 24-hour mode; unparsable input comes back
	 * unchanged.
	 */
	public static String parser4SF(String val, boolean is24Hour){
		String time = val;
		
		Date date = parser(val,TIME_WITH_SECOND);
		if(null != date){
			if(is24Hour){
				time = parser(date, TIME_WITH_SECOND_AND_SEPARATOR);
			}
			else time = parser(date, TIME_WITHOUT_SECOND);
		}
		
		return time;
	}
	
	/**
	 * Relies on parser4SF returning the very same String object when parsing fails, so the
	 * identity comparison means "parsed"; only six-character input is considered.
	 */
	public static boolean isValid(String val){
		boolean beValid = false;
		int length = 6;
		if(length == val.length()){
			String dValue = parser4SF(val, true);
			if(dValue != val){
				beValid = true;
			}
		}
		
		return beValid;
	}
	

    /**
     * Translate short military time to short civilian time, it can eliminate [S]S field and
     * [H]H field will be translate.
     * 
     * @param timeIn short military time to be translate, format [H]Hmmss, m:minute [1,60],
     *        H:[0,23], s:second in minute [0, 60]
     * @return translated time, Hhmmss taken in as parameter outputs hh:mm a.
     */

    public static String getCivilianTime(String timeIn)
    {
	String result = timeIn;
	try
	{

	    // Non-numeric text throws here and input shorter than four characters throws in substring;
	    // both return timeIn unchanged.
	    Double.parseDouble(timeIn);
	    int m_hour;
	    String m_am;
	    String m_hourNumber = "";
	    String m_minutesNumber = "";
	    // max length input is 6 digits
	    int h = Integer.parseInt(timeIn.substring(0, 2));
	    int m = Integer.parseInt(timeIn.substring(2, 4));
	    // Worked examples: "1430" gives "02:30 p.m", "0005" gives "12:05 a.m"; hour 24 or above,
	    // or minute 60 or above, returns the input.
	    if (h == 0)
	    {
		m_hour = 0;
		m_hourNumber = "12";
		m_am = "a.m";
	    }
	    else if (h >= 10 && h < 12)
	    {
		m_hour = h;
		m_hourNumber = String.valueOf(m_hour);
		m_am = "a.m";
	    }
	    else if (h < 10)
	    {
		m_hour = h;
		m_hourNumber = "0" + m_hour;
		m_am = "a.m";
	    }
	    else if (h == 12)
	    {
		m_hour = h;
		m_hourNumber = String.valueOf(m_hour);
		m_am = "p.m";
	    }
	    else if (h > 12 && h < 24)
	    {
		m_hour = h - 12;
		if (m_hour < 10)
		{
		    m_hourNumber = "0" + m_hour;
		}
		else
		    m_hourNumber = String.valueOf(m_hour);
		m_am = "p.m";
	    }
	    else
		return timeIn; // if the h invalid, then return the
	    // Military time

	    if (m < 10)
	    {
		m_minutesNumber = "0" + m;
	    }
	    else if (m < 60)
	    {
		m_minutesNumber = String.valueOf(m);
	    }
	    else
		return timeIn; // if the m invalid, then return the
	    // Military time

	    result = m_hourNumber + ":" + m_minutesNumber + " " + m_am;

	}
	catch (Exception ex)
	{
	    // empty catch block
	}
	return result;

    }

    /**
     * Translate short military time HHmmss to military time with separator HH:mm:ss.
     * 
     * @param timeIn short military time to be translate, format HHmmss, m:minute [1,60]
     * @return translated time, in format of HH:mm:ss.
     */

    public static String getMilitaryTime(String timeIn)
    {

	try
	{
	    Object result = timeIn;

	    Double.parseDouble(timeIn);

	    String sh; // source hour
	    String sm; // source minute
	    String ss; // source second

	    int h; // hour
	    int m; // minute
	    int s; // second

	    // max length input is 6 digits
	    if (((String)result).length() < 6)
	    {
		int l = ((String)result).length();
		int k = 6 - l;
		for (int j1 = 0; j1 < k; j1++)
		{
		    result = result + "0";
		}
	    }

	    // Fields are taken by fixed position from the padded text, e.g. "093015" gives "09:30:15"; hour
	    // above 24 or minute or second above 60 returns the input.
	    sh = ((String)result).substring(0, 2);
	    sm = ((String)result).substring(2, 4);
	    ss = ((String)result).substring(4, 6);

	    h = Integer.parseInt(sh);
	    m = Integer.parseInt(sm);
	    s = Integer.parseInt(ss);
	    if (h < 0 || h > 24 || m < 0 || m > 60 || s < 0 || s > 60) { return timeIn; }
	    return ((String)result).substring(0, 2) + ":" + ((String)result).substring(2, 4) + ":"
		    + ((String)result).substring(4, 6);
	}
	catch (Exception e)
	{
	    return timeIn;
	}
    }

    /**
     * Translate short military time [H]Hmm or [H]Hmm+[A or P] to [H]Hmmss and short civilian time
     * hhmm to [H]Hmmss.
     * 
     * @param timeIn short time to be translate.
     * @param listSeparator "MI" for military time, "PM" for afternoon civilian time.
     * 
     * @return translated time, in format [H]Hmmss.
     */

    public static String getTime(String timeIn, String listSeparator)
    {
	String result = timeIn;
	if (timeIn == null)
	{
	    timeIn = "";
	}
	else
	{
	    timeIn = timeIn.trim();
	}
	// Military time input mnmm or nnmm (n is number)
	try
	{
	    // A plain number is treated as already converted and returned untrimmed, exactly as
	    // passed.
	    Double.parseDouble(timeIn);
	    return result;
	}
	catch (NumberFormatException ne)
	{
	    // not a plain number, parse below.
	}

	try
	{
	    // "MI" expects hh:mm:ss at fixed positions, e.g. "09:05:07" gives "090507"; a one-digit
	    // hour such as "9:05:07" fails to parse and the input is returned.
	    if ("MI".equals(listSeparator))
	    {

		// Military time input nn:mm:ss
		int h = Integer.parseInt(timeIn.substring(0, 2));
		int m = Integer.parseInt(timeIn.substring(3, 5));
		int s = Integer.parseInt(timeIn.substring(6, 8));
		
		if (h < 0 || h > 24 || m < 0 || m > 60 || s < 0 || s > 60) { return result; }
		String hh;
		String mm;
		String ss;
		if (h < 10)
		{
		    hh = "0" + h;
		}
		else
		{
		    hh = String.valueOf(h);
		}
		if (m < 10)
		{
		    mm = hh + "0" + m;
		}
		else
		{
		    mm = hh + String.valueOf(m);
		}
		if (s < 10)
		{
		    ss = mm + "0" + s;
		}
		else
		{
		    ss = mm + String.valueOf(s);
		}
		return ss;
	    }
	    {
		// Military time input nn:mm
		int h = Integer.parseInt(timeIn.substring(0, 2));
		int m = Integer.parseInt(timeIn.substring(3, 5));
		if (h < 0 || h > 12 || m < 0 || m > 60) { return result; }
		String hh;
		String mm;
		if (h < 10)
		{
		    hh = "0" + h;
		}
		else
		{
		    hh = String.valueOf(h);
		}
		if (m < 10)
		{
		    mm = hh + "0" + m;
		}
		else
		{
		    mm = hh + String.valueOf(m);
		}

		mm = mm + "00";
		if (h == 12 && ("AM".equals(listSeparator) || "PM".equals(listSeparator)))
		{
		    mm = "00" + mm.substring(2);
		}
		if ("PM".equals(listSeparator))
		{
		    mm = String.valueOf(Integer.parseInt(mm) + 120000);
		}
		return mm;
	    }
	}
	catch (Exception ne)
	{
	    // empty catch block
	}
	return result;

    }

    /**
     * Translate civilian time to military time.
     * 
     * @param timeIn short time to be translate, format is <code>hh:mm a<code>
     *                                                      &nbsp;,&nbsp;&nbsp;&nbsp;hh:mm:ss,[H]Hmmss, HHmmss.&nbsp;&nbsp;&nbsp;or&nbsp;&nbsp;&nbsp;[H]Hmm+[A or P]&nbsp;
     *        (A means A.M, P means P.M, zero appended does not matter[belows)
     * @param isMilitary  whether the time format is military (hh:mm:ss).
     * @return translated time, in format [H]Hmmss.
     */

    public static String getTime(String timeIn, boolean isMilitary)
    {
	try
	{
	    timeIn = timeIn.trim();
	    if (!isMilitary)
	    {
		int ih = 1;
		// Worked examples: "02:30 p.m" gives "143000", "12:15 a.m" gives "001500", "12:15 p.m"
		// gives "121500"; text with neither marker throws in substring and comes back trimmed.
		if (timeIn.endsWith("a.m"))
		{
		    ih = 0;
		    String hh = timeIn.substring(0, timeIn.indexOf("a.m"));
		    hh = hh.trim();

		    if ("12".equals(hh.substring(0, 2)))
		    {
			hh = "00" + hh.substring(2, hh.length());
		    }
		    timeIn = hh + "00";
		}
		else
		{
		    String hh = timeIn.substring(0, timeIn.indexOf("p.m"));
		    hh = hh.trim();
		    if ("12".equals(hh.substring(0, 2)))
		    {
			ih = 0;
		    }
		    timeIn = hh + "00";
		}
		timeIn = timeIn.substring(0, 2) + timeIn.substring(3, 7);
		if (ih != 0)
		{
		    try
		    {
			timeIn = String.valueOf(Integer.parseInt(timeIn) + 120000);
		    }
		    catch (Exception e)
		    {
			// keep the time without the p.m offset.
		    }
		}
		return timeIn;
	    }
	    else
	    {
		// Military time input nn:mm:ss
		// if time has error , we will return the time string sent instead
		// of the null
		if (timeIn.indexOf(":") == 1)
		{
		    timeIn = "0" + timeIn;
		}
		return timeIn.substring(0, 2) + timeIn.substring(3, 5) + timeIn.substring(6, 8);
	    }
	}
	catch (Exception e)
	{
	    return timeIn;
	}

    }

    /**
     * add interval to original time.<br>
     * This method add numbers of minutes to a time.
     * 
     * @param timeIn
     *            time to be add, format [H]Hmm or Hhmm.
     * @param addInterval
     *            minute to be added, integer format.
     * @return String new time after added.
     *
     */

    public static String add(String timeIn, String addInterval)
    {
	try
	{
	    // Military time input nn:mm
	    String inputTime = timeIn;
	    if (inputTime.length() == 3)
	    {
		inputTime = "0" + inputTime;
	    }
	    if (inputTime.length() < 4)
	    {
		int l = inputTime.length();
		int k = 4 - l;
		for (int j1 = 0; j1 < k; j1++)
		{
		    inputTime = inputTime + "0";
		}
	    }
	    int h = Integer.parseInt(inputTime.substring(0, 2));
	    int m = Integer.parseInt(inputTime.substring(2, 4));

	    int inter = Integer.parseInt(addInterval);

	    Calendar calendar = Calendar.getInstance();
	    calendar.set(Calendar.HOUR_OF_DAY, h);
	    calendar.set(Calendar.MINUTE, m);

	    // Calendar rolls past midnight into the next day and only hour and minute are read back,
	    // e.g. "2350" plus "20" gives "0010".
	    calendar.add(Calendar.MINUTE, inter);

	    StringBuffer returnedValue = new StringBuffer("");
	    if (calendar.get(Calendar.HOUR_OF_DAY) < 10)
	    {
		returnedValue.append("0" + calendar.get(Calendar.HOUR_OF_DAY));
	    }
	    else
		returnedValue.append(calendar.get(Calendar.HOUR_OF_DAY));

	    if (calendar.get(Calendar.MINUTE) < 10)
	    {
		returnedValue.append("0" + calendar.get(Calendar.MINUTE));
	    }
	    else
		returnedValue.append(calendar.get(Calendar.MINUTE));

	    return returnedValue.toString();

	}
	catch (Exception ex)
	{
	    // empty catch block
	}
	return timeIn;
    }

    /**
     * Add one minute to the given military time.<br>
     * 
     * @param pTime
     *            given time, format HHmmss.
     * @return String, time after polished, format HHmmss.
     */
    public static String addOneMinute(String pTime)
    {
	try
	{
	    int pHour = Integer.parseInt(pTime.substring(0, 2));
	    int pMin = Integer.parseInt(pTime.substring(2, 4));

	    // Minute 59 wraps to 00 and carries into the hour, hour 24 wraps to 00; seconds are copied
	    // unchanged, e.g. "235930" gives "000030".
	    if (pMin >= 59)
	    {
		pMin = 0;
	    }
	    else
	    {
		pMin++;
	    }
	    if (pMin == 0)
	    {
		pHour += 1; // add one hour.
	    }
	    if (pHour >= 24)
	    {
		pHour = 0;
	    }
	    String hh = String.valueOf(pHour);
	    String mm = String.valueOf(pMin);
	    String second = pTime.substring(4, 6);
	    if (hh.length() == 1)
	    {
		hh = "0" + hh;
	    }

	    if (mm.length() == 1)
	    {
		mm = "0" + mm;
	    }

	    return hh + mm + second;
	}
	catch (Exception ex)
	{
	    // empty catch block
	}
	return pTime;
    }

    /**
     * Constructor, utility class is not express property. 
     */
    private TimeService()
    {
	super();
    }
}
