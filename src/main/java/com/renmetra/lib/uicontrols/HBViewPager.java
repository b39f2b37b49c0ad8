/*
 * Shows a list of row maps as pages in a pager and connects them to the screen framework's control
 * system. The constructor reads layout attributes for slideshow, caching, animation, data source
 * and empty-view options, and initCoreSetup must then supply the activity and fragment before any
 * data arrives. Data comes in through handleApiResponse or handleControlData, is unwrapped by
 * handleLoadEventData and passed to setData, which builds an HBGalleryPageAdapter and calls
 * setAdapter. setAdapter then starts either the timed slideshow or a direct jump to the current
 * page. A single page change listener keeps currentPagePosition, session values, the indicator,
 * the navigation buttons and the fragment callbacks in step with the visible page.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.renmetra.lib.adapter.HBGalleryPageAdapter;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Works both as a pager and as a list-style control, so several list hooks below return fixed
 * values (empty string, null or false) or do nothing.
 */
public class HBViewPager extends ViewPager implements
        IListCollectionControlWork, IListControlWork {
	
	private static final String LOG = HBViewPager.class.getName();
	/**
	 * Key under which the selected page index is written into the first row's map, so the position
	 * is carried with the data list itself.
	 */
	public final String KEY_POSITION = "CIT_VIEWPAGER_POSITION_#";
	private AttributeSet attrs;
	private GestureDetector mGestureDetector;
	public ArrayList<HBButton> navigationButtons = new ArrayList<>();
	private View emptyView;
	private AttributeHandler clsAttributeHandler;
	private CITControl clsControl;
	private IViewPagerLoadEvent pagerLoadItemViewEvent;
	private IListItemControlCallback listIListItemControlCallback;

	private HBGalleryPageAdapter clsAdapter;
	private ControlDetails rowControlDetails;
    private ArrayList<Object> listData;

	/**
	 * All three flags come from layout attributes in the constructor; slideShow decides which
	 * branch initGallerySlideShow takes.
	 */
	private boolean slideShow = false, isSlideShowRepeat = false, zoomEnabled = false;
	private int presetImageDrawable = 0;
	
	private ConfigTags.HBVIEWPAGER_ANIMATIONS animationOnPageTransform;
	private ViewPagerAnimations viewPagerAnimations;

	private boolean cacheEnabled = true;
	/**
	 * Stays -1 when the cacheIntervalMinutes attribute is absent, because the current value is
	 * passed as the attribute default.
	 */
	private int cacheIntervalInMinutes = -1;
	/**
	 * Holds seconds until the constructor multiplies it by 1000, so the default 3 ends up as 3000
	 * ms.
	 */
	private int slideShowIntervalInMillis = 3;
	private boolean pageChangeOnSwipe = false;
	private boolean swipeable = false;
	private CirclePageIndicator circlePagerIndicator;

	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	private String keyNameToData, hbDetailData;

	private String strDataFileName;
	private ConfigTags.SOURCE_TYPE eSourceType;
	private int hbCaptionViewResourceId;
  /**
   * Page count captured when the slideshow starts; the slideshow runnable compares its counter
   * against it to detect the end.
   */
  private int totalPageItemSize = 0;
  private String hbCellViewId, hbPagerIndicator;
  private LinkedHashMap<String, Object> mapSelectedItemData;
  private Object apiResponseObject;
  /**
   * When hbCellViewId equals this cell id, onPageSelected also stores the page under
   * detailView_SelectedPage_SessionKey.
   */
  private String detail_view_cellId = "hbimageview_detail_cell";
  private String detailView_SelectedPage_SessionKey = "session_detailView_SelectedPage";
  /**
   * Page index that the slideshow counter and the next/previous properties work from;
   * onPageSelected overwrites it with each selected page, and setData resets it from
   * selectedPosition.
   */
  private int currentPagePosition;
  /**
   * Created on the thread that builds the view and bound to that thread's looper, so slideshow
   * steps run on the same thread as the pager.
   */
  private Handler handler = new Handler();
  private HBControlCommonDetails clsCommonHbControlDetails;
  private String hbNoRecordsViewId = "";
  private ControlCommonUtils controlCommonUtils;
  /**
   * Page requested by the setCurrentSelectedPage attribute or by a page item click; -1 means no
   * page was requested.
   */
  private int selectedPosition;

	public HBViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		// All attribute reads share one try block, so the first failure is logged and every later
		// field keeps its initial value (controlCommonUtils, for example, stays null).
		try {
			mGestureDetector = new GestureDetector(context, new Detector());
			clsAttributeHandler = new AttributeHandler(context, attrs,
					"http://schemas.android.com/apk/res-auto");
			// Common control details are read first because keyNameToData and controlCommonUtils
			// below both depend on them.
			setCommonHbControlDetails(clsAttributeHandler
					.getControlCommonDetail(getId(), context.getResources()
							.getResourceEntryName(getId()),
							126));
			keyNameToData = getCommonHbControlDetails().getHbData();
			setCacheEnabled(attrs
					.getAttributeBooleanValue(
							"http://schemas.android.com/apk/res-auto",
							"enableCache",
							false));
			setPresetImageDrawable(CITResourceUtils.getIntAttrsValue("http://schemas.android.com/apk/res-auto",
					attrs,
					"presetImageDrawable",
					context));
			setSlideShowRepeat(attrs
					.getAttributeBooleanValue(
							"http://schemas.android.com/apk/res-auto",
							"repeatSlideShow",
							false));
			setSlideShow(attrs.getAttributeBooleanValue(
					"http://schemas.android.com/apk/res-auto",
					"slideShow",
					false));
			setZoomEnabled(attrs.getAttributeBooleanValue(
					"http://schemas.android.com/apk/res-auto",
					"isZoomEnable",
					true));
			// The attribute is passed in seconds. For example, slideShowIntervalInMillis="5" is
			// stored as 5 and then becomes 5000 after the multiplication on the next statement.
			setSlideShowIntervalInMillis(attrs
					.getAttributeIntValue(
							"http://schemas.android.com/apk/res-auto",
							"slideShowIntervalInMillis",
							slideShowIntervalInMillis));
			setSlideShowIntervalInMillis(getSlideShowIntervalInMillis() * 1000);

			// The attribute value is used directly as an index into the enum's declaration order,
			// with 8 as the default; an index outside the enum throws and is caught by the
			// surrounding try.
			setAnimationOnPageTransform(ConfigTags.HBVIEWPAGER_ANIMATIONS
					.values()[attrs
					.getAttributeIntValue(
							"http://schemas.android.com/apk/res-auto",
							"animationType",
							8)]);
			setHbNoRecordsViewId(CITResourceUtils.getStringValue(context,
					CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto",attrs,
				"hbNoRecordsViewId", context)));
			setCacheIntervalInMinutes(attrs
					.getAttributeIntValue(
							"http://schemas.android.com/apk/res-auto",
							"cacheIntervalMinutes",
							cacheIntervalInMinutes));
			setHbCellViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto",attrs,
					"hbCellViewId", context));

			setPageChangeOnSwipe(attrs.getAttributeBooleanValue(
					"http://schemas.android.com/apk/res-auto",
					"isPageChangeOnSwipe",
					true));

			setHbPagerIndicator(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto",attrs,
					"hbPagerIndicator", context));
			// The attribute is 1-based while the enum array is 0-based. The default 1 selects
			// values()[0], and an attribute of 2 selects values()[1].
			setSourceType(ConfigTags.SOURCE_TYPE.values()[attrs.getAttributeIntValue(
					"http://schemas.android.com/apk/res-auto", "hbDataSourceType", 1) - 1]);
			setDataFileName(CITResourceUtils.getStringValue(context, CITResourceUtils
					.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbDataSourceKey",
							context)));
			// -1 (no requested page) is the default; setData jumps to the page only when this
			// value is 0 or greater.
			setSelectedPosition(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "setCurrentSelectedPage", -1));

			controlCommonUtils = new ControlCommonUtils(context, this,
					126, clsCommonHbControlDetails);

			viewPagerAnimations = new ViewPagerAnimations();
			// Installed once. The transformer reads getAnimationOnPageTransform on every call, so
			// a later change through the setter takes effect without reinstalling it.
			animateViewPager();

			setOverScrollMode(View.OVER_SCROLL_NEVER);
		} catch (Exception e) {
			LOGHB.e(LOG + " HBViewPager ", e.getMessage());
		}
	}

	/**
	 * Registers one page transformer that hands each page view and its offset to the
	 * ViewPagerAnimations method matching the configured animation type.
	 */
	private void animateViewPager(){
		setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View view, float position) {

				// Enum constants not listed here fall through, and the page is left untransformed.
				switch (getAnimationOnPageTransform()){
					case CUBE_OUT:
						viewPagerAnimations.animateCubeOut(view, position);
						break;
					case FLIP_HORIZONTAL:
						viewPagerAnimations.animateFlipHorizontal(view, position);
						break;
					case FLIP_VERTICAL:
						viewPagerAnimations.animateFlipVertical(view, position);
						break;
					case ZOOM_IN:
						viewPagerAnimations.animateZoomIn(view, position);
						break;
					case ZOOM_OUT:
						viewPagerAnimations.animateZoomOut(view, position);
						break;
					case ROTATE_UP:
						viewPagerAnimations.animateRotateUp(view, position);
						break;
					case ROTATE_DOWN:
						viewPagerAnimations.animateRotateDown(view, position);
						break;
					case ACCORDION:
						viewPagerAnimations.animateAccordion(view, position);
						break;
					case BACKGROUND_TO_FOREGROUND:
						viewPagerAnimations.animateBackgroundToForeground(view, position);
						break;
					case FOREGROUND_TO_BACKGROUND:
						viewPagerAnimations.animateForegroundToBackground(view, position);
						break;
					case DEPTH_PAGE:
						viewPagerAnimations.animateDepthPage(view, position);
						break;
					case SLIDE_OVER:
						viewPagerAnimations.animateSlideOver(view, position);
						break;
					case TABLET:
						viewPagerAnimations.animateTablet(view, position);
						break;
				}
			}
		});
	}

	public int getCacheIntervalInMinutes() {
		return cacheIntervalInMinutes;
	}

	public void setCacheIntervalInMinutes(int cacheIntervalInMinutes) {
		this.cacheIntervalInMinutes = cacheIntervalInMinutes;
	}

	public ConfigTags.HBVIEWPAGER_ANIMATIONS getAnimationOnPageTransform() {
		return animationOnPageTransform;
	}

	public void setAnimationOnPageTransform(
			ConfigTags.HBVIEWPAGER_ANIMATIONS animationOnPageTransform) {
		this.animationOnPageTransform = animationOnPageTransform;
	}

	public CirclePageIndicator getCirclePagerIndicator() {
		return circlePagerIndicator;
	}

	public void setCirclePagerIndicator(
			CirclePageIndicator circlePagerIndicator) {
		this.circlePagerIndicator = circlePagerIndicator;
	}

	/**
	 * Reads the page index stored under KEY_POSITION in the first row; returns 0 when the list is
	 * empty or nothing has been stored yet. listData must be non-null and its first element must
	 * be a LinkedHashMap.
	 */
	private int getPageState() {
		if (listData.size() > 0) {
			LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) listData
					.get(0);
			if (map.containsKey(KEY_POSITION))
				return (Integer) map.get(KEY_POSITION);
		}
		return 0;
	}

	public boolean isSlideShowRepeat() {
		return isSlideShowRepeat;
	}

	public int getSlideShowIntervalInMillis() {
		return slideShowIntervalInMillis;
	}

	public void setSlideShowIntervalInMillis(int slideShowIntervalInMillis) {
		this.slideShowIntervalInMillis = slideShowIntervalInMillis;
	}

	public int getPresetImageDrawable() {
		return presetImageDrawable;
	}

	public void setSlideShowRepeat(boolean isSlideShowRepeat) {
		this.isSlideShowRepeat = isSlideShowRepeat;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public void setPresetImageDrawable(int presetImageDrawable) {
		this.presetImageDrawable = presetImageDrawable;
	}

	@Override
	public String getKeyNameToData() {
		return keyNameToData;
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setZoomEnabled(boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
	}

	public boolean isSlideShow() {
		return slideShow;
	}

	public void setSlideShow(boolean slideShow) {
		this.slideShow = slideShow;
	}

	/**
	 * When a data source key is set, the list is pulled out of the response under that key first.
	 * Anything that is not an ArrayList becomes an empty list, so setData always receives a list.
	 */
	private void handleLoadEventData(Object item) {
		if (!CITActivity.isEmpty(getKeyToDataSource())) {
			CommonUtils utils = new CommonUtils();
			item = utils.getChildMapData(item, getKeyToDataSource(),
					ArrayList.class);
		}
		ArrayList<Object> listData = new ArrayList<>();
		if (ArrayList.class.isInstance(item)) {
			listData = (ArrayList<Object>) item;
		}
		setData(listData);
	}

	/**
	 * Called from setAdapter, and therefore on every setData. At that point listData and
	 * currentPagePosition still hold their previous values, because setData updates them only
	 * after setAdapter returns.
	 */
	private void initGallerySlideShow() {
		try {
			if (isSlideShow()) {
				setOnPageChangeListener(pageChangeListener);
				// The counter is moved one step back because the slideshow runnable increments it
				// before showing a page. -1 becomes 0 and then -1 again, so the first tick shows
				// page 0; 2 becomes 1, so the first tick shows page 2.
				if (this.currentPagePosition == -1) {
					this.currentPagePosition = this.currentPagePosition + 1;
				}
				this.currentPagePosition--;
				showSlideShow();
				// This runs before the delayed runnable fires, so the first tick already sees the
				// real page count.
				if(clsAdapter!=null) {
				    this.totalPageItemSize = clsAdapter.getCount();
                }
			}else {
				setOnPageChangeListener(pageChangeListener);
				this.setCurrentItem(this.currentPagePosition);
				// Page 0 produces no page-selected callback when it is already current, so the
				// animation-complete callback is fired directly.
				if(this.currentPagePosition==0){
					onAnimationCompleted();
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " initGallerySlideShow ", e.getMessage());
		}
	}

	/**
	 * Writes the new value into the row map at position and then asks the adapter to refresh only
	 * that page. Negative positions, a missing adapter and empty data are all ignored.
	 */
	private void reloadSingleRow(String keyName, String value, int position) {
		if (position > -1 && clsAdapter != null && listData != null
				&& listData.size() > 0) {
			LinkedHashMap<String, Object> oListData = (LinkedHashMap<String, Object>) listData
					.get(position);
			if (oListData != null) {
				try {
					oListData.put(keyName, value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				clsAdapter.notifySingleRow(position);
			}
		}
	}

	public ArrayList<Object> getListData() {
		return listData;
	}

	/**
	 * Requires initCoreSetup to have run, because getCoreFragment() is used without a null check;
	 * any failure is logged and leaves the previous adapter in place.
	 */
	public void setData(ArrayList<Object> data) {
		try {
			if (circlePagerIndicator != null) {
				circlePagerIndicator.setViewPager(this);
			}
			clsControl = getCoreFragment().findControlByID(clsCommonHbControlDetails.getControlIDText());
			clsAdapter = new HBGalleryPageAdapter(getCoreActivity(), getCoreFragment(), data, this.getHbCellViewId(), this);
			clsAdapter.setPageItemClick(pageItemClick);
			// The stored gallery position in the session is reset to "0" whenever the new data has
			// at least one page.
			if(clsAdapter.getCount()>0) {
				String name = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
				getCoreFragment().getParametersHandler().setSessionValue(name,"0", "0");
			}
			// setAdapter starts the slideshow or page jump before listData and currentPagePosition
			// are replaced on the next lines.
			this.setAdapter(clsAdapter);
			listData = data;
			// With selectedPosition 2, the pager scrolls to page 2 and the session position is set
			// to "2"; with -1, the counter becomes -1 and no jump happens.
			currentPagePosition = selectedPosition;
			if(selectedPosition>-1) {
				this.setCurrentItem(selectedPosition, true);
				if(clsAdapter.getCount()>0) {
					String name = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
					getCoreFragment().getParametersHandler().setSessionValue(name,String.valueOf(selectedPosition), "0");
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " setData ", e.getMessage());
		}
	}

	/**
	 * Once a scroll gesture is detected, parents are asked to stop intercepting touches, so an
	 * enclosing scroll container cannot take over the drag. Returning false leaves the event
	 * unconsumed.
	 */
	public class Detector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			requestDisallowInterceptTouchEvent(true);
			return false;
		}
	}

	public String getHbCellViewId() {
		return this.hbCellViewId;
	}

	public void setHbCaptionViewResourceId(int resourceId) {
		hbCaptionViewResourceId = resourceId;
	}

	public int getHbCaptionViewResourceId() {
		return hbCaptionViewResourceId;
	}

	public void setHbCellViewId(String str) {
		this.hbCellViewId = str;
	}

	/**
	 * Stores the selected index in the first row's map under KEY_POSITION; does nothing for an
	 * empty list, and listData must be non-null.
	 */
	private void setPageState(int position) {
		if (listData.size() > 0) {
			LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) listData
					.get(0);
			map.put(KEY_POSITION, position);
		}
	}

	/**
	 * Looks up the no-records control by its id, caches its view on the control and shows or hides
	 * that view. Nothing happens when no id is configured or the fragment is not yet known.
	 */
	private void setEmptyView(boolean state) {
		if(!TextUtils.isEmpty(getHbNoRecordsViewId()) && getCoreFragment() != null) {
			CITControl control = getCoreFragment().findControlByID(getHbNoRecordsViewId());
			if (control != null) {
				emptyView = (View) control.getControlAsObject();
				// If the control holds no view object yet, the view is found in the fragment's
				// layout by its integer id.
				if(emptyView == null){
					emptyView = getCoreFragment().getFragmentViewCIT().findViewById(control.getIntId());
				}
				control.setControlAsObject(emptyView);
			}
			if (emptyView != null) {
				if (state) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				getCoreFragment().updateControlWidget(getHbNoRecordsViewId(), control);
			}
		}
	}

	public String getHbPagerIndicator() {
		return hbPagerIndicator;
	}

	public void setHbPagerIndicator(String hbPagerIndicator) {
		this.hbPagerIndicator = hbPagerIndicator;
	}

	public String getHbDetailData() {
		return hbDetailData;
	}

	public void setHbDetailData(String hbDetailData) {
		this.hbDetailData = hbDetailData;
	}

	@Override
	public void setData(String keyName) {
	}

	@Override
	public boolean isBorderColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBorderColorTheme();
	}

	@Override
	public boolean isTextColorThemeEnable() {
		return false;
	}

	@Override
	public boolean isBackgroundColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}

	public CITControl getControl() {
		return clsControl;
	}

	@Override
	public void setValueToListData(String strKey, String strValue,
			String propertyID, int nRow, View listRow) {

	}

	/**
	 * Row-selection events are ignored. Other responses are cast to a list; an unsuccessful
	 * response shows the empty view and loads an empty list, and a successful one hides the empty
	 * view.
	 */
	@Override
	public void handleApiResponse(Object makeResponse,
			ConfigTags.CONTROL_EVENTS eEvent, String controlId) {

		try {
			if (eEvent != ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW) {
				apiResponseObject = makeResponse;
				ArrayList<Object> listData = (ArrayList<Object>) makeResponse;
				if (!HiddenConditionUtils.isSuccessResponse(listData)) {
					setEmptyView(true);
					listData = new ArrayList<Object>();
				} else {
					setEmptyView(false);
				}
				handleControlData(listData, getCommonHbControlDetails().getControlIDText(), false,"");
			}
		} catch (Exception ex) {
			LOGHB.e(LOG + "#handleApiResponse", ex.getMessage());
		}
	}

	/**
	 * Data is loaded when this control has no id or when the ids match. Data addressed to another
	 * control is still loaded if no load event is configured for this control.
	 */
	@Override
	public void handleControlData(Object item, String controlId,
			boolean isAvoidLoadView, String recordsCount) {

    	String curCntlID = getCommonHbControlDetails().getControlIDText();
		if (CITActivity.isEmpty(curCntlID)
				|| curCntlID.equalsIgnoreCase(controlId)) {
				handleLoadEventData(item);
		}else{
			boolean isLoadEventConfigured = HiddenConditionUtils.isControlLoadEventConfigured(curCntlID, getCoreFragment());
			if(!isLoadEventConfigured){
				handleLoadEventData(item);
			}
		}
	}

	/**
	 * Returns the page count as text (for example "4"), or an empty string when there is no data.
	 */
	@Override
	public String getData() {
		String data = "";
		if (listData != null && !listData.isEmpty()) {
			data = String.valueOf(listData.size());
		}
		return data;
	}

	/**
	 * Must run before data is set: setData, setEmptyView and the click and page callbacks all read
	 * the fragment and activity stored here.
	 */
	@Override
	public void initCoreSetup(CITCoreActivity actCore,
			CITCoreFragment fragCore) {
		this.baseActivity = actCore;
		this.citCoreFragment = fragCore;

		CITControl cntlChild = getCoreFragment().findControlByID(
				getCommonHbControlDetails().getControlIDText());
		this.clsControl = cntlChild;
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(listener);
	}

	/**
	 * When page change on swipe is disabled, touches are never intercepted, so pages change only
	 * through setCurrentItem calls.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			boolean item = false;
			if (isPageChangeOnSwipe()) {
				item = super.onInterceptTouchEvent(ev);
			}
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The gesture detector sees each event before the pager so that its onScroll can block parent
	 * interception during the same drag.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			boolean item = false;
			if (isPageChangeOnSwipe()) {
				mGestureDetector.onTouchEvent(ev);
				item = super.onTouchEvent(ev);
			}
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Every adapter assignment re-links the circle indicator and restarts the slideshow or page
	 * jump.
	 */
	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		try {
			if (circlePagerIndicator != null) {
				circlePagerIndicator.setViewPager(this);
			}
			initGallerySlideShow();
		} catch (Exception e) {
			LOGHB.e(LOG + " setAdapter ", e.getMessage());
		}
	}

	/**
	 * Moves one page forward or back from the visible item; positions below zero are skipped, and
	 * ViewPager itself clamps an index past the last page.
	 */
	@Override
	public void setSelectionNavigation(boolean isNext) {
		int position;
		if (isNext) {
			position = this.getCurrentItem() + 1;
		} else {
			position = this.getCurrentItem() - 1;
		}
		if (position > -1 && position <= this.getBaseAdapter().getCount()) {
			this.setCurrentItem(position);
		}
	}

	public void setOnSwipeListener(OnViewPagerSwipeListener listner) {
		this.viewPagerSwipeListener = listner;
	}

	public void setRowControlDetails(ControlDetails clsControlDetails) {
		this.rowControlDetails = clsControlDetails;
	}

	public ControlDetails getRowControlDetails() {
		return this.rowControlDetails;
	}

	@Override
	public String getJSONData() {
		return "";
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return this.mapSelectedItemData;
	}

	public void setMapData(LinkedHashMap<String, Object> map) {
		this.mapSelectedItemData = map;
	}

	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public String getKeyToDataSource() {
		return this.strDataFileName;
	}

	public void setDataFileName(String strDataFileName) {
		this.strDataFileName = strDataFileName;
	}

	public void setSourceType(ConfigTags.SOURCE_TYPE dataType) {
		this.eSourceType = dataType;
	}

	public ConfigTags.SOURCE_TYPE getSourceType() {
		return this.eSourceType;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public void applyTheme(ColorStateList colorBackGroundState,
			StateListDrawable colorSrc, String bgColor, String brdreColor,
			String txtClr) {
		controlCommonUtils.applyTheme(colorBackGroundState, colorSrc, bgColor, brdreColor, txtClr);
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public int getSelectedRowItemPosition() {
		return selectedPosition;
	}

	@Override
	public void setSelectedRowItemPosition(int nSelectedPosition) {
		this.selectedPosition = nSelectedPosition;
	}

	@Override
	public void setSearchBar(CITSearchBar clsSearchbar) {

	}

	public void setSelectViewByKey(String nSelectedKey) {

	}

	/**
	 * Applies property changes sent by the screen framework; properties not handled here are
	 * passed to controlCommonUtils with the value cast to String.
	 */
	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE eProperty,
			Object pValue) {
		switch (eProperty) {
			case RELOAD_VIEW:
				ArrayList<Object> listDatas = (ArrayList<Object>) pValue;
				controlCommonUtils.reloadView(this, listDatas);
				break;
			case GALLERY_SLIDESHOW_TIME_INTERVAL:
				try {
					// The value is parsed in the default locale and truncated to whole seconds, so
					// "4" becomes 4000 ms; on a parse failure the error is logged and the old
					// interval is kept.
					setSlideShowIntervalInMillis(NumberFormat.getInstance(Locale.getDefault()).parse((String)pValue).intValue() * 1000);
				} catch (ParseException e) {
					LOGHB.e(LOG,""+e.getMessage());
				}
				break;
			case GALLERY_SLIDESHOW_START:
				initGallerySlideShow();
				break;
			case VIEWPAGER_NEXT:
				// Works from currentPagePosition rather than getCurrentItem. With 5 pages, index 3
				// moves to 4, and index 4 stays put.
				int itemCount = this.getAdapter().getCount();
				int nextIndex = this.getCurrentPagePosition();
				if ((nextIndex >= 0 && nextIndex < itemCount -1) && itemCount>1){
					this.setCurrentItem(nextIndex + 1, true);
				}
				break;
			case VIEWPAGER_PREVIOUS:
				int itemCount1 = this.getAdapter().getCount();
				int nextIndex1 = this.getCurrentPagePosition();
				if (nextIndex1 > 0 && itemCount1>1) {
					this.setCurrentItem(nextIndex1 - 1, true);
				}
				break;
			case HBDATA:{
				getCommonHbControlDetails().setHbData((String)pValue);
				break;
			}
			// The position is saved in the session before scrolling; a value that is not an
			// integer makes Integer.parseInt throw out of this method.
			case CURRENT_PAGE:
			case SCROLL_TO_INDEX:
			case SELECTED:
				if (this.getCoreActivity() != null) {
					String name = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
					CITCoreActivity.saveSessionValue(getCoreActivity(), name, (String)pValue, true);
				}
				this.setCurrentItem(Integer.parseInt((String) pValue), true);
				break;
			default:
				controlCommonUtils.changeObjectProperty(eProperty, (String)pValue);
				break;
		}
	}

	/**
	 * Applies row-level changes; listData here is the incoming list, while this.listData is the
	 * list currently shown.
	 */
	@Override
	public void changeTableProperty(ConfigTags.PROPERTY_TYPE eProperty,
			String keyName, String value, ArrayList<Object> listData) {
		switch (eProperty) {
			case SINGLEROW:
				int position = this.getCurrentItem();
				reloadSingleRow(keyName, value, position);
				break;
			case SELECT_ROW:
				int totalItems = this.getAdapter().getCount();
				int selectPos = 0;
				try {
					// If parsing fails, selectPos stays 0 and the first page is selected. With 3
					// pages, "2" selects the last page, and "3" is out of range and ignored.
					selectPos = NumberFormat.getInstance(Locale.getDefault()).parse(value).intValue();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (selectPos>=0 && selectPos <= totalItems-1 && totalItems>=0){
					this.setCurrentItem(selectPos,false);
					onAnimationCompleted();
				}
				break;
			case DELETE:
				int currPos = this.getCurrentItem();
				// Deleting the only remaining page shows the empty view and hides the pager before
				// the row is removed.
				if(this.listData != null && currPos == 0 && this.listData.size() == 1 ){
					setEmptyView(true);
					this.setVisibility(GONE);
				}
				if (this.listData != null) {
					this.listData.remove(currPos);
				} else {
					setEmptyView(false);
					this.setVisibility(VISIBLE);
				}
				// Rebuilds the adapter from the shortened list, which also resets the session
				// position and restarts the slideshow logic.
				setData(this.listData);
				break;
			case RELOAD_DATA:
			case VALUE:
				try {
					// A non-null list is loaded through setData and also pushed into the adapter.
					// In both cases the adapter is notified and set again, which runs
					// initGallerySlideShow once more.
					if(listData != null){
						setData(listData);
						clsAdapter.setListData(listData);
					}
					clsAdapter.notifyDataSetChanged();
					this.setAdapter(clsAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void addAnimation(String animationId, String rule, String propertyname, String propertyvalue, String starttime, String endtime) {

	}

	@Override
	public void removeAnimation(String animationId, String rule, String propertyName, String propertyValue, String styleType) {

	}

	public void setOnPagerItemLoadListner(IViewPagerLoadEvent listner) {
		this.pagerLoadItemViewEvent = listner;
	}

	public void setListItemControlListner(IListItemControlCallback listner) {
		this.listIListItemControlCallback = listner;
	}

	public void setPagechangeListner(IPageChangeCallBack listner) {
		this.pagechangeListner = listner;
	}

	public IListItemControlCallback getListItemControlListner() {
		return this.listIListItemControlCallback;
	}

	public IViewPagerLoadEvent getPagerLoadItemViewEvent() {
		return this.pagerLoadItemViewEvent;
	}

	public String getMultiSelectionKeysJSON() {
		return "";
	}

	public String getListSelectionViewId() {
		return null;
	}

	public String getListSelectionViewKey() {
		return null;
	}

	public CITListView.ListSelectionType getListSelectionType() {
		return null;
	}

	@Override
	public int getViewPositionFromList(View view) {
		return this.currentPagePosition;
	}

	public void setSwipeable(boolean swipeable) {
		this.swipeable = swipeable;
	}

	public HBGalleryPageAdapter getBaseAdapter() {
		return clsAdapter;
	}

	public CITCoreFragment getCITCoreFragment() {
		return this.citCoreFragment;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return this.baseActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return this.citCoreFragment;
	}

	public int getCurrentPagePosition() {
		return currentPagePosition;
	}

	public void setCurrentPagePosition(int currentPagePosition) {
		this.currentPagePosition = currentPagePosition;
	}

	public void callSetEventsControls() {
		try {
			// Passes the current page's input parameters to the fragment for every non-null
			// control that the adapter lists for a row; any failure stops the loop and is only
			// printed.
			ArrayList<Object> oList = this.clsAdapter.getCurrentItemInputParams();
			int cellSize = this.clsAdapter.getListRowControlsDetails().size();
			for (int nCell = 0; nCell < cellSize; nCell++) {
				CITControl cntlControl = (CITControl) this.clsAdapter
						.getListRowControlsDetails().get(nCell);
				if (cntlControl != null) {
					CITCoreFragment clsFragment = this.getCITCoreFragment();
					clsFragment.initTableCellControl(cntlControl, oList);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public IPageChangeCallBack getPagechangeListner() {
		return pagechangeListner;
	}

	public void setPageChangeOnSwipe(boolean pageChangeOnSwipe) {
		this.pageChangeOnSwipe = pageChangeOnSwipe;
	}

	public boolean isPageChangeOnSwipe() {
    	return pageChangeOnSwipe;
	}
	/**Callback notified when a page gets selected*/
	private IPageChangeCallBack pagechangeListner;

	/** Advances one page per interval; starts over from the first page when repeat is enabled. */
	private Runnable slidShowRunnable = new Runnable()    {
		@Override
		public void run() {
		try {
			// With 3 pages, the counter steps 0, 1, 2, 3. At 3 with repeat on, it resets to -1 so
			// the next step shows page 0; with repeat off, the runnable stops rescheduling itself.
			if (currentPagePosition == totalPageItemSize && isSlideShowRepeat()) {
				currentPagePosition = -1;
			}
   		if (currentPagePosition < totalPageItemSize) {
				currentPagePosition++;
				// The jump back to page 0 is made without animation, and every other step scrolls
				// smoothly.
				if (currentPagePosition == 0) {
					setCurrentItem(currentPagePosition, false);
				}else {
					setCurrentItem(currentPagePosition);
				}
				handler.postDelayed(this, getSlideShowIntervalInMillis());
				}
			}catch (Exception e){
				LOGHB.e(LOG+" slidShowRunnable run() ", e.getMessage());
			}
		}
	};

	/**
	 * Removing pending callbacks first keeps at most one slideshow runnable queued, so repeated
	 * starts do not speed up the slideshow.
	 */
	private void showSlideShow(){
		try {
			handler.removeCallbacks(slidShowRunnable);
			handler.postDelayed(slidShowRunnable, getSlideShowIntervalInMillis());
		}catch(Exception e){
			LOGHB.e(LOG+" showSlideShow ", e.getMessage());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the slideshow after reattachment, since detaching removes the pending runnable.
		if (isSlideShow() && clsAdapter != null) {
			showSlideShow();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timed runnable so it does not keep changing pages on a detached view.
		handler.removeCallbacks(slidShowRunnable);
		super.onDetachedFromWindow();
	}

	private boolean isPageChanged = false;
	private OnViewPagerSwipeListener viewPagerSwipeListener;

	/**
	 * Disables the back buttons on the first page and the forward buttons on the last page. With 4
	 * pages, page 0 disables back and page 3 disables forward; with 1 page, both are disabled.
	 */
	public void changeNavigationState() {
		if (clsAdapter != null && navigationButtons.size() > 0) {
			int position = getCurrentItem();
			int count = clsAdapter.getCount();
			for (HBButton hbNavigationButton : navigationButtons) {
				if (position == 0 && !hbNavigationButton.isForwardNavButton()) {
					hbNavigationButton.setEnabled(false);
				} else if (position == count - 1 && hbNavigationButton.isForwardNavButton()) {
					hbNavigationButton.setEnabled(false);
				} else {
					hbNavigationButton.setEnabled(true);
				}
			}
		}
	}

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Only after a scroll has settled on the first or last page of a multi-page,
				// initialized adapter is the current page reloaded; the flag is then cleared so
				// the reload happens once per settle.
				if (isPageChanged
						&& clsAdapter.isInitialized()
						&& (getCurrentItem() == 0
						|| getCurrentItem() + 1 == clsAdapter.getCount()) && clsAdapter.getCount()>1) {
					clsAdapter.loadCurrentPage();
					isPageChanged = false;
				}
			}
			if (circlePagerIndicator != null) {
				circlePagerIndicator.onPageScrollStateChanged(state);
			}
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Marks that a scroll happened, which allows the next idle state to reload an edge
			// page.
			isPageChanged = true;
			if (circlePagerIndicator != null) {
				circlePagerIndicator.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}

		}

		// Runs for each newly selected page, whether from a swipe, the slideshow or
		// setCurrentItem, and notifies the swipe listener, session storage, page callback,
		// indicator and fragment in that order.
		public void onPageSelected(int position) {
			if (viewPagerSwipeListener != null) {
				viewPagerSwipeListener.onViewPagerSwipe(position);
			}
			// Records the position in the first row's map before anything else reads it.
			setPageState(position);

			if (!CITActivity.isEmpty(getHbCellViewId())
					&& getHbCellViewId().equalsIgnoreCase(detail_view_cellId)) {
				CITCoreActivity.saveSessionValue(getCoreActivity(),
						detailView_SelectedPage_SessionKey, "" + position, false);
			}

			// Syncs the slideshow counter with the visible page, so a manual change also moves the
			// slideshow's next step.
			currentPagePosition = position;
			if (getCoreActivity() != null) {
				String name = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
				CITCoreActivity.saveSessionValue(getCoreActivity(), name, "" + position, true);
			}
			if (pagechangeListner != null){
				View selectedView = null;
				if(clsAdapter != null){
					selectedView = clsAdapter.getSelectedView();
				}
				// The adapter's selected view is passed when there is an adapter; otherwise null
				// is passed.
				pagechangeListner.onPageSelectedCallBack(position, selectedView, clsControl, null);
			}
			if (circlePagerIndicator != null) {
				circlePagerIndicator.onPageSelected(position);
			}

			if (citCoreFragment != null) {
				citCoreFragment.onPageSelected(HBViewPager.this, position,
						getSelectedInputData(position));
			}
			changeNavigationState();
		}
	};

	public void addNavigationButton(HBButton navigationButton) {
		if (navigationButton != null) {
			navigationButtons.add(navigationButton);
		}
		// Button states are refreshed even when a null button was passed.
		changeNavigationState();
	}

    public interface IPagerItemClickListner {
        void onPageItemClick(int oPosition, View view);
    }

    public void setPageItemClick(IPagerItemClickListner pageItemClick) {
        this.pageItemClick = pageItemClick;
		if(clsAdapter!=null)
        	clsAdapter.setPageItemClick(pageItemClick);
    }

    /**
     * Default click handler; setData hands it to each new adapter. It records the clicked page and
     * reports it to the fragment as a row selection, together with that page's row data.
     */
    public IPagerItemClickListner pageItemClick = new IPagerItemClickListner() {
        @Override
        public void onPageItemClick(int oPosition, View view) {
        	setSelectedRowItemPosition(oPosition);
            getCITCoreFragment().onTableSelectRow(getCITCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText()), getId(), HBViewPager.this,
                    oPosition, view, getSelectedInputData(oPosition));
        }
    };

	public void setSelectView(int position){

	}

	/**
	 * Reports the current page's input parameters to the fragment; needs both citCoreFragment and
	 * clsAdapter to be set.
	 */
	public void onAnimationCompleted() {
		CITControl control = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
		ArrayList<Object> inputData = clsAdapter.getCurrentItemInputParams();
		citCoreFragment.onAnimationComplete(control, inputData);
	}

    /**
     * Wraps the row at the given position in a single-element list; returns an empty list when
     * there is no data. The position must be within the list.
     */
    public ArrayList<Object> getSelectedInputData(int position){
        ArrayList<Object> input = new ArrayList<>();
        if(listData != null && listData.size() > 0) {
            input.add(listData.get(position));
        }
        return input;
    }

    public void setSelectedPosition(int nPosition){
    	selectedPosition = nPosition;
	}

    public String getHbNoRecordsViewId() {
        return hbNoRecordsViewId;
    }

    public void setHbNoRecordsViewId(String hbNoRecordsViewId) {
        this.hbNoRecordsViewId = hbNoRecordsViewId;
    }

	/** return Item based on given position*/
	@Override
	public Object getItem(int nPosition) {
		// Reads from the adapter's own list rather than listData; returns null when there is no
		// adapter or that list is missing.
		if(getHBAdapter() == null || getHBAdapter().getListViewData() == null) {
			return null;
		}
		return getHBAdapter().getListViewData().get(nPosition);
	}

	public String getHbMultipleSelectionSessionKey() {
		return "";
	}

	@Override
	public ArrayList<Object> getListCollectionData() {
		return listData;
	}

	public HBGalleryPageAdapter getHBAdapter() {
		return this.clsAdapter;
	}

	@Override
	public View getControlFromPosition(int position, String cellId) {
		return null;
	}
}
