/*
 * Keeps a persisted registry of local notifications and drives AlarmHelper from it. add schedules
 * an alarm and stores its details as a JSON array string under the request id in the
 * shared-preference map named "LocalNotification". cancelNotification and
 * deleteNotificationUsingOther remove alarms together with their entries. resetAlarm reads an
 * entry back, advances it by its repeat step and schedules it again. The constructor loads the map
 * once, and every later change edits that in-memory map and writes the whole map back through
 * NMSharedPrefrenceUtil.
 */
package com.teldavo.localnotification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.teldavo.localdbutils.HBQueryHandler;
import com.renmetra.lib.config.exception.LOGHB;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotification {

    private static final String TAG = "LocalNotification";
    private AlarmHelper alarm = null;
    private Context ctx = null;
    /**
     * Maps a request id to a JSON array string laid out as 0 request id, 1 title, 2 message, 3
     * ticker text, 4 code, 5 runOn, 6 format, 7 sound, 8 others object, 9 repeat position, 10
     * scheduled time in milliseconds; the other methods read entries by these indexes.
     */
    private Map<String, String> NMSettingMap = null;

    public LocalNotification(Context context) {
        ctx = context;
        alarm = new AlarmHelper(ctx);
        NMSettingMap = NMSharedPrefrenceUtil.getPrefrence(ctx, "LocalNotification");
    }

    public boolean add(String title, String message, String tickerText, String code, String runOn, String format, String sound, JSONObject others, int recurringPositiion) throws IllegalArgumentException {
        Calendar cal = Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance();
        // Without both a date string and a pattern, or when parsing fails, cal keeps the moment it
        // was created, so the alarm is set for now or, through the check below, for two seconds
        // from now.
        if (!TextUtils.isEmpty(runOn) && !TextUtils.isEmpty(format)) {
            try {
                SimpleDateFormat frmt = new SimpleDateFormat(format);
                Date date = null;
                date = frmt.parse(runOn);
                cal.setTime(date);
                LOGHB.d(TAG, "Add Alarm at " + cal.getTime());
            } catch (Exception e) {
                LOGHB.d(TAG, "JSONException in add " + cal.getTime());
            }
        }

        // A time already past is moved to two seconds from now: runOn parsed as 08:00 while add
        // runs at 09:00:00 gives an alarm at 09:00:02.
        if (currentCal.getTime().after(cal.getTime())) {
            currentCal.add(Calendar.SECOND, 2);
            cal.setTimeInMillis(currentCal.getTimeInMillis());
        }
        // The id is the current time in milliseconds, or the shifted time when the block above
        // ran, so calls landing on the same millisecond share one id.
        String requestId = "" + currentCal.getTimeInMillis();
        boolean result = alarm.addAlarm(requestId, title, message, tickerText, code, cal, sound, others, recurringPositiion);
        // Only a scheduled alarm is stored; the array keeps the original runOn and format next to
        // the resolved time at index 10, which resetAlarm uses as its base.
        if (result) {
            JSONArray array = new JSONArray();
            array.put(requestId);
            array.put(title);
            array.put(message);
            array.put(tickerText);
            array.put(code);
            array.put(runOn);
            array.put(format);
            array.put(sound);
            array.put(others);
            array.put(recurringPositiion);
            array.put(cal.getTimeInMillis());
            persistAlarm(requestId, array);
        }
        return result;
    }

    public boolean cancelNotification(String requestId) {
        Log.d(TAG, "cancel Notification with id: " + requestId);
        // The stored entry is removed only when AlarmHelper reports success.
        boolean result = alarm.cancelAlarm(requestId);
        if (result) {
            unpersistAlarm(requestId);
        }
        return result;
    }

    /**
     * To cancel the notification using any number of possible combinations
     *
     * @param conditionsArray    conditions are stored in the JSON Array
     * @param matchStrategyValue either of "Any One" or "All", "any", "all"
     * @param queryHandler       validateCondition function to validate a condition
     */
    public void deleteNotificationUsingOther(JSONArray conditionsArray, String matchStrategyValue, HBQueryHandler queryHandler) {
        String requestId = null;
        // A null or empty condition list or a blank strategy does nothing.
        if (conditionsArray != null && conditionsArray.length() > 0 && !TextUtils.isEmpty(matchStrategyValue)) {
            Map<String, String> NMSettingMap = getNMSettingMap();
            Set<String> keySet = NMSettingMap.keySet();
            Set<String> removedValuesSet = new LinkedHashSet<String>();
            // Matching keys are collected and cancelled after the loop, because cancelNotification
            // removes entries from the same map whose key set is being iterated here.
            for (Iterator<String> keyIterator = keySet.iterator(); keyIterator.hasNext(); ) {
                String value = keyIterator.next();
                Object jsonValue = null;
                try {
                    jsonValue = NMSettingMap.get(value);
                    JSONArray valueArray = new JSONArray((String) jsonValue);
                    // Only entries whose index 8 holds a JSON object are tested, and the
                    // conditions look up keys of that object.
                    JSONObject otherJsonObject = valueArray.optJSONObject(8);
                    if (otherJsonObject != null) {
                        // For "all" the entry starts removable and any failing or missing
                        // condition clears it; for "any" or "Any One" it starts not removable and
                        // the first passing condition sets it; any other strategy sets false on
                        // every evaluated condition, so nothing is removed.
                        boolean isNeedToRemove = "all".equalsIgnoreCase(matchStrategyValue);
                        for (int position = 0; position < conditionsArray.length(); position++) {
                            Object _object = conditionsArray.optJSONObject(position);
                            String value_1 = ((JSONObject) _object).optString("operand_1");
                            String operator = ((JSONObject) _object).optString("operator");
                            String value_2 = ((JSONObject) _object).optString("operand_2");
                            // Under "any" a condition naming a key the object lacks is skipped;
                            // under "all" it fails the entry, so with two conditions the entry
                            // goes only if both keys exist and both checks pass.
                            if (otherJsonObject.has(value_1)) {
                                String firstValue = otherJsonObject.optString(value_1);
                                // An operator with no matching constant throws
                                // IllegalArgumentException, and the entry is kept.
                                boolean finalResult = queryHandler.isValidateCondition(HBQueryHandler.ConditionOperator.valueOf(operator.toUpperCase(Locale.US)), firstValue, value_2);
                                if ("all".equalsIgnoreCase(matchStrategyValue)) {
                                    if (!finalResult) {
                                        isNeedToRemove = false;
                                        break; // if any one condition does not match, checking the others is not needed
                                    }
                                } else if (("any".equalsIgnoreCase(matchStrategyValue) || "Any One".equalsIgnoreCase(matchStrategyValue)) && finalResult) {
                                    isNeedToRemove = true;
                                    break;
                                } else {
                                    isNeedToRemove = false;
                                }
                            } else if ("all".equalsIgnoreCase(matchStrategyValue)) {
                                isNeedToRemove = false;
                                break;
                            }
                        }
                        if (isNeedToRemove) {
                            removedValuesSet.add(value);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed stored string skips only that entry, and the loop continues with
                    // the next key.
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            if (removedValuesSet.size() > 0) {
                for (String key : removedValuesSet) {
                    requestId = key;
                    cancelNotification(requestId);
                    LOGHB.i(TAG, "Local notification delete and id is " + requestId);
                }
            }
        }
    }

    public boolean persistAlarm(String requestId, JSONArray array) {
        NMSettingMap.put(requestId, array != null ? array.toString() : null);
        NMSharedPrefrenceUtil.setPrefrence(ctx, "LocalNotification", NMSettingMap);
        return true;
    }

    private boolean unpersistAlarm(String requestId) {
        Object value = NMSettingMap.remove(requestId);
        NMSharedPrefrenceUtil.setPrefrence(ctx, "LocalNotification", NMSettingMap);
        if (value != null) {
            return true;
        }
        return false;
    }

    public void resetAlarm(String reqId) {
        // Blank ids and ids with no stored entry are ignored.
        if (!TextUtils.isEmpty(reqId)) {
            Map<String, String> NMSettingMap = getNMSettingMap();
            if (NMSettingMap.containsKey(reqId)) {
                String jsonString = NMSettingMap.get(reqId);

                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        JSONArray array = new JSONArray(jsonString);
                        boolean result = false;
                        // A missing time reads as 0, which is always in the past, so such an entry
                        // takes the advance path below.
                        int pos = array.optInt(9, 0); // repeat position
                        long calTime = array.optLong(10, 0); // scheduled time

                        Calendar calendar = Calendar.getInstance(Locale.getDefault());
                        Calendar cal = Calendar.getInstance(Locale.getDefault());
                        calendar.setTimeInMillis(calTime);
                        // A past time is advanced by one step of its repeat position; positions 0,
                        // 20, 21 and any value without a case leave result false, so the entry
                        // stays stored but no alarm is set.
                        if (cal.getTime().after(calendar.getTime())) {
                            switch (pos) {
                                case 0:
                                    break;
                                case 1:
                                    result = true;
                                    // Each case from 1 to 13 adds one step, e.g. 3 adds a day and
                                    // 10 adds three months, and some positions add the same step.
                                    calendar.add(Calendar.YEAR, 1);
                                    break;
                                case 2:
                                    result = true;
                                    calendar.add(Calendar.MONTH, 1);
                                    break;
                                case 3:
                                    result = true;
                                    calendar.add(Calendar.DATE, 1);
                                    break;
                                case 4:
                                    result = true;
                                    calendar.add(Calendar.HOUR, 1);
                                    break;
                                case 5:
                                    result = true;
                                    calendar.add(Calendar.MINUTE, 1);
                                    break;
                                case 6:
                                    result = true;
                                    calendar.add(Calendar.SECOND, 1);
                                    break;
                                case 7:
                                    result = true;
                                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                                    break;
                                case 8:
                                    result = true;
                                    calendar.add(Calendar.DAY_OF_WEEK, 1);
                                    break;
                                case 9:
                                    result = true;
                                    calendar.add(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
                                    break;
                                case 10:
                                    result = true;
                                    calendar.add(Calendar.MONTH, 3);
                                    break;
                                case 11:
                                    result = true;
                                    calendar.add(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
                                    break;
                                case 12:
                                    result = true;
                                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                                    break;
                                case 13:
                                    result = true;
                                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                                    break;
                                case 20:
                                    break;
                                case 21:
                                    break;
                            }
                        } else { // cancel the pending alarm before scheduling it again
                            // A stored time still in the future is kept unchanged and set again.
                            getAlarm().cancelAlarm(reqId);
                            result = true;
                        }
                        if (result) {
                            // One step may not reach the future: a daily entry last set for 10:00
                            // yesterday and reset at 09:00 today becomes 10:00 today, but reset at
                            // 11:00 today it becomes 11:00:02.
                            if (cal.getTime().after(calendar.getTime())) {
                                calendar.setTime(cal.getTime());
                                calendar.add(Calendar.SECOND, 2);
                            }
                            LOGHB.i("LocalNMReceiver", "Next local notification " + calendar.getTime());
                            // The new time replaces index 10 and is persisted before scheduling,
                            // so the next reset steps from it; addAlarm reuses the id at index 0,
                            // which replaces any alarm with that action.
                            array.put(10, calendar.getTimeInMillis());
                            persistAlarm(reqId, array);
                            getAlarm().addAlarm(array.optString(0), array.optString(1), array.optString(2), array.optString(3), array.optString(4), calendar, array.optString(7), array.optJSONObject(8), array.optInt(9, 0));
                        } else {
                            LOGHB.e("LocalNMReceiver", "Next local notification never set " + calendar.getTime());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LOGHB.e("LocalNMReceiver", "Error");
                    }

                }
            }
        }

    }

    public AlarmHelper getAlarm() {
        return alarm;
    }

    /**
     * Returns the field itself, so changes a caller makes to the map are written out by the next
     * persist.
     */
    public Map<String, String> getNMSettingMap() {
        return NMSettingMap;
    }

}
