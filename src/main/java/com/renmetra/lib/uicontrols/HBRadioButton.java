/*
 * A radio button that ignores ordinary checked changes and moves its checked state only through
 * its own forced path (setCustomChecked, usually via silentValue). It keeps group behaviour itself
 * instead of relying on a RadioGroup. Its group is a map of controls, taken from the fragment's
 * control once initCoreSetup has run, or else from setMapAllRadioButton. setData matches a value
 * against the titles in that group. In single-selection mode the match is checked and the others
 * are cleared. In multi-selection mode the match is toggled and the checked titles are kept in a
 * list that getData joins with the separator. When checked, the text switches between the normal
 * and selected titles. Value changes reach the IActionListener only through onValueChange.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.listener.IActionListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

public class HBRadioButton extends RadioButton implements ICommonControlWork {

    private static final String LOG = HBRadioButton.class.getName();



    /**
     * Gate read by setChecked. While it is false, every setChecked call is ignored;
     * setCustomChecked raises it for the length of one call.
     */
    public boolean isForceChecked = false;
    /**
     * Set from the XML attribute and defaulting to "," when that is empty. getData uses it to join
     * the titles checked in multi-selection mode.
     */
    private String dataSeparator;

    private String hbRadioButtonTitle;

    private LinkedHashMap<String, Object> mapData;

    /**
     * Read by getMapRadioButton only while citControl is null; once the fragment control is found,
     * that control's group map is used instead.
     */
    private LinkedHashMap<String, CITControl> mapRadioButton; //map of NameID and HbRadioButton Control in this HBRadioGroup.

    private String groupId;
    private String hbGroupName;

    /**
     * Text shown while unchecked, and the fallback for getSelectedTitle when no selected title is
     * set.
     */
    private String normalTitle;
    private String selectedTitle;

    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private CITControl citControl;

    private Spanned htmlSpan;
    private ControlCommonUtils controlCommonUtils;
    /**
     * Updated by both background setters so getBgDrawable returns whichever drawable was applied
     * last.
     */
    public Drawable currDrawable;

    public IActionListener iActionListener;
    private boolean flagChecked;

    private HBControlCommonDetails clsCommonHbControlDetails;
    private Object controlDataSource;
    private String keyNameToTitle;
    private String keyNameToSelectedTitle;

    private IListItemControlCallback listIListItemControlCallback;
    private boolean initializeView;
    private boolean allowMultiSelection;
    /**
     * Titles of checked buttons in multi-selection mode. setGroupData edits it on each toggle and
     * getData re-syncs it with the group before joining.
     */
    private ArrayList<String> strListData;
    /**
     * Kept as one instance so setListener can re-attach exactly the listener that removeListener
     * detached.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private int badgePosition;
    private boolean badgeDisplayEnable;
    private String badgeColor;
    private HBBadgeView badgeView;

    protected HBRadioButton() {
        super(null);
    }

    /**
     * Reads the group, titles, separator and badge settings. A tap selects this button through
     * setData, the one path that changes the checked state, and reports the click.
     */
    public HBRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        String ns = "http://schemas.android.com/apk/res-auto";
        strListData = new ArrayList<String>();
        try {
            // An id is only turned into its resource entry name when one was assigned; otherwise
            // the control ID text starts empty.
            String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 118);
            controlCommonUtils = new ControlCommonUtils(context, this, 118, clsCommonHbControlDetails);
            // A font is applied only when a font path was configured.
            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }
            setHbGroupName(attrs.getAttributeValue(ns, "hbGroupName"));
            setGroupId(attrs.getAttributeValue(ns, "groupId"));
            setHbRadioButtonTitle(attrs.getAttributeValue(ns, "hbRadioButtonTitle"));
            String separator = attrs.getAttributeValue(ns, "dataSeparator");
            dataSeparator = TextUtils.isEmpty(separator) ? "," : separator;
            setAllowMultiSelection(attrs.getAttributeBooleanValue(ns, "allowMultiSelection", false));
            setKeyNameToTitle(attrs.getAttributeValue(ns, "keyNameToTitle"));
            setKeyNameToSelectedTitle(attrs.getAttributeValue(ns, "keyNameToSelectedTitle"));
            String title = attrs.getAttributeValue(ns, "normalTitle");
            // Without a normalTitle attribute, the text given in XML becomes the unchecked title.
            setNormalTitle(TextUtils.isEmpty(title) ? getText().toString() : title);
            setSelectedTitle(attrs.getAttributeValue(ns, "selectedTitle"));
            setBadgeDisplayEnable(attrs.getAttributeBooleanValue(ns, "isBadgeDisplayEnable", false));
            setBadgeColor(attrs.getAttributeValue(ns, "setBadgeBackgroundColor"));
            setBadgePosition(attrs.getAttributeIntValue(ns, "setBadgePosition", 2));
            // Any checked change that happens while this listener is attached is reported outward
            // through onValueChange.
            onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onValueChange();
                }
            };
            setListener();
            // A tap routes through setData with this button's title. In single mode this checks it
            // and clears the rest of the group; in multi mode it toggles it. The fragment event
            // then follows, carrying the row item when the button sits in a list.
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setData(getButtonTitle());
                    if (citCoreFragment != null) {
                        citCoreFragment.onClickEvent(citControl, getId(), HBRadioButton.this, getInputParams());
                    }
                }
            });
            // Raised only after every step above succeeded. Until then changeText does nothing, so
            // text set during construction is not replaced by the titles.
            initializeView = true;
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    /**
     * Returns a list holding the row item when the button is inside a list control, and also marks
     * that row as selected. When there is no list control or no row is found, the overload returns
     * an empty list, so the result is never null.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> data = null;
        IListCollectionControlWork parentListControl = getParentListControl(getCommonHbControlDetails().getListViewId());

        if (parentListControl != null) {
            int viewPositionFromList = parentListControl.getViewPositionFromList(this);
            if (viewPositionFromList != -1) {
                parentListControl.setSelectedRowItemPosition(viewPositionFromList);
                data = new ArrayList<>();
                data.add(parentListControl.getItem(viewPositionFromList));
            }
        }
        return data == null ? getInputParams(parentListControl) : data;
    }

    /**
     * Looks up the configured list control. If that list itself sits inside a CITListView, it
     * finds the row holding this button and swaps in that row's copy of the nested list view, so
     * the list returned is the one in the tapped row. It returns null for an empty id or a control
     * that is not a list collection. It is reached only from the click path, after citCoreFragment
     * was checked to be non-null.
     */
    private IListCollectionControlWork getParentListControl(String parentListControlId) {
        if (!CITActivity.isEmpty(parentListControlId)) {
            CITControl citControl = this.citCoreFragment.findControlByID(parentListControlId);

            if (citControl != null && citControl.getControlAsObject() instanceof IListCollectionControlWork) {
                if (!TextUtils.isEmpty(citControl.getListViewId())) {
                    CITControl parentControl = citCoreFragment.findControlByID(citControl.getListViewId());
                    if (parentControl != null && parentControl.getControlAsObject() instanceof CITListView) {
                        CITListView cITListView = (CITListView) parentControl.getControlAsObject();
                        int position = cITListView.getViewPositionFromList(this);
                        View parentView = cITListView.getRecyclerView().getLayoutManager().findViewByPosition(position);
                        if (parentView != null) {
                            View view = parentView.findViewById(citControl.getIntId());
                            if (view != null) {
                                citControl.setControlAsObject(view);
                            }
                        }
                    }
                }
                return (IListCollectionControlWork) (citControl.getControlAsObject());
            }
        }
        return null;
    }

    /**
     * Walks the group in insertion order and stops at the first button whose title equals the
     * value exactly. In single mode it clears the other buttons, then checks the match if it is
     * unchecked. In multi mode it flips the match and adds or removes its title in this button's
     * list. It returns false when no title matches, for example value "Maybe" in a group titled
     * "Yes" and "No".
     */
    private boolean setGroupData(String value) {
        boolean isFound = false;
        if (getMapRadioButton() != null) {
            LinkedHashMap<String, CITControl> mapRadioButton = getMapRadioButton();
            if (mapRadioButton != null && mapRadioButton.size() > 0) {
                Set<String> keys = mapRadioButton.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String nameID = iterator.next();
                    CITControl citControlObject = mapRadioButton.get(nameID);
                    if (citControlObject.getControlAsObject() instanceof HBRadioButton) {
                        HBRadioButton rb = (HBRadioButton) citControlObject.getControlAsObject();
                        String buttonTitle = rb.getButtonTitle();
                        isFound = buttonTitle.equals(value);
                        if (isFound) {
                            // The mode is taken from this button's flag, not from the matched
                            // button's.
                            if (!isAllowMultiSelection()) {
                                unCheckOthers(citControlObject.getStrIdText());
                                if (!rb.isChecked()) {
                                    // The change is made silently and then reported once by hand,
                                    // so the checked-change listener and onValueChange do not both
                                    // fire.
                                    rb.silentValue(true);
                                    rb.onValueChange();
                                }
                            } else {
                                if (rb.isChecked()) {
                                    rb.silentValue(false);
                                    rb.onValueChange();
                                    if (strListData.contains(buttonTitle)) {
                                        strListData.remove(buttonTitle);
                                    }
                                } else {
                                    rb.silentValue(true);
                                    rb.onValueChange();
                                    if (!strListData.contains(buttonTitle)) {
                                        strListData.add(buttonTitle);
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        return isFound;
    }

    private void setTextToGroup(String value) {
        try {
            String ar[] = StringUtils.split(dataSeparator, value, true);
            if (ar != null) {
                int index = ar.length;
                LinkedHashMap<String, CITControl> mapRadioButton = getMapRadioButton();

                if (mapRadioButton != null && mapRadioButton.size() > 0) {
                    Set<String> keys = mapRadioButton.keySet();
                    Iterator<String> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        String nameID = iterator.next();
                        if (index > 0) {

                            CITControl citControlObject = mapRadioButton.get(nameID);
                            if (citControlObject.getControlAsObject() instanceof HBRadioButton) {
                                HBRadioButton rb = (HBRadioButton) citControlObject.getControlAsObject();
                                rb.setData(ar[0]);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every single-select HBRadioButton in the group whose ID text differs,
     * case-insensitively, from the one given. Only buttons that were checked report a value
     * change; unchecked ones are set false without notification. Multi-select members are left
     * untouched. Exceptions are printed and stop the walk.
     */
    private void unCheckOthers(String controlIdToIgnore) {
        try {
            if (getMapRadioButton() != null) {
                Set<String> keys = getMapRadioButton().keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String nameID = iterator.next();
                    CITControl citControlObject = getMapRadioButton().get(nameID);

                    if ((citControlObject != null) && (citControlObject.getControlAsObject() != null) && !controlIdToIgnore.equalsIgnoreCase(citControlObject.getStrIdText())) {
                        if (citControlObject.getControlAsObject() instanceof HBRadioButton) {
                            HBRadioButton cITRadioButton = (HBRadioButton) citControlObject.getControlAsObject();
                            if (!cITRadioButton.isAllowMultiSelection()) {
                                if (cITRadioButton.isChecked()) {
                                    cITRadioButton.silentValue(false);
                                    cITRadioButton.onValueChange();
                                } else {
                                    cITRadioButton.silentValue(false);
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addAnimation(String effect, String duration, String onStart, String onProgress, String onEnd, String doNext) {

    }

    @Override
    public void applyTheme(ColorStateList colorFilter, StateListDrawable checkDrawable, String borderColor, String backgroundColor, String textColor) {
        controlCommonUtils.applyTheme(colorFilter, checkDrawable, borderColor, backgroundColor, textColor);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE objectPropertyType, Object object) {
        try {
            switch (objectPropertyType) {
                // SHOW_BADGE and SET_BADGE_TEXT do nothing unless badges are enabled. The badge
                // view is created on first use, and position and colour are re-applied on every
                // call. A value of "0" hides the badge; any other value, including a null object
                // printed as "null", shows it.
                case SHOW_BADGE: {
                        if (isBadgeDisplayEnable()) {
                            if (badgeView == null) {
                                badgeView = new HBBadgeView(Context(), this);
                            }
                            badgeView.setBadgePosition(getBadgePosition());
                            badgeView.setBadgeBackgroundColor(CITResourceUtils.getColorFromName(Context(), getBadgeColor()));
                            if (badgeView != null) {
                                if(String.valueOf(object).equalsIgnoreCase("0")){
                                    badgeView.hide(true);
                                }  else {
                                    badgeView.show(true);
                                }
                            }
                        }
                    }
                    break;

                case SET_BADGE_TEXT: {
                        if (isBadgeDisplayEnable()) {
                            if (badgeView == null) {
                                badgeView = new HBBadgeView(Context(), this);
                            }
                            badgeView.setBadgePosition(getBadgePosition());
                            badgeView.setBadgeBackgroundColor(CITResourceUtils.getColorFromName(Context(), getBadgeColor()));
                            badgeView.setText(String.valueOf(object));
                        }
                    }
                    break;
                // The value is applied through setData and then reported unconditionally. So a
                // change is reported even when nothing changed, and a second time when
                // setGroupData already reported one.
                case VALUE: {
                    setData(String.valueOf(object));
                    onValueChange();
                    break;
                }
                case HBDATA: {
                    getCommonHbControlDetails().setHbData(String.valueOf(object));
                    break;
                }
                // An underscore is stripped only when the value also contains a 1 or a 0, so "_1"
                // becomes "1". Values listed in ConfigTags.BOOLEAN_VALUES (compared upper-cased)
                // go to setData as a check state. Anything else, and any empty or null input,
                // becomes the selected title and the text is refreshed.
                case SELECTED: {
                    if (object != null && !TextUtils.isEmpty(String.valueOf(object))) {
                        String value = String.valueOf(object);
                        if ((value.contains("1") || value.contains("0")) && value.contains("_")) {
                            value = value.replace("_", "");
                        }
                        if (ConfigTags.BOOLEAN_VALUES.isContains(value.toUpperCase(Locale.US))) {
                            setData(value);
                        } else {
                            setSelectedTitle(value);
                            changeText();
                        }
                    } else {
                        setSelectedTitle(String.valueOf(object));
                        changeText();
                    }
                    break;
                }
                case SELECTED_TITLE: {
                    setSelectedTitle(String.valueOf(object));
                    changeText();
                    break;
                }
                case NORMAL_TITLE: {
                    setNormalTitle(String.valueOf(object));
                    changeText();
                    break;
                }
                // Every other property is passed on in its string form to the shared control
                // utilities.
                default: {
                    controlCommonUtils.changeObjectProperty(objectPropertyType, String.valueOf(object));
                    break;
                }

            }
        } catch (Exception e) {
            LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());

        }
    }

    @Override
    public void removeAnimation(String effect, String duration, String onStart, String onProgress, String onEnd) {

    }

    /**
     * Runs after every forced check change, so the visible text follows the state. A checked
     * button shows the resolved selected title, falling back to normalTitle; an unchecked one
     * shows normalTitle.
     */
    public void changeText() {
        if (!initializeView) {
            return;
        }
        if (isChecked()) {
            setText(getSelectedTitle());
        } else {
            setText(normalTitle);
        }
    }

    public String getBadgeColor() {
        return badgeColor;
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    public String getButtonTitle() {
        return getHbRadioButtonTitle();
    }

    /**
     * In single mode it returns the title of the first checked button in group order. If the group
     * has none, it returns this button's own title when this button is checked, or "" otherwise.
     * In multi mode it first syncs the title list with the group's checked states, keeping earlier
     * entries in place and appending new ones. For example, with A and C checked and an empty
     * list, the result is "A,C", and "" when nothing is checked.
     */
    @Override
    public String getData() {
        if (strListData == null) {
            strListData = new ArrayList<String>();
        }
        if (getMapRadioButton() != null) {
            LinkedHashMap<String, CITControl> mObjMapControl = getMapRadioButton();
            if (mObjMapControl != null && mObjMapControl.size() > 0) {
                Set<String> keys = mObjMapControl.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String nameID = iterator.next();
                    CITControl citControlObject = mObjMapControl.get(nameID);
                    if (citControlObject.getControlAsObject() instanceof HBRadioButton) {
                        HBRadioButton radioButton = (HBRadioButton) citControlObject.getControlAsObject();
                        String sValue = radioButton.getButtonTitle();
                        if (!isAllowMultiSelection()) {
                            if (radioButton.isChecked()) {
                                return sValue;
                            }

                        } else {
                            if (radioButton.isChecked()) {
                                if (!strListData.contains(sValue)) {
                                    strListData.add(sValue);
                                }
                            } else {
                                if (strListData.contains(sValue)) {
                                    strListData.remove(sValue);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (isAllowMultiSelection()) {
            if (strListData != null && !strListData.isEmpty())
                return StringUtils.join(dataSeparator, strListData.toArray());
            return "";
        } else {
            return isChecked() ? getButtonTitle() : "";
        }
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

    public String getGroupId() {
        return groupId;
    }

    public String getHbGroupName() {
        return hbGroupName;
    }

    /**
     * Without an explicit title, the trimmed visible text is used. Because changeText swaps that
     * text on check, such a button's title, and so the matching done in setGroupData, can change
     * with its state.
     */
    public String getHbRadioButtonTitle() {
        if (TextUtils.isEmpty(hbRadioButtonTitle)) {
            String buttonTitle = getText().toString().trim();
            return buttonTitle;
        }
        return hbRadioButtonTitle;
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public String getKeyNameToSelectedTitle() {
        return keyNameToSelectedTitle;
    }

    public String getKeyNameToTitle() {
        return keyNameToTitle;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    /**
     * Once initCoreSetup has found this control, the control's group map takes priority over any
     * map passed to setMapAllRadioButton.
     */
    public LinkedHashMap<String, CITControl> getMapRadioButton() {
        if (citControl != null) {
            return citControl.getMapGroupData();
        }
        return mapRadioButton;
    }

    /**
     * The map is created lazily and then reused, so entries build up across calls. Each call
     * rewrites this control's entry as "true" or "false" under its control ID text.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }

        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(isChecked()));
        return mapData;
    }

    /**
     * A title that is set is resolved again through the activity's resources once initCoreSetup
     * has supplied one. The setter already resolved it once against the view context.
     */
    public String getSelectedTitle() {
        if (TextUtils.isEmpty(selectedTitle)) {
            return normalTitle;
        }
        if (baseActivity != null) {
            return CITResourceUtils.getStringValue(baseActivity, selectedTitle);
        }
        return selectedTitle;
    }

    /**
     * A response is kept and applied only when an hbData key is configured.
     */
    @Override
    public void handleApiResponse(Object responseData, ConfigTags.CONTROL_EVENTS controlEvents, String callbackId) {
        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                this.controlDataSource = responseData;
                handleControlData(responseData, getCommonHbControlDetails().getControlIDText(), false, "");
            }

        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    /**
     * The titles are extracted before the data. This way the forced check inside setData runs
     * changeText with the new titles. Titles that format to empty are ignored. The data result
     * goes to setData even when empty, and setData skips null and "null" itself.
     */
    @Override
    public void handleControlData(Object obj, String controlID, boolean customControl, String customControlData) {

        try {
            CommonUtils commonUtils = new CommonUtils();
            if (!CITActivity.isEmpty(getKeyNameToTitle())) {
                String formattedResponse = commonUtils.getFormattedResponse(obj, getKeyNameToTitle(), true, false);
                if (!CITActivity.isEmpty(formattedResponse)) {
                    normalTitle = formattedResponse;
                }
            }
            if (!CITActivity.isEmpty(getKeyNameToSelectedTitle())) {
                String formattedResponse = commonUtils.getFormattedResponse(obj, getKeyNameToSelectedTitle(), true, false);
                if (!CITActivity.isEmpty(formattedResponse)) {
                    setSelectedTitle(formattedResponse);
                }
            }
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                String formattedResponse = commonUtils.getFormattedResponse(obj, getCommonHbControlDetails().getHbData(), true, false);
                setData(formattedResponse);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    public boolean isBadgeDisplayEnable() {
        return badgeDisplayEnable;
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    public boolean isAllowMultiSelection() {
        return allowMultiSelection;
    }


    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    public void removeListener() {
        setOnCheckedChangeListener(null);
    }

    /**
     * Must run before the group map, activity-based title lookup or badge context can use the
     * fragment's objects. The fragment must be non-null here because it is dereferenced at once.
     */
    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment fragment) {
        this.baseActivity = citCoreActivity;
        this.citCoreFragment = fragment;
        citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
    }

    /**
     * The one outward notification of a value change; without a listener it does nothing.
     */
    public void onValueChange() {
        if (iActionListener != null)
            iActionListener.onValueChange();
    }

    @Override
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
        currDrawable = drawable;
    }

    public void setBackgroundDrawable(String drawableState) {
        try {
            if (!TextUtils.isEmpty(drawableState)) {
                controlCommonUtils.setDrawableState(drawableState);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setBackgroundDrawableStr ", e.getMessage());

        }
    }

    /**
     * While the gate is down every call is ignored. So the built-in toggle on a tap, and any
     * outside setChecked, leave the state unchanged. State moves only through setCustomChecked.
     */
    @Override
    public void setChecked(boolean checked) {
        if (isForceChecked) {
            super.setChecked(checked);
            changeText();
        }
    }

    /**
     * Raises the gate just for this call so the override lets the change through and refreshes the
     * text.
     */
    public void setCustomChecked(boolean b) {
        isForceChecked = true;
        setChecked(b);
        isForceChecked = false;
    }


    /**
     * Null and "null", in any case, are ignored. A group title match is tried first. Otherwise
     * this button is checked when the data equals its own title or
     * CommonUtils.getBooleanValue(data) returns true, and is unchecked otherwise. For example,
     * "true" on a button titled "Yes" checks it, and in single mode the others are then cleared.
     * silentValue re-attaches the listener after each change, and the finally block restores it if
     * an exception cuts the work short.
     */
    @Override
    public void setData(final String data) {
        removeListener();
        try {
            if (data != null && !data.equalsIgnoreCase("null")) {
                boolean isFound = setGroupData(data);
                if (!isFound) {
                    final boolean value = getButtonTitle().equals(data) || CommonUtils.getBooleanValue(data);
                    // In a group of exactly one button only the state is set, with no clearing
                    // pass.
                    if (getMapRadioButton() != null && getMapRadioButton().size() == 1) {
                        silentValue(value);
                    } else if (!isAllowMultiSelection()) {
                        silentValue(value);
                        // In single selection this button is set first, then, when it is checked,
                        // every other single-select button in the group is cleared by ID.
                        if (value) {
                            unCheckOthers(getCommonHbControlDetails().getControlIDText());
                        }
                    } else {
                        silentValue(value);
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());

        } finally {
            setListener();
        }
    }

    /**
     * Every non-empty text is parsed as HTML, so a title of "<b>Yes</b>" shows as a bold "Yes".
     * Empty text is passed straight through. A failure is logged and leaves the text as it was.
     */
    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        try {
            if (!TextUtils.isEmpty(charSequence)) {
                htmlSpan = Html.fromHtml(String.valueOf(charSequence));
                charSequence = htmlSpan;
            }
            super.setText(charSequence, bufferType);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    public void setActionListener(IActionListener iActionListener) {
        this.iActionListener = iActionListener;
    }

    public void setAllowMultiSelection(boolean allowMultiSelection) {
        this.allowMultiSelection = allowMultiSelection;
    }

    public void setBadgeColor(String badgeColor) {
        this.badgeColor = badgeColor;
    }

    public void setBadgeDisplayEnable(boolean badgeDisplayEnable) {
        this.badgeDisplayEnable = badgeDisplayEnable;
    }

    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        currDrawable = drawable;
    }

    /**
     * Prefers the activity given to initCoreSetup and falls back to the view's own context, so
     * badges can be built before setup.
     */
    private Context Context() {
        return baseActivity == null ? getContext() : baseActivity;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails hbControlCommonDetails) {
        this.clsCommonHbControlDetails = hbControlCommonDetails;
    }

    public void setFlagChecked(boolean flagChecked) {
        this.flagChecked = flagChecked;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHbGroupName(String hbGroupName) {
        this.hbGroupName = hbGroupName;
    }

    public void setHbRadioButtonTitle(String sButtonTitle) {
        this.hbRadioButtonTitle = sButtonTitle;
    }

    public void setKeyNameToSelectedTitle(String keyNameToSelectedTitle) {
        this.keyNameToSelectedTitle = keyNameToSelectedTitle;
    }

    public void setKeyNameToTitle(String keyNameToTitle) {
        this.keyNameToTitle = keyNameToTitle;
    }

    public void setListItemControlListner(IListItemControlCallback IListItemControlCallback) {
        this.listIListItemControlCallback = IListItemControlCallback;
    }

    public void setListener() {
        setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setMapAllRadioButton(LinkedHashMap<String, CITControl> mapRadioButton) {
        this.mapRadioButton = mapRadioButton;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public void setNormalTitle(String normalTitle) {
        this.normalTitle = normalTitle;
    }

    public void setSelectedTitle(String selectedTitle) {
        // The value is resolved through CITResourceUtils against the view context before it is
        // stored.
        this.selectedTitle = CITResourceUtils.getStringValue(getContext(), selectedTitle);
    }

    /**
     * Changes the state with the listener detached, so no value change is reported. Callers that
     * want one call onValueChange themselves afterwards.
     */
    public void silentValue(boolean b) {
        removeListener();
        setCustomChecked(b);
        setListener();
    }

    /**
     * Returns an empty list when there is no list control or this view's row position is -1.
     */
    private ArrayList<Object> getInputParams(IListCollectionControlWork work) {
        ArrayList<Object> data = new ArrayList<>();
        if (work != null) {
            int listItemPosition = work.getViewPositionFromList(this);
            if (listItemPosition != -1) {
                data.add(work.getItem(listItemPosition));
            }
        }
        return data;
    }
}
