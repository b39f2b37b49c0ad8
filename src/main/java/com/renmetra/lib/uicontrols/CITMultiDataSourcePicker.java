/*
 * Shows a button that opens a bottom dialog with one scroll wheel per data column and reports the
 * picked items to a listener. The constructor reads the layout attributes, and initCoreSetup must
 * run before a tap can open anything, because it supplies the activity, the fragment and the wheel
 * layout. Data arrives through setData(ArrayList), usually from handleApiResponse or
 * handleControlData, and fills inputs with one item list per wheel. show() hands inputs and
 * selectionArgs to DataSourcePickerDialog, whose onCreateView builds the wheels into the picker's
 * shared wv array and lines them up with the current text or receiver values. getData and
 * getDisplayText read that same wv array and join each wheel's current item with the separator.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.ArrayWheelAdapter;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.OnWheelChangedListener;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.OnWheelScrollListener;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.OnWheelUpdateListner;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.WheelView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * The Class CITMultiDataSourcePicker. This class represents a multi
 * dimensional data source picker.
 *
 */
public class CITMultiDataSourcePicker extends Button implements IListCollectionControlWork {

    /**
     * Static, so every picker shares one value; TextView.setTextSize(float) reads it in scaled
     * pixels for both dialog buttons.
     */
    public static float btnTextSize = 16.0f;

    /**
     * Static and shared by all pickers; each initCoreSetup overwrites it with half the screen
     * height minus 150 pixels, e.g. a 1920-pixel-tall screen gives 810.
     */
    public static int height = 500;

    /**
     * The wheel views generated for the picker
     */
    public WheelView [] wv;

    /**
     * OnWheel changed listener object for handling on wheel view change in
     * picker
     */
    private OnWheelChangedListener changedListener;

    /**
     * OnWheel scrolled listener object for handling on wheel view scroll in
     * picker
     */
    public OnWheelScrollListener scrolledListener;

    /**
     * The custom dialog fragment for the picker
     */
    private DataSourcePickerDialog dialogFragment;

    /**
     * Listener for picker done events.
     */
    private IPickerDoneListener pickerDoneListener;
    /**
     * Data for the picker
     */

    private ArrayList<Object> listData;
    /**
     * Created on first use by getMapData, which stores this control's display text under its
     * control id.
     */
    private LinkedHashMap<String, Object> mapData;

    /**
     * Zero width with weight 1 makes every wheel take an equal share of the footer row, e.g. a
     * third each for three wheels; it is null until initCoreSetup builds it.
     */
    public LinearLayout.LayoutParams wp;

    /**
     * Comma-separated keys; key i becomes the adapter key of wheel i in onCreateView and is used
     * by getDisplayText for wheel i.
     */
    public String hbDataKey;
    /**
     * Comma-separated keys; setData uses them to choose wheels when no data-source key is set, and
     * getWheelPos uses key i to match wheel i's items against the current value.
     */
    private String hbDisplayKey;
    /**
     * Keys used by getData; getHbIndex falls back to hbDisplayKey when this is empty.
     */
    private String hbIndex;
    /**
     * Names the keys in the first data row whose list values each become one wheel; when set, it
     * takes precedence over hbDisplayKey in setData.
     */
    private String hbDataSourceKey;
    /**
     * Joins wheel values in getData, getDisplayText and receiver text, and is split back out
     * literally by split().
     */
    private String separator;
    /**
     * Defaults to "Cancel" in the constructor; initCoreSetup passes it as the fallback when
     * looking up a "cancel" string.
     */
    public String cancelBtnText;

    /**
     * Defaults to "Set" in the constructor; initCoreSetup passes it as the fallback when looking
     * up a "set" string.
     */
    public String setBtnText;
    /**
     * The dialog's outside-tap, cancel and set handlers call this directly, so it has to be set
     * before the dialog is shown.
     */
    public OnWheelUpdateListner onWheelUpdateListner;
    /**
     * Last text given to setData(String) or setMultiPickerText, or last text built by getData.
     */
    private String data;
    /**
     * One item list per wheel, rebuilt by setData only when at least one configured key matches
     * the first data row.
     */
    public ArrayList<ArrayList<Object>> inputs;

    /**
     * Start position per wheel; setData resets it to an empty list, and resetSelectionPosition
     * refills it from getWheelPos.
     */
    public ArrayList<Integer> selectionArgs;
    /**
     * Comma-separated control ids that receive the picked text in place of this button's own text.
     */
    private String hbReceiverControls;
    /**
     * The button's text at inflation; while the text still equals it, ignoring case, the picker
     * counts as not yet picked.
     */
    private String defaultTitle;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private CITControl citControl;
    private ControlCommonUtils controlCommonUtils;
    /**
     * When true, a tap asks the fragment for data, and the dialog opens from handleApiResponse on
     * a CLICK event instead of right away.
     */
    private boolean shouldPickerDataLoadAfterClick;
    private ControlDetails rowControlDetails;

