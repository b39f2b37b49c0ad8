/*
 * Displays rows of map data in a grid built on a RecyclerView, which is a plain grid, a
 * sticky-section layout or a one-item-at-a-time pager, and handles selection, sorting, deletion,
 * paging and pull-to-refresh for those rows. Responses enter through handleApiResponse or
 * handleControlData and are routed to a load, refresh or next-page handler. Those handlers call
 * setData or updateListData, which sort, keep an unfiltered copy in mOriginalDataList, filter
 * through the search bar into mMapDataList, and then call showData. showData builds
 * mModifiedDataList from the rows plus marker strings and section entries and hands it to the
 * adapter. Selected row keys live in mSelection and are mirrored into a session value as
 * comma-separated text. initCoreSetup must run before any data arrives, because it stores the
 * activity and fragment and calls init, which creates the recycler view that setData and showData
 * use.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldavo.cloning.DeepCopy;
import com.teldavo.navigation.CITActivity;
import com.teldavo.picker.MapComparator;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citgridview.CITGridItemDecoration;
import com.teldavo.widgets.citgridview.CITGridViewAdapter;
import com.teldavo.widgets.citgridview.pager.RecyclerViewPager;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.teldavo.widgets.citlistview.IListItemClickListener;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CITGridView extends RelativeLayout implements IListCollectionControlWork, SwipeRefreshLayout.OnRefreshListener, IListControlWork, RecyclerViewPager.OnPageChangedListener {

	/**
	 * Animation kinds the adapter receives through setAnimationType; this class only stores and
	 * returns them.
	 */
	public enum AnimationType {
		ANIMATION_TYPE_CURL, ANIMATION_TYPE_FADE, ANIMATION_TYPE_FAN, ANIMATION_TYPE_FLIP, ANIMATION_TYPE_HELIX, ANIMATION_TYPE_TILT, ANIMATION_TYPE_WAVE
	}

	/**
	 * Class name used as the prefix of the error log tags written in the catch blocks.
	 */
	private static final String LOG = CITGridView.class.getName();

	/**
	 * Adapter that renders mModifiedDataList; created in the constructor, and recreated by
	 * getGridAdapter or getListAdapter if it is null. Most view setters forward their value to it.
	 */
	private CITGridViewAdapter mAdapter;

	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Cache from cell layout name to layout resource id, so showData resolves each name chosen by
	 * the cell-will-load callback only once; initCoreSetup seeds it with the configured default
	 * cell.
	 */
	private LinkedHashMap<String, Integer> mapCellId;

	private RecyclerView mRecyclerView;

	/**
	 * Either a GridLayoutManager or the sticky-header LayoutManager, chosen in init; selectRow
	 * casts it according to which of the two it is.
	 */
	private RecyclerView.LayoutManager mLayoutManager;

	/**
	 * Guard that keeps onLoadMore from sending another next-page request until a page response or
	 * a new setData clears it.
	 */
	private boolean isLoadMoreCalled;
	/**
	 * Buttons that changeNavigationState enables or disables according to the pager position.
	 */
	public ArrayList<HBButton> navigationButtons;
	/**
	 * This class only ever resets this flag, in setInitialLoad.
	 */
	public boolean isHeaderDataSetFromLoad;
	/**
	 * When true, showData skips the table-loaded-successfully callback; changeTableProperty sets
	 * it for single-row edits, deletes and row selection, and each data load clears it.
	 */
	private boolean fromSingleRowUpdate;
	
	
	
	/**
	 * Direction for a one-off sort requested through changeTableProperty SORT; sortData reads it
	 * once.
	 */
	private boolean isSortingOrderAscending;


	private boolean mAnimateToBack;

	private boolean mAnimateToRight;

	/**
	 * Milliseconds, converted from seconds by setAnimationDuration.
	 */
	private long mAnimationDuration;

	private AnimationType mAnimationType;

	/**
	 * Raw attribute values captured in the constructor; init turns them into the working fields
	 * once the activity context is known.
	 */
	private int mAttrDeleteXOffSet;
	private int mAttrDeleteYOffSet;
	private String mAttrCellViewId;
	private String mAttrFooterViewName;
	private String mAttrHeaderViewName;
	private String mAttrLoadMoreBackgroundColor;
	private int mAttrNoOfColumns;
	private String mAttrNoRecordsViewId;
	private String mAttrPageTokenId;
	private String mAttrSelectedKeyForOutput;
	private String mAttrSortingKey;
	private String mAttrSectionHeaderViewID;
	private String mAttrSectionHeaderBgImage;
	private String mAttrSectionHeaderBgColor;
	private String mAttrSectionKey;
	private String mAttrSingleSelectionViewId;
	private String mAttrMultipleSelectionViewId;
	private String mAttrMultipleSelectionKey;
	private String mAttrMultipleSelectionSessionKey;
	private int mAttrItemSpace;
	private int mAttrVisibleChildCount;
	
	private boolean isAnimationRequired;

	/**
	 * Trimmed cell view name; initCoreSetup maps it to mCellViewLayoutResourceId in mapCellId.
	 */
	private String mCellViewId;

	/**
	 * Layout id of the default cell, resolved from the raw attribute in initCoreSetup and 0 when
	 * the resource is not found. Every row gets it as cit_cell_id unless the cell-will-load
	 * callback picks another layout.
	 */
	private int mCellViewLayoutResourceId;

	private Context mContext;

	/**
	 * Key used to pull the row list out of a response; when it is empty the response itself is
	 * taken as the row list.
	 */
	private String mDataSourceKey;

	/**
	 * The two delete flags are only stored here and exposed through their getters.
	 */
	private boolean isDeleteButtonEnabled;

	private boolean isDeleteButtonOfAllEnabled;

	private String mDeleteButtonImage;

	private int mDeleteButtonImageRes;

	/**
	 * Pixel offsets resolved from dimension resources in init.
	 */
	private float mDeleteXOffset;

	private float mDeleteYOffset;

	/**
	 * View looked up in the fragment by mNoRecordsViewId; setEmptyViewData shows it when there are
	 * no rows and each successful showData hides it.
	 */
	private View mEmptyView;

	/**
	 * When non-null, setHeaderFooterData keeps a footer_type marker at the end of the display
	 * list.
	 */
	private String mFooterViewId;

	/**
	 * When non-null, setHeaderFooterData keeps a header_type marker at index 0, which shifts every
	 * adapter position by one.
	 */
	private String mHeaderViewId;
	private int mItemSpace;

	/**
	 * Working row list after sorting and search filtering, each entry a LinkedHashMap row.
	 * Selection, edits, deletion and output all work on this list, and displayed entries point
	 * back into it through position tags.
	 */
	private List mMapDataList;

	/**
	 * Column whose value identifies a row in mSelection and in the session value; when several
	 * keys are configured, only the first is kept here.
	 */
	private String mMultipleSelectionKey;

	private int mLoadMoreBgColor;

	/**
	 * Span count for the GridLayoutManager, and the span that full-width entries take.
	 */
	private int mNoOfColumns;

	private String mNoRecordsViewId;

	/**
	 * Key in the first row whose value decides paging: "1" adds a load-more entry. A non-empty key
	 * turns load more on.
	 */
	private String mPageTokenID;

	private String mSectionHeaderViewID;

	private String mSectionHeaderBgImage;

	private String mSelectedKeyForOutput;

	private String mSortingKey;

	private String mSectionKey;

	private String mMultipleSelectionViewId;

	/**
	 * Drawable id of the section header background, or -1 when no name is set or the lookup fails.
	 */
	private int mSectionBgImage;

	private int mSectionBgColor;

	/**
	 * Session key under which the selected row keys are stored as comma-separated text.
	 */
	private String multipleSelectionSessionKey;

	private String mSingleSelectionViewId;

	private int mVisibleChildCount;
	/**
	 * Control wrapper for this grid, found in initCoreSetup and passed to the cell-will-load and
	 * row-click callbacks.
	 */
	private CITControl citControlGridView;
	/**
	 * Copy of the first row of the latest data; it supplies the page token to setLoadMoreData and
	 * is sent back as request data by onLoadMore.
	 */
	private LinkedHashMap<String, Object> firstRowData;
	/**
	 * After init this is the same list object as multipleSelectionKeysList; its first key is
	 * matched against the session value.
	 */
	private ArrayList<String> selectionKeysList;
	/**
	 * Spacing decoration, added only to non-pager grids.
	 */
	public CITGridItemDecoration itemDecoration;

	/**
	 * When set, getFilteredData narrows every incoming list through it.
	 */
	public CITSearchBar searchBar;
	private ControlCommonUtils controlCommonUtils;

	/**
	 * Last raw response passed to handleApiResponse; the no-rows branch of showData uses it as the
	 * data for the empty entry.
	 */
	private Object apiResponseObject;

	/**
	 * Request data that onLoadMore sends when no first row exists; this class never adds entries
	 * to it.
	 */
	private LinkedHashMap<String, Object> noDataSettingValues;

	private boolean isPullRefreshEnable;

	/**
	 * Horizontal grids get no SwipeRefreshLayout, and setSectionHeader turns section headers off
	 * for them.
	 */
	private boolean isHorizontalGrid;

	/**
	 * Groups rows by the upper-cased first letter of the section value, with non-letters under
	 * "#".
	 */
	private boolean isSectionHeaderSingleCharacter;

	private boolean isSectionHeader;
	private boolean isFixedHeader;
	
	private boolean isSortingEnable;

	/**
	 * Adapter position of the last clicked row; SINGLEROW, DELETE and RELOAD_SECTION act on it.
	 */
	private int selectedRowItemPosition;

	private boolean isLoadMoreEnable;

	/**
	 * Layout name set through the CELL_ID property. showData reads it right after each
	 * onCellWillLoad callback, and because it is not cleared between rows, a value stays in effect
	 * for the following rows too.
	 */
	private String cellWillLoadId;

	private boolean isInitialLoad;

	/**
	 * Common control details parsed from the attributes; they supply the control id text used in
	 * every fragment callback.
	 */
	private HBControlCommonDetails clsCommonHbControlDetails;

	/**
	 * Row key that holds each row's selected flag.
	 */
	private String selectionViewKeyNameToData;

	/**
	 * Sorted rows before search filtering; getFilteredData and updateListData read settings from
	 * its first row.
	 */
	public ArrayList<Object> mOriginalDataList;

	/**
	 * Display list given to the adapter: rows (shallow clones in non-section mode) mixed with the
	 * marker strings header_type, footer_type, page_tye and empty_type, and with section entries.
	 */
	private List mModifiedDataList;

	private CITCoreActivity citCoreActivity;

	private boolean isInteractionNeedForPageLoad;

	/**
	 * When true, init turns off nested scrolling on the recycler view.
	 */
	private boolean isDynamicHeight;

	private String headerViewKeyToDataSource;

	private String footerViewKeyToDataSource;

	/**
	 * Keys that only the first row carries, found by saveSettingKey; they are copied back onto the
	 * first row after filtering and paging.
	 */
	private LinkedHashMap<String, Object> mapSettingsKeys;

	private CITCoreFragment citCoreFragment;

	/**
	 * One-shot sort key set by sortTable; sortData clears it after use.
	 */
	private String changeTablePropertySortingKey;

	/**
	 * Keys of selected rows mapped to true, in insertion order; showData rebuilds it from the
	 * session value.
	 */
	public LinkedHashMap<String, Boolean> mSelection;
	private String[] mSelectionKeys;
	/**
	 * All configured selection keys, split from the comma-separated attribute;
	 * getSelectedOutputData writes these columns.
	 */
	private ArrayList<String> multipleSelectionKeysList;

	/**
	 * Uses a RecyclerViewPager; setting it turns off section headers and load more.
	 */
	private boolean isSingleItemScrollable;

	private int grid_Pager_CurrentPosition;

	private RecyclerViewPager.OnPageChangedListener pageChangeListener;
	
	/**
	 * Passes a null context to the superclass and skips all setup, so fields such as mAdapter stay
	 * null until getGridAdapter creates one.
	 */
	protected CITGridView() {
		super(null);
		
	}

	/**
	 * Reads the grid attributes, with the same names as CITListView where they mean the same. The
	 * column count, item spacing, visible child count and delete button offsets are resource
	 * references (@integer, @dimen); they and the view names are resolved in init.
	 */
	public CITGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Custom attributes are read from the app's res-auto namespace.
		String ns = "http://schemas.android.com/apk/res-auto";
		mContext = context;
		// The id's entry name becomes the control id text; a view without an id gets an empty
		// name.
		String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
		clsCommonHbControlDetails = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 113);
		controlCommonUtils = new ControlCommonUtils(context, this, 113, clsCommonHbControlDetails);
		// The adapter must exist before the setters below run, because several of them forward
		// their values to it.
		mAdapter = new CITGridViewAdapter(this);
		mapCellId = new LinkedHashMap<String, Integer>();
		navigationButtons = new ArrayList<HBButton>();
		mOriginalDataList = new ArrayList<>();
		mModifiedDataList = new ArrayList<>();
		mapSettingsKeys = new LinkedHashMap<String, Object>();
		noDataSettingValues = new LinkedHashMap<String, Object>();
		setDataSourceKey(AttrHelper.getStringValue(context, AttrHelper.getAttribValue(attrs, "hbDataSourceKey")));

		// Only raw strings are kept here; init resolves them through AttrHelper once the activity
		// context is available.
		mAttrCellViewId = AttrHelper.getAttribValue(attrs, "hbCellViewId");
		mAttrNoRecordsViewId = AttrHelper.getAttribValue(attrs, "hbNoRecordsViewId");
		mAttrHeaderViewName = AttrHelper.getAttribValue(attrs, "hbHeaderViewId");
		mAttrFooterViewName = AttrHelper.getAttribValue(attrs, "hbFooterViewId");
		mAttrPageTokenId = AttrHelper.getAttribValue(attrs, "hbPageTokenId");
		mAttrMultipleSelectionKey = AttrHelper.getAttribValue(attrs, "hbMultipleSelectionKeys");
		mAttrMultipleSelectionSessionKey = AttrHelper.getAttribValue(attrs, "hbMultipleSelectionSessionKey");
		mAttrSingleSelectionViewId = AttrHelper.getAttribValue(attrs, "hbSingleSeletionViewId");
		mAttrMultipleSelectionViewId = AttrHelper.getAttribValue(attrs, "hbMutipleSeletionViewId");
		mAttrLoadMoreBackgroundColor = AttrHelper.getAttribValue(attrs, "setLoadMoreBackgroundColor");
		mAttrSelectedKeyForOutput = AttrHelper.getAttribValue(attrs, "hbSelectedKeyForOutput");
		mAttrSortingKey = AttrHelper.getAttribValue(attrs, "hbSortingKey");
		mAttrSectionHeaderViewID = AttrHelper.getAttribValue(attrs, "hbSectionHeaderViewId");
		mAttrSectionHeaderBgImage = AttrHelper.getAttribValue(attrs, "hbSectionalHeadBGImage");
		mAttrSectionHeaderBgColor = AttrHelper.getAttribValue(attrs, "hbSectionalHeadColor");
		mAttrSectionKey = AttrHelper.getAttribValue(attrs, "hbSectionKey");
		// These read resource references; the defaults are 0 for the offsets and -1 for the rest,
		// which init treats as not set.
		mAttrDeleteXOffSet = attrs.getAttributeResourceValue(ns, "hbDeleteXOffset", 0);
		mAttrDeleteYOffSet = attrs.getAttributeResourceValue(ns, "hbDeleteYOffset", 0);
		mAttrNoOfColumns = attrs.getAttributeResourceValue(ns, "hbNoOfColumns", -1);
		mAttrItemSpace = attrs.getAttributeResourceValue(ns, "hbItemSpace", -1);
		mAttrVisibleChildCount = attrs.getAttributeResourceValue(ns, "hbVisibleChildCount", -1);

		// The horizontal flag is set first because setSectionHeader forces section headers off for
		// horizontal grids.
		setHorizontalGrid(AttrHelper.getAttribValue(attrs, "isHorizontalGrid", false));
		setSectionHeader(AttrHelper.getAttribValue(attrs, "isSectionHeader", false));
		setFixedHeader(AttrHelper.getAttribValue(attrs, "isFixedHeader", false));
		setSectionHeaderSingleCharacter(AttrHelper.getAttribValue(attrs, "hbSectionHeadSingle", false));
		// Sorting stays on unless isSortingNotRequired is true.
		setSortingEnable(!AttrHelper.getAttribValue(attrs, "isSortingNotRequired", false));
		setInteractionNeedForPageLoad(AttrHelper.getAttribValue(attrs, "isInteractionNeedForPageLoad", false));
		setAnimateToBack(AttrHelper.getAttribValue(attrs, "animateToBack"));
		setAnimateToRight(AttrHelper.getAttribValue(attrs, "animateToRight"));
		// This turns load more off, but init's setPageTokenID turns it back on when a page token
		// is configured.
		setSingleItemScrollable(AttrHelper.getAttribValue(attrs, "isSingleItemScrollable", false));
		setDeleteButtonEnabled(AttrHelper.getAttribValue(attrs, "isDeleteButtonEnabled", false));
		setDeleteButtonOfAllEnabled(AttrHelper.getAttribValue(attrs, "isDeleteButtonOfAllEnabled", false));
		// The delete image is resolved only when given, so mDeleteButtonImageRes otherwise stays
		// 0. setDeleteButtonImage needs mContext, which is already set above.
		if (!CITActivity.isEmpty(AttrHelper.getAttribValue(attrs, "hbDeleteButtonImage"))) {
			setDeleteButtonImage(AttrHelper.getAttribValue(attrs, "hbDeleteButtonImage"));
		}
		isDynamicHeight = AttrHelper.getAttribValue(attrs, "isDynamicHeight", false);
	}

	/**
	 * Wraps the deleted row in a one-item list and raises the fragment's delete-on-grid-item event
	 * for this control; SneakyThrows lets checked exceptions from the fragment propagate without
	 * being declared.
	 */
	@SneakyThrows
	private void callDeleteOnGridItemEvent(LinkedHashMap<String, Object> selectedItem) {
		ArrayList<Object> tmpArrayList = new ArrayList<>();
		tmpArrayList.add(selectedItem);
		CITControl tmpControl = this.citCoreFragment.findControlByID(this.getCommonHbControlDetails().getControlIDText());
		this.citCoreFragment.onDeleteOnGridItem(tmpControl, tmpArrayList);
	}

	private void clearData() {
		// Empties the working list in place; a null list is left alone.
		if (getListCollectionData() != null) {
			getListCollectionData().clear();
		}
	}

	/**
	 * Deletes every row whose value for rowsSessionKey equals rowValue.
	 *
	 * @param rowsSessionKey
	 * @param rowValue
	 */
	private void deleteMultipleRow(String rowsSessionKey, String rowValue) {
		// The settings carried by row 0 are saved when that row matches and other rows exist, then
		// copied onto the new first row after the loop.
		LinkedHashMap<String, Object> mMapSettingsData = null;
		Iterator<Object> mIterator = getListCollectionData().iterator();
		int i = -1;
		boolean isZeroFoundDelete = false;
		while (mIterator.hasNext()) {
			i++;
			LinkedHashMap mMapData = (LinkedHashMap) mIterator.next();
			// Match compares the row value's string form with rowValue, ignoring case.
			if (mMapData.containsKey(rowsSessionKey) && mMapData.get(rowsSessionKey).toString().equalsIgnoreCase(rowValue)) {
				if (i == 0 && getListCollectionData().size() > 1) {
					mMapSettingsData = CommonUtils.getSettingsData(getListCollectionData());
					isZeroFoundDelete = true;
				}
				// Removal goes through the iterator so the loop can continue, and the row's key
				// also leaves the stored selection.
				mIterator.remove();
				removeValuesFromSession(mMapData);
				getListCollectionData().remove(mMapData);
			}
			Log.d("", "");
		}
		// Example: rows A, B, C with A carrying settings; when A matches, B becomes the first row
		// and receives A's settings.
		if (getListCollectionData().size() > 0 && mMapSettingsData != null && isZeroFoundDelete) {
			((LinkedHashMap<String, Object>) getListCollectionData().get(0)).putAll(mMapSettingsData);
		}
		// showData rebuilds the display, and the fromSingleRowUpdate flag set by the caller keeps
		// it from raising the table-loaded event.
		isInitialLoad = true;
		showData();
	}

	/**
	 * Handles a load: extracts the row list through mDataSourceKey when one is set, copies
	 * settings from the top-level response onto the first extracted row, and replaces the current
	 * data through setData.
	 */
	private void handleLoadEventData(Object apiResponseObject) {
		Object childMapData;

		if (!CITActivity.isEmpty(getKeyToDataSource())) {
			CommonUtils utils = new CommonUtils();
			childMapData = utils.getChildMapData(apiResponseObject, getKeyToDataSource(), ArrayList.class);
		} else {
			childMapData = apiResponseObject;
		}
		if (childMapData instanceof ArrayList && ((ArrayList) childMapData).size() > 0) {
			// IF SETTING VALUE SUCCESS AND TOKEN ID AVAILABLE THEN ADD SETTING VALUE SUCCESS AND TOKEN ID IN FIRST DATA
			if (((ArrayList) childMapData).get(0) instanceof LinkedHashMap && apiResponseObject instanceof ArrayList) {
				LinkedHashMap<String, Object> mapSettingValues = CommonUtils.getSettingsDataForCase(mapSettingsKeys, (ArrayList<Object>) apiResponseObject);
				((LinkedHashMap) ((ArrayList) childMapData).get(0)).putAll(mapSettingValues);
			}
		}

		// firstRowData is taken before setData, which takes it again from the filtered list when
		// it accepts the data.
		setFirstData(childMapData);
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
		// Emptying the list in place makes setData take its zero-size branch, which replaces
		// mMapDataList with a clone of the filtered list.
		clearData();
		// An empty string result becomes an empty list, which sends showData down its no-rows
		// path.
		setData(childMapData instanceof String && String.valueOf(childMapData).equalsIgnoreCase("") ? new ArrayList<Object>() : (ArrayList) childMapData);
	}

	/**
	 * Appends a next-page response: settings are copied onto the page's first row, firstRowData is
	 * replaced so the page token reflects the newest page, and updateListData appends before
	 * showData rebuilds. Any exception is only logged.
	 */
	private void handleLoadMorePagingData(Object apiResponseObject) {
		try {
			Object childMapData = apiResponseObject;
			if (!CITActivity.isEmpty(getKeyToDataSource())) {
				CommonUtils utils = new CommonUtils();
				childMapData = utils.getChildMapData(apiResponseObject, getKeyToDataSource(), ArrayList.class);
				// IF SETTING VALUE SUCCESS AND TOKEN ID AVAILABLE THEN ADD SETTING VALUE SUCCESS AND TOKEN ID IN FIRST DATA
				if (childMapData != null && childMapData instanceof ArrayList && ((ArrayList) childMapData).size() > 0) {
					LinkedHashMap<String, Object> mapSettingValues = CommonUtils.getSettingsDataForCase(mapSettingsKeys, (ArrayList<Object>) apiResponseObject);
					((LinkedHashMap) ((ArrayList) childMapData).get(0)).putAll(mapSettingValues);
				}
			} else if (apiResponseObject != null && apiResponseObject instanceof ArrayList && ((ArrayList) apiResponseObject).size() > 0) {
				LinkedHashMap<String, Object> mapSettingValues = CommonUtils.getSettingsDataForCase(mapSettingsKeys, (ArrayList<Object>) apiResponseObject);
				((LinkedHashMap) ((ArrayList) apiResponseObject).get(0)).putAll(mapSettingValues);
			}
			setFirstData(childMapData);
			// Cleared so that reaching the end again can request another page.
			isLoadMoreCalled = false;
			if (mMapDataList == null) {
				mMapDataList = new ArrayList();
			}
			updateListData((ArrayList) childMapData);
			showData();
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleLoadMorePagingData", e.getMessage());
		}
	}

	/**
	 * Same as a load, except that settings are copied only when a data source key is set and
	 * isInitialLoad is raised before the data is replaced.
	 */
	private void handlePullToRefreshData(Object apiResponseObject) {
		Object childMapData = apiResponseObject;
		if (!CITActivity.isEmpty(getKeyToDataSource())) {
			CommonUtils utils = new CommonUtils();
			childMapData = utils.getChildMapData(apiResponseObject, getKeyToDataSource(), ArrayList.class);
			// IF SETTING VALUE SUCCESS AND TOKEN ID AVAILABLE THEN ADD SETTING VALUE SUCCESS AND TOKEN ID IN FIRST DATA
			if (childMapData != null && childMapData instanceof ArrayList && ((ArrayList) childMapData).size() > 0) {
				LinkedHashMap<String, Object> mapSettingValues = CommonUtils.getSettingsDataForCase(mapSettingsKeys, (ArrayList<Object>) apiResponseObject);
				((LinkedHashMap) ((ArrayList) childMapData).get(0)).putAll(mapSettingValues);
			}
		}
		setFirstData(childMapData);

		// Stops the refresh spinner before the rebuild.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
		clearData();
		isInitialLoad = true;
		setData(childMapData instanceof String && String.valueOf(childMapData).equalsIgnoreCase("") ? new ArrayList<Object>() : (ArrayList) childMapData);
	}

	private void initEmptyView(CITCoreActivity cITCoreActivity) {
		// The lookup uses citCoreFragment, so it only succeeds once initCoreSetup has stored the
		// fragment. A failed lookup leaves mEmptyView null, and the adapter always receives the
		// current value, which may be null.
		if (cITCoreActivity != null && mNoRecordsViewId != null) {
			try {
				 mEmptyView = citCoreFragment.findViewByID(mNoRecordsViewId);
				 if (mEmptyView != null) {
					 mEmptyView.setVisibility(GONE);
				 }
			} catch (Exception e) {
				e.printStackTrace();
				mEmptyView = null;
			}
		}
		this.mAdapter.setEmptyView(mEmptyView);
	}

	/**
	 * Sets rowsKey to rowValue in every row of the section at the given position
	 * 
	 * @param rowsKey
	 * @param rowValue
	 */
	private void reloadSection(String rowsKey, String rowValue, int currentSectionHeaderPos) {
		// Writes rowsKey into every row of the section that contains the selected entry, then
		// rebuilds the display.
		if (mAdapter == null || mAdapter.getData() == null) {
			return;
		}
		// The entry at the selected adapter position carries the display index at which its
		// section entry sits.
		LinkedHashMap<String, Object> mMapData = (LinkedHashMap<String, Object>) mAdapter.getData().get(currentSectionHeaderPos);
		int positionOfSection = (Integer) mMapData.get("position/of/section");
		boolean doneSectionFind = false;

		// Walks display entries from the section start. Entries with the same section index that
		// carry position/of/item have their source row updated, and the first entry from another
		// section after a match ends the walk.
		for (int i = positionOfSection; i < mModifiedDataList.size(); i++) {
			Object data = mModifiedDataList.get(i);
			if (data instanceof LinkedHashMap) {
				LinkedHashMap<String, Object> listMapItem = (LinkedHashMap<String, Object>) data;
				if (positionOfSection == (Integer) listMapItem.get("position/of/section")) {
					if (listMapItem.containsKey("position/of/item")) {
						LinkedHashMap<String, Object> listMap = (LinkedHashMap<String, Object>) data;
						int position = (Integer) listMap.get("position/of/item");
						// Updating the mMapDataList row, not the displayed clone, keeps the change
						// through showData's rebuild.
						LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) mMapDataList.get(position);
						mapData.put(rowsKey, rowValue);
						doneSectionFind = true;
					}
				} else if(doneSectionFind){
					break;
				}
			}
		}
		showData();
	}

	/**
	 * Updates selected row which has key and value as rowsKey and rowsValue
	 * 
	 * @param rowsKey
	 * @param rowsValue
	 */
	private void reloadSingleRow(String rowsKey, String rowsValue, int singleRowUpdatePosition) {
		 {
			 // Edits one displayed entry and its source row without a full rebuild; only that
			 // adapter item is rebound.
			 if (singleRowUpdatePosition > -1 && mAdapter!=null && mAdapter.getData() !=null) {
					LinkedHashMap<String, Object> mMapData = (LinkedHashMap<String, Object>) mAdapter.getData().get(singleRowUpdatePosition);
					if (mMapData != null) {
						mMapData.put(rowsKey, rowsValue);
						int positionPriceData;
						// In section mode the source index is position/of/item/data, the row's
						// index in mMapDataList; otherwise position/of/item holds that same index.
						if (isSectionHeader() && !CITActivity.isEmpty(getSectionKey())) {
							positionPriceData = (Integer) mMapData.get("position/of/item/data");
						} else {
							positionPriceData = (Integer) mMapData.get("position/of/item");
						}
						mAdapter.getData().set(singleRowUpdatePosition, mMapData);
						mAdapter.notifyItemChanged(singleRowUpdatePosition);
						// A value of -1 skips the source row update.
						if (positionPriceData != -1) {
							((LinkedHashMap<String, Object>) getListCollectionData().get(positionPriceData)).put(rowsKey, rowsValue);
						}
					}
				}
		}
	}


	/**
	 * Update table data with new keys and values
	 * 
	 * @param rowsKey
	 * @param rowsValue
	 */

	private void reloadTable(String rowsKey, String rowsValue) {
		// When the key is the selection flag column, selection is reset first: mSelection is
		// cleared, the single selection is removed and an empty key list is saved to the session.
		if (selectionViewKeyNameToData != null && selectionViewKeyNameToData.equals(rowsKey)) {
			if (mSelection == null) {
				mSelection = new LinkedHashMap<>();
			}
			mSelection.clear();
			mAdapter.setSingleSelectionPosition(-1);
			String selectedSessionKeys = CommonUtils.getKeyCommaSeparated(mSelection);
			saveSelectionValuesToSession(selectedSessionKeys);
			// A true value selects every row: each row's key goes into mSelection and the session
			// is saved after each one, ending with all keys. A false value only writes the flag
			// into every row.
			if (CommonUtils.getBooleanValue(rowsValue)) {
				for (LinkedHashMap<String, Object> mapData : (List<LinkedHashMap<String, Object>>) mMapDataList) {
					mSelection.put(String.valueOf(mapData.get(mMultipleSelectionKey)), true);
					selectedSessionKeys = CommonUtils.getKeyCommaSeparated(mSelection);
					saveSelectionValuesToSession(selectedSessionKeys);
					mapData.put(rowsKey, rowsValue);
				}
			} else {
				setKeysValueInListData(rowsKey, rowsValue);
			}
		} else {
			// Any other key is written into every row.
			setKeysValueInListData(rowsKey, rowsValue);
		}
		showData();
	}

	private void removeValuesFromSession(LinkedHashMap<String, Object> item) {
		// Drops the row's key from mSelection and saves the remaining keys; nothing happens unless
		// a selection key and a non-empty session key are both configured.
		if (mMultipleSelectionKey != null && getMultipleSelectionSessionKey() != null && !getMultipleSelectionSessionKey().isEmpty()) {
			String multipleSelectionKeyValue = String.valueOf(item.get(mMultipleSelectionKey));
			mSelection.remove(multipleSelectionKeyValue);
			String keyCommaSeparatedList = CommonUtils.getKeyCommaSeparated(mSelection);
			saveSelectionValuesToSession(keyCommaSeparatedList);
		}
	}


	
	/**
	 * Decides whether the row at pos starts out selected, records it in mSelection and returns the
	 * updated comma-separated keys, or the passed value unchanged. With a session key and a key
	 * list, a row counts as selected if its flag is true or its first-key value is in the session
	 * list; otherwise only the flag counts. Unselected rows get the flag set to false. In single
	 * selection mode each selected row clears mSelection first, so the last selected row wins.
	 */
	private String saveInitialAPISelectionValuesToSession(int pos, String selectedSessionKeys) {
		if (selectionViewKeyNameToData != null && mMultipleSelectionKey != null && getMultipleSelectionSessionKey() != null && !getMultipleSelectionSessionKey().isEmpty()) {
			if (selectionKeysList != null && selectionKeysList.size() > 0) {
				String multipleSelectionViewValue = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(pos)).get(selectionViewKeyNameToData));
				String multipleSelectionSessionValue = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
				String multipleSelectionKeyValue = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(pos)).get(selectionKeysList.get(0)));
				ArrayList<String> mSelectedKeysList = new ArrayList<>();
				if (!CITActivity.isEmpty(multipleSelectionSessionValue)) {

					// Example: a session value of "7,9" gives the list ["7","9"], so a row whose
					// first key is 9 counts as selected.
					mSelectedKeysList = new ArrayList<>(Arrays.asList(StringUtils.split(",", multipleSelectionSessionValue)));
				}
				if (CommonUtils.getBooleanValue(multipleSelectionViewValue) || mSelectedKeysList.contains(multipleSelectionKeyValue)) {
					if (mSelection == null) {
						mSelection = new LinkedHashMap<>();
					}
					if (mSingleSelectionViewId != null) {
						// The adapter position is shifted by one when a header marker occupies
						// index 0.
						mAdapter.setSingleSelectionPosition(getProperSingleSelectionPositionWithHeaderAndFooter(pos));
						mSelection.clear();
					}
					String mMultiSelectionValue = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(pos)).get(mMultipleSelectionKey));
					mSelection.put(mMultiSelectionValue, true);
					selectedSessionKeys = CommonUtils.getKeyCommaSeparated(mSelection);
				} else {
					((LinkedHashMap<String, Object>) mMapDataList.get(pos)).put(selectionViewKeyNameToData, false);
				}
				return selectedSessionKeys;
			}
		}
		// Fallback used when there is no session key or no key list: only the row's own flag
		// decides.
		if (!TextUtils.isEmpty(selectionViewKeyNameToData) && !TextUtils.isEmpty(mMultipleSelectionKey)) {
			String isRowSelected = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(pos)).get(selectionViewKeyNameToData));
			boolean tmpRowSelectedAsBoolean = CommonUtils.getBooleanValue(isRowSelected);
			if (tmpRowSelectedAsBoolean) {
				if (mSelection == null) {
					mSelection = new LinkedHashMap<>();
				}
				if (mSingleSelectionViewId != null) {
					mAdapter.setSingleSelectionPosition(getProperSingleSelectionPositionWithHeaderAndFooter(pos));
					mSelection.clear();
				}
				String mMultiSelectionValue = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(pos)).get(mMultipleSelectionKey));
				mSelection.put(mMultiSelectionValue, true);
				selectedSessionKeys = CommonUtils.getKeyCommaSeparated(mSelection);
			} else {
				((LinkedHashMap<String, Object>) mMapDataList.get(pos)).put(selectionViewKeyNameToData, false);
			}
		}
		return selectedSessionKeys;

	}

	/**
	 * Keys of the first item that the second item lacks are stored as settings keys.
	 *
	 * @param tmpLstDataOfGrid
	 */
	private void saveSettingKey(ArrayList<Object> tmpLstDataOfGrid) {
		// Runs only until mapSettingsKeys is first filled, and needs at least two rows. Example: a
		// first row {id, name, flag} and a second row {id, name} give the single settings key
		// flag.
		if(mapSettingsKeys.size() <=0) {
			if(tmpLstDataOfGrid.size() >= 2) {
			LinkedHashMap<String, Object> firstItem = (LinkedHashMap<String, Object>) tmpLstDataOfGrid.get(0);
			LinkedHashMap<String, Object> secondItem = (LinkedHashMap<String, Object>) tmpLstDataOfGrid.get(1);
			for (String key : firstItem.keySet()) {
				if (!secondItem.containsKey(key)) {
					mapSettingsKeys.put(key, "");
				}
			}
		}
		}
	}

	/**
	 * Scrolls to the row given by its index or "last".
	 * 
	 * @param rowSelector
	 */

	private void selectRow(String rowSelector) {
		// rowSelector is an index or "last" in any case; a value that does not parse falls back to
		// 0.
		if (CITActivity.isEmpty(rowSelector)) {
			return;
		}
		int position = 0;
		if (rowSelector.equalsIgnoreCase("last")) {
			// "last" counts display entries, so header, footer and paging markers are included.
			position = mModifiedDataList.size() - 1;
		} else {
			try {
				position = Integer.parseInt(rowSelector);
			} catch (Exception ex) {
				// if id is wrong
			}
		}
		// GridLayoutManager extends LinearLayoutManager, so the else branch covers the grid
		// managers built in init.
		if (mLayoutManager instanceof LayoutManager) {
			LayoutManager tmpLayoutManager = (LayoutManager) mLayoutManager;
			tmpLayoutManager.smoothScrollToPosition(mRecyclerView, null, position);
		} else {
			LinearLayoutManager tmpLayoutManager = (LinearLayoutManager) mLayoutManager;
			tmpLayoutManager.smoothScrollToPosition(mRecyclerView, null, position);
		}
	}

	/**
	 * @param mReceiverId
	 * @param mapData
	 * @param newText
	 */
	private void setDataForThePickerReceivers(String mReceiverId, LinkedHashMap<String, Object> mapData, String newText) {
		// Receiver ids are separated by "|||", and a single id gets the separator appended so the
		// split still yields it. For each receiver that implements ICommonControlWork and names a
		// data key, newText is stored under that key in both the displayed entry and its source
		// row.
		if (!CITActivity.isEmpty(mReceiverId)) {
			if(!mReceiverId.contains("|||")){
				mReceiverId = mReceiverId + "|||";
			}
			String[] receiverIds = StringUtils.split("|||", mReceiverId, true);
			if (receiverIds.length > 0) {
				for (String controlId : receiverIds) {
					if (!TextUtils.isEmpty(controlId)) {
						CITControl tmpControl = citCoreFragment.findControlByID(controlId);
						if (tmpControl != null && ICommonControlWork.class.isInstance(tmpControl.getControlAsObject())) {

							ICommonControlWork  tmpCommonControl = (ICommonControlWork) tmpControl.getControlAsObject();

							if (!CITActivity.isEmpty(tmpCommonControl.getKeyNameToData())) {
								mapData.put(tmpCommonControl.getKeyNameToData(), newText);
								// position/of/item links the displayed entry to its row in the
								// working list.
								int mPosition = (Integer) mapData.get("position/of/item");
								LinkedHashMap<String, Object> mapDataRow = (LinkedHashMap<String, Object>) getListCollectionData().get(mPosition);
								mapDataRow.put(tmpCommonControl.getKeyNameToData(), newText);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This method will update the row specified by the row position.
	 * 
	 * @param position
	 *            (row position)
	 * @param newText
	 *            (Text to be replaced with old text)
	 * @param rowData
	 * @param pickerIds
	 */

	private void setDataToListItem(int position, String newText, String rowData, String pickerIds) {
		// position is an adapter position and rowData names the key to write; both the displayed
		// entry and its source row are updated, then only that item is rebound.
		if (mAdapter == null || mAdapter.getData() == null) {
			return;
		}
		LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) mAdapter.getData().get(position);
		setDataForThePickerReceivers(pickerIds, mapData, newText);
		if (!CITActivity.isEmpty(rowData)) {
			mapData.put(rowData, newText);

			int mPosition = (Integer) mapData.get("position/of/item");
			LinkedHashMap<String, Object> mapDataRow = (LinkedHashMap<String, Object>) getListCollectionData().get(mPosition);
			mapDataRow.put(rowData, newText);
		}
		mAdapter.notifyItemChanged(position);
	}

	/**
	 * when data are empty then function display grid header footer control and
	 * grid empty control forcefully
	 * 
	 */
	private void setEmptyViewData(ArrayList<Object> defautlData) {
		// Without a header or footer, the grid hides itself and the empty view is shown instead,
		// but only when the grid is currently visible.
		if (CITActivity.isEmpty(mHeaderViewId) && CITActivity.isEmpty(mFooterViewId)) {
			if (this.getVisibility() == View.VISIBLE) {
				if (mEmptyView != null) {
					mEmptyView.setVisibility(View.VISIBLE);
				}
				this.setVisibility(View.GONE);
			}
		} else {
			// With a header or footer, the first response row is kept in the display list with
			// item/type set to empty_type.
			if (defautlData != null && !defautlData.isEmpty() && defautlData.get(0) != null) {
				LinkedHashMap<String, Object> map = (LinkedHashMap) defautlData.get(0);
				map.put("item/type", "empty_type");
				mModifiedDataList.add(map);
			}
			// The empty view is detached from its current parent and shown while the grid stays
			// visible, with an empty_type string as placeholder when no row was added.
			if(mEmptyView!=null && (!CITActivity.isEmpty(mHeaderViewId) || !CITActivity.isEmpty(mFooterViewId))) {
				if(mModifiedDataList.isEmpty()) {
					mModifiedDataList.add("empty_type");
				}
				setHeaderFooterData();
				((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
				mEmptyView.setVisibility(View.VISIBLE);
				this.setVisibility(View.VISIBLE);
				mAdapter.setData(mModifiedDataList);
				mAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Keeps a copy of the first row of the given data list
	 */
	@SuppressWarnings("unchecked")
	private void setFirstData(Object apiResponseObject) {
		// Non-list input leaves firstRowData unchanged, and an empty list replaces it with an
		// empty map. For a non-empty list, firstRowData holds the DeepCopy result rather than the
		// list entry itself.
		if (apiResponseObject != null && apiResponseObject instanceof ArrayList) {
			ArrayList<LinkedHashMap<String, Object>> tmpList = (ArrayList) apiResponseObject;
			if (tmpList.size() > 0) {
				firstRowData = (LinkedHashMap<String, Object>) DeepCopy.copy(tmpList.get(0));
			} else {
				firstRowData = new LinkedHashMap<>();

			}
		}
  }

	private void setFooterViewData(Object apiResponseObject, CommonUtils utils) {
		// With a footer view and footer key, footer data is the value under that key (its first
		// element when it is a list); a null or empty response then leaves the footer data
		// unchanged. Otherwise footer data is the response's first element, or the response itself
		// when it is not a non-empty list.
		if (!CITActivity.isEmpty(mFooterViewId)
				&& footerViewKeyToDataSource != null && !CITActivity.isEmpty(footerViewKeyToDataSource)) {
			if (apiResponseObject != null && !((ArrayList) apiResponseObject).isEmpty()) {
				Object childMapData = CommonUtils.getChildMapData(apiResponseObject,footerViewKeyToDataSource);
				if (childMapData != null && childMapData instanceof ArrayList && ((ArrayList) childMapData).size() > 0) {
					apiResponseObject = ((ArrayList) childMapData).get(0);
				}else{
					apiResponseObject = childMapData;
				}
				mAdapter.setFooterViewData(apiResponseObject);
			}
		} else {
			if (apiResponseObject != null && apiResponseObject instanceof ArrayList && ((ArrayList) apiResponseObject).size() > 0) {
				apiResponseObject = ((ArrayList) apiResponseObject).get(0);
			}
			mAdapter.setFooterViewData(apiResponseObject);
		}
	}

				/**
	 * function display header and footer on positon 0 or last number
	 * positonforcefully
	 * 
	 */
	private void setHeaderFooterData() {
		// Puts a header_type marker at index 0 when a header id is set and a footer_type marker at
		// the end when a footer id is set, adding each only when it is missing, and removes them
		// when the ids are null. Any exception is only printed.
		try {
			if (mHeaderViewId != null) {
				if (mModifiedDataList.isEmpty() || !mModifiedDataList.get(0).toString().equalsIgnoreCase("header_type")) {
					mModifiedDataList.add(0, "header_type");
				}
			} else {
				if (!mModifiedDataList.isEmpty() && mModifiedDataList.get(0).toString().equalsIgnoreCase("header_type")) {
					mModifiedDataList.remove(0);
				}
			}
			if (mFooterViewId != null) {
				if (mModifiedDataList.isEmpty() || !mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equalsIgnoreCase("footer_type")) {
					mModifiedDataList.add("footer_type");
				}
			} else {
				if (!mModifiedDataList.isEmpty() && mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equalsIgnoreCase("footer_type")) {
					mModifiedDataList.remove(mModifiedDataList.size() - 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Puts the key and value into every row
	 *
	 * @param rowsKey
	 * @param rowsValue
	 */
	private void setKeysValueInListData(String rowsKey, String rowsValue) {
		// Rows are edited in place; the caller rebuilds the display with showData.
		Iterator<LinkedHashMap<String, Object>> iterator = mMapDataList.iterator();
		while (iterator.hasNext()) {
			LinkedHashMap<String, Object> mMapData = iterator.next();
			mMapData.put(rowsKey, rowsValue);
		}
	}

	/**
	 * for display load more when Load more condition satisfy
	 * 
	 */
	private void setLoadMoreData() {
		// Adds the page_tye load-more entry when the first row's page token equals "1" and load
		// more is on. With load more off it removes a trailing marker or one just before the
		// footer. A missing token or any other value leaves the list unchanged.
		if (mMapDataList != null && !mMapDataList.isEmpty()
				&& !CITActivity.isEmpty(mPageTokenID)) {
			String successTag = (firstRowData.get(mPageTokenID) == null) ? null : (String) firstRowData.get(mPageTokenID);
			if (successTag != null && !CITActivity.isEmpty(successTag) && successTag.equalsIgnoreCase("1")) {
				if (isLoadMoreEnable) {
					try {
						Object mFooterObject = mModifiedDataList.get(mModifiedDataList.size() - 1);
						// With a footer the marker goes just before it: [header, r0, r1, footer]
						// becomes [header, r0, r1, page_tye, footer].
						if (mFooterObject instanceof String && mFooterObject.toString().equals("footer_type") && !mModifiedDataList.get(mModifiedDataList.size() - 2).toString().equalsIgnoreCase("page_tye")) {
							mModifiedDataList.add(mModifiedDataList.size() - 1, "page_tye");
						} else if (!mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equalsIgnoreCase("page_tye")) {
							// for footer is not configured and used grid in list
							if (mModifiedDataList.size() > 1 && !mModifiedDataList.get(mModifiedDataList.size() - 2).toString().equalsIgnoreCase("page_tye")) {
								mModifiedDataList.add("page_tye");
							} else {
								mModifiedDataList.add("page_tye");
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				} else {
					try {
						// Returns when the last entry is a row rather than a marker string.
						if (mModifiedDataList.isEmpty() || mModifiedDataList.get(mModifiedDataList.size() - 1) instanceof String == false) {
							return;
						}
						String readerString = (String) mModifiedDataList.get(mModifiedDataList.size() - 1);
						if (readerString.equalsIgnoreCase("page_tye")) {
							mModifiedDataList.remove(mModifiedDataList.size() - 1);
						} else if (readerString.equalsIgnoreCase("footer_type")) {
							if (mModifiedDataList.get(mModifiedDataList.size() - 2).toString().equalsIgnoreCase("page_tye")) {
								mModifiedDataList.remove(mModifiedDataList.size() - 2);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * for display list after update point of view data
	 * 
	 */

	@SneakyThrows
	private void showData() {
		// Rebuilds mSelection from the session value so that the on-screen selection follows the
		// session; on the first call the map is only created.
		if (mSelection == null) {
			mSelection = new LinkedHashMap<>();
		} else {
			mSelection.clear();
			String multipleSelectionSessionValue = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
			ArrayList<String> mSelectedKeysList = new ArrayList<>();
			if (!CITActivity.isEmpty(multipleSelectionSessionValue)) {

				mSelectedKeysList = new ArrayList<>(Arrays.asList(StringUtils.split(",", multipleSelectionSessionValue)));
			}
			if (mSelectedKeysList.size() > 0) {
				for (String sKey : mSelectedKeysList) {
					mSelection.put(sKey, true);
				}
			}
		}

		// Builds the display list from mMapDataList. In section mode, rows are grouped by section
		// value and each group is preceded by a section entry; otherwise each row is cloned and
		// tagged with its index.
		if (mMapDataList != null && !mMapDataList.isEmpty()) {
			mModifiedDataList.clear();
			mModifiedDataList.clear();
			int positionOfSection = 0;
			// Settings keys are detected before the first row is merged with settings.
			saveSettingKey((ArrayList) mMapDataList);
			LinkedHashMap<String, Object> mMapDataItem = (LinkedHashMap<String, Object>) mMapDataList.get(0);
			if(isLoadMoreEnable) {
				LinkedHashMap<String, Object> mMapSettingData = CommonUtils.getSettingsData(mMapDataItem, (ArrayList<Object>) mMapDataList);
				((LinkedHashMap<String, Object>) mMapDataList.get(0)).putAll(mMapSettingData);
			}

			//for update counter value when delete operation performed from list
			mAdapter.resetPreSingleSelectionPos();

			// Section mode needs both the flag and a non-empty section key.
			if (isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {
				LinkedHashMap<String,List<Object>> sectionItemList = new LinkedHashMap<>();
				String selectedSessionKeys = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
				for (int positionForCellId = 0; positionForCellId < mMapDataList.size(); positionForCellId++) {
					LinkedHashMap<String, Object> mMapDataListItem = (LinkedHashMap<String, Object>) mMapDataList.get(positionForCellId);
					selectedSessionKeys = saveInitialAPISelectionValuesToSession(positionForCellId, selectedSessionKeys);
					String sectionValue = null;
					// Rows with a missing or empty section value go under "#". In single-character
					// mode "apple" and "Avocado" both go under "A", and "9lives" goes under "#".
					if (mMapDataListItem.get(mSectionKey) != null && !CITActivity.isEmpty(String.valueOf(mMapDataListItem.get(mSectionKey)))) {
						sectionValue = String.valueOf(mMapDataListItem.get(mSectionKey));
						if(isSectionHeaderSingleCharacter) {
							char c = sectionValue.charAt(0);
							sectionValue =  Character.isLetter(c)?String.valueOf(Character.toUpperCase(c)):"#" ;
						}
						if(sectionItemList.containsKey(sectionValue)){
							sectionItemList.get(sectionValue).add(mMapDataListItem);
						}else{
							List<Object> sectionItem = new ArrayList<>();
							sectionItem.add(mMapDataListItem);
							sectionItemList.put(sectionValue, sectionItem);
						}
					} else {
						sectionValue = "#";
						if(sectionItemList.containsKey(sectionValue)){
							sectionItemList.get(sectionValue).add(mMapDataListItem);
						}else{
							List<Object> sectionItem = new ArrayList<>();
							sectionItem.add(mMapDataListItem);
							sectionItemList.put(sectionValue, sectionItem);
						}

					}
					// In section mode these tags are put on the row in mMapDataList itself, not on
					// a clone, so they stay in the working data.
					mMapDataListItem.put("cit_cell_load_getview_position", String.valueOf(positionForCellId));
					mMapDataListItem.put("cit_cell_id", mCellViewLayoutResourceId);
					mMapDataListItem.put("cit_cell_layout_name", cellWillLoadId);
					mMapDataListItem.put("position/of/item/data", positionForCellId);
					ArrayList<Object> cellWillLoadData = new ArrayList<>();
					cellWillLoadData.add(mMapDataListItem);
					// The callback may change cellWillLoadId; a non-empty value then replaces the
					// row's cell layout, resolved once and cached in mapCellId.
					citCoreFragment.onCellWillLoad(citControlGridView, cellWillLoadData);
					if (!CITActivity.isEmpty(cellWillLoadId)) {
						if (!mapCellId.containsKey(cellWillLoadId)) {
							int cellIdVal = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), cellWillLoadId);
							mapCellId.put(cellWillLoadId, cellIdVal);
						}
						mMapDataListItem.put("cit_cell_id", mapCellId.get(cellWillLoadId));
						mMapDataListItem.put("cit_cell_layout_name", cellWillLoadId);
					}

				}
				// Example: section A with two rows and B with one gives A's entry at 0, rows at 1
				// and 2 with position/of/item 0 and 1, B's entry at 3 and its row at 4 with
				// position/of/item 2, before setHeaderFooterData may add a header at index 0.
				int realItemPosition=0;
				for(String key : sectionItemList.keySet()){
					LinkedHashMap<String, Object> currntSection;
					// Without a section header view the section entry is a new map holding only
					// the tags; with one it is a shallow clone of the group's first row.
					if (CITActivity.isEmpty(mSectionHeaderViewID)) {
						 currntSection = new LinkedHashMap<>();
					}else{
				     currntSection =(LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>)sectionItemList.get(key).get(0)).clone();
					}
					currntSection.put("sectionKey", key);
					currntSection.put("item/type", "section/item");
					currntSection.put("position/of/section", positionOfSection);
					mModifiedDataList.add(currntSection);
					for(int listItemPosition =0;listItemPosition <sectionItemList.get(key).size();listItemPosition++){
						LinkedHashMap<String, Object> currntListitem =(LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>)sectionItemList.get(key).get(listItemPosition)).clone();
						currntListitem.put("position/of/item", realItemPosition);
						currntListitem.put("position/of/section", positionOfSection);
						currntListitem.put("position/in/section", listItemPosition);
						currntListitem.put("item/type", "list/item");
						realItemPosition++;
						mModifiedDataList.add(currntListitem);
					}
					positionOfSection = mModifiedDataList.size();
				}
			} else {
				String selectedSessionKeys = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
				for (int position = 0; position < mMapDataList.size(); position++) {
					// Displayed entries are shallow clones, so the tags added here never reach
					// mMapDataList, while nested values are shared with it.
					LinkedHashMap<String, Object> mMapDataListItem = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) mMapDataList.get(position)).clone();
							
					selectedSessionKeys = saveInitialAPISelectionValuesToSession(position, selectedSessionKeys);						
					// adding position data also to manipulate DataSetChanged() which doesn't call onBindViewHolder()
					//without this no mapping was done between the indexes		
					mMapDataListItem.put("position/of/item", position);						
					mMapDataListItem.put("item/type", "list/item");
					mMapDataListItem.put("cit_cell_load_getview_position", String.valueOf(position));
					mMapDataListItem.put("cit_cell_id", (int)mCellViewLayoutResourceId);
					mMapDataListItem.put("cit_cell_layout_name", cellWillLoadId);
					mMapDataListItem.put("position/of/item/data", position);
					ArrayList<Object> cellWillLoadData = new ArrayList<>();
					cellWillLoadData.add(mMapDataListItem);
					citCoreFragment.onCellWillLoad(citControlGridView, cellWillLoadData);
					if (!CITActivity.isEmpty(cellWillLoadId)) {
						LOGHB.i("cellWillLoadId", String.valueOf(cellWillLoadId));
						if (!mapCellId.containsKey(cellWillLoadId)) {
							int cellIdVal = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), cellWillLoadId);
							mapCellId.put(cellWillLoadId, cellIdVal);
						}
						mMapDataListItem.put("cit_cell_id", mapCellId.get(cellWillLoadId));
						mMapDataListItem.put("cit_cell_layout_name", cellWillLoadId);
					}

					mModifiedDataList.add(mMapDataListItem);
				}
			}
			// Rows exist, so the empty view is hidden.
			if (mEmptyView != null) {
				mEmptyView.setVisibility(View.GONE);
			}
			mAdapter.updateCellWillLoadControls();
			// Order matters: the header and footer markers must be in place before
			// setLoadMoreData, which positions page_tye relative to footer_type.
			setHeaderFooterData();
			setLoadMoreData();
			mAdapter.setLastSectionPosition(positionOfSection);
			this.setVisibility(View.VISIBLE);
			mAdapter.setData(mModifiedDataList);
			// A pager has the adapter set again after the new data.
			if (mRecyclerView instanceof RecyclerViewPager) {
				RecyclerViewPager mRecyclerViewTmp = (RecyclerViewPager) mRecyclerView;
				mRecyclerViewTmp.setAdapter(mAdapter);
			}
			mAdapter.notifyDataSetChanged();
		} else {
			// No rows: the display starts empty with header and footer markers. A paging entry is
			// appended when load more is on and the page token is present and not "0"; otherwise
			// the empty view path runs.
			mModifiedDataList.clear();
			setHeaderFooterData();
			setLoadMoreData();
			this.setVisibility(View.VISIBLE);
			if (isLoadMoreEnable && firstRowData!=null && firstRowData.get(mPageTokenID) != null && !"0".equalsIgnoreCase((String)firstRowData.get(mPageTokenID))){
				mModifiedDataList.add("page_tye");
			}else {
				if (mEmptyView != null) {
					ArrayList<Object> defautlData = null;
					// A null apiResponseObject means no response has arrived, so the empty entry
					// data is an empty list.
					if (apiResponseObject == null) {
						defautlData = new ArrayList<>();
					} else {
						defautlData = (ArrayList) apiResponseObject;
					}
					setEmptyViewData(defautlData);
				}
			}
			mAdapter.setData(mModifiedDataList);
			mAdapter.notifyDataSetChanged();
		}
		// The table-loaded event fires after loads, sorts and table or section reloads, but not
		// after deletes, which set fromSingleRowUpdate to true.
		if (!fromSingleRowUpdate) {
			// Delete and delete all row not call on table load successfully
			fromSingleRowUpdate =false;
			CITControl control = this.citCoreFragment.findControlByID(this.getCommonHbControlDetails().getControlIDText());
			this.citCoreFragment.onTableLoadedSuccessfully(control);
		}
	}

	/**
	 * Sorts data by the changed sorting key, or by the section or sorting key when sorting is enabled.
	 * 
	 * @param tmpMapDataList
	 */
	private void sortData(List tmpMapDataList) {
		// A one-off key from sortTable takes precedence and is cleared after use. Otherwise, with
		// sorting enabled, the section key wins over the sorting key and the order is always
		// ascending. The list is sorted in place.
		if (CITActivity.isEmpty(getChangeTablePropertySortingKey()))
		{
			if (isSortingEnable && !CITActivity.isEmpty(mSectionKey)) {
			Collections.sort(tmpMapDataList, new MapComparator(mSectionKey, true));
		} else if (isSortingEnable && !CITActivity.isEmpty(mSortingKey)) {
			Collections.sort(tmpMapDataList, new MapComparator(mSortingKey, true));
		}
		}else {
			if (getSortingOrderAscending()) {
				Collections.sort(tmpMapDataList,new MapComparator(changeTablePropertySortingKey,true));
			}else{
				// reverseOrder of the same comparator gives the descending order.
				Collections.sort(tmpMapDataList,Collections.reverseOrder(new MapComparator(changeTablePropertySortingKey,true)));
			}
			setChangeTablePropertySortingKey("");
		}
	}

	/**
	 * Sort data on key and value specified
	 * 
	 * @param sortingKey
	 * @param sortingValue
	 */
	private void sortTable(String sortingKey, String sortingValue) {
		// Ignored in section mode or when the key or the value is empty. A true value sorts
		// ascending and false descending; mOriginalDataList is then replaced with the sorted
		// working list.
		if (CITActivity.isEmpty(mSectionKey) && !CITActivity.isEmpty(sortingKey) && !CITActivity.isEmpty(sortingValue)) {
			setChangeTablePropertySortingKey(sortingKey);
			if (CommonUtils.getBooleanValue(sortingValue)) {
				setSortingOrderAscending(true);
			} else {
				setSortingOrderAscending(false);
			}
			mAdapter.setSingleSelectionPosition(-1);
			sortData(mMapDataList);
			mOriginalDataList.clear();
			mOriginalDataList.addAll(mMapDataList);
			showData();
		}
	}



	public void addNavigationButton(HBButton btn) {
		// Null buttons are skipped, and the button states are refreshed at once.
		if(btn!= null){
			navigationButtons.add(btn);
		}
		changeNavigationState();
	}

	public void changeNavigationState(){
		// Applies to pager grids only. Backward buttons are disabled on the first page and forward
		// buttons on the last; all others are enabled. Example: with 5 items at position 4,
		// forward is off and backward is on.
		if(mRecyclerView !=null && isSingleItemScrollable()){
			if(navigationButtons.size() >0) {
				RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
				int itemCount = adapter != null ? adapter.getItemCount() : 0;
				int tmpPosition = ((RecyclerViewPager) mRecyclerView).getCurrentPosition();
				for (HBButton button : navigationButtons) {
					if (tmpPosition == 0 && !button.isForwardNavButton()) {
						button.setEnabled(false);
					} else if (tmpPosition == itemCount - 1 && button.isForwardNavButton()) {
						button.setEnabled(false);
					} else {
						button.setEnabled(true);
					}
				}
			}
		}
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {

			// Handles the grid-specific properties here and passes every other type to
			// controlCommonUtils as a string.
			switch (propertyType) {
				case RELOAD_VIEW:
					this.controlCommonUtils.reloadView(this, null);
					break;
				case BG_COLOR:
					// The color is applied to both this layout and the recycler view.
					int colorValue = CITResourceUtils.getColorFromName(citCoreActivity.getContextCIT(), (String) value);
					setBackgroundColor(colorValue);
					mRecyclerView.setBackgroundColor(colorValue);
					setBackgroundColor(colorValue);
					break;
				case CELL_ID:
					// Stored for showData, which reads it after each cell-will-load callback.
					this.cellWillLoadId = String.valueOf(value);
					break;
				case DISABLED:
					// A value of "0" freezes layout and scrolling; any other value unfreezes them.
					mRecyclerView.setLayoutFrozen(((String) value).equalsIgnoreCase("0"));
					break;
				case HBDATA:
					this.getCommonHbControlDetails().setHbData((String) value);
					break;
				default:
					this.controlCommonUtils.changeObjectProperty(propertyType, (String) value);
					break;
			}
	}
	

	/**
	 * call of change table property dependet on property types 
	 *@param type (change table property type)
	 *@param value (key of the data to be changed, or sorting key)
	 *@param value1 (new value for the key, or row selector)
	 *@param titleId (unused)
	 */
	@Override
	public void changeTableProperty(ConfigTags.PROPERTY_TYPE type, String value, String value1, ArrayList<Object> titleId) {
		// value and value1 change meaning by type: key and new value for row, table and section
		// edits; key and direction for SORT; key and match value for DELETE_MULTIPLE; and a row
		// selector in value1 for SELECT_ROW.
		switch (type) {
			case SINGLEROW:
				// The flag is set before the handler runs, because showData reads it to decide
				// whether to raise the table-loaded event.
				fromSingleRowUpdate = true;
				reloadSingleRow(value, value1, getSelectedRowItemPosition());

				break;
			case TABLE:
				fromSingleRowUpdate = false;
				// add for change property of multiple row of table
				reloadTable(value, value1);
				break;
			case SORT:
				fromSingleRowUpdate = false;
				sortTable(value, value1);
				break;
			case DELETE:
				fromSingleRowUpdate = true;
				deleteSingleRow(getSelectedRowItemPosition());
				break;
			case DELETE_MULTIPLE:
				fromSingleRowUpdate = true;
				deleteMultipleRow(value, value1);
				break;
			case RELOAD_SECTION:
				fromSingleRowUpdate = false;
				reloadSection(value, value1, getSelectedRowItemPosition());
				break;
			case RELOAD_DATA:
				fromSingleRowUpdate = false;
				reloadData();
				break;
			case SELECT_ROW:
				fromSingleRowUpdate = true;
				selectRow(value1);
				break;
		}
	}
	

	/**
	 * Function to delete row
	 * @param currendDeletePostion (row to delete)
	 */
	public void deleteSingleRow(int currendDeletePostion) {
		// currendDeletePostion is an adapter position, and its entry's position/of/item gives the
		// row to remove from the working list.
		if (currendDeletePostion > -1 && this.mAdapter !=null && this.mAdapter.getData() != null ) {
			LinkedHashMap<String, Object> deleteItemMap = (LinkedHashMap<String, Object>) this.mAdapter.getData().get(currendDeletePostion);
			if (deleteItemMap != null) {
				int listPosition = (Integer) deleteItemMap.get("position/of/item");
				LinkedHashMap<String, Object> deleteMap = (LinkedHashMap<String, Object>) getListCollectionData().get(listPosition);
				removeValuesFromSession(deleteMap);
				// Removing the first of several rows first moves its settings, without
				// deleteButtonPosition, onto the next row, which becomes the new first.
				if (listPosition != 0) {
					getListCollectionData().remove(listPosition);
				} else if (listPosition == 0 && getListCollectionData().size() > 1) {
					LinkedHashMap<String, Object> mMapSettingData = CommonUtils.getSettingsData(getListCollectionData());
					if(mMapSettingData.containsKey("deleteButtonPosition")){
						mMapSettingData.remove("deleteButtonPosition");
					}
					((LinkedHashMap<String, Object>) getListCollectionData().get(1)).putAll(mMapSettingData);
					getListCollectionData().remove(listPosition);
				} else {
					getListCollectionData().remove(listPosition);
				}
				isInitialLoad = true;
				fromSingleRowUpdate = true;
				// The rebuild runs before the delete event, which receives the removed row.
				showData();
				callDeleteOnGridItemEvent(deleteMap);
			}
		}
	}

	@Override
	public View getControlFromPosition(int pos, String controlId) {
		// Returns the named view inside the holder bound at adapter position pos, or null when pos
		// is -1, the holder is not laid out, or the lookup fails.
		if (pos != -1) {
			try {
				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(pos);
				if (holder != null) {
					int tmpControlId = CITResourceUtils.getControlIdFromName(citCoreActivity.getContextCIT(), controlId);
					View tmpControlView = holder.itemView.findViewById(tmpControlId);
					return tmpControlView;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public String getData() {
		// Row count as text, for example "12", or "0" when there are no rows.
		return (mMapDataList == null || mMapDataList.isEmpty()) ? "0" : String.valueOf(mMapDataList.size());
	}

	public ArrayList<Object> getFilteredData(ArrayList<Object> tmpLstDataOfGrid) {
		// Without a search bar the list passes through unchanged. Otherwise the filtered result's
		// first row gets settings from the first original row: by the known settings keys, or
		// through getSettingsData when none are known, in which case an empty result returns a new
		// empty list. mOriginalDataList must hold at least one row here.
		if(searchBar!=null && tmpLstDataOfGrid!=null){
			tmpLstDataOfGrid = searchBar.getFilterData(tmpLstDataOfGrid);
			LinkedHashMap<String, Object> mapOriginalData = (LinkedHashMap<String, Object>) mOriginalDataList.get(0);
			LinkedHashMap<String, Object> mapModifiedData = new LinkedHashMap<>();
			if(tmpLstDataOfGrid.size()>0){
				mapModifiedData = (LinkedHashMap<String, Object>) tmpLstDataOfGrid.get(0);
			}
			if(mapSettingsKeys != null && mapSettingsKeys.size() > 0) {
				for (String key : mapSettingsKeys.keySet()) {
					if (mapOriginalData.containsKey(key)) {
						mapModifiedData.put(key, mapOriginalData.get(key));
					}
				}
			}else{
				if(tmpLstDataOfGrid.size()>0) {
					LinkedHashMap<String, Object> mMapSettingData = CommonUtils.getSettingsData(mapOriginalData,tmpLstDataOfGrid);
					if (mMapSettingData != null) {
						mapModifiedData.putAll(mMapSettingData);
					}
					tmpLstDataOfGrid.set(0,mapModifiedData);
				}else{
					return new ArrayList<>();
				}

			}

		}
		return tmpLstDataOfGrid;
	}



	public CITGridViewAdapter getGridAdapter() {
		// Creates the adapter on demand when the no-argument constructor left it null.
		if (mAdapter == null) {
			mAdapter = new CITGridViewAdapter(this);
		}
		return mAdapter;
	}

	@Override
	public Object getItem(int pos) {
		// Header and footer markers are replaced by the adapter's header or footer data, with the
		// header checked only at index 0; an out-of-range position gives null.
		if (this.mAdapter!=null && this.mAdapter.getData()!=null && this.mAdapter.getData().size() > pos) {
			if (pos == 0 && this.mAdapter.getData().get(pos) instanceof String
					&& ((String) this.mAdapter.getData().get(pos)).equalsIgnoreCase("header_type")) {
				return this.mAdapter.getHeaderViewData();
			} else if (this.mAdapter.getData().get(pos) instanceof String
					&& ((String) this.mAdapter.getData().get(pos)).equalsIgnoreCase("footer_type")) {
				return this.mAdapter.getFooterViewData();
			} else {
				return this.mAdapter.getData().get(pos);
			}
		}
		return null;
	}

	public CITGridViewAdapter getListAdapter() {
		// Same lazy creation as getGridAdapter.
		if (mAdapter == null) {
			mAdapter = new CITGridViewAdapter(this);
		}
		return mAdapter;
	}

	public String getSelectedOutputData() {
		// Builds output from mMapDataList. With selection keys and no selection view, several keys
		// give a JSON array of objects with those columns per row, and one key gives comma-joined
		// values, such as rows with id 3 and 8 giving "3,8". With a selection view, only rows
		// whose flag is true contribute. Without keys, every row's non-empty values are output
		// when no selection view exists, and an empty array when one does.
		JSONArray jsonArray = new JSONArray();
		Map<String, Object> map;
		try {
			if (multipleSelectionKeysList != null && !multipleSelectionKeysList.isEmpty()) {
				if (mSingleSelectionViewId == null && mMultipleSelectionViewId == null) {
					if (multipleSelectionKeysList.size() > 1) {
						for (int position = 0; position < mMapDataList.size(); position++) {
							JSONObject jsonObject = new JSONObject();
							map = (Map<String, Object>) mMapDataList.get(position);
							for (String sKey : multipleSelectionKeysList) {
								// remove space from key
								sKey = sKey.trim();
								if (map.get(sKey) != null && !map.get(sKey).toString().equalsIgnoreCase("")) {
									jsonObject.put(sKey, map.get(sKey));
								}
							}
							if (jsonObject.length() != 0) {
								jsonArray.put(jsonObject);
							}
						}
					} else {
						String outputData = "";
						for (int position = 0; position < mMapDataList.size(); position++) {
							map = (Map<String, Object>) mMapDataList.get(position);
							for (String sKey : multipleSelectionKeysList) {

								// remove space from key
								sKey = sKey.trim();
								if (map.get(sKey) != null && !map.get(sKey).toString().equalsIgnoreCase("")) {
									outputData = outputData + String.valueOf(map.get(sKey)) + ",";
								}
							}
						}
						return outputData.isEmpty() ? outputData : outputData.substring(0, outputData.length() - 1);
					}
				} else {
					// No selection gives an empty JSON array.
					if (mSelection == null || mSelection.isEmpty()) {
						return jsonArray.toString();
					} else {
						for (int position = 0; position < mMapDataList.size(); position++) {
							JSONObject jsonObject = new JSONObject();
							map = (Map<String, Object>) mMapDataList.get(position);
							if (selectionViewKeyNameToData != null && map.containsKey(selectionViewKeyNameToData)
									&& CommonUtils.getBooleanValue(map.get(selectionViewKeyNameToData).toString())) {
								for (String sKey : multipleSelectionKeysList) {
									// remove space from key
									sKey = sKey.trim();
									if (map.get(sKey) != null && !map.get(sKey).toString().equalsIgnoreCase("")) {
										jsonObject.put(sKey, map.get(sKey));
									}
								}
								if (jsonObject.length() != 0) {
									jsonArray.put(jsonObject);
								}
							}
						}
					}
				}
			} else {
				if (mSingleSelectionViewId == null && mMultipleSelectionViewId == null) {
					for (int position = 0; position < mMapDataList.size(); position++) {
						JSONObject jsonObject = new JSONObject();
						map = (Map<String, Object>) mMapDataList.get(position);
						Set<String> keys = map.keySet();
						for (String key : keys) {
							if (map.get(key) != null && !map.get(key).toString().equalsIgnoreCase("")) {
								jsonObject.put(key, map.get(key));
							}
						}
						if (jsonObject.length() != 0) {
							jsonArray.put(jsonObject);
						}
					}
					return jsonArray.toString();
				} else {
					return jsonArray.toString();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray.toString();
	}

	public int getViewPositionForActualListData(View view) {
		// Maps a view inside a cell to its row index in the working data: adapter position first,
		// then position/of/item/data in section mode or position/of/item otherwise. Returns -1
		// when the view is not in a holder or has no adapter position.
		int pos = -1;
		RecyclerView.ViewHolder viewHolder = this.mRecyclerView.findContainingViewHolder(view);
		if (viewHolder != null) {
			pos = viewHolder.getAdapterPosition();
			if (pos != -1) {
				List listData = this.getGridAdapter().getAdapterData();
				LinkedHashMap<String, Object> mMapData = (LinkedHashMap<String, Object>) listData.get(pos);
				if (isSectionHeader() && !CITActivity.isEmpty(getSectionKey())) {
					return (Integer) mMapData.get("position/of/item/data");
				} else {
					return (Integer) mMapData.get("position/of/item");
				}
			}

		}
		return pos;
	}

	@Override
	public int getViewPositionFromList(View view) {
		// Returns the raw adapter position, which includes the header shift, or -1.
		int pos = -1;
		RecyclerView.ViewHolder viewHolder = this.mRecyclerView.findContainingViewHolder(view);
		if (viewHolder != null) {
			pos = viewHolder.getAdapterPosition();
		}
		return pos;
	}

	@Override
	public void handleApiResponse(Object apiResponse, ConfigTags.CONTROL_EVENTS controlEvent, String currentAction) {
		// Select-row, table-loaded and timer events are ignored. A successful response, or any
		// next-page response, is routed by event: next page appends, while pull-refresh and every
		// other event replace the data. Header and footer data are refreshed except on next page.
		// A failed response clears the grid through handleControlData with an empty list.
		// Exceptions are only logged.
		Object apiResponseObject = apiResponse;
		try {
		if (controlEvent == ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW || controlEvent == ConfigTags.CONTROL_EVENTS.TABLE_LOADED_SUSSCESSFULLY || controlEvent == ConfigTags.CONTROL_EVENTS.TIMER_FIRED)	{
			return;
		}
		// Kept for the no-rows path of showData.
		this.apiResponseObject = apiResponseObject;

			if (HiddenConditionUtils.isSuccessResponse((ArrayList) apiResponseObject) || controlEvent == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE || controlEvent == ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW) {
				CommonUtils utils = new CommonUtils();
				if (controlEvent != ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
					this.setHeaderViewData(apiResponseObject, utils);
					this.setFooterViewData(apiResponseObject, utils);
				}

				fromSingleRowUpdate = false;

				if (controlEvent == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
					handleLoadMorePagingData(apiResponseObject);
				} else if (controlEvent == ConfigTags.CONTROL_EVENTS.TABLE_PULL_REFRESH) {
					handlePullToRefreshData(apiResponseObject);
				} else if (controlEvent == ConfigTags.CONTROL_EVENTS.LOAD) {
					handleLoadEventData(apiResponseObject);
				} else {
					handleLoadEventData(apiResponseObject);
				}
			} else {
				handleControlData(new ArrayList<>(), this.getCommonHbControlDetails().getControlIDText(), false, "");
			}
		} catch (Exception ex) {
			LOGHB.e(LOG + "#handleApiResponse", ex.getMessage());
		}
	}

	@Override
	public void handleControlData(Object dataObject, String sourceId, boolean isNested, String keyValue) {
		// Data pushed from another control: header and footer always update, while rows load when
		// this control has no id, when sourceId is this control's id, or when no load event is
		// configured for this control.
		CommonUtils utils = new CommonUtils();
		this.setHeaderViewData(dataObject, utils);
		this.setFooterViewData(dataObject, utils);
		fromSingleRowUpdate = false;
		String currentListId = this.getCommonHbControlDetails().getControlIDText();
		if (CITActivity.isEmpty(currentListId) || currentListId.equalsIgnoreCase(sourceId)) {
			handleLoadEventData(dataObject);
		} else {

			boolean isConfigured = HiddenConditionUtils.isControlLoadEventConfigured(currentListId, this.getCoreFragment());
			if (!isConfigured) {
				handleLoadEventData(dataObject);
			}
		}
	}

	/**
	 * init function
	 * 
	 * @param cITCoreActivity
	 */
	public void init(Context cITCoreActivity) {
		// Must run after initCoreSetup has stored the activity and fragment, since
		// setNoRecordsViewId and the pull-refresh check use them. Resolves the stored attributes,
		// then builds a RecyclerViewPager filling the parent for single-item scrolling, or a
		// RecyclerView that is horizontal, or vertical inside a SwipeRefreshLayout when
		// pull-to-refresh is configured.
		mContext = cITCoreActivity;
		setCellViewID(AttrHelper.getStringValue(mContext, mAttrCellViewId));
		setNoRecordsViewId(AttrHelper.getStringValue(mContext, mAttrNoRecordsViewId));
		setHeaderViewId(AttrHelper.getStringValue(mContext, mAttrHeaderViewName));
		setFooterViewId(AttrHelper.getStringValue(mContext, mAttrFooterViewName));
		setPageTokenID(AttrHelper.getStringValue(mContext, mAttrPageTokenId));
		setMultipleSelectionKey(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionKey));
		setMultipleSelectionSessionKey(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionSessionKey));
		setSingleSelectionViewId(AttrHelper.getStringValue(mContext, mAttrSingleSelectionViewId));
		setMultipleSelectionViewId(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionViewId));
		// A leading "@" is stripped before the color lookup, and the literal color is the
		// fallback.
		if (mAttrLoadMoreBackgroundColor != null && mAttrLoadMoreBackgroundColor.startsWith("@")) {
			mAttrLoadMoreBackgroundColor = mAttrLoadMoreBackgroundColor.substring(1);
		}
		setLoadMoreBackgroundColor(AttrHelper.getColorValue(mContext, mAttrLoadMoreBackgroundColor, Color.parseColor("#00000000")));

		setSelectedKeyForOutput(AttrHelper.getStringValue(mContext, mAttrSelectedKeyForOutput));
		setSortingKey(AttrHelper.getStringValue(mContext, mAttrSortingKey));
		setSectionHeaderViewID(AttrHelper.getStringValue(mContext, mAttrSectionHeaderViewID));
		setSectionHeaderBgImage(AttrHelper.getStringValue(mContext, mAttrSectionHeaderBgImage));
		if (mAttrSectionHeaderBgColor != null && mAttrSectionHeaderBgColor.startsWith("@")) {
			mAttrSectionHeaderBgColor = mAttrSectionHeaderBgColor.substring(1);
		}
		setSectionHeaderBgColor(AttrHelper.getColorValue(mContext, mAttrSectionHeaderBgColor , Color.parseColor("#FF010F2D")));

		setSectionKey(AttrHelper.getStringValue(mContext, mAttrSectionKey));
		setDeleteXOffset(CITResourceUtils.getDimen(mContext, mAttrDeleteXOffSet, 0));
		setDeleteYOffset(CITResourceUtils.getDimen(mContext, mAttrDeleteYOffSet, 0));

		// -1 means the attribute was absent, giving 1 column, 0 spacing and 1 visible child.
		if (mAttrNoOfColumns != -1) {
			setNoOfColumns(mContext.getResources().getInteger(mAttrNoOfColumns));
		} else {
			setNoOfColumns(1);
		}

		if (mAttrItemSpace != -1) {
			setItemSpacing((int) mContext.getResources().getDimension(mAttrItemSpace));
		} else {
			setItemSpacing(0);
		}
		if (mAttrVisibleChildCount != -1) {
			setVisibleChildCount(mContext.getResources().getInteger(mAttrVisibleChildCount));
		} else {
			setVisibleChildCount(1);
		}

		mAdapter.setContext(mContext);
		// By now setMultipleSelectionKey has reduced a comma-separated list to its first key and
		// stored the list; otherwise the single key becomes a one-element list. selectionKeysList
		// shares that list object, and any exception is swallowed.
		if(!TextUtils.isEmpty(getMultiSelectionKeysJSON())) {
			String[] multipleSelectionColumnArray;
			try {
				multipleSelectionColumnArray = getMultiSelectionKeysJSON().trim().split(",");
				if (multipleSelectionKeysList == null) {
					multipleSelectionKeysList = new ArrayList<>(Arrays.asList(multipleSelectionColumnArray));
				}
				selectionKeysList = multipleSelectionKeysList;
				setMultiSelectionKeysJSON(selectionKeysList.get(0).trim());
			} catch (Exception e) {
			}
		}

		mAdapter.setPackageName(mContext.getPackageName());
		if(isSingleItemScrollable){
			// The pager fills its parent and reports page changes back to onPageChanged.
			mRecyclerView = new RecyclerViewPager(mContext);
			((RecyclerViewPager)mRecyclerView).setPageChangeListener(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mRecyclerView.setLayoutParams(params);
			if (isHorizontalGrid) {
				mLayoutManager = new GridLayoutManager(mContext, mNoOfColumns, GridLayoutManager.HORIZONTAL, false);
			} else {
				mLayoutManager = new GridLayoutManager(mContext, mNoOfColumns, GridLayoutManager.VERTICAL, false);
			}
			this.addView(mRecyclerView);
			((RecyclerViewPager)mRecyclerView).setVisibleChildCount(mVisibleChildCount);
		}else {
			mRecyclerView = new RecyclerView(mContext);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mRecyclerView.setLayoutParams(params);
			if (isHorizontalGrid) {
				mLayoutManager = new GridLayoutManager(mContext, mNoOfColumns, GridLayoutManager.HORIZONTAL, false);
				this.addView(mRecyclerView);
			} else {
				// A SwipeRefreshLayout is built for every vertical non-pager grid but is added to
				// the layout only when pull-to-refresh is configured.
				swipeRefreshLayout = new SwipeRefreshLayout(mContext);
				ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				swipeRefreshLayout.setLayoutParams(params2);
				swipeRefreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.GRAY, Color.MAGENTA);
				swipeRefreshLayout.setOnRefreshListener(this);

				// The sticky LayoutManager is used only with fixed header, section header and a
				// section key all set.
				if (isFixedHeader && isSectionHeader && !CITActivity.isEmpty(mSectionKey))	{
					mLayoutManager = new LayoutManager(mContext);
				} else {
					mLayoutManager = new GridLayoutManager(mContext, mNoOfColumns, GridLayoutManager.VERTICAL, false);
					GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
					// Entries of the listed adapter view types take all mNoOfColumns spans, and
					// ordinary cells take one.
					gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							// special view types span the full row
							switch (mAdapter.getItemViewType(position)) {
								case -9007:
									return mNoOfColumns;
								case -9006:
									return mNoOfColumns;
								case -9005:
									return mNoOfColumns;
								case -9004:
									return mNoOfColumns;
								case -9003:
									return mNoOfColumns;
								case -9002:
									return mNoOfColumns;
								default:
									return 1;
							}
						}
					});
				}

				boolean isPullAvailable = HiddenConditionUtils.isControlPullRefreshEventConfigured(clsCommonHbControlDetails.getControlIDText(), citCoreFragment);
				setPullRefreshEnable(isPullAvailable);
				if (isPullAvailable) {
					swipeRefreshLayout.addView(mRecyclerView);
					this.addView(swipeRefreshLayout);
				} else {
					this.addView(mRecyclerView);
				}
			}
			// Spacing decoration uses mItemSpace as resolved above.
			itemDecoration = new CITGridItemDecoration(this.mItemSpace);
			mRecyclerView.addItemDecoration(itemDecoration);
		}
		mRecyclerView.setLayoutManager(mLayoutManager);
		// Turns off nested scrolling on the recycler view.
		if (isDynamicHeight) {
			ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
		}
		// The adapter is fully configured before it is attached.
		mAdapter.setCITCoreActivity(citCoreActivity, citCoreFragment);
		mAdapter.setRecyclerView(mRecyclerView);
		mAdapter.setNoOfColumns(mNoOfColumns);
		mRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * setup function to initialize the Grid view
	 * 
	 * @param cITCoreActivity
	 * @param cITCoreFragment
	 */

	@Override
	public void initCoreSetup(CITCoreActivity cITCoreActivity,
							  CITCoreFragment cITCoreFragment) {
		// Entry point after construction: stores the activity and fragment and resolves the
		// configured cell layout. It returns early when the error dialog helper returns true for a
		// missing cell name or a layout id of 0. Then init builds the view, the default cell is
		// cached in mapCellId and the row click listener is registered.
		this.citCoreActivity = cITCoreActivity;
		this.citCoreFragment = cITCoreFragment;
		mCellViewLayoutResourceId = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), mAttrCellViewId);
		if (CITActivity.isEmpty(mAttrCellViewId)) {
			if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", String.format("GridCell is not configured for GridView %s.",this.getCommonHbControlDetails().getControlIDText()))) {
				return;
			}
		} else {
			if (mCellViewLayoutResourceId == 0) {
				if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", String.format("GridleCell %s resource not found for GridView %s.",mAttrCellViewId, this.getCommonHbControlDetails().getControlIDText()))) {
					return;
				}
			}
		}
		init(citCoreActivity.getContextCIT());
		// The trimmed cell name is the cache key.
		mapCellId.put(mCellViewId, mCellViewLayoutResourceId);
		 citControlGridView = this.citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
		initEvents( citControlGridView);


	}

	/**
	 * LoadMore call if list model data are vailable
	 */

	@SneakyThrows
	public void onLoadMore() {
		// Requests the next page once until a page arrives. The request data is the saved first
		// row with its page token, or noDataSettingValues when that row is empty. firstRowData
		// must be non-null here.
		if (!isLoadMoreCalled) {
			isLoadMoreCalled = true;
			ArrayList<Object> lstOfData = new ArrayList<>();
			if (firstRowData.size() > 0) {
				lstOfData.add(firstRowData);
			} else {
				lstOfData.add(noDataSettingValues);
			}
			CITControl control = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
			this.citCoreFragment.onLoadNextPage(control, lstOfData);
		}
	}



	@Override
	public void onPageChanged(int i) {
		// Stores the page, refreshes the navigation buttons, then forwards the change to any
		// listener.
		grid_Pager_CurrentPosition = i;
		changeNavigationState();
		if(pageChangeListener !=null){
			pageChangeListener.onPageChanged(i);
		}
	}



	/**
	 * PullToRefresh event call
	 */

	@Override
	@SneakyThrows
	public void onRefresh() {
		// Passes the swipe layout to the fragment's action handler, then raises the
		// pull-to-refresh event with an empty data list.
		citCoreFragment.getActionHandler().setSwipeRefreshLayout(swipeRefreshLayout);
		ArrayList<Object> lstOfData = new ArrayList();
		CITControl tmpControl = this.citCoreFragment.findControlByID(this.getCommonHbControlDetails().getControlIDText());
		this.citCoreFragment.onPullToRefresh(tmpControl, swipeRefreshLayout, lstOfData);
	}

	public void saveSelectionValuesToSession(String commaSeparatedKeys) {
		// Saved through the fragment's temporary session store; with no session key nothing is
		// saved.
		if (getMultipleSelectionSessionKey() != null) {
			citCoreFragment.saveSessionTemporarily(getMultipleSelectionSessionKey(), commaSeparatedKeys);
		}
	}

	public void setAnimateToBack(String animateToBack) {
		// Only "YES", in any case, enables it.
		if (!CITActivity.isEmpty(animateToBack) && animateToBack.equalsIgnoreCase("YES")) {
			mAnimateToBack = true;
		} else {
			mAnimateToBack = false;
		}
	}

	public void setAnimateToRight(String animateToRight) {
		if (!CITActivity.isEmpty(animateToRight) && animateToRight.equalsIgnoreCase("YES")) {
			mAnimateToRight = true;
		} else {
			mAnimateToRight = false;
		}
	}

	public void setAnimationDuration(float mAnimationDuration2) {
		// Seconds to milliseconds with the fraction dropped: 1.5 gives 1500.
		mAnimationDuration = (long) (mAnimationDuration2 * 1000);
		mAdapter.setAnimationDuration(mAnimationDuration);
	}

	public void setAnimationRequired(boolean animationEnabled) {
		this.isAnimationRequired = animationEnabled;
		mAdapter.setAnimationRequired(animationEnabled);
	}

	public void setAnimationType(AnimationType mAnimationType2) {
		this.mAnimationType = mAnimationType2;
		mAdapter.setAnimationType(mAnimationType2);
	}

	/**
	 * Sets Cell view ID
	 * 
	 * @param mCellViewId
	 */
	public void setCellViewID(String mCellViewId) {
		// The trimmed name is passed to the adapter.
		this.mCellViewId = (mCellViewId != null ? mCellViewId.trim() : null);
		mAdapter.setCellViewName(this.mCellViewId);
	}

	/***
	 * handle all event data in Listview after both(header and Settings and Data
	 * ) of data value are stabalised. then update list
	 * 
	 * @param lstDataOfGrid
	 * 
	 */
	public void setData(ArrayList<Object> lstDataOfGrid) {
		// Null or empty input keeps the existing rows, only making sure a list exists, and
		// redraws. A list whose success tag is "0" is ignored apart from the redraw. Otherwise the
		// list is sorted in place, copied into mOriginalDataList, filtered and stored as
		// mMapDataList, and firstRowData is taken from the filtered list.
		if (lstDataOfGrid == null || lstDataOfGrid.isEmpty()) {
			if (mMapDataList == null) {
				mMapDataList = new ArrayList();
			}
		} else {
			String mSuccessTag = HiddenConditionUtils.getSuccessTagValue(lstDataOfGrid);
			if (!"0".equalsIgnoreCase(mSuccessTag)) {
				// mRecyclerView must exist, so init has to have run.
				mRecyclerView.setItemViewCacheSize(0);
				isLoadMoreCalled = false;
				sortData(lstDataOfGrid);
				mOriginalDataList.clear();
				mOriginalDataList.addAll(lstDataOfGrid);

				ArrayList<Object> filteredData  = getFilteredData(lstDataOfGrid);
				// A null or zero-size working list is replaced by a new list; otherwise it is
				// refilled in place so existing references see the new rows.
				if(mMapDataList==null){
					mMapDataList = new ArrayList<>(filteredData);
				}else if (mMapDataList.size()==0) {
					mMapDataList = (List)filteredData.clone();
				}else{
					mMapDataList.clear();
					mMapDataList.addAll(filteredData);
				}
				setFirstData(filteredData);

			}

		}
		showData();


	}

	/**
	 * @param deleteButtonImage
	 *            the deleteButtonImage to set
	 */
	public void setDeleteButtonImage(String deleteButtonImage) {
		// The name is trimmed and resolved to a drawable id using mContext.
		this.mDeleteButtonImage = (deleteButtonImage != null ? deleteButtonImage.trim() : null);
		int drawableResourceId = CITResourceUtils.getDrawableResourceIdFromName(mContext, this.mDeleteButtonImage);
		setDeleteButtonImageRes(drawableResourceId);
	}

	/**
	 * @param deleteButtonImageRes
	 *            the deleteButtonImageRes to set
	 */
	public void setDeleteButtonImageRes(int deleteButtonImageRes) {
		this.mDeleteButtonImageRes = deleteButtonImageRes;
		mAdapter.setDeleteButtonImage(mDeleteButtonImageRes);
	}

	/**
	 * Set footer view with given viewID
	 *
	 */
	public void setFooterViewId(String footerViewId) {
		this.mFooterViewId = footerViewId;
		mAdapter.setFooterViewId(this.mFooterViewId);
	}

	/**
	 * 
	 * @param apiResponseObject
	 */
	public void setHeaderViewData( Object apiResponseObject, CommonUtils utils ){
		// Mirrors setFooterViewData, using the header view id and headerViewKeyToDataSource.
		if (!CITActivity.isEmpty(this.mHeaderViewId) && headerViewKeyToDataSource != null && !CITActivity.isEmpty(headerViewKeyToDataSource)) {
			if (apiResponseObject != null && !((ArrayList) apiResponseObject).isEmpty()) {
				Object childMapData = CommonUtils.getChildMapData(apiResponseObject,headerViewKeyToDataSource);
				if (childMapData != null && childMapData instanceof ArrayList && ((ArrayList) childMapData).size() > 0) {
					apiResponseObject = ((ArrayList) childMapData).get(0);
				}else{
					apiResponseObject = childMapData;
				}
				mAdapter.setHeaderViewData(apiResponseObject);
			}
		}else{
			if (apiResponseObject != null && apiResponseObject instanceof ArrayList && ((ArrayList) apiResponseObject).size() > 0) {
				apiResponseObject = ((ArrayList) apiResponseObject).get(0);
			}
			mAdapter.setHeaderViewData(apiResponseObject);
		}
	}

	/**
	 * Set header view with given viewID
	 * 
	 */

	public void setHeaderViewId(String headerViewId) {
		this.mHeaderViewId = headerViewId;
		mAdapter.setHeaderViewId(this.mHeaderViewId);
	}

	/**
	 * Sets the initial load flag and resets the header data flag.
	 * 
	 * @param isInitialLoad
	 */

	public void setInitialLoad(boolean isInitialLoad) {
		// Also resets isHeaderDataSetFromLoad.
		isHeaderDataSetFromLoad =  false;
		 this.isInitialLoad = isInitialLoad;
	}

	/**
	 * this method used for it is neccessary for interaction for load next page
	 * event
	 * 
	 * @param isInteractionNeedForPageLoad
	 */

	public void setInteractionNeedForPageLoad(
			boolean isInteractionNeedForPageLoad) {
		this.isInteractionNeedForPageLoad = isInteractionNeedForPageLoad;
		mAdapter.setInteractionNeedForPageLoad(isInteractionNeedForPageLoad);
	}

	/**
	 * @param loadMoreBgColor
	 *            the load more background color to set
	 */
	public void setLoadMoreBackgroundColor(int loadMoreBgColor) {
		this.mLoadMoreBgColor = loadMoreBgColor;
		mAdapter.setLoadMoreBackgroundColor(this.mLoadMoreBgColor);
	}

	/**
	 * Sets the multiple selection key and passes it to the adapter.
	 * 
	 * @param data
	 */

	public void setMultiSelectionKeysJSON(String data) {
		// Stores data as the working selection key and forwards it to the adapter.
		this.mMultipleSelectionKey = data;
		mAdapter.setMultipleSelectionKey(data);
	}

	/**
	 * Sets the multiple selection key; a comma separated value is split into a key list
	 * and its first key is used.
	 * 
	 * @param s
	 * 
	 */

	public void setMultipleSelectionKey(String s) {
		// Example: "id,name" stores the list ["id", "name"] and the working key "id"; a value
		// without a comma is passed to the adapter untrimmed.
		mMultipleSelectionKey = s != null ? s.trim() : null;
		if (!TextUtils.isEmpty(mMultipleSelectionKey) && mMultipleSelectionKey.contains(",")) {
			String[] multipleSelectionColumnArray;
			try {
				multipleSelectionColumnArray = mMultipleSelectionKey
						.trim().split(",");
				multipleSelectionKeysList = new ArrayList<>(Arrays.asList(
						multipleSelectionColumnArray));
				setMultiSelectionKeysJSON(multipleSelectionKeysList.get(0).trim());
			} catch (Exception e) {
			}
		} else {
			mAdapter.setMultipleSelectionKey(s);
		}
	}

	/**
	 * Sets the multiple selection view id.
	 * 
	 * @param multipleSelectionViewId
	 * 
	 */

	public void setMultipleSelectionViewId(String multipleSelectionViewId) {
		// The field is trimmed, but the adapter receives the value as given.
		this.mMultipleSelectionViewId = multipleSelectionViewId != null ? multipleSelectionViewId.trim() : null;
		mAdapter.setMultipleSelectionViewId(multipleSelectionViewId);
	}

	/**
	 * no record control id
	 * 
	 * @param noRecordsViewId
	 */
	public void setNoRecordsViewId(String noRecordsViewId) {
		// Looks up and hides the empty view at once, so it only finds the view after initCoreSetup
		// has stored the activity and fragment.
		this.mNoRecordsViewId = noRecordsViewId != null ? noRecordsViewId.trim() : null;
		initEmptyView(citCoreActivity);
	}

	/**
	 * Set Load More Id, which is used to determine when to end load more items.
	 * 
	 * @param pageTokenID
	 *            the pageTokenID to set
	 */
	public void setPageTokenID(String pageTokenID) {
		// A non-empty token turns load more on and an empty one turns it off.
		this.mPageTokenID = pageTokenID;
		if (!CITActivity.isEmpty(pageTokenID)) {
			setLoadMoreEnable(true);
		} else {
			setLoadMoreEnable(false);
		}
	}

	/**
	 * Enables pull to refresh for vertical grids.
	 * 
	 * @param isPullRefreshEnable
	 */

	public void setPullRefreshEnable(boolean isPullRefreshEnable) {
		this.isPullRefreshEnable = isPullRefreshEnable;
		// Only ever enables; false leaves the swipe layout as it is, and horizontal grids are
		// skipped.
		if (!isHorizontalGrid) {
			if (isPullRefreshEnable) {
				swipeRefreshLayout.setEnabled(isPullRefreshEnable);
			}
		}
	}

	/**
	 * @param isSectionHeader
	 *            the isSectionHeader to set
	 */
	public void setSectionHeader(boolean isSectionHeader) {
		this.isSectionHeader = isSectionHeader;
		// Horizontal grids always end up without section headers.
		if (isHorizontalGrid) {
			this.isSectionHeader = false;
		}
	}

	/**
	 * Set background color of the section header. Value passed in this method
	 * should be a color integer. Use
	 * android.graphics.Color#parseColor(String) to convert a color String to
	 * color integer.
	 * 
	 * @param sectionBgColor
	 */

	public void setSectionHeaderBgColor(int sectionBgColor) {
		this.mSectionBgColor = sectionBgColor;
		mAdapter.setSectionBgColor(mSectionBgColor);
	}

	/**
	 * Set Background image of section header.
	 * 
	 * @param sectionBgImage
	 */

	public void setSectionHeaderBgImage(String sectionBgImage) {
		this.mSectionHeaderBgImage = sectionBgImage != null ? sectionBgImage.trim() : null;
		// The name is resolved among the app's drawables; getIdentifier returns 0 when not found,
		// while -1 marks no name or a failed lookup.
		try {
			if (this.mSectionHeaderBgImage != null) {
				mSectionBgImage = getResources().getIdentifier(this.mSectionHeaderBgImage, "drawable", mContext.getPackageName());
			} else {
				mSectionBgImage = -1;
			}
		} catch (Exception e) {
			mSectionBgImage = -1;
		}
		mAdapter.setSectionBgImage(this.mSectionBgImage);
	}

	/**
	 * Sets section header view ID
	 * 
	 * @param sectionHeaderViewID
	 */

	public void setSectionHeaderViewID(String sectionHeaderViewID) {
		this.mSectionHeaderViewID = sectionHeaderViewID != null ? sectionHeaderViewID.trim() : null;
		mAdapter.setSectionHeaderViewID(this.mSectionHeaderViewID);
	}

	/**
	 * Sets the comma separated keys used for output.
	 * 
	 * @param selectedKeyForOutput
	 * 
	 */

	public void setSelectedKeyForOutput(String selectedKeyForOutput) {
		// Example: "a, b" gives ["a", "b"]; an empty value gives null.
		this.mSelectedKeyForOutput = selectedKeyForOutput != null ? selectedKeyForOutput.trim() : null;

		if (!CITActivity.isEmpty(mSelectedKeyForOutput)) {
			mSelectionKeys = mSelectedKeyForOutput.split(",");
			for (int i = 0; i < mSelectionKeys.length; i++) {
				mSelectionKeys[i] = mSelectionKeys[i].trim();
			}
		} else {
			mSelectionKeys = null;
		}
	}

	@Override
	public void setSelectionNavigation(boolean isForward) {
		// Moves the pager one page forward or back; getTargetPositionSafely adjusts the target
		// against the item count before scrolling, and the buttons are then refreshed.
		if(isSingleItemScrollable()) {
			int updatedPos = 0;
			int currentPos = ((RecyclerViewPager) mRecyclerView).getCurrentPosition();
			if (isForward) {
				updatedPos = currentPos + 1;
			} else {
				updatedPos = currentPos - 1;
			}
			updatedPos = ((RecyclerViewPager) mRecyclerView).getRecyclerViewPagerHelper().getTargetPositionSafely(updatedPos, mRecyclerView.getAdapter().getItemCount());
			mRecyclerView.smoothScrollToPosition(updatedPos);
			changeNavigationState();
		}
	}

	/**
	 * @param singleItemScrollable
	 */
	public void setSingleItemScrollable(boolean singleItemScrollable) {
		// Section headers and load more are turned off together with the pager mode.
		isSingleItemScrollable = singleItemScrollable;
		if(isSingleItemScrollable) {
			this.isSectionHeader = false;
			setLoadMoreEnable(false);
		}
	}

	/**
	 * Sets the single selection view id.
	 * 
	 * @param s
	 * 
	 */
	public void setSingleSelectionViewId(String s) {
		mSingleSelectionViewId = s != null ? s.trim() : null;
		// The field is trimmed, but the adapter receives the value as given.
		mAdapter.setSingleSelectionViewId(s);
	}

	@Override
	public void setValueToListData(String property, String value, String titleId, int type, View view) {
		// Types 0 and 1 use the last clicked row, and any other type finds the row from the given
		// view. property is the key to write and titleId holds the receiver ids.
		int itemPosition = -1;
		if (type == 1) {
			itemPosition = getSelectedRowItemPosition();
		} else if (type == 0) {
			itemPosition = getSelectedRowItemPosition();
		} else {
			itemPosition = getViewPositionFromList(view);
		}
		if (itemPosition != -1) {
			setDataToListItem(itemPosition, value, property, titleId);
		}
	}

	/**
	 * Appends the data of a loaded next page to the existing list data
	 */

	public void updateListData(ArrayList<Object> dataArrayList) {
		// Appends a page. When its success tag is "0" and load more is on, settings from the
		// page's first row are copied onto the first original and first working rows, and the
		// page's filtered rows are appended. Otherwise the page goes into mOriginalDataList, which
		// is cleared first when a multiple selection view is set, and its filtered rows into
		// mMapDataList.
		try {
			if (dataArrayList != null && !dataArrayList.isEmpty()) {
				String mSuccess = HiddenConditionUtils.getSuccessTagValue(dataArrayList);
				if (!CITActivity.isEmpty(mSuccess) && "0".equalsIgnoreCase(mSuccess)) {
					// update App keyHB data on first data model of load more
					if (isLoadMoreEnable && mMapDataList.size() > 0) {
						//Adding First Settings Data
						LinkedHashMap<String, Object> firstDataWithSetting = (LinkedHashMap<String, Object>)mOriginalDataList.get(0);
						LinkedHashMap<String, Object> firstFilterDataWithSetting = (LinkedHashMap<String, Object>)mMapDataList.get(0);
						LinkedHashMap<String, Object> firstLoadNextData = (LinkedHashMap<String, Object>)dataArrayList.get(0);
						if (mapSettingsKeys != null && mapSettingsKeys.size() > 0) {
							for (String key : mapSettingsKeys.keySet()) {
								if (firstLoadNextData.containsKey(key)) {
									firstDataWithSetting.put(key, firstLoadNextData.get(key));
								}
								// The working first row takes every settings key, null when the
								// page lacks it, while the original first row takes only the keys
								// present.
								firstFilterDataWithSetting.put(key, firstLoadNextData.get(key));
							}
						}
						mOriginalDataList.set(0,firstDataWithSetting);
						mMapDataList.set(0,firstFilterDataWithSetting);
						mMapDataList.addAll(getFilteredData(dataArrayList));
					}
				} else {
					if (this.getMultiSelectionViewId() != null) {
						mOriginalDataList.clear();
					}
					mOriginalDataList.addAll(dataArrayList);
					mMapDataList.addAll(getFilteredData(dataArrayList));
				}
			}
		} catch (Exception ex) {
			LOGHB.e(LOG, ex.getMessage());
		}
	}


	private String getChangeTablePropertySortingKey() {
		return changeTablePropertySortingKey;
	}

	private void setChangeTablePropertySortingKey(String changeTablePropertySortingKey) {
		this.changeTablePropertySortingKey = changeTablePropertySortingKey;
	}

	/**
	 * @return the isSortingOrderAscending
	 */
	private boolean getSortingOrderAscending() {
		return isSortingOrderAscending;
	}

	/**
	 * @param isSortingOrderAscending the isSortingOrderAscending to set
	 */
	private void setSortingOrderAscending(boolean isSortingOrderAscending) {
		this.isSortingOrderAscending = isSortingOrderAscending;
	}

	private int getProperSingleSelectionPositionWithHeaderAndFooter(int pos) {
		// Converts a row index to an adapter position: plus one when a header marker occupies
		// index 0, so row 2 becomes 3. A footer sits at the end and does not shift anything.
		if(mHeaderViewId != null) {
			return pos+1;
		}
		return pos;
	}

	private void reloadData() {
		// Rebuilds the display from the current working data without fetching again.
		showData();
	}

	@Override
	public void addAnimation(String designerId, String leftRight, String topBottom, String animationReverse, String settings, String time) {

	}

	@Override
	public void applyTheme(ColorStateList textColor, StateListDrawable bgDrawable, String fontName, String bgColor, String borderColor) {
		// Theme handling is delegated to the common control helper.
		controlCommonUtils.applyTheme(textColor, bgDrawable, fontName, bgColor, borderColor);
	}

	/**
	 * @return the mAnimationType
	 */
	public AnimationType getAnimationType() {
		return mAnimationType;
	}

	/**
	 * @return the mAnimateToBack
	 */
	public boolean getAttrAnimateToBack() {
		return mAnimateToBack;
	}

	/**
	 * @return the mAnimateToRight
	 */
	public boolean getAttrAnimateToRight() {
		return mAnimateToRight;
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	/**
	 * returns cell view id
	 * 
	 * @return
	 */
	public String getCellViewID() {
		return mCellViewId;
	}

	/**
	 * @return the commonHbControlDetails
	 */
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
		return this.citCoreActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	public int getCurrentPage(){
		return grid_Pager_CurrentPosition;
	}

	public String getDataSourceKey() {
		return mDataSourceKey;
	}

	/**
	 * @return the deleteButtonImage
	 */
	public String getDeleteButtonImage() {
		return mDeleteButtonImage;
	}

	/**
	 * @return the deleteButtonImage resource id
	 */
	public int getDeleteButtonImageRes() {
		return mDeleteButtonImageRes;
	}

	/**
	 * @return the deleteXOffset
	 */
	public float getDeleteXOffset() {
		return mDeleteXOffset;
	}

	/**
	 * @return the deleteYOffset
	 */
	public float getDeleteYOffset() {
		return mDeleteYOffset;
	}

	public String getFooterViewName() {
		return mFooterViewId;
	}

	public String getHbMultipleSelectionSessionKey() {
		return getMultipleSelectionSessionKey();
	}

	public String getHeaderViewName() {
		return mHeaderViewId;
	}

	/**
	 * @return the itemSpace
	 */
	public int getItemSpace() {
		return mItemSpace;
	}

	@Override
	public String getJSONData() {
		return this.getSelectedOutputData();
	}

	@Override
	public String getKeyNameToData() {
		return this.getCommonHbControlDetails().getHbData();
	}

	public String getKeyNameToDataSource() {
		return null;

	}

	@Override
	public String getKeyToDataSource() {
		// Same value as getDataSourceKey; the response handlers use it to find the row list.
		return mDataSourceKey;
	}

	@Override
	/**
	 * Returns the current list data
	 *
	 * @return Data object:ArrayList
	 */
	public ArrayList<Object> getListCollectionData() {
		// Returns the working list itself, which deleteSingleRow and the row edits change in
		// place.
		return (ArrayList<Object>) mMapDataList;

	}

	public IListItemControlCallback getListItemControlListner() {
		return null;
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

	public int getLoadMoreBackgroundColor() {
		return mLoadMoreBgColor;
	}

	public LinkedHashMap<String, Integer> getMapCellId() {
		return mapCellId;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	/**
	 * This method returns the multiple selection key
	 * @return String
	 */
	public String getMultiSelectionKeysJSON() {
		// Returns the working selection key, the first key when several were configured.
		return getMultipleSelectionKey();
	}

	public String getMultiSelectionViewId() {
		return mMultipleSelectionViewId;
	}

	/**
	 * @return the mMultipleSelectionKey
	 */
	public String getMultipleSelectionKey() {
		return mMultipleSelectionKey;
	}

	/**
	 * @return the multipleSelectionSessionKey
	 */
	public String getMultipleSelectionSessionKey() {
		return multipleSelectionSessionKey;
	}

	/**
	 * @return the mNoOfColumns
	 */
	public int getNoOfColumns() {
		return mNoOfColumns;
	}

	/**
	 * @return the mNoRecordsViewId
	 */
	public String getNoRecordsViewId() {
		return mNoRecordsViewId;
	}

	public ArrayList<Object> getOriginalDataList() {
		return mOriginalDataList;
	}

	/**
	 * Return page token ID
	 *
	 * @return the pageTokenID
	 */
	public String getPageTokenID() {
		return mPageTokenID;
	}

	public ControlDetails getRowControlDetails() {
		return null;
	}

	/**
	 * @return the section header background color
	 */
	public int getSectionHeaderBgColor() {
		return mSectionBgColor;
	}

	/**
	 * @return the sectionBgImage
	 */
	public String getSectionHeaderBgImage() {
		return mSectionHeaderBgImage;
	}

	/**
	 * @return the sectionBgImage resource id
	 */
	public int getSectionHeaderBgImageRes() {
		return mSectionBgImage;
	}

	/**
	 * @return the sectionviewid
	 */
	public String getSectionHeaderViewID() {
		return mSectionHeaderViewID;
	}

	/**
	 * @return the section key
	 */
	public String getSectionKey() {
		return mSectionKey;
	}

	/**
	 * This method returns getSelectedKeyForOutput.
	 * 
	 * @return
	 */

	public String getSelectedKeyForOutput() {
		return mSelectedKeyForOutput;
	}

	public String[] getSelectedKeysForOutput() {
		return mSelectionKeys;
	}

	@Override
	public int getSelectedRowItemPosition() {
		return selectedRowItemPosition;
	}

	/**
	 * This method returns getSingleSelectionViewId.
	 * 
	 * @return
	 */
	public String getSingleSelectionViewId() {
		return mSingleSelectionViewId;
	}

	/**
	 * This method returns getSortingKey.
	 * 
	 * @return
	 */

	public String getSortingKey() {
		return mSortingKey;
	}

	public int getVisibleChildCount() {
		return mVisibleChildCount;
	}

	/**
	 * Registers the row click listener that raises the table select row event.
	 *
	 * @param citControl
	 */
	
	public void initEvents(final CITControl citControl) {
		// A row click records the adapter position first, so that later SINGLEROW, DELETE and
		// RELOAD_SECTION calls act on that row, then raises the select-row event with the row's
		// item data.
		getGridAdapter().setListItemClickListener(
				new IListItemClickListener() {

					@Override
					public void listItemClicked(View v, int position) {
						setSelectedRowItemPosition(position);
						citCoreFragment.onTableSelectRow(citControl, getId(), CITGridView.this, position, v, getGridAdapter().getItemData(position));
					}
				});

	}

	/**
	 * This method checks if it was property change event of background color then return true
	 *
	 * @return boolean
	 */
	@Override
	public boolean isBackgroundColorThemeEnable() {
		return this.getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}

	/**
	 * This method checks if it was property change event of border color then return true
	 *
	 * @return boolean
	 */
	@Override
	public boolean isBorderColorThemeEnable() {
		return this.getCommonHbControlDetails().isEnableBorderColorTheme();
	}

	/**
	 * @return the isDeleteButtonEnabled
	 */
	public boolean isDeleteButtonEnabled() {
		return isDeleteButtonEnabled;
	}

	/**
	 * @return the isDeleteButtonOfAllEnabled
	 */
	public boolean isDeleteButtonOfAllEnabled() {
		return isDeleteButtonOfAllEnabled;
	}

	/**
	 * @return the isFixedHeader
	 */
	public boolean isFixedHeader() {
		return isFixedHeader;
	}

	/**
	 * @return
	 */
	public boolean isSectionHeader() {
		return isSectionHeader;
	}


	/**
	 * @return isSingleItemScrollable
	 */
	public boolean isSingleItemScrollable() {
		return isSingleItemScrollable;
	}

	/**
	 * This method checks if it was property change event of text color then return true
	 *
	 * @return boolean
	 */
	@Override
	public boolean isTextColorThemeEnable() {
		return false;
	}

	@Override
	public void removeAnimation(String designerId, String leftRight, String topBottom, String animationReverse, String settings) {

	}

	@Override
	public void setData(String data) {

	}

	public void setDataSourceKey(String dataSourceKey) {
		// Trimmed; null stays null.
		this.mDataSourceKey = dataSourceKey != null ? dataSourceKey.trim()
				: null;
	}

	/**
	 * @param isDeleteButtonEnabled
	 *            the isDeleteButtonEnabled to set
	 */
	public void setDeleteButtonEnabled(boolean isDeleteButtonEnabled) {
		this.isDeleteButtonEnabled = isDeleteButtonEnabled;
	}

	/**
	 * @param isDeleteButtonOfAllEnabled
	 *            the isDeleteButtonOfAllEnabled to set
	 */
	public void setDeleteButtonOfAllEnabled(boolean isDeleteButtonOfAllEnabled) {
		this.isDeleteButtonOfAllEnabled = isDeleteButtonOfAllEnabled;
	}

	/**
	 * @param deleteXOffset
	 *            the deleteXOffset to set
	 */
	public void setDeleteXOffset(float deleteXOffset) {
		this.mDeleteXOffset = deleteXOffset;
	}

	/**
	 * @param deleteYOffset
	 *            the deleteYOffset to set
	 */
	public void setDeleteYOffset(float deleteYOffset) {
		this.mDeleteYOffset = deleteYOffset;
	}

	/**
	 * @param isFixedHeader
	 *            the isFixedHeader to set
	 */
	public void setFixedHeader(boolean isFixedHeader) {
		this.isFixedHeader = isFixedHeader;
	}

	/**
	 * @param footerViewKeyToDataSource
	 */
	public void setFooterViewKeyToDataSource(String footerViewKeyToDataSource) {
		this.footerViewKeyToDataSource = footerViewKeyToDataSource;
	}

	public void setGridViewPageChangeListener(RecyclerViewPager.OnPageChangedListener l) {
		pageChangeListener = l;
	}



	/**
	 * * @param headerViewKeyToDataSource
	 */
	public void setHeaderViewKeyToDataSource(String headerViewKeyToDataSource) {
		this.headerViewKeyToDataSource = headerViewKeyToDataSource;
	}

	/**
	 * @param isHorizontalGrid
	 *            the isHorizontalGrid to set
	 */
	public void setHorizontalGrid(boolean isHorizontalGrid) {
		// Must be set before setSectionHeader and before init, which read it.
		this.isHorizontalGrid = isHorizontalGrid;
	}

	/**
	 * @param itemSpace
	 *            the itemSpace to set
	 */
	public void setItemSpacing(int itemSpace) {
		// Read only by init when it builds the decoration, so later calls have no effect on an
		// existing grid.
		this.mItemSpace = itemSpace;
	}

	public void setListItemControlListner(IListItemControlCallback callBack) {
	}

	/**
	 * @param isLoadMoreEnable
	 *            the isLoadMoreEnable to set
	 */
	public void setLoadMoreEnable(boolean isLoadMoreEnable) {
		// Read by showData, setLoadMoreData and updateListData; setPageTokenID and
		// setSingleItemScrollable also change it.
		this.isLoadMoreEnable = isLoadMoreEnable;
	}

	public void setMapData(LinkedHashMap<String, Object> mMapData) {

	}

	/**
	 *
	 * @param multipleSelectionSessionKey
	 *            the multipleSelectionSessionKey to set
	 */
	public void setMultipleSelectionSessionKey(
			String multipleSelectionSessionKey) {
		this.multipleSelectionSessionKey = multipleSelectionSessionKey;
	}

	/**
	 * Sets no of columns
	 * 
	 * @param noOfColumns
	 */
	public void setNoOfColumns(int noOfColumns) {
		// init passes this to the layout manager, span lookup and adapter, so it must be set
		// before init runs.
		this.mNoOfColumns = noOfColumns;

	}

	public void setRowControlDetails(ControlDetails rowControl) {

	}

	@Override
	public void setSearchBar(CITSearchBar searchBar) {
			// Filtering applies from the next setData or page append.
			this.searchBar = searchBar;
	}

	/**
	 * @param isSectionHeaderSingleCharacter
	 *            the isSectionHeaderSingleCharacter to set
	 */
	public void setSectionHeaderSingleCharacter(
			boolean isSectionHeaderSingleCharacter) {
		this.isSectionHeaderSingleCharacter = isSectionHeaderSingleCharacter;
	}

	/**
	 * @param sectionKey
	 *            the sectionKey to set
	 */
	public void setSectionKey(String sectionKey) {
		// Trimmed; read by showData and sortData.
		this.mSectionKey = (sectionKey != null ? sectionKey.trim() : null);
	}

	public void setSelectView(int selectedPosition) {
	}

	public void setSelectViewByKey(String selectedViewId) {
	}

	public void setSelectedPosition(int position) {

	}

	@Override
	public void setSelectedRowItemPosition(int position) {
		// Set from the row click listener; used as an adapter position.
		this.selectedRowItemPosition = position;
	}

	/**
	 * @param selectionViewKeyNameToData
	 *            the selectionViewKeyNameToData to set
	 */
	public void setSelectionViewKeyNameToData(
			String selectionViewKeyNameToData) {
		this.selectionViewKeyNameToData = selectionViewKeyNameToData;
	}

	/**
	 * @param isSortingEnable the isSortingEnable to set
	 */
	public void setSortingEnable(boolean isSortingEnable) {
		this.isSortingEnable = isSortingEnable;
	}

	/**
	 * This method set sorting key.
	 * 
	 * @param sortingKey
	 *            The sortingKey to set
	 */

	public void setSortingKey(String sortingKey) {
		// Trimmed; used by sortData only when sorting is enabled and no section key is set.
		this.mSortingKey = sortingKey != null ? sortingKey.trim() : null;
	}

	/**
	 * @param visibleChildCount
	 * the visibleChildCount to set
	 */

	public void setVisibleChildCount(int visibleChildCount ) {
		// init passes this value to the pager, so it must be set before init runs.
		this.mVisibleChildCount= visibleChildCount;

	}

}
