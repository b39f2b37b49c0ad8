/*
 * Adapts one configurable list to a RecyclerView. Each entry in mListData is either a marker
 * String ("header_type", "footer_type", "page_tye", "empty_type") or a LinkedHashMap row.
 * getItemViewType maps each entry to a negative sentinel type or to a positive layout resource id,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder binds the controls parsed
 * into ControlDetails and wires swipe-delete and single or multiple selection. setCITCoreActivity
 * parses the layouts and reads the ids, names and title given to the setters, so it must run after
 * them. Selection state is spread over mCITListView.mSelection, the fields pos and
 * preSingleSelectionPos, a "1"/"0" flag under keyNameToData in each row map, and a comma-separated
 * session value.
 */
package com.teldavo.widgets.citlistview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.controls.GetControlsFromXML;
import com.teldavo.controls.picker.multiselection.CITMultiSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citlistview.stickyheader.GridSLM;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBCheckBox;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBToggleButton;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * getFastScrollText is the only FastScroller member implemented here; it labels each position for
 * the fast-scroll bubble.
 */
public class CITListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewFastScroller.FastScroller {
    /**
     * The sentinel view types are all negative, so they cannot collide with the positive layout
     * resource ids that getItemViewType returns for rows carrying "cit_cell_id".
     * onCreateViewHolder relies on this when it treats any viewType above zero as a layout to
     * inflate.
     */
    private final int Footer_VIEW = -9003;
    private final int EMPTY_VIEW = -9006;
    private final int Header_VIEW = -9002;
    /**
     * Chooses the holder for "page_tye" markers: true gives a row that loads more on tap, false
     * gives a row that calls onLoadMore as soon as it is bound.
     */
    private boolean interactionNeedForPageLoad;
    /**
     * Read only when a CellViewHolder is constructed, so it must be assigned before holders are
     * created to take effect.
     */
    public IListItemLongClickListener OnItemLongClickListener;
    /**
     * This and the next five colour fields are filled from session values by initThemeData.
     */
    public String normalTextColor;
    public String highlightedTextColor;
    public String selectedTextColor;
    public String backgroundColor;
    public String selectedBackgroundColor;
    public String borderColor;

    private final int PAGE_LOADER_NONINTERACTIVE_VIEW = -9005;
    private final int PAGE_LOADER_INTERACTIVE_VIEW = -9004;
    private final int SECTION_VIEW = -9007;
    private final int TABLE_CELL_VIEW = -9001;

    private CITListView mCITListView;
    private Context mContext;
    private String packageName;
    private String multipleSelectionKey;
    private IListItemClickListener listItemClickListener;
    /**
     * Raw list mixing marker Strings and LinkedHashMap rows. Binding and selection write into the
     * row maps in place, for example the bind position and the selection flag.
     */
    private List mListData;
    private CITCoreActivity mCITCoreActivity;
    private HBControlCommonDetails clsCommonControlDetails;
    private String mCellViewName;
    /**
     * Holds the details of whichever cell layout getItemViewType resolved most recently.
     * onBindViewHolder reads this field rather than looking the layout up again, so it depends on
     * getItemViewType having run for the same position just before the bind.
     */
    private ControlDetails cellControlDetails;
    private ControlDetails sectionCellControlDetails;
    private boolean isAnimationRequired;
    private CITListView.AnimationType mAnimationType;
    private long mAnimationDuration;
    private String mSectionHeaderViewID;
    private int mSectionBgImage;
    /**
     * Set true only when a swipe-delete event is configured, a confirmation title is present, and
     * the cell layout declares no right swipe view of its own. In that case a generated delete
     * button takes the right drag edge.
     */
    private boolean swipe_Delete_enable = false;
    private String hbSwipeDeleteEnableKey;
    private String hbDeleteConfirmationTitle;
    private RecyclerView recyclerView;
    /**
     * Tracks the single row currently swiped open. It is closed when another row starts opening
     * and whenever the list scrolls.
     */
    private SwipeLayout openedSwipeLayout;
    /**
     * Selection keys parsed from the comma-separated session value; setMultiSelectionData checks
     * rows against it.
     */
    private List<String> mMultiSelectedData;
    private String mMultiSelectionSessionValue;
    private String multipleSelectionViewId;
    private View emptyView = null;
    /**
     * Key in each row map under which "1" or "0" records selection. It defaults to
     * "is_muliple_selected_key" when the selection view gives no data key.
     */
    private String keyNameToData;
    /**
     * Cleared by the data observer on a full data change and set again on any scroll, so a full
     * refresh does not animate every visible row.
     */
    private boolean shouldAnimate = true;
    private String headerViewId;
    private String footerViewId;
    private Object headerViewData;
    private Object footerViewData;
    private CITCoreFragment mCITCoreFragment;
    /**
     * Section start that getSectionFirstPosition returns for marker rows that are not headers,
     * such as footer or loader rows.
     */
    private int lastSectionPosition;
    /**
     * Captured from each inflated cell layout, so the fade animation ends at the layout's own
     * alpha instead of a fixed 1.
     */
    private float viewAlpha = 1.0f;
    /**
     * Sign of the last vertical scroll delta: -1, 0 or 1. The fan animation multiplies its start
     * angle by it, so after a scroll with dy equal to 0 the start angle is 90 times 0, which is 0,
     * and only the translation animates.
     */
    private float scrollDirection = 1.0f;
    /**
     * Adapter position of the current single selection; -1 means none. setSingleSelectionPosition
     * can also set it.
     */
    private int pos = -1;
    /**
     * The list control's TABLE_SWIPE_DELETE action, re-keyed under CLICK so the generated delete
     * button runs it as its own click event. The map stays empty when no such event is configured.
     */
    private LinkedHashMap<String, Object> mapSwipeDeleteConfig = new LinkedHashMap();
    private LinkedHashMap<String, ControlDetails> mapCellControlDetails = new LinkedHashMap();
    /**
     * Parsed control details for each cell layout, keyed by layout resource id: the default cell
     * plus any added by updateCellWillLoadControls.
     */
    private LinkedHashMap<Integer, ControlDetails> mapCellsDetails = new LinkedHashMap();
    private ControlDetails defaultCellControlDetails;
    private ControlDetails headerViewControlDetails;
    private ControlDetails footerViewControlDetails;
    private ControlDetails emptyViewControlDetails;
    /**
     * Previous single-selection position, used to clear and refresh the old row when another row
     * is picked.
     */
    private int preSingleSelectionPos = -1;
    private int mLoadMoreBackgroundColor;
    private String singleSelectionViewId;

    /**
     * Only the owning list view is stored here; the adapter is usable only after the setters and
     * setCITCoreActivity have run.
     */
    public CITListViewAdapter(CITListView CITListView) {
        mCITListView = CITListView;
    }

    /**
     * Runs only when ismEnableOddEvenTableCellBackground() is true. Colors take precedence over
     * images, and -1 means unset, so both halves of a pair must be set. With colors, position 1
     * gets the odd color and position 0 the even color. With images, position 0 gets the odd image
     * and position 1 the even image.
     */
    private void checkAndSetOddEvenTableCellBackground(SwipeLayout swipeLayout, int position) {
        if (mCITListView.ismEnableOddEvenTableCellBackground()) {
            if (mCITListView.getmOddNumberTableCellBackgroundColor() != -1 && mCITListView.getmEvenNumberTableCellBackgroundColor() != -1) {
                if (position % 2 != 0) {
                    swipeLayout.setBackgroundColor(mCITListView.getmOddNumberTableCellBackgroundColor());
                } else {
                    swipeLayout.setBackgroundColor(mCITListView.getmEvenNumberTableCellBackgroundColor());
                }
            } else if (mCITListView.getmOddNumberTableCellBackgroundImage() != -1 && mCITListView.getmEvenNumberTableCellBackgroundImage() != -1) {
                if (position % 2 == 0)
                    swipeLayout.setBackgroundResource(mCITListView.getmOddNumberTableCellBackgroundImage());
                else
                    swipeLayout.setBackgroundResource(mCITListView.getmEvenNumberTableCellBackgroundImage());
            }
        }
    }

    /**
     * Resets the selection list, reusing the existing instance when there is one. It then
     * repopulates it from the session only when a multiple-selection key is set and the list view
     * has a non-empty session key. For example, the session value "12 , 7,9" splits to [12, 7, 9],
     * because the regex trims whitespace around each comma.
     */
    private void fetchSessionValuesForSelections() {
        if (mMultiSelectedData == null) {
            mMultiSelectedData = new ArrayList<>();
        } else {
            mMultiSelectedData.clear();
        }
        if (multipleSelectionKey != null)
            if (mCITListView.getMultipleSelectionSessionKey() != null && !mCITListView.getMultipleSelectionSessionKey().isEmpty()) {
                mMultiSelectionSessionValue = mCITCoreFragment.getParametersHandler().getSessionValue(mCITListView.getMultipleSelectionSessionKey(), "0");
                if (!CITActivity.isEmpty(mMultiSelectionSessionValue)) {
                    // Arrays.asList gives a fixed-size view, so it is copied into a LinkedList
                    // before it replaces the cleared list.
                    mMultiSelectedData = new LinkedList<>(Arrays.asList(mMultiSelectionSessionValue.split("\\s*,\\s*")));
                }
            }
    }

    /**
     * The chosen key is pushed back to the list view so that both sides read and write the same
     * flag key in row maps.
     */
    private void findAndSetKeyNameToData(String keyNameToData) {

        if (keyNameToData == null || CITActivity.isEmpty(keyNameToData))
            this.keyNameToData = "is_muliple_selected_key";
        else
            this.keyNameToData = keyNameToData;

        mCITListView.setSelectionViewKeyNameToData(this.keyNameToData);
    }

