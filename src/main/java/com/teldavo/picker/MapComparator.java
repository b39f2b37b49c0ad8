package com.teldavo.picker;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders rows (maps) by the value stored under one key, ascending. Values that are both numbers
 * are compared as numbers, others as text; a missing value (or a row that is not a map) sorts
 * first. For descending order wrap it in Collections.reverseOrder.
 */
public class MapComparator implements Comparator<Object> {

    private final String key;
    private final boolean ignoreCase;

    public MapComparator(String key) {
        this(key, false);
    }

    /**
     * @param key        the key whose values are compared
     * @param ignoreCase true to compare text without regard to case
     */
    public MapComparator(String key, boolean ignoreCase) {
        this.key = key;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compare(Object first, Object second) {
        // A missing key, a null value or a row that is not a map all become the empty string,
        // which never parses as a number and so sorts before any non-empty text.
        String firstValue = valueOf(first);
        String secondValue = valueOf(second);
        try {
            // The values compare as numbers only when both parse, so "9" sorts before "10".
            // Otherwise both compare as text, where "10" sorts before "9".
            return Double.compare(Double.parseDouble(firstValue), Double.parseDouble(secondValue));
        } catch (NumberFormatException e) {
            return ignoreCase ? firstValue.compareToIgnoreCase(secondValue) : firstValue.compareTo(secondValue);
        }
    }

    private String valueOf(Object row) {
        Object value = row instanceof Map ? ((Map<?, ?>) row).get(key) : null;
        // Trimmed, so surrounding spaces do not change the text order.
        return value == null ? "" : value.toString().trim();
    }
}
