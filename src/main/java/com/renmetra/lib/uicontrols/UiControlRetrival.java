/*
 * Keeps a static table from control type names to integer type codes, shared by every instance.
 * Each constructor calls init, which rewrites the same keys, so the table never grows past its
 * fixed entries. Several names share one code, so a code does not identify a single name. Besides
 * the table, an instance holds the activity, the fragment, a ControlDetails built from both, and
 * an initially empty ordered map of CITControl entries.
 */
package com.renmetra.lib.uicontrols;

import android.view.LayoutInflater;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UiControlRetrival {
	private CITCoreActivity activity;
	private CITCoreFragment citCoreFragment;
	private LayoutInflater inflater = null;
	/**
	 * Holds the control type of the control
	 */
	public static HashMap<String, Integer> map = new HashMap<String, Integer>();
	private ControlDetails clsControlDetails;
	private boolean addParentToList = true;
	/**
	 * A LinkedHashMap keeps CITControl entries in insertion order.
	 */
	private LinkedHashMap<String, CITControl> mapEditControl;
	private String layoutName = "";
	
	/**
	 * Creates the control details for the given activity and fragment and
	 * fills the control type map.
	 */
	public UiControlRetrival(CITCoreActivity coreActivity,
			CITCoreFragment coreFragment) {
		this.activity = coreActivity;
		this.citCoreFragment = coreFragment;
		clsControlDetails = new ControlDetails(coreActivity,coreFragment);
		mapEditControl = new LinkedHashMap<String, CITControl>();
		// Refills the static table on every construction. HashMap.put replaces values for existing
		// keys, so repeated calls leave the contents unchanged.
		UiControlRetrival.init();
	}


	/**
	 * Public and static, so the table can be filled without an instance. Keys are case sensitive,
	 * and get returns null for any name not listed.
	 */
	public static void init() {
		map.put("LABEL", 104);
		map.put("STEPPER", 212);
		map.put("HBAutoCompleteTextView", 124);
		map.put("HBAutoCompleteTextField", 124);
		map.put("IMAGE_VIEW", 103);
		map.put("BUTTON", 100);
		map.put("TEXTVIEW", 129);
		map.put("TEXTFIELD", 129);
		map.put("PICKERVIEW", 206);
		map.put("FRAMELAYOUT", 3);
		// Gives WEBVIEW code 123, the same value HBWebView passes when building its details.
		map.put("WEBVIEW", 123);
		map.put("VIEW", 1);
		map.put("DATEPICKER", 207);
		map.put("SEGMENTCONTROLLER", 211);
		map.put("TABLEVIEW", 107);
		// TABLECELL, GRIDCELL and PHOTOGALLERYCELL all map to -1, the only negative value in the
		// table.
		map.put("TABLECELL", -1);
		map.put("ACTIVITY_INDICATOR_VIEW", 128);
		map.put("SWITCH_CONTROL", 121);
		map.put("SLIDER", 14);
		map.put("MAPVIEW", 110);
		map.put("SCROLLVIEW", 2);
		map.put("SEARCH_BAR", 203);
		// TOOL_BAR, BAR_BUTTON_ITEM and several later names share code 1 with VIEW.
		map.put("TOOL_BAR", 1);
		map.put("BAR_BUTTON_ITEM", 1);
		map.put("PROGRESS_VIEW", 204);
		map.put("PAGE_CONTROL", 201);
		map.put("GRID_VIEW", 113);
		map.put("IMAGE_PICKER", 200);
		map.put("PHOTO_GALLERY", 126);
		map.put("RATTING_VIEW", 116);
		map.put("VIDEO_PLAYER", 122);
		map.put("NAVIGATION_BUTTON", 100);
		map.put("NAVIGATION_BAR", 1);
		map.put("MAIN_VIEW", 1);
		map.put("HBMultiDataSourcePicker", 210);
		map.put("HBPhotoGalleryDetail1", 1);
		map.put("HBBarCodeButton", 202);
		map.put("HBSelectionPicker", 206);
		map.put("HBCustomViewPicker", 206);
		map.put("HBMultipleSelectionPicker", 205);
		map.put("HBPhotoAnimatedGalleryDetail", 126);
		map.put("AD_VIEW", 111);
		map.put("HBExpandableTableView", 109);
		map.put("HBNavigationButton", 100);
		map.put("HBRadioButton", 118);
		map.put("HBUnderlinedLabel", 104);
		map.put("HBUnderlinedButton", 104);
		map.put("HBMarqueeLabel", 104);
		map.put("HBGrowingTextView", 104);
		map.put("HTML_LABEL", 104);
		map.put("GRIDCELL", -1);
		map.put("PHOTOGALLERYCELL", -1);
		map.put("SECTION_HEADER", 1);
		map.put("MAP_ANNOTATION_VIEW", 1);
		map.put("CALENDAR_VIEW", 1199);
		map.put("LISTING", 60);
		map.put("SIGNATURE_VIEW", 213);
	}

}
