/*
 * Feeds a RecyclerView from a flat row list in which String markers and maps stand for header,
 * footer, load-more, empty, section and cell rows. getItemViewType turns each row into a negative
 * kind code or a layout id, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * attaches the row map to controls scanned from template layouts and registers them with the
 * CITCoreFragment. setCITCoreActivity must run after the id and name setters, since it inflates
 * those templates. Section taps insert or remove child rows taken from the main data. Selection
 * state is shared through pos, keyNameToData flags in row maps and the list view's mSelection map.
 */
package com.teldavo.widgets.citexpandablelistview;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.teldavo.controls.GetControlsFromXML;
import com.teldavo.controls.picker.multiselection.CITMultiSelectionPicker;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citlistview.IListItemClickListener;
import com.teldavo.widgets.citlistview.IListItemLongClickListener;
import com.teldavo.widgets.citlistview.RecyclerViewFastScroller;
import com.teldavo.widgets.citlistview.SwipeLayout;
import com.teldavo.widgets.citlistview.stickyheader.GridSLM;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBCheckBox;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBToggleButton;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static com.teldavo.navigation.CITActivity.isEmpty;
import static com.renmetra.lib.utils.common.CommonUtils.getBooleanValue;
import static com.renmetra.lib.utils.common.CommonUtils.getKeyCommaSeparated;

/**
 * Adapter for the expandable list view
 * CITExpandableListViewAdapter
 */
public class CITExpandableListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements RecyclerViewFastScroller.FastScroller {
    /**
     * Public, and read when a CellViewHolder is built: the surface view gets a long-click listener
     * only if this is non-null at that moment, so holders created earlier keep none.
     */
    public IListItemLongClickListener OnItemLongClickListener=null;
    private Context mContext;
    private ControlDetails cellControlDetails;
    /**
     * Section header background resource; -1 and 0 both mean none, and it is applied when a
     * section view is created, not when it is bound.
     */
    private int mSectionBgImage;
    private String mSectionHeaderViewID;
    /**
     * Values read from the multiple-selection session key and split on commas; rebuilt by
     * fetchSessionValuesForSelections on every setData.
     */
    private List<String> mMultiSelectedData;
    private HBControlCommonDetails clsCommonControlDetails;
    /**
     * Used by getSectionFirstPosition for String marker rows, which carry no "position/of/section"
     * entry of their own.
     */
    private int lastSectionPosition;
    private String headerViewId;
    private String footerViewId;
    /**
     * Turned on when a swipe-delete button is added to the cell template or to a holder;
     * onBindViewHolder wires the delete button only while it is true.
     */
    private boolean swipe_Delete_enable = false;
    private String packageName;
    private View emptyView = null;
    /**
     * The visible rows, held by reference; section expand and collapse insert into and remove from
     * this same list.
     */
    private List mListData;
    /**
     * Cleared when the adapter data changes and set again on any scroll.
     */
    private boolean shouldAnimate = true;
    private ControlDetails headerViewControlDetails;
    private ControlDetails footerViewControlDetails;
    private String mCellViewName;
    private String hbDeleteConfirmationTitle;
    private String mInteractionBtnId;
    private long mAnimationDuration;
    private boolean isAnimationRequired;
    private float viewAlpha = 1;
    /**
     * Sign of the last vertical scroll delta from the scroll listener: 1, -1 or 0.
     */
    private float scrollDirection = 1;
    private CITExpandableListView mCITExpandableListView;
    private IListItemClickListener listItemClickListener;
    private boolean isMultipleExpandable;
    private CITCoreActivity mCITCoreActivity;
    private ControlDetails sectionCellControlDetails;
    private Object headerViewData;
    private Object footerViewData;
    /**
     * The swipe row currently open; opening another row or scrolling closes it and clears this
     * field.
     */
    private SwipeLayout openedSwipeLayout;
    private RecyclerView recyclerView;
    private String singleSelectionViewId;
    private String multipleSelectionViewId;
    private ControlDetails emptyViewControlDetails;
    /**
     * Full data that section expansion copies children from, indexed by each section row's
     * "section/first/item".
     */
    private List mMainData;
    private String hbSwipeDeleteEnableKey;
    /**
     * Adapter position of the single-selected row, -1 while none is chosen; while -1, binding
     * matches rows against the session value instead.
     */
    private int pos = -1;
    /**
     * Cell-will-load setup from the list view; when non-empty, each row map carries its layout id
     * under "cit_cell_id" and that id becomes its view type.
     */
    private LinkedHashMap<String, Object> mapCellWillLoadConfiguration = new LinkedHashMap<>();
    private boolean interactionNeedForPageLoad;
    private int mLoadMoreBackgroundColor;
    /**
     * Header position of the open section when sections are not multiple-expandable, -1 when none;
     * used with mPreviousChildCount to shift indices after collapsing that section.
     */
    private int mPreviousItem = -1;
    /**
     * TABLE_SWIPE_DELETE events of the list control, stored under the CLICK key so a synthesized
     * delete button runs them as its click events.
     */
    private LinkedHashMap<String, Object> mapSwipeDeleteConfig = new LinkedHashMap<>();
    private int mPreviousChildCount;
    private LinkedHashMap<String, ControlDetails> mapCellControlDetails = new LinkedHashMap<>();
    /**
     * Scanned control details per cell layout resource id; getItemViewType swaps
     * cellControlDetails to the entry for a row's "cit_cell_id".
     */
    private LinkedHashMap<Integer, ControlDetails> mapCellsDetails = new LinkedHashMap<>();
    private String multipleSelectionKey;
    /**
     * Row-map key that carries a row's selected flag; taken from the selection control's data key,
     * with a fixed fallback.
     */
    private String keyNameToData;
    private CITCoreFragment mCITCoreFragment;

    /**
     * Raw session string for multiple selection, kept from the last
     * fetchSessionValuesForSelections.
     */
    private String mMultiSelectionSessionValue;

    /**
     * Only stores the list view; context, fragment and templates arrive later through
     * setCITCoreActivity, so mContext stays null until that call.
     */
    public CITExpandableListViewAdapter(CITExpandableListView citExpandableListView) {
        super();
        this.mCITExpandableListView = citExpandableListView;
        // Starting at 0 means the first accordion expansion shifts no indices.
        mPreviousChildCount = 0;
    }

    /**
     * Paints the swipe row by parity when the list view enables odd/even backgrounds. Colors are
     * used when both are set (neither is -1); otherwise the two images are used, and only if
     * neither image is -1. With nothing usable the row keeps its current background.
     */
    private void checkAndSetOddEvenTableCellBackground(SwipeLayout swipeLayout, int position) {
        // Cell backgrounds are applied only when this flag is true.
        if (mCITExpandableListView.ismEnableOddEvenTableCellBackground()) {
            if (mCITExpandableListView.getmOddNumberTableCellBackgroundColor() == -1
                    || mCITExpandableListView.getmEvenNumberTableCellBackgroundColor() == -1) {
                if (mCITExpandableListView.getmOddNumberTableCellBackgroundImage() != -1
                        && mCITExpandableListView.getmEvenNumberTableCellBackgroundImage() != -1) {
                    // Here position 0 (0 % 2 == 0) takes the odd-number image and position 1 the
                    // even-number image.
                    if (position % 2 == 0) {
                        swipeLayout.setBackgroundResource(mCITExpandableListView.getmOddNumberTableCellBackgroundImage());
                    } else {
                        swipeLayout.setBackgroundResource(mCITExpandableListView.getmEvenNumberTableCellBackgroundImage());
                    }
                }
            } else {
                // Here position 3 (3 % 2 == 1) takes the odd-number color and position 0 the
                // even-number color.
                if (position % 2 != 0) {
                    swipeLayout.setBackgroundColor(mCITExpandableListView.getmOddNumberTableCellBackgroundColor());
                } else {
                    swipeLayout.setBackgroundColor(mCITExpandableListView.getmEvenNumberTableCellBackgroundColor());
                }
            }
        }
    }

    /**
     * Reloads mMultiSelectedData from the session on each setData. The list is cleared first, so
     * without a multiple-selection key or session key it ends empty and setMultiSelectionData
     * falls back to row flags. Example: a session value "12, 15 ,20" splits on commas with any
     * spaces around them into ["12", "15", "20"].
     */
    private void fetchSessionValuesForSelections() {
        if (mMultiSelectedData == null) {
            mMultiSelectedData = new ArrayList<>();
        } else {
            mMultiSelectedData.clear();
        }
        // Session values are read only when rows have a key to match them against and the list
        // view names a session key.
        if (multipleSelectionKey != null) {

            if ((mCITExpandableListView.getMultipleSelectionSessionKey() != null &&
                    !mCITExpandableListView.getMultipleSelectionSessionKey().isEmpty())) {

                mMultiSelectionSessionValue = mCITCoreFragment.getParametersHandler().getSessionValue(mCITExpandableListView.getMultipleSelectionSessionKey(), "0");
                if (!isEmpty(mMultiSelectionSessionValue)) {
                    // Wrapped in a LinkedList because Arrays.asList gives a fixed-size list.
                    mMultiSelectedData = new LinkedList<>(Arrays.asList(mMultiSelectionSessionValue.split("\\s*,\\s*")));
                }
            }
        }
    }

    /**
     * Stores the selection control's data key as keyNameToData and passes the same key to the list
     * view; a null or empty key falls back to the fixed name below.
     */
    private void findAndSetKeyNameToData(String hbData) {
        if (hbData != null && !isEmpty(hbData)) {
            keyNameToData = hbData;
        } else {
            keyNameToData = "is_muliple_selected_key";
        }
        mCITExpandableListView.setSelectionViewKeyNameToData(keyNameToData);
    }

