package com.renmetra.lib.uicontrols.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar arithmetic for the calendar control. Every method returns a new object and leaves its
 * argument unchanged.
 */
public class CalHelper {

    public static Calendar today(Locale locale) {
        // This is the current moment in the default time zone. The locale sets week rules such as
        // the first day of the week.
        return Calendar.getInstance(locale);
    }

    /**
     * The first day of the calendar's month, at the same time of day.
     */
    public static Calendar monthStart(Calendar cal) {
        Calendar result = (Calendar) cal.clone();
        result.set(Calendar.DAY_OF_MONTH, 1);
        return result;
    }

    /**
     * The last day of the calendar's month, at the same time of day.
     */
    public static Calendar monthEnd(Calendar cal) {
        Calendar result = (Calendar) cal.clone();
        // getActualMaximum depends on month and year; February of a leap year gives 29.
        result.set(Calendar.DAY_OF_MONTH, result.getActualMaximum(Calendar.DAY_OF_MONTH));
        return result;
    }

    /**
     * The calendar moved by the given number of months (negative = back); the day is clamped to
     * the length of the new month, so 31 January + 1 gives 28 or 29 February.
     */
    public static Calendar monthAfter(Calendar cal, int months) {
        Calendar result = (Calendar) cal.clone();
        result.add(Calendar.MONTH, months);
        return result;
    }

    /**
     * 00:00:00.000 of the same day.
     */
    public static Calendar dayStart(Calendar cal) {
        Calendar result = (Calendar) cal.clone();
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    /**
     * 23:59:59.999 of the same day.
     */
    public static Calendar dayEnd(Calendar cal) {
        // The 999 ms make a "<= dayEnd" test cover every millisecond of the day.
        Calendar result = (Calendar) cal.clone();
        result.set(Calendar.HOUR_OF_DAY, 23);
        result.set(Calendar.MINUTE, 59);
        result.set(Calendar.SECOND, 59);
        result.set(Calendar.MILLISECOND, 999);
        return result;
    }

    public static Date dayStart(Date date) {
        // These use the default time zone, so the day bounds are local days.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return dayStart(cal).getTime();
    }

    public static Date dayEnd(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return dayEnd(cal).getTime();
    }
}
