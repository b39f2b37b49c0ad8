/*
 * Backs a single-choice list of CheckedTextView rows from parallel lists of display texts and
 * index keys, each kept whole and as a shown copy that the filter narrows. One selection is held
 * as a text, its index key and the text's unfiltered position; a row click replaces all three and
 * redraws. Rows are checked by comparing their text with the selected text, so rows with equal
 * text are checked together. setListData and setListIndex need same-length, same-order lists
 * before rows are drawn or clicked.
 */
package com.teldavo.controls.picker.singleselection;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;

import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.exception.LOGHB;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectionAdapter extends BaseAdapter implements View.OnClickListener {
    public CITCoreActivity citCoreActivity;
    /**
     * listData and listIndex are the full lists paired by position; copyData and copyIndex are the
     * shown rows.
     */
    public List<String> listIndex, copyIndex, listData, copyData;
    public String selectedIndex, selectedData;
    public boolean isBgColorRes;
    /**
     * A drawable resource id when isBgColorRes is true, otherwise a colour value.
     */
    public int bgColor;
    public ColorStateList textColorStateList;
    public Typeface textFont;
    /**
     * Check-mark drawable ids; 0 keeps the row's default checked state.
     */
    public int selectedId, unSelectedId;
    public int selectedPosition;

    public SingleSelectionAdapter(CITCoreActivity context) {
        this.isBgColorRes = false;
        this.citCoreActivity = context;
    }

    @Override

    public int getCount() {
        return copyData != null ? copyData.size() :  0;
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
        // Any exception while binding is logged and the view is returned as it stands, which is
        // null if inflating failed.
        try {
            if (convertView == null) {
                // Only newly inflated rows get the background, text colour and font, so later
                // style setters reach only new rows.
                convertView = citCoreActivity.getInflater().inflate(android.R.layout.simple_list_item_single_choice, parent, false);
                if (this.isBgColorRes) {
                    convertView.setBackgroundResource(this.bgColor);
                } else {
                    convertView.setBackgroundColor(this.bgColor);
                }
                if (this.textColorStateList != null) {
                    ((CheckedTextView) convertView).setTextColor(this.textColorStateList);
                } else {
                    ((CheckedTextView) convertView).setTextColor(Color.DKGRAY);
                }
                if (this.textFont != null) {
                    ((CheckedTextView) convertView).setTypeface(this.textFont);
                }
            }

            ((CheckedTextView) convertView).setText(copyData.get(position));
            // The tag holds the shown position, which onClick passes to onItemClick.
            convertView.setTag(position);
            convertView.setOnClickListener(this);
            // When no text is selected (null), no row matches and every row shows unchecked.
            if (this.copyData.get(position).equals(this.selectedData)) {
                if (this.selectedId == 0) {
                    ((CheckedTextView) convertView).setChecked(true);
                } else {
                    ((CheckedTextView) convertView).setCheckMarkDrawable(this.selectedId);
                }
            } else {
                if (this.unSelectedId == 0) {
                    ((CheckedTextView) convertView).setChecked(false);
                } else {
                    ((CheckedTextView) convertView).setCheckMarkDrawable(this.unSelectedId);
                }
            }
        } catch (Exception e) {
            LOGHB.e("SingleSelectionAdapter#getView", e.getMessage());
        }
        return convertView;
    }

    @Override

    public void onClick(final View view) {
        onItemClick(view, (Integer) view.getTag());
    }

    public void onItemClick(View view, int position) {
        // position is a shown position, so both values come from the filtered copies.
        this.selectedData = copyData.get(position);
        this.selectedIndex = copyIndex.get(position);

        // indexOf finds the first equal text, so with listData [A, B, A] clicking the third row
        // stores 0.
        selectedPosition = listData.indexOf(selectedData);

        notifyDataSetChanged();
    }

    public void setBgColors(int bgcolor, boolean isBgColorRes) {
        this.bgColor = bgcolor;
        this.isBgColorRes = isBgColorRes;
    }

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
                // Index strings are stored as given, while setListData stores copies of the texts.
                listIndex.add(idx);
                copyIndex.add(idx);
            }
        }

        System.gc();
    }

    public void setSelectedData(String selectedData) {
        // Neither this nor setSelectedIndex redraws or updates selectedPosition, so callers set
        // them as a matching pair.
        this.selectedData = selectedData;
    }

    public void setSelectedIndex(String selectedIndex) {
        this.selectedIndex = selectedIndex;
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
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                List<String> filteredArray = new ArrayList<String>();

                FilterResults results = new FilterResults();

                // A null constraint leaves results.values null, which publishResults treats as
                // showing every item.
                if (constraint != null) {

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
                // With no filter result, the shown list becomes a copy of the full list, or empty
                // when none is set.
                copyData = results.values != null ? (List<String>) results.values
                        : new ArrayList<String>(listData != null ? listData : new ArrayList<String>());
                copyIndex.clear();

                int from = 0;
                for (String text : copyData) {
                    // Filtered texts keep the unfiltered order, so each index is found from the
                    // position after the previous match, and duplicate texts keep their own index.
                    int found = listData.subList(from, listData.size()).indexOf(text) + from;
                    copyIndex.add(listIndex.get(found));
                    // Example: listData [A, B, A], filter gives [A, A]; matches land at 0 and then
                    // 2, taking the first and third keys.
                    from = found + 1;
                }

                // Redraws the list with the new shown rows.
                notifyDataSetChanged();
            }
        };
    }

    public String getSelectedData(){
        return selectedData;
    }

    public String getSelectedIndex(){
        return selectedIndex;
    }

    public int getSelectedPosition() {
        // Stays 0 until a row is clicked, because the selection setters leave it unchanged.
        return selectedPosition;
    }
}
