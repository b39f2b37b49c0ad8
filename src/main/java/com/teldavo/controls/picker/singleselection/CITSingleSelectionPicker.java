/*
 * A button that opens a single-choice dialog of rows and writes the chosen value back to itself or
 * to linked receiver controls. Rows come from a JSON array, a list of maps, a JSON asset file or
 * numeric bounds and step; each path fills the parallel lists dataList and indexList. When the
 * dialog opens, the current value is read from a linked list view, the first receiver or the
 * button text, and is matched against those lists to mark the selected row. OK and Reset update
 * the text and receivers and notify the picker listener. The view is built from XML attributes
 * first, and init(activity, fragment) must run before it is shown, since the dialog and its view
 * need the activity.
 */
package com.teldavo.controls.picker.singleselection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teldavo.controls.picker.IPickerDoneListener;
import com.teldavo.navigation.CITActivity;
import com.teldavo.picker.ControlUtils;
import com.teldavo.picker.MapComparator;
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
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays two roles: onClick(View) opens the dialog, and onClick(DialogInterface, int) handles the
 * three dialog buttons.
 */
public class CITSingleSelectionPicker extends Button implements View.OnClickListener,
        DialogInterface.OnClickListener {

    /**
     * dataList holds display values and indexList holds index values; position i in both refers to
     * the same row, and parseStaticData relies on that to map one to the other.
     */
    public List<String> dataList;
    public List<String> indexList;

    private View v;

    private AlertDialog.Builder alertDialogBuilder;
    public AlertDialog alertDialog;

    private HBControlCommonDetails clsCommonHbControlDetails;

    private Context context;
    private String hbTextFont = null;
    private String hbBackgroundColor = null;
    private String hbTextColor = null;
    private String hbFirstOption = null;
    private String dataSourceFileName = null;
    private String keyToDataSource = null;
    private String keyNameToData = null;
    private String keyNameToDataDisplay = null;
    private String keyToDataIndex = null;
    private String hbSelectedImg = null;
    private String hbUnselectedImg = null;
    private String hbReceiverControls = null;
    private String hbBounds = null;
    private String hbStep = null;
    /**
     * Raw rows from setData(JSONArray); parseJSONData flattens them into mapDataList.
     */
    private JSONArray jsonData = null;

    private IPickerDoneListener pickerDoneListener;
    /**
     * Rows as maps, sorted in place by parseListData unless sorting is disabled;
     * callPickerListener finds a row through its position in dataList, so the two match only when
     * every row holds the data key.
     */
    private List<Object> mapDataList;

    private String data;

    private boolean isDialogClicked;

    private ListView lstvSelectData;

    /**
     * True only while showPickerView clears the search box, so the watcher does not filter on that
     * programmatic change.
     */
    private boolean isOnClick;

    /**
     * Row to scroll to when the dialog opens; parseStaticData resets it to 0 when no row matches.
     */
    private int selectedPosition;
    private ColorStateList textColorStateList = null;
    /**
     * Either a parsed ARGB colour or a colour resource id; isBgColorRes tells the adapter which of
     * the two it holds.
     */
    private int hbBgColorCode;
    private boolean isBgColorRes;

    private boolean isSearchEnabled;
    private boolean shouldPickerDataLoadAfterClick;

    private String setFontType;
    private View view;
    private String staticText;
    private String defaultPickerText;
    private Typeface tfControl;
    private Typeface tfRow;
    private boolean disableSorting;
    private CITCoreActivity citCoreActivity;
    private EditText edtSearch;
    private View dialogView;
    /**
     * Set once the receiver text has been read, so showPickerView does not read it again; OK,
     * Reset and the list setData overloads clear it.
     */
    private boolean isDataGotFromReceiver;

    /**
     * Index value of the current selection, or an empty string when nothing matches.
     */
    public String selectedHBIndexValue;
    public String selectedHBDataValue = null;

    /**
     * Resource ids resolved from the receiver control names; the first one is where the current
     * value is read from.
     */
    private List<Integer> receiverIds;
    private CITCoreFragment citCoreFragment;
    public SingleSelectionAdapter singleSelectionAdapter;

    /**
     * Drawable ids for the row marks; 0 means not found, and initDrawable then uses the default
     * radio images.
     */
    private int selectedId;
    private int unSelectedId;


    protected CITSingleSelectionPicker() {
        super(null);
    }

    /**
     * Reads the picker settings: the first option (title and reset entry), the display and index
     * keys of the rows, the receiver controls (names separated by "|||"), an asset file of rows,
     * numeric bounds and step, the row images, colours and font, search and sorting.
     */
    public CITSingleSelectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Namespace of the app-defined attributes read below.
        String ns = "http://schemas.android.com/apk/res-auto";
        try {
            keyToDataSource = CITResourceUtils.getAttrsValue(ns, attrs, "hbDataSourceKey", context);
            setHbFirstOption(CITResourceUtils.getStringValue(context, attrs.getAttributeValue(ns, "hbFirstOption")));
            setKeyNameToDataDisplay(attrs.getAttributeValue(ns, "hbDisplayKey"));
            setKeyToDataIndex(attrs.getAttributeValue(ns, "hbIndex"));
            // citCoreActivity is still null here, so only the raw names are stored; init resolves
            // them into ids.
            setHbReceiverControls(attrs.getAttributeValue(ns, "hbReceiverControls"));
            setDataSourceFileName(attrs.getAttributeValue(ns, "hbDataFileName"));
            setHbSelectedImg(attrs.getAttributeValue(ns, "hbSelectedImg"));
            setHbUnselectedImg(attrs.getAttributeValue(ns, "hbUnselectedImg"));
            setHbTextFont(attrs.getAttributeValue(ns, "hbTextFont"));
            // The text colour is only set when the attribute is present, so textColorStateList
            // otherwise stays null.
            if (!CITActivity.isEmpty(attrs.getAttributeValue(ns, "hbTextColor"))) {
                setHbTextColor(attrs.getAttributeValue(ns, "hbTextColor"));
            }
            setHbBackgroundColor(attrs.getAttributeValue(ns, "hbBackgroundColor"));
            setIsSearchEnabled(attrs.getAttributeBooleanValue(ns, "isSearchEnabled", false));
            setDisableSorting(attrs.getAttributeBooleanValue(ns, "disableSorting", false));
            setShouldPickerDataLoadAfterClick(attrs.getAttributeBooleanValue(ns, "shouldPickerDataLoadAfterClick", false));
            if (!CITActivity.isEmpty(attrs.getAttributeValue(ns, "hbBounds"))) {
                // The step is read before setBounds, because setBounds builds the lists at once
                // with the current hbStep.
                hbStep = attrs.getAttributeValue(ns, "hbStep");
                setBounds(attrs.getAttributeValue(ns, "hbBounds"));
            }
        } catch (Exception e) {
            // A failing attribute stops the reading, so the attributes after it keep their
            // defaults.
            LOGHB.e("CITSingleSelectionPicker", e.getMessage());
        }
    }

    /**
     * Builds the dialog around dialogView; all three buttons report to onClick(DialogInterface,
     * int). It needs init to have stored the activity.
     */
    private void alertBuilder() {
        Objects.requireNonNull(citCoreActivity, "CoreActivity instance not found." +
                "Call public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment)");
        Context context = citCoreActivity.getContextCIT();
        alertDialogBuilder = new AlertDialog.Builder(
                citCoreActivity)
                .setNegativeButton(CITResourceUtils.getStringValue(context, "cancel"), this)
                .setPositiveButton(CITResourceUtils.getStringValue(context, "ok"), this)
                .setView(dialogView)
                .setCancelable(true)
                .setNeutralButton(CITResourceUtils.getStringValue(context, "reset"), this)
                .setTitle(getHbFirstOption());
        alertDialog = alertDialogBuilder.create();
        // The title and the reset button are set each time the dialog is shown, so a first option
        // set after building still shows up.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // The reset button is only offered when a first option is configured
                Button b = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                if (b != null) {
                    b.setVisibility(View.GONE);
                }
                if (hbFirstOption != null) {
                    if (b != null) {
                        b.setText(CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "reset"));
                        b.setVisibility(View.VISIBLE);
                    }
                    alertDialog.setTitle(getHbFirstOption());
                } else {
                    alertDialog.setTitle("");
                }
            }
        });
    }

    /**
     * The listener gets the full row list plus a list holding only the chosen row. For example,
     * with dataList ["A","B"] and "B" chosen, pos is 1 and mapDataList.get(1) is added; if the
     * value is not found, pos is -1 and the list stays empty.
     */
    private void callPickerListener(int result, String strControlButtonText) {
        Log.d("Index - Data", "" + getData() + " - " + selectedHBDataValue);
        if (pickerDoneListener != null) {
            IPickerDoneListener fragmentPickerDoneListener = pickerDoneListener;
            List<Object> tempMapDataList = new ArrayList<>();
            if (mapDataList != null && !mapDataList.isEmpty()) {
                int pos = dataList.indexOf(selectedHBDataValue);
                if (pos >= 0 && pos < mapDataList.size()) {
                    tempMapDataList.add(mapDataList.get(dataList.indexOf(selectedHBDataValue)));
                }
            }
            // getData() can trigger a read of the receiver when the index value is still empty.
            fragmentPickerDoneListener.onPickListener(
                    this, mapDataList, true, result, strControlButtonText, getData(),
                    selectedHBDataValue, tempMapDataList, receiverIds);
        }
    }

    /**
     * Values starting with "#" are formatted and parsed into ARGB, and a parse failure gives
     * transparent; a null value also gives transparent.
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
                    Log.e("Color Error",
                            "Color code: " + hbBackgroundColor
                                    + " is invalid. So, initializing to Transparent color.");
                }
            } else {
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
     * Each JSON object becomes a map of string values, so numbers and booleans are turned into
     * text by String.valueOf. Empty objects are dropped and malformed entries are skipped, and
     * then the lists are rebuilt.
     */
    private void parseJSONData() {
        if (jsonData == null)
            return;
        mapDataList = new ArrayList<Object>();
        for (int i = 0; i < jsonData.length(); i++) {
            try {
                JSONObject jo = jsonData.getJSONObject(i);
                Map<String, String> mapValue = new HashMap<String, String>();
                Iterator<String> nameItr = jo.keys();
                while (nameItr.hasNext()) {
                    String strKey = nameItr.next();
                    String strValue = String.valueOf(jo.get(strKey));
                    mapValue.put(strKey, strValue);
                }
                if (mapValue.size() > 0) {
                    mapDataList.add(mapValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        parseListData();
    }

    /**
     * Rebuilds dataList and indexList from mapDataList and does nothing while either the rows or
     * the data key is missing. For example, with index key "id" and data key "name", the row
     * {"id":"7","name":"Red"} gives index "7" and data "Red"; without "id", both lists get "Red".
     */
    private void parseListData() {
        if (mapDataList == null || CITActivity.isEmpty(getKeyNameToData())) {
            return;
        }
        if (!isDisableSorting() && getKeyNameToData() != null) {
            // Sorting happens before the lists are filled, so list positions follow the sorted
            // rows.
            Collections.sort(mapDataList, new MapComparator(getKeyNameToData(), false));
        }

        // The same list objects are kept and cleared rather than replaced, so holders of the old
        // references see the new rows.
        if (indexList == null) {
            indexList = new ArrayList<String>();
        }
        indexList.clear();

        if (dataList == null) {
            dataList = new ArrayList<String>();
        }
        dataList.clear();

        for (int i = 0; i < mapDataList.size(); i++) {
            try {
                // The cast is unchecked; an element that is not a map fails on use and that row is
                // skipped.
                Map<String, Object> map = (Map<String, Object>) mapDataList.get(i);
                if (getKeyToDataIndex() != null && map.containsKey(getKeyToDataIndex()))
                    indexList.add(String.valueOf(map.get(getKeyToDataIndex())));
                else if (getKeyNameToData() != null && map.containsKey(getKeyNameToData()))
                    indexList.add(String.valueOf(map.get(getKeyNameToData())));

                if (getKeyNameToData() != null && map.containsKey(getKeyNameToData()))
                    dataList.add(String.valueOf(map.get(getKeyNameToData())));
            } catch (NullPointerException | ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches the value against display values first and then index values. For example, with
     * dataList ["Red","Blue"] and indexList ["1","2"], "2" selects Blue at position 1. A null
     * value, no match or missing lists leave both selected values empty.
     */
    private void parseStaticData(String data) {
        selectedPosition = 0;
        if (dataList != null && indexList != null) {
            if (dataList.contains(data)) {
                this.selectedHBDataValue = data;
                this.selectedHBIndexValue = indexList.get(dataList.indexOf(data));
                selectedPosition = dataList.indexOf(data);
            } else if (indexList.contains(data)) {
                this.selectedHBIndexValue = data;
                this.selectedHBDataValue = this.dataList.get(indexList.indexOf(data));
                selectedPosition = indexList.indexOf(data);
            } else {
                this.selectedHBDataValue = "";
                this.selectedHBIndexValue = "";
            }
        } else {
            this.selectedHBDataValue = "";
            this.selectedHBIndexValue = "";
        }
    }

    private void setBoundsData() {
        // Both lists come from the same bounds and step, so data and index values are identical;
        // sorting is asked for unless it is disabled.
        dataList = ControlUtils.getDataListBounds(hbBounds, hbStep, !isDisableSorting());
        indexList = ControlUtils.getDataListBounds(hbBounds, hbStep, !isDisableSorting());
        System.gc();
    }

    /**
     * Inflates the layout named "layout_dialog" through the activity's inflater; it needs init to
     * have run.
     */
    public void createDialogView() {
        int layoutId;
        layoutId = CITResourceUtils.getlayoutIdFromName(
                citCoreActivity.getContextCIT(), "layout_dialog");
        dialogView = citCoreActivity.getInflater().inflate(layoutId, null);
    }

    /**
     * Fills the index value from the receiver text only when it is still empty, then returns it,
     * which may still be empty.
     */
    public String getData() {

        if (CITActivity.isEmpty(selectedHBIndexValue)) {
            String dataStr = getDataFromReceiverControl();
            if (CITActivity.isEmpty(dataStr) == false) {
                parseStaticData(dataStr);
            }
        }
        return selectedHBIndexValue;
    }

    /**
     * Reads only the first receiver: through the fragment as a control's getData, otherwise as
     * text from the active view. With no receivers it uses the button text. If the lookup finds
     * nothing, the previous staticText is returned, and the flag is set either way.
     */
    public String getDataFromReceiverControl() {

        if (receiverIds != null && !receiverIds.isEmpty()) {

            if (citCoreFragment != null) {
                View view = citCoreFragment.getFragmentViewCIT()
                        .findViewById(receiverIds.get(0));

                if (view instanceof ICommonControlWork) {
                    ICommonControlWork controlWork = (ICommonControlWork) view;
                    if (controlWork.getData() != null) {
                        staticText = controlWork.getData();
                    }
                }
            } else {
                if (this.view != null) {
                    View view = this.view.findViewById(receiverIds.get(0));
                    if (view instanceof TextView)
                        staticText = String.valueOf(((TextView) view).getText());
                }
            }
        } else {
            staticText = String.valueOf(this.getText());

        }
        isDataGotFromReceiver = true;
        return staticText;
    }

    /**
     * Must run before the picker is shown. It stores the activity and fragment, resolves the font
     * and the receiver ids (now that the activity exists), then the images, the click handler, the
     * dialog view and the dialog, and finally loads rows from the asset file if one is named.
     */
    public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {

        try {
            this.citCoreActivity = citCoreActivity;
            this.citCoreFragment = citCoreFragment;
            if (!CITActivity.isEmpty(hbTextFont)) {
                setHbTextFont(CITCoreFragment.findFontByName(hbTextFont));
            }
            // The receiver names were stored while no activity existed; parsing them again now
            // resolves their ids.
            if (!CITActivity.isEmpty(getReceiverIds())) {
                setHbReceiverControls(getReceiverIds());
            }
            initDrawable();
            setOnClickListener(this);
            initView();
            setMaxLines(1);
            alertBuilder();

            if (!CITActivity.isEmpty(getDataSourceFileName())) {
                if (CommonUtils.isAssetsFileValid(
                        citCoreActivity.getAssetsCIT(), getDataSourceFileName())) {
                    CommonUtils cu = new CommonUtils();
                    String strdata = cu.convertStreamString(citCoreActivity.getResourcesCIT().getAssets()
                            .open(getDataSourceFileName()));
                    // The file content is parsed and passed to setData, which then selects its
                    // value from it.
                    setData(new HBJSONParser().parseData(strdata));
                }
            }
        } catch (Exception e) {
            // A failure here is logged and skips every later step of init.
            LOGHB.e("CITSingleSelectionPicker#init", e.getMessage());
        }
    }

    /**
     * Looks up both row images by drawable name in the app package; Resources.getIdentifier
     * returns 0 for an unknown name, which triggers the defaults below.
     */
    public void initDrawable() {
        if (!CITActivity.isEmpty(hbSelectedImg)) {
            selectedId = citCoreActivity
                    .getContextCIT()
                    .getResources()
                    .getIdentifier(hbSelectedImg, "drawable",
                            context.getPackageName());
        }

        if (!CITActivity.isEmpty(hbUnselectedImg)) {
            unSelectedId = citCoreActivity
                    .getContextCIT()
                    .getResources()
                    .getIdentifier(hbUnselectedImg, "drawable",
                            context.getPackageName());
        }

        if (selectedId == 0) {
            Log.e("Resource Error", "Selected Image not found with the given name : "
                    + hbSelectedImg + ". So using default image");
            selectedId = citCoreActivity
                    .getContextCIT()
                    .getResources()
                    .getIdentifier("btn_radio_on_holo_dark", "drawable",
                            context.getPackageName());
        }

        if (unSelectedId == 0) {
            Log.e("Resource Error", "Selected Image not found with the given name : "
                    + hbUnselectedImg + ". So using default image");
            unSelectedId = citCoreActivity
                    .getContextCIT()
                    .getResources()
                    .getIdentifier("btn_radio_off_holo_dark", "drawable",
                            context.getPackageName());
        }
    }

    /**
     * Inflates the dialog view and sets up the search box; the filter watcher is only added when
     * search is enabled, and it passes lowercased text to the adapter filter.
     */
    public void initView() {
        Objects.requireNonNull(citCoreActivity, "CoreActivity instance not found." +
                "Call public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment)");
        createDialogView();
        edtSearch = (EditText) dialogView.findViewById(
                CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "edtSearch"));
        lstvSelectData = (ListView) dialogView.findViewById(
                CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "lstvSelectData"));
        if ((edtSearch != null)) {
            edtSearch.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
            edtSearch.setMaxLines(1);
            edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
            edtSearch.setFocusableInTouchMode(true);
            edtSearch.setHintTextColor(Color.DKGRAY);
            edtSearch.setTextColor(Color.BLACK);
            if (isSearchEnabled) {
                edtSearch.setVisibility(View.VISIBLE);
                edtSearch.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (isOnClick)
                            return;
                        if (singleSelectionAdapter != null) {
                            singleSelectionAdapter.getFilter().filter(s.toString().toLowerCase());
                        }
                    }
                });
            } else {
                edtSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A new adapter is made on every show, carrying the row images, background, text colours and
     * row font.
     */
    public void initializeAdapter() {
        singleSelectionAdapter = new SingleSelectionAdapter(citCoreActivity);
        singleSelectionAdapter.setSelectedId(selectedId);
        singleSelectionAdapter.setUnSelectedId(unSelectedId);
        singleSelectionAdapter.setBgColors(hbBgColorCode, isBgColorRes);
        singleSelectionAdapter.setBgColors(hbBgColorCode, isBgColorRes);
        singleSelectionAdapter.setTextColors(textColorStateList);
        singleSelectionAdapter.setTextFont(tfRow);
    }

    @Override
    public void onClick(View v) {
        // Keeps the clicked view and opens the dialog.
        this.v = v;
        showPickerView();
    }

    /**
     * Used to find receivers when no fragment is set, and in preference to the fragment view when
     * writing them.
     */
    public void setActiveView(View currentFragement) {
        view = currentFragement;
    }

    /**
     * Rebuilds the lists at once, using whatever step is set now.
     */
    public void setBounds(String bounds) {
        this.hbBounds = bounds;
        setBoundsData();
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    /**
     * Selects the given value. When both lists exist, the receivers get the matching display
     * value: for example, index "7" of the row Red writes "Red", and a value with no match writes
     * an empty string.
     */
    public void setData(String data) {
        this.data = data;
        parseStaticData(this.data);
        if (dataList != null && indexList != null) {
            this.data = selectedHBDataValue;
        }
        setDataForReceiver(this.data);
    }

    /**
     * Writes the value into each receiver that is a TextView, searching the active view first and
     * otherwise the fragment view.
     */
    public void setDataForReceiver(String data) {
        // Receivers are only written directly when no action handler takes care of them
        if ((citCoreFragment == null || citCoreFragment.getActionHandler() == null)
                && receiverIds != null && receiverIds.size() > 0) {

            if (view != null) {
                for (int id : receiverIds) {
                    View view = this.view.findViewById(id);
                    if (view != null && view instanceof TextView) {
                        ((TextView) view).setText(data);
                    }
                }
            } else if (citCoreFragment != null && citCoreFragment.getFragmentViewCIT() != null) {
                for (int id : receiverIds) {
                    View view = citCoreFragment.getFragmentViewCIT().findViewById(id);
                    if (view != null && view instanceof TextView) {
                        ((TextView) view).setText(data);
                    }
                }
            }
        }
    }

    public void setDataSourceFileName(String dataSourceFileName) {
        this.dataSourceFileName = dataSourceFileName;
    }

    /**
     * Applies the new order straight away, both to bounds lists and to map rows.
     */
    public void setDisableSorting(boolean disableSorting) {
        this.disableSorting = disableSorting;
        if (hbBounds != null) {
            setBoundsData();
        }
        if (keyNameToData != null) {
            parseListData();
        }
    }

    public void setFontType(String font) {
        setFontType = font;
    }

    public void setHbBackgroundColor(String hbBackgroundColor) {
        this.hbBackgroundColor = hbBackgroundColor;

        findColorCode(this.hbBackgroundColor);
    }

    public void setHbFirstOption(String strFirstOption) {
        hbFirstOption = strFirstOption;
    }

    /**
     * The raw string is always stored, but ids are only resolved once the activity is known. For
     * example, "txtA|||txtB" gives two ids, and an unknown name adds 0 from getIdentifier.
     */
    public void setHbReceiverControls(String strReceiverControlsId) {

        hbReceiverControls = strReceiverControlsId;

        if (strReceiverControlsId == null || citCoreActivity == null) {
            return;
        }

        // Receiver control names are separated by "|||"
        String[] receiverControlsArray = strReceiverControlsId.split("\\|\\|\\|");

        if (receiverIds == null) {
            receiverIds = new ArrayList<>();
        }
        receiverIds.clear();

        int id;
        for (String receiverControl : receiverControlsArray) {
            id = citCoreActivity.getContextCIT().getResources()
                    .getIdentifier(receiverControl, "id", context.getPackageName());
            receiverIds.add(id);
        }
    }

    public void setHbSelectedImg(String strSelectedImg) {
        hbSelectedImg = strSelectedImg;
    }

    /**
     * Rebuilds the bounds lists with the new step and the current bounds.
     */
    public void setHbStep(String step) {
        this.hbStep = step;
        setBoundsData();
    }

    /**
     * Turns the colour string into a state list for the adapter's row text.
     */
    public void setHbTextColor(String strFontColor) {
        hbTextColor = strFontColor;
        textColorStateList = ControlUtils.getColorStateList(context, strFontColor, null);
    }

    public void setHbTextFont(String strTextFont) {
        hbTextFont = strTextFont;
    }

    public void setHbUnselectedImg(String strUnselectedImg) {
        hbUnselectedImg = strUnselectedImg;
    }

    /**
     * Changing the data key rebuilds the lists from the current rows.
     */
    public void setKeyNameToData(String keyNameToData) {
        this.keyNameToData = keyNameToData;
        parseListData();
    }

    public void setKeyNameToDataDisplay(String keyNameToDataDisplay) {
        this.keyNameToDataDisplay = keyNameToDataDisplay;
    }

    /**
     * Changing the index key rebuilds the lists from the current rows.
     */
    public void setKeyToDataIndex(String keyToDataIndex) {
        this.keyToDataIndex = keyToDataIndex;
        parseListData();
    }

    public void setIsSearchEnabled(boolean isSearchEnabled) {
        this.isSearchEnabled = isSearchEnabled;
    }

    public void setPickerDoneListener(IPickerDoneListener pickerDoneListener) {
        this.pickerDoneListener = pickerDoneListener;
    }

    /**
     * Keeps staticText in step with the button text, since it is the value matched against the
     * rows when the dialog opens.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        staticText = (String) text;
    }

    /**
     * Needs init, the fragment and the common control details, since the control is looked up by
     * its id text. The current value comes from the linked list view if there is one; otherwise
     * the receiver is read once, falling back to the reset text.
     */
    public void showPickerView() {
        initializeAdapter();

        if (lstvSelectData == null) {
            initView();
        }
        if (isSearchEnabled() && edtSearch != null) {
            if (dataList != null && dataList.size() > ConfigTags.SHOW_SEARCH_BAR_RECORD_LIMIT) {
                edtSearch.setVisibility(View.VISIBLE);
            } else {
                edtSearch.setVisibility(View.GONE);
            }
        }
        CITControl hbControl = (CITControl) (citCoreFragment
                .findControlByID(getCommonHbControlDetails().getControlIDText()));


        if (!CITActivity.isEmpty(hbControl.getListViewId())) {

            CITControl hbListViewControl = (CITControl) (
                    citCoreFragment.findControlByID(hbControl.getListViewId()));
            // Only a linked control of this type id is read as a list view.
            if (hbListViewControl.getIntControlTypeId() == 107) {
                CITListView hbListView = (CITListView) hbListViewControl.getControlAsObject();
                staticText = hbListView.getSelectedPickerData(getReceiverIds());
            }

        } else if (!isDataGotFromReceiver && CITActivity.isEmpty(staticText = getDataFromReceiverControl())) {
            staticText = defaultPickerText;
        }

        // The selection is matched again whenever receiver names are set or there is a value to
        // match.
        if (getReceiverIds() != null || !CITActivity.isEmpty(staticText)) {
            parseStaticData(staticText);
        }


        singleSelectionAdapter.setListData(dataList);
        singleSelectionAdapter.setListIndex(indexList);

        // The flag mutes the search watcher, so clearing the box does not run a filter.
        isOnClick = true;
        edtSearch.setText("");
        isOnClick = false;

        singleSelectionAdapter.setSelectedData(selectedHBDataValue);
        singleSelectionAdapter.setSelectedIndex(selectedHBIndexValue);
        lstvSelectData.setAdapter(singleSelectionAdapter);

        if (alertDialog == null) {
            alertBuilder();
        }

        // With no rows the dialog is not shown, though the list position is still set.
        if (singleSelectionAdapter.getCount() > 0)
            alertDialog.show();
        lstvSelectData.setSelection(selectedPosition);
    }

    /**
     * Typeface for the button itself, kept apart from the row typeface.
     */
    public void setFontType(Typeface font) {
        tfControl = font;
    }

    /**
     * Typeface for the dialog rows; the adapter receives it in initializeAdapter.
     */
    public void setHbTextFont(Typeface tf5) {
        tfRow = tf5;
    }

    /**
     * Result codes passed to the listener are 1 for OK, 0 for cancel and 2 for reset; only OK and
     * reset call the listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean isControlHandled = false;
        String controlButtonText = "";
        int result = Integer.parseInt("0");
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                isDataGotFromReceiver = false;
                result = Integer.parseInt("1");
                isDialogClicked = true;
                controlButtonText = CITResourceUtils
                        .getStringValue(context, "ok");
                if (singleSelectionAdapter != null) {
                    // The adapter holds the row ticked in the dialog, and it becomes the current
                    // selection.
                    selectedHBDataValue = singleSelectionAdapter.getSelectedData();
                    selectedHBIndexValue = singleSelectionAdapter.getSelectedIndex();
                }
                CITControl hbControl = (CITControl) (
                        citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText()));
                // With a linked list view, the value is handed to that view and the picker's own
                // text and receivers are left alone.
                if (!CITActivity.isEmpty(hbControl.getListViewId())) {
                    isControlHandled = true;
                    CITControl hbListViewControl = (CITControl) (
                            citCoreFragment.findControlByID(hbControl.getListViewId()));
                    if (hbListViewControl.getControlAsObject() instanceof IListCollectionControlWork) {
                        IListCollectionControlWork listViewWork =
                                (IListCollectionControlWork) hbListViewControl.getControlAsObject();
                        listViewWork.setValueToListData(getKeyNameToData(), selectedHBDataValue,
                                getReceiverIds(), 0, this);
                    }
                }
                if (!isControlHandled && !CITActivity.isEmpty(selectedHBDataValue)) {
                    selectedPosition = singleSelectionAdapter.getSelectedPosition();
                    // The button shows the value itself only when no receivers are named;
                    // receivers are written in either case.
                    if (CITActivity.isEmpty(hbReceiverControls)) {
                        setText(selectedHBDataValue);
                    }
                    setDataForReceiver(selectedHBDataValue);

                }
                callPickerListener(result, controlButtonText);
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                result = Integer.parseInt("0");
                controlButtonText = CITResourceUtils.getStringValue(context, "cancel");
                isDialogClicked = true;
                break;
            case AlertDialog.BUTTON_NEUTRAL:
                result = Integer.parseInt("2");
                isDataGotFromReceiver = false;
                controlButtonText = CITResourceUtils.getStringValue(context, "reset");
                // The first option becomes the fallback text that showPickerView uses when the
                // receivers are empty.
                defaultPickerText = getHbFirstOption();
                parseStaticData(defaultPickerText);
                isDialogClicked = true;
                if (CITActivity.isEmpty(hbReceiverControls)) {
                    setText(defaultPickerText);
                }
                setDataForReceiver(defaultPickerText);
                callPickerListener(result, controlButtonText);
                break;
        }
    }

    /**
     * An int background is taken as a colour resource id, not a colour value.
     */
    public void setHbBackgroundColor(int bgColorCOde) {
        hbBgColorCode = bgColorCOde;
        isBgColorRes = true;
    }

    /**
     * Loads a colour state list from a resource id, using the newer overload from API level 23; a
     * missing resource leaves the text colour null.
     */
    public void setHbTextColor(int fontColor) {
        try {
            if (android.os.Build.VERSION.SDK_INT < 23) {
                this.textColorStateList = citCoreActivity.getContextCIT().getResources().getColorStateList(fontColor);
            } else {
                this.textColorStateList =
                        citCoreActivity.getContextCIT().getResources().getColorStateList(fontColor, null);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            this.textColorStateList = null;
        }
    }

    /**
     * New rows clear the receiver flag, rebuild the lists and select the current text again.
     */
    public void setData(List<Object> mapDataList) {
        isDataGotFromReceiver = false;
        this.mapDataList = mapDataList;
        parseListData();
        parseStaticData(staticText);
    }

    /**
     * Same as the list overload, but the rows are flattened from JSON first.
     */
    public void setData(JSONArray jsonData) {
        isDataGotFromReceiver = false;
        this.jsonData = jsonData;
        parseJSONData();
        parseStaticData(staticText);
    }


    public void setShouldPickerDataLoadAfterClick(boolean flag) {
        this.shouldPickerDataLoadAfterClick = flag;
    }

    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public String getDataSourceFileName() {
        return dataSourceFileName;
    }

    public boolean isDisableSorting() {
        return disableSorting;
    }

    public View getDialogView() {
        return dialogView;
    }

    public Typeface getFontType() {
        return tfControl;
    }

    public int getHbBackgroundColor() {
        return hbBgColorCode;
    }

    public String getHbBounds() {
        return hbBounds;
    }

    public String getHbFirstOption() {
        return hbFirstOption;
    }

    /**
     * Returns the resolved ids, while getReceiverIds returns the raw "|||"-separated names.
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

    public String getKeyNameToData() {
        return keyNameToData;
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
     * Returns the raw receiver names, not ids; showPickerView and onClick use it as a "names were
     * set" check and pass it on to the linked list view.
     */
    public String getReceiverIds() {
        return hbReceiverControls;
    }

    public boolean isSearchEnabled() {
        return isSearchEnabled;
    }

    public boolean shouldPickerDataLoadAfterClick() {
        return shouldPickerDataLoadAfterClick;
    }

}
