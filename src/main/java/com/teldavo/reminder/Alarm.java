/*
 * Reminder alarms are created, scheduled, persisted and cancelled here, with each alarm's fields
 * kept in shared preferences under keys suffixed by its integer request code. An alarm is built
 * through AlarmBuilder, which parses the date into an epoch time, and setAlarm then registers an
 * exact wake-up broadcast to AlarmReceiver before saving every field. getAlarm and getAlarmsList
 * read those keys back into instances. The persisted per-alarm count lets stopAlarm decide whether
 * to schedule the next weekday occurrence or mark the alarm inactive. cancel removes the broadcast
 * and resets the stored status and counters.
 */
package com.teldavo.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.SortedSet;

/**
 * The "pref_requests" key holds every registered request code as a comma-terminated string such as
 * "3,5,", and every other per-alarm key is a fixed prefix followed by that code.
 */
public class Alarm {

    /**
     * Cancels the alarm with the given identifier and resets its stored status,
     * count and snooze state.
     */
    public static void cancel(Context context, String identifier) throws NumberFormatException {
        // A null identifier is ignored silently rather than reported.
        if(identifier == null){
            return;
        }

        String requests = SharedPreferenceUtils.getPreference(context,"pref_requests","");
        List<String> reqList = Utils.parseAsStringList(requests,",");

        // The membership check is skipped when the parsed list is null, so cancellation then
        // proceeds for any numeric identifier.
        if(reqList != null && !reqList.contains(identifier)){
            throw new IllegalArgumentException("Given \"Identifier\" is not assigned to any reminder.");
        }

        // Non-numeric identifiers that pass the membership check throw NumberFormatException here.
        int reqCode = Integer.parseInt(identifier);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("request_code",reqCode);

        // This PendingIntent is built with the same receiver, request code and flags as in
        // setAlarm, so the AlarmManager treats it as the scheduled one and cancels it; the extra
        // does not affect the match.
        PendingIntent sender = PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);

