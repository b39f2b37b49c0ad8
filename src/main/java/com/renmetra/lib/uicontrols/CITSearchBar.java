/*
 * A RelativeLayout that holds a search text field and a clear button, reads its settings from
 * layout attributes, and filters a list of map rows by the entered text. The constructor builds
 * both child views plus an edit listener that forwards begin, end and search-key events to the
 * core fragment. initCoreSetup stores the activity and fragment, and until it runs those forwards
 * are skipped. getCurrentControl and initCoreSetup look up the parent control named by hbParentId
 * and, when it is a list collection, register this bar with it. getFilterData reads the field's
 * current text, while setData, changeObjectProperty and handleControlData write text into the
 * field.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.CITSearchEditText;
import com.teldavo.widgets.listener.IEditListener;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CITSearchBar extends RelativeLayout implements ICommonControlWork {

    /**
     * Created near the end of the constructor and used for font, theme and every property that
     * changeObjectProperty does not handle itself; it stays null if an earlier step of the
     * constructor throws.
     */
    private ControlCommonUtils mControlCommonUtils;
    public CITSearchEditText citSearchEditText;
    /**
     * Stored by setCitSearchBarListener; the interface declares no methods, so nothing is called
     * on it here.
     */
    public ICITSearchBarListener hblistner;
    public IEditListener iEditListener;
    public ImageView imgClear;
    /**
     * Set only the first time setParentControlWidget sees a parent whose control object is a list
     * collection; later calls keep this first value.
     */
    private IListCollectionControlWork mParentControlWork;
    private static final String TAG = CITSearchBar.class.getName();
    /**
     * Replaced on every setParentControlWidget call, even when mParentControlWork is already set.
     */
    private CITControl mClsParentCITControl;
    private CITCoreActivity citControlCoreActivity;
    private CITCoreFragment citControlCoreFragment;
    /**
     * holds HbControlCommonDetails class Object
     */
    private HBControlCommonDetails clsCommonHbControlDetails;

    private static final String HBDATA_EMPTY = "";
    private String hbParentId;
    /**
     * Last text written by setData, trimmed, with null turned into empty; setEdtSearchText
     * overwrites it without changing the field.
     */
    private String edtSearchText;

    private boolean searchType;
    private String keyToSearch;
    /**
     * Rebuilt on each getFilterData call; it holds a plain copy of the input when no filtering
     * applies.
     */
    private ArrayList<Object> filterList;
    private ArrayList<Object> listMainResponseData;
    /**
     * Snapshot of the field's text taken when the search key is pressed and read back through
     * getEnteredSearchText; typing alone does not update it.
     */
    private String searchTextEntered;

    private boolean isOnlineSearch;
    /**
     * Cached result of the fragment lookup in getCurrentControl, or the value given to
     * setControlWidget; once it is non-null no new lookup is made.
     */
    private CITControl clsCITControl;
    private LinkedHashMap<String, Object> mapData;
    private LinkedHashMap<String, Object> mapListEvents;

    /**
     * Passes a null Context to RelativeLayout and creates no child views, so every field of the
     * bar stays null.
     */
    protected CITSearchBar() {
        super(null);
    }

    /**
     * Builds the search field (from the same attributes, for hint and text settings) and its clear
     * button. hbParentId names the list to filter, keyToSearch the comma separated keys searched,
     * and searchType true matches anywhere in a value, false only at its start. Editing, the
     * search key and the clear button are reported to the fragment.
     */
    public CITSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        String ns = "http://schemas.android.com/apk/res-auto";
        try {
            // The resource entry name of the bar's id becomes the control id text used for
            // fragment lookups; an id that is not above zero, such as View.NO_ID, gives an empty
            // name.
            String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 203);
            setHbParentId(CITResourceUtils.getAttrsValue(ns, attrs, "hbParentId", context));
            keyToSearch = attrs.getAttributeValue(ns, "keyToSearch");
            searchType = attrs.getAttributeBooleanValue(ns, "searchType", true);
            setOnlineSearch(attrs.getAttributeBooleanValue(ns, "isOnlineSearch", false));

            imgClear = new ImageView(context);
            imgClear.setId(View.generateViewId());
            imgClear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            imgClear.setVisibility(View.GONE);
            imgClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing goes through setData, so the stored text is emptied as well as the
                    // field before the fragment is told the search was cancelled.
                    setData("");
                    try {
                        if (citControlCoreFragment != null) {
                            citControlCoreFragment.onSearchCancelled(getCurrentControl(), new ArrayList<Object>());
                        }
                    } catch (HBException e) {
                        LOGHB.e(TAG, e.getMessage());
                    }
                }
            });
            // Anchored to the right edge and centred; the id generated above is what the text
            // field's LEFT_OF rule points at, so the field ends where the button begins.
            RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            clearParams.addRule(ALIGN_PARENT_RIGHT);
            clearParams.addRule(CENTER_VERTICAL);
            addView(imgClear, clearParams);

            // Built from the bar's own AttributeSet so that hint and text attributes carry over;
            // this also copies the bar's id, which would leave two views sharing it.
            citSearchEditText = new CITSearchEditText(context, attrs);
            // The bar keeps the id and the background; the field is transparent inside it.
            citSearchEditText.setId(View.NO_ID);
            citSearchEditText.setBackground(null);
            citSearchEditText.setSingleLine(true);
            citSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            // Gives the field a reference back to this bar, whose onBeginEditing, onEndEditing and
            // onEditAction forward to iEditListener.
            citSearchEditText.setSearchBar(this);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textParams.addRule(LEFT_OF, imgClear.getId());
            textParams.addRule(CENTER_VERTICAL);
            addView(citSearchEditText, textParams);
            // Falls back to the platform search icon when the attribute is absent; the icon is
            // drawn at the field's left.
            setSearchIcon(attrs.getAttributeResourceValue(ns, "searchIcon", android.R.drawable.ic_menu_search));

            iEditListener = new IEditListener() {
                @Override
                public void onBeginEditing() {
                    try {
                        if (citControlCoreFragment != null) {
                            citControlCoreFragment.onBeginEditing(getCurrentControl(), new ArrayList<Object>());
                        }
                    } catch (HBException e) {
                        LOGHB.e(TAG, e.getMessage());
                    }
                }

                @Override
                public void onEndEditing() {
                    try {
                        if (citControlCoreFragment != null) {
                            citControlCoreFragment.onEndEditing(getCurrentControl(), new ArrayList<Object>());
                        }
                    } catch (HBException e) {
                        LOGHB.e(TAG, e.getMessage());
                    }
                }

                @Override
                public void onEditorAction() {
                    // Taken before the fragment is notified, so getEnteredSearchText already
                    // returns the searched text when the fragment reacts.
                    searchTextEntered = getData();
                    try {
                        if (citControlCoreFragment != null) {
                            citControlCoreFragment.onCitSearchClicked(getCurrentControl(), new ArrayList<Object>());
                        }
                    } catch (HBException e) {
                        LOGHB.e(TAG, e.getMessage());
                    }
                }
            };
            // The font is applied only when a font path was configured.
            mControlCommonUtils = new ControlCommonUtils(context, this, 203, clsCommonHbControlDetails);
            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                mControlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }
        } catch (Exception e) {
            LOGHB.e(TAG, e.getMessage());
        }
    }

    /**
     * Tints the cursor through reflection. It reads TextView's private cursor resource id and
     * editor object, then replaces the editor's cursor drawable array with two tinted copies of
     * that resource. If any field lookup or access throws, the Throwable is swallowed and the
     * cursor keeps its previous look.
     */
    public static void setCursorDrawableColor(EditText editText, int color) {
        try {
            Field fCursorDrawableRes;
            fCursorDrawableRes =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Class<?> clazz = editor.getClass();
            Field fCursorDrawable = clazz.getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            // Both entries come from the same resource and are tinted with SRC_IN, so the drawable
            // keeps its shape and takes only the given color.
            Drawable[] drawables = new Drawable[2];
            drawables[0] = CITActivity.getDrawable(editText.getContext(), mCursorDrawableRes);
            drawables[1] = CITActivity.getDrawable(editText.getContext(), mCursorDrawableRes);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Puts the icon to the left of the text with 5 pixels of padding between them; the padding is
     * set even when setting the icon throws.
     */
    private void setSearchIcon(int iconResourceIdTransparent) {
        try {
            citSearchEditText.setCompoundDrawablesWithIntrinsicBounds(iconResourceIdTransparent, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        citSearchEditText.setCompoundDrawablePadding((int) 5);
    }

    /**
     * Dispatches on the property type. Every value is cast to String, so a non-String value throws
     * ClassCastException, which is caught and logged. Types not listed here go to the shared
     * helper.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE type, Object value) {
        try {
            switch (type) {
                case VALUE:
                    final String text = (String) value;
                    // VALUE starts a thread whose only work is to post setData back to the view's
                    // message queue. The text therefore lands on the UI thread some time after
                    // this call returns, not during it.
                    Thread trd = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    setData(text);
                                }
                            });
                        }
                    });
                    trd.start();
                    break;
                case BG_COLOR:
                    setHbBackgroundColor((String) value);
                    break;
                case TEXT_COLOR:
                    setHbTextColor((String) value);
                    break;
                case EDIT:
                    // EDIT takes a string flag. A true value focuses the field and opens the
                    // keyboard; any other value clears focus and hides the keyboard. Both helpers
                    // use the activity stored by initCoreSetup.
                    if (CommonUtils.getBooleanValue((String) value)) {
                        citSearchEditText.focusChanged(true, 0, 0);
                        CommonUtils.showSoftKeyboard(citControlCoreActivity, CITSearchBar.this);
                    } else {
                        citSearchEditText.removeFocus();
                        CommonUtils.hideSoftKeyboard(citControlCoreActivity, citSearchEditText);
                    }
                    break;
                case PLACE_HOLDER:
                    setHbTextPlaceHolder((String) value);
                    break;
                case HBDATA:
                    // Only changes the stored key name that handleControlData and getKeyNameToData
                    // read later; the field text stays as it is.
                    getCommonHbControlDetails().setHbData(
                            (String) value);
                    break;
                default:
                    mControlCommonUtils.changeObjectProperty(type, (String) value);
            }
        } catch (Exception e) {
            LOGHB.e(TAG + " changeObjectProperty ", e.getMessage());
        }
    }

    /**
     * Looks up this bar's control in the fragment by its id text on first use and caches it. That
     * same first lookup also links the parent named by hbParentId. Before initCoreSetup the
     * fragment is null, and the method returns the cached value, which is null unless
     * setControlWidget was called.
     */
    public CITControl getCurrentControl() {
        try {
            if (citControlCoreFragment != null) {
                if (clsCITControl == null) {
                    clsCITControl = citControlCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                    if (!TextUtils.isEmpty(getHbParentId())) {
                        CITControl clsParentCITControl = citControlCoreFragment.findControlByID(getHbParentId());
                        if (clsParentCITControl != null) {
                            setParentControlWidget(clsParentCITControl);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return clsCITControl;
    }

    /**
     * filters the main response list by the configured search keys
     *
     * @param mResponse main response list
     * @return filterList
     */
    public ArrayList<Object> getFilterData(ArrayList<Object> mResponse) {
        try {

            filterList = new ArrayList<>();

            // A null list makes addAll throw; the catch logs it, and the empty list created just
            // above is returned.
            filterList.addAll(mResponse);
            String searchText = getData();
            if (searchText != null) {
                searchText = searchText.trim();
            }
            ArrayList<Object> tempList = new ArrayList<>();
            // With empty text, no keys or no rows, the full copy is returned unfiltered.
            if (!TextUtils.isEmpty(searchText) && !TextUtils.isEmpty(keyToSearch) && mResponse != null && mResponse.size() > 0) {
                String searchKeyArray[] = keyToSearch.split(",");
                for (int i = 0; i < mResponse.size(); i++) {
                    // The cast is unchecked. A null or non-String value under a searched key
                    // throws at the comparison below, and the catch then returns the unfiltered
                    // copy.
                    LinkedHashMap<String, String> objMap = (LinkedHashMap<String, String>) mResponse.get(i);
                    for (String s : searchKeyArray) {
                        // Skips empty pieces such as the one between two commas in "a,,b"; the
                        // check runs before trimming.
                        if (TextUtils.isEmpty(s)) {
                            continue;
                        }
                        s = s.trim();

                        if (searchType) {
                            if (objMap.containsKey(s)) {
                                if (objMap.get(s).toLowerCase().contains(searchText.toLowerCase())) {
                                    tempList.add(mResponse.get(i));
                                    // Stops checking further keys once a key matches, so each row
                                    // is added at most once.
                                    break;
                                }
                            }
                        } else {
                            if (objMap.containsKey(s)) {
                                if (objMap.get(s).toLowerCase().startsWith(searchText.toLowerCase())) {
                                    tempList.add(mResponse.get(i));
                                    break;
                                }
                            }
                        }
                    }
                }
                filterList = tempList;
            }
        } catch (Exception e) {
            LOGHB.e(TAG + " CITSearchBar getFilterData() Method", e.getMessage());
        }

        return filterList;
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
        return citControlCoreActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citControlCoreFragment;
    }

    @Override
    public String getData() {
        return citSearchEditText.getData();
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Creates the map lazily, then on every call writes the field's current text under this
        // control's id text, so the returned map carries the latest text.
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), citSearchEditText.getData());
        return mapData;
    }

    public String getEnteredSearchText() {
        return searchTextEntered;
    }

    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    @Override
    public String getKeyToDataSource() {
        return HBDATA_EMPTY;
    }

    public String getHbParentId() {
        return hbParentId;

    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    public ArrayList<Object> getListMainResponseData() {
        return listMainResponseData;
    }

    public LinkedHashMap<String, Object> getMapListEvents() {
        return mapListEvents;
    }

    public CITControl getParentControlWidget() {
        return mClsParentCITControl;
    }

    public EditText getSearchEditText() {
        return citSearchEditText;
    }

    public String getSearchText() {
        return getData();
    }

    /**
     * This method returns the TextWatcher of the search field
     *
     * @return text watcher
     */
    public TextWatcher getTextWatcher() {
        return citSearchEditText.getTextWatcher();
    }

    @Override
    public void handleApiResponse(Object response, ConfigTags.CONTROL_EVENTS calledBy, String responseStatus) {
        // Forwards the response to the parent's view only when the parent control has no control
        // object, and passes this bar's id text as the event name.
        if (!CITActivity.isEmpty(getHbParentId()) && getCoreFragment() != null) {
            CITControl parentControl = getCoreFragment().findControlByID(getHbParentId());
            if (parentControl != null) {
                if (parentControl.getControlAsObject() == null) {
                    View viewInstnce = getCoreFragment().findViewByID(getHbParentId());
                    if (ICommonControlWork.class.isInstance(viewInstnce)) {
                        ((ICommonControlWork) viewInstnce).handleControlData(response, getCommonHbControlDetails().getControlIDText(), false, "");
                    }
                }
            }
        }
    }

    @Override
    public void handleControlData(Object response, String eventName, boolean islocaldatasource, String locdatasrcs) {
        try {
            // Ignores data meant for the previous page. Otherwise, when a key name is set, it
            // formats the response by that key and shows the result as text; a non-String result
            // fails the cast and is logged. With no key name the response is dropped.
            if ("previouspage".equalsIgnoreCase(locdatasrcs)) {
                return;
            }
            CommonUtils commonutilty = new CommonUtils();
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                response = commonutilty.getFormattedResponse(response, getCommonHbControlDetails().getHbData(), true, false);
                setData((String) response);
            }
        } catch (Exception e) {
            LOGHB.e(TAG + "#handleControlData", e.getMessage());

        }
    }

    @Override
    public void initCoreSetup(CITCoreActivity activity, CITCoreFragment fragment) {
        try {
            citControlCoreActivity = activity;
            citControlCoreFragment = fragment;
            if (!TextUtils.isEmpty(getHbParentId())) {
                CITControl clsParentCITControl = citControlCoreFragment.findControlByID(getHbParentId());
                if (clsParentCITControl != null) {
                    setParentControlWidget(clsParentCITControl);
                }
            }
            if (citSearchEditText != null) {
                citSearchEditText.initSearchEdit();
            }
        } catch (Exception e) {
            LOGHB.e(TAG, "initCoreSetup #" + e.getMessage());
        }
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

    /**
     * These three forward to iEditListener, which reports to the fragment; they throw if the
     * constructor failed before creating it.
     */
    public void onBeginEditing() {
        iEditListener.onBeginEditing();
    }

    public void onEditAction() {
        iEditListener.onEditorAction();
    }

    public void onEndEditing() {
        iEditListener.onEndEditing();
    }

    @Override
    public void setData(String value) {
        try {
            // Example: "  abc " is stored and shown as "abc", while null or empty input clears the
            // field.
            if (!CITActivity.isEmpty(value)) {
                edtSearchText = value.trim();

            }else {
                edtSearchText = "";
            }

            citSearchEditText.newText(edtSearchText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHbBackgroundColor(String value) {
        try {
            setBackgroundColor(CITResourceUtils.getColorFromName(getContext(), value));
        } catch (Exception e) {
            LOGHB.e(TAG + " setHbBackgroundColor ", e.getMessage());
        }
    }

    public void setHbTextColor(String value) {
        try {
            if (citSearchEditText != null) {
                // An empty color name falls back to black.
                if (TextUtils.isEmpty(value)) {
                    value = "#000000";
                }
                citSearchEditText.setTextColor(CITResourceUtils.getColorFromName(getContext(), value));
            }
        } catch (Exception e) {
            LOGHB.e(TAG + " setHbTextColor ", e.getMessage());
        }
    }

    public void setHbTextPlaceHolder(String value) {
        try {
            if (citSearchEditText != null) {
                citSearchEditText.setHint(value);
            }
        } catch (Exception e) {
            LOGHB.e(TAG + " setHbTextPlaceHolder ", e.getMessage());
        }
    }

    /**
     * Registers this bar with the parent only the first time a list collection parent is seen, so
     * the parent receives setSearchBar once.
     */
    public void setParentControlWidget(CITControl clsParentCITControl) {
        this.mClsParentCITControl = clsParentCITControl;
        if (mParentControlWork == null) {
            if (clsParentCITControl != null && clsParentCITControl.getControlAsObject() != null
                    && clsParentCITControl.getControlAsObject() instanceof IListCollectionControlWork) {
                mParentControlWork = (IListCollectionControlWork) clsParentCITControl.getControlAsObject();
                mParentControlWork.setSearchBar(this);
            }
        }

    }

    public void setListItemControlListner(IListItemControlCallback itemCallbackListener) {

    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public void setListMainResponseData(ArrayList<Object> listMainResponseData) {
        this.listMainResponseData = listMainResponseData;
    }

    public void setMapListEvents(LinkedHashMap<String, Object> mapListEvents) {
        this.mapListEvents = mapListEvents;
    }

    @Override
    public void addAnimation(String hbanimate, String hbtag, String hbduration,
                             String hbdelay, String hbinterpolator, String hbIterator) {

    }

    @Override
    public void removeAnimation(String hbanimate, String hbtag, String hbduration,
                                String hbdelay, String hbinterpolator) {

    }

    /**
     * This method sets the current control.
     *
     * @param base
     */
    public void setControlWidget(CITControl base) {
        clsCITControl = base;

    }

    /**
     * This method sets the stored search text.
     *
     * @param value
     */
    public void setEdtSearchText(String value) {
        edtSearchText = value;
    }

    /**
     * This method set the value of hbparent id
     *
     * @param id
     */
    public void setHbParentId(String id) {
        hbParentId = id;
    }

    /**
     * This method is used to set true if online search is there false if offline
     * search is there
     *
     * @param value
     */
    public void setOnlineSearch(boolean value) {
        isOnlineSearch = value;
    }

    @Override
    public void applyTheme(final ColorStateList fontcolor, final StateListDrawable selector,
                           final String themeColorSR,
                           final String themeColorHRD, final String themeColorHL) {

        // Delegates to the helper made in the constructor, so it needs construction to have
        // reached that step.
        mControlCommonUtils.applyTheme(fontcolor, selector, themeColorSR, themeColorHRD, themeColorHL);
    }

    public void setCitSearchBarListener(ICITSearchBarListener listener) {
        hblistner = listener;
    }

    public interface ICITSearchBarListener {
    }
}
