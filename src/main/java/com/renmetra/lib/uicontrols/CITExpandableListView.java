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

import com.teldavo.navigation.CITActivity;
import com.teldavo.picker.MapComparator;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citexpandablelistview.CITExpandableListViewAdapter;
import com.teldavo.widgets.citexpandablelistview.CurlAnimator;
import com.teldavo.widgets.citexpandablelistview.FadeInAnimator;
import com.teldavo.widgets.citexpandablelistview.FanAnimator;
import com.teldavo.widgets.citexpandablelistview.FlipAnimator;
import com.teldavo.widgets.citexpandablelistview.HelixAnimator;
import com.teldavo.widgets.citexpandablelistview.TiltAnimator;
import com.teldavo.widgets.citexpandablelistview.WaveAnimator;
import com.teldavo.widgets.citlistview.CITListItemDecorator;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Expandable, sectioned list control built on a RecyclerView.
 */
public class CITExpandableListView extends RelativeLayout implements IListCollectionControlWork, SwipeRefreshLayout.OnRefreshListener, IListControlWork {


    private String dataFrom;
    public Map<String, Boolean> mSelection;
    public CITSearchBar searchBar;
    // Data as received, before filtering
    public ArrayList<Object> mOriginalDataList;
    private static final String LOG = CITExpandableListView.class.getName();
    // Variable used for identifying activity related processes.
    private CITCoreActivity citCoreActivity;
    // Variable used for identifying fragment related processes.
    private CITCoreFragment citCoreFragment;
    // Variable used for identifying layout or control configured to item of the table
    private int mCellViewLayoutResourceId;
    // Variable used for getting control related details.
    private CITControl citControlListView;
    // Variable used for getting control common details.
    private HBControlCommonDetails clsCommonHbControlDetails;
    private Context mContext;
    // Recycler View for creating Table or List.
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    // Data shown in the list after filtering
    private List mMapDataList;
    // Rows handed to the adapter: sections, items, header, footer and load more
    private List mModifiedDataList;
    

    private boolean isInitialLoad;
    // String for Table Attribute Cell View ID
    private String mAttrCellViewId;
    // Color Attribute for Table Attribute section header Background Color
    private String mAttrSectionHeaderBgColor;
    // Drawable Attribute for Table Attribute section header Background Image
    private String mAttrSectionHeaderBgImage;
    // Integer for Table Attribute section header Background Image
    private int mSectionBgImage;
    // String for Table Attribute section header Background Image
    private String mSectionHeaderBgImage;
    // Integer for Table Attribute Section Index Background Color
    private int sectionIndexBackgroundColor;
    // Integer for Table Attribute Section Index Highlighted Bar Color
    private int sectionIndexHighlightedBarColor;
    // Integer for Table Attribute Section Index Text Color
    private int sectionIndexTextColor;
    // Attribute Color for Table Attribute Section Index Background Color
    private String mAttrSectionIndexBackgroundColor;
    // Attribute Color for Table Attribute Section Index Highlighted Bar Color
    private String mAttrSectionIndexHighlightedBarColor;
    // Attribute Color for Table Attribute Section Index Text Color
    private String mAttrSectionIndexTextColor;
    // String for Table Attribute Page Token ID
    private String mAttrPageTokenId;
    // String for Table Attribute No Records View ID
    private String mAttrNoRecordsViewId;
    // Variable for empty view
    private View mEmptyView;
    // Layout View
    private SwipeRefreshLayout swipeRefreshLayout;
    

    // Object for api response data
    private Object apiResponseObject;
    // Variable for layout Swipe refresh layout
    private int SWIPE_REFRESH_LAYOUT_ID;
    // Item animation type
    private int mAnimationType;
    // Drawable for Odd Number cell Background Image
    private int mOddNumberTableCellBackgroundImage;
    // Drawable for Even Number cell Background Image
    private int mEvenNumberTableCellBackgroundImage;
    // Attribute String for Odd Number cell Background Image
    private String mAttrOddNumberTableCellBackgroundImage;
    // Attribute String for Even Number cell Background Image
    private String mAttrEvenNumberTableCellBackgroundImage;
    // Integer for Odd Number cell Background Color
    private int mOddNumberTableCellBackgroundColor;
    // Integer for Even Number cell Background Color
    private int mEvenNumberTableCellBackgroundColor;
    // Attribute Color for Odd Number cell Background Color
    private String mAttrOddNumberTableCellBackgroundColor;
    // Attribute Color for Even Number cell Background Color
    private String mAttrEvenNumberTableCellBackgroundColor;
    // Boolean for checking cell image is enabled or not
    private boolean mEnableOddEvenTableCellBackground;
    // Variable for page load interaction ViewId
    private String mPageLoadInteractionViewId;
    // Key of the footer view data in the data source
    private String footerViewKeyToDataSource;
    private String cellWillLoadId;
    // Layout ID of the list view or Table.
    private String mCellViewId;
    // String for Data setting Key to the Data Source
    private String mDataSourceKey;
    // Multiple Expandable Attribute of the listview
    private boolean mAttrIsMultipleExpandable;
    // Key of the header view data in the data source
    private String headerViewKeyToDataSource;
    // Height of the divider
    private int mDividerHeight;
    // Variable used for Inset on the table layout.
    private int mDividerInsetLeft;
    // Variable used for Inset on the table layout.
    private int mDividerInsetRight;
    // Variable used for identifying Color Code or Color Used on table layout.
    private int mDividerColor;
    // Divider style; style 1 draws no divider
    private int mDividerStyle;
    // Height Attribute of Table Divider
    private int mAttrDividerHeight;
    // Inset Attribute on the table layout.
    private int mAttrDividerInsetLeft;
    // Inset Attribute on the table layout.
    private int mAttrDividerInsetRight;
    // Attribute Variable used for identifying Color Code or Color Used on table layout.
    private String mAttrDividerColor;
    // Variable used for identifying notification.
    private boolean notify;
    // Boolean used for enabling the Pagination
    private boolean isLoadMoreEnable;
    // Attribute Color for background color of the Load more Icon/Text
    private String mAttrLoadMoreBackgroundColor;
    // Color Attribute for background color of the Load more Icon/Text
    private int mLoadMoreBgColor;
    // Sorting key set through the change table property
    private String changeTablePropertySortingKey;
    // Boolean used for identifying whether the sorting order is ascending or not.
    private boolean isSortingOrderAscending;
    // Boolean used for Indexing Of Table.
    private boolean mAttrIndexing;
    // Boolean used for Indexing Of Table.
    private boolean isIndexing;
    // Position of the last clicked row.
    private int selectedRowItemPosition;
    // ArrayList for managing multiple selections from the Table.
    private ArrayList<String> multipleSelectionKeysList;
    // String for managing multiple selections from the Table.
    private String multipleSelectionSessionKey;
    // String for Table Attribute Multiple Selection Keys JSON
    private String mAttrMultipleSelectionKey;
    // String for Table Attribute Multiple Selection Session Key
    private String mAttrMultipleSelectionSessionKey;
    // ArrayList for managing Selection keys from the Table.
    private ArrayList<String> selectionKeysList;
    // Integer for storing position of picker in list
    private int positionForPickerInList;
    // Integer for storing position of multi selection picker in list
    private int positionForMultiSelectionPickerInList;
    // LinkedHashMap which stores the picker data
    private LinkedHashMap<String, Object> pickerdata;
    

    private ControlCommonUtils controlCommonUtils;

    // Variable used for Fast Scroll View.
    private RecyclerViewFastScroller fastScroller;

    private CITExpandableListViewAdapter mAdapter;

    private boolean isFastScroll;

    private boolean mAttrFastScrolling;

    // Right inset of the fast scroller
    private int fastScrollMargin;

    private int fastScrollLayout;
    private int fastScrollBubble;
    private int fastScrollHandle;

    // Whether the list shows section headers
    private boolean isSectionHeader;
    // Flag which specifies if same alphabetical section should be combined in single section
    private boolean isSectionHeaderSingleCharacter;
    // When true, the data is sorted by the section key
    private boolean isSortingEnable;
    // String list that contains the jSON keys of the multiselection picker in a table
    private String selectionKeys;

    // Maps cell view names to their layout resource ids
    private LinkedHashMap<String, Integer> mapCellId;

    // linkedhashmap which contains the control and their qualifiers
    private LinkedHashMap<String, Object> mapCellWillLoadConfiguration;

    private String mSortingKey;
    // Key for storing data against text view
    private String mSectionKey;

    // Section header view id
    private String mSectionHeaderViewID;

    // Keys of the jsonObject assigned to the attribute multiSelectionKeyJSON
    private String mMultipleSelectionKey;

    private LinkedHashMap<String, Object> noDataSettingValues;

    private LinkedHashMap<String, Object> mapSettingsKeys;

    // Variable for page view
    private String mPageTokenID;

    private String mHbDeleteConfirmationTitle;

    private String mHbSwipeDeleteEnableKey;

    private String mNoRecordsViewId;

    private int mAttrHbDefaultOpenSectionIndex;

    private String mInteractionButtonID;

    private String mAttrInteractionButtonID;

    private boolean isInteractionNeedForPageLoad;

    private String mHeaderViewName;

    private String mFooterViewName;

    private String mAttrHeaderViewId;

    private String mAttrFooterViewId;

    private boolean isLoadMoreCalled;

    private String mAttrSectionHeaderViewID;

    private String mAttrSortingKey;

    private String mAttrSectionKey;

    private boolean isFixedHeader;

    private long mAnimationDuration;

    private boolean isAnimationRequired;

    private String multiSelectionViewId;

    private String singleSelectionViewId;

    private String mAttrMultipleSelectionViewId;

    private String mAttrSingleSelectionViewId;

    private String selectionViewKeyNameToData;

    private int childControlRowItem;

    private boolean dynamicHeight;

    private int swipeHeight;


    protected CITExpandableListView() {
        super(null);
    }

