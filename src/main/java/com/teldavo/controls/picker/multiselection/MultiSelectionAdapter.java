/*
 * Backs a multiple-choice list of CheckedTextView rows from two parallel string lists, display
 * texts and index keys, each kept both whole and as a shown copy that the filter narrows.
 * Selection is tracked by text in one map and by index key in another, and optionally as the
 * matching elements of a parallel data list. A row click toggles all three, redraws, and reports
 * both map sizes to the count listener. setListData, setListIndex and setSelectedIndex must run
 * before rows are drawn, and setSelectedData before the first click, because these paths read the
 * lists and maps unchecked.
 */
package com.teldavo.controls.picker.multiselection;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;

import com.teldavo.screennavigation.CITCoreActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MultiSelectionAdapter extends BaseAdapter implements View.OnClickListener {

    private CITCoreActivity citCoreActivity;
    /**
     * listData and listIndex hold the full lists, paired by position; copyData and copyIndex are
     * the shown rows, rebuilt together by the filter.
     */
    private List<String> listIndex, copyIndex, listData, copyData;
    /**
     * Selected rows keyed by text and by index key; a key is present only while its row is
     * selected.
     */
    private LinkedHashMap<String, Boolean> selectedDataMap, selectedIndexMap;
    /**
     * data is read at unfiltered positions, so it must follow listIndex's order; selectedDataObj
     * holds the chosen elements of it.
     */
    private List<Object> selectedDataObj, data;

    /**
     * bgColor is a drawable resource id when this is true, otherwise a colour value.
     */
    private boolean isBgColorRes = false;
    private int bgColor;

    private ColorStateList textColorStateList;
    private Typeface textFont;

    /**
     * Check-mark drawable ids; 0 keeps the row's default checked state instead of swapping the
     * drawable.
     */
    private int selectedId, unSelectedId;
    /**
     * Highest unfiltered position selected so far; deselecting never lowers it.
     */
    private int selectedPosition;

    private IItemCountListener itemCountListener;

    public MultiSelectionAdapter(CITCoreActivity context) {
        this.citCoreActivity = context;
    }

    @Override
    public int getCount() {
        return copyData != null ? copyData.size() : 0 ;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Styling is applied only to newly inflated rows, so style setters called after rows exist
        // reach only rows inflated later.
        if (convertView == null) {
            convertView = citCoreActivity.getInflater().inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            if (isBgColorRes) {
                convertView.setBackgroundResource(bgColor);
            } else {
                convertView.setBackgroundColor(bgColor);
            }

            if (textColorStateList != null) {
                ((CheckedTextView) convertView).setTextColor(textColorStateList);
            } else {
                ((CheckedTextView) convertView).setTextColor(Color.DKGRAY);
            }

            if (textFont != null) {
                ((CheckedTextView) convertView).setTypeface(textFont);
            }
        }

        ((CheckedTextView) convertView).setText(copyData.get(position));
        // The tag holds the shown position, which onClick passes to onItemClick.
        convertView.setTag(position);

        // Checked state comes from the index key, not the text, so rows with equal text are
        // checked independently.
        if (selectedIndexMap.containsKey(copyIndex.get(position))) {
            if (selectedId == 0) {
                ((CheckedTextView) convertView).setChecked(true);
            } else {
                ((CheckedTextView) convertView).setCheckMarkDrawable(selectedId);
            }
        } else {
            if (unSelectedId == 0) {
                ((CheckedTextView) convertView).setChecked(false);
            } else {
                ((CheckedTextView) convertView).setCheckMarkDrawable(unSelectedId);
            }
        }

        // Each row handles its own click instead of relying on the list's item-click listener.
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(final View view) {
        onItemClick(view, (Integer) view.getTag());
    }

    public void onItemClick(View view, int position) {

        // position is a shown position, so both values are read from the filtered copies.
        String text = copyData.get(position);
        String index = copyIndex.get(position);

        // The text map toggles by text, so rows sharing a text share one entry: with two "A" rows,
        // clicking the first adds "A" and clicking the second removes it while adding the second
        // index key.
        if (selectedDataMap.containsKey(text)) {
            selectedDataMap.remove(text);
        } else {
            selectedDataMap.put(text, true);
        }

        if (selectedIndexMap.containsKey(index)) {
            ((CheckedTextView) view).setChecked(false);
            selectedIndexMap.remove(index);
        } else {

            ((CheckedTextView) view).setChecked(true);
            selectedIndexMap.put(index, true);

            // pos is the unfiltered position; with listIndex [a, b, c], selecting c raises
            // selectedPosition to 2.
            int pos = listIndex.indexOf(copyIndex.get(position));
            if(selectedPosition < pos) {
                selectedPosition = pos;
            }
        }

        // data is looked up by the unfiltered position of the row's index, so it matches the row
        // while a filter has reordered or narrowed copyData.
        if (data != null && !data.isEmpty()) {
            // indexOf returns the first occurrence, so each index key is expected to appear once
            // in listIndex.
            Object item = data.get(listIndex.indexOf(index));
            if (selectedDataObj.contains(item)) {
                selectedDataObj.remove(item);
            } else {
                selectedDataObj.add(item);
            }
        }

        // Redraws so every visible row, including any with a custom check-mark drawable, follows
        // the maps.
        notifyDataSetChanged();

        if (itemCountListener != null) {
            // Reports the text-map size first and the index-map size second; these differ when
            // texts repeat.
            itemCountListener.onItemClick(selectedDataMap.size(), selectedIndexMap.size());
        }
    }

    public void setBgColors(int bgcolor, boolean isBgColorRes) {
        this.bgColor = bgcolor;
        this.isBgColorRes = isBgColorRes;
    }

    /**
     * Replaces both text lists with copies of the given list, so any filter is dropped; null gives
     * an empty list.
     */
    public void setListData(List<String> list) {
        if (listData == null) {
            listData = new ArrayList<String>();
        }

        listData.clear();

        if (copyData == null) {
            copyData = new ArrayList<String>();
        }

        copyData.clear();

        if (list != null) {
            for (String text : list) {
                listData.add(new String(text));
                copyData.add(new String(text));
            }
        }

        System.gc();
    }

    /**
     * Must match the list given to setListData in length and order, since texts and keys are
     * paired by position.
     */
    public void setListIndex(List<String> list) {
        if (listIndex == null) {
            listIndex = new ArrayList<String>();
        }

        listIndex.clear();

        if (copyIndex == null) {
            copyIndex = new ArrayList<String>();
        }

        copyIndex.clear();

        if (list != null) {
            for (String idx : list) {
                listIndex.add(new String(idx));
                copyIndex.add(new String(idx));
            }
        }

        System.gc();
    }

    public void setSelectedData(HashMap<String, Boolean> selectedMap) {
        // A fresh map is built on each call, so a map returned earlier by getSelectedData is no
        // longer updated.
        selectedDataMap = new LinkedHashMap<String, Boolean>();

        if (selectedMap != null) {
            for (Map.Entry<String, Boolean> entry : selectedMap.entrySet()) {
                selectedDataMap.put(entry.getKey(), entry.getValue());
            }
        }

        System.gc();
    }

    public void setSelectedDataObj(List<Object> list) {
        selectedDataObj = new ArrayList<Object>();

        if (list != null) {
            for (Object t : list) {
                if (t instanceof Map<?, ?>) {
                    // Map elements are shallow-cloned and strings copied, and any other type is
                    // dropped; contains and remove in onItemClick use equals, so a clone still
                    // matches a data element with equal content.
                    selectedDataObj.add(((HashMap<?, ?>) t).clone());
                } else if (t instanceof String) {
                    selectedDataObj.add(String.valueOf(t));
                }
            }
        }
    }

    public void setSelectedIndex(LinkedHashMap<String, Boolean> selectedMap) {
        // Copying keeps the caller's insertion order.
        selectedIndexMap = new LinkedHashMap<String, Boolean>();

        if (selectedMap != null) {
            for (Map.Entry<String, Boolean> entry : selectedMap.entrySet()) {
                selectedIndexMap.put(entry.getKey(), entry.getValue());
            }
        }

        System.gc();
    }

    public void setTextColors(ColorStateList textColorStateList) {
        this.textColorStateList = textColorStateList;
    }

    public void setTextFont(Typeface typeface) {
        this.textFont = typeface;
    }

    public void setSelectedId(int id) {
        this.selectedId = id;
    }

    public void setUnSelectedId(int id) {
        this.unSelectedId = id;
    }

    /**
     * Filters the shown items by the given text
     */
    public Filter getFilter(){
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                List<String> filteredArray = new ArrayList<String>();

                FilterResults results = new FilterResults();

                // A null constraint is treated as empty and matches every item.
                if (constraint == null) {
                    constraint = "";
                }

                if (constraint != null) {

                    // Matching is a case-insensitive substring test in the default locale.
                    String lowerConstraint = constraint.toString().toLowerCase();

                    if (listData != null && listData.size() > 0) {
                        for (String text : listData) {
                            if (text.toLowerCase().contains(lowerConstraint)) {
                                filteredArray.add(text);
                            }
                        }
                    }

                    results.values = filteredArray;

                }

                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered text list becomes the shown list, and copyIndex is then rebuilt to
                // stay paired with it.
                copyData = (List<String>) results.values;
                copyIndex.clear();

                int from = 0;
                for(String text : copyData) {
                    // Filtered texts keep the unfiltered order, so each index is found from the
                    // position after the previous match, and duplicate texts keep their own index.
                    int found = listData.subList(from, listData.size()).indexOf(text) + from;
                    copyIndex.add(listIndex.get(found));
                    // With listData [A, B, A], listIndex [x, y, z] and a filter giving [A, A], the
                    // first search finds 0 (x) and sets from to 1; the second searches [B, A],
                    // gets 1 + 1 = 2, and adds z.
                    from = found + 1;
                }

                // Redraws the list with the new shown rows.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Returns the live map, so later clicks change what the caller holds.
     */
    public LinkedHashMap<String, Boolean> getSelectedData(){
        return selectedDataMap;
    }

    public List<Object> getSelectedDataObj(){
        return selectedDataObj;
    }

    public LinkedHashMap<String, Boolean> getSelectedIndex(){
        return selectedIndexMap;
    }

    public void setItemCountListener(IItemCountListener itemCountListener) {
        this.itemCountListener = itemCountListener;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

    /**
     * Sets the starting value that onItemClick only raises.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
