/*
 * Holds one calendar cell's date, its inactive and today flags, and the events found for it.
 * Setting the start day launches a GetEvents task, which asks the EventDataHelper for that date's
 * events in the background, stores them, and then calls notifyDataSetChanged on the owning adapter
 * on the UI thread. Because of this, setAdapter has to be called before setStartDay.
 */
package com.renmetra.lib.uicontrols.calendar;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.Time;
import android.widget.BaseAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Day {

    /**
     * Starts empty and is replaced as a whole by the background task, never appended to.
     */
    public List<Object> events = new ArrayList<>();
    public EventDataHelper eventDataHelper;
    public BaseAdapter adapter;
    public int day = 0;
    /**
     * Holds a Calendar.MONTH value, so January is 0.
     */
    public int month = 00;
    /**
     * Julian day of the last day of this month, set by the constructors.
     */
    public int monthEndDay = 0;
    /**
     * Julian day of this date, set by setStartDay.
     */
    public int startDay = 0;
    public int year = 0;
    public Context context;
    public boolean isInactiveDay;
    public boolean isCurrentDay;
    public Locale locale;

    /**
     * Used for placeholders; eventDataHelper stays null, so a task started on such a day stores
     * nothing.
     */
    public Day(Context context, int localday, int localyear, int localmonth, Locale locale) {
        if (locale == null) locale = Locale.US;
        this.locale = locale;
        day = localday;
        year = localyear;
        month = localmonth;
        this.context = context;

        Calendar date = Calendar.getInstance(locale);
        // Setting day 1 first makes getActualMaximum read the target month, rather than letting a
        // leftover day such as 31 push a 30-day month into the next.
        date.set(localyear, localmonth, 1);
        date.set(localyear, localmonth, date.getActualMaximum(Calendar.DAY_OF_MONTH));
        TimeZone tz = TimeZone.getDefault();
        monthEndDay = Time.getJulianDay(date.getTimeInMillis(), TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(date.getTimeInMillis())));

        eventDataHelper = null;

        Calendar todayCalendar = Calendar.getInstance(this.locale);
        // Compared once with the device's current date; the flag is not updated later.
        if (localyear == todayCalendar.get(Calendar.YEAR) &&
                localmonth == todayCalendar.get(Calendar.MONTH) &&
                localday == todayCalendar.get(Calendar.DAY_OF_MONTH)) {
            isCurrentDay = true;
        } else {
            isCurrentDay = false;
        }
    }

    public Day(Context context, int localDay, int localYear, int localMonth, EventDataHelper eventDataHelper, Locale locale) {
        if (locale == null) locale = Locale.US;
        this.locale = locale;
        day = localDay;
        year = localYear;
        month = localMonth;
        this.context = context;

        Calendar date = Calendar.getInstance(locale);
        date.set(localYear, localMonth, 1);
        date.set(localYear, localMonth, date.getActualMaximum(Calendar.DAY_OF_MONTH));
        TimeZone tz = TimeZone.getDefault();
        monthEndDay = Time.getJulianDay(date.getTimeInMillis(), TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(date.getTimeInMillis())));

        this.eventDataHelper = eventDataHelper;

        Calendar todayCalendar = Calendar.getInstance(this.locale);
        if (localYear == todayCalendar.get(Calendar.YEAR) &&
                localMonth == todayCalendar.get(Calendar.MONTH) &&
                localDay == todayCalendar.get(Calendar.DAY_OF_MONTH)) {
            isCurrentDay = true;
        } else {
            isCurrentDay = false;
        }
    }

    /**
     * Equal when year, month and day match; objects that are not Days fall back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Day) {
            Day otherDay = (Day) obj;
            return (otherDay.getDay() == getDay()) && (otherDay.getMonth() == getMonth()) && (otherDay.getYear() == getYear());
        } else {
            return super.equals(obj);
        }
    }

    /**
     * Only the date fields are set, so the time of day is the current one at the moment of the
     * call.
     */
    public Date getDate() {
        Calendar cal = Calendar.getInstance(locale);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        return cal.getTime();
    }

    public int getDay() {
        return day;
    }

    public List<Object> getEvents() {
        return events;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setAdapter(BaseAdapter la) {
        adapter = la;
    }

    public void setEvents(List<Object> list) {
        events = list;
    }

    public void setIsInactiveDay(boolean b) {
        isInactiveDay = b;
    }

    /**
     * Each call starts a new GetEvents task, even when repeated for the same day.
     */
    public void setStartDay(int d) {
        startDay = d;
        new GetEvents().execute();
    }

    public class GetEvents extends AsyncTask<Void, Void, Void> {

        private GetEvents() {
        }

        @Override
        public void onPostExecute(Void result) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Uses the default locale and zone and the current time of day; the helper compares
            // only year and day of year.
            Calendar timeNow = Calendar.getInstance();
            timeNow.set(year, month, day);
            try {
                // Without a helper, events keep their previous list.
                if (eventDataHelper != null) {
                    setEvents(eventDataHelper.getEvents(timeNow));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

}