    /**
     * Inflates the default cell layout with no parent only to read its control metadata. The root
     * is cast to SwipeLayout, so the cell layout's root must be a SwipeLayout. The generated
     * delete button is appended to both the control list and the control map so that binding later
     * finds it like any other control.
     */
    private void getCellControlsFromXML() {

        int cellLayoutResId = mContext.getResources().getIdentifier(mCellViewName, "layout", packageName);
        View cellLayout = LayoutInflater.from(mContext).inflate(cellLayoutResId, null, false);
        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
        getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
        cellControlDetails = getControlsFromXML.getTableCellControls(mCellViewName, cellLayout, mCITCoreFragment);
        if (HiddenConditionUtils.isControlSwipeDeleteEventConfigured(mCITListView.getCommonHbControlDetails().getControlIDText(), mCITCoreFragment) && !CITActivity.isEmpty(hbDeleteConfirmationTitle)) {
            if (CITActivity.isEmpty(((SwipeLayout) cellLayout).getRightSwipeViewId())) {
                swipe_Delete_enable = true;
                CITControl deleteBtn = getSwipeDeleteButton(hbDeleteConfirmationTitle, mCITListView.getCommonHbControlDetails().getControlIDText());
                cellControlDetails.getListCITControls().add(deleteBtn);
                cellControlDetails.getMapControl().put(deleteBtn.getStrIdText(), deleteBtn);
            }
        }
        // The default cell is also registered by layout id, so rows whose "cit_cell_id" names the
        // same layout share these details.
        mapCellsDetails.put(cellLayoutResId, cellControlDetails);
        defaultCellControlDetails = cellControlDetails;
    }

    /**
     * A ViewGroup empty view has its children parsed as controls. Any other view becomes one
     * control, looked up by the list view's no-records id. Nothing happens if setEmptyView was not
     * called.
     */
    private void getEmptyViewControlsFromXML() {
        if (emptyView != null) {
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
            if (emptyView instanceof ViewGroup) {
                emptyViewControlDetails = getControlsFromXML.getViewChildControl((ViewGroup) emptyView, null);
            } else {
                emptyViewControlDetails = new ControlDetails(mCITCoreActivity, mCITCoreFragment);
                CITControl control = mCITCoreFragment.findControlByID(mCITListView.getNoRecordsViewId());
                emptyViewControlDetails.updateControl(mCITListView.getNoRecordsViewId(), control);
                emptyViewControlDetails.updateListCITControls(control);

            }
        }
    }

    /**
     * Parses the footer layout the same way as a cell. It also hands the footer's
     * key-to-data-source to the list view so footer data can be located.
     */
    private void getFooterViewControlsFromXML() {
        if (!CITActivity.isEmpty(footerViewId)) {
            int footerViewResId = mContext.getResources().getIdentifier(footerViewId, "layout", packageName);
            View footerViewLayout = LayoutInflater.from(mContext).inflate(footerViewResId, null, false);

            String keyToDataSource = HiddenConditionUtils.getKeyToDataSource(footerViewLayout);
            mCITListView.setFooterViewKeyToDataSource(keyToDataSource);

            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
            footerViewControlDetails = getControlsFromXML.getTableCellControls(footerViewId, footerViewLayout, mCITCoreFragment);

        }
    }

    /**
     * Header counterpart of getFooterViewControlsFromXML; runs only when a header layout id was
     * set.
     */
    private void getHeaderViewControlsFromXML() {
        if (!CITActivity.isEmpty(headerViewId)) {
            int headerViewResId = mContext.getResources().getIdentifier(headerViewId, "layout", packageName);
            View headerViewLayout = LayoutInflater.from(mContext).inflate(headerViewResId, null, false);

            String keyToDataSource = HiddenConditionUtils.getKeyToDataSource(headerViewLayout);
            mCITListView.setHeaderViewKeyToDataSource(keyToDataSource);

            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
            headerViewControlDetails = getControlsFromXML.getTableCellControls(headerViewId, headerViewLayout, mCITCoreFragment);

        }
    }

    /**
     * Section header controls are parsed only when both a custom header layout and a section key
     * are set. Otherwise sections bind as a plain TextView.
     */
    private void getSectionHeaderControlsFromXML() {

        if (!CITActivity.isEmpty(mSectionHeaderViewID) && !CITActivity.isEmpty(mCITListView.getSectionKey())) {
            int sectionHeaderViewResId = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", packageName);
            View sectionHeaderViewLayout = LayoutInflater.from(mContext).inflate(sectionHeaderViewResId, null, false);
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
            sectionCellControlDetails = getControlsFromXML.getTableCellControls(mSectionHeaderViewID, sectionHeaderViewLayout, mCITCoreFragment);
        }
    }

