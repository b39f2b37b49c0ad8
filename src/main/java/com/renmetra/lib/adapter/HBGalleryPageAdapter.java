/*
 * Shows one pager page per entry of a list of row maps, inflating a configured row layout or, for
 * the image-detail layout with a caption resource, an image plus a bottom caption overlay that
 * toggles on photo tap. instantiateItem wraps each view from getView in a frame tagged by position
 * and records it in viewLinkedHashMap until destroyItem removes it. getView binds the row and
 * caption control lists to the page's views, fires load events, then pushes the row map into the
 * row and caption. The same CITControl objects serve every page, so each bind repoints them;
 * loadCurrentPage saves the current index and repoints them at the current page.
 */
package com.renmetra.lib.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.teldavo.cloning.DeepCopy;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.fragments.ResponseDataParsing;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBFrameLayout;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.ConfigurationUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

public class HBGalleryPageAdapter extends PagerAdapter implements View.OnClickListener {

	private static final String LOG = HBGalleryPageAdapter.class.getName();
	/**
	 * One entry per page; getView and notifySingleRow cast each entry to LinkedHashMap<String,
	 * Object> and substitute an empty map for a null entry.
	 */
	private ArrayList<Object> listViewData;
	private HBViewPager viewPager;
	private String itemCellLayout;
	/**
	 * Caption most recently inflated by getGalleryView; it is replaced on every gallery page
	 * built.
	 */
	private View captionView;
	/**
	 * Generated once, from the first caption view inflated, and reused for every later page; stays
	 * null when no gallery page has been built.
	 */
	private ControlDetails captionClsControlDetails;
	/**
	 * Maps a page position to the child view returned by getView, not to its wrapping frame; only
	 * pages currently held by the pager are present.
	 */
	private LinkedHashMap<Integer, View> viewLinkedHashMap = new LinkedHashMap<Integer, View>();
	private int rowLayoutId;
	private CITCoreActivity citCoreActivity;
	private CITCoreFragment citCoreFragment;
	private View selectedPageView;
	/**
	 * True only when the row layout name equals "hbimageView_detail_cell", ignoring case.
	 */
	private boolean isImageDetailLayout;
	/**
	 * Resolved only for the image-detail layout, otherwise left at 0.
	 */
	private int cellViewImageResourceForGallery;
	private HBViewPager.IPagerItemClickListner pageItemClick;
	/**
	 * Control list for the row layout, generated once in the constructor; its CITControl objects
	 * are rebound to whichever page was bound last.
	 */
	private ControlDetails clsControlDetails;
	private CITControl viewPagerControl;
	private String parentListViewId;
	/**
	 * Set in instantiateItem's finally block once the page-loading condition there is met.
	 */
	public boolean initialized;
	// Tapping the photo toggles the caption overlay of its page
	private PhotoViewAttacher.OnPhotoTapListener photoTapListner = new PhotoViewAttacher.OnPhotoTapListener() {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// The view's tag is the page position set in getView, so position 3 looks up the frame
			// tagged "pager_frame3" from instantiateItem; pages without a caption frame fall
			// through the null checks.
			if (view != null) {
				View child = getHbviewPager().findViewWithTag("pager_frame" + view.getTag());
				if (child != null) {
					FrameLayout caption = (FrameLayout) child.findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "captionview_main_frame_show_hide"));
					if (caption != null) {
						caption.setVisibility(caption.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
					}
				}
			}
		}
	};

	/**
	 * Throws when the row layout name is empty or resolves to no layout id; viewPager must be
	 * assigned before the control lookup below reads it.
	 */
	public HBGalleryPageAdapter(CITCoreActivity activity, CITCoreFragment fragment, ArrayList<Object> listData, String listRowLayoutName, HBViewPager hbViewPager) throws Exception {
		if (TextUtils.isEmpty(listRowLayoutName)) {
			throw new Exception("Listview row layout is not specified in ListView(TableView)");
		}
		rowLayoutId = CITResourceUtils.getlayoutIdFromName(activity.getContextCIT(), listRowLayoutName);
		if (rowLayoutId == 0) {
			throw new Exception("Listview row layout is not specified in ListView(TableView)");
		}

		isImageDetailLayout = "hbimageView_detail_cell".equalsIgnoreCase(listRowLayoutName);
		if (isImageDetailLayout) {
			cellViewImageResourceForGallery = CITResourceUtils.getIdFromName(activity.getContextCIT(), "hbimageView_detailView_cell_image");
		}
		citCoreActivity = activity;
		citCoreFragment = fragment;
		this.viewPager = hbViewPager;
		this.itemCellLayout = listRowLayoutName;
		this.listViewData = listData;

		// When the pager's control is not found, parentListViewId stays null and is passed as null
		// to generateCITControl.
		viewPagerControl = fragment.findControlByID(viewPager.getCommonHbControlDetails().getControlIDText());
		if (viewPagerControl != null) {
			parentListViewId = viewPagerControl.getStrIdText();
		}
		clsControlDetails = fragment.getGeneratorHelper().generateCITControl(listRowLayoutName, null, false, parentListViewId);
		// Caption configuration is read only when the pager has both a detail data key and a
		// caption layout resource.
		if (!TextUtils.isEmpty(viewPager.getHbDetailData()) && viewPager.getHbCaptionViewResourceId()!=0) {
			mergeConfigurationForGalleryCaptionViewId();
		}
	}
	
	/**
	 * Stacks the inflated image layout full size in a frame and adds a caption frame pinned to the
	 * bottom with wrap-content height; its id is the one onPhotoTap looks up. If inflation gives
	 * null, null is returned.
	 */
	private View getGalleryView(int imageViewLayoutId) {
		View imageVIew = LayoutInflater.from(citCoreActivity).inflate(imageViewLayoutId, null);
		if (imageVIew != null) {
			FrameLayout frameLayout = new FrameLayout(citCoreActivity);
			frameLayout.addView(imageVIew, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			captionView = LayoutInflater.from(citCoreActivity).inflate(viewPager.getHbCaptionViewResourceId(), null);
			if (captionClsControlDetails == null) {
				captionClsControlDetails = citCoreFragment.getGeneratorHelper().generateCITControl(null, (ViewGroup) captionView, true, parentListViewId);
			}
			FrameLayout captionViewFrameHB = new HBFrameLayout(citCoreActivity);
			captionViewFrameHB.setId(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "captionview_main_frame_show_hide"));
			FrameLayout.LayoutParams captionViewFrameHBLayoutParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			captionViewFrameHBLayoutParam.gravity = Gravity.BOTTOM;
			captionViewFrameHB.addView(captionView, captionViewFrameHBLayoutParam);
			frameLayout.addView(captionViewFrameHB, captionViewFrameHBLayoutParam);
			return frameLayout;
		}
		return imageVIew;
	}

	/**
	 * Reads the fragment arguments' "my_response_data", takes its first row map and, when it holds
	 * "data" and "##configurationname##", builds ConfigurationUtils for "config/" plus that name,
	 * e.g. "config/x" for name "x".
	 */
	private void mergeConfigurationForGalleryCaptionViewId() {
		Bundle bundle = citCoreFragment.getArguments();
		if (bundle.containsKey("my_response_data")) {
			ResponseDataParsing responseDataParsing = (ResponseDataParsing) bundle.getSerializable("my_response_data");
			ArrayList<LinkedHashMap<String, Object>> rowData = (ArrayList<LinkedHashMap<String, Object>>) responseDataParsing.getObj();
			if (rowData != null && !rowData.isEmpty()) {
				LinkedHashMap<String, Object> dataMap = rowData.get(0);
				if (dataMap != null) {
					if (dataMap.containsKey("data")) {
						ArrayList<Object> listData = (ArrayList<Object>) dataMap.get("data");
						if (dataMap.containsKey("##configurationname##")) {
							String configurationName = String.valueOf(dataMap.get("##configurationname##"));
							ConfigurationUtils configurationUtils = new ConfigurationUtils(citCoreActivity, "config/" + configurationName, "");
						}
					}
				}
			}
		}
	}

	/**
	 * The object here is the wrapping frame returned by instantiateItem.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		selectedPageView = (View) object;
	}

	/**
	 * Removing the position means findAndAddControl and notifySingleRow skip this page afterwards.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((FrameLayout) object);
		viewLinkedHashMap.remove(position);
	}

	/**
	 * Does nothing unless the page at listItem is still held in viewLinkedHashMap.
	 */
	public void findAndAddControl(int listItem) {

		if (viewLinkedHashMap.containsKey(listItem)) {
			View convertView = viewLinkedHashMap.get(listItem);
			findAndAddControls(convertView, listItem);
		}

	}

	/**
	 * Repoints the shared row and caption controls at the views inside convertView, looked up by
	 * control id, stamps the row position and re-registers each with the fragment; unlike getView
	 * it skips initCoreSetup.
	 */
	public void findAndAddControls(View convertView, int listItem) {
		CITControl ctlCell = null;
		for (int iCount = 0, size = getListRowControlsDetails().size(); iCount < size; iCount++) {
			ctlCell = getListRowControlsDetails().get(iCount);
			if (ctlCell != null) {
				ctlCell.setControlAsObject(HBBaseAdapterHelper.ViewHolder.get(convertView, ctlCell.getIntId()));
				ctlCell.setControlListrowPosition(listItem);
				getListRowControlsDetails().set(iCount, ctlCell);
				citCoreFragment.updateControlWidget(ctlCell.getStrIdText(), ctlCell);
			}
		}
		if (captionClsControlDetails != null && captionClsControlDetails.getListCITControls() != null) {
			int captionViewControlSize = captionClsControlDetails.getListCITControls().size();
			for (int i = 0; i < captionViewControlSize; i++) {
				ctlCell = captionClsControlDetails.getListCITControls().get(i);
				if (ctlCell != null) {
					ctlCell.setControlAsObject(HBBaseAdapterHelper.ViewHolder.get(convertView, ctlCell.getIntId()));
					ctlCell.setControlListrowPosition(listItem);
					// Caption controls are kept in the caption control list at their own index.
					captionClsControlDetails.getListCITControls().set(i, ctlCell);
					citCoreFragment.updateControlWidget(ctlCell.getStrIdText(), ctlCell);
				}
			}
		}
	}

	@Override
	public int getCount() {
		if (listViewData != null) {
			return listViewData.size();
		}
		return 0;
	}

	/**
	 * Non-null data is deep-copied, so later changes by the caller do not reach the adapter; null
	 * empties the current list in place. getItemPosition keeps the default unchanged result, so
	 * pages already built are not rebuilt.
	 */
	public void setListData(ArrayList<Object> listData) {

		if (listData != null) {
			this.listViewData = (ArrayList<Object>) DeepCopy.copy(listData);
		} else if (this.listViewData != null) {
			this.listViewData.clear();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so the set calls elsewhere write into clsControlDetails itself.
	 */
	public ArrayList<CITControl> getListRowControlsDetails() {
		return clsControlDetails.getListCITControls();
	}

	public ArrayList<Object> getListViewData() {
		return listViewData;
	}

	/**
	 * Expects an entry at the pager's current item; the position key is written into that stored
	 * map, e.g. item 2 gets "cit_cell_load_getview_position" = "2", and the map is returned as the
	 * single list element.
	 */
	public ArrayList<Object> getCurrentItemInputParams() {
		LinkedHashMap<String, Object> linkedHashMap = (LinkedHashMap<String, Object>) listViewData.get(viewPager.getCurrentItem());
		if (linkedHashMap == null) {
			linkedHashMap = new LinkedHashMap<String, Object>();
		}
		linkedHashMap.put("cit_cell_load_getview_position", String.valueOf(viewPager.getCurrentItem()));
		ArrayList<Object> listRowInputParams = new ArrayList<Object>();
		listRowInputParams.add(linkedHashMap);
		return listRowInputParams;
	}

	/**
	 * Binds controls, then fires load events, then pushes row data; any exception is printed and
	 * the view built so far is still returned.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			CITControl ctlCell = null;
			// instantiateItem always passes null, so a fresh view is inflated per page; the
			// gallery frame is used only for the image-detail layout with a caption resource.
			if (convertView == null) {
				if (isImageDetailLayout && viewPager.getHbCaptionViewResourceId() != 0) {
					convertView = getGalleryView(rowLayoutId);
				} else {
					convertView = citCoreActivity.getInflater().inflate(rowLayoutId, parent, false);
				}
			}
			// With empty or null data the inflated view is returned unbound.
			if (getListViewData() != null && !getListViewData().isEmpty()) {

				LinkedHashMap<String, Object> linkedHashMap = (LinkedHashMap<String, Object>) getListViewData().get(position);
				if (linkedHashMap == null) {
					linkedHashMap = new LinkedHashMap<String, Object>();
				}
				// The position key is written into the stored row map, so the data list itself
				// gains it.
				linkedHashMap.put("cit_cell_load_getview_position", String.valueOf(position));
				for (int iCount = 0, size = getListRowControlsDetails().size(); iCount < size; iCount++) {
					ctlCell = getListRowControlsDetails().get(iCount);
					if (ctlCell != null) {
						View rView = HBBaseAdapterHelper.ViewHolder.get(convertView, ctlCell.getIntId());
						ctlCell.setControlAsObject(rView);
						// Only ICommonControlWork views get core setup and a row position; every
						// non-null control is still registered with the fragment.
						if (ICommonControlWork.class.isInstance(rView)) {
							((ICommonControlWork) rView).initCoreSetup(citCoreActivity, citCoreFragment);
							// For control type 129 the row root, whatever layout it is, lets its
							// children take focus first.
							if (ctlCell.getIntControlTypeId() == 129 && convertView instanceof ViewGroup) {
								((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
							}
							ctlCell.setControlListrowPosition(position);
							getListRowControlsDetails().set(iCount, ctlCell);
						}
						citCoreFragment.updateControlWidget(ctlCell.getStrIdText(), ctlCell);
					}
				}

				if (captionClsControlDetails != null && captionClsControlDetails.getListCITControls() != null) {
					int captionViewControlSize = captionClsControlDetails.getListCITControls().size();
					for (int i = 0; i < captionViewControlSize; i++) {
						ctlCell = captionClsControlDetails.getListCITControls().get(i);
						if (ctlCell != null) {
							View rView = HBBaseAdapterHelper.ViewHolder.get(convertView, ctlCell.getIntId());
							ctlCell.setControlAsObject(rView);
							if (ICommonControlWork.class.isInstance(rView)) {
								((ICommonControlWork) rView).initCoreSetup(citCoreActivity, citCoreFragment);
								if (ctlCell.getIntControlTypeId() == 129 && convertView instanceof ViewGroup) {
									((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
								}
								ctlCell.setControlListrowPosition(position);
								// As in findAndAddControls, caption controls are kept in the
								// caption control list at their own index.
								captionClsControlDetails.getListCITControls().set(i, ctlCell);
							}
							citCoreFragment.updateControlWidget(ctlCell.getStrIdText(), ctlCell);
						}
					}
				}
				// This pass runs after every control of the page is bound, so each onLoad sees the
				// controls already pointing at this page's views.
				View v = null;
				ArrayList<Object> listRowInputParams = new ArrayList<Object>();
				listRowInputParams.add(linkedHashMap);
				for (int iCount = 0, size = getListRowControlsDetails().size(); iCount < size; iCount++) {
					ctlCell = getListRowControlsDetails().get(iCount);
					if (ctlCell != null) {
						// Tagging the image with its position lets onPhotoTap find this page's
						// frame and caption.
						if (isImageDetailLayout && viewPager.getHbCaptionViewResourceId()!=0  && "hbimageView_detailView_cell_image".equalsIgnoreCase(ctlCell.getStrIdText()) && ctlCell.getControlAsObject() != null && HBImageView.class.isInstance(ctlCell.getControlAsObject())) {
							HBImageView imageView= (HBImageView) ctlCell.getControlAsObject();
							imageView.setTag(position);
							imageView.getPhotoViewAttacher().setOnPhotoTapListener(photoTapListner);
							imageView.getPhotoViewAttacher().update();
						}
						v = (View) ctlCell.getControlAsObject();
						// The detail image takes its key from the pager's detail data and its
						// value from the row map, e.g. key "imageUrl" with row
						// {"imageUrl":"a.png"} calls setData("a.png"); a non-String value throws
						// and is caught below. Such images get no onLoad call.
						if (isImageDetailLayout && v.getId() == cellViewImageResourceForGallery) {
							if (HBImageView.class.isInstance(v)) {
								HBImageView imageViewDetail = (HBImageView) v;
								imageViewDetail.getCommonHbControlDetails().setHbData(viewPager.getHbDetailData());
								ctlCell.setStrHbData(viewPager.getHbDetailData());
								try {
									if (linkedHashMap.containsKey(viewPager.getHbDetailData())) {
										imageViewDetail.setData((String) linkedHashMap.get(viewPager.getHbDetailData()));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							// Other controls get onLoad only when their control type has a load
							// event.
							if (HiddenConditionUtils.isControlHaveLoadEvent(ctlCell.getIntControlTypeId())) {
								citCoreFragment.onLoad(ctlCell.getStrIdText(), ctlCell.getIntId(), listRowInputParams);
							}
						}
					}
				}

				// Caption controls also get onLoad with the same single-row parameter list.
				if (captionClsControlDetails != null && captionClsControlDetails.getListCITControls() != null) {
					int captionControlSize = captionClsControlDetails.getListCITControls().size();
					for (int i = 0; i < captionControlSize; i++) {
						ctlCell = captionClsControlDetails.getListCITControls().get(i);
						if (ctlCell != null) {
							v = (View) ctlCell.getControlAsObject();
							if (HiddenConditionUtils.isControlHaveLoadEvent(ctlCell.getIntControlTypeId())) {
								citCoreFragment.onLoad(ctlCell.getStrIdText(), ctlCell.getIntId(), listRowInputParams);
							}
						}
					}
				}

				// The row root, and below it the caption last inflated, receive the whole row map
				// when they are ICommonControlWork.
				if (convertView instanceof ICommonControlWork) {
					ICommonControlWork control = (ICommonControlWork) convertView;
					control.handleControlData(linkedHashMap, control.getCommonHbControlDetails().getControlIDText(), true, "");
				}
				if(captionView!=null && captionView instanceof ICommonControlWork){
					ICommonControlWork control = (ICommonControlWork) captionView;
					control.handleControlData(linkedHashMap, control.getCommonHbControlDetails().getControlIDText(), true, "");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Wraps the page view in a frame that keeps focus off its children; frame clicks go to
	 * pageItemClick when set, and clicks on the child view report a row selection with the current
	 * item's parameters.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		FrameLayout pager = new FrameLayout(citCoreActivity);
		pager.setId(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "cit_gallery_parentView"));
		try {
			pager.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			View childView = getView(position, null, container);
			viewLinkedHashMap.put(position, childView);
			pager.addView(childView);
			pager.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			if (pageItemClick != null) {
				pager.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pageItemClick.onPageItemClick(position, childView);
					}
				});
			} else {
				// Without a page-item click listener the frame uses this adapter's onClick, which
				// does nothing.
				pager.setOnClickListener(this);
			}
			// This tag is what onPhotoTap searches for.
			pager.setTag("pager_frame" + position);
			container.addView(pager);
			childView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					viewPager.getCoreFragment().onTableSelectRow(viewPager.getControl(), viewPager.getId(), viewPager, position, view, getCurrentItemInputParams());
				}
			});
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		} finally {
			// Runs even when building the page failed. With current item 0 of 5 pages, building
			// page 1 triggers loading but page 0 does not; with a single page, 0 + 1 == 1 triggers
			// it for page 0.
			int currentItem = viewPager.getCurrentItem();
			if (currentItem + 1 == position || currentItem - 1 == position || currentItem + 1 == getCount()) {
				loadCurrentPage();
				initialized = true;
			}
		}
		return pager;
	}

	/**
	 * Building a neighbour page leaves the shared controls pointing at that neighbour, so they are
	 * rebound to the current page here. The index is saved under "citgalleryposition_" plus the
	 * control id, e.g. "citgalleryposition_gal" = "2", only when the pager has a fragment.
	 */
	public void loadCurrentPage() {
		if (viewPager.getCITCoreFragment() != null) {
			String key = "citgalleryposition_" + viewPager.getCommonHbControlDetails().getControlIDText();
			CITCoreActivity.saveSessionValue(viewPager.getCoreActivity(), key, "" + viewPager.getCurrentItem(), true);
		}
		findAndAddControl(viewPager.getCurrentItem());
		viewPager.callSetEventsControls();
		viewPager.onAnimationCompleted();

	}

	/**
	 * Re-pushes row data into a live page without rebuilding it, and only when its child view is
	 * ICommonControlWork; onAnimationCompleted is called even when the position is not live.
	 */
	public void notifySingleRow(int position) {
		try {
			if (viewLinkedHashMap.containsKey(position)) {
				View view = viewLinkedHashMap.get(position);
				if (view instanceof ICommonControlWork) {
					ICommonControlWork control = (ICommonControlWork) view;
					LinkedHashMap<String, Object> linkedHashMap = (LinkedHashMap<String, Object>) getListViewData().get(position);
					if (linkedHashMap == null) {
						linkedHashMap = new LinkedHashMap<String, Object>();
					}
					linkedHashMap.put("cit_cell_load_getview_position", String.valueOf(position));

					control.handleControlData(linkedHashMap, control.getCommonHbControlDetails().getControlIDText(), true, "");
				}
			}
			viewPager.onAnimationCompleted();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startUpdate(View container) {

	}

	/**
	 * instantiateItem returns the same frame it adds to the container, so identity comparison
	 * matches page to view.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	/**
	 * Nothing is saved, and restoreState above ignores what it receives.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	public HBViewPager getHbviewPager() {
		return viewPager;
	}

	/**
	 * Returns the wrapping frame of the primary page, or null before the first setPrimaryItem.
	 */
	public View getSelectedView() {
		return selectedPageView;
	}

	/**
	 * Pages built before this call keep the adapter's own click listener; only pages instantiated
	 * afterwards use pageItemClick.
	 */
	public void setPageItemClick(HBViewPager.IPagerItemClickListner pageItemClick) {
		this.pageItemClick = pageItemClick;
	}

	@Override
	public void onClick(View view) {

	}

	public boolean isInitialized() {
		return true;
	}
}
