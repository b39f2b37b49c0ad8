/*
 * A composite input control that wraps a CITMultiCompletionTextView and a clear button in a
 * RelativeLayout, exposes them through the screen framework's control interfaces, and paints its
 * own box behind them. List data arrives through handleApiResponse or handleControlData, passes
 * through setData into fillOriginalData, and reaches the inner field as a list of map rows.
 * Editing and clearing events go to the owning CITCoreFragment along with the list row item this
 * control sits in, if any. initCoreSetup must run before those events can reach the fragment;
 * until then citCoreFragment is null and they are skipped. Many interface members return null or
 * do nothing.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.listener.IEditListener;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBAutoCompletionTextView extends RelativeLayout implements ICommonControlWork,IListCollectionControlWork {

    /**
     * Values are picked by ordinal from the hbBorderType attribute, so 0 is NONE and 6 is
     * RECT_WITH_BORDER; reordering or inserting constants changes what existing layouts draw.
     */
    public static enum BorderType {

		NONE, ROUNDRECT, RECT, SOLID_LINE_BORDER, LINE_BORDER, ROUNDRECT_WITH_BORDER, RECT_WITH_BORDER
	}

    /**
     * Sits at the right edge and empties the field on click; its id is generated at runtime so the
     * text field can be laid out to its left.
     */
    public ImageView citAutoCompleteCancelButton;
    private CITControl citControl;
    private ShapeDrawable autoCompleteBackground;
    private ShapeDrawable autoCompleteBackgroundBorder;
    /**
     * Corner radius and stroke width are read as plain ints and used directly by RoundRectShape
     * and Paint, so they are pixels, not dp. setBorder and setShape overwrite defaultStrokeWidth,
     * and the new value persists into later setBorder calls.
     */
    private int defaultRoundRectRadius;
    private int defaultStrokeWidth;
    private int backgroundColour;
    private int borderColour;

    private CITMultiCompletionTextView hbMultylAutoCompletionTextView;
    public int clearButtonStyle;

    public IEditListener iEditListener;

    /**
     * The raw list as last given to setData or setSearchData; it may hold any objects, and only
     * its LinkedHashMap entries become rows.
     */
    private ArrayList<Object> mainDataList;
    /**
     * originalDataList holds only the map rows from mainDataList; searchDataList starts each fill
     * as a copy of it.
     */
    public ArrayList<LinkedHashMap<String, Object>> originalDataList;
    public ArrayList<LinkedHashMap<String, Object>> searchDataList;

    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITCoreFragment citCoreFragment;
    private CITCoreActivity citCoreActivity;
    /**
     * Holds the key from the hbDataSourceKey attribute; handleApiResponse uses it to pick the
     * child list out of a response.
     */
    public String strDataFileName;
    private ControlCommonUtils controlCommonUtils;

    /**
     * Creates no child views and no lists; every field keeps its default.
     */
    protected HBAutoCompletionTextView() {
        super(null);
    }

    /**
     * Holds the text field, a CITMultiCompletionTextView built from the same attributes, and a
     * clear button (clearButtonStyle 0 none, 1 while editing, 2 while not editing, 3 always). The
     * box is drawn by setBorder from hbBorderType, backgroundColour, borderColour, hbBorderRadius and
     * hbBorderWidth.
     */
    public HBAutoCompletionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Custom attributes are looked up in the app's res-auto namespace, so layouts must declare
        // them under that namespace.
        String ns = "http://schemas.android.com/apk/res-auto";
        originalDataList = new ArrayList<>();
        searchDataList = new ArrayList<>();
        try {
            AttributeHandler attributeHandler = new AttributeHandler(context, attrs, ns);
            // Views without an id (getId() not above zero) get an empty id text, and initCoreSetup
            // later looks the control up by that text.
            String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = attributeHandler.getControlCommonDetail(getId(), idText, 124);
            controlCommonUtils = new ControlCommonUtils(context, this, 124, clsCommonHbControlDetails);
            // Attributes are read into fields here, before the children are built and before
            // setBorder reads the colours, radius and width.
            setKeyToDataSource(CITResourceUtils.getAttrsValue(ns, attrs, "hbDataSourceKey", context));
            backgroundColour = attributeHandler.getColorValue(attrs, "backgroundColour", Color.WHITE);
            borderColour = attributeHandler.getColorValue(attrs, "borderColour", Color.GRAY);
            defaultRoundRectRadius = attrs.getAttributeIntValue(ns, "hbBorderRadius", 10);
            defaultStrokeWidth = attrs.getAttributeIntValue(ns, "hbBorderWidth", 2);
            clearButtonStyle = attrs.getAttributeIntValue(ns, "clearButtonStyle", 0);

            citAutoCompleteCancelButton = new ImageView(context);
            // The id must exist before the LEFT_OF rule below refers to it.
            citAutoCompleteCancelButton.setId(View.generateViewId());
            citAutoCompleteCancelButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            citAutoCompleteCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing goes through setText, so the inner field's newText handles it, and
                    // the clear button is then refreshed for whether the field still has focus.
                    setText("");
                    hbMultylAutoCompletionTextView.updateClearButton(hbMultylAutoCompletionTextView.hasFocus());
                    if (citCoreFragment != null) {
                        // The fragment gets the row item of an enclosing list, if any, from
                        // getInputParams.
                        citCoreFragment.onTextClear(citControl, getInputParams());
                    }
                }
            });
            RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            clearParams.addRule(ALIGN_PARENT_RIGHT);
            clearParams.addRule(CENTER_VERTICAL);
            addView(citAutoCompleteCancelButton, clearParams);

            hbMultylAutoCompletionTextView = new CITMultiCompletionTextView(context, attrs);
            // This layout keeps the id and draws the box; the field is transparent inside it.
            hbMultylAutoCompletionTextView.setId(View.NO_ID);
            hbMultylAutoCompletionTextView.setBackground(null);
            hbMultylAutoCompletionTextView.setHbAutoCompletionTextView(this);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // MATCH_PARENT width combined with LEFT_OF makes the text field take all the width
            // left of the clear button.
            textParams.addRule(LEFT_OF, citAutoCompleteCancelButton.getId());
            textParams.addRule(CENTER_VERTICAL);
            addView(hbMultylAutoCompletionTextView, textParams);
            // The field starts out without focus, so the clear button begins in its not-editing
            // state.
            hbMultylAutoCompletionTextView.updateClearButton(false);

            // The public onBeginEditing and onEndEditing methods delegate here; each forwards to
            // the fragment only after initCoreSetup has set it, and logs an HBException instead of
            // propagating it.
            iEditListener = new IEditListener() {
                @Override
                public void onBeginEditing() {
                    try {
                        if (citCoreFragment != null) {
                            citCoreFragment.onBeginEditing(citControl, getInputParams());
                        }
                    } catch (HBException e) {
                        LOGHB.e("HBAutoCompletionTextView", e.getMessage());
                    }
                }

                @Override
                public void onEndEditing() {
                    try {
                        if (citCoreFragment != null) {
                            citCoreFragment.onEndEditing(citControl, getInputParams());
                        }
                    } catch (HBException e) {
                        LOGHB.e("HBAutoCompletionTextView", e.getMessage());
                    }
                }

                @Override
                public void onEditorAction() {
                }
            };
            // An hbBorderType outside the enum's range throws here; the catch below logs it and
            // the control is left without a drawn box.
            setBorder(BorderType.values()[attrs.getAttributeIntValue(ns, "hbBorderType", 0)]);
        } catch (Exception e) {
            LOGHB.e("HBAutoCompletionTextView", e.getMessage());
        }
    }

    /**
     * Rebuilds the row lists from mainDataList. For example, [mapA, "x", mapB] yields two rows,
     * mapA and mapB, and a null or empty list yields none. The inner field is given the
     * originalDataList object itself, which the next fill clears and refills.
     */
    private void fillOriginalData() {

        this.originalDataList.clear();

        if (mainDataList != null && mainDataList.size() > 0) {

            for (Object objMap : mainDataList) {
                // Entries that are not LinkedHashMap instances are dropped silently.
                if (objMap instanceof LinkedHashMap)
                    this.originalDataList.add((LinkedHashMap<String, Object>) objMap);
            }
        }

        // The search list is reset to the full row set on every fill, so any earlier filtered
        // state is discarded.
        this.searchDataList.clear();
        this.searchDataList.addAll(originalDataList);
        this.hbMultylAutoCompletionTextView.setMainData(this.originalDataList);
    }

    /**
     * This and the other list-selection members below that return null or have empty bodies give
     * callers no selection, item or row data from this control.
     */
    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(IListItemControlCallback listener) {
    }

    public String getMultiSelectionKeysJSON() {
        return null;
    }

    /**
     * These throw a NullPointerException if the constructor failed before iEditListener was
     * assigned.
     */
    public void onBeginEditing() {
        iEditListener.onBeginEditing();
    }

    public void onEndEditing() {
        iEditListener.onEndEditing();
    }

    /**
     * Parses a colour string, falling back to defaultColour on empty input, on a length the check
     * rejects, or when parsing throws. For example, "ff0000" gains a leading "#" to become
     * "#ff0000" (length 7) and parses to red, while "fff" becomes "#fff" (length 4) and returns
     * the default.
     */
    public static int getColourFromString(String colourValue, int defaultColour) {
        int colour = defaultColour;
        try {
            if (!TextUtils.isEmpty(colourValue)) {
                if (!colourValue.startsWith("#")) {
                    colourValue = "#" + colourValue;
                }
                // Only odd lengths from 5 to 9 get through, so "#RRGGBB" and "#AARRGGBB"; a
                // 5-character value passes this check but Color.parseColor throws on it, and the
                // catch returns the default.
                if (!TextUtils.isEmpty(colourValue) && colourValue.length() > 4 && colourValue.length() < 10 && colourValue.length() % 2 == 1)
                    colour = Color.parseColor(colourValue);
            }
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        return colour;
    }


    public String getKeyNameToDataSource() {
        return getKeyToDataSource();
    }

    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    public String getListSelectionViewId() {
        return null;
    }

    public String getListSelectionViewKey() {
        return null;
    }

    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }

    public void setMapData(LinkedHashMap<String, Object> objData) {
    }

    public void setSearchBar(CITSearchBar searchBar) {
    }

    public void setSelectView(int position) {
    }

    public void setSelectViewByKey(String key) {
    }

    public void setSelectedPosition(int position) {
    }

    /**
     * Unlike the list overload further down, this string form is passed straight to the inner
     * field and leaves the row lists unchanged.
     */
    public void setData(String data) {
        this.hbMultylAutoCompletionTextView.setData(data);
    }

    /**
     * Stores the list and fills it into the view, as setData does.
     */
    public void setSearchData(ArrayList<Object> mainDataList) {
        this.mainDataList = mainDataList;
        fillOriginalData();
    }

    public void addAnimation(String animType, String startVal, String endVal, String direction, String dBuff, String time) {
    }

    public void applyTheme(ColorStateList colorstateList, StateListDrawable state, String objJSON, String key, String objectTOControlMap) {
        this.controlCommonUtils.applyTheme(colorstateList, state, objJSON, key, objectTOControlMap);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object propertyValue) {
        this.hbMultylAutoCompletionTextView.changeObjectProperty(propertyType, propertyValue);
    }

    public Drawable getBgDrawable() {
        return null;
    }

    public HBControlCommonDetails getCommonHbControlDetails() {
        return this.clsCommonHbControlDetails;
    }

    public View getControlFromPosition(int position, String rowControlId) {
        return null;
    }

    public Object getControlObject() {
        return this;
    }

    public CITCoreActivity getCoreActivity() {
        return this.citCoreActivity;
    }

    public CITCoreFragment getCoreFragment() {
        return this.citCoreFragment;
    }

    public String getData() {
        return this.hbMultylAutoCompletionTextView.getData();
    }

    @Override
    public void handleApiResponse(Object objData, ConfigTags.CONTROL_EVENTS controlEvents, String strIds) {
        Object objFinalData;
        // With a data-source key set, only the ArrayList found under that key in the response is
        // used; otherwise the whole response is passed on.
        if (!CITActivity.isEmpty(getKeyToDataSource()))
            objFinalData = new CommonUtils().getChildMapData(objData, getKeyToDataSource(), ArrayList.class);
        else
            objFinalData = objData;

        handleControlData(objFinalData, strIds, false, "");
    }

    @Override
    public void handleControlData(Object objData, String strIds, boolean isLocalCalling, String localGetFromDataKey) {

        // A null value is ignored, so the rows already loaded stay in place.
        if (objData != null) {
            if (objData instanceof ArrayList<?>) {
                this.setData((ArrayList<Object>) objData);
            } else {
                // A single object is wrapped as a one-element list, so one map becomes one row,
                // while a non-map object ends up as no rows after fillOriginalData filters it out.
                ArrayList<Object> listObject = new ArrayList<Object>();
                listObject.add(objData);
                this.setData(listObject);
            }
        }
    }

    public Object getItem(int position) {
        return null;
    }

    public String getJSONData() {
        return null;
    }

    public String getKeyNameToData() {
        return this.clsCommonHbControlDetails.getHbData();
    }

    public String getKeyToDataSource() {
        return this.strDataFileName;
    }

    public ArrayList<Object> getListCollectionData() {
        return null;
    }

    /**
     * Builds the parameters sent with fragment events: the item of the list row that holds this
     * control, or an empty list when the control is not inside a list. It reads citControl and
     * citCoreFragment, so it relies on initCoreSetup having run. It also marks that row as
     * selected on the parent list as a side effect.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> objInputParams = new ArrayList<Object>();
        if (!CITActivity.isEmpty(this.citControl.getListViewId())) {
            CITControl parentListControl = this.citCoreFragment.findControlByID(this.citControl.getListViewId());
            if (parentListControl != null && parentListControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork listItemControl = (IListCollectionControlWork) parentListControl.getControlAsObject();
                int controlPosition = listItemControl.getViewPositionFromList(this);
                // A position of -1 means the parent list could not find this view, so nothing is
                // selected or added.
                if (controlPosition != -1) {
                    listItemControl.setSelectedRowItemPosition(controlPosition);
                    objInputParams.add(listItemControl.getItem(controlPosition));
                }
            }
        }
        return objInputParams;
    }

    public int getSelectedRowItemPosition() {
        return 0;
    }

    /**
     * This control keeps no selected row: getSelectedRowItemPosition always reports 0.
     */
    public void setSelectedRowItemPosition(int position) {
    }

    public int getViewPositionFromList(View listControl) {
        return 0;
    }

    /**
     * Returns the inner field's text, or "" when it is empty.
     */
    public String getText() {
        String value = "";

        if (!TextUtils.isEmpty(this.hbMultylAutoCompletionTextView.getText().toString()))
            value = this.hbMultylAutoCompletionTextView.getText().toString();

        return value;
    }

    /**
     * Must run before any fragment callbacks: it stores the activity and fragment, looks this
     * control up by its id text, and passes the same setup to the inner field.
     */
    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citModule) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citModule;
        this.citControl = this.citCoreFragment.findControlByID(this.clsCommonHbControlDetails.getControlIDText());
        this.hbMultylAutoCompletionTextView.initCoreSetup(citCoreActivity, citModule);
    }

    public boolean isBackgroundColorThemeEnable() {
        return this.getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    public boolean isBorderColorThemeEnable() {
        return this.getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public void removeAnimation(String animType, String dbuffer, String dDirection, String hBuffer, String hDirection) {
    }

    /**
     * Each case builds the shape and chooses which layers are coloured: ROUNDRECT and RECT draw a
     * fill only, the two line borders draw a stroke over a transparent fill, and the WITH_BORDER
     * types draw both. NONE leaves the current background untouched.
     */
    public void setBorder(BorderType borderType) {
        switch (borderType) {

            case NONE:
                break;

            // RoundRectShape takes eight values, an x and y radius for each corner, so filling all
            // eight rounds every corner equally.
            case ROUNDRECT: {
                float[] outerR = new float[8];
                for (int r = 0; r < 8; r++)
                    outerR[r] = defaultRoundRectRadius;
                RoundRectShape shape = new RoundRectShape(outerR, null, null);
                setShape(shape, false, false);
            }
            break;

            case RECT:
                setShape(new RectShape(), false, false);
                break;

            case SOLID_LINE_BORDER:
                // The width of 8 is written to the field and stays for later calls.
                defaultStrokeWidth = 8;
                setShape(new RectShape(), true, false);
                break;

            case LINE_BORDER:
                setShape(new RectShape(), true, false);
                break;

            case ROUNDRECT_WITH_BORDER: {
                float[] outerR = new float[8];
                for (int r = 0; r < 8; r++)
                    outerR[r] = defaultRoundRectRadius;
                RoundRectShape shape = new RoundRectShape(outerR, null, null);
                setShape(shape, true, true);
            }
            break;

            case RECT_WITH_BORDER:
                setShape(new RectShape(), true, true);
                break;

            default:
                break;
        }
    }

    /**
     * Replaces the source list and rebuilds the rows. setSearchData does the same.
     */
    public void setData(ArrayList<Object> alData) {
        this.mainDataList = alData;
        fillOriginalData();
    }

    public void setDropDownBackGround(int dropDownBackGround) {
        try {

            this.hbMultylAutoCompletionTextView.setDropDownBackgroundResource(dropDownBackGround);

        } catch (Exception ex) {
            if (ex != null)
                ex.printStackTrace();

        }
    }

    public void setDropDownHorizontalOffset(int dropDownHorizontalOffset) {
        try {

            this.hbMultylAutoCompletionTextView.setDropDownHorizontalOffset(dropDownHorizontalOffset);

        } catch (Exception ex) {
            if (ex != null)
                ex.printStackTrace();
        }
    }

    public void setDropDownTextColour(int dropDownTextColour) {
        try {

            // A colour of 0 is treated as unset and becomes black.
            this.hbMultylAutoCompletionTextView.setDropDownTxtColour(dropDownTextColour == 0 ? Color.BLACK : dropDownTextColour);

        } catch (Exception ex) {
            if (ex != null)
                ex.printStackTrace();
        }
    }

    public void setDropDownTextSize(int dropDownTextSize) {
        try {

            // Any size below CITAutoCompletionTextView.dropDownTextSize, including 0, is raised to
            // it; larger sizes pass through unchanged.
            this.hbMultylAutoCompletionTextView.setDropDownTextSize(dropDownTextSize == 0 ? CITAutoCompletionTextView.dropDownTextSize : (dropDownTextSize < CITAutoCompletionTextView.dropDownTextSize ? CITAutoCompletionTextView.dropDownTextSize : dropDownTextSize));

        } catch (Exception ex) {
            if (ex != null)
                ex.printStackTrace();
        }
    }

    public void setHint(String hint) {
        try {

            // A null or empty hint is replaced by "".
            this.hbMultylAutoCompletionTextView.setHint(TextUtils.isEmpty(hint) ? "" : hint);

        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
    }

    public void setKeyToDataSource(String keyToDataSource) {
        this.strDataFileName = keyToDataSource;
    }

    public void setRowControlDetails(ControlDetails objRowControlDetails) {
    }

    public void setSecureText(boolean isTextSecured) {
        try {

            // The input type is a text class, with the password variation only when isTextSecured.
            this.hbMultylAutoCompletionTextView.setInputType(InputType.TYPE_CLASS_TEXT | (isTextSecured ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_NORMAL));

        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
    }

    public void setSelectionNavigation(boolean isOverflowSelectionStillEnable) {
    }

    public void setText(String text) {
        // Null becomes "" before it reaches the inner field.
        text = TextUtils.isEmpty(text) ? "" : text;
        this.hbMultylAutoCompletionTextView.newText(text);
    }

    public void setTextColour(int colorTextColour) {
        try {

            // 0 and Color.BLACK itself give black; an opaque colour such as Color.RED (0xFFFF0000,
            // which is -65536 as an int) is above Color.BLACK's -16777216 and is kept.
            this.hbMultylAutoCompletionTextView.setTextColor(colorTextColour == 0 || colorTextColour <= Color.BLACK ? Color.BLACK : colorTextColour);

        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
    }

    public void setTextSize(int textSize) {
        try {

            // TextView.setTextSize takes scaled pixels; any value of 6 or less becomes 6, so 4
            // gives 6 and 14 stays 14.
            this.hbMultylAutoCompletionTextView.setTextSize(textSize == 0 || textSize <= 6 ? 6.0F : textSize);

        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
    }

    @Override
    public void setValueToListData(String keyName, String keyValue, String rootKey, int position, View listControlView) {
    }

    /**
     * Builds a two-layer LayerDrawable from the same shape: a filled layer and a stroked layer.
     * The flags choose which layers are coloured, and colour 0 leaves a layer transparent. For
     * example, with isBorder true and isBackgroundRequired false, the fill is transparent and only
     * the border colour is stroked.
     */
    @SuppressLint("NewApi")
    private void setShape(Shape shape, boolean isBorder, boolean isBackgroundRequired) {

        Drawable[] drawables = new Drawable[2];
        this.autoCompleteBackground = new ShapeDrawable();
        this.autoCompleteBackgroundBorder = new ShapeDrawable();
        // Both colours start transparent, and the checks below switch on only the layers that the
        // flags ask for.
        int drawBorderColour = 0x0;
        int backgroundColor = 0x0;

        if (isBorder && !isBackgroundRequired)
            drawBorderColour = this.borderColour;

        if (isBackgroundRequired && isBorder)
            backgroundColor = this.backgroundColour;

        if (isBorder && isBackgroundRequired)
            drawBorderColour = this.borderColour;

        // The fill-only case also sets the field defaultStrokeWidth to 1; later border types other
        // than SOLID_LINE_BORDER then stroke at 1.
        if (!isBorder && !isBackgroundRequired) {
            backgroundColor = this.backgroundColour;
            this.defaultStrokeWidth = 1;
        }

        this.autoCompleteBackground.setShape(shape);
        this.autoCompleteBackground.getPaint().setColor(backgroundColor);
        this.autoCompleteBackground.getPaint().setAntiAlias(true);

        this.autoCompleteBackgroundBorder.setShape(shape);
        this.autoCompleteBackgroundBorder.getPaint().setColor(drawBorderColour);
        this.autoCompleteBackgroundBorder.getPaint().setStyle(Paint.Style.STROKE);
        this.autoCompleteBackgroundBorder.getPaint().setStrokeWidth(defaultStrokeWidth);
        this.autoCompleteBackgroundBorder.getPaint().setAntiAlias(true);

        // fill layer below, stroke layer on top
        drawables[0] = autoCompleteBackground;
        drawables[1] = autoCompleteBackgroundBorder;

        LayerDrawable ld = new LayerDrawable(drawables);
        // The drawable is set on this layout, not the inner field, which was given a null
        // background in the constructor.
        setBackground(ld);
        invalidate();
    }

    /**
     * Gives direct access to the inner field, for callers that need its own API.
     */
    public CITMultiCompletionTextView getMultiAutoCompletionTextView() {
        return hbMultylAutoCompletionTextView;
    }

    public ControlDetails getRowControlDetails() {
        return null;
    }

}
