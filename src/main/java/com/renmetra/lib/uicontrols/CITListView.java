package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldavo.cloning.DeepCopy;
import com.teldavo.controls.picker.singleselection.CITSingleSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.picker.MapComparator;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citlistview.CITListItemDecorator;
import com.teldavo.widgets.citlistview.CITListViewAdapter;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.teldavo.widgets.citlistview.IListItemClickListener;
import com.teldavo.widgets.citlistview.RecyclerViewFastScroller;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.PixelUtil;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the list control for the screen framework, as the pull-to-refresh listener of its own
 * SwipeRefreshLayout (onRefresh), and as the control interface the adapter calls back into.
 */
public class CITListView extends RelativeLayout implements IListCollectionControlWork, SwipeRefreshLayout.OnRefreshListener, IListControlWork {
	/**
	 * Public flag; the only write in this class resets it to false in setInitialLoad.
	 */
	public boolean isHeaderDataSetFromLoad = false;
	private static final String LOG = CITListView.class.getName();
	/**
	 * Used both as the view id of the refresh layout and as the ALIGN_TOP anchor of the fast
	 * scroller in init(activity, fragment).
	 */
	private int SWIPE_REFRESH_LAYOUT_ID = 1001;
	private String dataFrom;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Key looked up in the first row of a response; a value of "1" there means a further page
	 * exists. A non-empty key also turns load-more on through setPageTokenID.
	 */
	private String mPageTokenID;
	private int mLoadMoreBgColor;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private CITCoreActivity citCoreActivity;
	/**
	 * Layout name chosen for the row being prepared; showData clears it before each row, and an
	 * onCellWillLoad handler may set it through changeObjectProperty(CELL_ID).
	 */
	private String cellWillLoadId;
	private CITCoreFragment citCoreFragment;
	private CITControl citControlListView;
	private Context mContext;
	/**
	 * One-shot sort key set by sortTable; showData sorts by it once and then resets it to an empty
	 * string so later reloads go back to the attribute-based sort.
	 */
	private String changeTablePropertySortingKey;
	private String singleSelectionViewId = null;
	private String multiSelectionViewId = null;
	private int positionForPickerInList = -1;
	private int positionForMultiSelectionPickerInList;
	private LinkedHashMap<String, Object> pickerdata;
	/**
	 * Deep copy of the first row of the latest response or page, holding paging settings;
	 * onLoadMore sends it as the request and setLoadMoreData reads the page token from it.
	 */
	private LinkedHashMap<String, Object> firstRowData = new LinkedHashMap<String, Object>();
	/**
	 * When true, showData does not raise onTableLoadedSuccessfully; row-level table property
	 * changes set it, full loads clear it.
	 */
	private boolean fromSingleRowUpdate = false;
	private boolean mEnableOddEvenTableCellBackground;
	private String mAttrSectionIndexHighlightedBarColor;
	private String mAttrSectionIndexBackgroundColor;
	private String mAttrSectionIndexTextColor;
	/**
	 * A value of -1 in this and the next three fields means no alternate row color or image was
	 * resolved.
	 */
	private int mOddNumberTableCellBackgroundColor = -1;
	private int mEvenNumberTableCellBackgroundColor = -1;
	private int mOddNumberTableCellBackgroundImage = -1;
	private int mEvenNumberTableCellBackgroundImage = -1;
	private String mAttrOddNumberTableCellBackgroundImage, mAttrEvenNumberTableCellBackgroundImage;
	private String mAttrOddNumberTableCellBackgroundColor, mAttrEvenNumberTableCellBackgroundColor;
	private String mPageLoadInteractionViewId, mCellViewId;
	private int mCellViewLayoutResourceId;
	private boolean isInteractionNeedForPageLoad = false;
	private String mAttrCellViewId, mAttrNoRecordsViewId, mAttrPageTokenId, mAttrMultipleSelectionKey, mAttrSingleSelectionViewId;
	private String mAttrMultipleSelectionViewId, mAttrLoadMoreBackgroundColor, mAttrSortingKey, mAttrSectionHeaderViewID;
	private String mAttrSectionHeaderBgColor, mAttrSectionKey, mAttrHeaderViewId, mAttrFooterViewId;
	private String mAttrMultipleSelectionSessionKey;
	private String mAttrDividerColor;
	private String mSortingKey;
	private String mSectionKey;
	private String mSectionHeaderViewID;
	private String mSectionHeaderBgImage;
	private String mHeaderViewName;
	private String mFooterViewName;
	private String mNoRecordsViewId;
	private String mDataSourceKey;
	private String mAttrDataSourceKey;
	private String selectionViewKeyNameToData;
	private String selectionKeys, multipleSelectionSessionKey;
	private int fastScrollMargin, sectionIndexTextColor, sectionIndexBackgroundColor, sectionIndexHighlightedBarColor;
	/**
	 * Selected row identities: keys are values of the mMultipleSelectionKey column, values are
	 * true. showData rebuilds it from the session string on every call after the first.
	 */
	public Map<String, Boolean> mSelection;
	private boolean isSectionHeader, isFixedHeader, isSectionHeaderSingleCharacter, isIndexing, isFastScroll, isSortingOrderAscending, isSortingEnable;
	private boolean isLoadMoreEnable;
	private CITListViewAdapter mAdapter;
	private RecyclerView mRecyclerView;
	/**
	 * Rows currently listed, after search filtering; showData sorts this list in place and reads
	 * it to build the adapter list.
	 */
	private List mMapDataList;
	/**
	 * The list handed to the adapter: clones of rows, section header maps, and the marker strings
	 * "header_type", "footer_type", "page_tye" and "empty_type".
	 */
	private List mModifiedDataList;
	/**
	 * A style of 1 means no custom divider decoration is added.
	 */
	private int mDividerStyle = 1;
	private int mDividerHeight = 0, mDividerInsetLeft = 0, mDividerInsetRight = 0, mDividerColor = 0;
	private int mAttrDividerHeight, mAttrDividerInsetLeft, mAttrDividerInsetRight;
	private boolean isAnimationRequired = false;
	private long mAnimationDuration;
	private AnimationType mAnimationType;
	private boolean mAnimateToBack;
	private boolean mAnimateToRight;
	private View mEmptyView = null;
	private RecyclerView.LayoutManager mLayoutManager;
	private String mAttrScrollEnable = "NO", mAttrSectionHeaderBgImage;
	private int mSectionBgImage;
	private boolean isInitialLoad = true;
	/**
	 * Visibility captured at construction; handleControlData forces the list visible only when it
	 * did not start out GONE.
	 */
	private int visibility = View.VISIBLE;
	public CITSearchBar searchBar;
	private String mHbDeleteConfirmationTitle, mHbSwipeDeleteEnableKey;
	private String mMultipleSelectionKey;
	private String headerViewKeyToDataSource;
	private String footerViewKeyToDataSource;
	private RecyclerViewFastScroller fastScroller;
	private int fastScrollBubble, fastScrollHandle, fastScrollLayout;
	private boolean mAttrFastScrolling;
	private boolean mAttrIndexing;
	private int childControlRowItem;
	private AttributeHandler clsAttributeHandler;
	/**
	 * Rows as received before search filtering, so getFilteredData can take paging settings from
	 * the unfiltered first row.
	 */
	private List mOriginalDataList;
	/**
	 * Keys found in the first row but not the second, i.e. response-level settings merged into row
	 * 0; saveSettingKey fills it once and it is never cleared here.
	 */
	private LinkedHashMap<String,Object> mapSettingsKeys;
	/**
	 * Cache from row layout name to layout resource id, so each layout name is resolved once; a
	 * stored 0 marks a name that was not found.
	 */
	private LinkedHashMap<String,Integer> mapCellId;
	private boolean notify;
	private ControlCommonUtils controlCommonUtils;
	/**
	 * Empty map sent as the next-page request when no first-row settings have been captured.
	 */
	private LinkedHashMap<String, Object> noDataSettingValues;
	/**
	 * Guards onLoadMore against sending a second next-page request before the previous page is
	 * handled; setData and handleLoadMorePagingData reset it.
	 */
	private boolean isLoadMoreCalled = false;
	/**
	 * Adapter position of the last clicked row, -1 before any click; row edits, deletion and
	 * section reload act on this position.
	 */
	private int selectedRowItemPosition =-1;
	/**
	 * Last response passed to handleApiResponse; showData uses it to fill the empty-state row when
	 * no data rows remain.
	 */
	private Object apiResponseObject;
	/**
	 * init(activity, fragment) assigns the same split list of selection keys to both fields.
	 */
	private ArrayList<String> selectionKeysList, multipleSelectionKeysList;
	private boolean isDynamicHeight;
	private int swipeHeight;


	/**
	 * Declaration order does not match the attribute values: init maps attribute numbers 3, 4, 5,
	 * 8, 9, 10 and 12 onto these constants.
	 */
	public enum AnimationType {
		ANIMATION_TYPE_CURL,
		ANIMATION_TYPE_FADE,
		ANIMATION_TYPE_FAN,
		ANIMATION_TYPE_FLIP,
		ANIMATION_TYPE_HELIX,
		ANIMATION_TYPE_TILT,
		ANIMATION_TYPE_WAVE;
	}

	/**
	 * Static and shared by every instance; each init(attrs) replaces it. Its keys name the paging
	 * settings that getSettingsDataForCase pulls from a response into the first row.
	 */
	public static LinkedHashMap<String, Object> settingsKeys = null;

	/**
	 * Only the keys matter; every value is an empty string.
	 */
	public static void createSettingsKeyData(){
		settingsKeys = new LinkedHashMap<String, Object>();
		settingsKeys.put("per_page", "");
		settingsKeys.put("count", "");
		settingsKeys.put("curr_page", "");
		settingsKeys.put("prev_page", "");
		settingsKeys.put("next_page", "");
		settingsKeys.put("success", "");
	}

	public enum ListSelectionType {
		SINGLE, MULTIPLE;
	}

