/*
 * Keeps the full list of event records given to it and, for a requested date, returns those whose
 * date field falls on the same calendar day. Events are HashMaps, and the date key and the two
 * accepted formats are read from the CITCalendarView on each call. Each Day's background task
 * calls getEvents for its own date.
 */
package com.renmetra.lib.uicontrols.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventDataHelper {

    private List<Object> calendarEvents;
    public CITCalendarView citCalendarView;

    public EventDataHelper(CITCalendarView citCalendarView) {
        this.citCalendarView = citCalendarView;
        calendarEvents = new ArrayList<>();
    }

    /**
     * Parses with SimpleDateFormat in the given locale and returns epoch milliseconds; text that
     * does not match the format throws ParseException.
     */
    public static long convertDateToLong(String date, String format, Locale locale) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, locale);
        Date parsedDate = simpleDateFormat.parse(date);

        return parsedDate.getTime();
    }

    public List<Object> getEvents(Calendar cal) throws ParseException {
        List<Object> events = new ArrayList<>();

        if (calendarEvents != null && !calendarEvents.isEmpty()) {
            try {
                List<Object> calEvents = new ArrayList<>();
                // Loops over a copy, so replacing or changing the stored list after the copy does
                // not disturb the loop.
                calEvents.addAll(calendarEvents);
                Calendar cal1 = Calendar.getInstance();

                for (Object event : calEvents) {
                    // Only HashMap instances, including subclasses, are considered; any other
                    // object is skipped.
                    if (event != null && event instanceof HashMap) {
                        Map<String, Object> eventMap = (Map<String, Object>) event;
                        if (eventMap.containsKey(citCalendarView.getKeyNameToEventDate())) {
                            boolean isTodayEvent = false;
                            long longDate;
                            try {
                                // Tries the display format first and, on failure, the selected
                                // format; if both fail, the exception leaves the loop through the
                                // outer catch.
                                longDate = convertDateToLong(eventMap.get(citCalendarView.getKeyNameToEventDate()).toString(), citCalendarView.strDateFromatDisplay, Locale.US);
                            } catch (ParseException e) {
                                longDate = convertDateToLong(eventMap.get(citCalendarView.getKeyNameToEventDate()).toString(), citCalendarView.strDateFormatSelected, Locale.US);
                            }
                            cal1.setTimeInMillis(longDate);
                            // Matches on year and day of year, so time of day is ignored: 10:00
                            // and 23:30 on the same date both match.
                            if (cal.get(Calendar.YEAR) == cal1.get(Calendar.YEAR) &&
                                    cal.get(Calendar.DAY_OF_YEAR) == cal1.get(Calendar.DAY_OF_YEAR)) {
                                isTodayEvent = true;
                            }

                            if (isTodayEvent) {
                                events.add(eventMap);
                            }
                        }
                    }
                }
            } catch (ParseException p) {
                // unparsable event date: the events matched so far are returned
            }
        }
        return events;
    }

    /**
     * Keeps the reference as given; with a null list, getEvents returns an empty list.
     */
    public void setCalendarEvents(List<Object> events) {
        calendarEvents = events;
    }

}
