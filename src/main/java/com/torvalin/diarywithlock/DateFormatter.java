/*
 * Turns a yyyy-MM-dd date string into a two-part display label, a day-and-month part and a
 * year-with-weekday part; for example "2024-01-01" becomes "01 Jan" and "2024, Mon".
 */
package com.torvalin.diarywithlock;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private static final SimpleDateFormat NEW_DATE = new SimpleDateFormat("dd MMM", Locale.ENGLISH); // 27 Jun
    private static final SimpleDateFormat NEW_DATE1 = new SimpleDateFormat("yyyy", Locale.ENGLISH); // 2024
    private static final SimpleDateFormat NEW_DATE2 = new SimpleDateFormat(", EEE", Locale.ENGLISH); // , Thu
    public static String[] formatDate(String date) {
        String[] parts = new String[2];
        try {
            // The parser is lenient, so out-of-range fields roll over instead of failing:
            // "2024-02-30" yields "01 Mar".
            Date parsedDate = DATE_FORMAT.parse(date);
            if (parsedDate != null) {
                parts[0] = NEW_DATE.format(parsedDate); // e.g., "27 Jun"
                parts[1] = NEW_DATE1.format(parsedDate) + NEW_DATE2.format(parsedDate); // e.g., "2024, Thu"
            }
        } catch (ParseException e) {
            Log.e("DateFormatter", "Error parsing date: " + date, e);
            // On a parse failure the caller still gets a two-element array, with a placeholder
            // first part and an empty second part.
            parts[0] = "Invalid Date";
            parts[1] = "";
        }
        return parts;
    }
}
