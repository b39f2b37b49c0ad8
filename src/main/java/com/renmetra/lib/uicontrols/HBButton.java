/*
 * A Button for a screen framework that is configured from XML attributes or a constructor, fills
 * its text from bound response data and sends its clicks to the owning fragment. Each constructor
 * builds an HBControlCommonDetails record and a ControlCommonUtils helper, and theming, animation
 * and most property changes are passed on to that helper. Clicks do nothing until a
 * CITCoreFragment is set, either by the full constructor or by initCoreSetup, which also registers
 * navigation buttons with their grid, calendar or pager parent. On a click the button finds its
 * parent list control through the list id in its details, selects or navigates that list, and
 * calls onClickEvent with the matching row item or with an empty list.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.calendar.CITCalendarView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBButton extends Button implements ICommonControlWork {

    /**
     * Holds the last response object given to handleApiResponse, and only when the button has a
     * non-empty hbData key.
     */
    private Object controlDataSource;

    /**
     * Holds the text from the XML layout after it is parsed as HTML, so markup in that text shows
     * as styled spans.
     */
    private Spanned htmlSpan = null;
    private ConfigTags.ButtonType hbButtonType;
    /**
     * Set again on every click to the CITControl found by this button's id text, and then bound to
     * this view.
     */
    public CITControl citControl;
    /**
     * Holds the last drawable passed to setBackground or setBackgroundDrawable. It has no
     * initializer, so a drawable set through those overrides while the superclass constructor runs
     * is kept.
     */
    public Drawable currDrawable;
    /**
     * Both navigation flags come only from XML attributes or their setters. A navigation button
     * moves the selection of its parent list, forward when forwardNavButton is true, instead of
     * passing a clicked row.
     */
    private boolean navigationButton = false;
    private boolean forwardNavButton = false;

    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;

    /**
     * Stays 0 when the hbPlaceHolderImage attribute is missing or empty.
     */
    private int hbPlaceHolderImageResource;
    private String hbPlaceHolderImage;


    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;

    private ControlCommonUtils controlCommonUtils;
    private IListItemControlCallback listIListItemControlCallback;


    /**
     * Holds the value last given to setData, without trimming. getData overwrites it with the text
     * currently shown.
     */
    private String data = "";

    /**
     * Created lazily by getMapData and then reused, so entries put by other callers stay in the
     * map.
     */
    private LinkedHashMap<String, Object> mapData;

    public HBButton(Context context) {
        super(context);
    }

    /**
     * Builds the button in code rather than from XML. It sets the fragment, but it does not
     * register a navigation button with its parent; that happens only in initCoreSetup.
     */
    public HBButton(final CITCoreActivity coreActivity, CITCoreFragment coreFragment, int id, String hbData, String listViewId) {
        this(coreActivity);
        try {

            baseActivity = coreActivity;
            citCoreFragment = coreFragment;

            clsCommonHbControlDetails = new HBControlCommonDetails();
            clsCommonHbControlDetails.setControlID(id);
            clsCommonHbControlDetails.setControlIDText(coreActivity.getResourcesCIT().getResourceEntryName(id));
            clsCommonHbControlDetails.setHbData(hbData);
            clsCommonHbControlDetails.setListViewId(listViewId);
            clsCommonHbControlDetails.setControlType(100);

            // Created after the details are filled because the helper is given them. Control type
            // 100 is passed here as well as in the details.
            controlCommonUtils = new ControlCommonUtils(getCoreActivity(), this, 100, clsCommonHbControlDetails);
            controlCommonUtils.setElevation(this);

        } catch (Exception ex) {
            LOGHB.e("HBButton", ex.getMessage());
        } finally {
            // Runs even when setup throws, so every button built this way gets the click listener
            // and is clickable.
            setOnClickListener(onClickListener);
        }
    }

    public HBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Reads the custom attributes from the app's res-auto namespace, the same one used for
            // the attributes below.
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");

            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()), 100);

            hbPlaceHolderImage = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbPlaceHolderImage");

            setNavigationButton(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isNavigationButton", false));
            setForwardNavButton(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isForwardNavButton", false));

            hbPlaceHolderImageResource = !TextUtils.isEmpty(hbPlaceHolderImage) ? CITResourceUtils.getDrawableResourceIdFromName(context, hbPlaceHolderImage) : 0;

            getBackground();

            // Keeps the raw layout text before the HTML parsing below replaces it with a span.
            if (!TextUtils.isEmpty(getText())) {
                data = String.valueOf(getText());
            }

            controlCommonUtils = new ControlCommonUtils(context, this, 100, clsCommonHbControlDetails);
            if (clsCommonHbControlDetails.isUnderlineEnable()) {
                setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            // The integer attribute is an index into the enum's declaration order. When the
            // attribute is missing, the default 1 gives values()[1], the second constant.
            setHbButtonType(ConfigTags.ButtonType.values()[attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "hbButtonType", 1)]);
            if (getHbButtonType() != null) {
                controlCommonUtils.setButtonType(getHbButtonType().name());
            }

            setFocusable(false);
            // Parses HTML only when the layout gave text. Empty text is left as it is.
            if (!TextUtils.isEmpty(getText())) {
                htmlSpan = Html.fromHtml(String.valueOf(getText()));
                setText(htmlSpan);
            }
            // Clears any transformation method, such as an all-caps one from the button style, so
            // the HTML text shows as written.
            setTransformationMethod(null);

            // Removes the press elevation animation of the button style, which would otherwise
            // override the elevation that ControlCommonUtils controls.
            setStateListAnimator(null);
            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }
            setIncludeFontPadding(false);

        } catch (Exception ex) {
            LOGHB.e("HBButton", ex.getMessage());
        } finally {
            // Runs whether attribute parsing worked or not, so an inflated button always handles
            // clicks once it has a fragment.
            setOnClickListener(onClickListener);
        }
    }

    /**
     * This method is used to change the values of Controls properties.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
        try {
            // VALUE replaces the shown text and HBDATA replaces the binding key; every other
            // property goes to ControlCommonUtils. All three branches cast the value to String, so
            // any other type throws inside the try and is only logged.
            switch (propertyType) {
                case VALUE:
                    setData((String) value);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) value);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(propertyType, (String) value);
                    break;
            }
        } catch (Exception ex) {
            LOGHB.e("HBButton", ex.getMessage());
        }
    }

    @Override
    public void addAnimation(String name, String fromValue, String toValue, String duration, String actionId, String repetitionCount) {
        controlCommonUtils.addAnimation(name, fromValue, toValue, duration, actionId, repetitionCount);
    }

    @Override
    public void removeAnimation(String name, String fromValue, String toValue, String duration, String actionId) {
        controlCommonUtils.removeAnimation(name, fromValue, toValue, duration, actionId);
    }

    @Override
    public void applyTheme(ColorStateList buttonColor, StateListDrawable buttonDrawable,
                           String textColorNormal, String textColorFocused, String textColorDisabled) {
        controlCommonUtils.applyTheme(buttonColor, buttonDrawable, textColorNormal, textColorFocused, textColorDisabled);
    }

    public void setImageURL(String linkURL) {

    }

    /**
     * A navigation button reports the current page of its parent as a string, and only when that
     * parent has control type 113 and is cast to CITGridView. In every other navigation case it
     * returns "". Any other button returns the text now shown, so setData("  Go ") later reads
     * back as "Go".
     */
    @Override
    public String getData() {
        String result = "";
        if (isNavigationButton()) {
            ICommonControlWork parentListControl = getParentListControl(getCommonHbControlDetails().getListViewId());
            if (parentListControl != null && parentListControl.getCommonHbControlDetails().getControlType() == 113) {
                result = String.valueOf(((CITGridView) parentListControl.getControlObject()).getCurrentPage());
            }
        } else {
            data = String.valueOf(getText());
            result = data;
        }
        return result;
    }

    /**
     * Stores the value untrimmed but shows it trimmed. A null value is stored, then trim throws,
     * which is caught and logged, and the text stays unchanged.
     */
    @Override
    public void setData(String data) {
        try {
            this.data = data;
            setText(data.trim());
        } catch (Exception ex) {
            LOGHB.e("HBButton#setData", ex.getMessage());
        }
    }

    public void setHbBackgroundColor(String color) {
        try {
            setBackgroundColor(CITResourceUtils.getColorFromName(getContext(), color));
        } catch (Exception ex) {
            LOGHB.e("HBButton setHbBackgroundColor ", ex.getMessage());
        }
    }

    public void setHbTextColor(String textColor) {
        try {
            setTextColor(CITResourceUtils.getColorFromName(getContext(), textColor));
        } catch (Exception ex) {
            LOGHB.e("HBButton setHbTextColor ", ex.getMessage());
        }
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        clsCommonHbControlDetails = commonHbControlDetails;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return getCommonHbControlDetails().isEnableTextColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    /**
     * Both background overrides record the drawable so that getBgDrawable returns the one set most
     * recently, whichever method set it.
     */
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable = background;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Must run before clicks take effect on an XML-inflated button, because its fragment stays
     * null until then. It also needs the fragment set first, since the parent lookup goes through
     * the fragment.
     */
    @Override
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        baseActivity = coreActivity;
        citCoreFragment = coreFragment;
        setNavigationButtonToParent();
    }

    /**
     * Binds only when an hbData key is configured, so buttons without a key keep their layout text
     * whatever response arrives.
     */
    @Override
    public void handleApiResponse(Object dataObject, ConfigTags.CONTROL_EVENTS controlAction, String controlMemberName) {
        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                controlDataSource = dataObject;
                handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception ex) {
            LOGHB.e("HBButton#handleApiResponse", ex.getMessage());
        }
    }

    /**
     * Formats the value found under the hbData key of the response and shows it through setData,
     * so the same trimming applies. Failures are logged and leave the text as it was.
     */
    @Override
    public void handleControlData(Object dataObject, String controlName, boolean isForceToBind, String keyName) {
        try {
            CommonUtils commonUtils = new CommonUtils();
            String string = commonUtils.getFormattedResponse(dataObject, getCommonHbControlDetails().getHbData(), true, false);
            setData(string);
        } catch (Exception ex) {
            LOGHB.e("HBButton#handleControlData", ex.getMessage());
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * Puts the current text under this button's id text on every call, so the returned map always
     * reflects what is on screen.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getText()));
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * Reads the value for this button's hbData key from a row map and shows it. It returns early
     * when no details exist, which happens when a constructor failed before creating them.
     */
    public void setData(LinkedHashMap<String, Object> rowData) {
        if (clsCommonHbControlDetails == null)
            return;
        String value = getCommonHbControlDetails().getValueFromKey(rowData, clsCommonHbControlDetails.getHbData());
        setData(value);
    }

    public boolean isNavigationButton() {
        return navigationButton;
    }

    public void setNavigationButton(boolean navigationButton) {
        this.navigationButton = navigationButton;
    }

    public boolean isForwardNavButton() {
        return forwardNavButton;
    }

    public void setForwardNavButton(boolean forwardNavButton) {
        this.forwardNavButton = forwardNavButton;
    }

    /**
     * Makes the button clickable after any listener is set, including null.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        setClickable(true);
    }

    /**
     * Ignores clicks while no fragment is attached, so a button that has not been set up fires no
     * events.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (citCoreFragment != null) {
                handleClick(v);
            }
        }
    };

    /**
     * This method is performing the action for OnClick  Method.
     */
    public void handleClick(View view) {
        // Guards direct calls as well as calls from the listener, because every later step looks
        // controls up through the fragment.
        if (citCoreFragment == null)
            return;

        citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
        if (citControl != null)
            citControl.setControlAsObject(this);

        ArrayList<Object> inputParameters = null;

        // Take the clicked row item from the parent list control; navigation buttons move the selection instead.
        IListCollectionControlWork iParentListControl = getParentListControl(getCommonHbControlDetails().getListViewId());
        if (iParentListControl != null) {
            if (isNavigationButton()) {
                // Parents of control type 126, 1199 or 113 are navigated directly. Any other
                // parent is taken as a list inside a row of an outer list, so the outer list gives
                // the row, the inner list in that row is navigated, and the outer row item is
                // passed on.
                if (iParentListControl.getCommonHbControlDetails().getControlType() != 126 && iParentListControl.getCommonHbControlDetails().getControlType() != 1199 && iParentListControl.getCommonHbControlDetails().getControlType() != 113) {
                    IListCollectionControlWork iParentListControl1 = getParentListControl(iParentListControl.getCommonHbControlDetails().getListViewId());
                    if (iParentListControl1 != null) {
                        int position = iParentListControl1.getViewPositionFromList(view);
                        if (position != -1) {
                            View childView = iParentListControl1.getControlFromPosition(position, iParentListControl.getCommonHbControlDetails().getControlIDText());
                            if (childView != null && childView instanceof IListCollectionControlWork) {
                                ((IListCollectionControlWork) childView).setSelectionNavigation(isForwardNavButton());
                            }
                            // Passes the outer row item even when that row has no navigable inner
                            // list.
                            inputParameters = new ArrayList<>();
                            inputParameters.add(iParentListControl1.getItem(position));
                        }
                    }
                } else {
                    // Navigates the parent itself and adds no parameter here, so getInputParams
                    // below supplies the parameter.
                    iParentListControl.setSelectionNavigation(isForwardNavButton());
                }
            } else {
                // For a normal button inside a list, marks the row holding the clicked view as
                // selected and passes that row's item. Position -1 means the view is not in the
                // list, and then nothing is selected.
                int position = iParentListControl.getViewPositionFromList(view);
                if (position != -1) {
                    iParentListControl.setSelectedRowItemPosition(position);
                    inputParameters = new ArrayList<>();
                    inputParameters.add(iParentListControl.getItem(position));
                }
            }
        }

        // Fills the parameters when no branch above set them. getInputParams never returns null,
        // so onClickEvent always gets a list, which may be empty.
        if (inputParameters == null) {
            inputParameters = getInputParams(iParentListControl);
        }

        citCoreFragment.onClickEvent(citControl, getId(), this, inputParameters);
    }

    // Resolves the list control with the given id, rebinding it to the row view of its own parent list if it is nested.
    private IListCollectionControlWork getParentListControl(String listParentId) {
        if (!CITActivity.isEmpty(listParentId)) {
            CITControl citControl = citCoreFragment.findControlByID(listParentId);
            if (citControl != null) {
                if (citControl.getControlAsObject() instanceof IListCollectionControlWork) {

                    // A list control that has its own list id sits inside rows of a CITListView.
                    // The button's position in that outer list gives the row view, and the
                    // CITControl is rebound to the inner list found in that row, so later calls
                    // act on the list in the same row as the button.
                    if (!TextUtils.isEmpty(citControl.getListViewId())) {
                        CITControl itemCITControl = citCoreFragment.findControlByID(citControl.getListViewId());
                        if (itemCITControl != null) {
                            if (itemCITControl.getControlAsObject() instanceof CITListView) {

                                CITListView listView = ((CITListView) itemCITControl.getControlAsObject());
                                int pos = listView.getViewPositionFromList(this);

                                // findViewByPosition returns null for a row that is not laid out,
                                // for example one scrolled away. The control then keeps the object
                                // it was bound to earlier.
                                View userItemView = listView.getRecyclerView().getLayoutManager().findViewByPosition(pos);
                                if (userItemView != null) {
                                    View itemView = userItemView.findViewById(citControl.getIntId());
                                    if (itemView != null) {
                                        citControl.setControlAsObject(itemView);
                                    }
                                }
                            }
                        }
                    }

                    // Returns the bound object, rebound or not, whenever it implements the list
                    // interface.
                    return (IListCollectionControlWork) citControl.getControlAsObject();
                }
            }
        }
        // Returned when the id is empty, no control has that id, or the control is not a list.
        return null;
    }

    /**
     * Returns the row item of the parent list that holds this button, or an empty list when there
     * is no parent or the button is not found in it.
     */
    private ArrayList<Object> getInputParams(IListCollectionControlWork iParentListControl) {
        ArrayList<Object> inputParameters = new ArrayList<>();
        if (iParentListControl != null) {
            int position = iParentListControl.getViewPositionFromList(this);
            if (position != -1) {
                inputParameters.add(iParentListControl.getItem(position));
            }
        }
        return inputParameters;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * The hbData key names the field that this button binds from response and row data.
     */
    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    public void setListItemControlListner(IListItemControlCallback listener) {
        this.listIListItemControlCallback = listener;
    }

    public IListItemControlCallback getListItemControlListner() {
        return this.listIListItemControlCallback;
    }


    /**
     * Registers a navigation button with the first list of type 113, 1199 or 126, checking the
     * direct parent first and then the parent's own parent. A button whose lists are of other
     * types at both levels is not registered anywhere.
     */
    public void setNavigationButtonToParent() {
        if (isNavigationButton()) {
            ICommonControlWork iParentListControl = getParentListControl(getCommonHbControlDetails().getListViewId());
            if (iParentListControl != null) {
                if (iParentListControl.getCommonHbControlDetails().getControlType() == 113) {
                    ((CITGridView) iParentListControl.getControlObject()).addNavigationButton(this);
                } else if (iParentListControl.getCommonHbControlDetails().getControlType() == 1199) {
                    ((CITCalendarView) iParentListControl.getControlObject()).addNavigationButton(this);
                } else if (iParentListControl.getCommonHbControlDetails().getControlType() == 126) {
                    ((HBViewPager) iParentListControl.getControlObject()).addNavigationButton(this);
                } else {
                    // Goes up one level only, matching the nested case used in handleClick.
                    ICommonControlWork iParentListControl1 = getParentListControl(iParentListControl.getCommonHbControlDetails().getListViewId());
                    if (iParentListControl1 != null) {
                        if (iParentListControl1.getCommonHbControlDetails().getControlType() == 113) {
                            ((CITGridView) iParentListControl1.getControlObject()).addNavigationButton(this);
                        } else if (iParentListControl1.getCommonHbControlDetails().getControlType() == 1199) {
                            ((CITCalendarView) iParentListControl1.getControlObject()).addNavigationButton(this);
                        } else if (iParentListControl1.getCommonHbControlDetails().getControlType() == 126) {
                            ((HBViewPager) iParentListControl1.getControlObject()).addNavigationButton(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * This method get the HBButtonType
     */
    public ConfigTags.ButtonType getHbButtonType() {
        return hbButtonType;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    /**
     * This method set the HBButtonType.
     */
    public void setHbButtonType(ConfigTags.ButtonType buttonType) {
        this.hbButtonType = buttonType;
    }
}