    /**
     * Inflates the main cell layout detached (null parent) only to scan its controls into
     * cellControlDetails; that one ControlDetails is shared by every row bound with this layout.
     * The root must be a SwipeLayout, as the cast below assumes.
     */
    private void getCellControlsFromXML() {
        // The layout is found by name under packageName, so setPackageName and setCellViewName
        // must already have run.
        int listCellXMLId = mContext.getResources().getIdentifier(mCellViewName, "layout", packageName);
        View cellView = LayoutInflater.from(mContext).inflate(listCellXMLId, null, false);
        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
        //setControlAdapterControlIdName
        getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
        cellControlDetails = getControlsFromXML.getTableCellControls(mCellViewName, cellView, mCITCoreFragment);
        // A delete button is added only when the fragment has a swipe-delete event for this list
        // and a confirmation title is set, and then only if the cell declares no right swipe view
        // of its own.
        if (HiddenConditionUtils.isControlSwipeDeleteEventConfigured(mCITExpandableListView.getCommonHbControlDetails().getControlIDText(), mCITCoreFragment)
                && !isEmpty(hbDeleteConfirmationTitle)) {

            //checking if first levelwidget has static right view configure (nested swipe view)
            if (isEmpty(((SwipeLayout) cellView).getRightSwipeViewId())) {
                swipe_Delete_enable = true;
                CITControl hbButton = getSwipeDeleteButton(hbDeleteConfirmationTitle, mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
                // The button joins both the control list and the id map, so onBindViewHolder binds
                // it like a layout control under "cit_btn_swipe_delete".
                cellControlDetails.getListCITControls().add(hbButton);
                cellControlDetails.getMapControl().put(hbButton.getStrIdText(), hbButton);
            }
        }
        // Keyed by layout id so getItemViewType can switch back to these details for rows that
        // name this layout.
        mapCellsDetails.put(listCellXMLId, cellControlDetails);
    }

    /**
     * A ViewGroup empty view has its child controls scanned; any other view is looked up as the
     * fragment control with the list view's no-records id. Nothing is built when no empty view was
     * set.
     */
    private void getEmptyViewControlsFromXML() {
        if (emptyView != null) {
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
            if (emptyView instanceof ViewGroup) {
                emptyViewControlDetails = getControlsFromXML.getViewChildControl((ViewGroup) emptyView, null);
            } else {
                //Get relative controls forms form CIT Controls
                emptyViewControlDetails = new ControlDetails(mCITCoreActivity, mCITCoreFragment);
                // The control is fetched from the fragment and recorded under the no-records id in
                // a fresh ControlDetails, both in its id map and its control list.
                CITControl citControl = mCITCoreFragment.findControlByID(mCITExpandableListView.getNoRecordsViewId());
                emptyViewControlDetails.updateControl(mCITExpandableListView.getNoRecordsViewId(), citControl);
                emptyViewControlDetails.updateListCITControls(citControl);
            }
        }
    }

    /**
     * Inflates the footer layout only to read its key-to-data-source and scan its controls; the
     * view shown on screen is inflated separately in onCreateViewHolder.
     */
    private void getFooterViewControlsFromXML() {
        if (!isEmpty(footerViewId)) {
            int footerCellXMLId = mContext.getResources().getIdentifier(footerViewId, "layout", packageName);
            View headerView = LayoutInflater.from(mContext).inflate(footerCellXMLId, null, false);
            // The key-to-data-source is read from the inflated root and handed to the list view
            // before scanning.
            String footerViewKeyToDataSource = HiddenConditionUtils.getKeyToDataSource(headerView);
            mCITExpandableListView.setFooterViewKeyToDataSource(footerViewKeyToDataSource);
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
            footerViewControlDetails = getControlsFromXML.getTableCellControls(footerViewId, headerView, mCITCoreFragment);
        }
    }

    /**
     * Inflates the header layout only to read its key-to-data-source and scan its controls; the
     * visible header view is inflated again in onCreateViewHolder.
     */
    private void getHeaderViewControlsFromXML() {
        if (!isEmpty(headerViewId)) {
            int headerCellXMLId = mContext.getResources().getIdentifier(headerViewId, "layout", packageName);
            View headerView = LayoutInflater.from(mContext).inflate(headerCellXMLId, null, false);
            String headerViewKeyToDataSource = HiddenConditionUtils.getKeyToDataSource(headerView);
            mCITExpandableListView.setHeaderViewKeyToDataSource(headerViewKeyToDataSource);
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
            headerViewControlDetails = getControlsFromXML.getTableCellControls(headerViewId, headerView, mCITCoreFragment);
        }
    }

    /**
     * Needs both a section header layout and a section key; otherwise sectionCellControlDetails
     * stays null and section rows bind as plain TextViews.
     */
    private void getSectionHeaderControlsFromXML() {
        if (!isEmpty(mSectionHeaderViewID) && !isEmpty(mCITExpandableListView.getSectionKey())) {
            int sectionHeaderXMLId = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", packageName);
            View sectionHeaderView = LayoutInflater.from(mContext).inflate(sectionHeaderXMLId, null, false);

            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
            sectionCellControlDetails = getControlsFromXML.getTableCellControls(mSectionHeaderViewID, sectionHeaderView, mCITCoreFragment);
        }
    }

    /**
     * Reads cellControlDetails, so it must run after getCellControlsFromXML. A single-selection id
     * takes precedence; the multiple one is looked at only when no single id is set. A missing
     * control shows a configuration error dialog and leaves keyNameToData unset.
     */
    private void getSingleSelectionAndMultiSelctionViewKeyNameToData() {
        if (singleSelectionViewId != null && !isEmpty(singleSelectionViewId)) {
            CITControl singleSelectionView = cellControlDetails.getMapControl().get(singleSelectionViewId);
            if (singleSelectionView == null) {
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "SingleSelectionView not found.Please check configuration for that.");
            } else {
                findAndSetKeyNameToData(singleSelectionView.getHbData());
            }
        } else if (multipleSelectionViewId != null && !isEmpty(multipleSelectionViewId)) {
            CITControl multipleSelectionView = cellControlDetails.getMapControl().get(multipleSelectionViewId);
            if (multipleSelectionView == null) {
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "MultiSelectionView not found.Please check configuration for that.");
            } else {
                findAndSetKeyNameToData(multipleSelectionView.getHbData());
            }
        }
    }

    /**
     * Builds the delete button shown on a right swipe: wrap-content wide, full height, centered,
     * red with white text, titled btnText. Its id comes from the resource name
     * "cit_btn_swipe_delete", and its CITControl carries mapSwipeDeleteConfig as events, so
     * getTableSwipeDeleteEventConfiguration must run first.
     */
    private CITControl getSwipeDeleteButton(String btnText, String controlIDText) {
        int btnSwipeDeleteId = CITResourceUtils.getIdFromName(mCITCoreActivity.getContextCIT(), "cit_btn_swipe_delete");
        HBButton btnSwipeDelete = new HBButton(mCITCoreActivity, mCITCoreFragment, btnSwipeDeleteId, "", controlIDText);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        btnSwipeDelete.setLayoutParams(layoutParams);
        btnSwipeDelete.setText(btnText);
        btnSwipeDelete.setId(btnSwipeDeleteId);
        btnSwipeDelete.setGravity(Gravity.CENTER);
        btnSwipeDelete.setBackgroundColor(Color.parseColor("#FF0000"));
        btnSwipeDelete.setTextColor(Color.WHITE);
        CITControl citControl = new CITControl(100, btnSwipeDelete.getId(), "cit_btn_swipe_delete", mCITExpandableListView.getCellViewId(), btnSwipeDelete, "", controlIDText);
        citControl.setMapControlEvents(mapSwipeDeleteConfig);
        return citControl;
    }

    /**
     * Looks up the list's own control in the fragment; if its events hold TABLE_SWIPE_DELETE,
     * those events are rewrapped as the CLICK entry of a fresh map. With no such event the map
     * created with the field stays empty.
     */
    private void getTableSwipeDeleteEventConfiguration() {
        CITControl citControl = mCITCoreFragment.findControlByID(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
        if (citControl != null && citControl.getMapControlEvents() != null) {
            if (citControl.getMapControlEvents().containsKey(ConfigTags.CONTROL_EVENTS.TABLE_SWIPE_DELETE.name())) {
                LinkedHashMap<String, Object> swipeDeleteEvents = (LinkedHashMap<String, Object>) citControl.getMapControlEvents().get(ConfigTags.CONTROL_EVENTS.TABLE_SWIPE_DELETE.name());
                mapSwipeDeleteConfig = new LinkedHashMap<>();
                mapSwipeDeleteConfig.put(ConfigTags.CONTROL_EVENTS.CLICK.name(), swipeDeleteEvents);
            }
        }
    }

    /**
     * Hands the button and row data to the fragment's click wiring; any exception is printed and
     * swallowed, so binding of the remaining controls continues.
     */
    private void setBtnSwipeDeleteOnClickListeners(CITControl hbButton, ArrayList<Object> arrayList, final int position) {
        try {
            mCITCoreFragment.setOnClickEventListener(hbButton, arrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only HBCheckBox and HBToggleButton are updated; other view types are left as they are.
     */
    private void setCheckedStatusForSingleSelectionView(View singleSelectionView, boolean isChecked) {
        if (singleSelectionView instanceof HBCheckBox) {
            ((HBCheckBox) singleSelectionView).setChecked(isChecked);
        } else if (singleSelectionView instanceof HBToggleButton) {
            ((HBToggleButton) singleSelectionView).setChecked(isChecked);
        }
    }

    /**
     * Writes the selected flag under keyNameToData into the visible row map and into the list
     * view's collection entry whose index the row stores under "position/of/item". Example: the
     * row at position 5 with "position/of/item" 2 sets the flag in collection entry 2 and in the
     * row. The stored value is a Boolean.
     */
    private void setDataForSelection(boolean shouldPutTrue, int position) {

        LinkedHashMap<String, Object> itemData = (LinkedHashMap<String, Object>) mListData.get(position);
        ((LinkedHashMap<String, Object>) mCITExpandableListView.getListCollectionData().get((Integer) itemData.get("position/of/item"))).put(keyNameToData, shouldPutTrue);
        itemData.put(keyNameToData, shouldPutTrue);

    }

    /**
     * Runs on every cell bind. With session values loaded, a row is checked when its
     * multipleSelectionKey value is among them; otherwise a row is checked when its keyNameToData
     * flag reads true, and the selection is saved back to the session.
     */
    private void setMultiSelectionData(String multiSelectionViewId, RecyclerView.ViewHolder holder, Map<String, Boolean> selection, int position) {
        View multiSelectionView;

        if (!isEmpty(multiSelectionViewId)) {
            // The selection view is found by resource name under packageName, then through the
            // holder's cache, so later binds reuse the same view.
            int viewId = mContext.getResources().getIdentifier(multiSelectionViewId, "id", packageName);
            CellViewHolder vh = (CellViewHolder) holder;
            multiSelectionView = vh.get(viewId, position);

            if (mMultiSelectedData != null && mMultiSelectedData.size() > 0) {
                // Example: session values ["12", "15"] and a row whose key value is 15 give the
                // text "15", which matches, so the row is checked, flagged and put in the
                // selection as "15".
                if (mMultiSelectedData.contains(((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey).toString())) {
                    setCheckedStatusForSingleSelectionView(multiSelectionView, true);
                    setDataForSelection(true, position);
                    selection.put(String.valueOf(((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey)), true);
                }
            } else {
                // The flag is turned into text first, so a Boolean written by setDataForSelection
                // reaches getBooleanValue as "true" or "false".
                if (((LinkedHashMap) mListData.get(position)).containsKey(keyNameToData)) {
                    if (getBooleanValue(((LinkedHashMap) mListData.get(position)).get(keyNameToData).toString())) {

                        setCheckedStatusForSingleSelectionView(multiSelectionView, true);
                        if (multipleSelectionKey != null && !isEmpty(multipleSelectionKey)) {
                            selection.put(String.valueOf(((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey)), true);
                        } else {
                            // Without a key the selection is keyed by adapter position, e.g. "4"
                            // for the fifth row.
                            selection.put(String.valueOf(position), true);
                        }
                        mCITExpandableListView.saveSelectionValuesToSession(getKeyCommaSeparated(selection));
                    }
                }
            }
        }
    }

    /**
     * Sets one row's single-selection check from pos. Once a row is chosen (pos != -1), that row
     * is checked and flagged true, and any other bound row is unchecked and flagged false. While
     * pos is -1 the row's key value is compared with the session value instead.
     */
    private void setSingleSelectionData(String singleSelectionViewId, RecyclerView.ViewHolder holder, Map<String, Boolean> selection, int position) {
        View singleSelectionView;

        if (!isEmpty(singleSelectionViewId)) {
            int viewId = mContext.getResources().getIdentifier(singleSelectionViewId, "id", packageName);
            CellViewHolder vh = (CellViewHolder) holder;
            singleSelectionView = vh.get(viewId, position);

            if (pos != -1 && position != pos) {

                //if we are load expandable list again we need to check all single selection view checked status
                // This is for multisection update
                setDataForSelection(false, position);
                setCheckedStatusForSingleSelectionView(singleSelectionView, false);

            } else if (pos != -1 && position == pos) {
                setDataForSelection(true, position);
                setCheckedStatusForSingleSelectionView(singleSelectionView, true);

            } else {

                if (pos == -1 && multipleSelectionKey != null &&
                        (mCITExpandableListView.getMultipleSelectionSessionKey() != null &&
                                !mCITExpandableListView.getMultipleSelectionSessionKey().isEmpty())) {

                    String strMultipleSessionVal = mCITCoreFragment.getParametersHandler().getSessionValue(mCITExpandableListView.getMultipleSelectionSessionKey(), "0");
                    // Example: with session value "42", the row whose key value is 42 becomes pos,
                    // and the selection is reset to {"42": true} and saved. Later binds then take
                    // the pos branches above.
                    if (((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey).toString().equals(strMultipleSessionVal)) {
                        setDataForSelection(true, position);
                        setCheckedStatusForSingleSelectionView(singleSelectionView, true);
                        pos = position;
                        // Clearing first keeps a single entry in the shared selection map.
                        selection.clear();
                        if (multipleSelectionKey != null && !isEmpty(multipleSelectionKey)) {
                            selection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), true);
                        } else {
                            selection.put(String.valueOf(pos), true);
                        }
                        mCITExpandableListView.saveSelectionValuesToSession(getKeyCommaSeparated(selection));
                    }
                }
            }
        }
    }

    /**
     * Bubble text for the fast scroller: marker rows give fixed labels, and any other row gives
     * its "section/data" value as text, so a missing value shows as "null".
     */
    @Override
    public String getFastScrollText(int position) {
        if (mListData.get(position) instanceof String) {
            if ("header_type".equalsIgnoreCase(mListData.get(position).toString())) {
                return "Header";
            }
        }

        if (mListData.get(position) instanceof String) {
            if ("footer_type".equalsIgnoreCase(mListData.get(position).toString())) {
                return "Footer";
            }
        }

        if (mListData.get(position) instanceof String) {
            if ("page_tye".equalsIgnoreCase(mListData.get(position).toString())) {
                return "Page Type";
            }
        }

        return String.valueOf(((LinkedHashMap) mListData.get(position)).get("section/data"));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mListData != null ? mListData.size() : 0;
    }

    /**
     * Wraps the row in a one-element list, the shape passed to fragment events; an empty or null
     * list gives an empty result.
     */
    public ArrayList<Object> getItemData(final int position) {
        ArrayList<Object> arrayList = new ArrayList<Object>();
        if (mListData != null && mListData.size() > 0) {
            arrayList.add(mListData.get(position));
        }
        return arrayList;
    }

    /**
     * Positive results are cell layout ids taken from the row's "cit_cell_id"; negative codes name
     * the fixed kinds that onCreateViewHolder switches on. String markers are matched ignoring
     * case, and "page_tye" becomes -9004 or -9005 by interactionNeedForPageLoad.
     */
    @Override
    public int getItemViewType(final int position) {
        //if not data event then this row is header else cell
        if (position >= 0) {
            if (mListData.get(position) instanceof String) {
                // header view
                if (mListData.get(position).toString().equalsIgnoreCase("header_type")) {
                    return -9002;
                }

                // footer view
                if (mListData.get(position).toString().equalsIgnoreCase("footer_type")) {
                    return -9003;
                }
                //for load More interactive ListView
                if (mListData.get(position).toString().equalsIgnoreCase("page_tye") && interactionNeedForPageLoad) {
                    return -9004;
                }
                //for load More non interactive ListView
                if (mListData.get(position).toString().equalsIgnoreCase("page_tye") && !interactionNeedForPageLoad) {
                    return -9005;
                }
                // empty view
                if (mListData.get(position).toString().equalsIgnoreCase("empty_type")) {
                    return -9006;
                }
            }

            // Map rows can still be empty or section rows through their "item/type" entry.
            if (((LinkedHashMap) mListData.get(position)).containsKey("item/type")) {
                if (((String) ((LinkedHashMap) mListData.get(position)).get("item/type")).equalsIgnoreCase("empty_type")) {
                    return -9006;
                }

                //for expandalbe ListView Section View
                if (((String) ((LinkedHashMap) mListData.get(position)).get("item/type")).equalsIgnoreCase("section/item")) {
                    return -9007;
                }
            }

            // default cell view
            if (mapCellWillLoadConfiguration.isEmpty()) {
                return -9001;
            } else {
                // Side effect: cellControlDetails is switched to this layout's details, and
                // onBindViewHolder reads that field, so binding relies on this call having been
                // made for the row being bound. A cell id of 0 falls through to the default code.
                int cellId = (Integer) ((LinkedHashMap) mListData.get(position)).get("cit_cell_id");
                if (cellId != 0) {
                    cellControlDetails = mapCellsDetails.get(cellId);
                    return cellId;
                }
            }
        }
        // Reached for negative positions and for rows whose cell id is 0.
        return -9001;
    }

    /**
     * First position of the row's section for the sticky-header layout. Without a fixed header all
     * rows report 0. Map rows use their "position/of/section", shifted by one when a header row
     * sits at index 0. Example: header present and "position/of/section" 4 gives 5.
     */
    public int getSectionFirstPosition(int position) {
        boolean fixedHeader = mCITExpandableListView.isFixedHeader();

        if (!fixedHeader)
            return 0;

        // The header marker itself starts section 0.
        if ((mListData.get(position) instanceof String) && mListData.get(position).toString().equalsIgnoreCase("header_type")) {
            return 0;
        } else {
            if ((mListData.get(position) instanceof String)) {
                // Other markers, such as footer or load-more rows, take lastSectionPosition plus
                // the header shift.
                return lastSectionPosition + (isHeaderEnabled() ? 1 : 0);
            } else {
                return ((Integer) ((LinkedHashMap) mListData.get(position)).get("position/of/section")) + (isHeaderEnabled() ? 1 : 0);
            }
        }

    }

    /**
     * Looks only at the first row, so it needs a non-empty list.
     */
    public boolean isHeaderEnabled() {
        return (mListData.get(0) instanceof String) && mListData.get(0).toString().equalsIgnoreCase("header_type");
    }

    /**
     * Installs the multiple-selection click handler on the row's selection view. The row is found
     * from the clicked view's current adapter position, not the bound position, because holders
     * are reused. The mListData, multipleSelectionKey and recyclerView parameters hide the fields
     * of the same names.
     */
    public void multiSelection(final String multipleSelectionViewId, final RecyclerView.ViewHolder holder, final int position, final List mListData, final Map<String, Boolean> selection, final String multipleSelectionKey, final RecyclerView recyclerView, final CITControl hbSelectionControl, final ArrayList<Object> arrayList) {
        if (!isEmpty(multipleSelectionViewId)) {

            int viewId = mContext.getResources().getIdentifier(multipleSelectionViewId, "id", packageName);
            CellViewHolder vh = (CellViewHolder) holder;

            vh.get(viewId, position).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    final View child = recyclerView.findContainingItemView(view);
                    final int pos = recyclerView.getChildAdapterPosition(child);

                    if (view instanceof HBCheckBox) {
                        HBCheckBox checkBox = (HBCheckBox) view;
                        // The widget's current state is set back unchanged and then used as the
                        // row's new selected value.
                        checkBox.setChecked(checkBox.isChecked());
                        setDataForSelection(checkBox.isChecked(), pos);
                        // Example: checking the row whose key value is "7" adds {"7": true};
                        // unchecking it removes "7". Without a key, the adapter position text is
                        // the entry.
                        if (!isEmpty(multipleSelectionKey)) {
                            if (checkBox.isChecked()) {
                                selection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), true);
                            } else {
                                selection.remove(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)));
                            }
                        } else {
                            if (checkBox.isChecked()) {
                                selection.put(String.valueOf(pos), true);
                            } else {
                                selection.remove(String.valueOf(pos));
                            }
                        }
                    } else if (view instanceof HBToggleButton) {
                        HBToggleButton toggleButton = (HBToggleButton) view;
                        toggleButton.setChecked(toggleButton.isChecked());
                        setDataForSelection(toggleButton.isChecked(), pos);
                        if (!isEmpty(multipleSelectionKey)) {
                            if (toggleButton.isChecked()) {
                                selection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), true);
                            } else {
                                selection.remove(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)));
                            }
                        } else {
                            if (toggleButton.isChecked()) {
                                selection.put(String.valueOf(pos), true);
                            } else {
                                selection.remove(String.valueOf(pos));
                            }
                        }
                    }
                    // Every click saves the whole selection as comma-separated keys, then forwards
                    // the click to the fragment when a selection control was found at bind.
                    mCITExpandableListView.saveSelectionValuesToSession(getKeyCommaSeparated(selection));
                    if (hbSelectionControl != null) {
                        mCITCoreFragment.onClickEvent(hbSelectionControl, view.getId(), view, arrayList);
                    }
                }
            });
        }
    }

    /**
     * Binds one row by holder kind. The cell, section, header, footer and empty branches largely
     * share steps: attach views to the matching ControlDetails' controls, store the row's position
     * under "cit_cell_load_getview_position" in its data map, register the controls with the
     * fragment, then call onLoad and initTableCellControl per control.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a section key set, row layout params are rebuilt for the sticky-header layout:
        // every row gets its section's first position, and section holders are marked as headers.
        if (!isEmpty(mCITExpandableListView.getSectionKey())) {
            View itemView = holder.itemView;

            LayoutManager.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());
            lp.setFirstPosition(getSectionFirstPosition(position));
            if (holder instanceof SectionViewHolder)
                lp.setHeader(true);
            itemView.setLayoutParams(lp);
        }

        //Binding cell data
        if (holder instanceof CellViewHolder) {
            // Cell roots are SwipeLayouts; a reused one is closed without animation so a swipe
            // left open on another row does not carry over.
            SwipeLayout swipeLayout = (SwipeLayout) holder.itemView;
            checkAndSetOddEvenTableCellBackground(swipeLayout, position);
            swipeLayout.initCoreSetup(mCITCoreActivity, mCITCoreFragment);
            swipeLayout.close(false, false);
            //for page access in Fragments
            LinkedHashMap hashMap = (LinkedHashMap) mListData.get(position);
            // Written into the row map itself, so fragment code reading the map sees the position
            // of the latest bind.
            hashMap.put("cit_cell_load_getview_position", position);

            // Rows without "item/pos/in/section" leave the holder's previous value in place.
            if (hashMap.containsKey("item/pos/in/section")) {
                ((CellViewHolder) holder).setItemPosInSection((Integer) hashMap.get("item/pos/in/section"));
            }

            // One-row list with the row map; passed to swipe-delete wiring, onLoad,
            // initTableCellControl and the selection handlers.
            ArrayList<Object> arrayList = new ArrayList<>();
            arrayList.add(hashMap);
            // Two binding modes: without a key-to-data source, each control with a data key is
            // filled from the row map here; otherwise the whole item view takes the row map after
            // the loop.
            if (cellControlDetails.isWithoutKeyToDataSource()) {
                for (CITControl hbControl : cellControlDetails.getListCITControls()) {
                    View currentView = ((CellViewHolder) holder).get(hbControl.getIntId(), position);
                    if (currentView instanceof ViewPager) {
                        // Gives pagers in different rows different ids, offset past the row count:
                        // with 10 rows, the pager in row 3 gets id 13.
                        currentView.setId(getItemCount() + position);
                    }
                    if (ICommonControlWork.class.isInstance(currentView)) {
                        ICommonControlWork iCtrls = (ICommonControlWork) currentView;
                        // View-group controls are skipped, and so are controls without a data key.
                        if (!HiddenConditionUtils.isViewGroupTypeControl(iCtrls)) {
                            if (!isEmpty(iCtrls.getKeyNameToData()))
                                iCtrls.handleControlData(hashMap, clsCommonControlDetails.getControlIDText(), true, "");
                        }
                    }
                    // The shared CITControl now points at this row's view, so after binding it
                    // refers to the most recently bound row.
                    hbControl.setControlAsObject(currentView);

                    if (hbControl.getStrIdText().equals("cit_btn_swipe_delete")) {
                        if (swipe_Delete_enable) {
                            // With an enable key set, the row must hold a String that
                            // getBooleanValue reads as true; any other value, a Boolean included,
                            // disables the right swipe for this row. Without a key, the button is
                            // wired for every row.
                            if (!isEmpty(hbSwipeDeleteEnableKey)) {
                                Object value = hashMap.get(hbSwipeDeleteEnableKey);
                                if (value instanceof String && getBooleanValue((String) value)) {
                                    swipeLayout.setRightSwipeEnabled(true);
                                    //this handles the onclick for delete button
                                    setBtnSwipeDeleteOnClickListeners(hbControl, arrayList, position);
                                } else {
                                    swipeLayout.setRightSwipeEnabled(false);
                                }
                            } else {
                                //this handles the onclick for delete button
                                setBtnSwipeDeleteOnClickListeners(hbControl, arrayList, position);
                            }
                        }
                    }
                    //after set object
                    mCITCoreFragment.updateControlWidget(hbControl.getStrIdText(), hbControl);
                    // Re-put so the id map holds the control bound to this row's view.
                    cellControlDetails.getMapControl().put(hbControl.getStrIdText(), hbControl);
                }
            } else {
                for (CITControl hbControl : cellControlDetails.getListCITControls()) {
                    View currentView = ((CellViewHolder) holder).get(hbControl.getIntId(), position);
                    if (currentView instanceof ViewPager) {
                        currentView.setId(getItemCount() + position);
                    }
                    hbControl.setControlAsObject(currentView);

                    if (hbControl.getStrIdText().equals("cit_btn_swipe_delete")) {
                        if (swipe_Delete_enable) {
                            if (!isEmpty(hbSwipeDeleteEnableKey)) {
                                Object value = hashMap.get(hbSwipeDeleteEnableKey);
                                if (value instanceof String && getBooleanValue((String) value)) {
                                    swipeLayout.setRightSwipeEnabled(true);
                                    //this handles the onclick for delete button
                                    setBtnSwipeDeleteOnClickListeners(hbControl, arrayList, position);
                                } else {
                                    swipeLayout.setRightSwipeEnabled(false);
                                }
                            } else {
                                //this handles the onclick for delete button
                                setBtnSwipeDeleteOnClickListeners(hbControl, arrayList, position);
                            }
                        }
                    }
                    //after set object
                    mCITCoreFragment.updateControlWidget(hbControl.getStrIdText(), hbControl);
                    cellControlDetails.getMapControl().put(hbControl.getStrIdText(), hbControl);
                }
            }

            // Registers the whole id map with the fragment after every cell bind.
            mCITCoreFragment.addControlWidget(cellControlDetails.getMapControl());

            // In key-to-data-source mode the item view itself takes the row map, using its own
            // control details' id.
            if (!cellControlDetails.isWithoutKeyToDataSource()) {
                if (ICommonControlWork.class.isInstance(holder.itemView)) {
                    ICommonControlWork baseControlWork = (ICommonControlWork) holder.itemView;
                    baseControlWork.handleControlData(hashMap, baseControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
                }
            }

            //Single and Multi Selecion
            setSingleSelectionData(singleSelectionViewId, holder, mCITExpandableListView.mSelection, position);
            // Single then multiple selection state is restored, both writing into the list view's
            // shared mSelection map, before onLoad and initTableCellControl run below.
            setMultiSelectionData(multipleSelectionViewId, holder, mCITExpandableListView.mSelection, position);

            // Set when any control is a CITFocusListner; the row then lets its children take focus
            // first.
            boolean isViewPagerAdded = false;
            CITControl hbSingleSelectionConrol = null;
            for (int i = 0; i < cellControlDetails.getListCITControls().size(); i++) {
                CITControl hbControl = cellControlDetails.getListCITControls().get(i);

                View currentView = (View) hbControl.getControlAsObject();
                // Uses the bound view's id, so a pager reports its per-row id.
                mCITCoreFragment.onLoad(hbControl.getStrIdText(), currentView.getId(), arrayList);
                //to handle click seperate
                if (hbControl.getStrIdText().equals(multipleSelectionViewId) ||
                        hbControl.getStrIdText().equals(singleSelectionViewId)) {
                    // Selection controls skip initTableCellControl; the last one found is passed
                    // to singleSelection and multiSelection, which install their own click
                    // handlers.
                    hbSingleSelectionConrol = hbControl;
                } else {
                    mCITCoreFragment.initTableCellControl(hbControl, arrayList);
                }
                currentView.invalidate();
                currentView.requestLayout();
                if (!isViewPagerAdded) {
                    if (hbControl.getControlAsObject() instanceof CITFocusListner)
                        isViewPagerAdded = true;
                }
            }


            if (isViewPagerAdded)
                swipeLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

            // Failures while wiring the selection handlers are logged rather than thrown, so the
            // bind still completes.
            try {
                singleSelection(singleSelectionViewId, holder, position, mListData, mCITExpandableListView.mSelection, multipleSelectionKey, recyclerView, hbSingleSelectionConrol, arrayList);
                multiSelection(multipleSelectionViewId, holder, position, mListData, mCITExpandableListView.mSelection, multipleSelectionKey, recyclerView, hbSingleSelectionConrol, arrayList);
            } catch (Exception ex) {
                LOGHB.d(CITExpandableListView.class.toString(), "Exception Occurred " + ex.toString());
            }
        }//Binding header view data
        else if (holder instanceof SectionViewHolder) {

            // Section rows are maps; a nested "custom_header_data" map is merged into the row map
            // itself, so its entries stay on the row.
            LinkedHashMap hashMap = (LinkedHashMap) mListData.get(position);

            if (hashMap != null && hashMap.containsKey("custom_header_data")) {
                Object object = hashMap.get("custom_header_data");
                if (object != null && (object instanceof LinkedHashMap)) {
                    hashMap.putAll(((LinkedHashMap) object));
                }
            }


            //for page access in Fragments
            hashMap.put("cit_cell_load_getview_position", position);

            // Without a section header layout, the default view is treated as a TextView showing
            // the row's "sectionKey" value.
            if (isEmpty(mSectionHeaderViewID))
                ((TextView) ((SectionViewHolder) holder).itemView).setText(String.valueOf(((LinkedHashMap) mListData.get(position)).get("sectionKey")));
            else {
                // Section header controls are bound through the holder's cache; only in
                // per-control mode does each control take the row map directly.
                for (CITControl hbControl : sectionCellControlDetails.getListCITControls()) {

                    View currentView = ((SectionViewHolder) holder).get(hbControl.getIntId());
                    if (sectionCellControlDetails.isWithoutKeyToDataSource()) {
                        if (ICommonControlWork.class.isInstance(currentView)) {
                            ICommonControlWork iCtrls = (ICommonControlWork) currentView;
                            if (!HiddenConditionUtils.isViewGroupTypeControl(iCtrls)) {
                                if (!isEmpty(iCtrls.getKeyNameToData()))
                                    iCtrls.handleControlData(hashMap, clsCommonControlDetails.getControlIDText(), true, "");
                            }
                        }
                    }
                    hbControl.setControlAsObject(currentView);
                    sectionCellControlDetails.getMapControl().put(hbControl.getStrIdText(), hbControl);
                }
                mCITCoreFragment.addControlWidget(sectionCellControlDetails.getMapControl());
                if (!sectionCellControlDetails.isWithoutKeyToDataSource()) {
                    if (ICommonControlWork.class.isInstance(holder.itemView)) {
                        ICommonControlWork baseControlWork = (ICommonControlWork) holder.itemView;
                        baseControlWork.handleControlData(hashMap, baseControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
                    }
                }
                ArrayList<Object> sectionList = new ArrayList<>();
                sectionList.add(hashMap);
                for (int i = 0; i < sectionCellControlDetails.getListCITControls().size(); i++) {
                    CITControl hbControl = sectionCellControlDetails.getListCITControls().get(i);
                    // onLoad gets the bound view's id and a one-row list holding the section map.
                    mCITCoreFragment.onLoad(hbControl.getStrIdText(), ((View) hbControl.getControlAsObject()).getId(), sectionList);
                    mCITCoreFragment.initTableCellControl(hbControl, sectionList);
                }
            }

        } else if (holder instanceof PageNonInteractiveViewHolder) {
            //onLoadMOre event if found we just do onLoad more if we needed
            mCITExpandableListView.onLoadMore();
        } else if (holder instanceof HeaderViewHolder) {
            //binding header data
            ArrayList<Object> arrayList = null;
            // headerViewData may be an ArrayList whose first element is the row map, or the map
            // itself, which is wrapped in a new list; with any other value arrayList and hashMap
            // stay null.
            LinkedHashMap hashMap = null;
            if (headerViewData instanceof ArrayList) {
                arrayList = (ArrayList<Object>) headerViewData;
                hashMap = (LinkedHashMap<String, Object>) arrayList.get(0);
                hashMap.put("cit_cell_load_getview_position", position);
            } else if (headerViewData instanceof LinkedHashMap) {
                hashMap = ((LinkedHashMap<String, Object>) headerViewData);
                hashMap.put("cit_cell_load_getview_position", position);
                arrayList = new ArrayList<>();
                arrayList.add(headerViewData);
            }
            for (CITControl hbControl : headerViewControlDetails.getListCITControls()) {
                View currentView = ((HeaderViewHolder) holder).get(hbControl.getIntId());

                // Picker controls in the header get their list view id cleared.
                if (currentView instanceof HBCustomPickerView || currentView instanceof CITMultiSelectionPicker) {
                    hbControl.setListViewId("");
                }
                if (headerViewControlDetails.isWithoutKeyToDataSource()) {
                    if (ICommonControlWork.class.isInstance(currentView)) {
                        ICommonControlWork iCtrls = (ICommonControlWork) currentView;
                        if (!HiddenConditionUtils.isViewGroupTypeControl(iCtrls)) {
                            if (!isEmpty(iCtrls.getKeyNameToData()))
                                iCtrls.handleControlData(arrayList, clsCommonControlDetails.getControlIDText(), true, "");
                        }
                    }
                }
                hbControl.setControlAsObject(currentView);
                headerViewControlDetails.getMapControl().put(hbControl.getStrIdText(), hbControl);
            }
            mCITCoreFragment.addControlWidget(headerViewControlDetails.getMapControl());

            if (!headerViewControlDetails.isWithoutKeyToDataSource()) {
                if (ICommonControlWork.class.isInstance(holder.itemView)) {
                    ICommonControlWork baseControlWork = (ICommonControlWork) holder.itemView;
                    baseControlWork.handleControlData(arrayList, baseControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
                }
            }

            // The list given to onLoad holds the header data list itself, one level deeper than
            // the cell branch's list, and onLoad gets the control's configured id rather than the
            // view's id.
            ArrayList<Object> sectionList = new ArrayList<>();
            sectionList.add(arrayList);
            for (int i = 0; i < headerViewControlDetails.getListCITControls().size(); i++) {
                CITControl hbControl = headerViewControlDetails.getListCITControls().get(i);
                mCITCoreFragment.onLoad(hbControl.getStrIdText(), hbControl.getIntId(), sectionList);
                mCITCoreFragment.initTableCellControl(hbControl, sectionList);
            }
        } else if (holder instanceof FooterViewHolder) {
            //binding Footer data
            ArrayList<Object> arrayList = null;
            // Same data handling as the header branch, using footerViewData.
            LinkedHashMap hashMap = null;
            if (footerViewData instanceof ArrayList) {
                arrayList = (ArrayList<Object>) footerViewData;
                hashMap = (LinkedHashMap<String, Object>) arrayList.get(0);
                hashMap.put("cit_cell_load_getview_position", position);
            } else if (footerViewData instanceof LinkedHashMap) {
                hashMap = ((LinkedHashMap<String, Object>) footerViewData);
                hashMap.put("cit_cell_load_getview_position", position);
                arrayList = new ArrayList<>();
                arrayList.add(footerViewData);
            }
            for (CITControl hbControl : footerViewControlDetails.getListCITControls()) {
                View currentView = ((FooterViewHolder) holder).get(hbControl.getIntId());

                // Picker controls in the footer get their list view id cleared, as in the header.
                if (currentView instanceof HBCustomPickerView || currentView instanceof CITMultiSelectionPicker) {
                    hbControl.setListViewId("");
                }
                if (footerViewControlDetails.isWithoutKeyToDataSource()) {
                    if (ICommonControlWork.class.isInstance(currentView)) {
                        ICommonControlWork iCtrls = (ICommonControlWork) currentView;
                        if (!HiddenConditionUtils.isViewGroupTypeControl(iCtrls)) {
                            if (!isEmpty(iCtrls.getKeyNameToData()))
                                iCtrls.handleControlData(arrayList, clsCommonControlDetails.getControlIDText(), true, "");
                        }
                    }
                }
                hbControl.setControlAsObject(currentView);
                footerViewControlDetails.getMapControl().put(hbControl.getStrIdText(), hbControl);
            }
            mCITCoreFragment.addControlWidget(footerViewControlDetails.getMapControl());
            if (!footerViewControlDetails.isWithoutKeyToDataSource()) {
                if (ICommonControlWork.class.isInstance(holder.itemView)) {
                    ICommonControlWork baseControlWork = (ICommonControlWork) holder.itemView;
                    baseControlWork.handleControlData(arrayList, baseControlWork.getCommonHbControlDetails().getControlIDText(), true, "");
                }
            }

            ArrayList<Object> sectionList = new ArrayList<>();
            sectionList.add(arrayList);
            for (int i = 0; i < footerViewControlDetails.getListCITControls().size(); i++) {
                CITControl hbControl = footerViewControlDetails.getListCITControls().get(i);
                mCITCoreFragment.onLoad(hbControl.getStrIdText(), hbControl.getIntId(), sectionList);
                mCITCoreFragment.initTableCellControl(hbControl, sectionList);
            }
        } else if (holder instanceof EmptyViewHolder) {

            //we already checking and inserting EMPTY_TYPE for empty view  inside updateData in TableView
            LinkedHashMap hashMap = mListData.get(position) instanceof String ? new LinkedHashMap() : ((LinkedHashMap) mListData.get(position));
            // A String empty marker gets a new map, so the position lands in that map and the
            // empty view's controls see no other row data.
            hashMap.put("cit_cell_load_getview_position", position);
            //for  Controls
            for (CITControl hbControl : emptyViewControlDetails.getListCITControls()) {
                View currentView = ((EmptyViewHolder) holder).get(hbControl.getIntId());

                if (currentView instanceof HBCustomPickerView || currentView instanceof CITMultiSelectionPicker) {
                    hbControl.setListViewId("");
                }
                // Only controls with a data key are filled, and here the third argument is false,
                // unlike the other branches.
                if (ICommonControlWork.class.isInstance(currentView) && !isEmpty(hbControl.getHbData())) {
                    ((ICommonControlWork) currentView).handleControlData(hashMap, clsCommonControlDetails.getControlIDText(), false, "");
                }

                hbControl.setControlAsObject(currentView);
                emptyViewControlDetails.getMapControl().put(hbControl.getStrIdText(), hbControl);
            }
            mCITCoreFragment.addControlWidget(emptyViewControlDetails.getMapControl());

            ArrayList<Object> arrayList = new ArrayList<>();
            arrayList.add(hashMap);
            for (int i = 0; i < emptyViewControlDetails.getListCITControls().size(); i++) {
                CITControl hbControl = emptyViewControlDetails.getListCITControls().get(i);
                mCITCoreFragment.onLoad(hbControl.getStrIdText(), hbControl.getIntId(), arrayList);
                mCITCoreFragment.initTableCellControl(hbControl, arrayList);
            }
        }
    }

    /**
     * Positive view types are layout ids and are inflated directly. Negative codes pick fixed
     * layouts: the section header layout or "view_section_header", header and footer layouts by
     * id, the two load-more layouts tinted with mLoadMoreBackgroundColor, the shared empty view,
     * or the default cell layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType > 0) {
            View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
            // store animation alpha (of top/header view) for using with scroll
            viewAlpha = view.getAlpha();
            return new CellViewHolder(view);
        } else {
            switch (viewType) {
                case -9007: // section header
                    int section_id;
                    if (!isEmpty(mSectionHeaderViewID)) {
                        section_id = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", packageName);
                    } else {
                        section_id = mContext.getResources().getIdentifier("view_section_header", "layout", packageName);
                    }
                    View sectionView = LayoutInflater.from(mContext).inflate(section_id, parent, false);
                    // A section background of -1 or 0 leaves the inflated layout's own background.
                    if (mSectionBgImage != -1 && mSectionBgImage != 0) {
                        sectionView.setBackgroundResource(mSectionBgImage);
                    }
                    return new SectionViewHolder(sectionView);

                case -9002: // header view
                    int headerCellXMLId = mContext.getResources().getIdentifier(headerViewId, "layout", packageName);
                    View headerView = LayoutInflater.from(mContext).inflate(headerCellXMLId, parent, false);
                    return new HeaderViewHolder(headerView);
                case -9003: // footer view
                    // The footer id is lowercased before lookup; the header id above is used as
                    // given.
                    int footerCellXMLId = mContext.getResources().getIdentifier(footerViewId.toLowerCase(), "layout", packageName);
                    View footerView = LayoutInflater.from(mContext).inflate(footerCellXMLId, parent, false);
                    return new FooterViewHolder(footerView);
                case -9005: // load more, non interactive
                    int pageNonIntCellXMLId = mContext.getResources().getIdentifier("view_loadmore_non_interactive", "layout", packageName);
                    View rowPageNonIntView = LayoutInflater.from(mContext).inflate(pageNonIntCellXMLId, parent, false);
                    rowPageNonIntView.setBackgroundColor(mLoadMoreBackgroundColor);
                    return new PageNonInteractiveViewHolder(rowPageNonIntView);
                case -9004: // load more, interactive
                    int pageIntCellXMLId = mContext.getResources().getIdentifier("view_loadmore_interactive", "layout", packageName);
                    View rowPageIntView = LayoutInflater.from(mContext).inflate(pageIntCellXMLId, parent, false);
                    rowPageIntView.setBackgroundColor(mLoadMoreBackgroundColor);
                    return new PageInteractiveViewHolder(rowPageIntView);
                case -9006: // empty view
                    // Wraps the one emptyView instance set through setEmptyView rather than
                    // inflating a new view.
                    return new EmptyViewHolder(emptyView);
                case -9001: // default cell view
                    if (mCellViewName == null)
                        return null;
                    int listCellXMLId = mContext.getResources().getIdentifier(this.mCellViewName, "layout", packageName);
                    View currentCellView = LayoutInflater.from(mContext).inflate(listCellXMLId, parent, false);
                    // store animation alpha (of top/header view) for using with scroll
                    viewAlpha = currentCellView.getAlpha();
                    return new CellViewHolder(currentCellView);
            }
        }
        return null;
    }

    /**
     * Order matters: swipe-delete events are read before the cell template builds its delete
     * button, and the cell template is scanned before the selection lookup reads its controls.
     * Package name, cell view name, delete title, selection ids, header, footer and section ids
     * and the empty view must already be set.
     */
    public void setCITCoreActivity(final CITCoreActivity _activity, CITCoreFragment fragment) {
        mContext = _activity.getContextCIT();
        this.mCITCoreActivity = _activity;
        mCITCoreFragment = fragment;
        // Supplies the list control id passed to per-control handleControlData calls during
        // binding.
        clsCommonControlDetails = mCITExpandableListView.getCommonHbControlDetails();
        getTableSwipeDeleteEventConfiguration();
        getCellWillLoadConfigurationFromListView();
        getCellControlsFromXML();
        getSingleSelectionAndMultiSelctionViewKeyNameToData();
        getSectionHeaderControlsFromXML();
        getHeaderViewControlsFromXML();
        getFooterViewControlsFromXML();
        getEmptyViewControlsFromXML();
    }

    /**
     * Replaces the row list by reference and reloads session selections; it does not notify the
     * RecyclerView.
     */
    public void setData(List _listData) {
        mListData = _listData;
        fetchSessionValuesForSelections();
    }

    /**
     * Seeds the open section used by the collapse-previous expansion: its header position and
     * child count.
     */
    public void setDefaultOpenIndex(int position, int childCount) {
        mPreviousItem = position;
        mPreviousChildCount = childCount;
    }


    /**
     * An empty title becomes "Delete", so once this setter runs the swipe-delete checks depend on
     * the fragment's event configuration and the cell's right swipe view.
     */
    public void setHbDeleteConfirmationTitle(String hbDeleteConfirmationTitle) {
        this.hbDeleteConfirmationTitle = hbDeleteConfirmationTitle;
        if (isEmpty(hbDeleteConfirmationTitle)) {
            this.hbDeleteConfirmationTitle = "Delete";
        }
    }

    public void setLoadMoreBackgroundColor(int backgroundColor) {
        mLoadMoreBackgroundColor = backgroundColor;
        notifyDataSetChanged();
    }

    /**
     * A non-null id replaces the list view's selection map with a new empty one, dropping earlier
     * entries; setSingleSelectionViewId does the same, so both use whichever map was created last.
     */
    public void setMultipleSelectionViewId(String multipleSelectionViewId) {
        this.multipleSelectionViewId = multipleSelectionViewId;
        if (this.multipleSelectionViewId != null) {
            //it is required to create map here
            mCITExpandableListView.mSelection = new LinkedHashMap<String, Boolean>();
        }
    }

    /**
     * Each call adds another data observer and scroll listener. Any data-set change turns
     * shouldAnimate off; any scroll turns it on, records the scroll sign and closes an open swipe
     * row. Add and remove animations use FadeInAnimator with duration 5.
     */
    public void setRecyclerView(RecyclerView list) {
        this.recyclerView = list;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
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
        list.setItemAnimator(new FadeInAnimator());
        list.getItemAnimator().setAddDuration(5);
        list.getItemAnimator().setRemoveDuration(5);
    }

    public void setSingleSelectionViewId(String singleSelectionViewId) {
        this.singleSelectionViewId = singleSelectionViewId;

        if (this.singleSelectionViewId != null) {
            //it is required to create map here
            mCITExpandableListView.mSelection = new LinkedHashMap<String, Boolean>();
        }
    }

    /**
     * Installs the single-selection click handler. A click stores the row's current adapter
     * position in pos, resets the selection to that one row, saves it and rebinds all rows with
     * notifyDataSetChanged, so setSingleSelectionData unchecks the other bound rows.
     */
    public void singleSelection(final String singleSelectionViewId, final RecyclerView.ViewHolder holder, final int position, final List mListData, final Map<String, Boolean> selection, final String multipleSelectionKey, final RecyclerView recyclerView, final CITControl hbSelectionControl, final ArrayList<Object> arrayList) {
        if (!isEmpty(singleSelectionViewId)) {

            int viewId = mContext.getResources().getIdentifier(singleSelectionViewId, "id", packageName);
            CellViewHolder vh = (CellViewHolder) holder;

            vh.get(viewId, position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final View child = recyclerView.findContainingItemView(view);
                    // Writes the adapter field pos, not a local, so the following binds see the
                    // new choice.
                    pos = recyclerView.getChildAdapterPosition(child);
                    selection.clear();
                    if (view instanceof HBCheckBox) {
                        HBCheckBox hbCheckBox = (HBCheckBox) view;
                        mCITExpandableListView.setSelectionViewKeyNameToData(keyNameToData);

                        setDataForSelection(hbCheckBox.isChecked(), pos);
                        if (!isEmpty(multipleSelectionKey)) {
                            // Example: tapping row 4 whose key value is "A12" leaves the selection
                            // as {"A12": true}; without a key it is {"4": true}.
                            selection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), true);
                        } else {
                            selection.put(String.valueOf(pos), true);
                        }
                    } else if (view instanceof HBToggleButton) {
                        HBToggleButton hbToggleButton = (HBToggleButton) view;
                        // For a toggle button the row flag is written only when a data key is set.
                        if (!isEmpty(keyNameToData)) {
                            setDataForSelection(hbToggleButton.isChecked(), pos);
                        }
                        if (!isEmpty(multipleSelectionKey)) {
                            selection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), true);
                        } else {
                            selection.put(String.valueOf(pos), true);
                        }
                    }
                    mCITExpandableListView.saveSelectionValuesToSession(getKeyCommaSeparated(selection));
                    notifyDataSetChanged();
                    if (hbSelectionControl != null) {
                        mCITCoreFragment.onClickEvent(hbSelectionControl, view.getId(), view, arrayList);
                    }
                }
            });
        }
    }

    /**
     * Scans each cell layout named in the list view's cell-id map, caches its details by layout id
     * and registers its controls with the fragment. Layouts already cached, such as the main cell
     * from getCellControlsFromXML, are skipped; any failure is logged by message and ends the
     * loop.
     */
    public void updateCellWillLoadControls() {
        try {
            if (!mapCellWillLoadConfiguration.isEmpty()) {
                LinkedHashMap<String, Integer> cellMap = mCITExpandableListView.getMapCellId();
                Iterator iterator = cellMap.keySet().iterator();

                while (iterator.hasNext()) {
                    String cellName = (String) iterator.next();
                    int listCellXMLId = cellMap.get(cellName);
                    if (!mapCellsDetails.containsKey(listCellXMLId)) {
                        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
                        //setControlAdapterControlIdName
                        getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
                        // Inflated without a parent, only to read its controls.
                        View cellView = LayoutInflater.from(mCITCoreActivity.getContextCIT()).inflate(listCellXMLId, null);
                        ControlDetails itemViewControlDetails = getControlsFromXML.getTableCellControls(cellName, cellView, mCITCoreFragment);

                        mapCellsDetails.put(listCellXMLId, itemViewControlDetails);
                        if (mCITCoreFragment != null) {
                            if (itemViewControlDetails != null)
                                mCITCoreFragment.addControlWidget(itemViewControlDetails.getMapControl());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LOGHB.e("CITExpandableListViewAdapter", ex.getMessage());
        }
    }

    /**
     * Takes the list view's configuration by reference; getItemViewType uses it to choose between
     * the default cell and per-row layouts.
     */
    public LinkedHashMap<String, Object> getCellWillLoadConfigurationFromListView() {
        mapCellWillLoadConfiguration = mCITExpandableListView.getCellWillLoadConfiguration();
        return mapCellWillLoadConfiguration;
    }

    /**
     * Returns the live row list, expanded children included.
     */
    public List getData() {
        return mListData;
    }

    public Object getHeaderViewData() {
        return headerViewData;
    }

    public Object getFooterViewData() {
        return footerViewData;
    }

    public void setAnimationDuration(long animationDuration) {
        this.mAnimationDuration = animationDuration;
    }

    public void setAnimationRequired(boolean animationRequired) {
        this.isAnimationRequired = animationRequired;
    }

    /**
     * Layout name for the default cell; needed by setCITCoreActivity and by the -9001 case in
     * onCreateViewHolder.
     */
    public void setCellViewName(String cellViewName) {
        this.mCellViewName = cellViewName;
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    /**
     * Stores the footer layout name used by getFooterViewControlsFromXML and onCreateViewHolder.
     */
    public void setFooterView(String headerViewId) {
        this.footerViewId = headerViewId;
    }

    /**
     * Either an ArrayList whose first element is the footer map, or the map itself; read in the
     * footer branch of onBindViewHolder.
     */
    public void setFooterViewData(Object footerViewData) {
        this.footerViewData = footerViewData;
    }

    /**
     * Row-map key checked per row to allow the delete swipe; when empty, every row gets the delete
     * button wired while swipe delete is on.
     */
    public void setHbSwipeDeleteEnableKey(String hbSwipeDeleteEnableKey) {
        this.hbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
    }

    /**
     * Either an ArrayList whose first element is the header map, or the map itself; read in the
     * header branch of onBindViewHolder.
     */
    public void setHeaderViewData(Object headerViewData) {
        this.headerViewData = headerViewData;
    }

    public void setHeaderViewId(String headerViewId) {
        this.headerViewId = headerViewId;
    }

    /**
     * Name of a view inside section headers; when set, only that view expands or collapses a
     * section.
     */
    public void setInteractionButtonID(String _interactionBtnId) {
        mInteractionBtnId = _interactionBtnId;
    }

    /**
     * Chooses between the interactive (-9004) and non-interactive (-9005) load-more row for
     * "page_tye" markers.
     */
    public void setInteractionNeedForPageLoad(boolean isWithDelay) {
        interactionNeedForPageLoad = isWithDelay;
    }

    /**
     * Section start used for String marker rows in getSectionFirstPosition.
     */
    public void setLastSectionPosition(int lastSectionPosition) {
        this.lastSectionPosition = lastSectionPosition;
    }

    /**
     * Must be set before holders are created, since CellViewHolder wires the surface click only
     * when this listener is present.
     */
    public void setListItemClickListener(IListItemClickListener adapterInterface) {
        this.listItemClickListener = adapterInterface;
    }

    /**
     * Source list that expansion copies child rows from; expanded rows are the same map objects,
     * so flags written into a child row also show here.
     */
    public void setMainData(List mainData) {
        mMainData = mainData;
    }

    /**
     * Row-map key whose value identifies a row in the selection map and session; without it rows
     * are identified by adapter position.
     */
    public void setMultipleSelectionKey(String multipleSelectionKey) {
        this.multipleSelectionKey = multipleSelectionKey;
    }

    /**
     * Package used for every layout and id lookup by name.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSectionBgImage(int rowBgImage) {
        this.mSectionBgImage = rowBgImage;
    }

    public void setSectionHeaderViewID(String sectionHeaderViewID) {
        this.mSectionHeaderViewID = sectionHeaderViewID;
    }

    /**
     * Sets the single-selected row directly; -1 returns to matching rows against the session
     * value.
     */
    public void setSingleSelectionPosition(int position) {
        this.pos = position;
    }

    /**
     * Holder for a cell row whose root is a SwipeLayout. It caches child lookups, closes the
     * previously opened row when another opens, and adds its own swipe-delete button when
     * configured.
     */
    public class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public View itemView;
        public SparseArray<View> viewHolder;
        /**
         * Row's index inside its section, copied from "item/pos/in/section" at bind.
         */
        public int item_pos_in_section;


        public CellViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Click and long-click go to the surface view, and only if the listener was set before
            // this holder was created.
            if (listItemClickListener != null) {
                ((SwipeLayout) itemView).getSurfaceView().setOnClickListener(this);
            }
            if(OnItemLongClickListener!=null){
                ((SwipeLayout) itemView).getSurfaceView().setOnLongClickListener(this);

            }

            SwipeLayout swipeLayout = ((SwipeLayout) itemView);

            // Closes the row without animation on every layout pass, so a row laid out again
            // starts closed.
            swipeLayout.addOnLayoutListener(new SwipeLayout.OnLayout() {
                @Override
                public void onLayout(SwipeLayout v) {
                    v.close(false, false);
                }
            });

            // Opening one row closes the previously opened one; onOpen records the new one so the
            // scroll listener can close it.
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    if (openedSwipeLayout != null && openedSwipeLayout != layout) {
                        openedSwipeLayout.close();
                        openedSwipeLayout = null;
                    }
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    if (openedSwipeLayout != null && openedSwipeLayout != layout) {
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

            // Repeats the template check per holder: a new delete button is built for this row,
            // registered with the fragment under its id and attached to the right drag edge.
            if (HiddenConditionUtils.isControlSwipeDeleteEventConfigured(mCITExpandableListView.getCommonHbControlDetails().getControlIDText(), mCITCoreFragment)
                    && !isEmpty(hbDeleteConfirmationTitle)) {
                //checking if first level widget has static right view configure (nested swipe view)
                if (isEmpty(swipeLayout.getRightSwipeViewId())) {
                    swipe_Delete_enable = true;
                    CITControl hbButton = getSwipeDeleteButton(hbDeleteConfirmationTitle, mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
                    HBButton hbSwipeButton = (HBButton) hbButton.getControlAsObject();
                    mCITCoreFragment.updateControlWidget(hbButton.getStrIdText(), hbButton);
                    swipeLayout.addDrag(SwipeLayout.DragEdge.Right, hbSwipeButton);
                }
            }
        }

        /**
         * Looks up a child view by id once per holder and caches it in the SparseArray; controls
         * get initCoreSetup on their first lookup. A missing view caches null, so it is looked up
         * again on the next call.
         */
        public <T extends View> T get(int id, int pos) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View view = viewHolder.get(id);
            if (view == null) {

                if (ICommonControlWork.class.isInstance(itemView.findViewById(id))) {
                    view = itemView.findViewById(id);

                    ((ICommonControlWork) view).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                } else {
                    view = itemView.findViewById(id);
                }

                viewHolder.put(id, view);

            }
            return (T) view;
        }

        public int getItem_pos_in_section() {
            return item_pos_in_section;
        }

        @Override
        public void onClick(View view) {
            // Reports the holder's current adapter position, which is -1
            // (RecyclerView.NO_POSITION) when the position cannot be worked out.
            listItemClickListener.listItemClicked(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View and) {
            // Returns true so the long click is consumed and no click follows it.
            OnItemLongClickListener.onItemLongClicked(and,getAdapterPosition());
            return true;
        }

        public void setItemPosInSection(int item_pos_in_section) {
            this.item_pos_in_section = item_pos_in_section;
        }
    }


    /**
     * Holder for the list header row; get caches child views the same way as CellViewHolder.get.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public SparseArray<View> viewHolder;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }
            View view = viewHolder.get(id);
            if (view == null) {
                if (ICommonControlWork.class.isInstance(itemView.findViewById(id))) {
                    view = itemView.findViewById(id);

                    ((ICommonControlWork) view).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                } else {
                    view = itemView.findViewById(id);
                }

                viewHolder.put(id, view);
            }
            return (T) view;
        }
    }

    /**
     * Holder for the footer row, with the same cached lookup.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public SparseArray<View> viewHolder;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }
            View view = viewHolder.get(id);
            if (view == null) {
                if (ICommonControlWork.class.isInstance(itemView.findViewById(id))) {
                    view = itemView.findViewById(id);

                    ((ICommonControlWork) view).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                } else {
                    view = itemView.findViewById(id);
                }

                viewHolder.put(id, view);
            }
            return (T) view;
        }
    }


    /**
     * Load-more row that asks the list view for the next page when tapped.
     */
    public class PageInteractiveViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public PageInteractiveViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCITExpandableListView.onLoadMore();
                }
            });
        }
    }



    /**
     * Load-more row with no click handler; binding it calls onLoadMore, so the next page is
     * requested when the row is bound.
     */
    public class PageNonInteractiveViewHolder extends RecyclerView.ViewHolder {

        public PageNonInteractiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the shared empty view set through setEmptyView, with the same cached lookup as the
     * other holders.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public SparseArray<View> viewHolder;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View view = viewHolder.get(id);
            if (view == null) {

                if (ICommonControlWork.class.isInstance(itemView.findViewById(id))) {
                    view = itemView.findViewById(id);

                    ((ICommonControlWork) view).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                } else {
                    view = itemView.findViewById(id);
                }

                viewHolder.put(id, view);
            }
            return (T) view;
        }
    }

    /**
     * Holder for a section header row; tapping it expands or collapses the section by editing the
     * row list in place.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public SparseArray<View> viewHolder;
        public View itemView;
        public View interactionBtn;

        public SectionViewHolder(View itemView) {
            super(itemView);

            // initialize controls
            isMultipleExpandable = mCITExpandableListView.getAttrIsMultipleExpandable();

            if (mInteractionBtnId != null) {
                // The interaction view is found by resource name; the section layout must contain
                // it, since its listener is set below without a null check.
                interactionBtn = itemView.findViewById(CITResourceUtils.getIdFromName(mContext,mInteractionBtnId));
            }

            this.itemView = itemView;
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // With an interaction view configured, taps on the rest of the header do
                    // nothing.
                    if (mInteractionBtnId == null) {
                        clickBehaviour();
                    }
                }
            });

            if (mInteractionBtnId != null) {
                interactionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A checkbox interaction view has its current state set back as it is
                        // before the section toggles.
                        if (view instanceof HBCheckBox) {
                            HBCheckBox checkBox = (HBCheckBox) view;
                            checkBox.setChecked(checkBox.isChecked());
                        }
                        clickBehaviour();
                    }
                });
            }
        }

        /**
         * Toggles the section at the holder's current position using the row's "isExpand",
         * "child/count" and "section/first/item" entries; expanding either just inserts or first
         * collapses the open section, depending on isMultipleExpandable.
         */
        public void clickBehaviour() {
            final int pos = getAdapterPosition();
            HashMap currentObj = (HashMap) mListData.get(pos);

            // isExpand is read through toString and getBooleanValue, so the row may hold it as a
            // Boolean or as text.
            boolean isexpand = getBooleanValue((currentObj.get("isExpand")).toString());
            int childCount = ((int) currentObj.get("child/count"));
            int section_firstItem = ((int) currentObj.get("section/first/item"));
            if (isexpand) {
                currentObj.put("isExpand", false);
                collapseChild(pos, childCount);
            } else {
                currentObj.put("isExpand", true);
                if (isMultipleExpandable) {
                    expandChild(pos, childCount, section_firstItem);
                } else {
                    expandChildwithCollapePrevious(pos, childCount, section_firstItem);
                }
            }
        }

        /**
         * Removes the section's children from the end backwards so indices stay valid. Example:
         * pos 2 with 3 children removes indices 5, 4 and 3, then reports 3 rows removed from 3 and
         * row 2 changed. The open-section tracking is reset.
         */
        public void collapseChild(int pos, int childCount) {
            for (int i = pos + childCount; i > pos; i--) {
                mListData.remove(i);
                mPreviousChildCount = 0;
                mPreviousItem = -1;
            }
            notifyItemRangeRemoved(pos + 1, childCount);
            notifyItemChanged(pos);
        }

        /**
         * Like collapseChild but for the previously open section, which also has its "isExpand"
         * set to false; the caller updates the tracking fields.
         */
        public void collapsePreviousChild(int pos, int part_child) {
            for (int i = pos + part_child; i > pos; i--) {
                mListData.remove(i);
            }
            ((HashMap) mListData.get(pos)).put("isExpand", false);
            notifyItemRangeRemoved(pos + 1, part_child);
            notifyItemChanged(pos);
        }

        /**
         * Inserts the section's children from mMainData right after the header. Example: pos 2,
         * first item 10 and 3 children put mMainData entries 10, 11 and 12 at positions 3, 4 and
         * 5.
         */
        public void expandChild(int pos, int childCount, int section_firstItem) {
            for (int i = 0; i < childCount; i++) {
                mListData.add(pos + i + 1, mMainData.get(section_firstItem + i));
            }
            notifyItemRangeInserted(pos + 1, childCount);
        }

        /**
         * Accordion expansion: collapses the open section first, then inserts the new children. If
         * the tapped header sat below the collapsed children, its index has moved up by their
         * count. Example: open section at 1 with 4 children and a tap at 8; rows 2 to 5 go, the
         * header is now at 4, children go in from 5 and mPreviousItem becomes 4.
         */
        public void expandChildwithCollapePrevious(int pos, int childCount, int section_firstItem) {

            //first check is there any previously expanded if yes then collapse it
            if (mPreviousItem != -1) {
                // The stored "isExpand" is cast straight to boolean here, so section rows must
                // hold it as a Boolean.
                if ((boolean) ((HashMap) mListData.get(mPreviousItem)).get("isExpand")) {
                    collapsePreviousChild(mPreviousItem, mPreviousChildCount);
                }
            }

            // A header above the open section keeps its index, so the else branch uses pos
            // unchanged.
            if (pos > (mPreviousItem + mPreviousChildCount)) {

                for (int i = 0; i < childCount; i++) {
                    mListData.add(pos - mPreviousChildCount + i + 1, mMainData.get(section_firstItem + i));
                }
                mPreviousItem = pos - mPreviousChildCount;
                notifyItemRangeInserted(pos - mPreviousChildCount + 1, childCount);
            } else {
                for (int i = 0; i < childCount; i++) {
                    mListData.add(pos + i + 1, mMainData.get(section_firstItem + i));
                }
                mPreviousItem = pos;
                notifyItemRangeInserted(pos + 1, childCount);
            }
            // Records this section's child count so the next tap can collapse it and shift
            // indices.
            mPreviousChildCount = childCount;

        }

        /**
         * Cached child lookup as in the other holders; the interaction control, matched by id text
         * ignoring case, gets "isExpand" as its data key, the key clickBehaviour toggles.
         */
        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View view = viewHolder.get(id);
            if (view == null) {

                if (ICommonControlWork.class.isInstance(itemView.findViewById(id))) {
                    view = itemView.findViewById(id);

                    ((ICommonControlWork) view).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                    if (mInteractionBtnId != null && ((ICommonControlWork) view).getCommonHbControlDetails().getControlIDText().equalsIgnoreCase(mInteractionBtnId)) {
                        ((ICommonControlWork) view).getCommonHbControlDetails().setHbData("isExpand");
                    }
                } else {
                    view = itemView.findViewById(id);
                }

                viewHolder.put(id, view);

            }
            return (T) view;
        }
    }
}
