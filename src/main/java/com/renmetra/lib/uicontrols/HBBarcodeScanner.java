/*
 * A Button that, when tapped, asks its hosting fragment to open a barcode scanner. It passes the
 * fragment its own id, the ids of the controls that receive the scanned image and text, and the
 * list row it sits in, if any. The constructor reads layout attributes into a common details
 * object and a ControlCommonUtils helper. initCoreSetup must run afterwards to supply the
 * activity, fragment and matching control entry that the click handler, getInputParams and
 * setBackgroundDrawable(String) rely on. Data comes in as a string through setData,
 * changeObjectProperty or a formatted API response keyed by hbData, and goes out as the button
 * text through getData and getMapData.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBBarcodeScanner extends Button implements ICommonControlWork {

    /**
     * The tag is taken from HBButton, so log lines from this control appear under that class name.
     */
    private static final String LOG = HBButton.class.getName();
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Holds the last drawable passed to either setBackground override, so getBgDrawable can return
     * it; it is null until one of them is called.
     */
    public Drawable currDrawable;
    private CITCoreActivity baseActivity;
    private CITControl citControl;
    private CITCoreFragment citCoreFragment;
    private ControlCommonUtils controlCommonUtils;
    private IListItemControlCallback pickerClick;
    /**
     * Written only by setScannerResult, together with scanImagePath.
     */
    private String scannerResult;
    private String scanImagePath;
    private String barcodeImageId;
    private String barcodeTextId;
    private LinkedHashMap<String, Object> mapData;
    private View.OnClickListener clickListener;
    /**
     * Gates the click handler; it is true unless the layout sets the attribute to false.
     */
    private boolean startScannerOnClick;

    protected HBBarcodeScanner() {
        super(null);
    }

    /**
     * Reads the ids of the controls that receive the scanned image and text. With
     * startScannerOnClick a tap opens the scanner for this control.
     */
    public HBBarcodeScanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        String ns = "http://schemas.android.com/apk/res-auto";
        try {
            // Only positive ids are resolved to an entry name; a view without an id reports
            // View.NO_ID (-1) and gets an empty id text instead.
            String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            // The same control type code, 202, goes to both AttributeHandler and
            // ControlCommonUtils so they describe the same kind of control.
            clsCommonHbControlDetails = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 202);
            controlCommonUtils = new ControlCommonUtils(context, this, 202, clsCommonHbControlDetails);
            // A font change is applied only when the layout gives a font path.
            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }
            setBarcodeImageId(attrs.getAttributeValue(ns, "barcodeImageId"));
            setBarcodeTextId(attrs.getAttributeValue(ns, "barcodeTextId"));
            // When the attribute is absent the default is true, so a tap starts the scanner.
            setStartScannerOnClick(attrs.getAttributeBooleanValue(ns, "startScannerOnClick", true));
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing until initCoreSetup has supplied a fragment, or when
                    // scanning on click is turned off.
                    if (startScannerOnClick && citCoreFragment != null) {
                        citCoreFragment.startBarcodeScanner(getId(), barcodeImageId, barcodeTextId, getInputParams());
                    }
                }
            };
            setOnClickListener(clickListener);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    // Returns the list row item this control belongs to, when it is placed inside a list view.
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> params = new ArrayList<>();
        // citControl comes from initCoreSetup and must be non-null here. When the control is not
        // placed in a list view, the result is an empty list.
        if (!CITActivity.isEmpty(citControl.getListViewId())) {

            // The list is found by the id stored on this control's entry, and it must implement
            // IListCollectionControlWork to be used. For example, a button in row 3 yields a list
            // holding that row's item, and a position of -1 (not found) leaves the list empty.
            CITControl controlsPickerCally = citCoreFragment.findControlByID(citControl.getListViewId());


            if (controlsPickerCally != null &&
                    controlsPickerCally.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork control = (IListCollectionControlWork) controlsPickerCally.getControlAsObject();
                int position = control.getViewPositionFromList(this);
                if (position != -1)
                    params.add(control.getItem(position));
            }
        }
        return params;
    }

    public void addAnimation(String animationName, String animationDirection, String target, String duration, String repeatCount, String targetState) {
    }

    @Override
    public void applyTheme(ColorStateList colorStateList_Text, StateListDrawable stateListDrawable_Background, String MarginLeft, String MarginTop, String MarginRight) {
        controlCommonUtils.applyTheme(colorStateList_Text, stateListDrawable_Background, MarginLeft, MarginTop, MarginRight);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property, Object value) {
        try {
            switch (property) {
                case DISABLED:
                    // The value "1" (any case) disables the button and any other string enables
                    // it. A non-String value throws ClassCastException, which the catch below only
                    // logs.
                    setEnabled(!((String) value).equalsIgnoreCase("1"));
                    break;
                // Goes through setData, so the text is trimmed and a null or literal "null" value
                // becomes empty.
                case VALUE:
                    setData((String) value);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) value);
                    break;
                // Every other property is passed on as a String. A value of another type throws
                // ClassCastException, which is caught and logged.
                default:
                    controlCommonUtils.changeObjectProperty(property, (String) value);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public Drawable getBgDrawable() {
        return this.currDrawable;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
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
        return this.citCoreFragment;
    }

    @Override
    public String getData() {
        return String.valueOf(getText());
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public IListItemControlCallback getListItemControlListner() {
        return pickerClick;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // The map is created on the first call and reused after that. Each call overwrites the
        // entry keyed by the control id text with the current text, stored as a CharSequence.
        if (this.mapData == null)
            setMapData(new LinkedHashMap<String, Object>());
        this.mapData.put(getCommonHbControlDetails().getControlIDText(), getText());
        return this.mapData;

    }

    @Override
    public void handleApiResponse(Object sender, ConfigTags.CONTROL_EVENTS eventType, String responseString) {
        try {
            // Only the sender is used, and only when an hbData key is configured; eventType and
            // responseString are ignored.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData()))
                handleControlData(sender, getCommonHbControlDetails().getControlIDText(), false, "");

        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    public void handleControlData(Object responseObject, String controlId, boolean needToRepeatData, String repeatDataKey) {
        try {
            CommonUtils commonUtils = new CommonUtils();
            // The hbData key tells getFormattedResponse which value to extract from the response
            // object, and that value becomes the button text.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData()))
                setData(commonUtils.getFormattedResponse(responseObject,
                        getCommonHbControlDetails().getHbData(), true, false));
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment baseFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = baseFragment;
        // The entry is looked up by the id text read in the constructor. getInputParams
        // dereferences it, so a tap on a list-bound control needs it to resolve.
        this.citControl = baseFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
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
        // Text color theming is reported as off no matter what the details object holds.
        return false;
    }

    @Override
    public void removeAnimation(String property, String from, String to, String dur, String customId) {
    }

    @Override
    public void setBackground(Drawable background) {
        // The drawable is recorded after the superclass call so that getBgDrawable matches what is
        // shown.
        super.setBackground(background);
        currDrawable = background;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundDrawable(String backgroundStr) {
        try {
            // An empty or null string leaves the background unchanged. Otherwise the extension is
            // stripped, so "scan_bg.png" becomes "scan_bg", and that name is resolved to a
            // drawable id through the core activity, which must already be set by initCoreSetup.
            if (!TextUtils.isEmpty(backgroundStr)) {
                String tempBackgroundStr = CommonUtils.getFileNameWithoutExtension(backgroundStr);
                setBackground(getCoreActivity().getResourcesCIT().getDrawable(CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity(), tempBackgroundStr)));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setBackgroundDrawableStr ", e.getMessage());
        }
    }

    public String getBarcodeImageId() {
        return barcodeImageId;
    }

    public void setBarcodeImageId(String barcodeImageId) {
        this.barcodeImageId = barcodeImageId;
    }

    public void setData(LinkedHashMap<String, Object> hashMap) {
        // Before the details exist there is no hbData key to look up, so the call does nothing.
        if (clsCommonHbControlDetails == null) {
            return;
        }
        // The value stored under this control's hbData key is taken from the map and applied as
        // text.
        String hbValue = getCommonHbControlDetails().getValueFromKey(hashMap, clsCommonHbControlDetails.getHbData());
        setData(hbValue);
    }

    @Override
    public void setData(String data) {
        try {
            // Null, empty or "null" in any case gives empty text, and anything else is trimmed, so
            // " 12345 " is shown as "12345".
            if (TextUtils.isEmpty(data) || data.equalsIgnoreCase("null"))
                data = "";
            setText(data.trim());
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    public String getBarcodeTextId() {
        return barcodeTextId;
    }

    public void setBarcodeTextId(String barcodeTextId) {
        this.barcodeTextId = barcodeTextId;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    public void setListItemControlListner(IListItemControlCallback pickerClick) {
        this.pickerClick = pickerClick;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public void setOnClickListener(final View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }

    /**
     * Stores the scan outcome only; neither the button text nor the target controls are changed
     * here.
     */
    public void setScannerResult(String result, String scanImagePath) {
        this.scannerResult = result;
        this.scanImagePath = scanImagePath;
    }

    public void setStartScannerOnClick(boolean startScannerOnClick) {
        this.startScannerOnClick = startScannerOnClick;
    }
}
