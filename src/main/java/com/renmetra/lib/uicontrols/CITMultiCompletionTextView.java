/*
 * Provides a text field that takes several entries joined by a configurable separator and matches
 * them against rows of key-value maps. Typing fires a watcher that picks rows by the entry after
 * the last separator and loads them into a drop-down backed by a filtered list. Tapping a row
 * rewrites the text through appendSelectedText and getFormattedText, and getData turns the shown
 * entries into the rows' return-key values. A wrapper view set through setHbAutoCompletionTextView
 * must exist before focus or clear-button calls, and initCoreSetup must run before typing filters
 * anything, since it attaches the watcher and finds the row layout. Text written by the code
 * itself raises a flag and a high threshold so the watcher skips it.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.SimpleAdapter;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.autofit.AutofitHelper;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

@SuppressWarnings({"deprecation", "unchecked", "unused"})
public class CITMultiCompletionTextView extends MultiAutoCompleteTextView implements
        ICommonControlWork, AutofitHelper.OnTextSizeChangeListener, CITFocusListner {

    // Passes a null context and sets no fields, so the lists, separator, keys and helpers all stay
    // null.
    protected CITMultiCompletionTextView() {
        super(null);
    }

    /**
     * Reads the display key (setHbData) and return key (hbIndex) of the data rows, the separator
     * between entries (default ","), the selection rules and the drop-down colours and font.
     * Typing filters the rows whose display value contains the entry being typed.
     */
    public CITMultiCompletionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute lookups below use the app's own attribute namespace rather than the android
        // one.
        String ns = "http://schemas.android.com/apk/res-auto";
        this.context = context;
        mainDataList = new ArrayList<>();
        filterDataList = new ArrayList<>();
        try {
            AttributeHandler attributeHandler = new AttributeHandler(context, attrs, ns);
            // An id of zero or less has no resource entry name, so an empty name is passed on
            // instead.
            String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = attributeHandler.getControlCommonDetail(getId(), idText, 124);
            controlCommonUtils = new ControlCommonUtils(context, this, 124, clsCommonHbControlDetails);
            autofitHelper = new AutofitHelper(this, attrs);
            displayKey = clsCommonHbControlDetails.getHbData();
            String index = CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue(ns, attrs, "hbIndex", context));
            // Without an hbIndex attribute, the return key is the display key, so getData returns
            // the display values themselves.
            returnKey = TextUtils.isEmpty(index) ? displayKey : index;
            // from and to map the display-key value of each row onto the text1 view of the
            // drop-down row layout.
            from = new String[]{displayKey};
            to = new int[]{android.R.id.text1};
            String separatorValue = attrs.getAttributeValue(ns, "separator");
            // The separator is matched literally everywhere (getSplitData quotes it), so "|" or
            // "." works as plain text.
            separator = TextUtils.isEmpty(separatorValue) ? "," : separatorValue;
            enableSingleSelection = attrs.getAttributeBooleanValue(ns, "enableSingleSelection", false);
            clearsOnBeginEditing = attrs.getAttributeBooleanValue(ns, "clearsOnBeginEditing", false);
            allowFromDataSourceOnly = attrs.getAttributeBooleanValue(ns, "allowFromDataSourceOnly", false);
            allowDuplicateValue = attrs.getAttributeBooleanValue(ns, "allowDuplicateValue", false);
            dropDownColour = attributeHandler.getColorValue(attrs, "dropDownBackGroundColour", Color.WHITE);
            dropDownTxtColour = attributeHandler.getColorValue(attrs, "dropDownTextColor", Color.BLACK);
            String fontFamily = attrs.getAttributeValue(ns, "setFontFamily");
            if (!TextUtils.isEmpty(fontFamily)) {
                // The font is loaded from the app assets; a name without ".ttf" gets it added, so
                // "Roboto" loads "Roboto.ttf".
                fontTypeFace = Typeface.createFromAsset(context.getAssets(), fontFamily.endsWith(".ttf") ? fontFamily : fontFamily + ".ttf");
            }
        } catch (Exception e) {
            // A failure only logs, so every field assigned after the failing step keeps its
            // default, including separator.
            LOGHB.e("CITMultiCompletionTextView", e.getMessage());
        }
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Set during code-driven writes so text the user did not type triggers no
                // filtering or drop-down.
                if (disableTextWatcher) {
                    return;
                }
                String text = s.toString();
                int last = text.lastIndexOf(separator);
                // Only the entry after the last separator is matched: with "," and text "Red, Bl"
                // the last index is 3, the tail " Bl" trims to "bl"; with no separator the whole
                // text is used.
                String typed = (last < 0 ? text : text.substring(last + separator.length())).trim().toLowerCase(Locale.getDefault());
                ArrayList<LinkedHashMap<String, Object>> matches = new ArrayList<>();
                // An empty current entry (for example just after a separator) gives an empty match
                // list, which empties the filtered list and opens no drop-down.
                if (typed.length() > 0 && mainDataList != null) {
                    for (LinkedHashMap<String, Object> row : mainDataList) {
                        // Matching is a case-insensitive substring test on the display-key value,
                        // so "bl" matches both "Blue" and "Noble".
                        if (String.valueOf(row.get(displayKey)).toLowerCase(Locale.getDefault()).contains(typed)) {
                            matches.add(row);
                        }
                    }
                }
                setDropDownAdapter(matches);
                // The clear button lives on the wrapper view, so it is only updated once that view
                // has been set.
                if (hbAutoCompletionTextView != null) {
                    updateClearButton(hasFocus());
                }
            }
        };
    }

    // Static, so the drop-down text size is shared by every instance; setDropDownTextSize on one
    // changes all.
    public static int dropDowntxtSz = 16;
    public TextWatcher textWatcher;
    public int[] to;
    // Stays 0 until initCoreSetup resolves the "list_item_multi" layout.
    public int dropDownLayoutId;
    public String[] from;
    public String separator;
    public SimpleAdapter simpleAdapter;
    public AutofitHelper autofitHelper;
    private int dropDownTxtColour;
    private String displayKey;
    private String returnKey;
    private int dropDownColour;
    private boolean disableTextWatcher;
    private Context context;
    private Typeface fontTypeFace;
    // mainDataList holds every row the field can offer; filterDataList is the list the drop-down
    // adapter reads, refilled on each filter pass.
    private ArrayList<LinkedHashMap<String, Object>> mainDataList,
            filterDataList;
    private CITCoreActivity baseActivity;
    private boolean enableSingleSelection;
    private boolean clearsOnBeginEditing;
    private CITCoreFragment citCoreFragment;
    private ControlCommonUtils controlCommonUtils;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private HBAutoCompletionTextView hbAutoCompletionTextView;

    // When true, entries that equal no display value in mainDataList are dropped from the text and
    // from getData.
    private boolean allowFromDataSourceOnly;

    // When false, picking an entry already present does nothing and formatting keeps only one copy
    // of each data-source entry.
    private boolean allowDuplicateValue;

    /**
     * @param dropDownText Clicked text from dropdown list item.
     */
    private void appendSelectedText(String dropDownText) {
        try {
            String currentText = getText().toString();

            // Entries are not trimmed, so "Red, Blue" splits into "Red" and " Blue", and " Blue"
            // does not equal "Blue".
            List<String> itemSplitList = getSplitData(currentText);
            // The duplicate check compares the picked text with the whole entries as split.
            if (!allowDuplicateValue) {
                if (itemSplitList.contains(dropDownText)) {
                    return;
                }
            }
            // Everything up to and including the last separator is kept and the partial entry
            // being typed is replaced: "Red,Bl" plus "Blue" gives "Red,Blue".
            StringBuilder finalString = new StringBuilder();
            if (currentText.contains(separator))
                finalString.append(currentText.substring(0, currentText
                        .lastIndexOf(separator) + separator.length()));

            finalString.append(dropDownText);
            // The watcher flag is raised around each write, so filtering is not rerun on a
            // text the user did not type.
            disableTextWatcher = true;
            // Written with the watcher off so the new text does not refilter and reopen the list.
            newText(finalString.toString());
            disableTextWatcher = false;

            // Append separator
            String text = getFormattedText();
            finalString = new StringBuilder();
            // A separator is added after the entry so the next one can be typed at once, unless
            // only one entry is allowed or the text is empty or already ends with one: "Red,Blue"
            // becomes "Red,Blue,".
            if (enableSingleSelection || TextUtils.isEmpty(text.trim())
                    || text.trim().endsWith(separator)) {
                finalString.append(text);
            } else {
                finalString.append(text + separator);
            }
            disableTextWatcher = true;
            newText(finalString.toString());
            disableTextWatcher = false;
            // Moves the cursor to the end, after the added separator.
            setSelection(getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get formatted text to remove duplicate and return data from the data source.
     *
     * @return Formatted text for display.
     */
    private String getFormattedText() {

        StringBuilder finalResult = new StringBuilder();
        try {
            // Display key
            String displayKey = getDisplayKey();

            // A trailing separator is cut first so no empty last entry is left, for example
            // "Red,Blue," becomes "Red,Blue".
            String currentText = getText().toString();
            /*
             * Remove last separator.
			 */
            if (!TextUtils.isEmpty(currentText)
                    && currentText.trim().endsWith(separator))
                currentText = currentText.substring(0, currentText.length()
                        - separator.length());
            // Text which is typed by the user.
            List<String> itemList = getSplitData(currentText);
            // The split list is fixed-size, so it is copied; the copy-on-write list also lets the
            // loop below iterate a snapshot while entries are removed from the list.
            CopyOnWriteArrayList<String> orginalItemList = new CopyOnWriteArrayList<String>(
                    new LinkedList<String>(itemList));

            // No entries left to format gives empty text.
            if (orginalItemList.size() == 0)
                return "";
            /*
             * Single selection
			 */
            if (enableSingleSelection) {
                // Single selection keeps only the first entry when entries need not come from the
                // data source.
                currentText = orginalItemList.get(0);
                // Rows are scanned in data-source order and the first display value that equals
                // any typed entry wins, so it need not be the first entry typed.
                if (allowFromDataSourceOnly) {
                    int tempSize = mainDataList.size();
                    // Traverse the data source to find the match
                    // for the item list.
                    for (int dsItemCount = 0; dsItemCount < tempSize; dsItemCount++) {
						/*
						 * Values that are available in the data source list
						 */
                        String dbStoredItemValue = String
                                .valueOf(mainDataList.get(dsItemCount).get(
                                        displayKey));

                        if (orginalItemList.contains(dbStoredItemValue)) {
                            return dbStoredItemValue;
                        }
                    }
                    // Single selection with no entry found in the data source clears the field.
                    return "";
                }
                return currentText;
            }
            /*
             * Multiple selection
			 */
            if (allowFromDataSourceOnly) {
                // Multiple selection restricted to the data source: each typed entry is kept only
                // if it equals a display value exactly, with case counted.
                int sz = mainDataList.size();
                // Traverse typed text
                for (String typedItemValue : orginalItemList) {
                    // Text which is typed by the user is available, then
                    // find the match in the
                    // map data list.
                    if (orginalItemList.contains(typedItemValue)) {
                        // Entries removed while handling an earlier copy of the same value fail
                        // the contains check above and are skipped.
                        boolean matchFound = false;
                        for (int i = 0; i < sz; i++) {
							/*
							 * Values that are available in the data source list
							 */
                            String dbStoredItemValue = String
                                    .valueOf(mainDataList.get(i).get(displayKey));
                            // Trace with data "Red","Blue", text "Red,Pink,Red" and no duplicates:
                            // "Red" matches and both copies are removed, "Pink" finds no row, the
                            // last "Red" is skipped, giving "Red".
                            if (typedItemValue.equals(dbStoredItemValue)) {
                                // Item found
                                finalResult.append(dbStoredItemValue);
                                finalResult.append(separator);
                                // Remove item from the list
                                orginalItemList.remove(dbStoredItemValue);
								/*
								 * Check and remove duplicates if not allowed.
								 */
                                if (!allowDuplicateValue) {
                                    // With duplicates allowed only one copy is removed, so in the
                                    // same trace the second "Red" matches again and the result is
                                    // "Red,Red".
                                    while (orginalItemList
                                            .contains(dbStoredItemValue))
                                        orginalItemList
                                                .remove(dbStoredItemValue);
                                }
                                matchFound = true;
                                break;
                            }
                        }
						/*
						 * If match is not found then clear that record.
						 */
                        if (!allowFromDataSourceOnly && !matchFound) {
                            finalResult.append(typedItemValue);
                            finalResult.append(separator);
                        }

                    }
                }

                // Strips the separator appended after the last kept entry.
                if (finalResult.toString().endsWith(separator))
                    finalResult
                            .replace(finalResult.length() - separator.length(),
                                    finalResult.length(), "");

                // Without the data-source restriction the text is returned as typed, only without
                // its trailing separator.
                return finalResult.toString();
            } else
                return currentText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalResult.toString();
    }

    /**
     * @return Final formatted data.
     */
    private String getReturnValues() {
        StringBuilder result = new StringBuilder();

        String text = "";
        String returnKey;
        try {

            // Rewrites the visible text to its formatted form first, so reading the value also
            // changes what is displayed.
            updateSilentText();
            String returnKeyData;
            String displayKey = getDisplayKey();
            returnKeyData = getReturnKeyData();
            text = getText().toString();
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(returnKeyData)
                    || TextUtils.isEmpty(displayKey)) {
                // With no text or no keys, the raw text is returned, or empty text when entries
                // must come from the data source.
                return allowFromDataSourceOnly ? "" : text;
            }

            int tempSz = mainDataList.size();

            LinkedList<String> textList = new LinkedList<String>(
                    getSplitData(text));
            if (textList.size() == 0)
                return "";

            // Output follows row order in mainDataList, not the order the entries were typed in.
            for (int mapDataCount = 0; mapDataCount < tempSz; mapDataCount++) {
                LinkedHashMap<String, Object> dataMap = mainDataList
                        .get(mapDataCount);
                String displayValue = String.valueOf(dataMap.get(displayKey));
                if (textList.contains(displayValue)) {
                    // Appends the row's return-key value for the first matching entry and consumes
                    // that entry.
                    result.append(dataMap.get(returnKeyData));
                    textList.remove(displayValue);
					/*
					 * Check for duplicate
					 */
                    if (textList.contains(displayValue)) {
                        // Further copies of the same display value are consumed here; they add
                        // more return values only when duplicates are allowed, otherwise they
                        // collapse into one.
                        while (textList.contains(displayValue)) {
                            if (allowDuplicateValue) {
                                result.append(separator);
                                result.append(dataMap.get(returnKeyData));
                            }

                            textList.remove(displayValue);
                        }

                    }
                    result.append(separator);
                }

            }
            if (result.toString().endsWith(separator)) {
                result.replace(result.length() - separator.length(), result
                        .length(), "");
            }
            // Entries left in textList matched no row in the data source.
            int originalSize = textList.size();

            // Unmatched entries are passed through as typed, after all matched values, when the
            // field is not restricted to the data source.
            if (allowFromDataSourceOnly == false && textList.size() > 0) {
                result.append(separator);
                for (int textCounter = 0; textCounter < originalSize; textCounter++) {
                    result.append(textList.get(textCounter));
                    result.append(separator);
                }

            }
            // Trace with rows Red→1 and Blue→2, unrestricted, text "Blue,Pink,Red": rows give
            // "1,2", "Pink" is left, so the result is "1,2,Pink," and the trailing separator is
            // cut below.
            String tempStr = result.toString().trim();
			/*
			 * Trim starting and trailing separator
			 */
            if (tempStr.endsWith(separator))
                result.replace(
                        result.length() - separator.length(),
                        result.length(), "");

            // When no row matched, the result starts with the separator added before the
            // leftovers, and this cuts it.
            if (tempStr.startsWith(separator))
                result.replace(0,
                        separator.length(), "");

            returnKey = result.toString();
            return returnKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * method to remove parent focus.
     */
    private void removeFocus() {
        // Makes the field unfocusable and tells the wrapper editing has ended; the wrapper must
        // already be set.
        setFocusableInTouchMode(false);
        setFocusable(false);
        hbAutoCompletionTextView.onEndEditing();
    }

    /**
     * Update text shown to user silently.
     */
    private void updateSilentText() {

        // The flag and high threshold keep the rewrite from refiltering or opening the drop-down;
        // the cursor then moves to the end.
        setDisableTextWatcher(true);
        String formattedText = getFormattedText();
        newText(formattedText);
        setSelection(formattedText.length());
        setDisableTextWatcher(false);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE hashKey, Object hashValue) {
        switch (hashKey) {
            case VALUE:
                // The watcher stays active here, so the last entry of the new value is filtered
                // and the drop-down may open if rows match.
                newText(String.valueOf(hashValue));
                break;

            case HBDATA:
                // Only the stored detail changes; the display key used for filtering keeps the
                // value read at construction unless setDisplayKey is called.
                getCommonHbControlDetails().setHbData(String.valueOf(hashValue));
                break;
            case EDIT:
                // "0" ends editing: the view that had focus is released, this field becomes
                // unfocusable and the keyboard is hidden; the value is cast, so it must be a
                // String.
                if ("0".equalsIgnoreCase(((String) hashValue))) {
                    removeLastFocus();
                    removeFocus();
                    CommonUtils.hideSoftKeyboard(baseActivity, this);
                } else {
                    removeLastFocus();

                    // Any other EDIT value releases the previous focus owner and starts editing
                    // here.
                    focusChanged(true, 0, 0);
                }
                break;

            default:
                // Remaining properties are handled by the shared control helper, passed as text.
                controlCommonUtils.changeObjectProperty(
                        hashKey, String.valueOf(hashValue));
                break;
        }
    }

    @Override
    public void focusChanged(boolean hasFocus, int x, int y) {
        // On losing focus, a point inside the wrapper's visible area keeps editing active, so
        // touches on the wrapper's own parts do not end editing.
        if (!hasFocus) {

            Rect outRect = new Rect();
            hbAutoCompletionTextView.getGlobalVisibleRect(outRect);
            if (!outRect.contains(x, y)) {
                // Ending edits commits the formatted text first, then hides the clear button,
                // notifies the wrapper and hides the keyboard.
                updateSilentText();

                setFocusableInTouchMode(false);
                setFocusable(false);
                updateClearButton(false);

                hbAutoCompletionTextView.onEndEditing();

                CommonUtils.hideSoftKeyboard(context, this);
            }
        } else {
            // With clearsOnBeginEditing, each new edit starts from empty text, written with the
            // watcher off.
            if (clearsOnBeginEditing) {
                setDisableTextWatcher(true);
                newText("");
                setDisableTextWatcher(false);
            }
            setFocusableInTouchMode(true);
            setFocusable(true);
            // Focusability is restored before requestFocus because ending an edit turned it off.
            requestFocus();
            updateClearButton(true);
            hbAutoCompletionTextView.onBeginEditing();

        }
    }

    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment fragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = fragment;
        try {
            // The drop-down row layout is looked up by name in the app package; if absent, the id
            // stays 0.
            dropDownLayoutId = baseActivity.getResourcesCIT().getIdentifier(
                    "list_item_multi", "layout", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Attaches the filtering watcher; each call adds it again, so this should run once per
        // field.
        addTextChangedListener(textWatcher);
    }

    /**
     * Sets the text without showing the drop down popup.
     */
    public void newText(String text) {
        // Null or empty input is written as empty text.
        if (TextUtils.isEmpty(text))
            text = "";
        /*
         * Disable drop down popup
         */
        setThreshold(text.length());
        setText(text);
        setThreshold(1);
    }

    public void removeLastFocus() {
        if (baseActivity != null) {
            View v = baseActivity.getCurrentFocus();
            // Only focus owners that are edit texts or focus listeners are released; listeners get
            // focusChanged(false, -1, -1), which may be this field itself.
            if (v instanceof EditText || v instanceof CITFocusListner) {
                if (v instanceof CITFocusListner) {
                    ((CITFocusListner) v).focusChanged(false, -1, -1);
                } else {
                    v.clearFocus();
                }
            }
        }
    }

    public void setDisableTextWatcher(boolean disableTextWatcher) {

        // The flag is set before the threshold is raised and cleared only after it is lowered, so
        // the 1000-character threshold is in place whenever the flag is on.
        if (disableTextWatcher) {
            this.disableTextWatcher = disableTextWatcher;
            /*
             * Disable dropdown
			 */
            setThreshold(1000);
        } else {
            setThreshold(1);
            this.disableTextWatcher = disableTextWatcher;
        }
    }

    /**
     * @param dropDownData Dropdonw data.
     */
    public void setDropDownAdapter(ArrayList<LinkedHashMap<String, Object>> dropDownData) {
        // The adapter reads this list, so it is refilled in place before the adapter is rebuilt.
        filterDataList.clear();
        if (dropDownData != null)
            filterDataList.addAll(dropDownData);

        try {
            if (dropDownData != null &&
                    dropDownData.size() > 0 &&
                    !TextUtils.isEmpty(displayKey)) {
                // Only the first row is checked for the display key; the rest are assumed to share
                // it.
                if (dropDownData.get(0).containsKey(displayKey)) {
                    reloadAdapter();

                    // The list opens only when there is text, at wrap-content height, or 600
                    // pixels when more than 5 rows match.
                    if (getText().length() > 0) {
                        setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (filterDataList.size() > 5) {
                            setDropDownHeight(600);
                        }

                        showDropDown();
                    }
                }
            } else
                LOGHB.e("CITMultiCompletionTextView", "Key name to data is "
                        + displayKey + " and data size is "
                        + filterDataList.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // autofitHelper stays null until the constructor assigns it, and stays null if reading
        // attributes failed first.
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(maxlines);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (autofitHelper != null) {
            autofitHelper.setTextSize(unit, size);
        }
    }

    /**
     * Param : show visibility is true if show clear button else hide clear
     * button.
     */

    public void updateClearButton(boolean show) {
        // check whether cancel button enable
        if (hbAutoCompletionTextView.citAutoCompleteCancelButton == null) {
            // No cancel button on the wrapper means nothing to show or hide.
            return;
        }
        // Style 0 removes the button, 1 shows it while editing with text, 2 shows it when not
        // editing with text, 3 shows it whenever there is text; other values leave it as it is.
        if (hbAutoCompletionTextView.clearButtonStyle == 0) {
            hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.GONE);
        } else {
            if (hbAutoCompletionTextView.clearButtonStyle == 1) {
                if (show && !TextUtils.isEmpty(getText().toString()))
                    hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.VISIBLE);
                else
                    hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.INVISIBLE);
            } else if (hbAutoCompletionTextView.clearButtonStyle == 2) {
                if (!show && !TextUtils.isEmpty(getText().toString()))
                    hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.VISIBLE);
                else
                    hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.INVISIBLE);
            } else if (hbAutoCompletionTextView.clearButtonStyle == 3) {
                if (!TextUtils.isEmpty(getText().toString()))
                    hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.VISIBLE);
                else
                    hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Set the drop down data to the main text view.
     */
    private void setDropDownAdapter() {

        // Built over filterDataList itself, so later refills of that list are what the drop-down
        // shows.
        simpleAdapter = (new SimpleAdapter(context, filterDataList,
                dropDownLayoutId, from, to) {
            @Override
            public View getView(int position, View convertView,
                                android.view.ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                try {
                    // The row layout must hold a CheckedTextView with id text1; otherwise styling
                    // fails, the error is printed and the row is returned as inflated.
                    final CheckedTextView text = (CheckedTextView) mView
                            .findViewById(android.R.id.text1);

                    text.setCheckMarkDrawable(null);
                    text.setTextColor(getDropDownTxtColour());
                    // Colours, size and font are applied on every getView call because rows may be
                    // reused views.
                    text.setTextSize(getDropDownTextSize());
                    text.setBackgroundColor(getDropDownColour());

                    // Each row handles its own tap and appends its text as an entry, replacing the
                    // partial entry being typed.
                    text.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            appendSelectedText(text.getText().toString());


                        }

                    });
                    if (fontTypeFace != null)
                        text.setTypeface(fontTypeFace);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mView;
            }
        });
        setAdapter(simpleAdapter);
    }

    /**
     * Split the text based on the separator
     *
     * @return List of text
     */
    private List<String> getSplitData(String text) {
        // Trailing empty pieces are dropped by split, so "Red,Blue," gives two entries while
        // "Red,,Blue" gives three with an empty middle one; the returned list is fixed-size.
        return Arrays.asList(text.split(Pattern.quote(separator)));
    }

    private void reloadAdapter() {
        setDropDownAdapter();
    }

    @Override
    public void addAnimation(String animName, String animDur, String animDelay,
                             String animInterpolator, String animOrder, String animType) {

    }

    @Override
    public void applyTheme(ColorStateList textColor,
                           StateListDrawable mTxtBgDrawable,
                           String fieldBorderStyleColor,
                           String fieldBorderWidth, String fieldBorderStyleRadius) {
        controlCommonUtils.applyTheme(textColor,
                mTxtBgDrawable, fieldBorderStyleColor, fieldBorderWidth,
                fieldBorderStyleRadius);
    }

    @Override
    public Drawable getBgDrawable() {

        return null;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public Object getControlObject() {

        return this;
    }

    @Override
    public CITCoreActivity getCoreActivity() {

        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {

        return citCoreFragment;
    }

    @Override
    public String getData() {
        // Also rewrites the visible text, since getReturnValues formats it first.
        return getReturnValues();
    }

    public Object getDataFromControl() {
        return getReturnValues();
    }

    public String getDisplayKey() {
        return displayKey;
    }

    public int getDropDownColour() {
        return dropDownColour;
    }

    public int getDropDownTextSize() {
        return dropDowntxtSz;
    }

    public int getDropDownTxtColour() {
        return dropDownTxtColour;
    }

    @Override
    public String getKeyNameToData() {
        // Reads the current hbData detail, which may differ from the display key after an HBDATA
        // change.
        return clsCommonHbControlDetails.getHbData();
    }

    public String getKeyNameToDataSource() {

        return null;
    }

    @Override
    public String getKeyToDataSource() {

        return null;
    }

    public IListItemControlCallback getListItemControlListner() {

        return null;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {

        return null;
    }

    public String getReturnKeyData() {
        return returnKey;
    }

    @Override
    public void handleApiResponse(Object outputMapData, ConfigTags.CONTROL_EVENTS cit_event, String tag) {

    }

    @Override
    public void handleControlData(Object outputMapData, String apiName,
                                  boolean isSuccessResponse,
                                  String destinationApi) {

    }

    @Override
    public boolean isBackgroundColorThemeEnable() {

        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {

        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {

        return false;
    }

    @Override
    public void onTextSizeChange(float oldSize, float newSize) {
    }

    @Override
    public void removeAnimation(String animName, String animDur,
                                String animDelay, String animInterpolator, String animType) {

    }

    @Override
    public void setData(String data) {


    }

    public void setDisplayKey(String displayKey) {
        // Changes the key used for filtering, formatting and return values; the adapter's from
        // mapping was set at construction and stays the same.
        this.displayKey = displayKey;
    }

    public void setDropDownTextSize(int dropDownTextSize) {
        // Static field, so the size applies to every instance.
        dropDowntxtSz = dropDownTextSize;
    }

    public void setDropDownTxtColour(int dropDownTxtColour) {
        this.dropDownTxtColour = dropDownTxtColour;
    }

    public void setHbAutoCompletionTextView(
            HBAutoCompletionTextView hbAutoCompletionTextView) {
        this.hbAutoCompletionTextView = hbAutoCompletionTextView;
    }

    public void setListItemControlListner(IListItemControlCallback item) {

    }

    public void setMainData(ArrayList<LinkedHashMap<String, Object>> dataList) {
        // Stores the given list itself; filtering, formatting and getData read it directly, so
        // later changes to it take effect.
        this.mainDataList = dataList;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {


    }

    public void setReturnKeyData(String returnKey) {
        // An empty return key makes getData return the raw text, or empty text when entries must
        // come from the data source.
        this.returnKey = returnKey;
    }

}