        // The request code stays in "pref_requests" and the other fields stay stored, so the alarm
        // still appears in getAlarmsList, now marked inactive.
        SharedPreferenceUtils.setPreference(context, "pref_status_" + reqCode, false);
        SharedPreferenceUtils.setPreference(context, "pref_count_" + reqCode, 0);
        SharedPreferenceUtils.setPreference(context, "pref_is_snooze_" + reqCode, false);
        SharedPreferenceUtils.setPreference(context, "pref_snooze_count_" + reqCode, 0);
    }

    /**
     * Get an alarm by its request code. Returns null if it cannot be loaded.
     */
    public static Alarm getAlarm(Context context, int reqCode){
        try {
            // -1 is the default request code an intent yields when none was passed, so it is
            // rejected; the exception is caught below and turns into a null result.
            if(reqCode == -1) {
                throw new RuntimeException("Invalid ID for the alarm");
            }

            Alarm alarm = new Alarm();
            alarm.context = context;

            alarm.requestCode = reqCode;
            // setTime is used instead of a field write, so a stored 0 becomes five minutes from
            // now; isDateTime is still false on this path.
            alarm.setTime(SharedPreferenceUtils.getPreference(context,"pref_time_" + reqCode, 0L));
            alarm.setRepeating(SharedPreferenceUtils.getPreference(context,"pref_repeating_" + reqCode, false));
            alarm.setAction(SharedPreferenceUtils.getPreference(context,"pref_action_" + reqCode, ""));
            alarm.setTitle(SharedPreferenceUtils.getPreference(context,"pref_title_" + reqCode, ""));
            alarm.setMessage(SharedPreferenceUtils.getPreference(context,"pref_message_" + reqCode, ""));
            alarm.setSnoozeDuration(SharedPreferenceUtils.getPreference(context,"pref_snooze_duration_" + reqCode, 0));

            String requests = SharedPreferenceUtils.getPreference(context,"pref_days_" + reqCode,"");
            SortedSet<Integer> days = Utils.parseAsIntegerSet(requests, ",");
            alarm.setDays(days);

            alarm.setAssetPath(SharedPreferenceUtils.getPreference(context,"pref_asset_path_" + reqCode,""));

            alarm.status = SharedPreferenceUtils.getPreference(context,"pref_status_" + reqCode,false);
            alarm.setIsSnooze(SharedPreferenceUtils.getPreference(context,"pref_is_snooze_" + reqCode,false));
            alarm.snoozeCount = SharedPreferenceUtils.getPreference(context,"pref_snooze_count_" + reqCode,0);
            // Without a stored last time, the current time is used.
            alarm.lastTime = SharedPreferenceUtils.getPreference(context,"pref_last_time_" + reqCode,System.currentTimeMillis());
            alarm.snoozeTime = SharedPreferenceUtils.getPreference(context,"pref_snooze_time_" + reqCode,0L);
            alarm.count = SharedPreferenceUtils.getPreference(context,"pref_count_" + reqCode,0);

            int eventTime = SharedPreferenceUtils.getPreference(context, "pref_alarm_time_" +reqCode, 0);
            // The integers here match the ALARM_TIME values written by saveSharedPreferences; a
            // stored value outside 0 to 9 leaves alarmTime null and timeDifference 0.
            switch (eventTime){
                case 0: alarm.alarmTime = ALARM_TIME.NONE; alarm.timeDifference = 0;
                    break;
                case 1: alarm.alarmTime = ALARM_TIME.AT_TIME_OF_EVENT; alarm.timeDifference = 0;
                    break;
                // timeDifference is the offset in milliseconds, for example 5 * 60 * 1000 = 300000
                // for five minutes before.
                case 2: alarm.alarmTime = ALARM_TIME.FIVE_MINUTES_BEFORE; alarm.timeDifference = 5 * 60 * 1000;
                    break;
                case 3: alarm.alarmTime = ALARM_TIME.FIFTEEN_MINUTE_BEFORE; alarm.timeDifference = 15 * 60 * 1000;
                    break;
                case 4: alarm.alarmTime = ALARM_TIME.THIRTY_MINUTE_BEFORE; alarm.timeDifference = 30 * 60 * 1000;
                    break;
                case 5: alarm.alarmTime = ALARM_TIME.ONE_HOUR_BEFORE; alarm.timeDifference = 60 * 60 * 1000;
                    break;
                case 6: alarm.alarmTime = ALARM_TIME.TWO_HOUR_BEFORE; alarm.timeDifference = 2 * 60 * 60 * 1000;
                    break;
                case 7: alarm.alarmTime = ALARM_TIME.ONE_DAY_BEFORE; alarm.timeDifference =  24 * 60 * 60 * 1000;
                    break;
                case 8: alarm.alarmTime = ALARM_TIME.TWO_DAY_BEFORE; alarm.timeDifference = 2 * 24 * 60 * 60 * 1000;
                    break;
                case 9: alarm.alarmTime = ALARM_TIME.ONE_WEEK_BEFORE; alarm.timeDifference = 7 * 24 * 60 * 60 * 1000;
                    break;
            }

            return alarm;
        } catch (Exception e) {
            // Any failure while reading preferences, including the rejected -1 code, is only
            // logged and the caller receives null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Get all alarms which are created previously.
     */
    public static List<Alarm> getAlarmsList(Context context){
        List<Alarm> list = new ArrayList<>();
        String requests = SharedPreferenceUtils.getPreference(context,"pref_requests","");
        List<String> reqList = Utils.parseAsStringList(requests,",");
        if(reqList != null) {
            for(String r : reqList) {
                // An entry that fails to load is added as null, and a non-numeric entry in the
                // stored list throws NumberFormatException out of this method.
                list.add(Alarm.getAlarm(context, Integer.parseInt(r)));
            }
        }

        return list;
    }

    /**
     * status mirrors "pref_status_" and is only filled by getAlarm; new alarms are stored as
     * active by saveSharedPreferences.
     */
    private boolean status = true,isSnooze = false;
    /**
     * count is the number of times setAlarm has scheduled the alarm since its count was last
     * reset, compared against the number of selected days in stopAlarm.
     */
    public int snoozeCount = 0, requestCode, count;
    /**
     * timeDifference is only set by getAlarm, from the stored ALARM_TIME, and lets callers recover
     * the trigger time from the event time.
     */
    public long timeDifference;

    private ALARM_TIME alarmTime;
    /**
     * lastTime is the reference moment from which setAlarm searches for the next selected weekday.
     */
    private long lastTime = 0, snoozeTime, time;
    private int snoozeDuration;
    private Context context;
    private SortedSet<Integer> days;
    private String title, message, assetPath, action, timeFormat, strTime, id, daysString;
    private boolean repeating, isDateTime;

    /**
     * Instances of this class should be obtained through either the getAlarm()
     * method or the AlarmBuilder.
     *
     * @see AlarmBuilder
     */
    private Alarm(){}

    public Alarm(Context context, String id, long time, String strTime, String format, ALARM_TIME alarmTime,
                 SortedSet<Integer> days, boolean repeating, String title, String message, int snoozeDuration,
                 String action, String assetPath) throws ParseException, IllegalArgumentException {
        // setDateTime must run before the other setters finish so that time holds the parsed date,
        // and init runs last because it needs context and id.
        this();
        this.context = context;
        this.id = id;
        setDays(days);
        setDateTime(strTime, format);
        setRepeating(repeating);
        setAction(action);
        setTitle(title);
        setMessage(message);
        setSnoozeDuration(snoozeDuration);
        setAssetPath(assetPath);
        setAlarmTime(alarmTime);
        init();
    }

    private void init() throws NumberFormatException{
        try {
            // An identifier that is null or not a number falls back to one more than the last
            // saved request code, for example 4 gives 5.
            requestCode = Integer.parseInt(id);
        }catch (Exception ex){
            requestCode = SharedPreferenceUtils.getPreference(context, "pref_last_req",0) + 1;
        }

        // Snooze state is read from any earlier alarm stored under the same code, so reusing an
        // identifier carries it over until saveSharedPreferences resets it.
        isSnooze = SharedPreferenceUtils.getPreference(context,"pref_is_snooze_" + requestCode,false);
        snoozeCount = SharedPreferenceUtils.getPreference(context,"pref_snooze_count_" + requestCode,snoozeCount);
        count = 0;
    }

    private void saveSharedPreferences(){
        String requests = SharedPreferenceUtils.getPreference(context,"pref_requests","");
        List<String> reqList = Utils.parseAsStringList(requests,",");
        if(reqList != null){
            // The code is appended only once, so saving the same alarm again keeps a single entry
            // in the list.
            if(!reqList.contains(String.valueOf(requestCode))){
                requests = requests + requestCode + ",";
            }
        }else{
            requests = requests + requestCode + ",";
        }

        SharedPreferenceUtils.setPreference(context, "pref_requests", requests);
        // The last request code is overwritten with this alarm's code, even when an explicit
        // identifier is lower than the previous value.
        SharedPreferenceUtils.setPreference(context, "pref_last_req", requestCode);
        // The stored time is the unadjusted event time, not the trigger time computed in setAlarm.
        SharedPreferenceUtils.setPreference(context,"pref_time_" + requestCode,time);
        SharedPreferenceUtils.setPreference(context,"pref_repeating_" + requestCode,repeating);
        SharedPreferenceUtils.setPreference(context,"pref_action_" + requestCode,action);
        SharedPreferenceUtils.setPreference(context,"pref_title_" + requestCode,title);
        SharedPreferenceUtils.setPreference(context,"pref_message_" + requestCode,message);
        SharedPreferenceUtils.setPreference(context,"pref_snooze_duration_" + requestCode,snoozeDuration);
        SharedPreferenceUtils.setPreference(context,"pref_status_" + requestCode,true);
        SharedPreferenceUtils.setPreference(context,"pref_days_" + requestCode,daysString);
        SharedPreferenceUtils.setPreference(context,"pref_is_snooze_" + requestCode,false);
        SharedPreferenceUtils.setPreference(context,"pref_snooze_count_"+requestCode,0);
        SharedPreferenceUtils.setPreference(context,"pref_last_time_"+requestCode,lastTime);
        SharedPreferenceUtils.setPreference(context,"pref_snooze_time_"+requestCode,0L);
        // The pre-increment stores one more than the count held in memory, for example 0 becomes 1
        // after the first scheduling.
        SharedPreferenceUtils.setPreference(context,"pref_count_"+requestCode,++count);
        SharedPreferenceUtils.setPreference(context,"pref_asset_path_"+requestCode,assetPath);
        // The enum's integer value is stored so that getAlarm's switch can rebuild it and its
        // offset.
        SharedPreferenceUtils.setPreference(context,"pref_alarm_time_"+requestCode,alarmTime.getValue());
    }

    private void setDateTime(String strTime, String format) throws ParseException, IllegalArgumentException{
        this.strTime = strTime;
        this.timeFormat = format;
        // The flag is cleared first so that a failed parse leaves setTime able to supply a time
        // later.
        isDateTime = false;

        if(Utils.isEmpty(strTime) || Utils.isEmpty(format)){
            throw new IllegalArgumentException("\"Start Date\" and \"Date Format\" are requires to set reminder.");
        }

        // The pattern is parsed with the default locale and time zone; a string that does not
        // match throws ParseException to the caller.
        time = new SimpleDateFormat(format).parse(strTime).getTime();
        isDateTime = true;
    }

    /**
     * Schedules the alarm. Unless isNewAlarm is set, the time is moved to the next
     * matching day. Returns the request code by which the alarm is identified,
     * or -1 when the alarm time is NONE.
     */
    public int setAlarm(boolean isNewAlarm) {
        // A local copy holds the trigger time, so the event time in the field stays unchanged and
        // is what gets saved.
        long time = this.time;

        // With NONE nothing is scheduled or saved and -1 is returned.
        if(this.alarmTime != ALARM_TIME.NONE) {
            // AT_TIME_OF_EVENT has no case, so the trigger equals the event time; for
            // ONE_HOUR_BEFORE an event at 10:00 triggers at 09:00.
            switch (this.alarmTime) {
                case FIVE_MINUTES_BEFORE: time = this.time - (5 * 60 * 1000);
                    break;
                case FIFTEEN_MINUTE_BEFORE: time = this.time - (15 * 60 * 1000);
                    break;
                case THIRTY_MINUTE_BEFORE: time = this.time - (30 * 60 * 1000);
                    break;
                case ONE_HOUR_BEFORE: time = this.time - (60 * 60 * 1000);
                    break;
                case TWO_HOUR_BEFORE: time = this.time - (2 * 60 * 60 * 1000);
                    break;
                case ONE_DAY_BEFORE: time = this.time - (24 * 60 * 60 * 1000);
                    break;
                case TWO_DAY_BEFORE: time = this.time - (2 * 24 * 60 * 60 * 1000);
                    break;
                case ONE_WEEK_BEFORE: time = this.time - (7 * 24 * 60 * 60 * 1000);
                    break;
            }

            Utils.e("setAlarm()");
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("request_code", requestCode);
            PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // A new alarm is scheduled at the computed trigger as is, even if it is already in the
            // past.
            if (!isNewAlarm) {
                long now = System.currentTimeMillis();

                // Without selected days, a trigger already passed today is moved one day later,
                // for example 09:00 checked at 10:00 becomes 09:00 tomorrow.
                if (days == null || days.isEmpty()) {
                    if (now > time) {
                        time += 24 * 60 * 60 * 1000L;
                    }

                    lastTime = now;
                } else {
                    List<Integer> alarmDays = Arrays.asList(days.toArray(new Integer[days.size()]));

                    boolean status = SharedPreferenceUtils.getPreference(context, "pref_status_" + requestCode, false);
                    // The count is reloaded from storage so that saveSharedPreferences increments
                    // the persisted value rather than the in-memory one.
                    count = SharedPreferenceUtils.getPreference(context, "pref_count_" + requestCode, 0);

                    // For an inactive alarm the search starts from now; an active one keeps the
                    // lastTime set by stopAlarm or loaded by getAlarm.
                    if (!status) {
                        lastTime = now;
                    }

                    Calendar alarmCalendar = Calendar.getInstance();
                    alarmCalendar.setTimeInMillis(time);

                    Calendar now_Calendar = Calendar.getInstance();
                    now_Calendar.setTimeInMillis(lastTime);

                    // Move the alarm to the date of lastTime, keeping its time of day.
                    alarmCalendar.set(now_Calendar.get(Calendar.YEAR), now_Calendar.get(Calendar.MONTH), now_Calendar.get(Calendar.DAY_OF_MONTH));
                    time = alarmCalendar.getTimeInMillis();

                    // Look for the next selected day in the rest of this week, then wrap to next week
                    int advance = 0;
                    boolean finded = false;
                    // Calendar weekdays run from 1 (Sunday) to 7 (Saturday); today is skipped when
                    // lastTime is already past today's trigger.
                    for (int i = now_Calendar.get(Calendar.DAY_OF_WEEK); i <= 7; i++) {
                        if (alarmDays.contains(i) && !(i == now_Calendar.get(Calendar.DAY_OF_WEEK) && lastTime > time)) {
                            advance = i - now_Calendar.get(Calendar.DAY_OF_WEEK);
                            finded = true;
                            break;
                        }
                    }

                    if (!finded) {
                        // Wrap-around search; with days {2,4} and lastTime on weekday 4 after the
                        // trigger, day 4 is skipped, 5 to 7 do not match, and i = 2 gives an
                        // advance of 9 - 4 = 5 days.
                        for (int i = 1; i <= now_Calendar.get(Calendar.DAY_OF_WEEK); i++) {
                            if (alarmDays.contains(i)) {
                                // When only today is selected and its trigger has passed, i
                                // reaches today and the advance is a full 7 days.
                                advance = (i + 7) - now_Calendar.get(Calendar.DAY_OF_WEEK);
                                break;
                            }
                        }
                    }

                    // If no selected day lies between 1 and 7, advance stays 0 and the alarm fires
                    // on lastTime's date.
                    time = time + advance * 24 * 60 * 60 * 1000L;
                }
            }

            // RTC_WAKEUP uses wall-clock time and wakes the device, and setExact keeps the system
            // from shifting the delivery time.
            am.setExact(AlarmManager.RTC_WAKEUP, time, sender);

            // Saving after scheduling marks the alarm active, clears its snooze state and raises
            // its stored count.
            saveSharedPreferences();
            return requestCode;
        }

        return -1;
    }


    /**
     * Sets a set of days for repeating alarms.
     */
    public void setDays(SortedSet<Integer> days) {
        this.days = days;

        if(days != null) {
            String daysString = days.toString();
            // The set's text form such as "[1, 3, 5]" is trimmed of brackets and spaces to
            // "1,3,5", the form stored under "pref_days_"; a null set leaves daysString unchanged.
            daysString = daysString.substring(1, daysString.length() - 1);
            this.daysString = daysString.replaceAll(" ", "");
        }
    }

    /**
     * Sets the time in milliseconds since epoch unless a date was already parsed.
     * A value of 0 means five minutes from now.
     */
    public void setTime(long time) {
        if(!isDateTime) {
            // Once a date has been parsed this call has no effect; otherwise 0 becomes the current
            // time plus 300000 ms.
            this.time = (time == 0) ? System.currentTimeMillis() + 5 * 60 * 1000L : time;
        }
    }

    /**
     * Clears the snooze state and either schedules the next occurrence of the
     * alarm or marks it as inactive.
     */
    public void stopAlarm() {
        Utils.e("stopAlarm()");
        SharedPreferenceUtils.setPreference(context, "pref_is_snooze_" + requestCode, false);
        SharedPreferenceUtils.setPreference(context, "pref_snooze_count_"+requestCode,0);
        // An alarm without selected days fires once, so it is marked inactive and its count
        // cleared.
        if(days.isEmpty()){
            SharedPreferenceUtils.setPreference(context,"pref_status_" + requestCode,false);
            SharedPreferenceUtils.setPreference(context, "pref_count_"+requestCode,0);
        }else if(days.size() != count){
            // One millisecond past now makes lastTime strictly later than a trigger just reached,
            // so setAlarm skips today's occurrence.
            lastTime = System.currentTimeMillis() + 1;
            setAlarm(false);
        }else if(repeating){
            SharedPreferenceUtils.setPreference(context, "pref_count_"+requestCode,0);
            lastTime = System.currentTimeMillis() + 1;
            setAlarm(false);
        }else{
            SharedPreferenceUtils.setPreference(context,"pref_status_" + requestCode,false);
            SharedPreferenceUtils.setPreference(context, "pref_count_" + requestCode, 0);
        }
    }

    @Override
    public String toString() {
        return "Alarm { " +
                "title='" + title + '\'' +
                ", time=" + time +
                ", status=" + status +
                ", snoozeTime=" + snoozeTime +
                ", snoozeCount=" + snoozeCount +
                ", snoozeDuration=" + snoozeDuration +
                ", requestCode=" + requestCode +
                ", repeating=" + repeating +
                ", message='" + message + '\'' +
                ", lastTime=" + lastTime +
                ", isSnooze=" + isSnooze +
                ", daysString='" + daysString + '\'' +
                ", days=" + days +
                ", count=" + count +
                ", assetPath=" + assetPath +
                ", action='" + action + '\'' +
                " } ";
    }

    public String getAssetPath() {
        return assetPath;
    }

    public SortedSet<Integer> getDays() {
        return days;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public void setAction(String action) {
        this.action = (action == null) ? "" : action;
    }

    public void setAlarmTime(ALARM_TIME alarmTime) {
        // A null value defaults to firing at the event time, which is also what a builder without
        // setAlarmTime produces.
        this.alarmTime = (alarmTime == null) ? ALARM_TIME.AT_TIME_OF_EVENT : alarmTime;
    }

    public void setAssetPath(String assetPath) {
        // An empty path becomes "alarm_tone.mp3", which AlarmActivity treats as a request for the
        // system's default sound.
        this.assetPath = Utils.isEmpty(assetPath) ? "alarm_tone.mp3" : assetPath;
    }

    public void setIsSnooze(boolean isSnooze) {
        this.isSnooze = isSnooze;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setMessage(String message) {
        this.message = (message == null) ? "" : message;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    /**
     * Sets the snooze duration, limited to the range 3 to 30.
     */
    public void setSnoozeDuration(int snoozeDuration) {
        // Values are clamped, so 2 becomes 3 and 45 becomes 30; a builder's default of 0 therefore
        // becomes 3.
        if(snoozeDuration < 3){
            snoozeDuration = 3;
        }else if(snoozeDuration > 30){
            snoozeDuration = 30;
        }
        this.snoozeDuration = snoozeDuration;
    }

    public void setTitle(String title) {
        this.title = (title == null) ? "" : title;
    }

    /**
     * Builder class for Alarm objects.
     */
    public static class AlarmBuilder {
        private String id, strTime, format, message, title, action, assetPath;
        private Context context;
        /**
         * Days stay null unless assigned, and setAlarm treats null days like an empty set, as a
         * single alarm moved to the next day when past.
         */
        private SortedSet<Integer> days;
        private ALARM_TIME alarmTime;
        private long time = 0;
        private int snooze;
        private boolean repeating = false;

        /**
         * Returns a builder object.
         */
        public AlarmBuilder(Context context) {
            this.context = context;
            message = "";
            title = "";
            action = "";
            assetPath = null;
        }

        /**
         * Returns an Alarm object with specified parameters.
         *
         * @throws IllegalArgumentException if the date or its format was not specified.
         * @throws NullPointerException     if the context parameter was not specified.
         */
        public Alarm build() throws ParseException, IllegalArgumentException {

            Objects.requireNonNull(context, "Context must not be null.");

            // The builder's time field is passed on, but the alarm's time comes from parsing
            // strTime with format, which must both be set or the constructor throws.
            Alarm alarm = new Alarm(context, id, time, strTime, format, alarmTime, days, repeating, title, message, snooze, action, assetPath);
            return alarm;
        }

        public AlarmBuilder setAlarmTime(int time){
            // An integer outside 0 to 9 leaves the previous selection, which is null unless set
            // earlier.
            switch (time){
                case 0: this.alarmTime = ALARM_TIME.NONE;
                    break;
                case 1: this.alarmTime = ALARM_TIME.AT_TIME_OF_EVENT;
                    break;
                case 2: this.alarmTime = ALARM_TIME.FIVE_MINUTES_BEFORE;
                    break;
                case 3: this.alarmTime = ALARM_TIME.FIFTEEN_MINUTE_BEFORE;
                    break;
                case 4: this.alarmTime = ALARM_TIME.THIRTY_MINUTE_BEFORE;
                    break;
                case 5: this.alarmTime = ALARM_TIME.ONE_HOUR_BEFORE;
                    break;
                case 6: this.alarmTime = ALARM_TIME.TWO_HOUR_BEFORE;
                    break;
                case 7: this.alarmTime = ALARM_TIME.ONE_DAY_BEFORE;
                    break;
                case 8: this.alarmTime = ALARM_TIME.TWO_DAY_BEFORE;
                    break;
                case 9: this.alarmTime = ALARM_TIME.ONE_WEEK_BEFORE;
                    break;
            }
            return this;
        }

        public AlarmBuilder setDateTime(String strTime, String format){
            this.strTime = strTime;
            this.format = format;
            return this;
        }

        public AlarmBuilder setIdentifier(String id){
            // A null or non-numeric identifier makes the alarm take the next free request code in
            // init.
            this.id = id;
            return this;
        }

        public AlarmBuilder setMessage(String message){
            this.message = message;
            return this;
        }

        public AlarmBuilder setTitle(String title){
            this.title = title;
            return this;
        }
    }

    /**
     * Each constant's integer is its persisted form, and getAlarm's switch maps the same integers
     * back to constants and offsets, so the two must stay in step.
     */
    public enum  ALARM_TIME{
        NONE(0), AT_TIME_OF_EVENT(1), FIVE_MINUTES_BEFORE(2), FIFTEEN_MINUTE_BEFORE(3), THIRTY_MINUTE_BEFORE(4), ONE_HOUR_BEFORE(5), TWO_HOUR_BEFORE(6), ONE_DAY_BEFORE(7), TWO_DAY_BEFORE(8), ONE_WEEK_BEFORE(9);

        private final int value;

        ALARM_TIME(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
