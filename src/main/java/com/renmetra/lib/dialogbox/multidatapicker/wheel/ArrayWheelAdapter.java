package com.renmetra.lib.dialogbox.multidatapicker.wheel;

import android.text.TextUtils;

import com.teldavo.screennavigation.CITCoreActivity;

import java.util.Map;

/**
 * Items of one wheel. A map item shows the value stored under the key, any other item its text.
 */
public class ArrayWheelAdapter<T> {

    /**
     * Trimmed at lookup, so " name " reads the entry "name".
     */
    private final String key;
    private final T[] items;

    /**
     * @param citCoreActivity the host activity
     * @param key             the key of the shown value in map items (may be empty)
     * @param items           the items
     */
    public ArrayWheelAdapter(CITCoreActivity citCoreActivity, String key, T[] items) {
        this.key = key;
        this.items = items;
    }

    public T[] getItems() {
        return items;
    }

    public int getItemsCount() {
        return items.length;
    }

    /**
     * index must be in 0..count-1. A map without the key, or with a null value there, shows its
     * own text. A null item shows "".
     */
    public String getItemText(int index) {
        Object item = items[index];
        if (item instanceof Map && !TextUtils.isEmpty(key)) {
            Object value = ((Map<?, ?>) item).get(key.trim());
            if (value != null) {
                return String.valueOf(value);
            }
        }
        return item == null ? "" : String.valueOf(item);
    }
}
