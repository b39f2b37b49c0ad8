package com.teldavo.picker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;

import com.teldavo.utils.CITResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers of the selection pickers: colour strings and the option list built from the "bounds"
 * attribute.
 * <p>Bounds are comma separated. Two whole numbers "from,to" give the range from..to walked by
 * the step (default 1), e.g. "1,10" with step "3" gives 1, 4, 7, 10. Any other value lists the
 * options as written, e.g. "Small,Medium,Large".</p>
 */
public class ControlUtils {

    /**
     * Expands the short hex forms "#RGB" and "#ARGB" to "#RRGGBB" and "#AARRGGBB", which
     * Color.parseColor needs; other values are only trimmed.
     */
    public static String getFormattedColor(String color) {
        String value = color.trim();
        // The lengths count the '#', e.g. "#F0A" becomes "#FF00AA" and "#8F0A" becomes
        // "#88FF00AA".
        if (value.startsWith("#") && (value.length() == 4 || value.length() == 5)) {
            StringBuilder builder = new StringBuilder("#");
            for (int i = 1; i < value.length(); i++) {
                builder.append(value.charAt(i)).append(value.charAt(i));
            }
            value = builder.toString();
        }
        return value;
    }

    /**
     * Text colours of the picker rows: color for every state, selectedColor (when given) for
     * checked rows. Colours may be hex, "r,g,b[,a]" or colour resource names. Returns null when
     * no colour is given, so the rows keep their default colour.
     */
    public static ColorStateList getColorStateList(Context context, String color, String selectedColor) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        int normal = CITResourceUtils.getColorFromName(context, color);
        if (TextUtils.isEmpty(selectedColor)) {
            return ColorStateList.valueOf(normal);
        }
        // The empty state set matches every state, so it must come last or it would hide the
        // checked colour.
        int[][] states = {{android.R.attr.state_checked}, {}};
        int[] colors = {CITResourceUtils.getColorFromName(context, selectedColor), normal};
        return new ColorStateList(states, colors);
    }

    /**
     * True when the bounds are a range of whole numbers ("from,to").
     */
    public static boolean isNumericBound(String bounds) {
        if (TextUtils.isEmpty(bounds)) {
            return false;
        }
        // split drops trailing empty parts, so "5,10," still counts as the range 5..10.
        String[] parts = bounds.split(",");
        if (parts.length != 2) {
            return false;
        }
        try {
            Integer.parseInt(parts[0].trim());
            Integer.parseInt(parts[1].trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The options of the bounds (see the class comment); empty when no bounds are set. A range is
     * ascending when sort is true, else in the written direction; a list is sorted as text when
     * sort is true.
     */
    public static List<String> getDataListBounds(String bounds, String step, boolean sort) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(bounds)) {
            return list;
        }
        String[] parts = bounds.split(",");
        if (isNumericBound(bounds)) {
            int from = Integer.parseInt(parts[0].trim());
            int to = Integer.parseInt(parts[1].trim());
            // With sort, "10,1" is swapped and gives an ascending range.
            if (sort && from > to) {
                int tmp = from;
                from = to;
                to = tmp;
            }
            int stepValue = 1;
            // The step must be a positive whole number written in digits; values like "0", "-2" or
            // "1.5" fall back to 1.
            if (!TextUtils.isEmpty(step) && TextUtils.isDigitsOnly(step.trim()) && Integer.parseInt(step.trim()) > 0) {
                stepValue = Integer.parseInt(step.trim());
            }
            // Without sort, a descending range is walked downward, e.g. "10,1" with step 3 gives
            // 10, 7, 4, 1.
            int direction = from <= to ? 1 : -1;
            // The loop stops once the value passes the end, so the end itself may be left out,
            // e.g. "1,10" with step 4 gives 1, 5, 9.
            for (int value = from; direction * (to - value) >= 0; value += direction * stepValue) {
                list.add(String.valueOf(value));
            }
        } else {
            for (String part : parts) {
                // Blank entries are dropped, e.g. "A,,B" gives A and B.
                if (!TextUtils.isEmpty(part.trim())) {
                    list.add(part.trim());
                }
            }
            if (sort) {
                // The sort is by text, so "10" comes before "9" and capitals come before small
                // letters.
                Collections.sort(list);
            }
        }
        return list;
    }
}
