package com.renmetra.lib.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Helpers for adapters that reuse row views.
 */
public class HBBaseAdapterHelper {

    /**
     * Caches the child views of a row in the row's tag, so each id is looked up only once per row.
     * A row whose tag already holds something else is searched directly.
     */
    public static class ViewHolder {

        /**
         * Ids are searched under convertView, which should be the row root that is reused.
         */
        @SuppressWarnings("unchecked")
        public static View get(View convertView, int id) {
            Object tag = convertView.getTag();
            // A foreign tag is kept as it is. Such a row gets no cache, so every call searches it.
            if (tag != null && !(tag instanceof SparseArray)) {
                return convertView.findViewById(id);
            }
            SparseArray<View> holder = (SparseArray<View>) tag;
            if (holder == null) {
                holder = new SparseArray<View>();
                convertView.setTag(holder);
            }
            View child = holder.get(id);
            // An id that is not found stores null, so it is searched again on the next call.
            if (child == null) {
                child = convertView.findViewById(id);
                holder.put(id, child);
            }
            return child;
        }
    }
}