    /**
     * Single selection takes precedence: the multiple-selection view is examined only when no
     * single-selection id is set. The selection control's data key becomes keyNameToData. This
     * reads cellControlDetails, so it must follow getCellControlsFromXML.
     */
    private void getSingleSelectionAndMultiSelctionViewKeyNameToData() {
        CITControl control;
        if (singleSelectionViewId != null && !CITActivity.isEmpty(singleSelectionViewId)) {
            control = cellControlDetails.getMapControl().get(singleSelectionViewId);
            if (control == null) {
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "SingleSelectionView not found.Please check configuration for that.");
            } else {
                findAndSetKeyNameToData(control.getHbData());
            }
        } else if (multipleSelectionViewId != null && !CITActivity.isEmpty(multipleSelectionViewId)) {
            control = cellControlDetails.getMapControl().get(multipleSelectionViewId);
            if (control == null) {
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "MultiSelectionView not found.Please check configuration for that.");
            } else {
                findAndSetKeyNameToData(control.getHbData());
            }

        }
    }

    /**
     * Builds the swipe-delete button in code: wrap-content width, full height, centred white text
     * on a red background. Its view id is resolved from the resource name "cit_btn_swipe_delete".
     * The returned control carries mapSwipeDeleteConfig as its events map, so
     * getTableSwipeDeleteEventConfiguration has to run first.
     */
    private CITControl getSwipeDeleteButton(String title, String screenId) {
        String tag = "cit_btn_swipe_delete";
        int id = CITResourceUtils.getIdFromName(mCITCoreActivity.getContextCIT(), tag);
        CITControl control = null;
        HBButton deleteBtn = new HBButton(mCITCoreActivity, mCITCoreFragment, id, "", screenId);
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        btnLayoutParams.gravity = Gravity.CENTER;
        deleteBtn.setLayoutParams(btnLayoutParams);
        deleteBtn.setText(title);
        deleteBtn.setId(id);
        deleteBtn.setGravity(Gravity.CENTER);
        deleteBtn.setBackgroundColor(Color.parseColor("#FF0000"));
        deleteBtn.setTextColor(Color.WHITE);
        control = new CITControl(100, deleteBtn.getId(), tag, mCITListView.getCellViewId(), deleteBtn, "", screenId);
        control.setMapControlEvents(mapSwipeDeleteConfig);
        return control;
    }

    /**
     * Copies the TABLE_SWIPE_DELETE action of the list control into mapSwipeDeleteConfig. If the
     * control, its events map or that event is absent, the field keeps its earlier value.
     */
    private void getTableSwipeDeleteEventConfiguration() {
        CITControl control = mCITCoreFragment.findControlByID(mCITListView.getCommonHbControlDetails().getControlIDText());
        if (control != null) {
            if (control.getMapControlEvents() != null) {
                if (control.getMapControlEvents().containsKey(ConfigTags.CONTROL_EVENTS.TABLE_SWIPE_DELETE.name())) {
                    LinkedHashMap<String, ?> mapActionConfig = (LinkedHashMap<String, ?>) control.getMapControlEvents().get(ConfigTags.CONTROL_EVENTS.TABLE_SWIPE_DELETE.name());
                    mapSwipeDeleteConfig = new LinkedHashMap<>();
                    mapSwipeDeleteConfig.put(ConfigTags.CONTROL_EVENTS.CLICK.name(), mapActionConfig);
                }
            }
        }
    }

    /**
     * Writes the flag of the row at preSingleSelectionPos: true writes "1" and false writes "0".
     * Out-of-range positions are skipped, and any exception, such as a marker String at that
     * index, is logged rather than thrown.
     */
    private void resetLastSelectedValue(boolean shouldRemoveSelection) {
        try {
            if (!TextUtils.isEmpty(keyNameToData)) {
                if (preSingleSelectionPos > -1 && preSingleSelectionPos < mListData.size())
                    ((LinkedHashMap) mListData.get(preSingleSelectionPos)).put(keyNameToData, shouldRemoveSelection ? "1" : "0");
            }

        } catch (Exception e) {
            LOGHB.d("resetLastSelectedValue", e.getMessage());
        }
    }

    /**
     * Attaches the delete handler only if the control already holds a view. A click records the
     * row as selected and forwards the list control, the row params and the position captured at
     * bind time to onTableSwipeDelete. Each rebind replaces the listener with one that holds the
     * new position.
     */
    private void setBtnSwipeDeleteOnClickListeners(final CITControl clsCITControl, final ArrayList<Object> inputParams, final int position) {
        try {
            View view = setNullClickListener(clsCITControl);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCITListView.setSelectedRowItemPosition(position);
                        clsCITControl.setControlAsObject(v);
                        CITControl listViewControl = mCITCoreFragment.findControlByID(mCITListView.getCommonHbControlDetails().getControlIDText());
                        mCITCoreFragment.onTableSwipeDelete(listViewControl,inputParams,position);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only HBCheckBox and HBToggleButton are updated; any other view type is left unchanged.
     */
    private void setCheckedStatusForSingleSelectionView(View control, boolean isChecked) {
        if (control instanceof HBCheckBox) {
            ((HBCheckBox) control).setChecked(isChecked);
        } else if (control instanceof HBToggleButton) {
            ((HBToggleButton) control).setChecked(isChecked);
        }
    }

    /**
     * Writes the selection flag to as many as three places: the bound row map, the list view's
     * collection entry, and the original data entry. The original data entry is written only when
     * sections are off. The index into those lists comes from the row's "position/of/item/data"
     * when sections are on, otherwise from "position/of/item". For example, a row shown at
     * position 5 whose "position/of/item" is 3 flags entry 3 of each list. The int cast unboxes,
     * so a row without the expected key throws.
     */
    private void setDataForSelection(boolean selected, int pos) {
        if (pos != -1 && pos < mListData.size()) {
            LinkedHashMap mapCellData = (LinkedHashMap) mListData.get(pos);
            int positionOfItem = -1;
            if (mCITListView.isSectionHeader() && !CITActivity.isEmpty(mCITListView.getSectionKey()))
                positionOfItem = (int) mapCellData.get("position/of/item/data");
            else
                positionOfItem = (int) mapCellData.get("position/of/item");

            if (positionOfItem != -1) {
                if (mCITListView.getOriginalDataList() != null && mCITListView.getOriginalDataList().size() > 0) {
                    if(!mCITListView.isSectionHeader()&&CITActivity.isEmpty(mCITListView.getSectionKey())&&positionOfItem < mCITListView.getOriginalDataList().size())
                        ((LinkedHashMap) mCITListView.getOriginalDataList().get(positionOfItem)).put(keyNameToData, selected ? "1" : "0");
                }
                ((LinkedHashMap) mCITListView.getListCollectionData().get(positionOfItem)).put(keyNameToData, selected ? "1" : "0");
            }
            mapCellData.put(keyNameToData, selected ? "1" : "0");
        }
    }

    /**
     * Restores a multi-selection check box while binding. When session data exists, a row whose
     * multipleSelectionKey value is in the session list is checked and flagged, and added to
     * mSelection without a session save. Otherwise, a row whose own flag is true is checked, added
     * and saved. Any other row is unchecked and its flag cleared. For example, with session "4,9",
     * a row whose key value is 9 comes up checked.
     */
    private void setMultiSelectionData(String multipleSelectionViewId, RecyclerView.ViewHolder viewHolder, Map<String, Boolean> mSelection, int position) {

        /**
         *   Set data to Multiselection view as per selected data
         */
        if (!CITActivity.isEmpty(multipleSelectionViewId)) {
            View control = (View) ((CellViewHolder) viewHolder).get(mContext.getResources().getIdentifier(multipleSelectionViewId, "id", packageName), position);
            //check data saved in session
            if (mMultiSelectedData != null && mMultiSelectedData.size() > 0) {
                LinkedHashMap mapCellData = (LinkedHashMap) mListData.get(position);
                if (mapCellData.containsKey(multipleSelectionKey) && mMultiSelectedData.contains(mapCellData.get(multipleSelectionKey).toString())) {
                    setCheckedStatusForSingleSelectionView(control, true);
                    setDataForSelection(true, position);
                    // The selection map is keyed by the row's multipleSelectionKey value as text.
                    // The later branches fall back to the position when no key is configured.
                    mSelection.put(String.valueOf(((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey)), Boolean.TRUE);
                } else if (((LinkedHashMap) mListData.get(position)).containsKey(keyNameToData) && CommonUtils.getBooleanValue(((LinkedHashMap) mListData.get(position)).get(keyNameToData).toString())) {
                    setCheckedStatusForSingleSelectionView(control, true);
                    if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey))
                        mSelection.put(String.valueOf(((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey)), Boolean.TRUE);
                    else
                        mSelection.put(String.valueOf(position), Boolean.TRUE);

                    // Saving inside bind keeps the session in step with flags that arrived in the
                    // data itself.
                    mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));

                } else {
                    setCheckedStatusForSingleSelectionView(control, false);
                    setDataForSelection(false, position);
                }
            } else {
                // With no session data, only the row's own flag decides the checked state.
                if (((LinkedHashMap) mListData.get(position)).containsKey(keyNameToData) && CommonUtils.getBooleanValue(((LinkedHashMap) mListData.get(position)).get(keyNameToData).toString())) {
                    setCheckedStatusForSingleSelectionView(control, true);
                    if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey))
                        mSelection.put(String.valueOf(((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey)), Boolean.TRUE);
                    else
                        mSelection.put(String.valueOf(position), Boolean.TRUE);

                    mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                } else {
                    setCheckedStatusForSingleSelectionView(control, false);
                    setDataForSelection(false, position);
                }
            }
        }
    }

    /**
     * Returns the control's stored object cast to View, or null when none has been set. Callers
     * skip listener setup on null.
     */
    private View setNullClickListener(CITControl control) {
        View view = null;
        if (control.getControlAsObject() != null) {
            view = (View) control.getControlAsObject();
        }
        return view;
    }

    /**
     * Checked-change listeners are removed so that setChecked calls made during binding cannot
     * fire them. Selection changes then come only through the click listeners installed
     * afterwards.
     */
    private void setNullCheckedChangeListener(View control) {
        if (control instanceof HBCheckBox) {
            ((HBCheckBox) control).setOnCheckedChangeListener(null);
        } else if (control instanceof HBToggleButton) {
            ((HBToggleButton) control).setOnCheckedChangeListener(null);
        }
    }

    /**
     * Restores a single-selection view while binding. It works in two modes. If a
     * multiple-selection key and a session key are set, the row whose key value equals the whole
     * session value is selected, becomes pos, and replaces mSelection; every other row is cleared.
     * Otherwise pos decides: with pos 2, binding row 2 checks it and binding row 5 unchecks it.
     */
    private void setSingleSelectionData(String singleSelectionViewId, RecyclerView.ViewHolder viewHolder, Map<String, Boolean> mSelection, int position) {
        if (!CITActivity.isEmpty(singleSelectionViewId)) {
            View control = (View) ((CellViewHolder) viewHolder).get(mContext.getResources().getIdentifier(singleSelectionViewId, "id", packageName), position);
            if (multipleSelectionKey != null && mCITListView.getMultipleSelectionSessionKey() != null && !mCITListView.getMultipleSelectionSessionKey().isEmpty()) {
                String value = mCITCoreFragment.getParametersHandler().getSessionValue(mCITListView.getMultipleSelectionSessionKey(), "0");
                LinkedHashMap mapData = (LinkedHashMap) mListData.get(position);
                //check map atleast contains the key whose value will be set as selection
                if (mapData != null && mapData.containsKey(multipleSelectionKey) && mapData.get(multipleSelectionKey).toString().equals(value)) {
                    setDataForSelection(true, position);
                    setCheckedStatusForSingleSelectionView(control, true);
                    pos = position;
                    // Single selection keeps exactly one entry, so the map is emptied before the
                    // matching row is added.
                    mSelection.clear();
                    if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey)) {

                        mSelection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), Boolean.TRUE);
                    } else {
                        mSelection.put(String.valueOf(pos), Boolean.TRUE);
                    }
                    mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                } else {
                    setDataForSelection(false, position);
                    setCheckedStatusForSingleSelectionView(control, false);
                }

            } else {
                // When pos is -1, neither branch acts, so the row keeps its current checked state
                // and flag.
                if (pos != -1 && position != pos) {
                    setDataForSelection(false, position);
                    setCheckedStatusForSingleSelectionView(control, false);
                } else {
                    if (pos != -1) {
                        setDataForSelection(true, position);
                        setCheckedStatusForSingleSelectionView(control, true);
                    }
                }
            }
        }
    }

    /**
     * Animates the given view with the given animation parameters
     *
     * @param view
     * @param mAnimationDuration
     * @param mAnimationType
     * @param isBottomList
     * @param isListScrollingToRight
     */
    public void animateView(View view, long mAnimationDuration, CITListView.AnimationType mAnimationType, boolean isBottomList, boolean isListScrollingToRight) {
        // Every case animates from an offset back to the view's rest state with the given
        // duration. A null type throws on the switch, so setAnimationType must be called before
        // animation is enabled. In CURL the view turns about Y from ±90 degrees while sliding in
        // by its own width; for example, a 300 px wide view scrolling right starts at -90 degrees
        // and translationX 300.
        switch (mAnimationType) {
            case ANIMATION_TYPE_CURL: {
                Object startRotationAt = !isListScrollingToRight ? 90 : -90;
                int width = view.getWidth();
                int startTranslationXAt = !isListScrollingToRight ? -width : width;
                final ObjectAnimator valueRot = ObjectAnimator.ofFloat(view, "rotationY", (int) startRotationAt, 0);
                valueRot.setDuration(mAnimationDuration);
                valueRot.setInterpolator(new DecelerateInterpolator());
                // Lets translate x value
                final ObjectAnimator valueXTrans = ObjectAnimator.ofFloat(view, "translationX", startTranslationXAt, 0);
                valueXTrans.setDuration(mAnimationDuration);
                valueXTrans.setInterpolator(new DecelerateInterpolator());
                AnimatorSet rotAndTransSet = new AnimatorSet();
                rotAndTransSet.playTogether(valueRot, valueXTrans);
                rotAndTransSet.start();
            }
            break;
            // Fades up to viewAlpha, the inflated layout's alpha, rather than to 1.
            case ANIMATION_TYPE_FADE: {
                ObjectAnimator valueFadeIn = ObjectAnimator
                        .ofFloat(view, "alpha", 0.0f, viewAlpha);
                valueFadeIn.setDuration(mAnimationDuration);
                valueFadeIn.start();
            }
            break;
            // Pivots on the bottom-right corner when scrolling right, otherwise on the top-left.
            // The start angle is ±90 scaled by scrollDirection, so it can flip sign or drop to
            // zero.
            case ANIMATION_TYPE_FAN: {
                int pivotX = isListScrollingToRight ? view.getWidth() : 0;
                int pivotY = isListScrollingToRight ? view.getHeight() : 0;
                int startRotationAt = !isListScrollingToRight ? 90 : -90;
                int startRotatingDegreeAt = (int) (startRotationAt * scrollDirection);
                int startTranslationXAt = !isListScrollingToRight ? -view.getWidth() : view.getWidth();
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);
                final ObjectAnimator valueRot = ObjectAnimator.ofFloat(view, "rotation", (int) startRotatingDegreeAt, 0);
                valueRot.setDuration(mAnimationDuration);
                valueRot.setInterpolator(new DecelerateInterpolator());
                final ObjectAnimator valueXTrans = ObjectAnimator.ofFloat(view,
                        "translationX", startTranslationXAt, 0);
                valueXTrans.setDuration(mAnimationDuration);
                valueXTrans.setInterpolator(new DecelerateInterpolator());
                AnimatorSet rotAndTransSet = new AnimatorSet();
                rotAndTransSet.playTogether(valueRot, valueXTrans);
                rotAndTransSet.start();
            }
            break;
            // isBottomList picks the sign of the X-axis rotation, which turns about the view's
            // centre.
            case ANIMATION_TYPE_FLIP: {
                // reducing 90 degree, bottom to top for up scrolled list and top
                // to bottom
                Object startRotationAt = !isBottomList ? 90 : -90;
                view.setPivotY(view.getHeight() / 2);
                view.setPivotX(view.getWidth() / 2);
                final ObjectAnimator valueRotX = ObjectAnimator.ofFloat(view, "rotationX", (int) startRotationAt, 0);
                valueRotX.setDuration(mAnimationDuration);
                valueRotX.setInterpolator(new DecelerateInterpolator());
                valueRotX.start();
            }
            break;
            // Half-turn about the Y axis, starting at -180 degrees when scrolling right and 180
            // otherwise.
            case ANIMATION_TYPE_HELIX: {
                int startRotationAt = isListScrollingToRight ? -180 : 180;
                view.setPivotY(view.getHeight() / 2);
                view.setPivotX(view.getWidth() / 2);
                final ObjectAnimator valueRotY = ObjectAnimator.ofFloat(view, "rotationY", startRotationAt, 0);
                valueRotY.setDuration(mAnimationDuration);
                valueRotY.setInterpolator(new DecelerateInterpolator());
                valueRotY.start();
            }
            break;
            // Grows from zero scale on both axes together; the direction flags have no effect
            // here.
            case ANIMATION_TYPE_TILT: {
                final ObjectAnimator valueXTrans = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);

                valueXTrans.setDuration(mAnimationDuration);
                valueXTrans.setInterpolator(new DecelerateInterpolator());
                final ObjectAnimator valueYTrans = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
                valueYTrans.setDuration(mAnimationDuration);
                valueYTrans.setInterpolator(new DecelerateInterpolator());
                AnimatorSet transSet = new AnimatorSet();
                transSet.playTogether(valueXTrans, valueYTrans);
                transSet.start();
            }
            break;
            // Slides in horizontally by the view's width, with no rotation.
            case ANIMATION_TYPE_WAVE: {
                int width = view.getWidth();
                int startTranslationXAt = !isListScrollingToRight ? -width : width;
                final ObjectAnimator valueXTrans = ObjectAnimator.ofFloat(view,
                        "translationX", (int) startTranslationXAt, 0);
                valueXTrans.setDuration(mAnimationDuration);
                valueXTrans.setInterpolator(new DecelerateInterpolator());
                valueXTrans.start();
            }
            break;
        }
    }

    /**
     * Marker Strings get fixed labels. Any other entry is cast to a row map and its "section/data"
     * value is shown, so a row without that key shows "null".
     */
    @Override
    public String getFastScrollText(int position) {

        if (mListData.get(position) instanceof String && "header_type".equalsIgnoreCase(mListData.get(position).toString())) {

            return "Header";

        } else if (mListData.get(position) instanceof String && "footer_type".equalsIgnoreCase(mListData.get(position).toString())) {

            return "Footer";

        } else if (mListData.get(position) instanceof String && "page_tye".equalsIgnoreCase(mListData.get(position).toString())) {
            return "Page Type";
        }

        return String.valueOf(((LinkedHashMap) mListData.get(position)).get("section/data"));
    }

    @Override
    public int getItemCount() {
        return mListData != null ? mListData.size() : 0;
    }

    /**
     * Wraps the entry at the position in a one-element list, which is the params shape the
     * fragment callbacks take. It returns an empty list when there is no data.
     */
    public ArrayList<Object> getItemData(int position) {
        ArrayList<Object> itemData = new ArrayList<>();

        if (mListData != null && mListData.size() > 0) {

            itemData.add(mListData.get(position));

        }
        return itemData;
    }

    @Override
    public int getItemViewType(int position) {


        // A negative position skips every check and falls back to the default cell type.
        if (position >= 0) {
            if (mListData.get(position) instanceof String && "header_type".equalsIgnoreCase(mListData.get(position).toString())) {

                return Header_VIEW;

            } else if (mListData.get(position) instanceof String && "footer_type".equalsIgnoreCase(mListData.get(position).toString())) {

                return Footer_VIEW;

            } else if (mListData.get(position) instanceof String && "page_tye".equalsIgnoreCase(mListData.get(position).toString()) && interactionNeedForPageLoad) {

                return PAGE_LOADER_INTERACTIVE_VIEW;

            } else if (mListData.get(position) instanceof String && "page_tye".equalsIgnoreCase(mListData.get(position).toString()) && !interactionNeedForPageLoad) {

                return PAGE_LOADER_NONINTERACTIVE_VIEW;

            } else if (mListData.get(position) instanceof String && "empty_type".equalsIgnoreCase(mListData.get(position).toString())) {

                return EMPTY_VIEW;
            }


            String itemType = (String) ((LinkedHashMap) mListData.get(position)).get("item/type");

            if (itemType.equalsIgnoreCase("empty_type")) {
                return EMPTY_VIEW;
            } else if (itemType.equalsIgnoreCase("section/item")) {

                return SECTION_VIEW;
            } else {
                Integer cellLayoutResId = (Integer) ((LinkedHashMap) mListData.get(position)).get("cit_cell_id");
                if (cellLayoutResId != null && cellLayoutResId != 0) {
                    // Side effect relied on by binding: the current cell details switch to this
                    // layout's, and their control hierarchy is merged into the screen's. The
                    // layout must already be in mapCellsDetails through
                    // updateCellWillLoadControls, or the merge dereferences null.
                    cellControlDetails = mapCellsDetails.get(cellLayoutResId);
                    mCITCoreFragment.getScreenControlDetails().getAllControlHierarchy().putAll(cellControlDetails.getAllControlHierarchy());

                    return cellLayoutResId;

                }

                // Rows without their own layout switch back to the default cell's details.
                cellControlDetails = defaultCellControlDetails;
                return TABLE_CELL_VIEW;
            }

        }

        return TABLE_CELL_VIEW;
    }

    /**
     * Returns the adapter position where the item's section starts, for sticky headers. Without
     * fixed headers, for the header marker, for rows without "position/of/section", and on a parse
     * failure, it returns 0. Otherwise the section index is shifted by one when a header marker
     * sits at index 0. For example, "position/of/section" 4 with a header gives 5.
     */
    public int getSectionFirstPosition(int position) {
        if (!mCITListView.isFixedHeader())
            return 0;
        if (!(mListData.get(position) instanceof String) || !"header_type".equalsIgnoreCase(mListData
                .get(position).toString())) {

            if (mListData.get(position) instanceof String) {

                return lastSectionPosition + (isHeaderEnabled() ? 1 : 0);

            }
            try {
                LinkedHashMap mapData = (LinkedHashMap) mListData.get(position);
                if (mapData.containsKey("position/of/section")) {
                    int sectionPostion = Integer.parseInt("" + mapData.get("position/of/section"));

                    return sectionPostion + (isHeaderEnabled() ? 1 : 0);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Reads the six theme colours from session values through the activity, so setCITCoreActivity
     * must have run first.
     */
    public void initThemeData() {
        normalTextColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_normal_text_color");
        highlightedTextColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_highlighted_text_color");
        selectedTextColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_selected_text_color");
        backgroundColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_background_color");
        selectedBackgroundColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_selected_background_color");
        borderColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_border_color");
    }

    /**
     * Looks only at index 0, so the data list must be non-empty when this is called.
     */
    public boolean isHeaderEnabled() {
        return mListData.get(0) instanceof String &&
                "header_type".equalsIgnoreCase(mListData.get(0).toString());
    }

    /**
     * Installs the click handler for a multi-selection control. The row position is resolved from
     * the clicked view at click time rather than captured, so recycled holders report the right
     * row. The local pos shadows the field, and single-selection state is left alone.
     */
    public void multiSelection(final String multipleSelectionViewId, final RecyclerView.ViewHolder viewHolder, final int position, final List mListData, final Map<String, Boolean> mSelection, final String multipleSelectionKey, final RecyclerView recyclerView, final CITControl citSelectionControl, final ArrayList<Object> inputParams) {
        if (!CITActivity.isEmpty(multipleSelectionViewId)) {
            View control = (View) ((CellViewHolder) viewHolder).get(mContext.getResources().getIdentifier(multipleSelectionViewId, "id", packageName), position);
            // Remove checked change listener so scrolling will not call multiselection
            setNullCheckedChangeListener(control);
            // set click listener only when clicked on check box
            control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the row from the clicked view, because the position passed in
                    // belongs to the bind and may be stale after recycling.
                    View view = recyclerView.findContainingItemView(v);
                    int pos = recyclerView.getChildAdapterPosition(view);
                    mCITListView.setSelectedRowItemPosition(pos);
                    if (v instanceof HBCheckBox) {
                        HBCheckBox checkBox = (HBCheckBox) v;
                        // By onClick the platform has already toggled the box, so this re-applies
                        // the current state and the flag follows it.
                        checkBox.setChecked(checkBox.isChecked());
                        setDataForSelection(checkBox.isChecked(), pos);
                        if (!CITActivity.isEmpty(multipleSelectionKey)) {
                            if (checkBox.isChecked()) {
                                mSelection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), Boolean.TRUE);
                            } else {
                                mSelection.remove(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)));
                            }
                        } else {
                            if (checkBox.isChecked()) {
                                mSelection.put(String.valueOf(pos), Boolean.TRUE);
                            } else {
                                mSelection.remove(String.valueOf(pos));
                            }
                        }
                    } else if (v instanceof HBToggleButton) {
                        HBToggleButton toggle = (HBToggleButton) v;
                        toggle.setChecked(toggle.isChecked());
                        setDataForSelection(toggle.isChecked(), pos);
                        if (!CITActivity.isEmpty(multipleSelectionKey)) {
                            if (toggle.isChecked()) {
                                mSelection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), Boolean.TRUE);
                            } else {
                                mSelection.remove(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)));
                            }
                        } else {
                            if (toggle.isChecked()) {
                                mSelection.put(String.valueOf(pos), Boolean.TRUE);
                            } else {
                                mSelection.remove(String.valueOf(pos));
                            }
                        }
                    }

                    // After saving, the session list is re-read so later binds through
                    // setMultiSelectionData see the new selection. Only then is the configured
                    // click event fired.
                    mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                    fetchSessionValuesForSelections();
                    if (citSelectionControl != null) {
                        mCITCoreFragment.onClickEvent(citSelectionControl, v.getId(), v, inputParams);
                    }
                }
            });
        }
    }

    /**
     * Dispatches on holder type. Cell binding follows a fixed order: set the background, close any
     * swipe, animate, bind data to controls, register the controls, restore selection state, run
     * onLoad and init for each control, and install the selection listeners last. That way
     * restored checked states fire no handler.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        //Set sticky header layout params for sections
        if (!CITActivity.isEmpty(mCITListView.getSectionKey())) {
            View itemView = viewHolder.itemView;
            LayoutManager.LayoutParams stickLayoutParams = GridSLM.LayoutParams.from(itemView.getLayoutParams());
            stickLayoutParams.setFirstPosition(getSectionFirstPosition(position));
            if (viewHolder instanceof SectionViewHolder) {
                stickLayoutParams.setHeader(true);
            }
            itemView.setLayoutParams(stickLayoutParams);
        }
        if (viewHolder instanceof CellViewHolder) {
            // The cell root is a SwipeLayout. It is closed without animation so a recycled row
            // never appears swiped open.
            SwipeLayout swipeLayout = (SwipeLayout) viewHolder.itemView;
            checkAndSetOddEvenTableCellBackground(swipeLayout, position);
            swipeLayout.initCoreSetup(mCITCoreActivity, mCITCoreFragment);
            swipeLayout.close(false, false);

            // The direction flags come from the list view's attributes rather than the scroll just
            // made; only the fan type also reads scrollDirection.
            if (isAnimationRequired && mAnimationDuration > 0 && shouldAnimate)
                animateView(((CellViewHolder) viewHolder).itemView, mAnimationDuration, mAnimationType, mCITListView.getAttrAnimateToBack(), mCITListView.getAttrAnimateToRight());

            boolean hasMultiSelectListener = false;
            LinkedHashMap mapCellData = (LinkedHashMap) mListData.get(position);
            // The bind position is stored in the row map itself, so handlers receiving inputParams
            // can tell which row they came from.
            mapCellData.put("cit_cell_load_getview_position", position);
            ArrayList<Object> inputParams = new ArrayList<Object>();
            inputParams.add(mapCellData);

            CITControl         citSelectionControl = null;
            // In this mode each control with its own data key is filled from the row map
            // individually. In the other mode the whole item view receives the map once, further
            // down.
            if (cellControlDetails.isWithoutKeyToDataSource()) {
                for(int i=0;i<cellControlDetails.getListCITControls().size();i++)
                {

                    CITControl control = cellControlDetails.getListCITControls().get(i);
                    Class ctlClass = ICommonControlWork.class;
                    View viewControl = ((CellViewHolder) viewHolder).get(control.getIntId(), position);
                    if (ctlClass.isInstance(viewControl)) {
                        ICommonControlWork commonControlWork = (ICommonControlWork) viewControl;
                        if (!HiddenConditionUtils.isViewGroupTypeControl(commonControlWork) && !CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                            commonControlWork.handleControlData(mapCellData, clsCommonControlDetails.getControlIDText(), true, "");
                        }
                    }

                    // CITControl instances are shared by every row using this layout, so after
                    // binding they point at the views of the most recently bound row.
                    control.setControlAsObject(viewControl);
                    // With an enable key set, the row's value must be a String that reads as true
                    // to allow the right swipe and attach the delete handler; any other value
                    // disables the swipe. Without a key, the handler is attached and the swipe
                    // state is left as it was.
                    if (control.getStrIdText().equals("cit_btn_swipe_delete") && swipe_Delete_enable) {
                        if (!CITActivity.isEmpty(hbSwipeDeleteEnableKey)) {
                            Object visibility = mapCellData.get(hbSwipeDeleteEnableKey);
                            if (visibility instanceof String && CommonUtils.getBooleanValue((String) visibility)) {
                                swipeLayout.setRightSwipeEnabled(true);
                                setBtnSwipeDeleteOnClickListeners(control, inputParams, position);

                            } else {
                                swipeLayout.setRightSwipeEnabled(false);

                            }
                        } else {
                            setBtnSwipeDeleteOnClickListeners(control, inputParams, position);
                        }
                    }
                    mCITCoreFragment.updateControlWidget(control.getStrIdText(), control);
                    cellControlDetails.getMapControl().put(control.getStrIdText(), control);
                }
            } else {

                for(int i=0;i<cellControlDetails.getListCITControls().size();i++) {

                    CITControl control = cellControlDetails.getListCITControls().get(i);
                    View viewControl;
                    viewControl = ((CellViewHolder) viewHolder).get(control.getIntId(), position);

                    control.setControlAsObject(viewControl);
                    if (control.getStrIdText().equals("cit_btn_swipe_delete") && swipe_Delete_enable) {
                        if (!CITActivity.isEmpty(hbSwipeDeleteEnableKey)) {
                            Object visibility = mapCellData.get(hbSwipeDeleteEnableKey);
                            if (visibility instanceof String && CommonUtils.getBooleanValue((String) visibility)) {
                                swipeLayout.setRightSwipeEnabled(true);
                                setBtnSwipeDeleteOnClickListeners(control, inputParams, position);

                            } else {
                                swipeLayout.setRightSwipeEnabled(false);

                            }
                        } else {
                            setBtnSwipeDeleteOnClickListeners(control, inputParams, position);
                        }
                    }

                    mCITCoreFragment.updateControlWidget(control.getStrIdText(), control);
                    cellControlDetails.getMapControl().put(control.getStrIdText(), control);
                }

            }
            // Registers the updated control map with the fragment after every cell bind, so
            // lookups by id reach this row's views.
            mCITCoreFragment.addControlWidget(cellControlDetails.getMapControl());


            if (!cellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(viewHolder.itemView)) {
                ICommonControlWork commonControlWork = (ICommonControlWork) viewHolder.itemView;
                commonControlWork.handleControlData(mapCellData, commonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
            }

            // Selection state is restored before onLoad runs, so handlers see the checked state
            // that matches the row data.
            setSingleSelectionData(singleSelectionViewId, viewHolder, mCITListView.mSelection, position);
            setMultiSelectionData(multipleSelectionViewId, viewHolder, mCITListView.mSelection, position);
            //call onLoad for grid/table cell's controls at runtime
            for(int i=0;i<cellControlDetails.getListCITControls().size();i++) {

                CITControl control = cellControlDetails.getListCITControls().get(i);
                View viewControl = (View) control.getControlAsObject();
                mCITCoreFragment.onLoad(control.getStrIdText(), viewControl.getId(), inputParams);

                /*Skip multiselection and single selection view from initTableCellControl*/
                if ((control.getStrIdText().equals(multipleSelectionViewId) || control.getStrIdText().equals(singleSelectionViewId))) {
                    citSelectionControl = control;
                } else {
                    mCITCoreFragment.initTableCellControl(control, inputParams);
                }
                viewControl.invalidate();
                viewControl.requestLayout();
                // If any control is a CITFocusListner, the row lets descendants take focus after
                // itself.
                if (!hasMultiSelectListener && control.getControlAsObject() instanceof CITFocusListner) {
                    hasMultiSelectListener = true;
                }
            }

            if(hasMultiSelectListener)
                swipeLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);


            // The listeners are installed only after state is restored. Failures here are logged,
            // not thrown, so the rest of the row stays bound.
            try {

                singleSelection(singleSelectionViewId, viewHolder, position, mListData, mCITListView.mSelection, multipleSelectionKey, recyclerView, citSelectionControl, inputParams);
                multiSelection(multipleSelectionViewId, viewHolder, position, mListData, mCITListView.mSelection, multipleSelectionKey, recyclerView, citSelectionControl, inputParams);



            } catch (Exception e) {
                LOGHB.d(CITListView.class.toString(), "Exception Occurred " + e.toString());
            }

        } else if (viewHolder instanceof SectionViewHolder) {
            LinkedHashMap mapCellData = (LinkedHashMap) mListData.get(position);
            mapCellData.put("cit_cell_load_getview_position", position);
            View control = viewHolder.itemView;

            // Without a custom section layout, the holder's root must be a TextView, and it shows
            // the row's "sectionKey" value.
            if (CITActivity.isEmpty(mSectionHeaderViewID))
                ((TextView) ((SectionViewHolder) viewHolder).itemView).setText(String.valueOf(((LinkedHashMap) mListData.get(position)).get("sectionKey")));
            else {
                // Section controls bind like cell controls but get no selection, swipe or
                // animation handling.
                for(int i=0;i<sectionCellControlDetails.getListCITControls().size();i++) {

                    CITControl cITControl=sectionCellControlDetails.getListCITControls().get(i);
                    View viewControl =((SectionViewHolder) viewHolder).get(cITControl.getIntId());
                    if (sectionCellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(viewControl)) {
                        ICommonControlWork commonControlWork = (ICommonControlWork) viewControl;
                        if (!HiddenConditionUtils.isViewGroupTypeControl(commonControlWork) && !CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                            commonControlWork.handleControlData(mapCellData, clsCommonControlDetails.getControlIDText(), true, "");
                        }
                    }

                    cITControl.setControlAsObject(viewControl);
                    sectionCellControlDetails.getMapControl().put(cITControl.getStrIdText(), cITControl);

                }

                mCITCoreFragment.addControlWidget(sectionCellControlDetails.getMapControl());

                if (!sectionCellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(viewHolder.itemView)) {
                    ICommonControlWork commonControlWork = (ICommonControlWork) viewHolder.itemView;
                    commonControlWork.handleControlData(mapCellData, commonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
                }
                ArrayList<Object> inputParams = new ArrayList<Object>();
                inputParams.add(mapCellData);
                //call onLoad for section view cell's control at runtime

                for(int i=0;i<sectionCellControlDetails.getListCITControls().size();i++) {

                    CITControl control1=sectionCellControlDetails.getListCITControls().get(i);
                    mCITCoreFragment.onLoad(control1.getStrIdText(), ((View)control1.getControlAsObject()).getId(), inputParams);
                    mCITCoreFragment.initTableCellControl(control1, inputParams);

                }

            }
        } else if (viewHolder instanceof PageNonInteractiveViewHolder) {
            //notify load more to application when view is last in list.
            mCITListView.onLoadMore();
        } else if (viewHolder instanceof HeaderViewHolder) {
            // Header data may be an ArrayList whose first element is the row map, or a bare row
            // map that gets wrapped. Any other value leaves both locals null.
            LinkedHashMap mapCellData = null;
            ArrayList<Object> inputParams = null;


            if (headerViewData instanceof ArrayList) {

                inputParams = (ArrayList<Object>) headerViewData;

                if (inputParams.size() > 0) {
                    mapCellData = (LinkedHashMap) inputParams.get(0);
                    mapCellData.put("cit_cell_load_getview_position", position);
                }

            } else if (headerViewData instanceof LinkedHashMap) {
                mapCellData = (LinkedHashMap) headerViewData;
                mapCellData.put("cit_cell_load_getview_position", position);
                inputParams = new ArrayList<Object>();
                inputParams.add(headerViewData);

            }

            for (CITControl control : headerViewControlDetails.getListCITControls()) {
                View viewControl = ((HeaderViewHolder) viewHolder).get(control.getIntId());
                // Picker controls outside cells have their list view id cleared, unlike pickers
                // bound inside cell rows.
                if (viewControl instanceof HBCustomPickerView || viewControl instanceof CITMultiSelectionPicker) {
                    control.setListViewId("");
                }
                if (headerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(viewControl)) {
                    ICommonControlWork commonControlWork = (ICommonControlWork) viewControl;
                    if (!HiddenConditionUtils.isViewGroupTypeControl(commonControlWork) && !CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                        // Header controls receive the whole params list rather than the row map
                        // that cell controls receive.
                        commonControlWork.handleControlData(inputParams, clsCommonControlDetails.getControlIDText(), true, "");
                    }
                }

                control.setControlAsObject(viewControl);
                headerViewControlDetails.getMapControl().put(control.getStrIdText(), control);
            }

            mCITCoreFragment.addControlWidget(headerViewControlDetails.getMapControl());

            if (!headerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(viewHolder.itemView)) {
                ICommonControlWork commonControlWork = (ICommonControlWork) viewHolder.itemView;
                commonControlWork.handleControlData(inputParams, commonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
            }

            // Guarantees a list for the callbacks. If the header data was neither type,
            // inputParams is null here and becomes a one-element list holding null.
            if (!(inputParams instanceof ArrayList)) {
                ArrayList<Object> inParams = new ArrayList<Object>();
                inParams.add(inputParams);
                inputParams = inParams;
            }

            for(int i=0;i<headerViewControlDetails.getListCITControls().size();i++) {

                CITControl control1=headerViewControlDetails.getListCITControls().get(i);
                // onLoad receives the control's configured int id here, whereas cells pass the
                // bound view's id.
                mCITCoreFragment.onLoad(control1.getStrIdText(), control1.getIntId() , inputParams);

                mCITCoreFragment.initTableCellControl(control1, inputParams);

            }

        } else if (viewHolder instanceof FooterViewHolder) {

            // Footer binding mirrors header binding step for step, reading footerViewData instead.
            LinkedHashMap mapCellData = null;
            ArrayList<Object> inputParams = null;

            if (footerViewData instanceof ArrayList) {

                inputParams = (ArrayList<Object>) footerViewData;

                if (inputParams.size() > 0) {

                    mapCellData = (LinkedHashMap) inputParams.get(0);
                    mapCellData.put("cit_cell_load_getview_position", position);
                }

            } else if (footerViewData instanceof LinkedHashMap) {
                mapCellData = (LinkedHashMap) footerViewData;
                mapCellData.put("cit_cell_load_getview_position", position);
                inputParams = new ArrayList<Object>();
                inputParams.add(footerViewData);

            }

            for (CITControl control : footerViewControlDetails.getListCITControls()) {
                View viewControl = ((FooterViewHolder) viewHolder).get(control.getIntId());
                if (viewControl instanceof HBCustomPickerView || viewControl instanceof CITMultiSelectionPicker) {
                    control.setListViewId("");
                }
                if (footerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(viewControl)) {
                    ICommonControlWork commonControlWork = (ICommonControlWork) viewControl;
                    if (!HiddenConditionUtils.isViewGroupTypeControl(commonControlWork) && !CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                        commonControlWork.handleControlData(inputParams, clsCommonControlDetails.getControlIDText(), true, "");
                    }
                }

                control.setControlAsObject(viewControl);
                footerViewControlDetails.getMapControl().put(control.getStrIdText(), control);
            }

            mCITCoreFragment.addControlWidget(footerViewControlDetails.getMapControl());

            if (!footerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(viewHolder.itemView)) {
                ICommonControlWork commonControlWork = (ICommonControlWork) viewHolder.itemView;
                commonControlWork.handleControlData(inputParams, commonControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
            }

            // As for the header, a null params value becomes a list holding one null.
            if (!(inputParams instanceof ArrayList)) {
                ArrayList<Object> inParams = new ArrayList<Object>();
                inParams.add(inputParams);
                inputParams = inParams;
            }

            for(int i=0;i<footerViewControlDetails.getListCITControls().size();i++) {

                CITControl control1=footerViewControlDetails.getListCITControls().get(i);
                mCITCoreFragment.onLoad(control1.getStrIdText(), control1.getIntId() , inputParams);

                mCITCoreFragment.initTableCellControl(control1, inputParams);

            }

        } else if (viewHolder instanceof EmptyViewHolder) {
            LinkedHashMap mapCellData = null;

            // The "empty_type" marker String carries no data, so a fresh map stands in. A row map
            // whose "item/type" is "empty_type" supplies its own data.
            if (!(mListData.get(position) instanceof String)) {
                mapCellData = (LinkedHashMap) mListData.get(position);
            } else {
                mapCellData = new LinkedHashMap();
            }
            mapCellData.put("cit_cell_load_getview_position", position);
            for (CITControl control : emptyViewControlDetails.getListCITControls()) {
                View viewControl = ((EmptyViewHolder) viewHolder).get(control.getIntId());
                if (viewControl instanceof HBCustomPickerView || viewControl instanceof CITMultiSelectionPicker) {
                    control.setListViewId("");
                }
                // Only empty-view controls with an hb data value are filled, and they are passed
                // false where every other path passes true.
                if (ICommonControlWork.class.isInstance(viewControl) && !CITActivity.isEmpty(control.getHbData())) {
                    ((ICommonControlWork) viewControl).handleControlData(
                            mapCellData, clsCommonControlDetails.getControlIDText(), false, "");
                }

                control.setControlAsObject(viewControl);
                emptyViewControlDetails.getMapControl().put(control.getStrIdText(), control);
            }

            mCITCoreFragment.addControlWidget(emptyViewControlDetails.getMapControl());
            ArrayList<Object> inputParams = new ArrayList<Object>();
            inputParams.add(mapCellData);


            for(int i=0;i<emptyViewControlDetails.getListCITControls().size();i++) {

                CITControl control1=emptyViewControlDetails.getListCITControls().get(i);
                mCITCoreFragment.onLoad(control1.getStrIdText(), control1.getIntId() , inputParams);

                mCITCoreFragment.initTableCellControl(control1, inputParams);

            }

        }
    }

    /**
     * Positive view types are layout ids from "cit_cell_id" and always become cell holders.
     * Negative ones pick a built-in holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;

        if (viewType > 0) {
            View layoutView = (View) LayoutInflater.from(mContext).inflate(viewType, viewGroup, false);
            viewAlpha = layoutView.getAlpha();
            vh = new CellViewHolder(layoutView);
            return vh;
        }
        int layoutResId;
        View layoutView;

        switch (viewType) {
            case EMPTY_VIEW:

                // Every empty holder wraps the same emptyView instance given to setEmptyView.
                return new EmptyViewHolder(emptyView);

            case SECTION_VIEW:

                if (!CITActivity.isEmpty(mSectionHeaderViewID)) {
                    layoutResId = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", packageName);
                } else {
                    layoutResId = mContext.getResources().getIdentifier("view_section_header", "layout", packageName);
                }
                layoutView = LayoutInflater.from(mContext).inflate(layoutResId, viewGroup, false);
                // Both -1 and 0 mean no section background image.
                if (mSectionBgImage != -1 && mSectionBgImage != 0) {
                    layoutView.setBackgroundResource(mSectionBgImage);
                }
                return new SectionViewHolder(layoutView);

            case TABLE_CELL_VIEW:
                // Returns null when no cell layout name was set.
                if (mCellViewName == null) {
                    return null;
                }
                layoutResId = mContext.getResources().getIdentifier(mCellViewName, "layout", packageName);
                layoutView = LayoutInflater.from(mContext).inflate(layoutResId, viewGroup, false);
                // Each new cell holder refreshes viewAlpha, so the fade target follows the latest
                // inflated layout.
                viewAlpha = layoutView.getAlpha();
                vh = new CellViewHolder(layoutView);
                return vh;
            case PAGE_LOADER_INTERACTIVE_VIEW:
                int pageLoaderLayoutId = mContext.getResources().getIdentifier("view_loadmore_interactive", "layout", packageName);
                layoutView = LayoutInflater.from(mContext).inflate(pageLoaderLayoutId, viewGroup, false);
                // Both loader layouts take the colour last given to setLoadMoreBackgroundColor.
                layoutView.setBackgroundColor(mLoadMoreBackgroundColor);
                return new PageInteractiveViewHolder(layoutView);

            case PAGE_LOADER_NONINTERACTIVE_VIEW:
                int loadMoreNonInteractiveBgId = mContext.getResources().getIdentifier("view_loadmore_non_interactive", "layout", packageName);
                layoutView = LayoutInflater.from(mContext).inflate(loadMoreNonInteractiveBgId, viewGroup, false);
                layoutView.setBackgroundColor(mLoadMoreBackgroundColor);
                return new PageNonInteractiveViewHolder(layoutView);

            case Header_VIEW:

                // The header id is used exactly as given, while the footer id below is lowercased.
                int headerResId = mContext.getResources().getIdentifier(headerViewId, "layout", packageName);

                layoutView = LayoutInflater.from(mContext).inflate(headerResId, viewGroup, false);
                return new HeaderViewHolder(layoutView);

            case Footer_VIEW:

                // The footer id is lowercased before lookup.
                int footerResId = mContext.getResources().getIdentifier(footerViewId.toLowerCase(), "layout", packageName);

                layoutView = LayoutInflater.from(mContext).inflate(footerResId, viewGroup, false);
                return new FooterViewHolder(layoutView);
        }

        return null;
    }

    /**
     * Must run after the package name, cell name, ids, delete title and selection ids are set. The
     * swipe-delete config is read first because the delete button copies it, and the cell controls
     * are parsed before the selection key lookup, which reads them.
     */
    public void setCITCoreActivity(CITCoreActivity contextFragment, CITCoreFragment fragment) {
        mContext = contextFragment.getContextCIT();
        mCITCoreActivity = contextFragment;
        mCITCoreFragment = fragment;

        getTableSwipeDeleteEventConfiguration();
        getCellControlsFromXML();
        getSingleSelectionAndMultiSelctionViewKeyNameToData();
        getSectionHeaderControlsFromXML();
        getHeaderViewControlsFromXML();
        getFooterViewControlsFromXML();
        getEmptyViewControlsFromXML();

    }

    /**
     * Keeps the caller's list object itself, so later changes to it are seen by the adapter. With
     * a multiple-selection key and session key set, this reads the session through the fragment,
     * so it needs setCITCoreActivity first.
     */
    public void setData(List data) {
        mListData = data;
        // Use in both case if working on list seletion or grid selection view ids
        fetchSessionValuesForSelections();
    }

    /**
     * An empty title falls back to "Delete". Without a title, the setup steps do not create a
     * delete button.
     */
    public void setHbDeleteConfirmationTitle(String hbDeleteConfirmationTitle) {
        this.hbDeleteConfirmationTitle = hbDeleteConfirmationTitle;
        if (CITActivity.isEmpty(this.hbDeleteConfirmationTitle)) {
            this.hbDeleteConfirmationTitle = "Delete";
        }
    }

    /**
     * Rebinds everything so loader rows already shown pick up the new colour.
     */
    public void setLoadMoreBackgroundColor(int loadMoreBackgroundColor) {
        this.mLoadMoreBackgroundColor = loadMoreBackgroundColor;
        notifyDataSetChanged();
    }

    /**
     * A non-null id replaces the list view's selection map with a new empty one, discarding any
     * earlier selection. setSingleSelectionViewId does the same to the same map.
     */
    public void setMultipleSelectionViewId(String multipleSelectionViewId) {
        this.multipleSelectionViewId = multipleSelectionViewId;
        if (this.multipleSelectionViewId != null) {
            mCITListView.mSelection = new LinkedHashMap<>();
        }
    }

    /**
     * Calling this more than once registers another observer and scroll listener each time. The
     * scroll listener also closes any open swipe row.
     */
    public void setRecyclerView(RecyclerView recyclerView) {

        this.recyclerView = recyclerView;

        this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                shouldAnimate = false;
            }

        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                shouldAnimate = true;
                scrollDirection = Math.signum(dy);
                if (openedSwipeLayout != null) {
                    openedSwipeLayout.close(300);
                    openedSwipeLayout = null;
                }
            }

        });

    }

    /**
     * Same reset as for the multi-selection id: any previous selection in the list view is
     * dropped.
     */
    public void setSingleSelectionViewId(String singleSelectionViewId) {

        this.singleSelectionViewId = singleSelectionViewId;
        if (this.singleSelectionViewId != null) {
            mCITListView.mSelection = new LinkedHashMap<>();
        }

    }

    /**
     * Installs the click handler for single selection. For example, with row 2 selected, a click
     * on row 5 clears the flag on 2, records 2 as previous, sets pos to 5, flags 5 from its
     * checked state, refreshes 2 and 5, saves the session and makes 5 the previous row. Clicking
     * row 5 again ends with its flag "1", so the selection stays.
     */
    public void singleSelection(final String singleSelectionViewId, final RecyclerView.ViewHolder viewHolder, final int position, final List mListData, final Map<String, Boolean> mSelection, final String multipleSelectionKey, final RecyclerView recyclerView, final CITControl citSelectionControl, final ArrayList<Object> inputParams) {
        if (!CITActivity.isEmpty(singleSelectionViewId)) {
            View control = (View) ((CellViewHolder) viewHolder).get(mContext.getResources().getIdentifier(singleSelectionViewId, "id", packageName), position);
            setNullCheckedChangeListener(control);
            // set click listener only when clicked on check box
            control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = recyclerView.findContainingItemView(v);
                    // The flag on the previous pos is cleared before pos moves;
                    // setDataForSelection ignores -1.
                    setDataForSelection(false, pos);
                    // preSingleSelectionPos is seeded from pos only on the first click, so a
                    // selection restored during bind counts as the previous one.
                    if (preSingleSelectionPos == -1)
                        preSingleSelectionPos = pos;
                    pos = recyclerView.getChildAdapterPosition(view);
                    mCITListView.setSelectedRowItemPosition(pos);
                    mSelection.clear();
                    resetLastSelectedValue(false);
                    // When the clicked view is no longer attached, its position is -1. The map is
                    // then left empty and nothing is saved, but the session list is still re-read
                    // below.
                    if (pos != -1) {
                        if (v instanceof HBCheckBox) {
                            HBCheckBox checkBox = (HBCheckBox) v;
                            mCITListView.setSelectionViewKeyNameToData(keyNameToData);
                            setDataForSelection(checkBox.isChecked(), pos);
                            if (!CITActivity.isEmpty(multipleSelectionKey)) {
                                mSelection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), Boolean.TRUE);
                            } else {
                                mSelection.put(String.valueOf(pos), Boolean.TRUE);
                            }

                        } else if (v instanceof HBToggleButton) {
                            HBToggleButton toggle = (HBToggleButton) v;
                            // A toggle writes its flag only when a data key is configured; a check
                            // box always writes it.
                            if (!CITActivity.isEmpty(keyNameToData)) {
                                setDataForSelection(toggle.isChecked(), pos);
                            }
                            if (!CITActivity.isEmpty(multipleSelectionKey)) {
                                mSelection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), Boolean.TRUE);
                            } else {
                                mSelection.put(String.valueOf(pos), Boolean.TRUE);
                            }

                        }
                        // Re-clicking the selected row writes "1" again after the state change
                        // above, so one row stays selected.
                        if (preSingleSelectionPos == pos) {
                            resetLastSelectedValue(true);
                            notifyItemChanged(pos);
                        } else {
                            notifyItemChanged(preSingleSelectionPos);
                            notifyItemChanged(pos);
                        }
                        mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                        preSingleSelectionPos = pos;
                        if (citSelectionControl != null) {
                            mCITCoreFragment.onClickEvent(citSelectionControl, v.getId(), v, inputParams);
                        }
                    }
                    // Runs on every click, including the -1 case, to keep the session-backed list
                    // in step.
                    fetchSessionValuesForSelections();
                }

            });
        }
    }

    /**
     * Parses any named cell layout from the list view's map not yet in mapCellsDetails and
     * registers its controls with the fragment. It must run before getItemViewType meets a row
     * whose "cit_cell_id" names a new layout. Any failure is logged and stops the loop.
     */
    public void updateCellWillLoadControls() {
        try {
            LinkedHashMap<String, Integer> mapCellId = mCITListView.getMapCellId();
            Set<String> cellIds = mapCellId.keySet();
            Iterator<String> iterator = cellIds.iterator();
            int cellLayoutResId;
            while (iterator.hasNext()) {
                String cellName = iterator.next();
                cellLayoutResId = mapCellId.get(cellName);
                if (!mapCellsDetails.containsKey(cellLayoutResId)) {
                    GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
                    getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
                    View cellLayout = (View) LayoutInflater.from(mCITCoreActivity.getContextCIT()).inflate(cellLayoutResId, null);
                    ControlDetails controlsDetails = getControlsFromXML.getTableCellControls(cellName, cellLayout, mCITCoreFragment);
                    mapCellsDetails.put(cellLayoutResId, controlsDetails);
                    if (mCITCoreFragment != null && controlsDetails != null) {
                        mCITCoreFragment.addControlWidget(controlsDetails.getMapControl());
                    }
                }

            }
        } catch (Exception e) {
            LOGHB.e("CITListViewAdapter", e.getMessage());
        }
    }

    /**
     * Holder for section header rows.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public SparseArray<View> viewHolder;


        public SectionViewHolder(View v) {
            super(v);
            itemView = v;

        }

        /**
         * Looks a child up once per holder and caches it in a SparseArray. A child implementing
         * ICommonControlWork gets initCoreSetup on that first lookup only.
         */
        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                Class ctlClass = ICommonControlWork.class;
                childView = itemView.findViewById(id);
                if (ctlClass.isInstance(childView)) {
                    ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    /**
     * Cell holder. The click listeners go on the swipe surface and are attached only if the
     * adapter's listeners were set when the holder was built.
     */
    public class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public View itemView;

        public SparseArray<View> viewHolder;


        public CellViewHolder(View v) {
            super(v);
            itemView = v;
            SwipeLayout swipe = (SwipeLayout) v;


            if (listItemClickListener != null)
                swipe.getSurfaceView().setOnClickListener(this);

            if (OnItemLongClickListener != null)
                swipe.getSurfaceView().setOnLongClickListener(this);

            SwipeLayout viewItem = (SwipeLayout) v;

            // Every layout pass closes the row, so a relayout never leaves it swiped open.
            viewItem.addOnLayoutListener(new SwipeLayout.OnLayout() {
                @Override
                public void onLayout(SwipeLayout v) {
                    v.close(false, false);
                }
            });
            viewItem.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // Opening one row closes any other open row, keeping at most one row open at a
                    // time.
                    if (openedSwipeLayout != null && openedSwipeLayout != layout) {
                        openedSwipeLayout.close();
                        openedSwipeLayout = null;
                    }

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    if ((openedSwipeLayout != null) && (openedSwipeLayout != layout)) {
                        openedSwipeLayout.close();
                        openedSwipeLayout = null;
                    }
                    openedSwipeLayout = layout;

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {


                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });


            // Each new cell holder builds its own delete button and registers it under the same id
            // text, so the fragment's registry points at the button of the latest holder.
            if (HiddenConditionUtils.isControlSwipeDeleteEventConfigured(mCITListView.getCommonHbControlDetails().getControlIDText(), mCITCoreFragment) && !CITActivity.isEmpty(hbDeleteConfirmationTitle)) {
                if (CITActivity.isEmpty(viewItem.getRightSwipeViewId())) {
                    swipe_Delete_enable = true;
                    CITControl control = getSwipeDeleteButton(hbDeleteConfirmationTitle, mCITListView.getCommonHbControlDetails().getControlIDText());
                    HBButton deleteBtn = (HBButton) control.getControlAsObject();
                    mCITCoreFragment.updateControlWidget(control.getStrIdText(), control);
                    viewItem.addDrag(SwipeLayout.DragEdge.Right, deleteBtn);
                }
            }

        }

        /**
         * Same lookup and caching as SectionViewHolder.get; the position argument does not affect
         * the lookup.
         */
        public <T extends View> T get(int id, int position) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }
            View childView = viewHolder.get(id);

            if (childView == null) {
                Class ctlClass = ICommonControlWork.class;
                childView = itemView.findViewById(id);
                if (ctlClass.isInstance(childView)) {
                    ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }

        /**
         * While the adapter position is -1 during a pending layout, the layout position of the
         * containing holder is reported instead.
         */
        @Override
        public void onClick(View view) {
            if (getAdapterPosition() > -1) {
                listItemClickListener.listItemClicked(view, getAdapterPosition());
            } else {
                listItemClickListener.listItemClicked(view, recyclerView.findContainingViewHolder(view).getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Always returns true, so a long click is consumed and no short click follows.
            OnItemLongClickListener.onItemLongClicked(view, getAdapterPosition());
            return true;
        }
    }

    /**
     * Holder for the empty-state row, with the same child lookup and caching as the other holders.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public SparseArray<View> viewHolder;

        public EmptyViewHolder(View v) {
            super(v);
            itemView = v;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }
            View childView = viewHolder.get(id);

            if (childView == null) {
                Class ctlClass = ICommonControlWork.class;
                childView = itemView.findViewById(id);
                if (ctlClass.isInstance(childView)) {
                    ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }


    }

    /**
     * Loader row that asks for more data only when tapped.
     */
    public class PageInteractiveViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public PageInteractiveViewHolder(View v) {
            super(v);
            itemView = v;
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCITListView.onLoadMore();
                }
            });
        }
    }

    /**
     * Holder for the list header layout.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public SparseArray<View> viewHolder;

        public HeaderViewHolder(View v) {
            super(v);
            itemView = v;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }
            View childView = viewHolder.get(id);

            if (childView == null) {
                Class ctlClass = ICommonControlWork.class;
                childView = itemView.findViewById(id);
                if (ctlClass.isInstance(childView)) {
                    ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    /**
     * Holder for the list footer layout.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public SparseArray<View> viewHolder;


        public FooterViewHolder(View v) {
            super(v);
            itemView = v;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }
            View childView = viewHolder.get(id);

            if (childView == null) {
                Class ctlClass = ICommonControlWork.class;
                childView = itemView.findViewById(id);
                if (ctlClass.isInstance(childView)) {
                    ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    /**
     * Loader row with no views of its own; binding it triggers onLoadMore.
     */
    public class PageNonInteractiveViewHolder extends RecyclerView.ViewHolder {

        public PageNonInteractiveViewHolder(View v) {
            super(v);
        }
    }

    /*getter/setter methods*/
    public List getAdapterData() {
        // Returns the list given to setData, as getData below also does.
        return mListData;
    }

    public List getData() {
        return mListData;
    }

    public Object getFooterViewData() {
        return footerViewData;
    }

    public Object getHeaderViewData() {
        return headerViewData;
    }

    public void setAnimationDuration(long aAnimationDuration) {
        this.mAnimationDuration = aAnimationDuration;
    }

    public void setAnimationRequired(boolean animationRequired) {
        isAnimationRequired = animationRequired;
    }

    public void setAnimationType(CITListView.AnimationType mAnimationType) {
        this.mAnimationType = mAnimationType;
    }

    public void setCellViewName(String mCellViewName) {
        this.mCellViewName = mCellViewName;
    }

    public void setCommonControlDetails(HBControlCommonDetails clsCommonControlDetails) {
        this.clsCommonControlDetails = clsCommonControlDetails;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setFooterView(String footerViewId) {
        this.footerViewId = footerViewId;
    }

    public void setFooterViewData(Object footerViewData) {
        this.footerViewData = footerViewData;
    }

    public void setHbSwipeDeleteEnableKey(String hbSwipeDeleteEnableKey) {
        this.hbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
    }

    public void setHeaderViewData(Object headerViewData) {
        this.headerViewData = headerViewData;
    }

    public void setHeaderViewId(String headerViewId) {
        this.headerViewId = headerViewId;
    }

    public void setInteractionNeedForPageLoad(boolean interactionNeedForPageLoad) {
        this.interactionNeedForPageLoad = interactionNeedForPageLoad;
    }

    /**
     * Start position that getSectionFirstPosition returns for marker rows that are not headers.
     */
    public void setLastSectionPosition(int lastSectionPosition) {
        this.lastSectionPosition = lastSectionPosition;
    }

    public void setListItemClickListener(IListItemClickListener listener) {
        this.listItemClickListener = listener;
    }

    public void setMultipleSelectionKey(String multipleSelectionKey) {
        this.multipleSelectionKey = multipleSelectionKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSectionBgImage(int mSectionBgImage) {
        this.mSectionBgImage = mSectionBgImage;
    }

    public void setSectionHeaderViewID(String mSectionHeaderViewID) {
        this.mSectionHeaderViewID = mSectionHeaderViewID;
    }

    public void setSingleSelectionPosition(int pos) {
        // Sets the row treated as selected when single selection runs without a session key.
        this.pos = pos;
    }

}