    /**
     * Needs to run before show(), createDialogView() or getWheel(), since they use the activity,
     * fragment, control entry and wp set here. Inside, a bare controlCommonUtils is the activity
     * parameter, not the field.
     */
    @Override
    public void initCoreSetup(CITCoreActivity controlCommonUtils, CITCoreFragment citCoreFragment) {
        this.baseActivity = controlCommonUtils;

        this.citCoreFragment = citCoreFragment;
        // Uses the field helper built in the constructor to apply the configured font path.
        this.controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT,
                clsCommonHbControlDetails.getFontTypePath());
        // The control entry found here supplies the linked list view id read by getWheelPos,
        // getInputParams and setMultiPickerText.
        citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());

        // If the display metrics can't be read, height keeps its earlier value: 500 at first, or
        // the result of an earlier call.
        try {
            height = controlCommonUtils.getResourcesCIT().getDisplayMetrics().heightPixels / 2 - 150;
        } catch (Exception e) {
            e.printStackTrace();
        }

        wp = new LinearLayout.LayoutParams(0, height);
        wp.weight = 1;
        // Both strings are looked up by name on the activity, with the current text passed as the
        // fallback argument.
        setBtnText = AttrHelper.getStringValue(controlCommonUtils.getContextCIT(), "set", setBtnText);
        cancelBtnText = AttrHelper.getStringValue(controlCommonUtils.getContextCIT(),
                "cancel", cancelBtnText);
    }

    /**
     * Passes a null context, so no attributes are read and every configuration field stays null.
     */
    protected CITMultiDataSourcePicker() {
        super(null);
    }

    /**
     * Reads the keys of the data rows (hbDisplayKey per wheel, hbIndex for the value), the
     * separator between wheel values (default ","), the receiver controls and whether the data
     * is loaded by the click. The button text is the title shown while nothing is picked. A tap
     * opens the picker, or first asks the fragment for the data.
     */
    public CITMultiDataSourcePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String ns = "http://schemas.android.com/apk/res-auto";
        setBtnText = "Set";
        cancelBtnText = "Cancel";
        try {
            // Views without a positive id get an empty id text.
            String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 210);
            controlCommonUtils = new ControlCommonUtils(context, this, 210, clsCommonHbControlDetails);
            hbDataKey = clsCommonHbControlDetails.getHbData();
            setHbDisplayKey(CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue(ns, attrs, "hbDisplayKey", context)));
            hbIndex = CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue(ns, attrs, "hbIndex", context));
            hbDataSourceKey = CITResourceUtils.getAttrsValue(ns, attrs, "hbDataSourceKey", context);
            String separatorValue = attrs.getAttributeValue(ns, "separator");
            // A missing or empty separator attribute becomes ",".
            separator = TextUtils.isEmpty(separatorValue) ? "," : separatorValue;
            setHbReceiverControls(attrs.getAttributeValue(ns, "hbReceiverControls"));
            setShouldPickerDataLoadAfterClick(attrs.getAttributeBooleanValue(ns, "shouldPickerDataLoadAfterClick", false));
            // Captured after the XML text is applied, so it holds the title shown before anything
            // is picked.
            defaultTitle = getText().toString();
        } catch (Exception e) {
            // A failure here is only logged; fields not read yet stay null, including separator if
            // the failure comes before it.
            LOGHB.e("CITMultiDataSourcePicker", e.getMessage());
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until initCoreSetup has supplied the fragment.
                if (citCoreFragment == null) {
                    return;
                }
                if (shouldPickerDataLoadAfterClick()) {
                    // Sends an empty parameter list; the dialog then opens only through
                    // handleApiResponse when the event is CLICK.
                    citCoreFragment.onClickEvent(citControl, getId(), CITMultiDataSourcePicker.this, new ArrayList<Object>());
                } else {
                    show();
                }
            }
        });
    }

    /**
     * Adds the animation.
     *
     * @param animType         the anim type
     * @param animName         the anim name
     * @param animDelay        the anim delay
     * @param animFillBefore   the anim fill before
     * @param animFillAfter    the anim fill after
     * @param forInitilization the for initilization
     */
    @Override
    public void addAnimation(String animType, String animName,
                             String animDelay, String animFillBefore, String animFillAfter,
                             String forInitilization) {
    }

    /**
     * No animation is supported, so both animation hooks do nothing.
     */
    @Override
    public void removeAnimation(String animType, String animName,
                                String animDelay, String animFillBefore, String animFillAfter) {
    }

    /**
     * Apply theme.
     *
     * @param txtColorList       the colorstatelist
     * @param smlBackgroundDrw   the sml background drw
     * @param lrgBackgrounDrw    the lrg backgroun drw
     * @param backgroundcolorStr the background color
     * @param borderColorStr     the border color
     */
    @Override
    public void applyTheme(ColorStateList txtColorList,
                           StateListDrawable smlBackgroundDrw, String lrgBackgrounDrw,
                           String backgroundcolorStr, String borderColorStr) {
        // Theme handling is left entirely to the shared control helper.
        controlCommonUtils.applyTheme(txtColorList, smlBackgroundDrw, lrgBackgrounDrw, backgroundcolorStr, borderColorStr);
    }

    /**
     * Change object property.
     *
     * @param cITProperty  the cIT property
     * @param cITPropValue the cIT prop value
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE cITProperty,
                                     Object cITPropValue) {
        try {
            // VALUE goes through setData(String), so it may update receivers rather than this
            // button. HBDATA changes the data key in the shared details, read by getKeyNameToData,
            // while the hbDataKey field read in the constructor keeps its value.
            switch (cITProperty) {
                case VALUE:
                    setData((String) cITPropValue);
                    break;

                case HBDATA:
                    this.getCommonHbControlDetails().setHbData(
                            (String) cITPropValue);
                    break;
                default:
                    // Every other property value is cast to String; a value of another type
                    // throws, and the property is left unchanged.
                    controlCommonUtils.changeObjectProperty(cITProperty,
                            (String) cITPropValue);
                    break;
            }
        } catch (Exception e) {
            // Errors are only logged, so callers see no failure.
            LOGHB.e("CITMultiDataSourcePicker", e.getMessage());
        }
    }

    /**
     * Creates the dialog view.
     *
     * @return the relative layout
     */
    
    @SuppressLint("NewApi")
    public RelativeLayout createDialogView() {

        // Builds the dialog tree: an outer layout with id 60, then a header with id 61 holding
        // cancel (id 62) on the left and set (id 63) on the right, and a footer row with id 64
        // below it. onCreateView looks these ids up to fill the footer with wheels and attach the
        // click handlers, so the numbers have to stay in step.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(

                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout relativeLayout = new RelativeLayout(getCoreActivity());
        relativeLayout.setLayoutParams(rlp);

        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        // Id 60 lets onCreateView attach the handler that dismisses the dialog when the outer
        // layout is tapped.
        relativeLayout.setId(Integer.valueOf("60".trim()));

        RelativeLayout rlMainContainer = new RelativeLayout(getCoreActivity());
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(

                RelativeLayout.LayoutParams.MATCH_PARENT,

                RelativeLayout.LayoutParams.WRAP_CONTENT);

        rlMainContainer.setLayoutParams(relativeLayoutParams);

        RelativeLayout.LayoutParams rlpHeader = new RelativeLayout.LayoutParams(

                RelativeLayout.LayoutParams.MATCH_PARENT,

                RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout rlHeaderContent = new RelativeLayout(getCoreActivity());
        rlHeaderContent.setGravity(Gravity.CENTER_VERTICAL);

        rlHeaderContent.setLayoutParams(rlpHeader);

        rlHeaderContent.setBackgroundColor(Color.BLACK);

        // A resource id of 0 means the drawable was not found, so the black header background is
        // kept in that case.
        int dialogBG = CITResourceUtils.getDrawableResourceIdFromName(baseActivity, "multipicker_shadow");

        if (dialogBG != 0) {

            rlHeaderContent.setBackgroundResource(dialogBG);

        }

        rlHeaderContent.setId(Integer.valueOf("61".trim()));

        RelativeLayout.LayoutParams rlpCancelBtn = new RelativeLayout.LayoutParams(

                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        rlpCancelBtn.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlpCancelBtn.leftMargin = 10;
        rlpCancelBtn.topMargin = 10;
        rlpCancelBtn.bottomMargin = 10;

        TextView cancelBtn = new TextView(baseActivity);
        cancelBtn.setBackground(null);

        int bgRes = CITResourceUtils.getDrawableResourceIdFromName(baseActivity, "wheel_button_bg");

        // bgRes is not checked; when the drawable is missing it is 0, and setBackgroundResource(0)
        // leaves the button with no background.
        cancelBtn.setBackgroundResource(bgRes);

        cancelBtn.setGravity(Gravity.CENTER);

        cancelBtn.setId(Integer.valueOf("62".trim()));

        cancelBtn.setText(cancelBtnText);

        cancelBtn.setLayoutParams(rlpCancelBtn);

        cancelBtn.setTextColor(Color.BLACK);

        cancelBtn.setTextSize(btnTextSize);
        cancelBtn.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        cancelBtn.setPadding(10,5,10,5);
        // Four ems of width for both buttons keeps them the same size whatever their text.
        cancelBtn.setEms(4);

        RelativeLayout.LayoutParams rlpSetBtn = new RelativeLayout.LayoutParams(

                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        rlpSetBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        rlpSetBtn.rightMargin = 10;
        rlpSetBtn.topMargin = 10;
        rlpSetBtn.bottomMargin = 10;

        TextView setBtn = new TextView(getCoreActivity());
        setBtn.setBackground(null);

        setBtn.setBackgroundResource(bgRes);

        setBtn.setId(Integer.valueOf("63".trim()));

        setBtn.setText(setBtnText);

        setBtn.setLayoutParams(rlpSetBtn);

        setBtn.setTextSize(btnTextSize);
        setBtn.setTextColor(Color.BLACK);

        setBtn.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        setBtn.setGravity(Gravity.CENTER);
        setBtn.setPadding(10,5,10,5);
        setBtn.setEms(4);

        RelativeLayout.LayoutParams lpFooter = new RelativeLayout.LayoutParams(

                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Depends on the header having id 61; without that rule the footer would overlap the
        // header.
        lpFooter.addRule(RelativeLayout.BELOW, 61);

        LinearLayout llContainerFooter = new LinearLayout(getCoreActivity());
        llContainerFooter.setId(Integer.valueOf("64".trim()));
        llContainerFooter.setOrientation(LinearLayout.HORIZONTAL);
        llContainerFooter.setGravity(Gravity.CENTER);

        llContainerFooter.setBackgroundColor(Color.parseColor("#EDEDED"));

        // Only the main container sits in the outer layout; the header and footer are added under
        // it, and wheels are added to the footer later.
        relativeLayout.addView(rlMainContainer);

        rlHeaderContent.addView(cancelBtn);

        rlHeaderContent.addView(setBtn);

        rlMainContainer.addView(rlHeaderContent);

        rlMainContainer.addView(llContainerFooter, lpFooter);

        return relativeLayout;

    }

    /**
     * Gets the item at a given position in the collection object
     *
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position) {
        // Single items are not exposed; the picked items come from getValues through the set
        // handler.
        return null;
    }

    /**
     * Gets the data of the multi-dimensional data source picker.
     *
     * @return data
     */
    @Override
    public String getData() {
        // Joins the current item of each wheel, using hbIndex key i (or hbDisplayKey) for wheel i.
        // Example: hbIndex "code,name", wheel 0 on a row whose "code" is "01" and wheel 1 on the
        // string "B" give "01,B". The separator is added only after non-empty text, so an empty
        // first value followed by "B" gives "B". Before the dialog has built wheels the result is
        // "".
        data = "";
        ArrayList<Object> values = getValues();
        String[] index = (!TextUtils.isEmpty(getHbIndex())) ? getHbIndex().split(",") : null;
        int i = 0;
        if (values != null) {
            for (Object value : values) {
                if (TextUtils.isEmpty(data))
                    data = getDisplayValue(value, ((index != null && index.length > i) ? index[i] : null));
                else
                    data += separator + getDisplayValue(value, ((index != null && index.length > i) ? index[i] : null));
                i++;
            }
        }
        return data;
    }

    /**
     * Null becomes "", strings are returned as they are, and a map row gives the String stored
     * under the trimmed key. Anything else, including a row whose value under the key isn't a
     * String, falls back to String.valueOf of the whole object. LinkedHashMap rows count as
     * HashMap here.
     */
    private String getDisplayValue(Object value, String dataKey) {
        if (value == null)
            return "";
        else if (value instanceof CharSequence)
            return (String) value;
        else if ((dataKey != null) && value instanceof HashMap) {
            Object keyText = ((HashMap<String, Object>) value).get(dataKey.trim());
            if (keyText instanceof String)
                return (String) keyText;
        }
        return String.valueOf(value);
    }


    /**
     * Same join as getData but with the hbDataKey keys. It returns null when no wheels exist yet,
     * and "" when every wheel renders empty.
     */
    public String getDisplayText() {
        ArrayList<Object> values = getValues();
        String[] kys = (!TextUtils.isEmpty(getHbDataKey())) ? getHbDataKey().split(",") : null;
        String displayText = null;
        int i = 0;
        if (values != null) {
            for (Object value : values) {
                if (TextUtils.isEmpty(displayText))
                    displayText = getDisplayValue(value, ((kys != null && kys.length > i) ? kys[i] : null));
                else
                    displayText += separator + getDisplayValue(value, ((kys != null && kys.length > i) ? kys[i] : null));
                i++;
            }
        }
        return displayText;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Each call overwrites this control's entry with the current display text, so the map
        // reflects the wheels at call time.
        if (mapData == null)
            setMapData(new LinkedHashMap<String, Object>());
        mapData.put(getCommonHbControlDetails().getControlIDText(), getDisplayText());
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * Reads the current value of the first receiver control, when a single
     * receiver control is configured.
     *
     * @return the receiver value, or an empty string
     */
    public String getReceiverValue() {
        // Used only when exactly one receiver is configured, i.e. the receiver string has no
        // separator in it. The lookup passes the load-after-click flag through, and an empty
        // result gives "".
        if (!TextUtils.isEmpty(getHbReceiverControls()) && baseActivity != null
                && !getHbReceiverControls().contains(separator)) {
            // Appending the separator still yields just the id, because Java's split drops
            // trailing empty strings: "ctlA" plus "," gives ["ctlA"].
            String[] arIds = split(getHbReceiverControls() + separator);
            if (arIds != null && arIds.length != 0) {
                String receiverValue = String.valueOf(getCoreFragment().getParametersHandler()
                        .getCurrentPageControlValue(arIds[0], shouldPickerDataLoadAfterClick));
                if (!TextUtils.isEmpty(receiverValue))
                    return receiverValue;
            }
        }
        return "";
    }

    /**
     * Gets the values from all wheels from the picker in the Multi picker view.
     *
     * @return the selected values
     */
    private ArrayList<Object> getValues() {
        // Null until the dialog has built wheels; otherwise one entry per wheel in wheel order,
        // possibly containing nulls.
        if (this.wv == null)
            return null;
        ArrayList<Object> values = new ArrayList<Object>();
        for (WheelView wheelView : wv) {
            values.add(getValue(wheelView));
        }
        return values;
    }

    /**
     * Gets the value from a wheel view object from the picker in the Multi picker view.
     *
     * @param wheelView
     * @return the selected item
     */
    private Object getValue(WheelView wheelView) {
        // Any failure, such as an empty adapter or a position out of range, gives null, which
        // getDisplayValue renders as "".
        try {
            return ((ArrayWheelAdapter<Object>)
                    wheelView.getViewAdapter()).getItems()[wheelView.getCurrentItem()];
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collects the selected row item of the linked list control, if any.
     */
    private ArrayList<Object> getInputParams() {
        // Needs citControl to be set. The list holds either nothing or the linked list control's
        // selected row, where -1 means no row is selected.
        ArrayList<Object> params = new ArrayList<Object>();
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl control = citCoreFragment.findControlByID(citControl.getListViewId());
            if (control != null && control.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork listControl = (IListCollectionControlWork) control.getControlAsObject();
                int rowPosition = listControl.getSelectedRowItemPosition();
                if (rowPosition != -1)
                    params.add(listControl.getItem(rowPosition));
            }
        }
        return params;
    }

    /**
     * Returns "" when wheel index has no display key, which makes getWheelPos skip matching for
     * that wheel.
     */
    private String getKeyForIndex(int index) {
        if (!TextUtils.isEmpty(getHbDisplayKey())) {
            String[] keys = getHbDisplayKey().split(",");
            if (keys != null && keys.length > index)
                return keys[index];
        }
        return "";
    }

    /**
     * Returns part index of the value split by the separator, or "" when the value is blank or too
     * short; "Red|L" with separator "|" and index 1 gives "L".
     */
    private String getValueForIndex(String value, int index) {
        if (!TextUtils.isEmpty(value)) {
            String[] values = split(value);
            if (values != null && values.length > index)
                return values[index];
        }
        return "";
    }

    /**
     * Finds the position of the wheel item that matches the current value,
     * taken from the picker text or from the receiver controls.
     */
    private int getWheelPos(int index) {
        // Finds the current value for wheel index from one of three sources. Without receivers it
        // reads this button's text. With receivers but no linked list view it calls getData on the
        // receiver controls, and with a linked list view it reads them through the fragment. The
        // first item whose display value equals that text, case-sensitively, gives the position.
        if (wv.length > index) {
            WheelView wheelView = wv[index];
            String currentValue;
            if (TextUtils.isEmpty(getHbReceiverControls())) {
                // While the title is still shown, nothing has been picked, so the wheel starts at
                // its first item.
                if (getText().toString().equalsIgnoreCase(defaultTitle))
                    return 0;
                currentValue = getValueForIndex(getText().toString(), index);
            } else if (CITActivity.isEmpty(citControl.getListViewId())) {
                try {
                    String receiverControlsIDs = getHbReceiverControls();
                    // With several receiver ids, wheel i reads receiver i. A single receiver's
                    // data is split and part i is used.
                    String[] arIds = receiverControlsIDs.split(",");
                    if (arIds != null && arIds.length > 1 && arIds.length > index)
                        currentValue = ((ICommonControlWork) citCoreFragment.findControlByID(arIds[index])
                                .getControlAsObject()).getData();
                    else
                        currentValue = getValueForIndex(((ICommonControlWork) citCoreFragment
                                .findControlByID(receiverControlsIDs).getControlAsObject()).getData(), index);
                } catch (Exception e) {
                    // A missing receiver or a failed read leaves the value empty, so the wheel
                    // keeps its current position.
                    e.printStackTrace();
                    currentValue = "";
                }
            } else {
                try {
                    String receiverControlsIDs = getHbReceiverControls();
                    String[] arIds = receiverControlsIDs.split(",");
                    // Same rule as above: several ids give one receiver per wheel, while a single
                    // id is split by the separator.
                    if (arIds != null && arIds.length > 1 && arIds.length > index)
                        currentValue = String.valueOf(citCoreFragment.getDataFromControlObject(arIds[index], false));
                    else
                        currentValue = getValueForIndex(String.valueOf(
                                citCoreFragment.getDataFromControlObject(receiverControlsIDs, false)), index);
                } catch (Exception e) {
                    // Failures here also leave the value empty, so the wheel is not moved.
                    e.printStackTrace();
                    currentValue = "";
                }
            }
            // Example: display key "size", value "L", items [{size:S}, {size:L}] gives position 1.
            // With no value or no key the loop is skipped.
            if (!TextUtils.isEmpty(currentValue)) {
                String key = getKeyForIndex(index);
                if (!TextUtils.isEmpty(key)) {
                    Object[] items = ((ArrayWheelAdapter<Object>) wheelView.getViewAdapter()).getItems();
                    if (items != null) {
                        for (int i = 0; i < items.length; i++) {
                            if (currentValue.equals(getDisplayValue(items[i], key)))
                                return i;
                        }
                    }
                }
            }
            // Without a match the wheel stays where getWheel put it, which is its selectionArgs
            // entry or 0.
            return wheelView.getCurrentItem();
        }
        return 0;
    }

    /**
     * Runs only after every wheel is in wv, because getWheelPos reads wv. It replaces
     * selectionArgs with a new list, which is the one a later show() hands to the next dialog.
     */
    private void resetSelectionPosition() {
        if (this.wv == null)
            return;
        selectionArgs = new ArrayList<Integer>();
        int i = 0;
        for (WheelView wheelView : wv) {
            int wheelPos = getWheelPos(i);
            selectionArgs.add(wheelPos);
            wheelView.setCurrentItem(wheelPos);
            i++;
        }
    }

    /**
     * No child views are exposed by position.
     */
    @Override
    public View getControlFromPosition(int position, String typeOfControlNameStr) {
        return null;
    }

    /**
     * Returns the ControlCommonDetails object
     *
     * @return the common hb control details
     */
    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        // Shared details built from the layout attributes in the constructor; the theme flags and
        // getKeyNameToData read them too.
        return clsCommonHbControlDetails;
    }

    /**
     * Returns the drawable
     *
     * @return the bg drawable
     */
    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * Sets the picker done listener.
     *
     * @param pickerDoneListener
     */
    public void setPickerDoneListener(IPickerDoneListener pickerDoneListener) {
        // Only stored; nothing in the picker's own flow calls it.
        this.pickerDoneListener = pickerDoneListener;
    }

    public void setOnWheelUpdateListner(OnWheelUpdateListner onWheelUpdateListner) {
        // Required before the dialog buttons are used, since their handlers call it without
        // checking.
        this.onWheelUpdateListner = onWheelUpdateListner;
    }

    /**
     * Gets the list data of collection control
     *
     * @return the arrayList data
     */
    @Override
    public ArrayList<Object> getListCollectionData() {
        // The full row list from the last setData call that matched a key; it is not changed when
        // no key matched.
        return listData;
    }

    @Override
    public void handleApiResponse(Object response, ConfigTags.CONTROL_EVENTS event, String requestTag) {
        // A list that fails the success check is passed on as an empty list, which setData
        // ignores, so the wheels keep their earlier data.
        if (response instanceof ArrayList) {
            ArrayList<Object> list = (ArrayList<Object>) response;
            if (!HiddenConditionUtils.isSuccessResponse(list)) {
                setData(new ArrayList<Object>());
                return;
            }
            setData(list);
        }
        // Runs whatever the response is, but show() opens the dialog only when inputs holds data.
        if (shouldPickerDataLoadAfterClick() && event == ConfigTags.CONTROL_EVENTS.CLICK)
            show();
    }

    /**
     * Handles the data received for the control.
     *
     * @param ctlResponse the response data
     */
    @Override
    public void handleControlData(Object
                                          ctlResponse, String requestTag, boolean addHeader, String searchText) {
        // With a display key, the formatted response goes to setData first. A raw list response is
        // then passed to setData too, and replaces the formatted result whenever one of its keys
        // matches the first row.
        if (ctlResponse != null) {


            CommonUtils commonUtils = new CommonUtils();
            if (!CITActivity.isEmpty(getHbDisplayKey())) {

                setData(commonUtils.getFormattedResponse(ctlResponse, getHbDisplayKey(), true, false));
            }
            if (ctlResponse instanceof ArrayList<?>)
                setData((ArrayList<Object>) ctlResponse);
        }
    }

    /**
     * Sets the data source of the picker.
     *
     * @param data
     */
    public void setData(ArrayList<Object> data) {
        // Has two modes, chosen by whether a data-source key is set. With one, the first row must
        // be a map whose list values under the listed keys each become a wheel. Otherwise, for
        // each display key present in the first row, the whole row list is added again, so every
        // wheel gets the same rows. inputs, selectionArgs and listData are replaced only when a
        // key matches. Empty, null or non-map data leaves the earlier wheels in place.
        try {
            if (data != null && data.size() > 0) {
                if (!TextUtils.isEmpty(getKeyToDataSource())) {
                    boolean initiated = false;

                    LinkedHashMap<String, Object> myMap = (LinkedHashMap<String, Object>) data.get(0);
                    String[] arKeys = StringUtils.split(",", getKeyToDataSource());
                    if (arKeys != null && myMap != null) {
                        for (String key : arKeys) {
                            if (!TextUtils.isEmpty(key) && myMap.containsKey(key))
                                try {
                                    // A value under the key that isn't a list throws here; only
                                    // that key is skipped, and the other keys are still read.
                                    ArrayList<Object> objData = (ArrayList<Object>) myMap.get(key);
                                    if (!initiated) {
                                        inputs = new ArrayList<ArrayList<Object>>();
                                        selectionArgs = new ArrayList<Integer>();
                                        this.listData = data;
                                        initiated = true;
                                    }
                                    inputs.add(objData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }
                    }
                } else if (!TextUtils.isEmpty(getHbDisplayKey())) {
                    boolean initiated = false;
                    LinkedHashMap<String, Object> myMap = (LinkedHashMap<String, Object>) data.get(0);
                    String[] arKeys = StringUtils.split(",", getHbDisplayKey());
                    if (arKeys != null && myMap != null) {
                        for (String key : arKeys) {
                            if (!TextUtils.isEmpty(key) && myMap.containsKey(key)) {
                                if (!initiated) {

                                    inputs = new ArrayList<ArrayList<Object>>();
                                    selectionArgs = new ArrayList<Integer>();
                                    this.listData = data;
                                    initiated = true;
                                }
                                // Example: display keys "city,zip" with both present in the first
                                // row give two wheels, each holding all the rows.
                                inputs.add(data);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Sets the text of the picker, or passes it on to the receiver controls.
     *
     * @param displayValue the new multi picker text
     */
    public void setMultiPickerText(String displayValue) {
        // Null becomes "". Without receivers the text is shown on this button. With several
        // receiver ids, the text is split by the separator and part i goes to receiver i, while
        // the rest stay unset when there are fewer parts; blank text clears them all. Receivers
        // are written only when no list view is linked.
        if (TextUtils.isEmpty(displayValue))
            displayValue = "";
        // Kept even when the text goes to receivers instead of this button.
        data = displayValue;
        if (TextUtils.isEmpty(getHbReceiverControls()))
            setText(displayValue);
        else {
            // Needs initCoreSetup to have run, since citControl is read for its list view id.
            if (citCoreFragment != null && CITActivity.isEmpty(citControl.getListViewId())) {
                String receiverControlsIDs = getHbReceiverControls();
                String[] arIds = receiverControlsIDs.split(",");
                if (arIds != null && arIds.length > 1) {
                    String[] values = split(displayValue);
                    for (int i = 0; i < arIds.length; i++) {
                        if (values == null)
                            citCoreFragment.getControlDataHandler().setDataToReceiverId(arIds[i], "");
                        else if (values.length > i)
                            citCoreFragment.getControlDataHandler().
                                    setDataToReceiverId(arIds[i], (String) values[i]);
                    }
                } else
                    citCoreFragment.getControlDataHandler().setDataToReceiverId(receiverControlsIDs, (String) displayValue);
            }
        }
    }

    public IListItemControlCallback getListItemControlListner() {
        // This picker has no list-item callback.
        return null;
    }

    public void setListItemControlListner(IListItemControlCallback listItemControlListner) {
    }

    public void setSelectedPosition(int position) {
    }

    public String getMultiSelectionKeysJSON() {
        return null;
    }

    public void setSelectView(int position) {
    }

    public void setSelectViewByKey(String key) {
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        // A non-empty value puts setData into the data-source-key mode.
        return hbDataSourceKey;
    }

    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    public String getListSelectionViewId() {
        return "";
    }

    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public int getViewPositionFromList(View view) {
        // Views are not mapped to list positions.
        return 0;
    }

    @Override
    public void setData(String text) {
        try {
            // setMultiPickerText assigns data again, after turning null into "".
            data = text;
            setMultiPickerText(text);
        } catch (Exception e) {
            // Errors, such as citControl still being null, are logged and the text stays as it
            // was.
            LOGHB.e("CITMultiDataSourcePicker#setData", "Error!" + e.getMessage());
        }
    }

    @Override
    public int getSelectedRowItemPosition() {
        // No row selection is tracked, so position 0 is always reported.
        return 0;
    }

    @Override
    public void setSelectedRowItemPosition(int rowItemPosition) {

    }

    @Override
    public void setSelectionNavigation(boolean setNavigation) {

    }

    @Override
    public void setSearchBar(CITSearchBar citSearchBar) {
    }

    @Override
    public void setValueToListData(String key, String value, String controlId, int position, View view) {
    }

    /**
     * Shows the custom picker dialog.
     */

    public void show() {
        // Looks up the control entry again so the dialog sees the current one.
        citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

        // Remembers the shown text as data only once something has been picked.
        if (!String.valueOf(getText()).equalsIgnoreCase(defaultTitle)) {
            data = String.valueOf(getText());
        }
        // A tap before any data has arrived does nothing. The dialog gets the same inputs and
        // selectionArgs lists, not copies.
        if (inputs != null && inputs.size() > 0) {
            dialogFragment = new DataSourcePickerDialog(inputs, selectionArgs, this);
            dialogFragment.show(citCoreFragment.getFragmentManager(), "");
        }
    }

    /**
     * Sets the dialog to full width and content height at the bottom, with the named animation
     * style; it is called from the dialog's onActivityCreated.
     */
    public void setDialogWindowParams(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            dialog.getWindow().setGravity(getDialogGravity());
            dialog.getWindow().getAttributes().windowAnimations = getDialogAnimationStyleId();
        }
    }

    public void setDialogStyle(DialogFragment dialogfragment) {
        // Drops the title bar and applies the style named "DialogAnimation"; it is called from the
        // dialog's onCreate.
        if (dialogfragment != null)
            dialogfragment.setStyle(DialogFragment.STYLE_NO_TITLE, CITResourceUtils.getStyleId(getCoreActivity().getContextCIT(), "DialogAnimation"));
    }

    public void dismissDailog() {
        // Dismisses the most recently shown dialog; dialogFragment is null until show() has opened
        // one.
        dialogFragment.dismiss();
    }

    public int getDialogGravity() {
        // Public, so a subclass can move the dialog by overriding this value.
        return Gravity.BOTTOM;
    }

    public int getDialogAnimationStyleId() {
        // The style id is looked up by name, as in setDialogStyle.
        return CITResourceUtils.getStyleId(getCoreActivity().getContextCIT(), "DialogAnimation");
    }


    /**
     * The picker it holds is needed for every step of building and closing the dialog.
     */
    @SuppressLint("ValidFragment")
    public static class DataSourcePickerDialog extends DialogFragment {
        public ArrayList<ArrayList<Object>> inputs;
        public ArrayList<Integer> selectionArgs;
        public CITMultiDataSourcePicker sourcePicker;

        /**
         * Used when the system restores the dialog; it then has no picker and closes itself.
         */
        public DataSourcePickerDialog() {
        }

        public DataSourcePickerDialog(ArrayList<ArrayList<Object>> inputs,
                                      ArrayList<Integer> selectionArgs, CITMultiDataSourcePicker sourcePicker) {
            // The lists are held by reference, so later changes to them on the picker are visible
            // here.
            this.inputs = inputs;
            this.selectionArgs = selectionArgs;
            this.sourcePicker = sourcePicker;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {

            super.onActivityCreated(savedInstanceState);
            sourcePicker.setDialogWindowParams(getDialog());
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A restored instance has no picker, so it closes right away instead of building
            // views.
            if (sourcePicker == null)
                dismiss();
            else
                sourcePicker.setDialogStyle(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // Builds the layout, then one wheel per input list, with its start position from
            // selectionArgs (0 when missing) and adapter key i from hbDataKey ("" when missing).
            // wv is filled before resetSelectionPosition runs, because that method reads it to
            // move each wheel to the current value.
            View v = sourcePicker.createDialogView();
            // 64 is the footer id given in createDialogView.
            LinearLayout llLinearLayout = (LinearLayout) v.findViewById(64);

            sourcePicker.wv = new WheelView[inputs.size()];
            String[] dataKeys = StringUtils.split(",", sourcePicker.getHbDataKey());
            for (int i = 0; i < inputs.size(); i++) {
                ArrayList<Object> items = inputs.get(i);
                int wheelPos = (selectionArgs != null && selectionArgs.size() > i) ? selectionArgs.get(i) : 0;
                WheelView wv = sourcePicker.getWheel(items, wheelPos, (dataKeys != null && dataKeys.length > i) ? dataKeys[i] : "");
                sourcePicker.wv[i] = wv;
                llLinearLayout.addView(wv, sourcePicker.wp);
            }
            sourcePicker.resetSelectionPosition();
            // 60 is the outer layout, so tapping it closes the dialog and reports onDismiss.
            v.findViewById(60).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    sourcePicker.dismissDailog();
                    sourcePicker.onWheelUpdateListner
                            .onDismiss();
                }
            });
            // 62 is the cancel button from createDialogView.
            v.findViewById(62).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    sourcePicker.dismissDailog();

                    sourcePicker.onWheelUpdateListner
                            .onCancelButtonClicked();
                }
            });

            // 63 is the set button. The wheels stay in wv after dismissal, so getValues can still
            // read them. The listener gets the raw items, not joined text, and the button text is
            // not changed here.
            v.findViewById(63).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sourcePicker.dismissDailog();
                    sourcePicker.onWheelUpdateListner
                            .onSetButtonClicked(sourcePicker.getValues());
                }
            });
            return v;
        }
    }

    private WheelView getWheel(ArrayList<Object> items, int selectionArg, String key) {
        WheelView wv = null;
        // Each wheel is bound to the same activity and fragment as the picker.
        wv = new WheelView(getCoreActivity());
        wv.initCoreSetup(getCoreActivity(), getCoreFragment());
        Object[] values = items.toArray(new Object[items.size()]);
        // The adapter works on an array copy of the items, so later changes to the list don't
        // reach the wheel.
        wv.setViewAdapter(new ArrayWheelAdapter<Object>(getCoreActivity(), key, values));
        wv.setTag(key);
        wv.setCurrentItem(selectionArg);

        // All wheels share the same change and scroll listener objects.
        wv.addChangingListener(changedListener);
        wv.addScrollingListener(scrolledListener);
        // 0 as an ARGB color is fully transparent, so the dialog background shows through.
        int backgroundColor = 0x0000;
        wv.setBackgroundColor(backgroundColor);
        return wv;
    }

    /**
     * Splits the given text by the separator, taken literally as it is joined.
     */
    private String[] split(String incomingData) {
        // Blank text gives null, which callers treat as no parts. An empty separator gives the
        // whole trimmed text as one part. "A|B" with separator "|" gives ["A", "B"].
        if (!TextUtils.isEmpty(separator)) {
            if (!TextUtils.isEmpty(incomingData.trim()))
                return incomingData.trim().split(getSeparator());
            else
                return null;
        } else
            return new String[]{incomingData.trim()};
    }

    private String getSeparator() {
        // Quoting makes regex characters such as "|" or "." split literally rather than as a
        // pattern.
        return Pattern.quote(separator);
    }

    public void setHbDisplayKey(String hbDisplayKey) {
        this.hbDisplayKey = hbDisplayKey;
    }

    public String getHbDisplayKey() {
        return hbDisplayKey;
    }

    public String getHbDataKey() {
        return hbDataKey;
    }

    public String getHbIndex() {
        // With no index keys, getData uses the display keys instead.
        return !TextUtils.isEmpty(hbIndex) ? hbIndex : hbDisplayKey;
    }

    public void setHbReceiverControls(String hbReceiverControls) {
        this.hbReceiverControls = hbReceiverControls;
    }

    public String getHbReceiverControls() {
        return hbReceiverControls;
    }

    public void setShouldPickerDataLoadAfterClick(boolean shouldPickerDataLoadAfterClick) {
        this.shouldPickerDataLoadAfterClick = shouldPickerDataLoadAfterClick;
    }

    public boolean shouldPickerDataLoadAfterClick() {
        return shouldPickerDataLoadAfterClick;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    @Override
    public String getKeyNameToData() {
        // Read from the shared details, so it reflects any HBDATA change.
        return clsCommonHbControlDetails.getHbData();
    }

    @Override
    public String getJSONData() {
        return null;
    }

    public ControlDetails getRowControlDetails() {
        return rowControlDetails;
    }

    public void setRowControlDetails(ControlDetails rowControlDetails) {
        this.rowControlDetails = rowControlDetails;
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        // Read from the shared details built from the layout attributes.
        return this.getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return this.getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        // The text color theme is never enabled for this control.
        return false;
    }
}