    /**
     * Reads the list attributes, with the same names as CITListView, plus isMultipleExpandable,
     * hbDefaultOpenSectionIndex and hbInteractionButtonId; the view names are resolved in init.
     */
    public CITExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String ns = "http://schemas.android.com/apk/res-auto";
        mContext = context;
        SWIPE_REFRESH_LAYOUT_ID = 1001;
        String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
        clsCommonHbControlDetails = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 109);
        controlCommonUtils = new ControlCommonUtils(context, this, 109, clsCommonHbControlDetails);
        mAdapter = new CITExpandableListViewAdapter(this);
        mModifiedDataList = new ArrayList<>();
        mOriginalDataList = new ArrayList<>();
        mapCellId = new LinkedHashMap<String, Integer>();
        mapSettingsKeys = new LinkedHashMap<String, Object>();
        noDataSettingValues = new LinkedHashMap<String, Object>();
        setDataSourceKey(AttrHelper.getStringValue(context, AttrHelper.getAttribValue(attrs, "hbDataSourceKey")));

        mAttrSectionIndexHighlightedBarColor = AttrHelper.getAttribValue(attrs, "setSectionIndexBarColor");
        mAttrSectionIndexBackgroundColor = AttrHelper.getAttribValue(attrs, "sectionIndexBackgroundColor");
        mAttrSectionIndexTextColor = AttrHelper.getAttribValue(attrs, "setSectionIndexTextColor");
        mEnableOddEvenTableCellBackground = AttrHelper.getAttribValue(attrs, "isAlternateCellBG", false);
        mAttrOddNumberTableCellBackgroundImage = AttrHelper.getAttribValue(attrs, "hbOddRowBgImage");
        mAttrEvenNumberTableCellBackgroundImage = AttrHelper.getAttribValue(attrs, "hbEvenRowBgImage");
        mAttrOddNumberTableCellBackgroundColor = AttrHelper.getAttribValue(attrs, "hbOddRowBgColor");
        mAttrEvenNumberTableCellBackgroundColor = AttrHelper.getAttribValue(attrs, "hbEvenRowBgColor");
        mPageLoadInteractionViewId = AttrHelper.getAttribValue(attrs, "hbPageLoadViewId");
        mAttrCellViewId = AttrHelper.getAttribValue(attrs, "hbCellViewId");
        mAttrNoRecordsViewId = AttrHelper.getAttribValue(attrs, "hbNoRecordsViewId");
        mAttrPageTokenId = AttrHelper.getAttribValue(attrs, "hbPageTokenId");
        mAttrMultipleSelectionKey = AttrHelper.getAttribValue(attrs, "hbMultipleSelectionKeys");
        mAttrSingleSelectionViewId = AttrHelper.getAttribValue(attrs, "hbSingleSeletionViewId");
        mAttrMultipleSelectionViewId = AttrHelper.getAttribValue(attrs, "hbMutipleSeletionViewId");
        mAttrLoadMoreBackgroundColor = AttrHelper.getAttribValue(attrs, "setLoadMoreBackgroundColor");
        mAttrSortingKey = AttrHelper.getAttribValue(attrs, "hbSortingKey");
        mAttrSectionHeaderViewID = AttrHelper.getAttribValue(attrs, "hbSectionHeaderViewId");
        mAttrSectionHeaderBgImage = AttrHelper.getAttribValue(attrs, "hbSectionalHeadBGImage");
        mAttrSectionHeaderBgColor = AttrHelper.getAttribValue(attrs, "hbSectionalHeadColor");
        mAttrSectionKey = AttrHelper.getAttribValue(attrs, "hbSectionKey");
        mAttrIndexing = AttrHelper.getAttribValue(attrs, "isIndexing", false);
        mAttrFastScrolling = AttrHelper.getAttribValue(attrs, "isFastScroll", false);
        mAttrMultipleSelectionSessionKey = AttrHelper.getAttribValue(attrs, "hbMultipleSelectionSessionKey");
        mAttrHeaderViewId = AttrHelper.getAttribValue(attrs, "hbHeaderViewId");
        mAttrFooterViewId = AttrHelper.getAttribValue(attrs, "hbFooterViewId");
        mAttrInteractionButtonID = AttrHelper.getAttribValue(attrs, "hbInteractionButtonId");
        mDividerStyle = AttrHelper.getAttribValue(attrs, "dividerStyle", 1);
        mAttrDividerColor = AttrHelper.getAttribValue("http://schemas.android.com/apk/res/android", attrs, "divider");
        mAttrDividerHeight = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "dividerHeight", 0);
        mAttrDividerInsetLeft = attrs.getAttributeResourceValue(ns, "dividerInsetLeft", 0);
        mAttrDividerInsetRight = attrs.getAttributeResourceValue(ns, "dividerInsetRight", 0);
        // In dp; converted to pixels in init.
        fastScrollMargin = AttrHelper.getAttribValue(attrs, "fastScrollMargin", 8);

        setInteractionNeedForPageLoad(AttrHelper.getAttribValue(attrs, "isInteractionNeedForPageLoad", false));
        setSortingEnable(!AttrHelper.getAttribValue(attrs, "isSortingNotRequired", false));
        setSectionHeader(AttrHelper.getAttribValue(attrs, "isSectionHeader", false));
        setFixedHeader(AttrHelper.getAttribValue(attrs, "isFixedHeader", false));
        setSectionHeaderSingleCharacter(AttrHelper.getAttribValue(attrs, "hbSectionHeadSingle", false));
        setAnimationRequired(AttrHelper.getAttribValue(attrs, "isAnimationRequired", false));
        setAnimationType(AttrHelper.getAttribValue(attrs, "hbRowAnimationType", 0));
        setAnimationDuration(AttrHelper.getAttribValue(attrs, "hbAnimationDuration", 0.0F));
        setHbDeleteConfirmationTitle(AttrHelper.getAttribValue(attrs, "hbDeleteConfirmationTitle"));
        setHbSwipeDeleteEnableKey(AttrHelper.getAttribValue(attrs, "hbSwipeDeleteEnableKey"));
        setDynamicHeight(AttrHelper.getAttribValue(attrs, "isDynamicHeight", false));
        setAttrIsMultipleExpandable(AttrHelper.getAttribValue(attrs, "isMultipleExpandable", false));
        setmAttrHbDefaultOpenSectionIndex(AttrHelper.getAttribValue(attrs, "hbDefaultOpenSectionIndex", -1));
    }

    /**
     * Function Used for identifying loadEvent Table or List.
     *
     * @param newData
     */
    private void handleLoadEventData(Object newData) {
        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            newData = new CommonUtils().getChildMapData(newData, getKeyToDataSource(), ArrayList.class);
        }
        swipeRefreshLayout.setRefreshing(false);
        clearData();
        setData(newData instanceof String && String.valueOf(newData).equalsIgnoreCase("") ? new ArrayList<Object>() : (ArrayList) newData);
       
    }

    /**
     * Function Used for identifying Load More event table view.
     *
     * @param newData
     */
    private void handleLoadMorePagingData(Object newData) {
        try {
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                newData = new CommonUtils().getChildMapData(newData, getKeyToDataSource(), ArrayList.class);
            }
            isLoadMoreCalled = false;
            if (mMapDataList == null)
                mMapDataList = new ArrayList();
            updateListData((ArrayList) newData);
            showData();
            
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleLoadMorePagingData", e.getMessage());
        }
    }

    /**
     * Function Used for identifying Refresh Action on the table view.
     *
     * @param newData
     */
    private void handlePullToRefreshData(Object newData) {
        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            newData = new CommonUtils().getChildMapData(newData, getKeyToDataSource(), ArrayList.class);
        }
        swipeRefreshLayout.setRefreshing(false);
        clearData();
        isInitialLoad = true;
        setData(newData instanceof String && String.valueOf(newData).equalsIgnoreCase("") ? new ArrayList<Object>() : (ArrayList) newData);
       
    }

    /**
     * Function Used for initialization of the View.
     *
     * @param activity
     * @param fragment
     */
    private void init(CITCoreActivity activity, CITCoreFragment fragment) {

        mContext = activity.getContextCIT();
        boolean isPullRefreshDefined = HiddenConditionUtils.isControlPullRefreshEventConfigured(clsCommonHbControlDetails.getControlIDText(), fragment);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRefreshLayout = new SwipeRefreshLayout(mContext);
        swipeRefreshLayout.setLayoutParams(layoutParams);
        swipeRefreshLayout.setId(SWIPE_REFRESH_LAYOUT_ID);


        swipeRefreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.GRAY, Color.MAGENTA);

        swipeRefreshLayout.setOnRefreshListener(this);

       
        mRecyclerView = new RecyclerView(mContext);
       

        // With dynamic height, the list wraps its content and nested scrolling is turned off, so
        // the parent scroller scrolls it.
        if (isDynamicHeight()) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mRecyclerView.setLayoutParams(params1);
            mRecyclerView.setNestedScrollingEnabled(false);
        } else {
            LayoutParams tableParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mRecyclerView.setLayoutParams(tableParams);
        }

        // The RecyclerView is wrapped in the refresh layout only when a pull-refresh event is
        // configured.
        if (isPullRefreshDefined) {
            addView(swipeRefreshLayout);
            swipeRefreshLayout.addView(mRecyclerView);
        } else {
            addView(mRecyclerView);
        }


        mRecyclerView.setClickable(true);
        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);


        fastScroller = new RecyclerViewFastScroller(mContext);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The fast scroller is aligned to the top of the refresh layout id; without pull refresh,
        // that view is never added.
        relativeParams.addRule(RelativeLayout.ALIGN_TOP, SWIPE_REFRESH_LAYOUT_ID);

        // The configured margin is in dp and is converted to px in place, so calling init a second
        // time would convert it twice.
        fastScrollMargin = PixelUtil.dpToPx(mContext, fastScrollMargin);
        int verticalInset = PixelUtil.dpToPx(mContext, 10);
        relativeParams.setMargins(0, verticalInset, fastScrollMargin, verticalInset);
        addView(fastScroller, relativeParams);

        fastScroller.setRecyclerView(mRecyclerView);
        fastScrollLayout = CITResourceUtils.getlayoutIdFromName(activity.getContextCIT(), "recyclerview_fast_scroller");
        fastScrollBubble = CITResourceUtils.getIdFromName(mContext, "fastscroller_bubble");
        fastScrollHandle = CITResourceUtils.getIdFromName(mContext, "fastscroller_handle");
        fastScroller.setViewsToUse(fastScrollLayout, fastScrollBubble, fastScrollHandle, activity);

        if (mAttrSectionIndexHighlightedBarColor != null) {
            setSectionIndexHighlightedBarColor(AttrHelper.getColorValue(mContext, mAttrSectionIndexHighlightedBarColor, -1));
        }

        if (mAttrSectionIndexBackgroundColor != null) {
            setSectionIndexBackgroundColor(AttrHelper.getColorValue(mContext, mAttrSectionIndexBackgroundColor, -1));
        }

        if (mAttrSectionIndexTextColor != null) {
            setSectionIndexTextColor(AttrHelper.getColorValue(mContext, mAttrSectionIndexTextColor, -1));
        }

        fastScroller.setColor(getSectionIndexHighlightedBarColor(), getSectionIndexTextColor(), getSectionIndexBackgroundColor());

        if (mAttrOddNumberTableCellBackgroundColor != null) {
            setmOddNumberTableCellBackgroundColor(AttrHelper.getColorValue(mContext, mAttrOddNumberTableCellBackgroundColor, -1));
        }

        if (mAttrEvenNumberTableCellBackgroundColor != null) {
            setmEvenNumberTableCellBackgroundColor(AttrHelper.getColorValue(mContext, mAttrEvenNumberTableCellBackgroundColor, -1));
        }


        if (mAttrOddNumberTableCellBackgroundImage != null) {
            setmOddNumberTableCellBackgroundImage(AttrHelper.getStringValue(mContext, mAttrOddNumberTableCellBackgroundImage));
        }

        if (mAttrEvenNumberTableCellBackgroundImage != null) {
            setmEvenNumberTableCellBackgroundImage(AttrHelper.getStringValue(mContext, mAttrEvenNumberTableCellBackgroundImage));
        }

        setCellViewID(AttrHelper.getStringValue(mContext, mAttrCellViewId));

        setNoRecordsViewId(AttrHelper.getStringValue(mContext, mAttrNoRecordsViewId));

        setPullRefreshEnable(isPullRefreshDefined);

        setHeaderViewName(AttrHelper.getStringValue(mContext, mAttrHeaderViewId));

        setFooterViewName(AttrHelper.getStringValue(mContext, mAttrFooterViewId));

        setPageTokenID(AttrHelper.getStringValue(mContext, mAttrPageTokenId));

        setMultipleSelectionKey(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionKey));

        setMultipleSelectionSessionKey(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionSessionKey));

        setSingleSelectionViewId(AttrHelper.getStringValue(mContext, mAttrSingleSelectionViewId));

        setMultipleSelectionViewId(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionViewId));

        if(null !=mAttrLoadMoreBackgroundColor) {
            // A leading "@" is stripped so the name resolves as a color resource name. An
            // unresolved name falls back to fully transparent.
            if (mAttrLoadMoreBackgroundColor.startsWith("@")) {
                mAttrLoadMoreBackgroundColor = mAttrLoadMoreBackgroundColor.substring(1);
            }
            setLoadMoreBackgroundColor(AttrHelper.getColorValue(mContext, mAttrLoadMoreBackgroundColor, Color.parseColor("#00000000")));
        }else{
            setLoadMoreBackgroundColor(AttrHelper.getColorValue(mContext, mAttrLoadMoreBackgroundColor, Color.parseColor("#00000000")));
        }

        setSortingKey(AttrHelper.getStringValue(mContext, mAttrSortingKey));

        setSectionHeaderViewID(AttrHelper.getStringValue(mContext, mAttrSectionHeaderViewID));

        setInteractionButtonID(AttrHelper.getStringValue(mContext, mAttrInteractionButtonID));

        setSectionHeaderBgImage(AttrHelper.getStringValue(mContext, mAttrSectionHeaderBgImage));

        if(null!= mAttrSectionHeaderBgColor) {
            if (mAttrSectionHeaderBgColor.startsWith("@")) {
                mAttrSectionHeaderBgColor = mAttrSectionHeaderBgColor.substring(1);
            }
        }

        setSectionKey(AttrHelper.getStringValue(mContext, mAttrSectionKey));

        setIndexing(mAttrIndexing);

        setFastScrolling(mAttrFastScrolling);

        // Divider style 1 means no divider. Dimension attributes of 0 keep the current pixel
        // values.
        if (mDividerStyle != 1) {


            if (mAttrDividerHeight != 0)
                mDividerHeight = (int) getResources().getDimension(mAttrDividerHeight);

            if (mAttrDividerInsetLeft != 0)
                mDividerInsetLeft = (int) getResources().getDimension(mAttrDividerInsetLeft);

            if (mAttrDividerInsetRight != 0)
                mDividerInsetRight = (int) getResources().getDimension(mAttrDividerInsetRight);
            if(null!= mAttrDividerColor) {
                if (mAttrDividerColor.startsWith("@")) {
                    mAttrDividerColor = mAttrDividerColor.substring(1);
                }
            }
            mDividerColor = AttrHelper.getColorValue(mContext, mAttrDividerColor, 0);
            setDecoration();
        }

        if (!TextUtils.isEmpty(getMultiSelectionKeysJSON())) {
            try {
                selectionKeys = getMultiSelectionKeysJSON();
                String[] selectionPickerKey = getMultiSelectionKeysJSON().trim().split(",");
                multipleSelectionKeysList = new ArrayList<String>(Arrays.asList(selectionPickerKey));
                selectionKeysList = multipleSelectionKeysList;
                // Only the first comma-separated key identifies selections; the full list is kept
                // for output.
                setMultiSelectionKeysJSON(multipleSelectionKeysList.get(0));
            } catch (Exception e) {
            }
        }

        mAdapter.setPackageName(mContext.getPackageName());
        mAdapter.setCITCoreActivity(activity, fragment);
        // Fixed size means adapter changes do not trigger a relayout of the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);

        // The sticky-header layout manager is used only for fixed headers on a sectioned list with
        // a section key; other lists scroll linearly.
        if (isFixedHeader && isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {
            mLayoutManager = new LayoutManager(mContext);
        } else {
            mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);


        fastScroller.setIndexing(isIndexing);

        mAdapter.setRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        fastScroller.setVisibility(View.GONE);
        if (isFastScroll || (isIndexing && !CITActivity.isEmpty(mSectionKey))) {
            // Show the fast scroller only when the items do not fit on screen
            mRecyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();

                    // The check is posted 20 ms after the change, so the layout has placed the new
                    // rows before the visible positions are read.
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            int itemsCount = mRecyclerView.getAdapter().getItemCount();
                            if (itemsCount == 0) {
                                fastScroller.setVisibility(View.GONE);
                            } else {
                                int firstVisibleItemPosition, lastVisibleItemPosition;
                                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                                if (layoutManager instanceof LayoutManager) {
                                    LayoutManager linearLayoutManager = (LayoutManager) layoutManager;
                                    firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                                    lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                                } else {
                                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                                    firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                                    lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                                }
                                LOGHB.e("CITListView Handler", "First Item Position ::" + firstVisibleItemPosition);
                                // The scroller is hidden when every row fits, meaning row 0 is the
                                // first visible row and the last row is completely visible.
                                if (firstVisibleItemPosition == 0 && (lastVisibleItemPosition + 1) == itemsCount) {
                                    fastScroller.setVisibility(View.GONE);
                                } else {
                                    fastScroller.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    };
                    handler.postDelayed(r, 20);
                }
            });
        }

        
        if (isAnimationRequired) {
            setItemAnimator(mAnimationDuration, getAnimationType());
        }

    }

    /**
     * Function Used for initialization of the empty View.
     *
     * @param activity
     */
    private void initEmptyView(CITCoreActivity activity) {
        if (activity != null && mNoRecordsViewId != null) {
            try {
                // The empty view is looked up in the fragment and hidden until showData finds no
                // data.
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

    /**
     * Sets a value on a single row of the list.
     *
     * @param key
     * @param value
     * @param position
     */
     private void reloadSingleRow(String key, String value, int position) {
        if (position > -1 && mAdapter != null && mAdapter.getData() != null) {
            LinkedHashMap<String, Object> mapData = ((LinkedHashMap) mAdapter.getData().get(position));
            if (mapData != null) {
                mapData.put(key, value);
                // position/of/item is the row's index in mMapDataList, so the edit reaches both
                // the displayed row and the source data.
                int filteredItemPosition = (Integer) mapData.get("position/of/item");
                mAdapter.getData().set(position, mapData);
                mAdapter.notifyItemChanged(position);
                ((LinkedHashMap) getListCollectionData().get(filteredItemPosition)).put(key, value);
            }
            
            showData();
        }
    }

    /**
     * Sets a value on every row of the section that contains the given position.
     *
     * @param key
     * @param value
     * @param position
     */
    private void reloadSection(String key, String value, int position) {

        if (mAdapter != null && mAdapter.getData() != null) {
            // The section header's position/of/section value is used both as the start index of
            // the scan and as the section match value.
            int sectionItemPosition = (int) ((LinkedHashMap) mAdapter.getData().get(position)).get("position/of/section");

            boolean isKesyMatching = false;
            for (int i = sectionItemPosition; i < mModifiedDataList.size(); i++) {
                if (mModifiedDataList.get(i) instanceof LinkedHashMap) {
                    LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) mModifiedDataList.get(i);
                    if (sectionItemPosition == (int) mapData.get("position/of/section")) {
                        if (mapData.containsKey("position/of/item")) {
                            int filteredItemPosition = (Integer) mapData.get("position/of/item");
                            ((LinkedHashMap) mMapDataList.get(filteredItemPosition)).put(key, value);
                            isKesyMatching = true;
                        }
                    } else if (isKesyMatching) {
                        break;
                    }
                }
            }
            
            showData();
        }
    }

    /**
     * Delete selected row position
     *
     * @param pos
     */
   private void deleteSingleRow(int pos) {
        if (pos > -1 && mAdapter != null && mAdapter.getData() != null) {
            LinkedHashMap<String, Object> mapData = ((LinkedHashMap) mAdapter.getData().get(pos));
            if (mapData != null) {
                int position = (Integer) mapData.get("position/of/item");
                // The session selection must be updated before the row is removed, because
                // removeValuesFromSession reads the row at that index.
                removeValuesFromSession(position);
                // Removing the first row would lose the settings keys it carries. When more rows
                // remain, those keys are copied onto the next row first.
                if (position != 0) {
                    getListCollectionData().remove(position);
                } else if (position == 0 && getListCollectionData().size() > 1) {
                    // the first row carries the setting keys, move them to the next row
                    LinkedHashMap<String, Object> settingKeyValues = CommonUtils.getSettingsData(getListCollectionData());
                    ((LinkedHashMap) getListCollectionData().get(1)).putAll(settingKeyValues);
                    getListCollectionData().remove(position);
                } else {
                    getListCollectionData().remove(position);
                }

                isInitialLoad = true;

                mAdapter.setSingleSelectionPosition(-1);
                showData();
            }
        }


    }

    /**
     * Deletes every row whose value for the given key matches the given value.
     *
     * @param multipleKey
     * @param multipleValue
     */
    private void deleteMultipleRow(String multipleKey, String multipleValue) {
        Iterator<Object> itr = getListCollectionData().iterator();
        int pos = -1;
        int removedCount = 0;

        boolean settingExist = false;
        LinkedHashMap<String, Object> settingKeyValues = null;
        while (itr.hasNext()) {
            pos++;
            LinkedHashMap<String, Object> listItem = (LinkedHashMap) itr.next();
            // Matching ignores case, and a null value for the key throws.
            if (listItem.containsKey(multipleKey) && listItem.get(multipleKey).toString().equalsIgnoreCase(multipleValue)) {
                if (pos == 0 && getListCollectionData().size() > 1) {
                    settingKeyValues = CommonUtils.getSettingsData(getListCollectionData());
                    settingExist = true;
                }
                // Subtracting removedCount gives the row's current index after earlier removals.
                // For example, the third row, pos 2, after one removal sits at index 1.
                removeValuesFromSession(pos - removedCount);
                itr.remove();
                removedCount++;
                // The item is already gone after itr.remove, so this second remove finds nothing
                // unless an equal map appears later in the list.
                getListCollectionData().remove(listItem);
            }
            Log.d("", "");
        }

        // Settings saved from a removed first row are put back on whichever row is now first.
        if (getListCollectionData().size() > 0 && settingKeyValues != null && settingExist) {
            ((LinkedHashMap) getListCollectionData().get(0)).putAll(settingKeyValues);
        }

        isInitialLoad = true;
        
        showData();
    }

    private void removeValuesFromSession(int position) {
        if (mMultipleSelectionKey != null && getMultipleSelectionSessionKey() != null && !getMultipleSelectionSessionKey().isEmpty()) {
            mSelection.remove(String.valueOf(((LinkedHashMap) getListCollectionData().get(position)).get(mMultipleSelectionKey)));
            saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
        }
    }

    /**
     * Scrolls to the given row; "last" scrolls to the last row.
     *
     * @param position
     */
    private void selectRow(String position) {
        RecyclerView.LayoutManager layoutManager = mLayoutManager;

        if (!CITActivity.isEmpty(position)) {
            int pos = 0;
            if (position.equalsIgnoreCase("last")) {
                // "last" counts every adapter row, including section, header, footer and load more
                // markers. An unparsable position falls back to 0.
                pos = mModifiedDataList.size() - 1;
            } else {
                try {
                    pos = Integer.parseInt(position);
                } catch (Exception ignore) {
                }
            }

            if (layoutManager instanceof LayoutManager) {
                layoutManager.scrollToPosition(pos);
            } else {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(pos, 0);
            }
        }
    }

    /**
     * Function Used for changing data in the table items.
     *
     * @param key
     * @param multipleValue
     */
    private void reloadTable(String key, String multipleValue) {

        // Changing the selection key resets all selections. A true value selects every row and
        // records each key in the session; a false value only clears the selection flag on every
        // row.
        if (selectionViewKeyNameToData.equals(key)) {
            if (mSelection == null) {
                mSelection = new LinkedHashMap<>();
            }
            mSelection.clear();
            mAdapter.setSingleSelectionPosition(-1);
            saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
            if (CommonUtils.getBooleanValue(multipleValue)) {
                for (LinkedHashMap<String, Object> item : (List<LinkedHashMap<String, Object>>) mMapDataList) {
                    mSelection.put(String.valueOf(item.get(mMultipleSelectionKey)), true);
                    saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                    item.put(key, multipleValue);
                }
            } else {
                setKeysValueInListData(key, multipleValue);
            }

        } else {
            setKeysValueInListData(key, multipleValue);
        }

        
        showData();
    }

    /**
     * Sets the value for the key on every row of the list.
     *
     * @param key
     * @param value
     */
    private void setKeysValueInListData(String key, String value) {
        for (LinkedHashMap<String, Object> item : (List<LinkedHashMap<String, Object>>) mMapDataList) {
            item.put(key, value);
        }
    }

    /**
     * Function used for sorting table or list view items.
     *
     * @param key
     * @param multipleValue
     */
    private void sortTable(String key, String multipleValue) {
        // Sorting by property is ignored for sectioned lists, since section ordering controls row
        // order.
        if (!CITActivity.isEmpty(mSectionKey))
            return;
        if (!CITActivity.isEmpty(key) && !CITActivity.isEmpty(multipleValue)) {
            setChangeTablePropertySortingKey(key);
            if (CommonUtils.getBooleanValue(multipleValue)) {
                setSortingOrderAscending(true);
            } else {
                setSortingOrderAscending(false);
            }
            mAdapter.setSingleSelectionPosition(-1);
            showData();
        }
    }

    private String getChangeTablePropertySortingKey() {
        return changeTablePropertySortingKey;
    }

    private void setChangeTablePropertySortingKey(String changeTablePropertySortingKey) {
        this.changeTablePropertySortingKey = changeTablePropertySortingKey;
    }

    private boolean getSortingOrderAscending() {
        return isSortingOrderAscending;
    }

    private void setSortingOrderAscending(boolean isSortingOrderAscending) {
        this.isSortingOrderAscending = isSortingOrderAscending;
    }

    private void reloadData() {
        showData();
    }

    private boolean isValidResourceForTableView(CITCoreActivity activity) {
        boolean isValid = true;
        
        return isValid;
    }


    /**
     * Returns the cell will load configuration of this control.
     *
     * @return
     */
    public LinkedHashMap<String, Object> getCellWillLoadConfiguration() {
        return mapCellWillLoadConfiguration;
    }




    /**
     * Function Used for clearing data in the Table.
     */
    private void clearData() {
        if (getListCollectionData() != null)
            getListCollectionData().clear();
    }


    /**
     * Returns the drawable id of the odd cell background image
     *
     * @return
     */
    public int getmOddNumberTableCellBackgroundImage() {
        return mOddNumberTableCellBackgroundImage;
    }

    /**
     * This method will set the image for odd view
     *
     * @param mOddNumberCellImageName
     */
    public void setmOddNumberTableCellBackgroundImage(String mOddNumberCellImageName) {
        if (mOddNumberCellImageName != null) {
            mOddNumberTableCellBackgroundImage = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity, mOddNumberCellImageName);
        } else {
            mOddNumberTableCellBackgroundImage = -1;
        }
    }

    /**
     * Returns the odd cell background color
     *
     * @return
     */
    public int getmOddNumberTableCellBackgroundColor() {
        return mOddNumberTableCellBackgroundColor;
    }

    /**
     * This method will set the color for odd view
     *
     * @param mOddNumberCellColor
     */
    public void setmOddNumberTableCellBackgroundColor(int mOddNumberCellColor) {
        this.mOddNumberTableCellBackgroundColor = mOddNumberCellColor;
    }

    /**
     * Returns the drawable id of the even cell background image
     *
     * @return
     */
    public int getmEvenNumberTableCellBackgroundImage() {
        return mEvenNumberTableCellBackgroundImage;
    }

    /**
     * This method will set the image for even view
     *
     * @param mEvenNumberCellImageName
     */
    public void setmEvenNumberTableCellBackgroundImage(String mEvenNumberCellImageName) {
        if (mEvenNumberCellImageName != null) {
            mEvenNumberTableCellBackgroundImage = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity, mEvenNumberCellImageName);
        } else {
            mEvenNumberTableCellBackgroundImage = -1;
        }
    }

    /**
     * Returns the even cell background color
     *
     * @return
     */
    public int getmEvenNumberTableCellBackgroundColor() {
        return mEvenNumberTableCellBackgroundColor;
    }

    /**
     * This method will set the color for even view
     *
     * @param mEvenNumberCellColor
     */
    public void setmEvenNumberTableCellBackgroundColor(int mEvenNumberCellColor) {
        this.mEvenNumberTableCellBackgroundColor = mEvenNumberCellColor;
    }

    /**
     * This method returns the odd/even background enable flag
     *
     * @return
     */
    public boolean ismEnableOddEvenTableCellBackground() {
        return mEnableOddEvenTableCellBackground;
    }


    /**
     * This method gets the mPageLoadInteractionViewId variable
     *
     * @return String -mPageLoadInteractionViewId
     */
    public String getmPageLoadInteractionViewId() {
        return mPageLoadInteractionViewId;
    }


    /**
     * This will set Animation Type
     *
     * @param mAnimationType
     */
    private void setAnimationType(int mAnimationType) {
        this.mAnimationType = mAnimationType;
    }


    /**
     * Function is used for setting Page Token ID
     *
     * @param mPageTokenID
     */
    private void setPageTokenID(String mPageTokenID) {
        this.mPageTokenID = mPageTokenID;
        if (!CITActivity.isEmpty(this.mPageTokenID)) {
            setLoadMoreEnable(true);
        } else {
            setLoadMoreEnable(false);
        }
    }

    /**
     * Set the BackgroundColor of the Load more.
     *
     * @param mLoadMoreBgColor
     */
    private void setLoadMoreBackgroundColor(int mLoadMoreBgColor) {
        this.mLoadMoreBgColor = mLoadMoreBgColor;
        mAdapter.setLoadMoreBackgroundColor(mLoadMoreBgColor);
    }


    /**
     * This method to get the NoRecordsViewId
     *
     * @return String view id
     */
    public String getNoRecordsViewId() {
        return mNoRecordsViewId;
    }

    /**
     * This method to set the NoRecordsViewId
     *
     * @param mNoRecordsViewId String which stores the id of the view
     */
    private void setNoRecordsViewId(String mNoRecordsViewId) {
        // The value is trimmed and the empty view is looked up right away, so citCoreFragment must
        // already be set.
        this.mNoRecordsViewId = mNoRecordsViewId != null ? mNoRecordsViewId.trim() : null;
        initEmptyView(citCoreActivity);
    }

    /**
     * Not used by this control.
     *
     * @return null
     */
    public String getListSelectionViewId() {

        return null;
    }

    /**
     * Not used by this control.
     *
     * @return null
     */
    public CITListView.ListSelectionType getListSelectionType() {

        return null;
    }

    public String getListSelectionViewKey() {
        return null;
    }

    /**
     * This method to get the MapCellId
     *
     * @return <String ,Integer> corresponds to MapCellId
     */
    public LinkedHashMap<String, Integer> getMapCellId() {
        return mapCellId;
    }

    /**
     * This method to get the KeyNameToData
     *
     * @return String corresponds to KeyNameToData
     */
    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    /**
     * Registers the row click listener that forwards selections to the fragment.
     *
     * @param citControlListView the citcontrol object
     */
    public void initEvents(CITControl citControlListView) {

        getListAdapter().setListItemClickListener(new IListItemClickListener() {
            @Override
            public void listItemClicked(View view, int position) {

                setSelectedRowItemPosition(position);

                citCoreFragment.onTableSelectRow(citControlListView, getId(), CITExpandableListView.this, position, view, getListAdapter().getItemData(position));
            }
        });

    }

    /**
     * This method will return the mDataSourceKey variable String
     *
     * @return mDataSourceKey
     */
    public String getDataSourceKey() {
        return mDataSourceKey;
    }

    /**
     * This method will update the mDataSourceKey variable
     *
     * @param mDataSourceKey
     */
    private void setDataSourceKey(String mDataSourceKey) {
        this.mDataSourceKey = mDataSourceKey != null ? mDataSourceKey.trim() : null;
    }

    /**
     * This method will get the status  of  multiple expandable flag
     *
     * @return boolean flag
     */
    public boolean getAttrIsMultipleExpandable() {
        return mAttrIsMultipleExpandable;
    }

    /**
     * This method will set the boolean value for multiple expandable flag
     *
     * @param mIsMultipleExpandable
     */
    public void setAttrIsMultipleExpandable(boolean mIsMultipleExpandable) {
        this.mAttrIsMultipleExpandable = mIsMultipleExpandable;
    }

    /**
     * Function Used for getting current cell view name.
     *
     * @return the cell view name.
     */
    public String getCellViewId() {
        return mCellViewId;
    }

    /**
     * Function used for setting cell view name to table or list view
     *
     * @param name
     */
    private void setCellViewID(String name) {
        this.mCellViewId = name != null ? name.trim() : null;
        mAdapter.setCellViewName(mCellViewId);
    }

    /**
     * Function used for setting footer view name to table or list view
     *
     * @param name
     */
    private void setFooterViewName(String name) {
        this.mFooterViewName = name != null ? name.trim() : null;
        mAdapter.setFooterView(mFooterViewName);
    }

    /**
     * Function used for setting header view name to table or list view
     *
     * @param name
     */
    public void setHeaderViewName(String name) {
        this.mHeaderViewName = name != null ? name.trim() : null;
        mAdapter.setHeaderViewId(mHeaderViewName);
    }

    /**
     * Function used for setting HbSwipeDeleteEnableKey to table or list view
     *
     * @param HbSwipeDeleteEnableKey
     */
    private void setHbSwipeDeleteEnableKey(String HbSwipeDeleteEnableKey) {
        this.mHbSwipeDeleteEnableKey = HbSwipeDeleteEnableKey;
        if (!CITActivity.isEmpty(this.mHbSwipeDeleteEnableKey)) {
            mAdapter.setHbSwipeDeleteEnableKey(this.mHbSwipeDeleteEnableKey);
        }
    }

    /**
     * Function used for setting the delete confirmation title
     *
     * @param title
     */
    public void setHbDeleteConfirmationTitle(String title) {
        this.mHbDeleteConfirmationTitle = title != null ? title.trim() : null;
        mAdapter.setHbDeleteConfirmationTitle(mHbDeleteConfirmationTitle);
    }

    /**
     * Function is used to get the MultipleSelection key set in Attribute.
     *
     * @return JSON String To Be Set
     */
    public String getMultiSelectionKeysJSON() {
        return getMultipleSelectionKey();
    }

    /**
     * Function is used to set the MultipleSelection key.
     *
     * @param multiSelectionKeyJSON The JSON String To Be Set
     */
    private void setMultiSelectionKeysJSON(String multiSelectionKeyJSON) {
        this.mMultipleSelectionKey = multiSelectionKeyJSON;
        mAdapter.setMultipleSelectionKey(this.mMultipleSelectionKey);
    }

    /**
     * This method will return the mMultipleSelectionKey String
     *
     * @return String mMultipleSelectionKey
     */
    public String getMultipleSelectionKey() {
        return mMultipleSelectionKey;
    }

    /**
     * This method will update the mMultipleSelectionKey string
     *
     * @param mMultipleSelectionKey String key
     */
    private void setMultipleSelectionKey(String mMultipleSelectionKey) {
        this.mMultipleSelectionKey = mMultipleSelectionKey != null ? mMultipleSelectionKey.trim() : null;
    }

    /**
     * This method will return the multipleSelectionSessionKey String
     *
     * @return String multipleSelectionSessionKey
     */
    public String getMultipleSelectionSessionKey() {
        return multipleSelectionSessionKey;
    }


    /**
     * This method will update the multipleSelectionSessionKey variable
     */
    private void setMultipleSelectionSessionKey(String multipleSelectionSessionKey) {
        this.multipleSelectionSessionKey = multipleSelectionSessionKey;
    }

    /**
     * Saves the selected keys in the session under the multiple selection session key.
     *
     * @param value
     */
    public void saveSelectionValuesToSession(String value) {
        citCoreFragment.saveSessionTemporarily(getMultipleSelectionSessionKey(), value);
    }


    /**
     * Function is used for getting AnimationType used in Table View
     *
     * @return The Animation Type
     */
    public int getAnimationType() {
        return mAnimationType;
    }

    /**
     * Function used for seting Header, Footer data.
     *
     * @param data
     * @param commonUtils
     */
    private void setHeaderAndFooterData(Object data, CommonUtils commonUtils) {
        setHeaderViewData(data, commonUtils);
        setFooterViewData(data, commonUtils);
    }

    /**
     * Function used for setting the footer data to table or list view
     *
     * @param data
     * @param commonUtils
     */
    private void setFooterViewData(Object data, CommonUtils commonUtils) {
        if (!CITActivity.isEmpty(mFooterViewName) && footerViewKeyToDataSource != null
                && !CITActivity.isEmpty(footerViewKeyToDataSource)) {
            if (data != null && !((ArrayList) data).isEmpty()) {
                mAdapter.setFooterViewData(CommonUtils.getChildMapData(data, footerViewKeyToDataSource));
            }
        } else {
            mAdapter.setFooterViewData(data);
        }
    }

    /**
     * Function used for setting the header data to table or list view
     *
     * @param data
     * @param commonUtils
     */
    private void setHeaderViewData(Object data, CommonUtils commonUtils) {
        if (!CITActivity.isEmpty(mHeaderViewName) && headerViewKeyToDataSource != null
                && !CITActivity.isEmpty(headerViewKeyToDataSource)) {
            if (data != null && !((ArrayList) data).isEmpty()) {
                mAdapter.setHeaderViewData(CommonUtils.getChildMapData(data, headerViewKeyToDataSource));
            }
        } else {
            mAdapter.setHeaderViewData(data);
        }
    }

    public ControlDetails getRowControlDetails() {
        return null;
    }

    public void setRowControlDetails(ControlDetails rowControlDetails) {

    }

    
    public void setPickerDatainList(Object data) {
        pickerdata = new LinkedHashMap<>();
        pickerdata.put("cit_datasourcekey_pickername", data);
    }

    

    /**
     * Function used for getting picker data in CITListView and TableView
     */
    public LinkedHashMap<String, Object> getPickerDataInList() {
        return pickerdata;
    }

    public void setPositionForPickerInList(int positionForPickerInList) {
        this.positionForPickerInList = positionForPickerInList;
    }

    public void setPositionForMultiSelectionPickerInList(int positionForMultiSelectionPickerInList) {
        this.positionForMultiSelectionPickerInList = positionForMultiSelectionPickerInList;
    }

    /**
     * Adds the divider decoration to the list
     */
    public void setDecoration() {
        RecyclerView.ItemDecoration itemDecoration = new CITListItemDecorator(mDividerHeight, mDividerInsetLeft, mDividerInsetRight, mDividerColor);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public int getDividerInsetLeft() {
        return 0;
    }

    public void setDividerInsetLeft(int dividerInsetLeft) {
        this.mDividerInsetLeft = dividerInsetLeft;
        if (mDividerStyle != 1) {
            setDecoration();
        }
    }

    public int getDividerInsetRight() {
        return 0;
    }

    public void setDividerInsetRight(int dividerInsetRight) {
        this.mDividerInsetRight = dividerInsetRight;
        if (mDividerStyle != 1) {
            setDecoration();
        }
    }




    /**
     * Enabling the swiperefresh with the user input
     *
     * @param enable
     */
    private void setPullRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }


    /**
     * This method is used for getting the current selected row in the table.
     *
     * @return the current selected row position
     */
    @Override
    public int getSelectedRowItemPosition() {
        return selectedRowItemPosition;
    }

    /**
     * This method is used for setting the current selected row in the table.
     *
     * @param selectedRowItemPosition
     */
    @Override
    public void setSelectedRowItemPosition(int selectedRowItemPosition) {
        this.selectedRowItemPosition = selectedRowItemPosition;

    }

    /**
     * This method is used for checking the view position in the recycler
     *
     * @param control The View to find the position
     * @return Position of the input view in the recycler
     */
    @Override
    public int getViewPositionFromList(View control) {
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(control);
        return viewHolder != null ? viewHolder.getAdapterPosition() : -1;
    }

    /**
     * This method is used to find a particular control from a particular cell (item) of a table view
     * @param position - the position of the cell in the table view
     * @param controlId - the control id of the control to find
     * @return the control whose name is controlId in the specified position
     */
    @Override
    public View getControlFromPosition(int position, String controlId) {
        View control = null;
        if (position != -1) {
            try {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    control = holder.itemView.findViewById(CITResourceUtils.getControlIdFromName(citCoreActivity.getContextCIT(), controlId));
                } 
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return control;
    }

    /**
     * Sets a value into the row that holds the given view, or the selected row.
     *
     * @param keyName
     * @param value
     * @param receiverIds
     * @param selectionType
     * @param view
     */
    @Override
    public void setValueToListData(String keyName, String value, String receiverIds, int selectionType, View view) {
        int position;
        // Selection types 0 and 1 use the last clicked row. Any other type with a view uses the
        // row that contains that view, and a view outside the list gives -1, so nothing happens.
        if (selectionType != 1 && selectionType != 0 && view != null) {
            position = getViewPositionFromList(view);
        } else {
            position = getSelectedRowItemPosition();
        }
        if (position != -1) {
            setDataToListItem(position, value, keyName, receiverIds);
        }
    }

    /**
     * Writes the value into the row at the given adapter position and into the list data.
     *
     * @param position
     * @param value
     * @param keyName
     * @param receiverIds
     */
    private void setDataToListItem(int position, String value, String keyName, String receiverIds) {
        if (mAdapter != null && mAdapter.getData() != null) {
            LinkedHashMap<String, Object> mapData = null;
            Object item = mAdapter.getData().get(position);
            if (item instanceof String && item.toString().equalsIgnoreCase("header_type")) {
                Object headerViewData = mAdapter.getHeaderViewData();
                if (headerViewData instanceof ArrayList) {
                    mapData = (LinkedHashMap) ((ArrayList) headerViewData).get(0);
                } else if (headerViewData instanceof LinkedHashMap) {
                    mapData = (LinkedHashMap) headerViewData;
                }
            } else if (item instanceof String && item.toString().equalsIgnoreCase("footer_type")) {
                // Footer rows write into the footer view data.
                Object headerViewData = mAdapter.getFooterViewData();
                if (headerViewData instanceof ArrayList) {
                    mapData = (LinkedHashMap) ((ArrayList) headerViewData).get(0);
                } else if (headerViewData instanceof LinkedHashMap) {
                    mapData = (LinkedHashMap) headerViewData;
                }
            } else {
                mapData = (LinkedHashMap) item;
            }
            setDataForThePickerReceivers(receiverIds, mapData, value);
            if (!CITActivity.isEmpty(keyName)) {
                mapData.put(keyName, value);
                if (mapData.containsKey("position/of/item")) {
                    int filteredItemPosition = (Integer) mapData.get("position/of/item");
                    ((LinkedHashMap) getListCollectionData().get(filteredItemPosition)).put(keyName, value);
                }
            }
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Stores the value under the data key of each receiver control ("|||" separated ids).
     *
     * @param receiverIds
     * @param mapData
     * @param value
     */
    private void setDataForThePickerReceivers(String receiverIds, LinkedHashMap<String, Object> mapData, String value) {
        if (!CITActivity.isEmpty(receiverIds)) {
            // A lone id gets a "|||" appended so the split still yields it. For example, "a"
            // becomes "a|||", giving ["a"].
            String[] ids = StringUtils.split("|||", !receiverIds.contains("|||") ? receiverIds + "|||" : receiverIds, true);
            if (ids.length > 0) {
                for (String id : ids) {
                    if (!TextUtils.isEmpty(id)) {
                        CITControl control = citCoreFragment.findControlByID(id);
                        if (control != null && control.getControlAsObject() instanceof ICommonControlWork) {
                            ICommonControlWork receiver = (ICommonControlWork) control.getControlAsObject();
                            if (!CITActivity.isEmpty(receiver.getKeyNameToData())) {
                                mapData.put(receiver.getKeyNameToData(), value);
                                if (mapData.containsKey("position/of/item")) {
                                    int filteredItemPosition = (Integer) mapData.get("position/of/item");
                                    ((LinkedHashMap) getListCollectionData().get(filteredItemPosition))
                                            .put(receiver.getKeyNameToData(), value);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the list adapter, creating it on first use.
     *
     * @return the list adapter
     */
    public CITExpandableListViewAdapter getListAdapter() {
        if (mAdapter == null) {
            mAdapter = new CITExpandableListViewAdapter(this);
        }
        return mAdapter;
    }

    /**
     * Returns the selected or listed row data as a JSON array, or the values
     * of a single selection key as a comma separated string.
     *
     * @return String
     */
     public String getSelectedOutputData() {
        JSONArray jsonObj = new JSONArray();
        try {
            // There are three outputs. With selection views, only rows whose selection flag is
            // true are returned. With several keys, every row's values for those keys are
            // returned. With a single key, its values are returned as a comma string, for example
            // "1,2,3".
            if(multipleSelectionKeysList!=null && !multipleSelectionKeysList.isEmpty()){
                if (singleSelectionViewId != null || multiSelectionViewId != null) {
                    // When nothing is selected, the result is "[]".
                    if (mSelection == null || mSelection.isEmpty()) {
                        return jsonObj.toString();
                    }
                    for (int counter = 0; counter < mMapDataList.size(); counter++) {
                        Map map = (Map) mMapDataList.get(counter);
                        JSONObject obj = new JSONObject();
                        if (selectionViewKeyNameToData != null && map.containsKey(selectionViewKeyNameToData)
                                && CommonUtils.getBooleanValue(map.get(selectionViewKeyNameToData).toString())) {
                            for (String key : multipleSelectionKeysList) {
                                key = key.trim();
                                if (map.get(key) != null && !map.get(key).toString().equalsIgnoreCase("")) { // Save only if non-empty
                                    obj.put(key, map.get(key));
                                }
                            }
                            if (obj.length() != 0) { // if the json object is empty, do not add it to array
                                jsonObj.put(obj);
                            }
                        }

                    }
                } else if (multipleSelectionKeysList.size() > 1) {
                    for (int counter = 0; counter < mMapDataList.size(); counter++) {
                        Map map = (Map) mMapDataList.get(counter);
                        JSONObject obj = new JSONObject();
                        for (String key : multipleSelectionKeysList) {
                            key = key.trim();
                            if (map.get(key) != null && !map.get(key).toString().equalsIgnoreCase("")) { // Save only if non-empty
                                obj.put(key, map.get(key));
                            }
                        }
                        if (obj.length() != 0) { // if the json object is empty, do not add it to array
                            jsonObj.put(obj);
                        }
                    }
                } else {
                    String TableData = "";
                    for (int counter = 0; counter < mMapDataList.size(); counter++) {
                        Map map = (Map) mMapDataList.get(counter);
                        JSONObject obj = new JSONObject();
                        for (String key : multipleSelectionKeysList) {
                            key = key.trim();
                            if (map.get(key) != null && !map.get(key).toString().equalsIgnoreCase("")) { // Save only if non-empty
                                // The cast assumes the value is a String; any other type throws
                                // ClassCastException, which this catch does not handle.
                                TableData = TableData + String.valueOf(map.get(key)) + ",";
                            }
                        }
                    }
                    if (TableData.isEmpty()) {
                        return TableData;
                    }
                    return TableData.substring(0, TableData.length() - 1);
                }

            }else {
                    // When selection views exist but no keys are configured, the result is always
                    // "[]".
                    if (singleSelectionViewId != null || multiSelectionViewId != null) {
                        return jsonObj.toString();
                    }
                    for (int counter = 0; counter < mMapDataList.size(); counter++) {
                        Map map = (Map) mMapDataList.get(counter);
                        JSONObject obj = new JSONObject();
                        for (Object key : map.keySet()) {
                            if (map.get(key) != null && !map.get(key).toString().equalsIgnoreCase("")) { // Save only if non-empty
                                obj.put((String) key, map.get(key));
                            }
                        }
                        if (obj.length() != 0) { // if the json object is empty, do not add it to array
                            jsonObj.put(obj);
                        }
                    }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    @Override
    public String getJSONData() {
        return getSelectedOutputData();
    }

    /**
     * Function is used for getting the multiSelectionView control ID.
     *
     * @return view id
     */
    public String getMultiSelectionViewId() {
        return multiSelectionViewId;
    }

    /**
     * Function used for setting ViewId for MultiSelection field.
     *
     * @param multiSelectionViewId
     */
    private void setMultipleSelectionViewId(String multiSelectionViewId) {
        this.multiSelectionViewId = multiSelectionViewId;
        mAdapter.setMultipleSelectionViewId(this.multiSelectionViewId != null ? multiSelectionViewId.trim() : null);
    }

    /**
     * Function used for setting ViewId for SingleSelection field.
     *
     * @param singleSelectionViewId
     */
    private void setSingleSelectionViewId(String singleSelectionViewId) {
        this.singleSelectionViewId = singleSelectionViewId;
        mAdapter.setSingleSelectionViewId(this.singleSelectionViewId != null ? singleSelectionViewId.trim() : null);
    }

    /**
     * Adds or removes the load more item at the end of the list
     */
    private void setLoadMoreData() {
        if (mMapDataList != null && !mMapDataList.isEmpty() && !CITActivity.isEmpty(mPageTokenID)) {
            // The page token value is read from the first data row only; the value "1" means more
            // pages exist.
            String loadMoreVal = (String) ((LinkedHashMap<String, Object>) mMapDataList.get(0)).get(mPageTokenID);
            if (loadMoreVal != null) {
                if (!CITActivity.isEmpty(loadMoreVal) && loadMoreVal.equalsIgnoreCase("1")) {
                    if (isLoadMoreEnable) {
                        try {
                            // When a footer marker ends the list, the load more marker goes just
                            // before it so the footer stays last. The size-2 lookup throws on a
                            // one-element list, and the catch swallows that.
                            if (mModifiedDataList.get((mModifiedDataList.size() - 1)) instanceof String && mModifiedDataList.get((mModifiedDataList.size() - 1)).toString().equals("footer_type")) {
                                if (!mModifiedDataList.get((mModifiedDataList.size() - 2)).toString().equalsIgnoreCase("page_tye")) {
                                    mModifiedDataList.add(mModifiedDataList.size() - 1, "page_tye");
                                    return;
                                }
                            }
                            if (!mModifiedDataList.get((mModifiedDataList.size() - 1)).toString().equalsIgnoreCase("page_tye")) {
                                mModifiedDataList.add("page_tye");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // When load more is disabled, a stale "page_tye" marker is removed,
                        // whether it is last or just before the footer.
                        try {
                            if (mModifiedDataList.isEmpty()) {
                                return;
                            } else if (mModifiedDataList.get((mModifiedDataList.size() - 1)) instanceof String) {
                                String item = (String) mModifiedDataList.get((mModifiedDataList.size() - 1));
                                if (item.equalsIgnoreCase("page_tye")) {
                                    mModifiedDataList.remove(mModifiedDataList.size() - 1);
                                } else if (item.equalsIgnoreCase("footer_type")) {
                                    if (mModifiedDataList.get((mModifiedDataList.size() - 2)).toString().equalsIgnoreCase("page_tye")) {
                                        mModifiedDataList.remove(mModifiedDataList.size() - 2);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    /**
     * This method is set the header and footer value
     */
    private void setHeaderFooterData() {
        try {
            if (mHeaderViewName != null) {
                // The "header_type" marker is kept at index 0 and added at most once; it is
                // removed again when no header view name is set.
                if (mModifiedDataList.isEmpty() || !mModifiedDataList.get(0).toString().equalsIgnoreCase("header_type")) {
                    mModifiedDataList.add(0, "header_type");
                }
            } else {
                if (!mModifiedDataList.isEmpty() && mModifiedDataList.get(0).toString().equalsIgnoreCase("header_type")) {
                    mModifiedDataList.remove(0);
                }
            }

            if (mFooterViewName != null) {
                // The "footer_type" marker is kept as the last element and is never duplicated.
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
     * Builds the sections from the list data and displays them
     *
     */
    private void showData() {


        // Sections are built only when there is data and a section key; otherwise the else branch
        // shows the empty view or only header, footer and load more rows.
        if ((mMapDataList != null) && !mMapDataList.isEmpty() && !CITActivity.isEmpty(mSectionKey)) {
            mModifiedDataList.clear();

            mModifiedDataList.clear();
            // Sorting by the section key happens when isSortingEnable is true, so items with
            // equal keys become adjacent before grouping.
            if (isSortingEnable) {
                Collections.sort(mMapDataList, new MapComparator(mSectionKey, true));
            }


            if (isSectionHeaderSingleCharacter() && isSortingEnable) {
                // group items by the first character of the section key
                ArrayList<Object> tempMapList = new ArrayList<>();
                // Repeatedly takes the first remaining item's first character and moves every item
                // starting with it into tempMapList, so items sharing a first character end up
                // together in first-seen order. The loop ends only when mMapDataList is empty, and
                // a null or empty section value throws here.
                while (mMapDataList.size() > 0) {
                    String key = ((LinkedHashMap) mMapDataList.get(0)).get(mSectionKey).toString().substring(0, 1);
                    for (int i = 0; i < mMapDataList.size(); i++) {
                        if (((LinkedHashMap) mMapDataList.get(i)).get(mSectionKey).toString().startsWith(key)) {
                            tempMapList.add(mMapDataList.get(i));
                            mMapDataList.remove(i);
                            // Stepping back after a removal keeps the next item, which shifted
                            // into index i, from being skipped.
                            i--;
                        }
                    }
                }
                mMapDataList.addAll(tempMapList);
                tempMapList.clear();
            }

            // indexMap keeps sections in first-seen order. Each entry records the data index of
            // the section's first item, its child count and its expand state.
            LinkedHashMap<String, Object> indexMap = new LinkedHashMap<>();

            int previousSectionPos = 0;
            int childCnt = 0;
            for (int index = 0; index < mMapDataList.size(); index++) {
                LinkedHashMap<String, Object> mapItem = ((LinkedHashMap) mMapDataList.get(index));
                if (mapItem.get(mSectionKey) != null && !CITActivity.isEmpty(String.valueOf(mapItem.get(mSectionKey)))) {
                    String sectionKey = String.valueOf(mapItem.get(mSectionKey));
                    if (isSectionHeaderSingleCharacter()) {
                        char firstLetter = sectionKey.charAt(0);
                        // With single-character headers, a section name is the upper-cased first
                        // letter, or "#" for a digit or symbol, so "apple" and "Avocado" share
                        // section "A".
                        sectionKey = String.valueOf(Character.isLetter(firstLetter) ? Character.toUpperCase(firstLetter) : '#');
                    }
                    if (indexMap.containsKey(sectionKey)) {
                        HashMap<String, Object> map = (HashMap<String, Object>) indexMap.get(sectionKey);
                        childCnt = (int) map.get("child/count") + 1;
                        map.put("child/count", childCnt);
                    } else {
                        previousSectionPos = index;
                        childCnt = 1;
                        HashMap<String, Object> map = new LinkedHashMap<>();
                        map.put("section/first/item", index);
                        map.put("child/count", childCnt);
                        map.put("isExpand", false);
                        indexMap.put(sectionKey, map);
                    }

                    // This is the item's zero-based index inside its section; the third item of a
                    // section gets 2.
                    int sectionLocalIndex = childCnt - 1;
                    mapItem.put("item/pos/in/section", sectionLocalIndex);
                } else {
                    // Items with no section value are counted into the "#" section but get no
                    // item/pos/in/section entry.
                    if (indexMap.containsKey("#")) {
                        HashMap<String, Object> map = (HashMap<String, Object>) indexMap.get("#");
                        childCnt = (int) map.get("child/count") + 1;
                        map.put("child/count", childCnt);
                    } else {
                        previousSectionPos = index;
                        childCnt = 1;
                        HashMap<String, Object> map = new LinkedHashMap<>();
                        map.put("section/first/item", index);
                        map.put("child/count", childCnt);
                        map.put("isExpand", false);
                        indexMap.put("#", map);
                    }
                }

            }

            int currentSecCount = 0;
            for (String key : indexMap.keySet()) {
                HashMap<String, Object> map = (HashMap<String, Object>) indexMap.get(key);
                int childCount = (int) map.get("child/count");
                // Children are read as a contiguous run starting at firstItemPos. This holds only
                // when items of one section are adjacent in mMapDataList, which the sort or
                // grouping above is meant to ensure.
                int firstItemPos = (int) map.get("section/first/item");

                if (!CITActivity.isEmpty(getSectionHeaderViewID())) {
                    for (int index = 0; index < childCount; index++) {
                        // Each pass overwrites the same key, so custom_header_data ends up holding
                        // the section's last item.
                        map.put("custom_header_data", mMapDataList.get((firstItemPos + index)));
                    }
                }
                map.put("item/type", "section/item");
                map.put("sectionKey", key);
                mModifiedDataList.add(map);

                // Only the section whose ordinal equals the default open index is expanded with
                // its children added; other sections contribute just their header row. If the
                // index is outside 0 to section count minus 1, no section opens.
                if (currentSecCount == mAttrHbDefaultOpenSectionIndex) {
                    map.put("isExpand", true);
                    for (int index = 0; index < childCount; index++) {
                        mModifiedDataList.add(mMapDataList.get((firstItemPos + index)));
                    }
                    mAdapter.setDefaultOpenIndex(mAttrHbDefaultOpenSectionIndex, childCount);
                }
                currentSecCount++;
            }

            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }

            // Order matters here. Header and footer markers are added before load more, because
            // setLoadMoreData looks for a trailing "footer_type" to insert "page_tye" in front of
            // it.
            mAdapter.updateCellWillLoadControls();
            setHeaderFooterData();
            setLoadMoreData();
            // previousSectionPos is the data index of the first item of the last section created.
            mAdapter.setLastSectionPosition(previousSectionPos);
            setVisibility(View.VISIBLE);
            mAdapter.setData(mModifiedDataList);
            mAdapter.setMainData(mMapDataList);
            mAdapter.notifyDataSetChanged();

        } else {
            if (mEmptyView != null) {
                ArrayList abList = new ArrayList();
                if (apiResponseObject != null) {
                    abList = ((ArrayList) apiResponseObject);
                }
                setEmptyViewData(abList);
            } else {
                mModifiedDataList.clear();
                setHeaderFooterData();
                setLoadMoreData();
                setVisibility(VISIBLE);
                mAdapter.setData(mModifiedDataList);
                setNotify(true);
                mAdapter.notifyDataSetChanged();

            }
        }

    }

    /**
     * This method sets the empty view for the listview
     * @param arrayList
     */
    private void setEmptyViewData(ArrayList arrayList) {
        if (CITActivity.isEmpty(mHeaderViewName) && CITActivity.isEmpty(mFooterViewName)) {
            mEmptyView.setVisibility(VISIBLE);
            setVisibility(View.GONE);
        } else {
            mModifiedDataList.clear();
            if (arrayList != null && !arrayList.isEmpty() && arrayList.get(0) != null) {
                LinkedHashMap<String, Object> temp0 = (LinkedHashMap) arrayList.get(0);
                // The first row of the response is marked as the empty row, so header and footer
                // data can still bind to it.
                temp0.put("item/type", "empty_type");
                mModifiedDataList.add(temp0);
            }
            if (mEmptyView != null && (!CITActivity.isEmpty(mHeaderViewName) || !CITActivity.isEmpty(mFooterViewName))) {
                if (mModifiedDataList.isEmpty()) {
                    mModifiedDataList.add("empty_type");
                }
                setHeaderFooterData();
                ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
                mEmptyView.setVisibility(VISIBLE);
                setVisibility(View.VISIBLE);
                mAdapter.setData(mModifiedDataList);
                setNotify(true);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
        switch (propertyType) {
            case RELOAD_VIEW:
                controlCommonUtils.reloadView(this, null);
                break;
            case BG_COLOR: {
                int bgColor = CITResourceUtils.getColorFromName(citCoreActivity.getContextCIT(), (String) value);
                setBackgroundColor(bgColor);
                mRecyclerView.setBackgroundColor(bgColor);
                swipeRefreshLayout.setBackgroundColor(bgColor);
                break;
            }
            case CELL_ID:
                cellWillLoadId = String.valueOf(value);
                break;
            case DISABLED:
                // A value of "0" freezes layout and disables the fast scroller; any other value
                // re-enables both.
                if (((String) value).equalsIgnoreCase("0")) {
                    mRecyclerView.setLayoutFrozen(true);
                    fastScroller.setDisabled(true);
                    break;
                }
                mRecyclerView.setLayoutFrozen(false);
                fastScroller.setDisabled(false);
                break;
            case HBDATA:
                getCommonHbControlDetails().setHbData((String) value);
                break;
            default:
                controlCommonUtils.changeObjectProperty(propertyType, (String) value);
                break;
        }
    }

    @Override
    public void changeTableProperty(ConfigTags.PROPERTY_TYPE tableProperty, String multipleKey, String multipleValue, ArrayList<Object> data) {
        switch (tableProperty) {
            case SINGLEROW:
                reloadSingleRow(multipleKey, multipleValue, getSelectedRowItemPosition());
                break;
            case TABLE:
                reloadTable(multipleKey, multipleValue);
                break;
            case SORT:
                sortTable(multipleKey, multipleValue);
                break;
            case DELETE:
                deleteSingleRow(getSelectedRowItemPosition());
                break;
            case DELETE_MULTIPLE:
                deleteMultipleRow(multipleKey, multipleValue);
                break;
            case RELOAD_SECTION:
                reloadSection(multipleKey, multipleValue, getSelectedRowItemPosition());
                break;
            case RELOAD_DATA:
                reloadData();
                break;
            case SELECT_ROW:
                selectRow(multipleValue);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleApiResponse(Object responseData, ConfigTags.CONTROL_EVENTS events, String message) {
        try {
            this.apiResponseObject = responseData;
            ArrayList list = (ArrayList) responseData;
            // Failed responses clear the list, except for next page and select row events, which
            // keep their current rows.
            if (!HiddenConditionUtils.isSuccessResponse(list)
                    && events != ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE
                    && events != ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW) {
                handleControlData(new ArrayList<>(), getCommonHbControlDetails().getControlIDText(), false, "");
                return;
            }
            CommonUtils commonUtils = new CommonUtils();
            setHeaderAndFooterData(list, commonUtils);
            // The next page gets the settings keys of the current first row merged in before it is
            // appended.
            if (events == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE && getListCollectionData() != null
                    && !getListCollectionData().isEmpty()) {
                // carry the setting keys of the current data over to the next page
                responseData = commonUtils.mergeLoadMoreSettingKey(getListCollectionData(), responseData)[0];
            }
            if (events == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
                handleLoadMorePagingData(responseData);
            } else if (events == ConfigTags.CONTROL_EVENTS.TABLE_PULL_REFRESH) {
                handlePullToRefreshData(responseData);
            } else if (events == ConfigTags.CONTROL_EVENTS.LOAD) {
                handleLoadEventData(responseData);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void handleControlData(Object data, String controlId, boolean flag, String dataFrom) {
        this.dataFrom = dataFrom;
        setHeaderAndFooterData(data, new CommonUtils());
        String controlIDText = getCommonHbControlDetails().getControlIDText();
        // Data sent by a different control is applied only when this list has no load event of its
        // own; data addressed to this control, or with no control id, is always applied.
        if (!CITActivity.isEmpty(controlIDText) && !controlIDText.equalsIgnoreCase(controlId)) {
            // data from another control is used only when this list has no load event of its own
            if (!HiddenConditionUtils.isControlLoadEventConfigured(controlIDText, getCoreFragment())) {
                handleLoadEventData(data);
            }
        } else {
            handleLoadEventData(data);
        }
    }

    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        mapCellWillLoadConfiguration = HiddenConditionUtils.getCellWillLoadConfiguration(getCommonHbControlDetails().getControlIDText(), citCoreFragment);
        // The layout id is resolved before init, and mapCellId maps the trimmed cell view name set
        // in init to this id.
        mCellViewLayoutResourceId = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), mAttrCellViewId);
        if (!isValidResourceForTableView(citCoreActivity)) {
            return;
        }
        init(citCoreActivity, this.citCoreFragment);
        mapCellId.put(mCellViewId, mCellViewLayoutResourceId);
        citControlListView = this.citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        initEvents(citControlListView);
    }

    
    /**
     * Data is replaced only when it is non-empty and its success tag is not "0"; otherwise the
     * current rows remain and are redisplayed.
     */
    public void setData(ArrayList<Object> newData) {
        if (newData != null && !newData.isEmpty()) {
            String loadMoreCount = HiddenConditionUtils.getSuccessTagValue(newData);
            if (!"0".equalsIgnoreCase(loadMoreCount)) {
                mRecyclerView.setItemViewCacheSize(0);
                isLoadMoreCalled = false;
                // The unfiltered copy is kept first because getFilteredData reads the settings row
                // from mOriginalDataList.get(0).
                mOriginalDataList.clear();
                mOriginalDataList.addAll(newData);
                newData = getFilteredData(newData);

                if (mMapDataList == null || mMapDataList.size() == 0) {
                    // A new list is created when none exists or the current one is empty;
                    // otherwise the same instance is refilled, because getListCollectionData
                    // returns that instance to callers.
                    mMapDataList = new ArrayList(newData);
                } else {
                    mMapDataList.clear();
                    mMapDataList.addAll(newData);
                }

            }
        }
        showData();
    }

    /**
     * Appends the next page to the list data
     *
     */
    public void updateListData(ArrayList<Object> newData) {
        try {
            if (newData != null && !newData.isEmpty()) {
                String loadMoreCount = HiddenConditionUtils.getSuccessTagValue(newData);
                // A success tag of "0" on a next page means only the settings keys of the first
                // row are refreshed, and then the filtered page is appended, but only when load
                // more is enabled and rows already exist.
                if (!CITActivity.isEmpty(loadMoreCount) && "0".equalsIgnoreCase(loadMoreCount)) {
                    if (isLoadMoreEnable && mMapDataList.size() > 0) {
                        LinkedHashMap<String, Object> originMap = (LinkedHashMap<String, Object>) mOriginalDataList.get(0);
                        LinkedHashMap<String, Object> mapItem = (LinkedHashMap<String, Object>) mMapDataList.get(0);
                        LinkedHashMap<String, Object> newMap = (LinkedHashMap<String, Object>) newData.get(0);
                        if (mapSettingsKeys != null && mapSettingsKeys.size() > 0) {
                            for (String key : mapSettingsKeys.keySet()) {
                                if (newMap.containsKey(key)) {
                                    originMap.put(key, newMap.get(key));
                                }
                                // The key is copied into the first displayed row even when the new
                                // page lacks it, which stores null there.
                                mapItem.put(key, newMap.get(key));
                            }
                        }

                        mOriginalDataList.set(0, originMap);
                        mMapDataList.set(0, mapItem);
                        mMapDataList.addAll(getFilteredData(newData));

                    }
                } else {
                    mOriginalDataList.addAll(newData);
                    mMapDataList.addAll(getFilteredData(newData));
                }

            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }


    }

    /**
     * This method is used for setting the animation duration while reloading
     * @param durationSeconds
     */
   public void setAnimationDuration(float durationSeconds) {
        // The duration is given in seconds and stored in milliseconds; for example, 0.5 becomes
        // 500.
        this.mAnimationDuration = (long) (durationSeconds * 1000);
        mAdapter.setAnimationDuration(mAnimationDuration);
    }

    /**
     * This method is used for setting the animation
     * @param enable
     */
    public void setAnimationRequired(boolean enable) {
        this.isAnimationRequired = enable;
        mAdapter.setAnimationRequired(enable);
    }

    /**
     * This method assigns the selection related data
     * @param keyNameToData
     */
    public void setSelectionViewKeyNameToData(String keyNameToData) {
        this.selectionViewKeyNameToData = keyNameToData;
       
    }

    

    /**
     * This method is to check whether the backgroundColorTheme is enabled or not.
     *
     * @return boolean which specifies whether the background Theme is enabled or not.
     */
    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    /**
     * This method is to check whether the textColorTheme is enabled or not.
     *
     * @return boolean which specifies whether the text Theme is enabled or not.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    /**
     * This method is to check whether the borderColorTheme is enabled or not.
     *
     * @return boolean which specifies whether the border Theme is enabled or not.
     */
    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public Object getItem(int pos) {
        // Returns null for a position past the end of the adapter rows.
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > pos)
            return mAdapter.getData().get(pos);
        return null;
    }

    /**
     * This method is to applyTheme on the Control
     *
     * @param backgroundColorList   the backgroundColorList of the control
     * @param backgroundDrawableres the backgroundDrawableres of the control
     * @param borderColor           the borderColor of the control
     * @param borderColorinList     the borderColorinList of the control
     * @param textColor             the textColor of the control
     */
    @Override
    public void applyTheme(ColorStateList backgroundColorList, StateListDrawable backgroundDrawableres, String borderColor, String borderColorinList, String textColor) {
        controlCommonUtils.applyTheme(backgroundColorList, backgroundDrawableres, borderColor, borderColorinList, textColor);
    }


    /**
     * This method is to get the Background Drawable of the control
     *
     * @return the background Drawable of the control.
     */
    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * This method sets the notifyDataSetUpdate
     * @param notify
     */
    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return (ArrayList<Object>) mMapDataList;
    }

    public String getSingleSelectionViewId() {
        return singleSelectionViewId;
    }

    /**
     * This method returns the count of the data in the list.
     *
     * @return the number of items present in the list.
     */
    @Override
    public String getData() {
        if (getListCollectionData() != null && !getListCollectionData().isEmpty()) {
            return String.valueOf(getListCollectionData().size());
        }
        return "0";
    }

    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    public void setItemAnimator(long duration, int animationType) {
        switch (animationType) {
            case 3:
                mRecyclerView.setItemAnimator(new CurlAnimator());
                break;
            case 12:
                mRecyclerView.setItemAnimator(new FadeInAnimator());
                break;
            case 9:
                mRecyclerView.setItemAnimator(new FanAnimator());
                break;
            case 5:
                mRecyclerView.setItemAnimator(new FlipAnimator());
                break;
            case 8:
                mRecyclerView.setItemAnimator(new HelixAnimator());
                break;
            case 10:
                mRecyclerView.setItemAnimator(new TiltAnimator());
                break;
            case 4:
                mRecyclerView.setItemAnimator(new WaveAnimator());
                break;
        }

        // Unlisted animation types keep the current animator; only its add duration changes.
        mRecyclerView.getItemAnimator().setAddDuration(duration);
    }

    /**
     * This method sets the section header view id to listview
     * @param sectionHeaderViewId
     */
    private void setSectionHeaderViewID(String sectionHeaderViewId) {
        this.mSectionHeaderViewID = sectionHeaderViewId != null ? sectionHeaderViewId.trim() : null;
        mAdapter.setSectionHeaderViewID(mSectionHeaderViewID);
    }

    public String getSectionHeaderViewID() {
        return mSectionHeaderViewID;
    }

    /**
     * This method sets the section header background image to listview for sectioned table
     * @param backgroundImage
     */
    private void setSectionHeaderBgImage(String backgroundImage) {
        this.mSectionHeaderBgImage = backgroundImage != null ? backgroundImage.trim() : null;
        try {
            if (mSectionHeaderBgImage != null) {
                mSectionBgImage = CITResourceUtils.getIdFromName(citCoreActivity, mSectionHeaderBgImage);
            } else {
                mSectionBgImage = -1;
            }
        } catch (Exception ex) {
            mSectionBgImage = -1;
        }
        mAdapter.setSectionBgImage(mSectionBgImage);
    }

    private void setSortingKey(String sortingKey) {
        this.mSortingKey = sortingKey != null ? sortingKey.trim() : null;
    }

    /**
     * This method sets the section key to listview
     * @param sectionKey
     */
    private void setSectionKey(String sectionKey) {
        this.mSectionKey = sectionKey != null ? sectionKey.trim() : null;
    }

    public String getSectionKey() {
        return mSectionKey;
    }

    public int getSectionIndexHighlightedBarColor() {
        return sectionIndexHighlightedBarColor;
    }

    public void setSectionIndexHighlightedBarColor(int indexHighlightedBarColor) {
        this.sectionIndexHighlightedBarColor = indexHighlightedBarColor;
    }

    public int getSectionIndexBackgroundColor() {
        return sectionIndexBackgroundColor;
    }

    public void setSectionIndexBackgroundColor(int indexBackgroundColor) {
        this.sectionIndexBackgroundColor = indexBackgroundColor;
    }

    public int getSectionIndexTextColor() {
        return sectionIndexTextColor;
    }

    public void setSectionIndexTextColor(int indexTextColor) {
        this.sectionIndexTextColor = indexTextColor;
    }

    public int getmAttrHbDefaultOpenSectionIndex() {
        return mAttrHbDefaultOpenSectionIndex;
    }

    public void setmAttrHbDefaultOpenSectionIndex(int defaultOpenSectionIndex) {
        this.mAttrHbDefaultOpenSectionIndex = defaultOpenSectionIndex;
    }

    public CITExpandableListView getListView() {
        return this;
    }

    /**
     * This method gets the recyclerview for listview
     * @return
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * This method is to get MapData
     *
     * @return null, this control keeps no map data.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
    }

    /**
     * This method returns the Control Object
     *
     * @return the control which implements ICommonControlWork.
     */
    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * This method sets list item control listener
     *
     * @param listEventListener
     */
    public void setListItemControlListner(IListItemControlCallback listEventListener) {

    }

    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    /**
     * This method is used to set the view pager item position
     *
     * @param childControlRowItem
     */
    public void setChildControlRowItem(int childControlRowItem) {
        this.childControlRowItem = childControlRowItem;
    }

    /**
     * This method is to setData to the control
     *
     * @param data the data which needs to be set to control
     */
    @Override
    public void setData(String data) {
        // nothing to be implemented
    }

    /**
     * This method is to perform setSearchBar for the control
     *
     * @param searchBar variable for the searching in listview
     */
    @Override
    public void setSearchBar(CITSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    /**
     * function to filter data
     *
     * @param filteredData
     * @return
     */
    public ArrayList<Object> getFilteredData(ArrayList<Object> filteredData) {
        if (searchBar == null || filteredData == null) {
            return filteredData;
        }
        filteredData = searchBar.getFilterData(filteredData);
        // The first original row carries the settings keys; they are copied onto the first
        // filtered row so settings survive filtering. This throws if mOriginalDataList is empty.
        LinkedHashMap<String, Object> headerMap = (LinkedHashMap<String, Object>) mOriginalDataList.get(0);
        LinkedHashMap<String, Object> newHeaderMap = new LinkedHashMap<>();
        if (filteredData.size() > 0) {
            newHeaderMap = (LinkedHashMap<String, Object>) filteredData.get(0);
        }
        if (mapSettingsKeys != null && mapSettingsKeys.size() > 0) {
            for (String key : mapSettingsKeys.keySet()) {
                if (headerMap.containsKey(key)) {
                    newHeaderMap.put(key, headerMap.get(key));
                }
            }
        } else {
            if (filteredData.size() > 0) {
                newHeaderMap.putAll(CommonUtils.getSettingsData(headerMap, filteredData));
                filteredData.set(0, newHeaderMap);
            } else {
                // Without configured settings keys, an empty filter result returns a new empty
                // list rather than the searched list.
                return new ArrayList<>();
            }
        }
        return filteredData;
    }

    /**
     * This method returns HbSwipeDeleteEnableKey
     *
     * @return key
     */
    public String getHbSwipeDeleteEnableKey() {
        return mHbSwipeDeleteEnableKey;
    }

    /**
     * This method is used for to get delete confirmation title
     *
     * @return Title
     */
    public String getHbDeleteConfirmationTitle() {
        return mHbDeleteConfirmationTitle;
    }

    @Override
    public String getKeyToDataSource() {
        return mDataSourceKey;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public boolean isSectionHeaderSingleCharacter() {
        return isSectionHeaderSingleCharacter;
    }

    private void setSectionHeaderSingleCharacter(boolean singleCharacter) {
        isSectionHeaderSingleCharacter = singleCharacter;
    }

    private void setSectionHeader(boolean sectionHeader) {
        isSectionHeader = sectionHeader;
    }

    private void setSortingEnable(boolean sortingEnable) {
        isSortingEnable = sortingEnable;
    }

    public String getInteractionbuttonId() {
        return mInteractionButtonID;
    }

    private void setInteractionNeedForPageLoad(boolean needForPageLoad) {
        this.isInteractionNeedForPageLoad = needForPageLoad;
        mAdapter.setInteractionNeedForPageLoad(needForPageLoad);
    }

    private void setInteractionButtonID(String interactionButtonID) {
        this.mInteractionButtonID = interactionButtonID != null ? interactionButtonID.trim() : null;
        mAdapter.setInteractionButtonID(this.mInteractionButtonID);
    }

    @Override
    public void addAnimation(String animationName, String whenToDo, String duration, String damping, String delay, String repeat) {
    }

    @Override
    public void removeAnimation (String animationName,String whenToDo, String duration, String delay, String repeat) {
    }

    public void setSelectedPosition(int mIndex) {

    }

    public void setSelectView(int selectView) {

    }

    public void setSelectViewByKey(String selectViewKey) {

    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        isLoadMoreEnable = loadMoreEnable;
    }

    public void onLoadMore() {
        try {
            // The flag blocks repeated next-page requests until a page arrives and
            // handleLoadMorePagingData clears it.
            if (!isLoadMoreCalled) {
                isLoadMoreCalled = true;
                ArrayList<Object> loadMoreJsonObj = new ArrayList<>();
                if (mMapDataList.size() > 0) {
                    // The first row, which carries the paging and settings keys, is sent as the
                    // request payload.
                    loadMoreJsonObj.add(mMapDataList.get(0));
                } else {
                    loadMoreJsonObj.add(noDataSettingValues);
                }

                CITControl control = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                citCoreFragment.onLoadNextPage(control, loadMoreJsonObj);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onRefresh() {
        try {
            citCoreFragment.getActionHandler().setSwipeRefreshLayout(swipeRefreshLayout);
            ArrayList<Object> refreshData = new ArrayList<>();
            CITControl control = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
            citCoreFragment.onPullToRefresh(control, swipeRefreshLayout, refreshData);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isDynamicHeight()) {
            // When the height is fixed, touch events stop parents from intercepting, so the list
            // keeps its own scroll gestures.
            requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDynamicHeight()) {
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isDynamicHeight()) {
            // measure with all content height and keep it as the fixed height
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(16777215, View.MeasureSpec.AT_MOST));
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
            setLayoutParams(params);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setInitialLoad(boolean initialLoad) {
        isInitialLoad = initialLoad;
    }

    private void setIndexing(boolean indexing) {
        isIndexing = indexing;
    }

    public boolean isFixedHeader() {
        return isFixedHeader;
    }

    public void setFixedHeader(boolean fixedHeader) {
        isFixedHeader = fixedHeader;
    }

    private void setFastScrolling(boolean fastScrolling) {
        isFastScroll = fastScrolling;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return citCoreActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    public boolean isDynamicHeight() {
        return dynamicHeight;
    }

    public void setDynamicHeight(boolean dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
    }

    public int getSwipeHeight() {
        return swipeHeight;
    }

    public void setSwipeHeight(int swipeHeight) {
        this.swipeHeight = swipeHeight;
    }

    public void setFooterViewKeyToDataSource(String footerViewKeyToDataSource) {
        this.footerViewKeyToDataSource = footerViewKeyToDataSource;
    }

    public void setHeaderViewKeyToDataSource(String headerViewKeyToDataSource) {
        this.headerViewKeyToDataSource = headerViewKeyToDataSource;
    }

    @Override
    public void setSelectionNavigation(boolean isSelectionNavigation) {
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave methods that do not declare it; the
        // method never actually returns.
        throw (T) thrown;
    }
}
