/*
 * Auto-complete field whose suggestions are rows of string-keyed maps. The setHbData attribute
 * names the key shown in the list and placed in the field, and hbIndex names the key reported as
 * the selected value. The constructor reads the common details; initCoreSetup reads them again
 * through the activity, along with drop-down colors, text size, separator and font, and attaches a
 * text watcher. setCITAdapter checks the first row and installs a SimpleAdapter whose getView
 * styles each row, and convertSelectionToString turns a picked row into text and reports it to
 * hblistner.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CITAutoCompletionTextView extends AutoCompleteTextView implements ICommonControlWork {
    /*
     * Listener notified about text changes and selected items
     */
    public HBAutoCompleteDataListner hblistner;
    /**
     * Shared by all instances: initCoreSetup overwrites it for every field on screen, and rows
     * read it each time they are bound.
     */
    public static int dropDownTextSize = 16;
    private Context context;
    private HBAutoCompletionTextView hbAutoCompletionTextView;
    /**
     * KeyData is the row key reported on selection; keyIndexValues and keyNameValues hold the last
     * picked row's values.
     */
    private String KeyData, keyIndexValues, keyNameValues;
    /**
     * Colors start at 0, which is fully transparent. Each is passed as its own fallback when
     * initCoreSetup resolves the attribute, so a missing attribute keeps the prior value.
     */
    private int dropDownColour, dropDownTxtColour, sepratorHeight, separatorClr, txt_colour;
    private Typeface fontTypeFace;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private AttributeSet attrs;
    private AttributeHandler clsAttributeHandler;
    private ControlCommonUtils controlCommonUtils;

    protected CITAutoCompletionTextView() {
        super(null);
    }

    /**
     * Keeps the context and attributes for initCoreSetup, which reads the drop-down settings. The
     * common details are read here too, because the screen registers the control by its id before
     * initCoreSetup runs.
     */
    public CITAutoCompletionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        // Views without a positive id get an empty id text instead of a resource lookup.
        String controlId = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
        // The type code 125 is the same value used in initCoreSetup and for ControlCommonUtils.
        clsCommonHbControlDetails = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto").getControlCommonDetail(getId(), controlId, 125);
        // ControlCommonUtils keeps this first details object; the one read in initCoreSetup is not
        // passed to it.
        controlCommonUtils = new ControlCommonUtils(context, this, 125, clsCommonHbControlDetails);
    }

    /*
     * sets the selected item to repective text box
     */
    @Override
    public CharSequence convertSelectionToString(final Object selectedItem) {
        try {
            // The selected item must be a HashMap row, as the SimpleAdapter supplies; any other
            // type throws and null is returned.
            @SuppressWarnings("rawtypes")
            HashMap row = (HashMap) selectedItem;
            // The listener hears only while a drop-down pick is replacing the text, not on other
            // conversions.
            if (isPerformingCompletion()) {
                if (hblistner != null) {
                    // For row {name=Oslo, id=7} with setHbData name and hbIndex id, this reports
                    // "7", then the row object, and the field shows "Oslo". A row missing either
                    // key throws and returns null.
                    keyIndexValues = row.get(KeyData).toString();
                    hblistner.selecteItemValue(keyIndexValues);
                    keyNameValues = row.get(getCommonHbControlDetails().getHbData()).toString();
                    hblistner.selectedItemObject(selectedItem);
                }
            }
            // The display key's value becomes the text written into the field.
            return row.get(getCommonHbControlDetails().getHbData()).toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    public void initCoreSetup(CITCoreActivity citActivity, CITCoreFragment citFragment) {
        this.baseActivity = citActivity;
        this.citCoreFragment = citFragment;

        // Built on the activity, so initCoreSetup must run once the activity is available; it
        // replaces the details read in the constructor.
        clsAttributeHandler = new AttributeHandler(getCoreActivity(), attrs, "http://schemas.android.com/apk/res-auto");
        String controlId = getId() > 0 ? citActivity.getResourcesCIT().getResourceEntryName(getId()) : "";
        clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), controlId, 125);

        String dropDownBackgroundColourStr;
        String hbIndexValues;
        String dropDownFontColour;
        String dropDownFontFamily;
        String dropDownTextColour;
        String separatorColour;
        int dropDownTextSizeTemp;

        // Clears the background before the drop-down and text styling is applied.
        CommonUtils.setBackgroundToView(this, null);

        /*
         * get and intialises the attribute from the xml
         */
        separatorColour = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "separatorColour", citActivity);
        // Defaults are the current values, so an absent attribute leaves the previous setting.
        sepratorHeight = CITResourceUtils.getIntAttrsValueDefaultValue("http://schemas.android.com/apk/res-auto", attrs, "separatorHeight", citActivity, sepratorHeight);
        dropDownBackgroundColourStr = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "dropDownBackGroundColour", citActivity);
        String hbData = CITResourceUtils.getStringValue(citActivity, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "setHbData", citActivity));
        hbIndexValues = CITResourceUtils.getStringValue(citActivity, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbIndex", citActivity));
        dropDownFontColour = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "setFontColour", citActivity);
        dropDownFontFamily = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "setFontFamily", citActivity);
        dropDownTextColour = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "dropDownTextColor", citActivity);
        dropDownTextSizeTemp = CITResourceUtils.getIntAttrsValueDefaultValue("http://schemas.android.com/apk/res-auto", attrs, "dropDownTextSize", citActivity, dropDownTextSize);

        // If HbIndex not set default key must be HbData
        KeyData = TextUtils.isEmpty(hbIndexValues) ? getCommonHbControlDetails().getHbData() : hbIndexValues;
        // Seeds keyNameValues with the display key name; setDefaultAdapter later resets it to
        // empty.
        setKeyNameValues(hbData);
        // Sizes above 50 are ignored: 60 leaves the shared size at its prior value, 16 by default,
        // while 20 replaces it.
        if (dropDownTextSizeTemp <= 50) {
            dropDownTextSize = dropDownTextSizeTemp;
        }

        /* set the data and attributes */
        dropDownTxtColour = HBAutoCompletionTextView.getColourFromString(dropDownTextColour, dropDownTxtColour);
        dropDownColour = HBAutoCompletionTextView.getColourFromString(dropDownBackgroundColourStr, dropDownColour);
        separatorClr = HBAutoCompletionTextView.getColourFromString(separatorColour, separatorClr);
        txt_colour = HBAutoCompletionTextView.getColourFromString(dropDownFontColour, txt_colour);
        setTextColor(txt_colour);
        // The cursor takes the same color as the text.
        CITSearchBar.setCursorDrawableColor(this, txt_colour);
        // The font is loaded from assets, adding .ttf when absent, so "Roboto" loads Roboto.ttf. A
        // load failure leaves the default typeface.
        if (!TextUtils.isEmpty(dropDownFontFamily) && dropDownFontFamily.length() > 0) {
            try {
                if (dropDownFontFamily.endsWith(".ttf")) {
                    fontTypeFace = Typeface.createFromAsset(context.getAssets(), "" + dropDownFontFamily);
                } else {
                    fontTypeFace = Typeface.createFromAsset(context.getAssets(), "" + dropDownFontFamily + ".ttf");
                }
            } catch (Exception e) {
                fontTypeFace = null;
                e.printStackTrace();
            }
            if (fontTypeFace != null) {

                setTypeface(fontTypeFace);
            }
        }

        // Each call adds another watcher, so initCoreSetup should run once per view or every
        // callback repeats.
        this.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skipped while a pick replaces the text, so the listener sees only typed edits.
                if (isCITAutoViewPerformingCompletion()) {
                    return;
                }
                if (hblistner != null) {
                    hblistner.onTextChanged(s, start, before, count);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (isCITAutoViewPerformingCompletion()) {
                    return;
                }
                if (hblistner != null) {
                    hblistner.beforeTextChanged(s, start, count, after);
                }
            }

            public void afterTextChanged(Editable s) {
                if (isCITAutoViewPerformingCompletion()) {
                    return;
                }
                if (hblistner != null) {
                    hblistner.afterTextChanged(s.toString());
                }
            }
        });
    }

    public void setCITAdapter(ArrayList<LinkedHashMap<String, Object>> arrayList) {
        try {
            // Null or empty lists do nothing; only the first row is checked for the display key.
            if (arrayList != null && arrayList.size() > 0) {
                HashMap map = arrayList.get(0);
                if (map.containsKey(getCommonHbControlDetails().getHbData())) {
                    setDefaultAdapter(arrayList);
                    // The drop-down opens only when the field already holds text.
                    if (getText().length() > 0) {
                        setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        // limit your dropdown height
                        if (arrayList.size() > 5) {
                            setDropDownHeight(600);
                        }
                        showDropDown();
                    }
                } else {
                    // Without the display key the adapter is left as it was, and a toast and a log
                    // entry report it.
                    Toast.makeText(context, "Please makeSure '" + "setHBData" + "' value is must be valid.",
                            Toast.LENGTH_LONG).show();
                    Log.e("#HBACTextView# ====>>", "Please makeSure '" + "setHBData" + "' value is must be valid");
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void setDefaultAdapter(ArrayList<LinkedHashMap<String, Object>> arrayList) {
        // Create a new ListAdapter
        int[] items = new int[]{android.R.id.text1};
        String[] items_here;
        items_here = new String[]{getCommonHbControlDetails().getHbData()};

        // The row layout is looked up by name in the app package.
        int layout = getResources().getIdentifier("list_item_single", "layout", context.getPackageName());
        /*
         * create the adapter
         */
        keyNameValues = "";
        keyIndexValues = "";
        setAdapter(new SimpleAdapter(context, arrayList, layout, items_here, items) {
            /*
             * set text attributes to view
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                try {
                    TextView mText = view.findViewById(android.R.id.text1);
                    // The row background takes the separator color plus bottom padding of
                    // sepratorHeight, while the text view covers the rest with the drop-down
                    // color. The uncovered strip is the separator, so a height of 2 shows a
                    // 2-pixel line.
                    mText.setTextColor(dropDownTxtColour);
                    // Text size is in scaled pixels and is read from the shared static at bind
                    // time.
                    mText.setTextSize(dropDownTextSize);
                    mText.setBackgroundColor(dropDownColour);
                    view.setBackgroundColor(separatorClr);
                    view.setPadding(0, 0, 0, sepratorHeight);
                    if (fontTypeFace != null) {
                        mText.setTypeface(fontTypeFace);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return view;
            }
        });
    }

    /**
     * Used by the text watcher to tell a pick from typing.
     */
    public boolean isCITAutoViewPerformingCompletion() {
        return isPerformingCompletion();
    }

    public int getDropDownColour() {
        return dropDownColour;
    }

    public void setDropDownColour(int dropDownColour) {
        this.dropDownColour = dropDownColour;
    }

    public int getDropDownTextSize() {
        return dropDownTextSize;
    }

    public void setDropDownTextSize(int dropDownTextSize) {
        // Writes the static, changing the row text size of every instance.
        CITAutoCompletionTextView.dropDownTextSize = dropDownTextSize;
    }

    public int getDropDownTxtColour() {
        return dropDownTxtColour;
    }

    public void setDropDownTxtColour(int dropDownTxtColour) {
        this.dropDownTxtColour = dropDownTxtColour;
    }

    public String getKeyIndexValues() {
        return keyIndexValues;
    }

    public void setKeyIndexValues(String keyIndexValues) {
        this.keyIndexValues = keyIndexValues;
    }

    public String getKeyNameValues() {
        return keyNameValues;
    }

    public void setKeyNameValues(String keyNameValues) {
        this.keyNameValues = keyNameValues;
    }

    public int getSepratorHeight() {
        return sepratorHeight;
    }

    public void setSepratorHeight(int sepratorHeight) {
        this.sepratorHeight = sepratorHeight;
    }

    public int getSeparatorClr() {
        return separatorClr;
    }

    public void setSeparatorClr(int separatorClr) {
        this.separatorClr = separatorClr;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property, Object propertyValue) {

    }

    @Override
    public void setData(String data) {

    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        // Reads the flag from the details last read, either in the constructor or in
        // initCoreSetup.
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        // Returns false whatever applyThemeTextColor holds.
        return false;
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public void applyTheme(ColorStateList textColorStateList, StateListDrawable backgroundDrawable, String borderColourStr, String backgroundColorStr, String textColorStr) {
        // Delegates to the ControlCommonUtils made in the constructor.
        controlCommonUtils.applyTheme(textColorStateList, backgroundDrawable, borderColourStr, backgroundColorStr, textColorStr);
    }

    @Override
    public Object getControlObject() {
        // Null until setHbAutoCompletionTextView supplies it.
        return hbAutoCompletionTextView;
    }

    @Override
    public void addAnimation(String itemValueText, String animationStartEffectValue, String animationEndEffectValue, String effectTypeValue, String showPopUpValue, String popUpNameValue) {

    }

    @Override
    public void removeAnimation(String itemValueText, String animationStartEffectValue, String animationEndEffectValue, String effectTypeValue, String showPopUpValue) {

    }

    @Override
    public void handleControlData(Object mObject, String eventName, boolean fromServer, String JsScript) {

    }

    @Override
    public void handleApiResponse(Object mObject, ConfigTags.CONTROL_EVENTS controlEvents, String controlId) {

    }

    @Override
    public CITCoreActivity getCoreActivity() {
        // Null until initCoreSetup runs.
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {

    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }

    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(IListItemControlCallback mListItemControlCallback) {

    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public String getKeyNameToData() {
        return null;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setHbAutoCompletionTextView(HBAutoCompletionTextView hbAutoCompletionTextView) {
        this.hbAutoCompletionTextView = hbAutoCompletionTextView;
    }
}
