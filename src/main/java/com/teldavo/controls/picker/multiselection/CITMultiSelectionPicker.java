/*
 * A button that opens a dialog listing rows with check marks and turns the checked rows into text
 * joined by a separator. Rows come from a JSON array, a list of maps or values, a JSON asset file
 * or numeric bounds, and parseListData derives the index and display lists from map rows using the
 * index and display keys. parseStaticData maps text back onto the three selection fields, the
 * dialog adapter edits them, and parseSelectedData joins them into the index and display strings.
 * init must run before the picker is shown, because the dialog, its views and the receiver ids all
 * need the core activity. Results go to receiver TextViews or the button's own label, and to the
 * done listener.
 */
package com.teldavo.controls.picker.multiselection;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teldavo.cit.R;
import com.teldavo.controls.picker.IPickerDoneListener;
import com.teldavo.picker.MapComparator;
import com.teldavo.navigation.CITActivity;
import com.teldavo.picker.ControlUtils;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is kept in three layers: raw rows (mapDataList), the derived value lists (indexList,
 * dataList), and the selection (selectedIndexMap, selectedDataMap, selectedDataObj) with its
 * joined strings. Most setters rebuild the later layers from the earlier ones at once.
 */
@SuppressWarnings("deprecation")
public class CITMultiSelectionPicker extends Button implements
        View.OnClickListener, DialogInterface.OnClickListener, IItemCountListener {
    private CITCoreActivity citCoreActivity;
    /**
     * Resource ids resolved from the names in hbReceiverControls. setDataForReceiver writes to
     * every id, but getDataFromReceiverControl reads only the first.
     */
    private List<Integer> receiverIds;
    private boolean isSearchEnabled = false;
    private String hbStep;
    private String hbBounds;
    private String dataSourceFileName;
    /**
     * Holds a parsed colour when isBgColorRes is false, and a number to be used as a resource when
     * it is true; either way it is handed to the adapter as it is.
     */
    private int hbBgColorCode;
    private String hbBackgroundColor;
    private ColorStateList textColorStateList;
    private Typeface tfControl;
    private Typeface tfRow;
    private String hbTextFont;
    private String hbTextColor;
    /**
     * Display values, one for each row that has the display key, in row order after sorting.
     */
    private List<String> dataList;
    /**
     * Identifiers taken for each row from the index key or, when the row lacks it, from the
     * display key. A value here and the value in dataList at the same position are treated as the
     * same row.
     */
    private List<String> indexList;
    private EditText edtSearch;
    /**
     * Display values of the selection joined by the separator; only parseSelectedData rebuilds it.
     */
    private String selectedHBDataValues;
    /**
     * Identifiers of the selection joined by the separator, in the order they were selected;
     * getData returns this.
     */
    private String selectedHBIndexValues;
    /**
     * Both selection maps are used as ordered sets of their keys; the Boolean value is always true
     * where this class writes it.
     */
    private LinkedHashMap<String, Boolean> selectedDataMap = new LinkedHashMap<>();
    private LinkedHashMap<String, Boolean> selectedIndexMap = new LinkedHashMap<>();
    /**
     * Selected row objects, in the same order as their entries were added to the maps.
     */
    private List<Object> selectedDataObj = new ArrayList<>();
    private Activity activity;
    private Context context;
    private View view;
    /**
     * The text the selection is rebuilt from whenever the picker opens or its data changes.
     */
    private String staticText;
    /**
     * Raw rows: string maps from parseJSONData, whatever setData(List) was given, or values from
     * the bounds. The list is left untyped because rows may be maps or plain values.
     */
    private List mapDataList;
    private AlertDialog.Builder alertDialogBuilder;
    private AlertDialog alertDialog;
    private ListView lstvSelectData;
    private MultiSelectionAdapter multiSelectionAdapter;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private String hbFirstOption;
    private String hbAllOptionTitle;
    private CheckedTextView ctvAllOption;
    private View llAllOption;
    private boolean requireAllOptionSelection;
    private String hbReceiverControls;
    private CITCoreFragment citCoreFragment;
    private boolean isTypeNumeric;
    /**
     * Display key, also used as the sort key; while it is null or blank, parseListData leaves the
     * value lists untouched.
     */
    private String keyNameToData;
    /**
     * True once the receiver's text has been read; showPickerView then skips reading it again. OK,
     * reset and both list overloads of setData clear it, so the next open reads the receiver
     * afresh.
     */
    private boolean isDataGotFromReceiver;
    private String separatorText;
    private boolean disableSorting;
    private JSONArray jsonData;
    private String keyToDataIndex;
    private String keyToDataSource;
    /**
     * Assigned only by the reset button, from the first option; used in place of an empty
     * selection.
     */
    private String defaultPickerText;
    /**
     * Set while showPickerView clears the search box, so that clearing it does not start a filter.
     */
    private boolean isOnClick;
    private String hbSelectedImg;
    private String hbUnselectedImg;
    /**
     * Drawable ids of the check images; 0 when a name could not be resolved.
     */
    private int selectedId;
    private int unSelectedId;
    private boolean isBgColorRes;
    private String keyNameToDataDisplay;
    /**
     * Guards getData's one-time build of the joined strings; every dialog button sets it as well.
     */
    private boolean isDialogClicked;
    private String setFontType;
    private IPickerDoneListener pickerDoneListener;
    private String data;
    private View dialogView;
    private boolean shouldPickerDataLoadAfterClick;

    protected CITMultiSelectionPicker() {
        super(null);
    }

    /**
     * Reads the picker settings: first option and "all" option titles, the separator of the
     * chosen values (default ","), the display and index keys, the receiver controls (names
     * separated by "|||"), an asset file of rows, numeric bounds and step, the check images,
     * colours and font, search and sorting.
     */
    public CITMultiSelectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Custom attributes are read from the app's auto resource namespace.
        String ns = "http://schemas.android.com/apk/res-auto";
        try {
            keyToDataSource = CITResourceUtils.getAttrsValue(ns, attrs, "hbDataSourceKey", context);
            setHbFirstOption(CITResourceUtils.getStringValue(context, attrs.getAttributeValue(ns, "hbFirstOption")));
            setHbAllOptionTitle(CITResourceUtils.getStringValue(context, attrs.getAttributeValue(ns, "hbAllOptionTitle")));
            setRequireAllOptionSelection(attrs.getAttributeBooleanValue(ns, "requireAllOptionSelection", false));
            String separator = attrs.getAttributeValue(ns, "separatorText");
            setSeparatorText(CITActivity.isEmpty(separator) ? "," : separator);
            setKeyNameToDataDisplay(attrs.getAttributeValue(ns, "hbDisplayKey"));
            setKeyToDataIndex(attrs.getAttributeValue(ns, "hbIndex"));
            setHbReceiverControls(attrs.getAttributeValue(ns, "hbReceiverControls"));
            setDataSourceFileName(attrs.getAttributeValue(ns, "hbDataFileName"));
            // The check images are looked up in init; the holo check images when not given.
            String selectedImg = attrs.getAttributeValue(ns, "hbSelectedImg");
            hbSelectedImg = CITActivity.isEmpty(selectedImg) ? "btn_check_on_holo_dark" : selectedImg;
            String unselectedImg = attrs.getAttributeValue(ns, "hbUnselectedImg");
            hbUnselectedImg = CITActivity.isEmpty(unselectedImg) ? "btn_check_off_holo_dark" : unselectedImg;
            setHbTextFont(attrs.getAttributeValue(ns, "hbTextFont"));
            // When the attribute is missing, the colour state list stays null.
            if (!CITActivity.isEmpty(attrs.getAttributeValue(ns, "hbTextColor"))) {
                setHbTextColor(attrs.getAttributeValue(ns, "hbTextColor"));
            }
            setHbBackgroundColor(attrs.getAttributeValue(ns, "hbBackgroundColor"));
            // setDisableSorting re-derives data only when bounds or a display key are already set.
            // Here neither is yet, so it only stores the flag.
            setIsSearchEnabled(attrs.getAttributeBooleanValue(ns, "isSearchEnabled", false));
            setDisableSorting(attrs.getAttributeBooleanValue(ns, "disableSorting", false));
            setShouldPickerDataLoadAfterClick(attrs.getAttributeBooleanValue(ns, "shouldPickerDataLoadAfterClick", false));
            if (!CITActivity.isEmpty(attrs.getAttributeValue(ns, "hbBounds"))) {
                // The step is stored first because setBounds builds the value lists from it at
                // once.
                hbStep = attrs.getAttributeValue(ns, "hbStep");
                setBounds(attrs.getAttributeValue(ns, "hbBounds"));
            }
        } catch (Exception e) {
            // Attributes after the one that failed keep their defaults.
            LOGHB.e("CITMultiSelectionPicker", e.getMessage());
        }
    }

    /**
     * Builds the dialog around dialogView, so initView must run first; all three buttons report to
     * onClick(DialogInterface, int).
     */
    private void alertBuilder() {
        CITCoreActivity textView = citCoreActivity;
        // Objects.requireNonNull throws a NullPointerException carrying this message when the
        // activity is missing, so building fails until init has supplied it.
        if (textView == null) {
            Objects.requireNonNull(textView, "CoreActivity instance not found." +
                    "Call public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment)");
        }

        Context context = citCoreActivity.getContextCIT();

        alertDialogBuilder = new AlertDialog.Builder(citCoreActivity)
                .setNegativeButton(CITResourceUtils.getStringValue(context, "cancel"), this)
                .setPositiveButton(CITResourceUtils.getStringValue(context, "ok"), this)
                .setView(dialogView).setCancelable(true)
                .setNeutralButton(CITResourceUtils.getStringValue(context, "reset"), this)
                .setTitle(getHbFirstOption());

        alertDialog = alertDialogBuilder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                // The reset button appears only when a first option is set. The button and the
                // title are applied again on each show, so a first option changed after the dialog
                // was built is still reflected.
                Button button = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                if(button != null) button.setVisibility(View.GONE);

                if (getHbFirstOption() != null) {
                    if(button != null){
                        button.setText(R.string.reset);
                        button.setVisibility(View.VISIBLE);
                    }
                    alertDialog.setTitle(getHbFirstOption());
                } else {
                    alertDialog.setTitle("");
                }
            }
        });
    }

    /**
     * Three cases. Null gives transparent. Text starting with "#" is parsed as a colour, and a
     * parse failure gives transparent. Any other text drops its first character and parses the
     * rest as an integer marked as a resource.
     */
    private void findColorCode(String hbBackgroundColor) {
        if (hbBackgroundColor != null) {
            if (hbBackgroundColor.startsWith("#")) {
                try {
                    hbBgColorCode = Color.parseColor(ControlUtils.getFormattedColor(hbBackgroundColor));
                    isBgColorRes = false;
                } catch (Exception e) {
                    hbBgColorCode = Color.TRANSPARENT;
                    isBgColorRes = false;
                    e.printStackTrace();
                    Log.e("Color Error", "Color code: " + hbBackgroundColor + " is invalid. So, initializing to Transparent color.");
                }
            } else {
                // Example: "x42" gives 42 with isBgColorRes true. Text that is not a number after
                // its first character throws NumberFormatException out of this method.
                hbBgColorCode = Integer.parseInt(hbBackgroundColor.substring(1));
                isBgColorRes = true;
            }
        } else {
            hbBgColorCode = Color.TRANSPARENT;
            isBgColorRes = false;
            Log.e("Color Error", "Color code must not be null");
        }
    }

    /**
     * Inflates the dialog layout and finds its search box, list and "all" row by resource name;
     * each call builds a new dialogView.
     */
    private void initView() {
        if (citCoreActivity == null)
            Objects.requireNonNull(citCoreActivity, "CoreActivity instance not found.Call public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment)");

        int v = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), "layout_dialog");
        dialogView = citCoreActivity.getInflater().inflate(v, null);

        // The search box is optional in the layout, but the layout must provide the "all" check
        // box, which gets its listener right away.
        edtSearch = (EditText) dialogView.findViewById(CITResourceUtils
                .getIdFromName(citCoreActivity.getContextCIT(), "edtSearch"));

        if (edtSearch != null) {
            edtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
            edtSearch.setMaxLines(1);
            edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
            edtSearch.setFocusableInTouchMode(true);
            edtSearch.setHintTextColor(Color.DKGRAY);
            edtSearch.setTextColor(Color.BLACK);
        }

        lstvSelectData = (ListView) dialogView.findViewById(CITResourceUtils
                .getIdFromName(citCoreActivity.getContextCIT(), "lstvSelectData"));

        ctvAllOption = (CheckedTextView) dialogView.findViewById(android.R.id.text1);
        llAllOption = (View) dialogView.findViewById(CITResourceUtils
                .getIdFromName(citCoreActivity.getContextCIT(), "llAllOption"));
        ctvAllOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler leaves the picker's own selection fields alone and gives the
                // adapter new maps; OK later reads the adapter's maps back.
                LinkedHashMap<String, Boolean> selectedIndexMap = new LinkedHashMap<>();
                LinkedHashMap<String, Boolean> selectedDataMap = new LinkedHashMap<>();
                ArrayList<Object> selectedDataObj = new ArrayList<>();
                int position = 0;
                // Unchecking leaves the new maps empty and the count at 0, which clears every row;
                // checking fills them with every value.
                if (((CheckedTextView) v).isChecked()) {
                    ((CheckedTextView) v).setChecked(false);
                    ctvAllOption.setCheckMarkDrawable(unSelectedId);
                } else {
                    ((CheckedTextView) v).setChecked(true);
                    ctvAllOption.setCheckMarkDrawable(selectedId);

                    for (String value : dataList) {
                        selectedDataMap.put(value, true);
                    }
                    for (String value : indexList) {
                        selectedIndexMap.put(value, true);
                    }

                    if (mapDataList != null) {
                        for (Object item : mapDataList) {
                            // Map rows are copied with HashMap.clone, a shallow copy; other rows
                            // are stored as their text.
                            if (item instanceof Map)
                                selectedDataObj.add(((HashMap) item).clone());
                            else selectedDataObj.add(String.valueOf(item));
                        }
                    }
                    // The count of selected rows passed to the adapter: all of them.
                    position = indexList.size();
                }
                if (multiSelectionAdapter != null) {
                    multiSelectionAdapter.setSelectedIndex(selectedIndexMap);
                    multiSelectionAdapter.setSelectedData(selectedDataMap);
                    multiSelectionAdapter.setSelectedPosition(position);
                    multiSelectionAdapter.setSelectedDataObj(selectedDataObj);
                    multiSelectionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * A new adapter is made on each open and given the check images, colours and row font. The
     * picker registers as its item count listener so that the "all" box follows row clicks.
     */
    private void initializeAdapter() {
        multiSelectionAdapter = new MultiSelectionAdapter(citCoreActivity);
        multiSelectionAdapter.setItemCountListener(this);
        multiSelectionAdapter.setSelectedId(selectedId);
        multiSelectionAdapter.setUnSelectedId(unSelectedId);
        multiSelectionAdapter.setBgColors(hbBgColorCode, isBgColorRes);
        multiSelectionAdapter.setTextColors(textColorStateList);
        multiSelectionAdapter.setTextFont(tfRow);
    }

    /**
     * Replaces mapDataList with one string map per JSON object, storing each value through
     * String.valueOf, so numbers and nested objects become their text. Elements that are not
     * objects throw JSONException and are skipped, and so are empty objects. The value lists are
     * then derived again.
     */
    private void parseJSONData() {
        if (jsonData != null) {
            mapDataList = new ArrayList<>();
            for (int i = 0; i < jsonData.length(); i++) {
                try {
                    JSONObject jsonObject = jsonData.getJSONObject(i);

                    Map<String, String> hashMap = new HashMap<>();

                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        hashMap.put(key, String.valueOf(jsonObject.get(key)));
                    }
                    if (hashMap.size() > 0) mapDataList.add(hashMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            parseListData();
        }
    }

    /**
     * Sorts the rows by the display key unless sorting is disabled, then rebuilds both value lists
     * in that order. The sort is in place, so a list passed to setData(List) is reordered for its
     * caller too. Example: with index key "id" and display key "name", the row
     * {"id":"7","name":"Blue"} adds "7" to indexList and "Blue" to dataList; with no index key
     * set, it adds "Blue" to both.
     */
    private void parseListData() {
        if (mapDataList != null) {
            if (keyNameToData != null && !keyNameToData.trim().isEmpty()) {
                if (!isDisableSorting() && keyNameToData != null)
                    Collections.sort(mapDataList, new MapComparator(keyNameToData));

                if (indexList == null)
                    indexList = new ArrayList<>();
                // The lists are cleared and refilled rather than replaced.
                indexList.clear();

                if (dataList == null)
                    dataList = new ArrayList<>();
                dataList.clear();

                for (int i = 0; i < mapDataList.size(); i++) {
                    try {
                        // A row that is not a map throws ClassCastException here and is skipped.
                        Map<String, String> map = (Map<String, String>) mapDataList.get(i);
                        if (keyToDataIndex != null && map.containsKey(keyToDataIndex)) {
                            indexList.add(String.valueOf(map.get(keyToDataIndex)));
                        } else if (keyNameToData != null && map.containsKey(keyNameToData)) {
                            indexList.add(String.valueOf(map.get(keyNameToData)));
                        }

                        if (keyNameToData != null && map.containsKey(keyNameToData))
                            dataList.add(String.valueOf(map.get(keyNameToData)));
                    } catch (NullPointerException | ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Index values keep the insertion order of selectedIndexMap, while display values are sorted
     * unless sorting is disabled. Example with separator ";": index keys "3" then "1" give "3;1".
     * An empty map yields "", and the length check keeps substring from getting a negative end.
     */
    private void parseSelectedData() {
        ArrayList<String> dataKeys = new ArrayList<>(selectedIndexMap.keySet());
        StringBuilder stringBuilderIndex = new StringBuilder();
        for (String key : dataKeys) {
            stringBuilderIndex.append(key).append(",");
        }
        selectedHBIndexValues = stringBuilderIndex.toString();
        if (selectedHBIndexValues.length() > 0)
            selectedHBIndexValues = selectedHBIndexValues.substring(0, selectedHBIndexValues.length() - 1);

        selectedHBIndexValues = selectedHBIndexValues.replace(",", separatorText == null ? "," : separatorText);

        dataKeys = new ArrayList<>(selectedDataMap.keySet());

        // Numeric bounds are sorted as integers: "10","9","2" gives "2,9,10", where a text sort
        // would give "10,2,9". A value that is not an integer makes Integer.parseInt throw.
        if (isTypeNumeric) {
            ArrayList<Integer> intNumbers = new ArrayList<>();
            // use for-loop to convert to integer
            for (String number : dataKeys) {
                // convert to integer
                int num = Integer.parseInt(number);
                // add integer to numbers
                intNumbers.add(num);
            }

            if (!isDisableSorting())
                Collections.sort(intNumbers);

            dataKeys.clear();

            for (int num : intNumbers) {
                dataKeys.add(String.valueOf(num));
            }
        } else {
            if (!isDisableSorting())
                Collections.sort(dataKeys);
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String key : dataKeys) {
            stringBuilder.append(key).append(",");
        }
        selectedHBDataValues = stringBuilder.toString();

        if (selectedHBDataValues.length() > 0)
            selectedHBDataValues = selectedHBDataValues.substring(0, selectedHBDataValues.length() - 1);

        selectedHBDataValues = selectedHBDataValues.replace(",", separatorText == null ? "," : separatorText);
    }

    /**
     * Marks the entries named in staticText as selected. The split uses the separator as literal
     * text, and each part is trimmed. A part is matched against indexList first and then
     * against dataList; parts that match neither are ignored. Position i is reused in dataList,
     * indexList and mapDataList, so the three lists must be parallel.
     */
    private void parseStaticData(String staticText) {
        String[] data = staticText == null ? new String[0]
                : staticText.split(Pattern.quote(separatorText == null ? "," : separatorText));
        int i = 0;

        // Earlier selections are dropped so that the text alone decides what is selected. A null
        // staticText selects nothing.
        selectedDataMap.clear();
        selectedIndexMap.clear();
        selectedDataObj.clear();
        if (indexList != null && dataList != null) {
            for (String value : data) {
                // Example with indexList ["1","2"] and dataList ["Red","Green"]. The text "2,Red"
                // matches "2" as an identifier and selects "Green", then matches "Red" as a
                // display value and selects identifier "1". The maps ignore a repeated part, but
                // selectedDataObj gets the row once per repeat.
                if (indexList.contains(value.trim())) {
                    selectedIndexMap.put(value.trim(), true);
                    i = indexList.indexOf(value.trim());
                    selectedDataMap.put(dataList.get(i), true);
                    // The stored object is the row itself; the "all" option stores copies instead.
                    if (mapDataList != null)
                        selectedDataObj.add(mapDataList.get(i));
                } else {
                    i = dataList.indexOf(value.trim());
                    if (i != -1) {
                        if (mapDataList != null)
                            selectedDataObj.add(mapDataList.get(i));

                        selectedIndexMap.put(indexList.get(i), true);
                        selectedDataMap.put(value.trim(), true);
                    }
                }
            }
        }
    }

    /**
     * Three calls with the same bounds, step and sort flag fill the row, identifier and display
     * lists. isTypeNumeric decides how parseSelectedData sorts display values.
     */
    private void setBoundsData() {
        isTypeNumeric = ControlUtils.isNumericBound(this.hbBounds);
        this.dataList = ControlUtils.getDataListBounds(this.hbBounds, this.hbStep, !isDisableSorting());
        this.indexList = ControlUtils.getDataListBounds(this.hbBounds, this.hbStep, !isDisableSorting());
        this.mapDataList = ControlUtils.getDataListBounds(this.hbBounds, this.hbStep, !isDisableSorting());
        System.gc();
    }

    /**
     * Returns the identifiers, not the display values. While none are built, it rebuilds the
     * selection from the receiver's text (or the button's own label). It joins that selection into
     * strings only on the first such call before any dialog button is pressed; after that, an
     * empty result stays empty until parseSelectedData runs elsewhere.
     */
    public String getData() {
        if (CITActivity.isEmpty(this.selectedHBIndexValues)) {
            String dataFromReceiverControl = getDataFromReceiverControl();
            if (!CITActivity.isEmpty(dataFromReceiverControl))
                parseStaticData(dataFromReceiverControl);

            if (!isDialogClicked) {
                parseSelectedData();
                isDialogClicked = true;
            }
        }
        return this.selectedHBIndexValues;
    }

    /**
     * With receivers and a fragment, it asks the first receiver control for its data, keeping the
     * previous text when that is null or the view is not such a control. Without a fragment, it
     * reads the first receiver's TextView text from the active view. With no receivers, it reads
     * the button's own label. With receivers but neither a fragment nor a view, the previous text
     * is returned. The flag is set in every case.
     */
    public String getDataFromReceiverControl() {
        if (this.receiverIds != null && !this.receiverIds.isEmpty()) {
            if (citCoreFragment != null) {
                View receiverView = citCoreFragment.getFragmentViewCIT().findViewById(receiverIds.get(0));
                if (receiverView instanceof ICommonControlWork) {
                    ICommonControlWork cntl = ((ICommonControlWork) receiverView);
                    if (cntl.getData() != null)
                        this.staticText = cntl.getData();
                }
            } else if (view != null) {
                View receiverView = view.findViewById(receiverIds.get(0));
                if (receiverView instanceof TextView) {
                    this.staticText = String.valueOf(((TextView) receiverView).getText());
                }
            }
        } else {//self
            this.staticText = String.valueOf(getText());
        }
        isDataGotFromReceiver = true;
        return this.staticText;
    }

    public void init(CITCoreActivity mActivity, CITCoreFragment citCoreFragment) {
        try {
            // Stored first, because every later step reaches resources and views through the
            // activity.
            this.citCoreActivity = mActivity;
            this.citCoreFragment = citCoreFragment;

            // Turns the stored font name into a Typeface for the rows through the Typeface
            // overload of setHbTextFont.
            if (!CITActivity.isEmpty(hbTextFont))
                setHbTextFont(CITCoreFragment.findFontByName(hbTextFont));

            // The constructor could only store the receiver names, since no activity was there to
            // resolve them; they are resolved now.
            if (!CITActivity.isEmpty(getReceiverIds()))
                setHbReceiverControls(getReceiverIds());

            setOnClickListener(this);
            // initView must come before alertBuilder, which wraps dialogView.
            initView();
            alertBuilder();
            initDrawable();

            if ((!CITActivity.isEmpty(getDataSourceFileName())) && CommonUtils.isAssetsFileValid(mActivity.getAssetsCIT(), getDataSourceFileName())) {
                // Assets File Name is available
                String content = new CommonUtils().convertStreamString(mActivity.getResourcesCIT().getAssets().open(getDataSourceFileName()));
                setData(new HBJSONParser().parseData(content));
            }
        } catch (Exception e) {
            // A failure skips the remaining steps; only the message is logged.
            LOGHB.e("CITMultiSelectionPicker#init", e.getMessage());
        }
    }

    /**
     * Resolves the image names to drawable ids in the app's package and falls back to the holo
     * check images when a name is unknown. The fallback lookup can also give 0, a case
     * showPickerView handles.
     */
    public void initDrawable() {
        selectedId = getResources().getIdentifier(hbSelectedImg, "drawable", context.getPackageName());
        unSelectedId = getResources().getIdentifier(hbUnselectedImg, "drawable", context.getPackageName());

        if (selectedId == 0) {
            LOGHB.e("Resource Error", "Selected Image not found with the given name : "
                    + hbSelectedImg + ". So using default image");
            selectedId = getResources().getIdentifier("btn_check_on_holo_dark", "drawable", context.getPackageName());
        }
        if (unSelectedId == 0) {
            LOGHB.e("Resource Error", "Selected Image not found with the given name : "
                    + hbUnselectedImg + ". So using default image");
            unSelectedId = getResources().getIdentifier("btn_check_off_holo_dark", "drawable", context.getPackageName());
        }
    }

    @Override
    public void onClick(View v) {
        showPickerView();
    }

    @Override
    public void onItemClick(int total, int select) {
        // Checks the "all" box exactly when the selected count equals the number of identifiers,
        // for example 3 of 3.
        if (select == indexList.size()) {
            ctvAllOption.setChecked(true);
            ctvAllOption.setCheckMarkDrawable(selectedId);
        } else {
            ctvAllOption.setChecked(false);
            ctvAllOption.setCheckMarkDrawable(unSelectedId);
        }
    }

    /**
     * Stores the bounds and rebuilds the value lists at once, replacing rows from any earlier data
     * source.
     */
    public void setBounds(String value) {
        this.hbBounds = value;
        setBoundsData();
    }

    /**
     * Selects the rows named by the text and writes the same text, unchanged, to the receivers.
     */
    public void setData(String str) {
        this.data = str;
        parseStaticData(this.data);
        setDataForReceiver(this.data);
    }

    /**
     * Writes only when there is no fragment or the fragment has no action handler. Receivers are
     * looked up in the active view if one was set, and otherwise in the fragment's view; those
     * that are not TextViews are skipped.
     */
    public void setDataForReceiver(String data) {
        String displayText = data;
        if (citCoreFragment == null || citCoreFragment.getActionHandler() == null) {
            if (receiverIds != null && receiverIds.size() > 0) {
                if (view != null) {
                    for (Integer receiverId : receiverIds) {
                        View receiverView = view.findViewById(receiverId);
                        if ((receiverView != null) && (receiverView instanceof TextView)) {
                            ((TextView) receiverView).setText(displayText);
                        }
                    }
                } else if (citCoreFragment != null && citCoreFragment.getFragmentViewCIT() != null) {
                    for (Integer receiverId : receiverIds) {
                        View receiverView = citCoreFragment.getFragmentViewCIT().findViewById(receiverId);
                        if ((receiverView != null) && (receiverView instanceof TextView)) {
                            ((TextView) receiverView).setText(displayText);
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-derives the lists so the new order applies: bounds lists are rebuilt, and map rows are
     * sorted again when a display key is set.
     */
    public void setDisableSorting(boolean disableSorting) {
        this.disableSorting = disableSorting;
        if (this.hbBounds != null)
            setBoundsData();

        if (keyNameToData != null)
            parseListData();
    }

    public void setFontType(String fontType) {
        setFontType = fontType;
    }

    public void setHbBackgroundColor(String hbBackgroundColor) {
        this.hbBackgroundColor = hbBackgroundColor;
        findColorCode(hbBackgroundColor);
    }

    /**
     * Names are separated by the literal "|||", so "txtA|||txtB" gives two ids; a name that is not
     * an id resource adds 0. Without the activity the names are only stored, and init resolves
     * them later.
     */
    public void setHbReceiverControls(String hbReceiverControls) {
        this.hbReceiverControls = hbReceiverControls;

        if (hbReceiverControls != null && citCoreActivity != null) {
            String[] receiverIdArr = hbReceiverControls.split("\\|\\|\\|");
            if (receiverIds == null)
                receiverIds = new ArrayList<>();
            receiverIds.clear();
            int j = 0;
            for (String id : receiverIdArr) {
                j = citCoreActivity.getContextCIT().getResources().getIdentifier(id, "id", context.getPackageName());
                receiverIds.add(j);
            }
        }
    }

    /**
     * The images are resolved again only for a name other than the default; a null name throws on
     * equalsIgnoreCase.
     */
    public void setHbSelectedImg(String hbSelectedImg) {
        this.hbSelectedImg = hbSelectedImg;
        if (!hbSelectedImg.equalsIgnoreCase("btn_check_on_holo_dark"))
            initDrawable();
    }

    /**
     * Rebuilds the bounds lists with the new step.
     */
    public void setHbStep(String hbStep) {
        this.hbStep = hbStep;
        setBoundsData();
    }

    public void setHbTextColor(String hbTextColor) {
        this.hbTextColor = hbTextColor;
        // Builds the colour list used for the rows; the button's own label is not affected.
        textColorStateList = ControlUtils.getColorStateList(context, this.hbTextColor, null);
    }

    public void setHbTextFont(String value) {
        this.hbTextFont = value;
    }

    public void setHbUnselectedImg(String hbUnselectedImg) {
        this.hbUnselectedImg = hbUnselectedImg;
        if (!hbUnselectedImg.equalsIgnoreCase("btn_check_on_holo_dark"))
            initDrawable();
    }

    /**
     * Setting either key reparses the current rows. The index key alone has no effect until a
     * display key is set.
     */
    public void setKeyNameToData(String keyNameToData) {
        this.keyNameToData = keyNameToData;
        parseListData();
    }

    public void setKeyToDataIndex(String keyToIndex) {
        this.keyToDataIndex = keyToIndex;
        parseListData();
    }

    /**
     * Each open builds a new adapter, works out the text to select from, rebuilds the selection,
     * sets up search and the "all" row, then shows the dialog.
     */
    public void showPickerView() {
        initializeAdapter();
        // A missing dialog view triggers a fresh inflation with search and the "all" row hidden;
        // the steps below may show them again.
        if (edtSearch == null || llAllOption == null || lstvSelectData == null || ctvAllOption == null) {
            initView();
            edtSearch.setVisibility(View.GONE);
            llAllOption.setVisibility(View.GONE);
        }

        // This picker's control definition decides the source. A picker tied to a list view takes
        // its text from that list view; otherwise the receiver is read once, until the next OK,
        // reset or data change.
        CITControl tControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

        if (!CITActivity.isEmpty(tControl.getListViewId())) {
            CITControl lControl = citCoreFragment.findControlByID(tControl.getListViewId());

            // 107 is the list view control type
            if(lControl.getIntControlTypeId() == 107)
                staticText = ((CITListView) lControl.getControlAsObject()).getSelectedPickerData(getReceiverIds());
        } else if (!isDataGotFromReceiver) {
            staticText = getDataFromReceiverControl();
            // An empty receiver falls back to defaultPickerText, which stays null until reset has
            // been pressed.
            if (CITActivity.isEmpty(staticText))
                staticText = defaultPickerText;
        }

        parseStaticData(staticText);

        // The filter gets the query in lower case, and isOnClick keeps the box's own clearing from
        // filtering.
        if (isSearchEnabled) {
            edtSearch.setVisibility(View.VISIBLE);
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isOnClick && multiSelectionAdapter != null)
                        multiSelectionAdapter.getFilter().filter(s.toString().toLowerCase());
                }
            });
        }

        if (requireAllOptionSelection) {
            llAllOption.setVisibility(View.VISIBLE);
            ctvAllOption.setText(hbAllOptionTitle);
        }
        // The visibility set above is only provisional: with search enabled, the box stays visible
        // only when there are more display values than ConfigTags.SHOW_SEARCH_BAR_RECORD_LIMIT.
        if (isSearchEnabled() && edtSearch != null) {
            if (dataList != null && dataList.size() > ConfigTags.SHOW_SEARCH_BAR_RECORD_LIMIT)
                edtSearch.setVisibility(View.VISIBLE);
            else
                edtSearch.setVisibility(View.GONE);
        }
        if (alertDialog == null) alertBuilder();

        // The adapter is handed the picker's own selection objects, not copies.
        multiSelectionAdapter.setSelectedData(selectedDataMap);
        multiSelectionAdapter.setSelectedIndex(selectedIndexMap);
        multiSelectionAdapter.setSelectedDataObj(selectedDataObj);

        // The "all" box shows whether every identifier is selected, using the check image when it
        // was resolved and the checked state otherwise.
        if (selectedIndexMap != null && indexList != null) {
            if (selectedIndexMap.size() == indexList.size()) {
                if (selectedId == 0)
                    ctvAllOption.setChecked(true);
                else
                    ctvAllOption.setCheckMarkDrawable(selectedId);
            } else {
                if (unSelectedId == 0)
                    ctvAllOption.setChecked(false);
                else
                    ctvAllOption.setCheckMarkDrawable(unSelectedId);
            }
        }
        multiSelectionAdapter.setListData(dataList);
        multiSelectionAdapter.setListIndex(indexList);
        multiSelectionAdapter.setData(mapDataList);

        // The search box is cleared on each open; the flag suppresses the filter for this change
        // only.
        isOnClick = true;
        edtSearch.setText("");
        isOnClick = false;

        lstvSelectData.setAdapter(multiSelectionAdapter);
        // With no rows, the dialog is not shown at all.
        if (multiSelectionAdapter.getCount() > 0) alertDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // result status passed to the listener: 1 = ok, 0 = cancel, 2 = reset
        int status = which;
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                status = 1;
                // On OK, the adapter's selection becomes the picker's, the strings are rebuilt,
                // and the next open reads the receiver again.
                isDataGotFromReceiver = false;
                if (multiSelectionAdapter != null) {
                    selectedDataMap = multiSelectionAdapter.getSelectedData();
                    selectedIndexMap = multiSelectionAdapter.getSelectedIndex();
                    selectedDataObj = multiSelectionAdapter.getSelectedDataObj();
                }

                parseSelectedData();
                isDialogClicked = true;
                CITControl tControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

                // A picker inside a list view hands the display values, the display key and the
                // receiver names to that list control instead of showing them itself.
                if (!CITActivity.isEmpty(tControl.getListViewId())) {
                    CITControl lControl = citCoreFragment.findControlByID(tControl.getListViewId());
                    if (lControl.getControlAsObject() instanceof IListCollectionControlWork)
                        ((IListCollectionControlWork) lControl.getControlAsObject()).setValueToListData(selectedHBDataValues, getHbData(), getReceiverIds(), 1, this);
                } else {
                    // An empty selection falls back to defaultPickerText, which is selected and
                    // shown; the strings are then joined again so they match what is shown. The
                    // button's own label changes only when no receivers are configured.
                    if (selectedHBDataValues.trim().isEmpty()) {
                        staticText = defaultPickerText;
                        parseStaticData(staticText);
                        if (CITActivity.isEmpty(hbReceiverControls))
                            setText(staticText);
                        setDataForReceiver(staticText);
                        parseSelectedData();
                    } else {
                        if (CITActivity.isEmpty(hbReceiverControls))
                            setText(selectedHBDataValues);
                        setDataForReceiver(selectedHBDataValues);
                    }
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Cancel keeps the picker's selection fields and only joins them again.
                status = 0;
                parseSelectedData();
                isDialogClicked = true;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // Reset makes the first option the default text, selects a row only if that text
                // names one, and shows the text.
                status = 2;
                isDataGotFromReceiver = false;
                defaultPickerText = getHbFirstOption();
                parseStaticData(defaultPickerText);
                if (CITActivity.isEmpty(hbReceiverControls))
                    setText(defaultPickerText);
                setDataForReceiver(defaultPickerText);
                parseSelectedData();
                isDialogClicked = true;
                break;
        }
        // The listener gets the status, the row list, the identifiers from getData, the display
        // values, the selected objects and the receiver ids.
        if (pickerDoneListener != null)
            pickerDoneListener.onPickListener(this, mapDataList, true, status, "btnTitleText", getData(), selectedHBDataValues, selectedDataObj, receiverIds);
    }

    /**
     * Font for the button's own label; rows use setHbTextFont.
     */
    public void setFontType(Typeface typeface) {
        tfControl = typeface;
        if (tfControl != null)
            setTypeface(tfControl);
    }

    public void setHbTextFont(Typeface value) {
        this.tfRow = value;
    }

    /**
     * A background given as an int is always treated as a resource.
     */
    public void setHbBackgroundColor(int drawableBgColor) {
        this.hbBgColorCode = drawableBgColor;
        isBgColorRes = true;
    }

    /**
     * The two-argument getColorStateList exists from API 23 (M); earlier versions use the
     * one-argument form. An unknown id leaves the rows without a colour list.
     */
    public void setHbTextColor(int color) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                this.textColorStateList = getResources().getColorStateList(color);
            } else {
                this.textColorStateList = getResources().getColorStateList(color, null);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            this.textColorStateList = null;
        }
    }

    /**
     * Replaces the rows, derives the lists again and reapplies the current static text, so a
     * selection survives a data change when its values still exist.
     */
    public void setData(List<Object> data) {
        isDataGotFromReceiver = false;
        this.mapDataList = data;
        parseListData();
        parseStaticData(staticText);
    }

    /**
     * Works the same way for JSON rows, which become string maps first.
     */
    public void setData(JSONArray jsonArray) {
        isDataGotFromReceiver = false;
        this.jsonData = jsonArray;
        parseJSONData();
        parseStaticData(staticText);
    }

    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public String getDataSourceFileName() {
        return dataSourceFileName;
    }

    public Typeface getFontType() {
        return tfControl;
    }

    public String getHbAllOptionTitle() {
        return hbAllOptionTitle;
    }

    /**
     * Returns the derived colour code, not the text it came from.
     */
    public int getHbBackgroundColor() {
        return hbBgColorCode;
    }

    public String getHbBounds() {
        return hbBounds;
    }

    /**
     * Returns the display key.
     */
    public String getHbData() {
        return keyNameToData;
    }

    public String getHbFirstOption() {
        return hbFirstOption;
    }

    /**
     * Returns the resolved ids; getReceiverIds returns the raw names.
     */
    public List<Integer> getHbReceiverControls() {
        return receiverIds;
    }

    public String getHbSelectedImg() {
        return hbSelectedImg;
    }

    public String getHbStep() {
        return hbStep;
    }

    public ColorStateList getHbTextColor() {
        return textColorStateList;
    }

    public Typeface getHbTextFont() {
        return tfRow;
    }

    public String getHbUnselectedImg() {
        return hbUnselectedImg;
    }

    public String getKeyNameToDataDisplay() {
        return keyNameToDataDisplay;
    }

    public String getKeyToDataIndex() {
        return keyToDataIndex;
    }

    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    public List<Object> getListData() {
        return mapDataList;
    }

    public IPickerDoneListener getPickerDoneListener() {
        return pickerDoneListener;
    }

    /**
     * Returns the raw receiver names string, not the ids.
     */
    public String getReceiverIds() {
        return hbReceiverControls;
    }

    public String getSeparatorText() {
        return separatorText;
    }

    public boolean isDisableSorting() {
        return disableSorting;
    }

    public boolean isSearchEnabled() {
        return isSearchEnabled;
    }

    public void setActiveActivity(Activity activity) {
        this.activity = activity;
    }

    public void setActiveView(View activeTabThreeViews) {
        this.view = activeTabThreeViews;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        this.clsCommonHbControlDetails = commonHbControlDetails;
    }

    public void setDataSourceFileName(String dataSourceFileName) {
        this.dataSourceFileName = dataSourceFileName;
    }

    public void setHbAllOptionTitle(String hbAllOptionTitle) {
        this.hbAllOptionTitle = hbAllOptionTitle;
    }

    public void setHbFirstOption(String hbFirstOption) {
        this.hbFirstOption = hbFirstOption;
    }

    public void setIsSearchEnabled(boolean isSearchEnabled) {
        this.isSearchEnabled = isSearchEnabled;
    }

    public void setKeyNameToDataDisplay(String keyNameToDataDisplay) {
        this.keyNameToDataDisplay = keyNameToDataDisplay;
    }

    public void setPickerDoneListener(IPickerDoneListener pickerDoneListener) {
        this.pickerDoneListener = pickerDoneListener;
    }

    public void setRequireAllOptionSelection(boolean requireAllOptionSelection) {
        this.requireAllOptionSelection = requireAllOptionSelection;
    }

    public void setSeparatorText(String separatorText) {
        this.separatorText = separatorText;
    }

    public void setShouldPickerDataLoadAfterClick(boolean shouldLoad) {
        shouldPickerDataLoadAfterClick = shouldLoad;
    }

    public boolean shouldPickerDataLoadAfterClick() {
        return shouldPickerDataLoadAfterClick;
    }
}
