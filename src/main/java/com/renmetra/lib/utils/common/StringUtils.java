package com.renmetra.lib.utils.common;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Text helpers. The separator is always the first argument and is taken literally (no regex), so
 * "|||" and "/#$&/&*" can be used as they are.
 */
public class StringUtils {

    /**
     * Splits text on every occurrence of separator. Like String.split, trailing empty pieces are
     * dropped, so "a," gives ["a"] and ",a" gives ["", "a"].
     */
    public static String[] split(String separator, String text) {
        // Quoting is required: a raw "|||" regex matches the empty string and would split between
        // every character. Null text throws. Empty text gives [""].
        return text.split(Pattern.quote(separator));
    }

    /**
     * As split(separator, text); with ignoreEmpty every empty piece is dropped, so "|||a|||" gives
     * ["a"] and "" gives an empty array.
     */
    public static String[] split(String separator, String text, boolean ignoreEmpty) {
        String[] pieces = split(separator, text);
        if (!ignoreEmpty) {
            return pieces;
        }
        List<String> list = new ArrayList<>();
        for (String piece : pieces) {
            // This filter turns the [""] that split gives for empty text into an empty array.
            if (!piece.isEmpty()) {
                list.add(piece);
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Joins String.valueOf of each element with separator between them.
     */
    public static String join(String separator, Object[] array) {
        StringBuilder builder = new StringBuilder();
        // An empty array gives "". Null elements are appended as the text "null".
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(array[i]);
        }
        return builder.toString();
    }

    /**
     * Whether any of the flags, as text ("true" or "false"), equals value.
     */
    public static boolean contains(boolean[] values, String value) {
        for (boolean flag : values) {
            // The match is case-sensitive, so "True" never matches. A null value gives false.
            if (String.valueOf(flag).equals(value)) {
                return true;
            }
        }
        return false;
    }
}
