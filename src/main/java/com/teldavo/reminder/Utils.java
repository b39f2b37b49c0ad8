/*
 * Static helpers for debug-gated error logging and for splitting delimited strings into sorted
 * integer sets or string lists.
 */
package com.teldavo.reminder;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class Utils {

    public static boolean debug = true;

    public static void e(String message) {
        if (debug) {
            Log.e("AlarmLibrary", message);
        }
    }

    /**
     * Splits with a regex and keeps only the pieces that parse as integers, sorted and
     * de-duplicated by the TreeSet. For example, "3,1,x,3" split on "," gives {1, 3}. Blank input
     * gives an empty set, never null.
     */
    public static SortedSet<Integer> parseAsIntegerSet(String toParse, String splitRegEx) {
        SortedSet<Integer> returnValues = new TreeSet<>();
        if (!isEmpty(toParse)) {
            String[] splitArray = toParse.split(splitRegEx);
            for (String numberAsString : splitArray) {
                try {
                    if (!TextUtils.isEmpty(numberAsString)) {
                        returnValues.add(Integer.parseInt(numberAsString));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return returnValues;
    }

    public static List<String> parseAsStringList(String toParse, String splitRegEx) {
        // Null or blank input returns null; otherwise the result is a fixed-size list backed by
        // the split array.
        List<String> returnValues = null;
        if (!isEmpty(toParse)) {
            String[] splitArray = toParse.split(splitRegEx);
            returnValues = Arrays.asList(splitArray);
        }
        return returnValues;
    }

    public static boolean isEmpty(String toCheck) {
        // A string of only whitespace also counts as empty.
        return toCheck == null || TextUtils.isEmpty(toCheck.trim());
    }


}
