/*
 * Opens the device calendar's event editor prefilled with event details, through an ACTION_EDIT
 * intent on the events content URI. createEvent fills blank inputs with defaults and asks
 * getNewEventId for an id one above the largest _id in the events provider, which it reads through
 * getContentUri. It then starts the editor with the stored Context. It returns 1 once the activity
 * has started and -1 if any step throws.
 */
package com.teldavo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;
import android.util.Log;

import java.util.TimeZone;

public class CalendarService {

    private Context mContext;

    public CalendarService(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Each constant's v becomes the value in the "FREQ=" recurrence rule; NONE's empty value means
     * no rule is added.
     */
    public enum FREQ {

        NONE(""), DAILY("DAILY"), MONTHLY("MONTHLY"), YEARLY("YEARLY");
        public String v;

        FREQ(String v) {
            this.v = v;
        }

        @Override
        public String toString() {
            return v;
        }
    }

    @SuppressLint("NewApi")
    public long createEvent(final long startTime,
                            final long endTime, final boolean allDay, String title, String description,
                            String location, String organizer, boolean guestCanInviteOthers, FREQ freq) {

        try {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            long currentTime = System.currentTimeMillis();
            // A non-positive time falls back to the current time, so a startTime of 0 begins the
            // event now.
            long beginTime = startTime > 0 ? startTime : currentTime;
            long endingTime = endTime > 0 ? endTime : currentTime;
            String eventTitle = TextUtils.isEmpty(title) ? "No Title" : title;

            String eventLocation = TextUtils.isEmpty(location) ? "" : location;

            String eventDescription = TextUtils.isEmpty(description) ? "" : description;

            intent.setData(Events.CONTENT_URI);

            // getNewEventId queries the provider while this chain is built, so a failure there is
            // caught below and turns into a return of -1.
            intent.putExtra(Events._ID, getNewEventId())
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endingTime)
                    .putExtra(Events.TITLE, eventTitle)
                    .putExtra(Events.EVENT_LOCATION, eventLocation)
                    .putExtra(Events.EVENT_TIMEZONE, TimeZone.getDefault().getDisplayName())
                    .putExtra(Events.DESCRIPTION, eventDescription)
                            // Access Level
                    .putExtra(Events.ACCESS_LEVEL, Events.ACCESS_PRIVATE)
                    .putExtra(Events.SELF_ATTENDEE_STATUS,
                            CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED)
                    .putExtra(Events.ALL_DAY, allDay)
                    .putExtra(Events.ORGANIZER, TextUtils.isEmpty(organizer) ? "" : organizer)
                    .putExtra(Events.GUESTS_CAN_INVITE_OTHERS,
                            guestCanInviteOthers)
                    .putExtra(Events.GUESTS_CAN_MODIFY, 1)
                    .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
            if(freq != null && freq != FREQ.NONE){

                // For example, DAILY produces the rule "FREQ=DAILY".
                intent.putExtra("rrule", "FREQ=" + freq.toString());
            }
            mContext.startActivity(intent);

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public long getNewEventId() {
        long newID = 1;
        // The query sorts by _id and asks only for the largest _id, under the alias max_id.
        Cursor cursor = mContext.getContentResolver().query(getContentUri(),
                new String[] { "MAX(_id) as max_id" }, null, null, "_id");
        try {
            cursor.moveToFirst();
            newID = cursor.getLong(cursor.getColumnIndex("max_id"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Log.i("##getNewEventId##","New Event Id "+(newID + 1));
        // If the largest existing _id is 41, the new id is 42.
        return newID + 1;
    }

    /**
     * Gets the content uri.
     *
     * @return the content uri of the calendar events
     */
    public Uri getContentUri() {
        return Uri.parse("content://com.android.calendar/events");

    }
}