	/**
	 * Reads attribute values only; resource names are resolved later in init(activity, fragment),
	 * once initCoreSetup supplies the activity context.
	 */
	public CITListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
		// getResourceEntryName needs the view to carry a real resource id in the layout; without
		// one Resources throws.
		clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()), 107);
		controlCommonUtils = new ControlCommonUtils(context, this, 107, clsCommonHbControlDetails);

		mAttrDataSourceKey = AttrHelper.getAttribValue(attrs, "hbDataSourceKey");
		setDataSourceKey(AttrHelper.getStringValue(context, mAttrDataSourceKey));
		init(attrs);
		// Captured after init so handleControlData can tell whether the layout declared the list
		// hidden.
		visibility = getVisibility();
	}

	/**
	 * Empties mMapDataList in place; callers run it right before setData so the new response
	 * replaces the old rows.
	 */
	private void clearData() {
		if (getListCollectionData() != null) {
			getListCollectionData().clear();
		}
	}

	/**
	 * Removes every row whose value under key equals value, ignoring case, clears those rows from
	 * the selection session, and rebuilds the list. If the first row is removed while others
	 * remain, its paging settings are copied onto the new first row.
	 */
	private void deleteMultipleRow(String key, String value){
		boolean needToUpdateHeader = false;
		int counter = -1;
		LinkedHashMap<String, Object> labelMap = null;
		// An explicit iterator is used so rows can be removed during the walk without a
		// ConcurrentModificationException.
		for (Iterator<Object> iterator = getListCollectionData().iterator(); iterator.hasNext();) {
			counter = counter + 1;
			LinkedHashMap<String,Object> map = (LinkedHashMap<String, Object>) iterator.next();

			// Rows lacking the key are kept; a null value under a present key would throw on
			// toString.
			if(map.containsKey(key) ){
				if(map.get(key).toString().equalsIgnoreCase(value)){

					// counter counts rows visited, not the current index, so only the row that was
					// first before any removal triggers the settings carry-over.
					if(counter == 0 && getListCollectionData().size()>1){
						labelMap = CommonUtils.getSettingsData(getListCollectionData());
						needToUpdateHeader = true;
					}
					// Remove the current element from the iterator and the list.
					iterator.remove();

					// Drops the row's identity from mSelection and rewrites the session string
					// before the row is gone.
					removeValuesFromSession(map);

					getListCollectionData().remove(map);
				}
			}

			Log.d("", "");

		} 

		// Moves the saved settings onto whichever row is now first, so paging keeps working after
		// the original first row is deleted.
		if(getListCollectionData().size()>0 && labelMap != null && needToUpdateHeader)
			((LinkedHashMap<String, Object>) getListCollectionData().get(0)).putAll(labelMap);
		// showData rebuilds section headers, markers and positions, so adapter indices stay
		// consistent after the removal.
		this.isInitialLoad = true;

		showData();

	}

	/**
	 * position is an adapter index that may include header, footer or section rows.
	 * "position/of/item/data" maps it back to the index in getListCollectionData().
	 */
	private void deleteSingleRow(int position){

		// position is checked against -1 (no row clicked) but not against the adapter size.
		if(position>-1 && mAdapter != null && mAdapter.getData() != null){

			// Only data rows carry "position/of/item/data"; a header, footer or page marker at
			// this position is a String and the cast fails.
			LinkedHashMap<String, Object> tempMap = (LinkedHashMap<String, Object>) mAdapter.getData().get(position);
			if(tempMap != null){
				int itemPosition=0;
				itemPosition = (int)tempMap.get("position/of/item/data");

				LinkedHashMap<String, Object> actualListDataMap = (LinkedHashMap<String, Object>) getListCollectionData().get(itemPosition);

				removeValuesFromSession(actualListDataMap);

				// Row 0 carries the paging settings; removing it while rows remain copies its
				// settings onto row 1 first, which becomes row 0 after the removal.
				if(itemPosition !=0){
					getListCollectionData().remove(itemPosition);
				}else if(itemPosition == 0 && getListCollectionData().size()>1){

					LinkedHashMap<String, Object> labelMap = CommonUtils.getSettingsData(getListCollectionData());
					((LinkedHashMap<String, Object>) getListCollectionData().get(1)).putAll(labelMap);
					getListCollectionData().remove(itemPosition);
				}else {
					getListCollectionData().remove(itemPosition);
				}
				// Clearing the single selection keeps the highlight from moving onto the row that
				// slides into the deleted row's position.
				this.isInitialLoad = true;
				mAdapter.setSingleSelectionPosition(-1);
				showData();
			}
		}

	}

	/**
	 * Returns a value from the row at an adapter position: header and footer marker strings
	 * resolve to the header or footer data (first element if it is a list), other positions to the
	 * row map. With receivers it reads the first receiver control's data key from that map;
	 * without receivers it returns a date picker's current value. Empty string when nothing
	 * matches.
	 */
	private String getDataForReceiverId(final View pickerView, int position, final String receivers) {
		String data = "";
		if (mAdapter != null && mAdapter.getData() != null ){
			LinkedHashMap<String, Object> obj = null;

			if(mAdapter.getData().get(position) instanceof String && mAdapter.getData().get(position).toString().equalsIgnoreCase("header_type")){
				Object headers = mAdapter.getHeaderViewData();
				if(headers instanceof ArrayList){
					obj = ((ArrayList<LinkedHashMap<String, Object>>)headers).get(0);
				}else if(headers instanceof LinkedHashMap){
					obj = (LinkedHashMap<String, Object>)headers;
				}
			}

			else{
				if(mAdapter.getData().get(position) instanceof String && mAdapter.getData().get(position).toString().equalsIgnoreCase("footer_type")){
					Object footers = mAdapter.getFooterViewData();
					if(footers instanceof ArrayList){
						obj = ((ArrayList<LinkedHashMap<String, Object>>)footers).get(0);
					}
					else if(footers instanceof LinkedHashMap){
						obj = (LinkedHashMap<String, Object>)footers;
					}
				} else {
					obj = ((LinkedHashMap<String, Object>)mAdapter.getData().get(position));
				}
			}

			if(obj != null) {
				if(!TextUtils.isEmpty(receivers)){
					String receiver = receivers;
					// A lone id gets the "|||" separator appended so it goes through the same
					// split as a list of ids.
					if(!receivers.contains("|||")){
						receiver = receivers+"|||";
					}
					String[] receiverArr = StringUtils.split("|||", receiver,true);
					CITControl scontrol = null;
					// Only the first receiver id is read; any further ids are ignored here.
					if(receiverArr.length >0 && !TextUtils.isEmpty(receiverArr[0])){
						scontrol = (CITControl) citCoreFragment.findControlByID(receiverArr[0]);
						if(scontrol != null && ICommonControlWork.class.isInstance(scontrol.getControlAsObject())){
							ICommonControlWork sCommonControl = (ICommonControlWork) scontrol.getControlAsObject();
							if(!CITActivity.isEmpty(sCommonControl.getKeyNameToData()) && obj.containsKey(sCommonControl.getKeyNameToData())){
								data = String.valueOf(obj.get(sCommonControl.getKeyNameToData()));
							}
						}
					}
				}else{
					// Without receivers the value comes from the picker itself, not from the row;
					// other picker types yield an empty string.
					if(pickerView != null && pickerView instanceof CITCustomDatePicker){
						CITCustomDatePicker datePicker = (CITCustomDatePicker)pickerView;
						if(datePicker != null && !TextUtils.isEmpty(datePicker.getData())){
							data = datePicker.getData().toString();
						}
					}
				}
			}
		}
		return data;
	}

	/**
	 * Full load: extracts the row list, stores a copy of the first row, stops the refresh spinner,
	 * clears old rows and calls setData, which filters and shows them. swipeRefreshLayout exists
	 * only after initCoreSetup, so this must not run earlier.
	 */
	private void handleLoadEventData(Object apiResponseObject) {

		Object dataObj = apiResponseObject;

		// With a data source key the rows sit under that key in the response; without one the
		// response itself is the row list.
		if(!CITActivity.isEmpty(getKeyToDataSource()))
			dataObj = new CommonUtils().getChildMapData(apiResponseObject, getKeyToDataSource(),ArrayList.class);
		if(dataObj instanceof ArrayList){
			ArrayList<Object> objlist = (ArrayList<Object>)dataObj;
			if(objlist.size()>0 && objlist.get(0) instanceof LinkedHashMap){
				// Paging settings are taken from the whole response only when it is itself a list,
				// and merged into the first extracted row so showData and paging can find them
				// there.
				if(apiResponseObject instanceof ArrayList && apiResponseObject instanceof ArrayList){
					CommonUtils commonUtils = new CommonUtils();
					LinkedHashMap<String, Object> settingMap = commonUtils.getSettingsDataForCase(settingsKeys, (ArrayList<Object>)apiResponseObject);
					((LinkedHashMap<String, Object>)objlist.get(0)).putAll(settingMap);
				}
			}
		}
		// Captured before clearData, so the page token reflects the new response even if rows are
		// later filtered away.
		setFirstData(dataObj);
		swipeRefreshLayout.setRefreshing(false);
		clearData();
		// An empty string from extraction counts as no rows and becomes an empty list, which leads
		// showData to its empty branch.
		if(dataObj instanceof String && String.valueOf(dataObj).equalsIgnoreCase("")){
			ArrayList<Object> arrayDataObj = new ArrayList<Object>();
			setData(arrayDataObj);
		}else{
			setData((ArrayList<Object>)dataObj);
		}
	}

	/**
	 * Next-page response: appends the page to the existing rows instead of replacing them.
	 * Settings from the response are merged into the page's first row, the first-row copy is
	 * refreshed so the next onLoadMore sends this page's settings, and the request guard is
	 * released. Any exception is logged and the list is left as it was.
	 */
	private void handleLoadMorePagingData(Object apiResponseObject) {
		try {


			Object dataObj = apiResponseObject;
			// With a data source key the settings are merged into the extracted page; otherwise
			// into the response list itself, which is then the page.
			if(!CITActivity.isEmpty(getKeyToDataSource())){
				dataObj = new CommonUtils().getChildMapData(apiResponseObject, getKeyToDataSource(), ArrayList.class);
				if (dataObj != null && dataObj instanceof ArrayList ) {
					if(((ArrayList<Object>)dataObj).size()>0){

						CommonUtils commonUtils= new CommonUtils();
						LinkedHashMap<String, Object> settingMap = commonUtils.getSettingsDataForCase(settingsKeys, (ArrayList<Object>)apiResponseObject);
						((LinkedHashMap<String, Object>)((ArrayList<Object>)dataObj).get(0)).putAll(settingMap);
					}

				}

			} else {
				if (apiResponseObject != null && apiResponseObject instanceof ArrayList ) {
					if(((ArrayList<Object>)apiResponseObject).size()>0){

						CommonUtils commonUtils= new CommonUtils();
						LinkedHashMap<String, Object> settingMap = commonUtils.getSettingsDataForCase(settingsKeys, (ArrayList<Object>)apiResponseObject);
						((LinkedHashMap<String, Object>)((ArrayList<Object>)apiResponseObject).get(0)).putAll(settingMap);
					}

				}

			}

			setFirstData(dataObj);
			// Released here, before appending, so the adapter can ask for the following page once
			// this one is shown.
			isLoadMoreCalled = false;
			// A first page that never arrived leaves mMapDataList null; updateListData appends
			// into it, so it must exist.
			if(mMapDataList == null){
				mMapDataList = new ArrayList();
			}
			updateListData((ArrayList<Object>)dataObj);
			showData();

		} catch (Exception e) {
			LOGHB.e(LOG+"#"+"handleLoadMorePagingData", e.getMessage());
		}
	}

	/**
	 * Pull-to-refresh response: same path as a full load — the old rows are cleared and replaced,
	 * and the spinner is stopped.
	 */
	private void handlePullToRefreshData(Object apiResponseObject) {

		Object dataObj = apiResponseObject;
		if(!CITActivity.isEmpty(getKeyToDataSource())){
			dataObj = new CommonUtils().getChildMapData(apiResponseObject, getKeyToDataSource(),ArrayList.class);

			if(dataObj != null && dataObj instanceof ArrayList && ((ArrayList<LinkedHashMap<String, Object>>)dataObj).size()>0){
				CommonUtils commonUtils= new CommonUtils();
				LinkedHashMap<String, Object> settingMap = commonUtils.getSettingsDataForCase(settingsKeys, (ArrayList<Object>)apiResponseObject);
				((LinkedHashMap<String, Object>)((ArrayList<Object>)dataObj).get(0)).putAll(settingMap);
			}
		}
		setFirstData(dataObj);

		swipeRefreshLayout.setRefreshing(false);
		clearData();
		// Marks the next display as a fresh load, as the delete paths do.
		isInitialLoad = true;
		// An empty string from extraction becomes an empty list; anything else is cast to a row
		// list.
		setData(dataObj instanceof String && String.valueOf(dataObj).equalsIgnoreCase("") ? new ArrayList<Object>() : (ArrayList<Object>)dataObj);
	}

	/**
	 * Reads raw attribute strings and flags; resolving them to colors, ids and layouts waits for
	 * init(activity, fragment). The adapter is created first because most setters here forward to
	 * it.
	 */
	private void init(final AttributeSet attrs) {

		// Recreates the static settings-key map, so every instance resets it.
		createSettingsKeyData();
		mAdapter = new CITListViewAdapter(CITListView.this);
		mAdapter.setCommonControlDetails(clsCommonHbControlDetails);
		mModifiedDataList = new ArrayList<>();
		mapSettingsKeys = new LinkedHashMap<String, Object>();
		mapCellId = new LinkedHashMap<String, Integer>();
		mOriginalDataList = new ArrayList<>();
		noDataSettingValues = new LinkedHashMap<String, Object>();
		// Inflating without attributes leaves every attribute-driven field at its default.
		if (null != attrs) {
			mAttrSectionIndexHighlightedBarColor = AttrHelper.getAttribValue(attrs, "setSectionIndexBarColor");
			mAttrSectionIndexBackgroundColor = AttrHelper.getAttribValue(attrs, "sectionIndexBackgroundColor");
			mAttrSectionIndexTextColor = AttrHelper.getAttribValue(attrs, "setSectionIndexTextColor");
			mEnableOddEvenTableCellBackground = AttrHelper.getAttribValue(attrs, "isAlternateCellBG", false);

			mAttrOddNumberTableCellBackgroundImage = AttrHelper.getAttribValue(attrs, "hbOddRowBgImage");
			mAttrEvenNumberTableCellBackgroundImage = AttrHelper.getAttribValue(attrs, "hbEvenRowBgImage");
			mAttrOddNumberTableCellBackgroundColor = AttrHelper.getAttribValue(attrs, "hbOddRowBgColor");
			mAttrEvenNumberTableCellBackgroundColor = AttrHelper.getAttribValue(attrs, "hbEvenRowBgColor");
			mPageLoadInteractionViewId = AttrHelper.getAttribValue(attrs, "hbPageLoadViewId");

			setAnimateToBack(AttrHelper.getAttribValue(attrs, "animateToBack"));
			setAnimateToRight(AttrHelper.getAttribValue(attrs, "animateToRight"));
			mAttrCellViewId = AttrHelper.getAttribValue(attrs, "hbCellViewId");
			mAttrNoRecordsViewId = AttrHelper.getAttribValue(attrs, "hbNoRecordsViewId");
			mAttrPageTokenId = AttrHelper.getAttribValue(attrs, "hbPageTokenId");

			setInteractionNeedForPageLoad(AttrHelper.getAttribValue(attrs, "isInteractionNeedForPageLoad", false));

			mAttrMultipleSelectionKey = AttrHelper.getAttribValue(attrs, "hbMultipleSelectionKeys");
			mAttrSingleSelectionViewId = AttrHelper.getAttribValue(attrs, "hbSingleSeletionViewId");
			mAttrMultipleSelectionViewId = AttrHelper.getAttribValue(attrs, "hbMutipleSeletionViewId");

			mAttrLoadMoreBackgroundColor = AttrHelper.getAttribValue(attrs, "setLoadMoreBackgroundColor");

			// The attribute names the opposite flag, so sorting is on unless the layout sets
			// isSortingNotRequired to true.
			setSortingEnable(!AttrHelper.getAttribValue(attrs, "isSortingNotRequired", false));
			mAttrScrollEnable = AttrHelper.getAttribValue(attrs, "scrollEnabled");

			mAttrSortingKey = AttrHelper.getAttribValue(attrs, "hbSortingKey");
			setSectionHeader(AttrHelper.getAttribValue(attrs, "isSectionHeader", false));
			mAttrSectionHeaderViewID = AttrHelper.getAttribValue(attrs, "hbSectionHeaderViewId");

			setFixedHeader(AttrHelper.getAttribValue(attrs, "isFixedHeader", false));
			mAttrSectionHeaderBgImage = AttrHelper.getAttribValue(attrs, "hbSectionalHeadBGImage");
			mAttrSectionHeaderBgColor = AttrHelper.getAttribValue(attrs, "hbSectionalHeadColor");
			mAttrSectionKey = AttrHelper.getAttribValue(attrs, "hbSectionKey");

			setSectionHeaderSingleCharacter(AttrHelper
					.getAttribValue(attrs, "hbSectionHeadSingle", false));
			mAttrIndexing = AttrHelper.getAttribValue(attrs, "isIndexing", false);
			mAttrFastScrolling = AttrHelper.getAttribValue(attrs, "isFastScroll", false);
			mAttrMultipleSelectionSessionKey = AttrHelper.getAttribValue(attrs, "hbMultipleSelectionSessionKey");
			mAttrHeaderViewId = AttrHelper.getAttribValue(attrs, "hbHeaderViewId");
			mAttrFooterViewId = AttrHelper.getAttribValue(attrs, "hbFooterViewId");

			/** style */
			mDividerStyle = AttrHelper.getAttribValue(attrs,"dividerStyle", 1);
			mAttrDividerColor = AttrHelper.getAttribValue("http://schemas.android.com/apk/res/android", attrs, "divider");
			mAttrDividerHeight =   attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "dividerHeight", 0);
			mAttrDividerInsetLeft =  attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "dividerInsetLeft", 0);
			mAttrDividerInsetRight =  attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "dividerInsetRight", 0);
			// The fast scroller's right margin is read from the hbAnimationDuration attribute with
			// default 8, and converted from dp to pixels in init(activity, fragment).
			fastScrollMargin = AttrHelper.getAttribValue(attrs,
					"hbAnimationDuration",8);
			// animation details
			setAnimationRequired(AttrHelper.getAttribValue(attrs, "isAnimationRequired", false));
			// The default is CURL's ordinal, 0, which matches no case, so mAnimationType stays
			// null unless the attribute holds one of the listed numbers; for example 12 selects
			// FADE.
			switch (AttrHelper.getAttribValue(attrs, "hbRowAnimationType",AnimationType.ANIMATION_TYPE_CURL.ordinal())) {
			case 3:
				setAnimationType(AnimationType.ANIMATION_TYPE_CURL);
				break;
			case 4:
				setAnimationType(AnimationType.ANIMATION_TYPE_WAVE);
				break;
			case 5:
				setAnimationType(AnimationType.ANIMATION_TYPE_FLIP);
				break;
			case 8:
				setAnimationType(AnimationType.ANIMATION_TYPE_HELIX);
				break;
			case 9:
				setAnimationType(AnimationType.ANIMATION_TYPE_FAN);	
				break;
			case 10:
				setAnimationType(AnimationType.ANIMATION_TYPE_TILT);	
				break;
			case 12:
				setAnimationType(AnimationType.ANIMATION_TYPE_FADE);	
				break;
			}
			// Duration is given in seconds; setAnimationDuration converts it to milliseconds.
			setAnimationDuration(AttrHelper.getAttribValue(attrs, "hbAnimationDuration", 0.0F));

			setHbDeleteConfirmationTitle(AttrHelper.getAttribValue(attrs,"hbDeleteConfirmationTitle"));

			setHbSwipeDeleteEnableKey(AttrHelper.getAttribValue(attrs, "hbSwipeDeleteEnableKey"));

			// Read directly because AttrHelper is not used for this flag; it decides the
			// RecyclerView height mode in init(activity, fragment).
			setDynamicHeight(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isDynamicHeight", false));
		}
	}

	/**
	 * Builds the view tree and applies resolved attributes; initCoreSetup calls it after storing
	 * citCoreFragment, which setNoRecordsViewId and the resource lookups below rely on. The
	 * RecyclerView goes inside the refresh layout only when a pull-refresh event is configured for
	 * this control.
	 */
	private void init(CITCoreActivity activity, CITCoreFragment fragment) {
		mContext = activity.getContextCIT();
		boolean pullRefreshConfigured = HiddenConditionUtils.isControlPullRefreshEventConfigured(clsCommonHbControlDetails.getControlIDText(), fragment);

		// Created even when pull-refresh is not configured, because setPullRefreshEnable, the data
		// handlers and BG_COLOR all call it.
		swipeRefreshLayout = new SwipeRefreshLayout(mContext);
		swipeRefreshLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		swipeRefreshLayout.setId(SWIPE_REFRESH_LAYOUT_ID);
		swipeRefreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.GRAY, Color.MAGENTA);
		swipeRefreshLayout.setOnRefreshListener(this);

		mRecyclerView = new RecyclerView(mContext);
		// Dynamic height wraps the list to its content and turns nested scrolling off so a
		// scrolling parent moves it as one block.
		if(isDynamicHeight()){
			mRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			mRecyclerView.setNestedScrollingEnabled(false);
		}else{
			mRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		// Without a configured pull-refresh event the refresh layout is never attached and the
		// RecyclerView is added directly.
		if(pullRefreshConfigured){
			addView(swipeRefreshLayout);
			swipeRefreshLayout.addView(mRecyclerView);
		}else{
			addView(mRecyclerView);
		}
		mRecyclerView.setClickable(true);
		mRecyclerView.setFocusable(true);
		mRecyclerView.setFocusableInTouchMode(true);
		mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

		// Placed on the right edge with a vertical margin of 10 dp top and bottom, over the list.
		fastScroller = new RecyclerViewFastScroller(mContext);
		RelativeLayout.LayoutParams fastScrollerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		fastScrollerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		fastScrollerParams.addRule(RelativeLayout.ALIGN_TOP, SWIPE_REFRESH_LAYOUT_ID);
		fastScrollMargin = PixelUtil.dpToPx(mContext, fastScrollMargin);
		int verticalMargin = PixelUtil.dpToPx(mContext, 10);
		fastScrollerParams.setMargins(0, verticalMargin, fastScrollMargin, verticalMargin);
		addView(fastScroller, fastScrollerParams);
		fastScroller.setRecyclerView(mRecyclerView);
		fastScrollLayout = CITResourceUtils.getlayoutIdFromName(activity.getContextCIT(), "recyclerview_fast_scroller");
		fastScrollBubble = CITResourceUtils.getIdFromName(mContext, "fastscroller_bubble");
		fastScrollHandle = CITResourceUtils.getIdFromName(mContext, "fastscroller_handle");
		fastScroller.setViewsToUse(fastScrollLayout, fastScrollBubble, fastScrollHandle, activity);

		// Each section-index color is resolved only when its attribute was given; unresolved
		// colors fall back to -1.
		if(mAttrSectionIndexHighlightedBarColor != null){
			setSectionIndexHighlightedBarColor(AttrHelper.getColorValue(mContext, mAttrSectionIndexHighlightedBarColor, -1));
		}
		if(mAttrSectionIndexBackgroundColor != null){
			setSectionIndexBackgroundColor(AttrHelper.getColorValue(mContext, mAttrSectionIndexBackgroundColor, -1));
		}
		if(mAttrSectionIndexTextColor != null){
			setSectionIndexTextColor(AttrHelper.getColorValue(mContext, mAttrSectionIndexTextColor, -1));
		}
		fastScroller.setColor(getSectionIndexHighlightedBarColor(), getSectionIndexTextColor(), getSectionIndexBackgroundColor());

		// Alternate row colors and images follow the same rule; images become drawable ids, -1
		// when absent.
		if(mAttrOddNumberTableCellBackgroundColor != null){
			setmOddNumberTableCellBackgroundColor(AttrHelper.getColorValue(mContext, mAttrOddNumberTableCellBackgroundColor, -1));
		}
		if(mAttrEvenNumberTableCellBackgroundColor != null){
			setmEvenNumberTableCellBackgroundColor(AttrHelper.getColorValue(mContext, mAttrEvenNumberTableCellBackgroundColor, -1));
		}
		if(mAttrOddNumberTableCellBackgroundImage != null){
			setmOddNumberTableCellBackgroundImage(AttrHelper.getStringValue(mContext, mAttrOddNumberTableCellBackgroundImage));
		}
		if(mAttrEvenNumberTableCellBackgroundImage != null){
			setmEvenNumberTableCellBackgroundImage(AttrHelper.getStringValue(mContext, mAttrEvenNumberTableCellBackgroundImage));
		}

		// Names are resolved through AttrHelper.getStringValue and trimmed by the setters; null
		// attributes stay null.
		setCellViewID(AttrHelper.getStringValue(mContext, mAttrCellViewId));
		// Also hides the no-records view and hands it to the adapter through initEmptyView.
		setNoRecordsViewId(AttrHelper.getStringValue(mContext, mAttrNoRecordsViewId));
		setPullRefreshEnable(pullRefreshConfigured);
		setHeaderViewName(AttrHelper.getStringValue(mContext, mAttrHeaderViewId));
		setFooterViewName(AttrHelper.getStringValue(mContext, mAttrFooterViewId));
		setPageTokenID(AttrHelper.getStringValue(mContext, mAttrPageTokenId));
		setMultipleSelectionKey(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionKey));
		setMultipleSelectionSessionKey(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionSessionKey));
		setSingleSelectionViewId(AttrHelper.getStringValue(mContext, mAttrSingleSelectionViewId));
		setMultipleSelectionViewId(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionViewId));

		// A leading "@" is stripped before the color lookup; an unresolved value falls back to
		// fully transparent.
		if(mAttrLoadMoreBackgroundColor != null && mAttrLoadMoreBackgroundColor.startsWith("@")){
			mAttrLoadMoreBackgroundColor = mAttrLoadMoreBackgroundColor.substring(1);
		}
		setLoadMoreBackgroundColor(AttrHelper.getColorValue(mContext, mAttrLoadMoreBackgroundColor, Color.parseColor("#00000000")));
		setSortingKey(AttrHelper.getStringValue(mContext, mAttrSortingKey));
		setSectionHeaderViewID(AttrHelper.getStringValue(mContext, mAttrSectionHeaderViewID));
		setSectionHeaderBgImage(AttrHelper.getStringValue(mContext, mAttrSectionHeaderBgImage));
		if(mAttrSectionHeaderBgColor != null && mAttrSectionHeaderBgColor.startsWith("@")){
			mAttrSectionHeaderBgColor = mAttrSectionHeaderBgColor.substring(1);
		}
		setSectionKey(AttrHelper.getStringValue(mContext, mAttrSectionKey));
		setIndexing(mAttrIndexing);
		setFastScrolling(mAttrFastScrolling);

		// Custom dividers only apply when dividerStyle is not 1; height and insets are resource
		// ids turned into pixel sizes, and a missing color falls back to 0.
		if(mDividerStyle != 1){
			if(mAttrDividerHeight != 0){
				mDividerHeight = (int) getResources().getDimension(mAttrDividerHeight);
			}
			if(mAttrDividerInsetLeft != 0){
				mDividerInsetLeft = (int) getResources().getDimension(mAttrDividerInsetLeft);
			}
			if(mAttrDividerInsetRight != 0){
				mDividerInsetRight = (int) getResources().getDimension(mAttrDividerInsetRight);
			}
			if(mAttrDividerColor != null && mAttrDividerColor.startsWith("@")){
				mAttrDividerColor = mAttrDividerColor.substring(1);
			}
			mDividerColor = AttrHelper.getColorValue(mContext, mAttrDividerColor, 0);
			setDecoration();
		}

		// The selection key attribute is comma separated. All keys are kept for output, while the
		// first becomes the row identity used by mSelection; for example "id,name" gives identity
		// "id" and lists [id, name].
		if(!TextUtils.isEmpty(getMultiSelectionKeysJSON())){
			try {
				selectionKeys = getMultiSelectionKeysJSON();
				// Entries are not trimmed here; getSelectedOutputData trims each key when it reads
				// rows.
				String[] keysArr = getMultiSelectionKeysJSON().trim().split(",");
				ArrayList<String> keysList = new ArrayList<>(Arrays.asList(keysArr));
				multipleSelectionKeysList = keysList;
				selectionKeysList = keysList;
				// Any failure during the split is ignored and leaves the keys unchanged.
				setMultiSelectionKeysJSON(keysList.get(0));
			} catch (Exception e) {
			}
		}

		// From here the adapter has everything it needs before it is attached.
		mAdapter.setPackageName(mContext.getPackageName());
		mAdapter.setCITCoreActivity(activity, fragment);
		mRecyclerView.setHasFixedSize(true);
		// The sticky-header LayoutManager is used only when fixed headers, section headers and a
		// section key are all configured; otherwise a vertical linear one.
		if(isFixedHeader && isSectionHeader && !CITActivity.isEmpty(mSectionKey)){
			mLayoutManager = new LayoutManager(mContext);
		}else{
			mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		}
		mRecyclerView.setLayoutManager(mLayoutManager);
		fastScroller.setIndexing(isIndexing);
		mAdapter.setRecyclerView(mRecyclerView);
		mRecyclerView.setAdapter(mAdapter);
		// Hidden by default; the observer below shows it only when rows overflow the screen.
		fastScroller.setVisibility(View.GONE);

		// Parsed as isFastScroll || (isIndexing && key present), so fast scroll alone installs the
		// observer even without a section key.
		if(isFastScroll || isIndexing && !CITActivity.isEmpty(mSectionKey)){
			mRecyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
					// wait for the layout pass before checking whether all rows fit on screen
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							int itemCount = mRecyclerView.getAdapter().getItemCount();
							if(itemCount == 0){
								fastScroller.setVisibility(View.GONE);
								return;
							}
							RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
							int firstVisiblePosition;
							int lastCompletelyVisiblePosition;
							// The sticky manager reports the first visible row, the linear one the
							// first completely visible row.
							if(layoutManager instanceof LayoutManager){
								LayoutManager stickyLayoutManager = (LayoutManager) layoutManager;
								firstVisiblePosition = stickyLayoutManager.findFirstVisibleItemPosition();
								lastCompletelyVisiblePosition = stickyLayoutManager.findLastCompletelyVisibleItemPosition();
							}else{
								LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
								firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
								lastCompletelyVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
							}
							Log.d("CITListView Handler", "First Item Position ::" + firstVisiblePosition);
							// Hidden when every row fits: with 10 items, first visible 0 and last
							// completely visible 9, the pre-increment gives 10, equal to
							// itemCount, so the scroller is hidden.
							if(firstVisiblePosition == 0 && ++lastCompletelyVisiblePosition == itemCount){
								fastScroller.setVisibility(View.GONE);
							}else{
								fastScroller.setVisibility(View.VISIBLE);
							}
						}
					}, 20L);
				}
			});
		}
	}

	/**
	 * Looks up the no-records view in the fragment and hides it until showData finds no rows; a
	 * failed lookup leaves no empty view. The adapter receives the result even when it is null.
	 */
	private void initEmptyView(CITCoreActivity mActivity) {
		if (mActivity != null && mNoRecordsViewId != null) {
			try {
				mEmptyView = citCoreFragment.findViewByID(mNoRecordsViewId);
				if (mEmptyView != null) {
					mEmptyView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mEmptyView = null;
			}
		}
		mAdapter.setEmptyView(mEmptyView);
	}

	public void initEvents(final CITControl clsCITControl) {
		// TableCell click listener for Listview
		getListAdapter().setListItemClickListener(new IListItemClickListener() {

			@Override
			public void listItemClicked(View view, int position) {
				// call method for take action of event
				setSelectedRowItemPosition(position);
				// The clicked adapter position is stored first, so row actions triggered by the
				// fragment's handler target this row.
				citCoreFragment.onTableSelectRow(clsCITControl, getId(), CITListView.this, position, view,getListAdapter().getItemData(position));
			}
		});
	}

	/**
	 * Required setup before any data: stores the activity and fragment, resolves the default row
	 * layout, builds the views, registers the default layout under its name, and hooks row clicks
	 * to this control's fragment entry.
	 */
	@Override
	public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
		this.citCoreActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;
		// Resolved from the raw attribute string, whereas the cache key below is the resolved and
		// trimmed mCellViewId set during init.
		mCellViewLayoutResourceId = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), mAttrCellViewId);
		init(citCoreActivity, this.citCoreFragment);
		mapCellId.put(mCellViewId, mCellViewLayoutResourceId);
		citControlListView = this.citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
		initEvents(citControlListView);
	}

	/**
	 * Handles the few properties that need list-specific work and passes the rest to
	 * ControlCommonUtils as strings.
	 */
	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
		switch (propertyType) {
		case RELOAD_VIEW:
			controlCommonUtils.reloadView(this, null);
			break;
		case BG_COLOR:
			// The color is applied to this layout, the RecyclerView and the refresh layout so no
			// layer shows a different background.
			int color = CITResourceUtils.getColorFromName(citCoreActivity.getContextCIT(), String.valueOf(value));
			setBackgroundColor(color);
			mRecyclerView.setBackgroundColor(color);
			swipeRefreshLayout.setBackgroundColor(color);
			break;
		case CELL_ID:
			// Read by showData right after onCellWillLoad returns, which is how a handler picks a
			// layout per row.
			cellWillLoadId = citCoreActivity.getRefineName(String.valueOf(value));
			break;
		case DISABLED:
			// A value of "0" freezes the list and disables the fast scroller; any other value
			// re-enables both.
			if(String.valueOf(value).equalsIgnoreCase("0")){
				mRecyclerView.setLayoutFrozen(true);
				fastScroller.setDisabled(true);
			}else{
				mRecyclerView.setLayoutFrozen(false);
				fastScroller.setDisabled(false);
			}
			break;
		case HBDATA:
			getCommonHbControlDetails().setHbData(String.valueOf(value));
			break;
		default:
			controlCommonUtils.changeObjectProperty(propertyType, String.valueOf(value));
			break;
		}
	}

	/**
	 * Dispatches row and table edits. SINGLEROW, DELETE, DELETE_MULTIPLE and SELECT_ROW set
	 * fromSingleRowUpdate so a resulting showData does not announce a table load; the others clear
	 * it.
	 */
	@Override
	public void changeTableProperty(ConfigTags.PROPERTY_TYPE propertyType, String key, String value, ArrayList<Object> dataList) {
		switch (propertyType) {
		case SINGLEROW:
			fromSingleRowUpdate = true;
			reloadSingleRow(key, value, getSelectedRowItemPosition());
			break;
		case TABLE:
			fromSingleRowUpdate = false;
			reloadTable(key, value);
			break;
		case SORT:
			fromSingleRowUpdate = false;
			sortTable(key, value);
			break;
		case DELETE:
			fromSingleRowUpdate = true;
			deleteSingleRow(getSelectedRowItemPosition());
			break;
		case DELETE_MULTIPLE:
			fromSingleRowUpdate = true;
			deleteMultipleRow(key, value);
			break;
		case RELOAD_SECTION:
			fromSingleRowUpdate = false;
			reloadSection(key, value, getSelectedRowItemPosition());
			break;
		case RELOAD_DATA:
			fromSingleRowUpdate = false;
			reloadData();
			break;
		case SELECT_ROW:
			fromSingleRowUpdate = true;
			selectRow(value);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets key to value on every data row in the section of the row at position, then rebuilds.
	 * "position/of/section" holds the index of the section's header in mModifiedDataList, so the
	 * scan starts there and stops at the first row of another section once something was updated.
	 */
	private void reloadSection(String key, String value, int position){
		if (mAdapter != null && mAdapter.getData() != null ){
			LinkedHashMap<String, Object> itemData = (LinkedHashMap<String, Object>) mAdapter.getData().get(position);
			// Needs section mode: only maps built by the section branch of showData carry this
			// key.
			int sectionPosition = (int) itemData.get("position/of/section");

			boolean isUpdated = false;

			for (int i = sectionPosition; i < mModifiedDataList.size(); i++) {
				Object object = mModifiedDataList.get(i);
				if(object instanceof LinkedHashMap){
					LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) object;

					// Header maps share the section number but lack "position/of/item", so only
					// data rows are changed.
					if(sectionPosition == (int)map.get("position/of/section")){
						if(map.containsKey("position/of/item")){
							isUpdated = true;
							int itemPosition =	(int)map.get("position/of/item/data");
							LinkedHashMap<String,Object> actualListData = (LinkedHashMap<String, Object>) getListCollectionData().get(itemPosition);
							actualListData.put(key, value);
						}
					} else{
						// Example: header at 0, rows at 1 to 3, next header at 4 marked 4; the
						// scan updates 1 to 3 and stops at 4.
						if(isUpdated){
							break;
						}
					}
				}
			}
			showData();
		}
	}

	/**
	 * Updates one field in the row at an adapter position and in its source row, then redraws only
	 * that item instead of rebuilding the list.
	 */
	private void reloadSingleRow(String key, String value, int position){
		if(position>-1 && mAdapter != null && mAdapter.getData() != null){

			int itemPosition=-1;
			LinkedHashMap<String, Object> tempMap = (LinkedHashMap<String, Object>) mAdapter.getData().get(position);

			if(tempMap != null){	tempMap.put(key, value);

			// In section mode rows are regrouped, so the source index is "position/of/item/data";
			// in flat mode "position/of/item" equals the source index.
			if(isSectionHeader && !CITActivity.isEmpty(getSectionKey())){
				itemPosition = (int)tempMap.get("position/of/item/data");
			} else{
				itemPosition = (int)tempMap.get("position/of/item");
			}

			mAdapter.getData().set(position, tempMap);
			mAdapter.notifyItemChanged(position);
			// itemPosition keeps -1 only if the key lookup gives no value, which would already
			// fail on the int cast.
			if(itemPosition !=-1){
				LinkedHashMap<String, Object> actualListDataMap = (LinkedHashMap<String, Object>) getListCollectionData().get(itemPosition);
				actualListDataMap.put(key, value);
			}
			}
		}
	}

	/**
	 * Sets key to value on every row and rebuilds. When key is the selection column, the selection
	 * is reset first; a true value then selects every row by its identity value, a false one just
	 * clears the column.
	 */
	private void reloadTable(final String key, final String value) {

		// Clearing mSelection and saving the empty string keeps the session in step before the
		// rows are changed.
		if(selectionViewKeyNameToData != null && selectionViewKeyNameToData.equals(key)){
			if(mSelection == null){
				mSelection = new LinkedHashMap<>();
			}
			mSelection.clear();
			mAdapter.setSingleSelectionPosition(-1);
			saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
			boolean selectValue = CommonUtils.getBooleanValue(value);
			if(selectValue){
				for (LinkedHashMap<String, Object> linkedHashMap : (List<LinkedHashMap<String, Object>>)mMapDataList) {
					// The session is rewritten on each row, so after the loop it lists every row's
					// identity.
					mSelection.put(String.valueOf(linkedHashMap.get(mMultipleSelectionKey)), true);
					saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
					linkedHashMap.put(key, value);
				}
			}else{
				setKeysValueInListData(key, value);
			}
		}else{
			setKeysValueInListData(key, value);
		}
		showData();
	}

	/**
	 * Only when a session key is configured is the row's identity dropped from mSelection and the
	 * comma separated session value rewritten.
	 */
	private void removeValuesFromSession(LinkedHashMap<String, Object> actualDataMap) {

		if(mMultipleSelectionKey != null && getMultipleSelectionSessionKey()!= null && !getMultipleSelectionSessionKey().isEmpty()){
			mSelection.remove(String.valueOf(actualDataMap.get(mMultipleSelectionKey)));
			saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
		}
	}

	/**
	 * Decides whether row i starts selected and returns the updated comma separated selection, or
	 * the input unchanged. With a session key, a row is selected if its selection column is true
	 * or its first selection key value is already in the session; without one, only the column
	 * counts. Rows not selected get the column set to false.
	 */
	private String saveInitialAPISelectionValuesToSession(int i, String selectedValues) {
		if(selectionViewKeyNameToData != null && mMultipleSelectionKey != null && getMultipleSelectionSessionKey()!=null && !getMultipleSelectionSessionKey().isEmpty() &&
				selectionKeysList != null && selectionKeysList.size() >0){

			// String.valueOf turns a missing column into "null", which counts as not selected.
			String value = String.valueOf(((LinkedHashMap<String, Object>)mMapDataList.get(i)).get(selectionViewKeyNameToData));
			String sessionValues = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");

			String selectionKey = String.valueOf(((LinkedHashMap<String, Object>)mMapDataList.get(i)).get(selectionKeysList.get(0)));
			List<String> sessionValueslist = null;
			if(!CITActivity.isEmpty(sessionValues) ){
				sessionValueslist = new ArrayList<String>(Arrays.asList(StringUtils.split(",", sessionValues)));
			}else {
				sessionValueslist = new ArrayList<String>();
			}
			// Example: session "7,9" and a row whose first key holds 9 is selected even when its
			// column is false.
			if(CommonUtils.getBooleanValue(value) || sessionValueslist.contains(selectionKey)){

				if(mSelection == null){
					mSelection = new LinkedHashMap<>();
				}

				// In single selection a newly selected row replaces the previous one, so the last
				// selected row wins; the adapter position is shifted past any header.
				if(singleSelectionViewId != null){
					mAdapter.setSingleSelectionPosition(getProperSingleSelectionPositionWithHeaderAndFooter(i));
					mSelection.clear();
				}
				// The identity comes from the mMultipleSelectionKey column, which is the first
				// selection key.
				mSelection.put(String.valueOf(((LinkedHashMap<String, Object>)mMapDataList.get(i)).get(mMultipleSelectionKey)),true);
				selectedValues = CommonUtils.getKeyCommaSeparated(mSelection);
			}else{
				((LinkedHashMap<String, Object>)mMapDataList.get(i)).put(selectionViewKeyNameToData, false);
			}

		} else if(!TextUtils.isEmpty(selectionViewKeyNameToData) && !TextUtils.isEmpty(mMultipleSelectionKey)){
			// Without a session key, the selection comes only from the row's own column.
			String value = String.valueOf(((LinkedHashMap<String, Object>)mMapDataList.get(i)).get(selectionViewKeyNameToData));

			if(CommonUtils.getBooleanValue(value)){
				if(mSelection == null){
					mSelection = new LinkedHashMap<>();
				}

				if(singleSelectionViewId != null){
					mAdapter.setSingleSelectionPosition(getProperSingleSelectionPositionWithHeaderAndFooter(i));
					mSelection.clear();
				}
				mSelection.put(String.valueOf(((LinkedHashMap<String, Object>)mMapDataList.get(i)).get(mMultipleSelectionKey)),true);
				selectedValues = CommonUtils.getKeyCommaSeparated(mSelection);	
			}else{
				((LinkedHashMap<String, Object>)mMapDataList.get(i)).put(selectionViewKeyNameToData, false);
			}
		}
		return selectedValues;
	}

	/**
	 * Records the settings keys: those present in the first row but not in the second. Example:
	 * first {id, name, count, next_page}, second {id, name} gives {count, next_page}. Runs once,
	 * and only when at least two rows exist.
	 */
	private void saveSettingKey(ArrayList<Object> dataList ){

		if(mapSettingsKeys.size()<=0 && dataList.size()>=2){
			LinkedHashMap<String, Object> firstMap = (LinkedHashMap<String, Object>) dataList.get(0);
			LinkedHashMap<String, Object> secondMap = (LinkedHashMap<String, Object>) dataList.get(1);
			for (String key : firstMap.keySet()) {
				if(!secondMap.containsKey(key)){
					mapSettingsKeys.put(key, "");
				}
			}
		}
	}

	/**
	 * Scrolls to a row without changing the selection: "last" means the last entry of the adapter
	 * list, a number means that adapter position, anything unparsable means 0.
	 */
	private void selectRow(String rowNumberToSelect){
		if(CITActivity.isEmpty(rowNumberToSelect)){
			return;
		}

		int position = 0;
		if(rowNumberToSelect.equalsIgnoreCase("last"))
			position = mModifiedDataList.size()-1;
		else try{
			position = Integer.parseInt(rowNumberToSelect);
		}catch (Exception e) {
			position = 0;
		}

		// The sticky manager has no offset variant; the linear one aligns the row with the top
		// edge.
		if(mLayoutManager instanceof LayoutManager ){
			((LayoutManager)mLayoutManager).scrollToPosition(position);
		}else{
			((LinearLayoutManager)mLayoutManager).scrollToPositionWithOffset(position, 0);	
		}

	}

	/**
	 * Writes value under each receiver control's data key in the given map and, for data rows, in
	 * the source row found through "position/of/item/data". Header and footer maps carry no
	 * "position/of/item", so only they change.
	 */
	private void setDataForThePickerReceivers(final String receivers, LinkedHashMap<String, Object> datamap,
			final String value) {
		// Receivers are "|||" separated control ids; a lone id gets the separator appended before
		// the split.
		if(!CITActivity.isEmpty(receivers)){
			String receiver = receivers; 
			if(!receivers.contains("|||")){
				receiver = receivers+"|||";
			}

			String[] receiversArr = StringUtils.split("|||", receiver,true);
			for (String receiverId : receiversArr) {
				if(!TextUtils.isEmpty(receiverId)){
					CITControl scontrol = (CITControl) citCoreFragment.findControlByID(receiverId);
					if(scontrol != null && ICommonControlWork.class.isInstance(scontrol.getControlAsObject())){
						ICommonControlWork sCommonControl = (ICommonControlWork) scontrol.getControlAsObject();
						if(!CITActivity.isEmpty(sCommonControl.getKeyNameToData())){
							datamap.put(sCommonControl.getKeyNameToData(), value);
							// "position/of/item" marks a data row; the source index is read from
							// the separate data key because sections reorder rows.
							if(datamap.containsKey("position/of/item")){
								int position = (int)datamap.get("position/of/item/data");
								LinkedHashMap<String,Object> linkedHashMap = (LinkedHashMap<String, Object>) getListCollectionData().get(position);
								linkedHashMap.put(sCommonControl.getKeyNameToData(), value);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Stores a picker value into the row at an adapter position: resolves the header, footer or
	 * row map as getDataForReceiverId does, writes to receivers, to keyToData and to the display
	 * key, mirrors each write into the source row, then redraws the item.
	 */
	private void setDataToListItem(final int position, final String value, final String keyNameToDataDisplay, final String keyToData, final String receivers, int valueType, View pickerView ){

		if (mAdapter != null && mAdapter.getData() != null ){
			LinkedHashMap<String, Object> datamap = null;
			// Header and footer positions hold marker strings; their data lives in the adapter's
			// header and footer objects.
			if(mAdapter.getData().get(position) instanceof String && mAdapter.getData().get(position).toString().equalsIgnoreCase("header_type")){
				Object headers = mAdapter.getHeaderViewData();
				if(headers instanceof ArrayList){
					if(((ArrayList<LinkedHashMap<String, Object>>)headers) != null ){
						datamap = ((ArrayList<LinkedHashMap<String, Object>>)headers).get(0);
					}
				}else if(headers instanceof LinkedHashMap){
					datamap = (LinkedHashMap<String, Object>)headers;
				}
			}else{
				if(mAdapter.getData().get(position) instanceof String && mAdapter.getData().get(position).toString().equalsIgnoreCase("footer_type")){
					Object footers = mAdapter.getFooterViewData();
					if(footers instanceof ArrayList){
						if(((ArrayList<LinkedHashMap<String, Object>>)footers) != null ){
							datamap = ((ArrayList<LinkedHashMap<String, Object>>)footers).get(0);
						}
					}
					else if(footers instanceof LinkedHashMap){
						datamap = (LinkedHashMap<String, Object>)footers;
					}
				}else{
					datamap = ((LinkedHashMap<String, Object>)mAdapter.getData().get(position));
				}
			}

			// Receivers are written before the direct keys, so a receiver sharing keyToData is
			// overwritten by the next step.
			setDataForThePickerReceivers(receivers, datamap, value);

			// value type 2 carries comma separated keys and values
			if(!CITActivity.isEmpty(keyToData)){
				// Example for type 2: value "5,Red" with key "id,name" sets id=5 and name=Red.
				if(valueType == 2){
					datamap = splitAndSetDataToListForMultiDataSourcePicker(value, keyToData, datamap);
				}else{
					datamap.put(keyToData, value);
				}

				// Mirrors the same write into the source row, so a later showData rebuild keeps
				// the value.
				if(datamap != null && datamap.containsKey("position/of/item")){
					int actualPosition = (int)datamap.get("position/of/item/data");
					LinkedHashMap<String,Object> actualDataMap = (LinkedHashMap<String, Object>) getListCollectionData().get(actualPosition);
					if(valueType == 2){
						splitAndSetDataToListForMultiDataSourcePicker(value, keyToData, actualDataMap);
					}else{
						actualDataMap.put(keyToData, value);
					}
				}
			}
			// The display key comes from a single selection picker, so the row shows the chosen
			// label as well as the stored value.
			if(!CITActivity.isEmpty(keyNameToDataDisplay)){
				if(valueType == 2){
					datamap = splitAndSetDataToListForMultiDataSourcePicker(value, keyNameToDataDisplay, datamap);
				}else{
					datamap.put(keyNameToDataDisplay, value);
				}

				if(datamap != null && datamap.containsKey("position/of/item")){
					int actualPosition = (int)datamap.get("position/of/item/data");
					LinkedHashMap<String,Object> actualDataMap = (LinkedHashMap<String, Object>) getListCollectionData().get(actualPosition);
					if(valueType == 2){
						splitAndSetDataToListForMultiDataSourcePicker(value, keyNameToDataDisplay, actualDataMap);
					}else{
						actualDataMap.put(keyNameToDataDisplay, value);
					}
				}
			}

			// skip update adapter for checkbox and editText
			if (!(pickerView instanceof HBCheckBox) && !(pickerView instanceof HBEditText)) {
				// Checkbox and text views are not rebound, so the control the user is operating
				// stays as it is.
				mAdapter.notifyItemChanged(position);
			}
		}
	}

	/**
	 * Fills the empty state. With a header or footer configured, the first response element is
	 * inserted as an "empty_type" row before any footer and the list stays visible; without them,
	 * the no-records view is shown and this list hidden. showData calls it only when mEmptyView is
	 * set.
	 */
	private void setEmptyViewData(ArrayList<Object> data) {
		// Header and footer must stay on screen, so the empty state becomes a row in the list
		// instead of replacing it.
		if (!CITActivity.isEmpty(mHeaderViewName) || !CITActivity.isEmpty(mFooterViewName)) {
			if(data != null && !data.isEmpty() && data.get(0) != null){
				LinkedHashMap<String, Object> temphashMap=	(LinkedHashMap<String, Object>) data.get(0);
				temphashMap.put("item/type", "empty_type");
				// Example: [header_type, footer_type] has size 2 and ends with the footer, so the
				// row goes in at index 1.
				int insertAt = (!mModifiedDataList.isEmpty() && "footer_type".equals(String.valueOf(mModifiedDataList.get(mModifiedDataList.size() - 1)))) ? mModifiedDataList.size() - 1 : mModifiedDataList.size();
				mModifiedDataList.add(insertAt, temphashMap);
			}
		} else {
			// Already hidden lists are left alone, so the no-records view only replaces a visible
			// list.
			if (this.getVisibility() == View.VISIBLE) {
				mEmptyView.setVisibility(View.VISIBLE);
				this.setVisibility(View.GONE);
			}
			return;
		}
		if (mEmptyView != null && (!CITActivity.isEmpty(mHeaderViewName) || !CITActivity.isEmpty(mFooterViewName))) {

			// With no response element to show, a plain marker string keeps the empty row.
			if(mModifiedDataList.isEmpty()){
				mModifiedDataList.add("empty_type");
			}

			// Reapplies header and footer markers after the insertion; the no-records view is then
			// detached, since a view can have only one parent and the adapter holds this same view
			// from initEmptyView.
			setHeaderFooterData();
			((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
			mEmptyView.setVisibility(View.VISIBLE);
			this.setVisibility(View.VISIBLE);
			mAdapter.setData(mModifiedDataList);
			setNotify(true);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps a deep copy so later merges and bookkeeping keys written into the live first row do
	 * not change the saved paging data. Non-list input leaves the previous copy in place.
	 */
	private void setFirstData(Object obj) {
		if(obj != null && obj instanceof ArrayList ){
			if(((ArrayList<Object>)obj).size()>0){
				firstRowData = (LinkedHashMap<String, Object>) DeepCopy.copy(((ArrayList<Object>)obj).get(0));
			}
			else {
				firstRowData = new LinkedHashMap<String, Object>();
			}
		}
	}

	/**
	 * With a footer view and a footer data key, the footer binds to the first element found under
	 * that key; otherwise to the first element of the whole response. An empty response in the
	 * keyed case leaves the old footer data.
	 */
	private void setFooterViewData(Object dataObj, CommonUtils commonUtils) {
		if(!CITActivity.isEmpty(mFooterViewName) && 
				footerViewKeyToDataSource !=null && !CITActivity.isEmpty(footerViewKeyToDataSource)){
			if(dataObj != null && !((ArrayList<Object>)dataObj).isEmpty()){
				dataObj  = commonUtils.getChildMapData(dataObj, footerViewKeyToDataSource);

				if( dataObj != null && dataObj instanceof ArrayList){
					if(((ArrayList<Object>)dataObj).size()>0){
						dataObj = ((ArrayList<Object>)dataObj).get(0);
					}
				}
				mAdapter.setFooterViewData(dataObj);
			}
		}else{
			if(dataObj != null && dataObj instanceof ArrayList){
				if(((ArrayList<Object>)dataObj).size()>0){
					dataObj = ((ArrayList<Object>)dataObj).get(0);
				}
			}
			mAdapter.setFooterViewData(dataObj);
		}
	}

	private void setHbSwipeDeleteEnableKey(final String hbSwipeDeleteEnableKey) {

		mHbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
		if(!CITActivity.isEmpty(hbSwipeDeleteEnableKey)){
			mAdapter.setHbSwipeDeleteEnableKey(mHbSwipeDeleteEnableKey);
		}

	}

	private void setHeaderAndFooterData(Object dataObj, CommonUtils commonUtils){
		setHeaderViewData(dataObj, commonUtils);
		setFooterViewData(dataObj, commonUtils);
	}

	/**
	 * Keeps the marker strings in step with the configuration: "header_type" first only when a
	 * header name is set, "footer_type" last only when a footer name is set. Running it twice adds
	 * nothing, because each marker is added only if missing.
	 */
	private void setHeaderFooterData() {

		try {

			// A non-null name counts even when empty, since trimming leaves "" rather than null.
			if (mHeaderViewName != null) {
				if(mModifiedDataList.isEmpty()|| !mModifiedDataList.get(0).toString().equalsIgnoreCase("header_type")){
					mModifiedDataList.add(0,"header_type");
				} } else if (!mModifiedDataList.isEmpty() && mModifiedDataList.get(0).toString().equalsIgnoreCase("header_type")) {
					mModifiedDataList.remove(0);
				}

			if (mFooterViewName != null) {

				if (mModifiedDataList.isEmpty()|| !mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equalsIgnoreCase("footer_type")) {
					mModifiedDataList.add("footer_type");
				} } else if (!mModifiedDataList.isEmpty() && mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equalsIgnoreCase("footer_type")) {
					mModifiedDataList.remove(mModifiedDataList.size() - 1);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the same value into every current row; rows filtered out by search keep their old
	 * value in mOriginalDataList.
	 */
	private void setKeysValueInListData(final String key, final String value) {

		if(mMapDataList !=null && mMapDataList.size()>0){
			for (LinkedHashMap<String, Object> linkedHashMap :(List<LinkedHashMap<String, Object>>)mMapDataList) {
				linkedHashMap.put(key, value);
			}
		}
	}

	private void setLoadMoreBackgroundColor(final int loadMoreBarBgColor) {

		mLoadMoreBgColor = loadMoreBarBgColor;
		mAdapter.setLoadMoreBackgroundColor(mLoadMoreBgColor);
	}

	/**
	 * Adds or removes the "page_tye" marker that asks the adapter for the next page. It acts only
	 * with rows present, a token key set and a first-row token of "1": if load-more is on the
	 * marker goes last or just before the footer, otherwise any marker there is removed. Example:
	 * [header, r1, r2, footer] becomes [header, r1, r2, page_tye, footer].
	 */
	private void setLoadMoreData(){
		String dataToken = null;
		if(mMapDataList !=null && !mMapDataList.isEmpty()&& !CITActivity.isEmpty(mPageTokenID)){
			if(firstRowData.get(mPageTokenID) != null)
				dataToken =  String.valueOf(firstRowData.get(mPageTokenID));

			// Any token other than "1" leaves the list untouched, including an existing marker.
			if (dataToken != null && !CITActivity.isEmpty(dataToken)&& dataToken.equalsIgnoreCase("1")) {
				if (isLoadMoreEnable) {
					try {
						// Returning after the insert before the footer prevents a second marker
						// being appended at the end.
						Object obj = mModifiedDataList.get(mModifiedDataList.size() - 1);
						if (obj instanceof String && obj.toString().equals("footer_type")
								&& !mModifiedDataList.get(mModifiedDataList.size() - 2).toString().equalsIgnoreCase("page_tye")) {
							mModifiedDataList.add(mModifiedDataList.size() - 1, "page_tye");
							return;
						}
						if (!mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equalsIgnoreCase("page_tye")) {
							mModifiedDataList.add("page_tye");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					try {
						if(mModifiedDataList.isEmpty()) return;
						Object obj = mModifiedDataList.get(mModifiedDataList.size() - 1);
						if (obj instanceof String) {
							String type = String.valueOf(mModifiedDataList.get(mModifiedDataList.size() - 1));
							if (type.equalsIgnoreCase("page_tye")) {
								mModifiedDataList.remove(mModifiedDataList.size() - 1);
							} else {
								// With a footer last, the marker sits just before it.
								if (type.equalsIgnoreCase("footer_type")) {
									if (mModifiedDataList.get(mModifiedDataList.size() - 2).toString().equalsIgnoreCase("page_tye")) {
										mModifiedDataList.remove(mModifiedDataList.size() - 2);
									}} }
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * Sets the row identity key for selection here and in the adapter; unlike
	 * setMultipleSelectionKey it does not trim.
	 */
	private void setMultiSelectionKeysJSON(String multipleSelectionKey) {
		mMultipleSelectionKey = multipleSelectionKey;
		mAdapter.setMultipleSelectionKey(multipleSelectionKey);
	}

	private void setMultipleSelectionViewId(final String multipleSelectionViewId) {

		this.multiSelectionViewId = multipleSelectionViewId;
		mAdapter.setMultipleSelectionViewId(multipleSelectionViewId!=null?multipleSelectionViewId.trim():null);
	}

	/**
	 * Attaches the RecyclerView to the scroller only if it has none yet and indexing or fast
	 * scroll is on.
	 */
	private void setRecycleViewToFastScroller() {
		if(fastScroller !=null&& fastScroller.getRecycleView() == null && (isIndexing || isFastScroll)){
			fastScroller.setRecyclerView(mRecyclerView);
		}
	}

	private void setSectionHeaderBgImage(final String mSectionHeaderBgImage) {

		this.mSectionHeaderBgImage = mSectionHeaderBgImage!=null?mSectionHeaderBgImage.trim():null;
		try {
			if (this.mSectionHeaderBgImage != null) {
				// Resolved against citCoreActivity, so this must run after initCoreSetup stored
				// it; any failure gives -1, meaning no image.
				this.mSectionBgImage = CITResourceUtils.getIdFromName(citCoreActivity, this.mSectionHeaderBgImage);
			} else {
				this.mSectionBgImage = -1;
			}
		} catch (Exception e) {
			this.mSectionBgImage = -1;
		}
		mAdapter.setSectionBgImage(mSectionBgImage);
	}

	private void setSectionHeaderViewID(final String mSectionHeaderViewID) {

		this.mSectionHeaderViewID = mSectionHeaderViewID!=null?mSectionHeaderViewID.trim():null;
		mAdapter.setSectionHeaderViewID(this.mSectionHeaderViewID);
	}

	private void setSingleSelectionViewId(final String singleSelectionViewId) {

		this.singleSelectionViewId = singleSelectionViewId;
		mAdapter.setSingleSelectionViewId(singleSelectionViewId!= null ? singleSelectionViewId.trim(): null);
	}

	/**
	 * Rebuilds the adapter list from mMapDataList and refreshes the whole RecyclerView; nearly
	 * every data change ends here. Steps: restore the selection from the session, sort, build rows
	 * (grouped into sections or flat) with bookkeeping keys, add header, footer and paging
	 * markers, notify, and finally report a table load unless a row-level change caused this call.
	 */
	@SneakyThrows
	private void showData() {

		// The first call starts with an empty selection; later calls rebuild it from the comma
		// separated session value so it matches what was saved.
		if (mSelection == null) {
			mSelection = new LinkedHashMap<>();
		} else {
			mSelection.clear();
			String sessionValues = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(),"");
			List<String> sessionValueslist = null;
			if(!CITActivity.isEmpty(sessionValues) ){
				sessionValueslist = new ArrayList<String>(Arrays.asList(StringUtils.split(",", sessionValues)));
			}else {
				sessionValueslist = new ArrayList<String>();
			}

			if(sessionValueslist.size()>0){
				for (String key : sessionValueslist) {
					mSelection.put(key, true);
				}
			}
		}

		// Empty data: only markers remain. A paging marker is added when load-more is on and the
		// stored token is not "0"; otherwise the empty state is shown if a no-records view exists.
		if(mMapDataList == null || mMapDataList.isEmpty()){
			mModifiedDataList.clear();
			setHeaderFooterData();
			setLoadMoreData();
			// setLoadMoreData does nothing without rows, so the paging marker for an empty page is
			// handled here.
			if(isLoadMoreEnable && firstRowData != null && firstRowData.get(mPageTokenID) != null && !"0".equalsIgnoreCase(String.valueOf(firstRowData.get(mPageTokenID)))){
				mModifiedDataList.add("page_tye");
			} else if (mEmptyView != null) {

				// A null last response counts as an empty list; otherwise the response is assumed
				// to be a list.
				setEmptyViewData(apiResponseObject == null ? new ArrayList<Object>():(ArrayList<Object>) apiResponseObject);

			}
			mAdapter.setData(mModifiedDataList);
			setNotify(true);
			mAdapter.notifyDataSetChanged();
		}else{

			mModifiedDataList.clear();
			mModifiedDataList.clear();

			// Reattaches the RecyclerView to the fast scroller if it had none.
			setRecycleViewToFastScroller();

			int sectionPosition = 0;

			// Runs before sorting, while row 0 is still the row that came with the settings.
			saveSettingKey((ArrayList<Object>)mMapDataList);

			// Kept before the sort; afterwards its settings are copied onto whichever row ends up
			// first.
			LinkedHashMap<String, Object> headerDataTemp = (LinkedHashMap<String, Object>) mMapDataList.get(0);
			// Without a one-shot sort, the section key wins over the sorting key, and indexing
			// sorts by section even when sorting is off.
			if(CITActivity.isEmpty(getChangeTablePropertySortingKey())){
				if( isSortingEnable&&  !CITActivity.isEmpty(mSectionKey)){
					Collections.sort(mMapDataList, new MapComparator(mSectionKey, true));
				}else if(isIndexing && !CITActivity.isEmpty(mSectionKey)){
					Collections.sort(mMapDataList, new MapComparator(mSectionKey, true));
				}else if(isSortingEnable && !CITActivity.isEmpty(mSortingKey)){
					Collections.sort(mMapDataList, new MapComparator(mSortingKey, true));
				}else if(isFastScroll&&isSortingEnable&& !CITActivity.isEmpty(mSortingKey)){
					Collections.sort(mMapDataList, new MapComparator(mSortingKey, true));
				}

			}else{
				
				// One-shot sort from sortTable, ascending or reversed; the key is cleared so the
				// next rebuild returns to the configured sort.
				if(getSortingOrderAscending()){
					Collections.sort(mMapDataList, new MapComparator(changeTablePropertySortingKey, false));
				}else{
					Collections.sort(mMapDataList, Collections.reverseOrder(new MapComparator(changeTablePropertySortingKey, false)));
				}
				setChangeTablePropertySortingKey("");

			}
			// After sorting the settings row may no longer be first, so its settings are copied
			// onto the new row 0.
			if(isLoadMoreEnable){

				LinkedHashMap<String, Object> settingMap = CommonUtils.getSettingsData(headerDataTemp, mMapDataList);
				((LinkedHashMap<String, Object>)mMapDataList.get(0)).putAll(settingMap);
			}
			// Section mode: rows are grouped by their section key value, missing or empty values
			// under "#". With single-character headers the group is the first character,
			// uppercased if it is a letter, else "#"; for example "apple" goes to "A" and "3d" to
			// "#".
			if (isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {
				int position = 0;

				// Insertion order is kept, so sections appear in the order their first rows appear
				// after sorting.
				LinkedHashMap<String, List<LinkedHashMap<String, Object>>> sections = new LinkedHashMap<>();

				// Starts from the saved session value; each row may add itself while the loop
				// runs.
				String selectedValues = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(),"");

				for (int i = 0; i < mMapDataList.size(); i++) {

					LinkedHashMap<String, Object> map = ((LinkedHashMap<String, Object>) mMapDataList.get(i));

					selectedValues = saveInitialAPISelectionValuesToSession(i, selectedValues);

					// Reset per row so a layout picked for one row is not reused for the next
					// unless the handler picks it again.
					cellWillLoadId = null;

					// String.valueOf turns null into "null", so the null check comes first.
					if (map.get(mSectionKey) != null && !CITActivity.isEmpty(String.valueOf(map.get(mSectionKey)))) {

						String val = String.valueOf(map.get(mSectionKey));
						if (isSectionHeaderSingleCharacter) {
							char section = val.charAt(0);
							val = String.valueOf(Character.isLetter(section) ? Character.toUpperCase(section) : '#');
						}
						if (sections.containsKey(val)) {
							sections.get(val).add(map);
						} else {
							List<LinkedHashMap<String, Object>> List = new ArrayList<>();
							List.add(map);
							sections.put(val, List);
						}

					}else {
						if (sections.containsKey("#")) {
							sections.get("#").add(map);
						} else {
							List<LinkedHashMap<String, Object>> List = new ArrayList<>();
							List.add(map);
							sections.put("#", List);
						}
					}

					// Check for cell id
					map.put("cit_cell_load_getview_position", String.valueOf(i));
					// In section mode these keys are written into the source row itself, unlike
					// the flat branch, which writes into a clone. "position/of/item/data" is the
					// row's index in the sorted mMapDataList, used by edits to find the source
					// row.
					map.put("cit_cell_id", mCellViewLayoutResourceId);
					map.put("cit_cell_layout_name", cellWillLoadId);
					map.put("position/of/item/data", i);

					ArrayList<Object> aPIList = new ArrayList<Object>();
					aPIList.add(map);
					// The handler sees the row and may set cellWillLoadId through
					// changeObjectProperty(CELL_ID).
					citCoreFragment.onCellWillLoad(citControlListView, aPIList);

					// Layout ids are looked up once per name and cached; 0 means no such layout.
					if (!CITActivity.isEmpty(cellWillLoadId)) {
						if(!mapCellId.containsKey(cellWillLoadId)){
						int cellId3 = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), cellWillLoadId);
							// Where the configuration error dialog reports true, setting i to the
							// list size ends the loop after this row.
							if(cellId3 == 0){
								String alertID = "Improper Configuration";
								String hardCodedAlert = "TableCell %s resource not found for TableView %s."; 
								String message = String.format(hardCodedAlert, cellWillLoadId, getCommonHbControlDetails().getControlIDText());
								if(HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, alertID,message))
									i = mMapDataList.size();
							}
							mapCellId.put(cellWillLoadId, cellId3);
						}
						map.put("cit_cell_id", mapCellId.get(cellWillLoadId));
						map.put("cit_cell_layout_name", cellWillLoadId);
					}
				}

				if(!CITActivity.isEmpty(getMultipleSelectionSessionKey())){
					saveSelectionValuesToSession(selectedValues);
				}

				// Each section adds a header map followed by clones of its rows; clones keep the
				// adapter-only keys out of the source rows.
				for (String sectionName : sections.keySet()) {

					LinkedHashMap<String, Object> header = null;

					// Without a header layout the header is an empty map; with one it is a clone
					// of the section's first row, so the header layout can bind row fields.
					if (CITActivity.isEmpty(mSectionHeaderViewID)) {
						header = new LinkedHashMap<>();
					} else {

						int cellId3 = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), mSectionHeaderViewID);
						if(cellId3 == 0){
							String alertID = "Improper Configuration";
							String hardCodedAlert ="Section header view %s resource not found for %s."; 
							String message = String.format(hardCodedAlert, mSectionHeaderViewID, getCommonHbControlDetails().getControlIDText());
							if(HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, alertID,message))
								break;
						}
						// A missing header layout whose dialog returns false falls through and
						// still builds this section.
						header = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) sections.get(sectionName).get(0)).clone();

					}

					header.put("sectionKey", sectionName);
					header.put("section/data", sectionName.charAt(0));
					header.put("item/type", "section/item");
					// Records the header's own index in mModifiedDataList. Example: section A with
					// 2 rows and B with 1 give A's header at 0, rows at 1 and 2, B's header at 3
					// and its row at 4.
					header.put("position/of/section", sectionPosition);
					mModifiedDataList.add(header);

					// "position/of/item" counts data rows across all sections, so the example rows
					// get 0, 1 and 2.
					for (int i = 0; i < sections.get(sectionName).size(); i++) {
						LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) sections.get(sectionName).get(i)).clone();

						map.put("position/of/item", position++);
						map.put("position/of/section", sectionPosition);
						map.put("section/data", sectionName.charAt(0));
						map.put("item/type", "list/item");
						mModifiedDataList.add(map);
					}
					// Becomes the next header's index; after the last section it equals the number
					// of entries built so far, which the adapter receives as the last section
					// position.
					sectionPosition = mModifiedDataList.size();
				}

			} else {
				// Flat mode: each row is cloned, so "position/of/item" and "position/of/item/data"
				// both equal the row's index i.
				int position = 0;
				String selectedValues = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(),"");

				for (int i = 0; i < mMapDataList.size(); i++) {
					LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) mMapDataList.get(i)).clone();

					selectedValues = saveInitialAPISelectionValuesToSession(i, selectedValues);

					cellWillLoadId = null;
					map.put("position/of/item", position++);
					map.put("item/type", "list/item");

					map.put("cit_cell_load_getview_position", String.valueOf(i));
					map.put("cit_cell_id", mCellViewLayoutResourceId);
					map.put("cit_cell_layout_name", cellWillLoadId);
					map.put("position/of/item/data", i);

					ArrayList<Object> aPIList = new ArrayList<Object>();
					aPIList.add(map);
					citCoreFragment.onCellWillLoad(citControlListView, aPIList);

					// Unlike the section branch, a missing layout here is cached as 0 without a
					// dialog.
					if (!CITActivity.isEmpty(cellWillLoadId)) {

						LOGHB.i("cellWillLoadId", String.valueOf(cellWillLoadId));
						if(!mapCellId.containsKey(cellWillLoadId)){
							int cellId3 = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), cellWillLoadId);
							mapCellId.put(cellWillLoadId, cellId3);
						}
						map.put("cit_cell_id", mapCellId.get(cellWillLoadId));
						map.put("cit_cell_layout_name", cellWillLoadId);
					}

					// With indexing but no sections, each row gets the first character of its
					// section value as index data, or "#" when missing; no uppercasing here.
					if(isIndexing&&!CITActivity.isEmpty(mSectionKey)){
						if (map.get(mSectionKey) != null && !CITActivity.isEmpty(String.valueOf(map.get(mSectionKey)))) {
							String HeaderKey=String.valueOf(map.get(mSectionKey));

							char section = HeaderKey.charAt(0);
							map.put("section/data", section);
						}else {
							map.put("section/data", "#");

						}
					}


					mModifiedDataList.add(map);
				}
				if(!CITActivity.isEmpty(getMultipleSelectionSessionKey())){
					saveSelectionValuesToSession(selectedValues);
				}
				sectionPosition = 0;
			}

			// With rows present, a list hidden by the empty state becomes visible again and the
			// no-records view is hidden.
			if (mEmptyView != null) {
				if (mEmptyView.getVisibility() == View.VISIBLE && this.getVisibility() == View.GONE) {
					this.setVisibility(View.VISIBLE);
				}
				mEmptyView.setVisibility(View.GONE);
			}
			// Markers are added after the rows so the header lands at 0, the footer last and the
			// paging marker just before the footer.
			mAdapter.updateCellWillLoadControls();
			setHeaderFooterData();
			setLoadMoreData();
			mAdapter.setLastSectionPosition(sectionPosition);
			mAdapter.setData(mModifiedDataList);
			setNotify(true);
			mAdapter.notifyDataSetChanged();
		}
		// Only full reloads report onTableLoadedSuccessfully; row-level changes set
		// fromSingleRowUpdate to skip it.
		if(!fromSingleRowUpdate) {
			fromSingleRowUpdate = false;
			CITControl citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
			citCoreFragment.onTableLoadedSuccessfully(citControl);
		}
	}

	/**
	 * Sorts by a column chosen at run time: sortingOrderValue is read as a boolean, true for
	 * ascending. Ignored when sections are configured or either argument is empty.
	 */
	private void sortTable( final String sortingElementValue, final String sortingOrderValue) {

		if(!CITActivity.isEmpty(mSectionKey) || CITActivity.isEmpty(sortingElementValue) || CITActivity.isEmpty(sortingOrderValue)){
			return;
		}
		setChangeTablePropertySortingKey(sortingElementValue);

		if(CommonUtils.getBooleanValue(sortingOrderValue)){
			setSortingOrderAscending(true);
		}else{
			setSortingOrderAscending(false);	
		}
		// Row positions change with the sort, so the single selection is cleared rather than left
		// on a different row.
		mAdapter.setSingleSelectionPosition(-1);
		showData();
	}

	/**
	 * Splits comma separated keys and values and stores them pairwise, with braces removed from
	 * the keys. Extra values are ignored and keys without a value are left untouched; callers pass
	 * a non-empty key, since keyArr stays null otherwise.
	 */
	private LinkedHashMap<String, Object> splitAndSetDataToListForMultiDataSourcePicker(final String value, final String keyToData, LinkedHashMap<String, Object> datamap) {
		String[] valueArr = value.split(",");
		String[] keyArr= null;

		if(!TextUtils.isEmpty(keyToData))
			keyArr = keyToData.split(",");
		for (int i = 0; i < keyArr.length; i++) {
			if(valueArr.length>i)
				datamap.put(removeSpecialChar(keyArr[i]), valueArr[i]);
		}
		return datamap;
	}
	@Override
	public void addAnimation(final String animationName, final String animationDuration,
			final String animationDelay, final String animationIteration, final String autoreverse,
			final String alternate) {
	}

	@Override
	public void applyTheme(final ColorStateList fontColorStateList,
			final StateListDrawable bgDrawable, final String fontName, final String cornerRadius,
			final String borderWidth) {
		controlCommonUtils.applyTheme(fontColorStateList, bgDrawable, fontName, cornerRadius, borderWidth);
	}

	/**
	 * @return the animationType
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
	 * @return the mCellViewId
	 */
	public String getCellViewId() {
		return mCellViewId;
	}

	/**
	 * @return the clsCommonHbControlDetails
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
		return citCoreActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	/**
	 * Reports the row count as a string, "0" when there are no rows or no list yet.
	 */
	@Override
	public String getData() {
		if(getListCollectionData() != null && !getListCollectionData().isEmpty()){
			return String.valueOf(getListCollectionData().size());
		}else{
			return "0";
		}

	}

	/**
	 * @return the mDataSourceKey
	 */
	public String getDataSourceKey() {
		return mDataSourceKey;
	}

	public int getDividerInsetLeft() {
		return 0;
	}

	public int getDividerInsetRight() {
		return 0;
	}

	/**
	 * @return the mFooterViewName
	 */
	public String getFooterViewName() {
		return mFooterViewName;
	}

	/**
	 * Applies the search bar filter and keeps the paging settings on the filtered first row.
	 * Settings keys come from the unfiltered first row in mOriginalDataList, so that list must be
	 * non-empty; without a search bar the input is returned as is.
	 */
	public ArrayList<Object> getFilteredData(ArrayList<Object> prvSelectedDataMap) {
		if(searchBar != null && prvSelectedDataMap != null){

			ArrayList<Object> currSelectedDataMap = searchBar.getFilterData(prvSelectedDataMap);
			LinkedHashMap<String, Object> firstRow = (LinkedHashMap<String, Object>) mOriginalDataList.get(0);
			LinkedHashMap<String, Object> nFirstRow = new LinkedHashMap<String, Object>();

			if(currSelectedDataMap.size()>0){
				nFirstRow = (LinkedHashMap<String, Object>) currSelectedDataMap.get(0);
			}
			// Known settings keys are copied from the original first row onto the filtered first
			// row.
			if(mapSettingsKeys != null && mapSettingsKeys.size()>0 ){
				for (String key : mapSettingsKeys.keySet()) {
					if(firstRow.containsKey(key))
						nFirstRow.put(key, firstRow.get(key));
				}
			}else{

				// Without known settings keys, they are derived from the original first row and
				// the filtered rows and merged into the new first row.
				if(currSelectedDataMap.size()>0){
					LinkedHashMap<String, Object> labelMap = CommonUtils.getSettingsData(firstRow, currSelectedDataMap);
					if(labelMap !=null)
						nFirstRow.putAll(labelMap);
					currSelectedDataMap.set(0, nFirstRow);	
				}else {
					// An empty filter result is replaced by a new empty list.
					currSelectedDataMap =  new ArrayList<>();
				}
			}
			return currSelectedDataMap;
		}
		return prvSelectedDataMap;
	}

	/**
	 * @return the mHbDeleteConfirmationTitle
	 */
	public String getHbDeleteConfirmationTitle() {
		return mHbDeleteConfirmationTitle;
	}

	public String getHbMultipleSelectionSessionKey() {
		return null;
	}

	public String getHbSwipeDeleteEnableKey() {
		return mHbSwipeDeleteEnableKey;
	}

	/**
	 * @return the mHeaderViewName
	 */
	public String getHeaderViewName() {
		return mHeaderViewName;
	}

	@Override
	public String getJSONData() {
		return getSelectedOutputData();
	}

	/**
	 * Builds the output value. With selection keys and no selection views: one key gives a comma
	 * separated list of its non-empty values across rows (ids 1 and 2 give "1,2"), several keys
	 * give a JSON array of per-row objects. With a selection view only rows whose selection column
	 * is true are output. Without keys, a selection view gives "[]", otherwise every row with all
	 * its non-empty fields.
	 */
	public String getSelectedOutputData() {
		JSONArray outputArray = new JSONArray();
		try {
			if(multipleSelectionKeysList != null && !multipleSelectionKeysList.isEmpty()){
				if(singleSelectionViewId == null && multiSelectionViewId == null){
					// A single key returns plain text, not JSON.
					if(multipleSelectionKeysList.size() <= 1){
						// a single key gives a comma separated value list
						String values = "";
						for (int i = 0; i < mMapDataList.size(); i++) {
							Map rowMap = (Map) mMapDataList.get(i);
							for (String selectionKey : multipleSelectionKeysList) {
								String key = selectionKey.trim();
								if(rowMap.get(key) != null && !rowMap.get(key).toString().equalsIgnoreCase("")){
									values = values + rowMap.get(key) + ",";
								}
							}
						}
						// The trailing comma is dropped; no values give an empty string.
						return values.isEmpty() ? values : values.substring(0, values.length() - 1);
					}
					// Rows whose selection keys are all empty produce no object.
					for (int i = 0; i < mMapDataList.size(); i++) {
						Map rowMap = (Map) mMapDataList.get(i);
						JSONObject rowObject = new JSONObject();
						for (String selectionKey : multipleSelectionKeysList) {
							String key = selectionKey.trim();
							if(rowMap.get(key) != null && !rowMap.get(key).toString().equalsIgnoreCase("")){
								rowObject.put(key, rowMap.get(key));
							}
						}
						if(rowObject.length() != 0){
							outputArray.put(rowObject);
						}
					}
				}else{
					// No current selection gives an empty JSON array.
					if(mSelection == null || mSelection.isEmpty()){
						return outputArray.toString();
					}
					for (int i = 0; i < mMapDataList.size(); i++) {
						Map rowMap = (Map) mMapDataList.get(i);
						JSONObject rowObject = new JSONObject();
						// The row's own selection column decides, not mSelection.
						if(selectionViewKeyNameToData != null && rowMap.containsKey(selectionViewKeyNameToData)
								&& CommonUtils.getBooleanValue(rowMap.get(selectionViewKeyNameToData).toString())){
							for (String selectionKey : multipleSelectionKeysList) {
								String key = selectionKey.trim();
								if(rowMap.get(key) != null && !rowMap.get(key).toString().equalsIgnoreCase("")){
									rowObject.put(key, rowMap.get(key));
								}
							}
							if(rowObject.length() != 0){
								outputArray.put(rowObject);
							}
						}
					}
				}
			}else{
				// Selection views without selection keys give nothing to output.
				if(singleSelectionViewId != null || multiSelectionViewId != null){
					return outputArray.toString();
				}
				for (int i = 0; i < mMapDataList.size(); i++) {
					Map rowMap = (Map) mMapDataList.get(i);
					JSONObject rowObject = new JSONObject();
					for (Object keyObj : rowMap.keySet()) {
						String key = (String) keyObj;
						if(rowMap.get(key) != null && !rowMap.get(key).toString().equalsIgnoreCase("")){
							rowObject.put(key, rowMap.get(key));
						}
					}
					if(rowObject.length() != 0){
						outputArray.put(rowObject);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outputArray.toString();
	}

	@Override
	public String getKeyNameToData() {
		return getCommonHbControlDetails().getHbData();
	}

	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public String getKeyToDataSource() {
		return mDataSourceKey;
	}

	/**
	 * Returns what an adapter position shows: header data for a header marker at 0, footer data
	 * for a footer marker, otherwise the entry itself, which may be a row map or another marker
	 * string. Out-of-range positions give null.
	 */
	@Override
	public Object getItem(int position) {
		if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size()>position) {
			if(position ==0 && mAdapter.getData().get(position) instanceof String && String.valueOf(mAdapter.getData().get(position)).equalsIgnoreCase("header_type")){
				return mAdapter.getHeaderViewData();

			}else if(mAdapter.getData().get(position) instanceof String && String.valueOf(mAdapter.getData().get(position)).equalsIgnoreCase("footer_type")){
				return mAdapter.getFooterViewData();
			}else {
				return  mAdapter.getData().get(position);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<Object> getListCollectionData() {
		return (ArrayList<Object>) mMapDataList;
	}

	public IListItemControlCallback getListItemControlListner() {
		return null;
	}

	public ListSelectionType getListSelectionType() {
		return null;
	}

	public String getListSelectionViewId() {
		return null;
	}

	public String getListSelectionViewKey() {
		return null;
	}

	public CITListView getListView() {
		return this;
	}

	/**
	 * Creates an adapter lazily if none exists yet.
	 */
	public CITListViewAdapter getListAdapter(){
		if(mAdapter == null){
			mAdapter = new CITListViewAdapter(CITListView.this);
		}
		return mAdapter;
	}

	/**
	 * @return the mapCellId
	 */
	public LinkedHashMap<String, Integer> getMapCellId() {
		return mapCellId;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	/**
	 * @return the multiple selection key
	 */
	public String getMultiSelectionKeysJSON() {
		return getMultipleSelectionKey();
	}

	/**
	 * @return the multiSelectionViewId
	 */
	public String getMultiSelectionViewId() {
		return multiSelectionViewId;
	}

	/**
	 * @return the multipleSelectionKey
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
	 * @return the mNoRecordsViewId
	 */
	public String getNoRecordsViewId() {
		return mNoRecordsViewId;
	}

	/**
	 * @return the mOriginalDataList
	 */
	public ArrayList<Object> getOriginalDataList() {
		return (ArrayList<Object>) mOriginalDataList;
	}

	public LinkedHashMap<String,Object> getPickerDataInList() {
		return pickerdata;
	}

	/**
	 * @return the mRecyclerView
	 */
	public RecyclerView getRecyclerView() {
		return mRecyclerView;
	}

	public ControlDetails getRowControlDetails() {
		return null;
	}

	/**
	 * @return the mSectionHeaderViewID
	 */
	public String getSectionHeaderViewID() {
		return mSectionHeaderViewID;
	}

	/**
	 * @return the sectionIndexBackgroundColor
	 */
	public int getSectionIndexBackgroundColor() {
		return sectionIndexBackgroundColor;
	}

	/**
	 * @return the sectionIndexHighlightedBarColor
	 */
	public int getSectionIndexHighlightedBarColor() {
		return sectionIndexHighlightedBarColor;
	}

	/**
	 * @return the sectionIndexTextColor
	 */
	public int getSectionIndexTextColor() {
		return sectionIndexTextColor;
	}

	/**
	 * @return the mSectionKey
	 */
	public String getSectionKey() {
		return mSectionKey;
	}

	/**
	 * @return the selectedRowItemPosition
	 */
	@Override
	public int getSelectedRowItemPosition() {
		return selectedRowItemPosition;
	}

	/**
	 * @return the singleSelectionViewId
	 */
	public String getSingleSelectionViewId() {
		return singleSelectionViewId;
	}
	public int getSwipeHeight() {
		return swipeHeight;
	}

	/**
	 * @return the mEvenNumberTableCellBackgroundColor
	 */
	public int getmEvenNumberTableCellBackgroundColor() {
		return mEvenNumberTableCellBackgroundColor;
	}

	/**
	 * @return the mEvenNumberTableCellBackgroundImage
	 */
	public int getmEvenNumberTableCellBackgroundImage() {
		return mEvenNumberTableCellBackgroundImage;
	}

	/**
	 * @return the mOddNumberTableCellBackgroundColor
	 */
	public int getmOddNumberTableCellBackgroundColor() {
		return mOddNumberTableCellBackgroundColor;
	}

	/**
	 * @return the mOddNumberTableCellBackgroundImage
	 */
	public int getmOddNumberTableCellBackgroundImage() {
		return mOddNumberTableCellBackgroundImage;
	}

	/**
	 * @return the pageLoadInteractionViewId
	 */
	public String getmPageLoadInteractionViewId() {
		return mPageLoadInteractionViewId;
	}

	@Override
	public boolean isBackgroundColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}

	@Override
	public boolean isBorderColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBorderColorTheme();
	}

	public boolean isDynamicHeight() {
		return isDynamicHeight;
	}

	public boolean isFixedHeader() {
		return isFixedHeader;
	}

	/**
	 * @return the isSectionHeader
	 */
	public boolean isSectionHeader() {
		return isSectionHeader;
	}

	@Override
	public boolean isTextColorThemeEnable() {
		return false;
	}

	/**
	 * @return the mEnableOddEvenTableCellBackground
	 */
	public boolean ismEnableOddEvenTableCellBackground() {
		return mEnableOddEvenTableCellBackground;
	}

	@Override
	public void removeAnimation(final String animationName, final String animationDuration,
			final String animationDelay, final String animationIteration, final String autoreverse) {
	}

	/**
	 * Saves the comma separated selection under the session key through the fragment's temporary
	 * session.
	 */
	public void saveSelectionValuesToSession(String selectedValues){
		citCoreFragment.saveSessionTemporarily(getMultipleSelectionSessionKey(), selectedValues);
	}

	public void setAnimationRequired(boolean isAnimationRequired) {
		this.isAnimationRequired = isAnimationRequired;
		mAdapter.setAnimationRequired(isAnimationRequired);
	}

	public void setAnimateToBack(final String mAnimateToBack) {
		if(!CITActivity.isEmpty(mAnimateToBack) && mAnimateToBack.equalsIgnoreCase("YES")){
			this.mAnimateToBack = true;
		}else{
			this.mAnimateToBack = false;
		}
	}

	public void setAnimateToRight(final String mAnimateToRight) {
		if(!CITActivity.isEmpty(mAnimateToRight) && mAnimateToRight.equalsIgnoreCase("YES")){
			this.mAnimateToRight = true;
		}else{
			this.mAnimateToRight = false;
		}
	}

	/**
	 * Seconds to milliseconds: 1.5 becomes 1500.
	 */
	public void setAnimationDuration(final float mAnimationDuration) {
		this.mAnimationDuration = (long) (mAnimationDuration * 1000);

		mAdapter.setAnimationDuration(this.mAnimationDuration);
	}

	public void setAnimationType(AnimationType animationType) {
		this.mAnimationType = animationType;
		mAdapter.setAnimationType(mAnimationType);
	}

	public void setCellViewID(String mCellViewId) {
		this.mCellViewId = mCellViewId!=null?mCellViewId.trim():null;
		mAdapter.setCellViewName(this.mCellViewId);
	}

	public void setChildControlRowItem(int i) {
		childControlRowItem = i;
	}

	/**
	 * @param clsCommonHbControlDetails the clsCommonHbControlDetails to set
	 */
	public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	/**
	 * Replaces the rows with a new response and shows them. A response whose success tag is "0"
	 * leaves the current rows untouched; otherwise the unfiltered rows go to mOriginalDataList and
	 * the filtered ones to mMapDataList. Callers in this class clear the rows first, so an empty
	 * response ends in the empty state.
	 */
	public void setData(ArrayList<Object> dataList) {
		// Cleared even when the response is rejected below.
		mOriginalDataList.clear();

		if(dataList!= null && !dataList.isEmpty()){
			String successTagValue = HiddenConditionUtils.getSuccessTagValue(dataList);
			if(!"0".equalsIgnoreCase(successTagValue)){
				// No off-screen views are kept, so every row is rebound from the new data.
				mRecyclerView.setItemViewCacheSize(0);
				isLoadMoreCalled = false;
				mOriginalDataList.addAll(dataList);
				ArrayList<Object> currSelectedDataMap = getFilteredData(dataList);

				// An existing non-empty list is refilled in place; a missing or empty one is
				// replaced with a copy of the filtered rows.
				if(mMapDataList == null){
					mMapDataList = new ArrayList<>(currSelectedDataMap);
				}else if(mMapDataList.size()== 0){
					mMapDataList = (List) currSelectedDataMap.clone();
				}else{
					mMapDataList.clear();
					mMapDataList.addAll(currSelectedDataMap);
				}

				// Stores the first-row copy from the filtered rows, overriding the one from the
				// raw response.
				setFirstData(currSelectedDataMap);
			}
		}else{
			// The list must exist for showData's empty checks.
			if(mMapDataList == null)
				mMapDataList = new ArrayList<>();
		}
		showData();
	}

	@Override
	public void setData(String data) {

	}

	public void setDataSourceKey(final String mDataSourceKey) {
		this.mDataSourceKey = mDataSourceKey!=null?mDataSourceKey.trim():null;
	}

	/**
	 * Each call adds one more CITListItemDecorator to the RecyclerView.
	 */
	public void setDecoration(){
		mRecyclerView.addItemDecoration(new CITListItemDecorator(mDividerHeight, mDividerInsetLeft, mDividerInsetRight, mDividerColor));
	}

	public void setDividerInsetLeft(int mDividerInsetLeft) {
		this.mDividerInsetLeft = mDividerInsetLeft;
		if(mDividerStyle!=1){
			setDecoration();
		}
	}

	public void setDividerInsetRight(int mDividerInsetRight) {
		this.mDividerInsetRight = mDividerInsetRight;
		if(mDividerStyle!=1){
			setDecoration();
		}
	}

	public void setDynamicHeight(boolean isDynamicHeight) {
		this.isDynamicHeight = isDynamicHeight;
	}

	public void setFixedHeader(boolean isFixedHeader) {
		this.isFixedHeader = isFixedHeader;
	}

	public void setFooterViewKeyToDataSource(String footerViewKeyToDataSource) {
		this.footerViewKeyToDataSource = footerViewKeyToDataSource;
	}

	public void setFooterViewName(final String mFooterViewName) {
		this.mFooterViewName = mFooterViewName != null ? mFooterViewName.trim() : null;
		mAdapter.setFooterView(this.mFooterViewName);
	}

	/**
	 * @param hbDeleteConfirmationTitle the mHbDeleteConfirmationTitle to set
	 */
	public void setHbDeleteConfirmationTitle(final String hbDeleteConfirmationTitle) {
		this.mHbDeleteConfirmationTitle = hbDeleteConfirmationTitle!=null?hbDeleteConfirmationTitle.trim():null;
		mAdapter.setHbDeleteConfirmationTitle(mHbDeleteConfirmationTitle);
	}

	/**
	 * With a header view and a header data key, the header binds to the first element found under
	 * that key; otherwise to the first element of the whole response. An empty response in the
	 * keyed case leaves the old header data.
	 */
	public void setHeaderViewData(Object dataObj, CommonUtils commonUtils) {
		if(!CITActivity.isEmpty(mHeaderViewName) && 
				headerViewKeyToDataSource !=null && !CITActivity.isEmpty(headerViewKeyToDataSource)){
			if(dataObj != null && !((ArrayList<Object>)dataObj).isEmpty()){
				dataObj  = commonUtils.getChildMapData(dataObj, headerViewKeyToDataSource);

				if( dataObj != null && dataObj instanceof ArrayList){
					if(((ArrayList<Object>)dataObj).size()>0){
						dataObj = ((ArrayList<Object>)dataObj).get(0);
					}
				}
				mAdapter.setHeaderViewData(dataObj);
			}
		}else{
			if(dataObj != null && dataObj instanceof ArrayList){
				if(((ArrayList<Object>)dataObj).size()>0){
					dataObj = ((ArrayList<Object>)dataObj).get(0);
				}
			}
			mAdapter.setHeaderViewData(dataObj);
		}
	}

	public void setHeaderViewKeyToDataSource(String headerViewKeyToDataSource) {
		this.headerViewKeyToDataSource = headerViewKeyToDataSource;
	}

	public void setHeaderViewName(final String mHeaderViewName) {
		this.mHeaderViewName = mHeaderViewName != null ? mHeaderViewName.trim() : null;
		mAdapter.setHeaderViewId(this.mHeaderViewName);
	}

	/**
	 * @param isInitialLoad the isInitialLoad to set
	 */
	public void setInitialLoad(boolean isInitialLoad) {
		isHeaderDataSetFromLoad = false;
		this.isInitialLoad = isInitialLoad;
	}

	public void setInteractionNeedForPageLoad(boolean isInteractionNeedForPageLoad) {
		this.isInteractionNeedForPageLoad = isInteractionNeedForPageLoad;
		mAdapter.setInteractionNeedForPageLoad(isInteractionNeedForPageLoad);
	}

	public void setListItemControlListner(IListItemControlCallback listener) {
	}

	public void setLoadMoreEnable(boolean isLoadMoreEnable) {
		this.isLoadMoreEnable = isLoadMoreEnable;
	}

	public void setMapData(LinkedHashMap<String, Object> mapDataList) {
	}

	/**
	 * Also runs initEmptyView, which uses citCoreFragment, so it needs initCoreSetup first.
	 */
	public void setNoRecordsViewId(final String mNoRecordsViewId) {
		this.mNoRecordsViewId = mNoRecordsViewId!=null?mNoRecordsViewId.trim():null;
		initEmptyView(citCoreActivity);
	}

	public void setNotify(boolean isNotify) {
		notify = isNotify;
	}

	/**
	 * A non-empty token key turns load-more on; an empty or null key turns it off.
	 */
	public void setPageTokenID(String mPageTokenID) {
		this.mPageTokenID = mPageTokenID;
		if(!CITActivity.isEmpty(mPageTokenID)) {
			setLoadMoreEnable(true);
		}else {
			setLoadMoreEnable(false);
		}
	}

	/**
	 * Wraps the picker data under a fixed key in a new map, replacing any earlier picker data.
	 */
	public void setPickerDatainList(Object obj) {
		pickerdata = new LinkedHashMap<String, Object>();
		pickerdata.put("cit_datasourcekey_pickername", obj);
	}

	public void setPositionForMultiSelectionPickerInList(int positionForMultiSelectionPickerInList) {
		this.positionForMultiSelectionPickerInList = positionForMultiSelectionPickerInList;
	}

	public void setPositionForPickerInList(int pos) {

		positionForPickerInList = pos;
	}

	/**
	 * Needs the refresh layout from init(activity, fragment).
	 */
	public void setPullRefreshEnable(boolean refreshEnable) {
		swipeRefreshLayout.setEnabled(refreshEnable);
	}

	public void setRowControlDetails(ControlDetails rowControlDetails) {
	}

	@Override
	public void setSearchBar(CITSearchBar searchBar) {
		this.searchBar = searchBar;
	}

	/**
	 * @param sectionIndexBackgroundColor the sectionIndexBackgroundColor to set
	 */
	public void setSectionIndexBackgroundColor(int sectionIndexBackgroundColor) {
		this.sectionIndexBackgroundColor = sectionIndexBackgroundColor;
	}

	/**
	 * @param sectionIndexHighlightedBarColor the sectionIndexHighlightedBarColor to set
	 */
	public void setSectionIndexHighlightedBarColor(int sectionIndexHighlightedBarColor) {
		this.sectionIndexHighlightedBarColor = sectionIndexHighlightedBarColor;
	}

	/**
	 * @param sectionIndexTextColor the sectionIndexTextColor to set
	 */
	public void setSectionIndexTextColor(int sectionIndexTextColor) {
		this.sectionIndexTextColor = sectionIndexTextColor;
	}

	public void setSelectedPosition(int rowHeight) {

	}

	/**
	 * @param selectedRowItemPosition the selectedRowItemPosition to set
	 */
	@Override
	public void setSelectedRowItemPosition(int selectedRowItemPosition) {
		this.selectedRowItemPosition = selectedRowItemPosition;
	}

	@Override
	public void setSelectionNavigation(boolean selectionNavigation) {

	}

	public void setSelectView(int position) {

	}

	public void setSelectViewByKey(String key) {

	}

	public void setSelectionViewKeyNameToData(String selectionViewKeyNameToData) {
		this.selectionViewKeyNameToData = selectionViewKeyNameToData;
	}

	/**
	 * @param swipeHeight the swipeHeight to set
	 */
	public void setSwipeHeight(int swipeHeight) {
		this.swipeHeight = swipeHeight;
	}

	/**
	 * @param mEvenNumberTableCellBackgroundColor the mEvenNumberTableCellBackgroundColor to set
	 */
	public void setmEvenNumberTableCellBackgroundColor(int mEvenNumberTableCellBackgroundColor) {
		this.mEvenNumberTableCellBackgroundColor = mEvenNumberTableCellBackgroundColor;
	}

	/**
	 * Resolved against citCoreActivity; a null name gives -1, meaning no image.
	 */
	public void setmEvenNumberTableCellBackgroundImage(final String mEvenNumberTableCellBackgroundImage) {
		if(mEvenNumberTableCellBackgroundImage != null){
			this.mEvenNumberTableCellBackgroundImage = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity, mEvenNumberTableCellBackgroundImage);
		} else{
			this.mEvenNumberTableCellBackgroundImage = -1;
		}
	}

	/**
	 * @param mOddNumberTableCellBackgroundColor the mOddNumberTableCellBackgroundColor to set
	 */
	public void setmOddNumberTableCellBackgroundColor(int mOddNumberTableCellBackgroundColor) {
		this.mOddNumberTableCellBackgroundColor = mOddNumberTableCellBackgroundColor;
	}

	public void setmOddNumberTableCellBackgroundImage(final String mOddNumberTableCellBackgroundImage) {
		if(mOddNumberTableCellBackgroundImage != null){
			this.mOddNumberTableCellBackgroundImage = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity, mOddNumberTableCellBackgroundImage);
		} else{
			this.mOddNumberTableCellBackgroundImage = -1;
		}
	}

	/**
	 * Appends a next-page response. A success tag of "0" with load-more on and existing rows
	 * merges the page's settings into the first rows of both lists before appending; any other tag
	 * appends to both lists, after first clearing the originals when a multiple selection view is
	 * set. Exceptions are logged and the rows stay as they were up to that point.
	 */
	public void updateListData(ArrayList<Object> currSelectedDataMap){

		try {
			if (currSelectedDataMap != null && !currSelectedDataMap.isEmpty()) {
				String dataToken = null;

				dataToken = HiddenConditionUtils.getSuccessTagValue(currSelectedDataMap);

				if (!CITActivity.isEmpty(dataToken) && "0".equalsIgnoreCase(dataToken)){
					if(isLoadMoreEnable && mMapDataList.size()>0){
						// This local firstRowData is the original list's first row, not the field
						// of the same name.
						LinkedHashMap<String, Object> firstRowData = (LinkedHashMap<String, Object>) mOriginalDataList.get(0);
						LinkedHashMap<String, Object> firstRow = (LinkedHashMap<String, Object>) mMapDataList.get(0);
						LinkedHashMap<String, Object> nDataToken = (LinkedHashMap<String, Object>) currSelectedDataMap.get(0);

						if(mapSettingsKeys != null && mapSettingsKeys.size()>0 ){

							// The original first row takes only settings the page contains, while
							// the current first row takes every settings key, null when the page
							// lacks it.
							for (String key : mapSettingsKeys.keySet()) {
								if(nDataToken.containsKey(key))
									firstRowData.put(key, nDataToken.get(key));
								firstRow.put(key, nDataToken.get(key));
							}
						}

						mOriginalDataList.set(0, firstRowData);
						mMapDataList.set(0, firstRow);
						// The new rows still go through the search filter before being appended.
						mMapDataList.addAll(getFilteredData(currSelectedDataMap));
					}

				}else{
					if(multiSelectionViewId != null ){
						mOriginalDataList.clear();
					}
					mOriginalDataList.addAll(currSelectedDataMap);
					mMapDataList.addAll(getFilteredData(currSelectedDataMap));

				}
			} 
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
	}

	private String getChangeTablePropertySortingKey() {
		return changeTablePropertySortingKey;
	}

	private void setChangeTablePropertySortingKey(String changeTablePropertySortingKey) {
		this.changeTablePropertySortingKey = changeTablePropertySortingKey;
	}
	
	private boolean getSortingOrderAscending(){
		return isSortingOrderAscending;
	}

	private void setSortingOrderAscending(boolean isSortingOrderAscending) {
		this.isSortingOrderAscending = isSortingOrderAscending;
	}
	
	/**
	 * A header occupies adapter position 0, so data row i sits at i+1; the footer does not shift
	 * rows.
	 */
	private int getProperSingleSelectionPositionWithHeaderAndFooter(int pos){
		if(mHeaderViewName != null){
			return pos+1;
		}
			return pos;
	}

	private void setFastScrolling(boolean isFastScroll) {
		this.isFastScroll = isFastScroll;
	}

	private void setIndexing(boolean isIndexing) {
		this.isIndexing = isIndexing;
	}

	private void setMultipleSelectionKey(String multipleSelectionKey) {
		mMultipleSelectionKey = multipleSelectionKey != null ? multipleSelectionKey.trim() : null;
	}

	private void setMultipleSelectionSessionKey(String multipleSelectionSessionKey) {
		this.multipleSelectionSessionKey = multipleSelectionSessionKey;
	}

	private void setSectionHeader(boolean isSectionHeader) {
		this.isSectionHeader = isSectionHeader;
	}

	private void setSectionHeaderSingleCharacter(boolean isSectionHeaderSingleCharacter) {
		this.isSectionHeaderSingleCharacter = isSectionHeaderSingleCharacter;
	}

	private void setSectionKey(String sectionKey) {
		mSectionKey = sectionKey != null ? sectionKey.trim() : null;
	}

	private void setSortingEnable(boolean isSortingEnable) {
		this.isSortingEnable = isSortingEnable;
	}

	private void setSortingKey(String sortingKey) {
		mSortingKey = sortingKey != null ? sortingKey.trim() : null;
	}

	/**
	 * Requests the next page through the fragment, at most once until the page arrives. The
	 * request carries the saved first-row settings, or an empty map when none were captured.
	 */
	@SneakyThrows
	public void onLoadMore() {
		try {
			if(!isLoadMoreCalled){
				isLoadMoreCalled = true;
				ArrayList<Object> nextpageDataList = new ArrayList<Object>();
				if(firstRowData.size()>0)
					nextpageDataList.add(firstRowData);
				else 
					nextpageDataList.add(noDataSettingValues);
				CITControl baseControl2 = (CITControl) citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
				citCoreFragment.onLoadNextPage(baseControl2,nextpageDataList);
			}
		} 
		finally {
		}
	}

	/**
	 * Pull-to-refresh: gives the fragment's action handler the refresh layout, then raises the
	 * pull-to-refresh event with an empty request list.
	 */
	@Override
	@SneakyThrows
	public void onRefresh() {
		try {
			citCoreFragment.getActionHandler().setSwipeRefreshLayout(swipeRefreshLayout);
			ArrayList<Object> requestDataList = new ArrayList<Object>();
			CITControl baseControl = (CITControl) citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
			citCoreFragment.onPullToRefresh(baseControl,swipeRefreshLayout,requestDataList);
		} finally {
		}

	}

	/**
	 * Rebuilds the display from the current rows without new data.
	 */
	private void reloadData(){
		showData();
	}

	/**
	 * Data pushed from another control or from a failed response. Header and footer data are set
	 * first. Data from a different control is loaded only if this list has no load event of its
	 * own, and the list is then made visible unless it started out GONE; data addressed to this
	 * control is always loaded.
	 */
	@Override
	public void handleControlData(Object apiResponseObject, String receiverControlID, boolean isFromLoadContol, String controlIdWhichCalledForActionPerformed) {
		dataFrom =controlIdWhichCalledForActionPerformed;
		setHeaderAndFooterData(apiResponseObject, new CommonUtils());
		fromSingleRowUpdate =false;
		String controlIDText = getCommonHbControlDetails().getControlIDText();
		if(!CITActivity.isEmpty(controlIDText) && !controlIDText.equalsIgnoreCase(receiverControlID)){
			if(!HiddenConditionUtils.isControlLoadEventConfigured(controlIDText,getCoreFragment())){
				if(visibility != View.GONE){
					this.setVisibility(View.VISIBLE);}
				handleLoadEventData(apiResponseObject); 
			}
		}else{
			handleLoadEventData(apiResponseObject); 
		}
	}

	/**
	 * Routes a response by event: select-row, loaded and timer events are ignored; next-page
	 * responses append; pull-to-refresh and every other event replace the rows. A failed response,
	 * except for next page, becomes an empty load through handleControlData. Any exception,
	 * including a non-list response, is logged and dropped.
	 */
	@Override
	public void handleApiResponse(Object apiResponseObject, ConfigTags.CONTROL_EVENTS controlEventCalled, String apiUrl) {
		try {
			if(controlEventCalled == ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW||controlEventCalled == ConfigTags.CONTROL_EVENTS.TABLE_LOADED_SUSSCESSFULLY
					||controlEventCalled == ConfigTags.CONTROL_EVENTS.TIMER_FIRED){
				return;
			}

			// Kept for showData's empty state.
			this.apiResponseObject = apiResponseObject;
			ArrayList<Object> allDataList = (ArrayList<Object>) apiResponseObject;

			if (!HiddenConditionUtils.isSuccessResponse(allDataList) && controlEventCalled != ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE && controlEventCalled != ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW ) {
				allDataList = new ArrayList<>();
				handleControlData(allDataList, getCommonHbControlDetails().getControlIDText(), false, "");
				return;
			}

			CommonUtils commonUtils= new CommonUtils();
			// Header and footer data are not replaced by a next-page response.
			if(controlEventCalled != ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE && controlEventCalled != ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW)
				setHeaderAndFooterData(allDataList,commonUtils);
			fromSingleRowUpdate =false;
			if(controlEventCalled == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE){
				handleLoadMorePagingData(apiResponseObject);
			}else if(controlEventCalled == ConfigTags.CONTROL_EVENTS.TABLE_PULL_REFRESH ){
				handlePullToRefreshData(apiResponseObject);
			}else if(controlEventCalled == ConfigTags.CONTROL_EVENTS.LOAD){
				handleLoadEventData(apiResponseObject); 
			} else{
				handleLoadEventData(apiResponseObject); 
			}

		} catch (Exception e) {

			LOGHB.e(LOG+"#"+"handleApiResponse", e.getMessage());
		}
	}

	/**
	 * Finds a child control by name inside the row view at an adapter position; rows that are not
	 * currently bound, and position -1, give null.
	 */
	@Override
	public View getControlFromPosition(int position, String controllID) {
		View childView = null;
		int childViewid = -1;
		RecyclerView.ViewHolder viewHolder = null;
		if(position != -1){
			try {
				viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
				if(viewHolder != null){
					childViewid = CITResourceUtils.getControlIdFromName(citCoreActivity.getContextCIT(), controllID);
					childView = viewHolder.itemView.findViewById(childViewid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return childView;
	}

	/**
	 * Uses the last clicked row; -1 means no row was clicked and gives an empty string.
	 */
	public String getSelectedPickerData(final String receivers) {
		String data = "";
		int position = getSelectedRowItemPosition();
		if(position!=-1)
			data = getDataForReceiverId(null, position, receivers);
		return data;
	}

	public String getSelectedPickerData(final View pickerView, final String receivers) {
		String data = "";
		int position = getViewPositionFromList(pickerView);
		if(position!=-1)
			data = getDataForReceiverId(pickerView, position, receivers);
		return data;
	}

	/**
	 * Adapter position of the row containing the view, -1 when the view is not inside a row of
	 * this list.
	 */
	@Override
	public int getViewPositionFromList(View pickerView) {
		int position = -1;
		RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(pickerView);
		if(viewHolder != null){
			position = viewHolder.getAdapterPosition();
		}
		return position;
	}

	/**
	 *Returns the index of actual row data which is selected as per visible position in list
	 */
	public int getViewPositionForActualListData(View pickerView) {
		int position = -1;
		RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(pickerView);

		if(viewHolder != null){
			position = viewHolder.getAdapterPosition();
			if(position != -1){
				LinkedHashMap<String, Object> rowDataMap = (LinkedHashMap<String, Object>) getListAdapter().getAdapterData().get(position);
				// In section mode the source index is stored separately, because grouping reorders
				// rows.
				if(isSectionHeader() && !CITActivity.isEmpty(getSectionKey())){
					position = (int)rowDataMap.get("position/of/item/data");
				} else{
					position = (int)rowDataMap.get("position/of/item");
				}
			}
		}
		return position;
	}

	/**
	 * A fixed-height list asks its parents not to intercept touches, so its own scrolling keeps
	 * the gesture inside a scrolling parent; a dynamic-height list leaves that to the parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!isDynamicHeight()){
			requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Entry point for pickers inside rows. Types 0, 1 and 2 write into the last clicked row, with
	 * a single selection picker also supplying its display key; other types with a view write into
	 * the row holding that view. No row found means nothing is written.
	 */
	@Override
	public void setValueToListData(final String keyToData, final String value, final String receivers, int valueType, View pickerView) {
		int position = -1;
		String keyNameToDataDisplay = "";

		// picker value types 0, 1 and 2 write into the selected row, others into the row holding the view
		if(valueType != 1 && valueType != 0 && valueType != 2 && pickerView != null){
			position = getViewPositionFromList(pickerView);
		}else{

			if(pickerView != null && pickerView instanceof CITSingleSelectionPicker){
				CITSingleSelectionPicker pickerObj = ((CITSingleSelectionPicker)pickerView);
				keyNameToDataDisplay= pickerObj.getKeyNameToDataDisplay();
			}
			position = getSelectedRowItemPosition();
		}
		if(position!=-1)
			setDataToListItem(position, value, keyNameToDataDisplay, keyToData, receivers,valueType,pickerView);
	}

	/**
	 * Removes every "{" and "}", so "{id}" becomes "id"; null is returned as null.
	 */
	public String removeSpecialChar(String str) {
		if (str != null) {
			return str.replaceAll("\\{", "").replaceAll("\\}", "");
		} else {
			return str;
		}
	}

}
