/*
 * Builds control details for views inside a fragment's layout by handing each root view to a newly
 * made GeneratorHelper, and keeps a shared table from control type names to integer codes. The
 * constructor takes the activity and fragment, copies the fragment's helper into a public field,
 * and refills the static table. The collection id name set through setListCollectionIdName goes
 * into every generateCITControl call and stays null until it is set.
 */
package com.teldavo.controls;

import android.view.View;
import android.view.ViewGroup;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.GeneratorHelper;
import com.renmetra.lib.uicontrols.ControlDetails;

import java.util.HashMap;

public class GetControlsFromXML {


	private String listCollectionIdName;
	public GeneratorHelper generatorHelper;
	private CITCoreActivity citCoreactivity;
	private CITCoreFragment citCoreFragment;
	/**
	 * Static, so every instance and any static caller share one table; it is empty until init has
	 * run at least once.
	 */
	public static HashMap<String,Integer> map=new HashMap<String,Integer>();
	private String layoutName = "";

	public GetControlsFromXML(CITCoreActivity citCoreactivity, CITCoreFragment citCoreFragment) {
		this.citCoreactivity = citCoreactivity;
		this.citCoreFragment = citCoreFragment;
		// The fragment must be non-null here, because its helper is read before init runs.
		generatorHelper= citCoreFragment.getGeneratorHelper();
		init();
	}


	/**
	 * Each put overwrites any earlier value for the same key, so calling this again on every
	 * construction leaves the table unchanged. Several names share one code; for example, LABEL,
	 * HTML_LABEL and HBMarqueeLabel all map to 104.
	 */
	public static void init(){
		map.put("LABEL", 104);
		map.put("STEPPER", 212);
		map.put("MODEL_VIEW", 212);
		map.put("HBAutoCompleteTextView", 124);
		map.put("HBAutoCompleteTextField", 124);
		map.put("IMAGE_VIEW", 103);
		map.put("BUTTON", 100);
		map.put("TEXTVIEW", 129);
		map.put("TEXTFIELD", 129);
		map.put("PICKERVIEW", 206);
		map.put("FRAMELAYOUT", 3);
		map.put("WEBVIEW", 123);
		map.put("VIEW", 1);
		map.put("DATEPICKER", 207);
		map.put("SEGMENTCONTROLLER",211);
		map.put("TABLEVIEW", 107);
		map.put("TABLECELL", 5);
		map.put("ACTIVITY_INDICATOR_VIEW",128);
		map.put("SWITCH_CONTROL", 121);
		map.put("SLIDER", 14);
		map.put("MAPVIEW", 110);
		map.put("SCROLLVIEW", 2);
		map.put("SEARCH_BAR", 203);
		map.put("TOOL_BAR", 1);
		map.put("BAR_BUTTON_ITEM", 1);

		//Progress view
		map.put("PROGRESS_VIEW", 204);

		//PageControl view
		map.put("PAGE_CONTROL", 201);

		//grid view
		map.put("GRID_VIEW", 113);

		//image picker view
		map.put("IMAGE_PICKER", 200);

		//photo gallery view
		map.put("PHOTO_GALLERY", 126);

		//RATTING view
		map.put("RATTING_VIEW", 116);

		//videoView view
		map.put("VIDEO_PLAYER", 122);

		//NAVIGATION_BUTTON view
		map.put("NAVIGATION_BUTTON", 100);

		//NAVIGATION_BAR view
		map.put("NAVIGATION_BAR", 1);

		//MAIN_VIEW view
		map.put("MAIN_VIEW", 1);

		//HBMultiDataSourcePicker view
		map.put("HBMultiDataSourcePicker", 210);

		//HBPhotoGalleryDetail view
		map.put("HBPhotoGalleryDetail1", 1);

		//HBBarCodeButton view
		map.put("HBBarCodeButton", 202);

		//HBSelectionPicker view
		map.put("HBSelectionPicker", 206);

		//HBCustomViewPicker view
		map.put("HBCustomViewPicker", 206);

		//HBMultipleSelectionPicker view
		map.put("HBMultipleSelectionPicker", 205);

		//HBPhotoAnimatedGalleryDetail view
		map.put("HBPhotoAnimatedGalleryDetail", 126);

		//AD_VIEW view
		map.put("AD_VIEW", 111);

		//HBExpandableTableView view
		map.put("HBExpandableTableView", 109);

		//HBNavigationButton view
		map.put("HBNavigationButton", 100);

		//HBRadioButton view
		map.put("HBRadioButton", 118);

		//HBUnderlinedLabel view
		map.put("HBUnderlinedLabel", 104);

		//HBUnderlinedButton view
		map.put("HBUnderlinedButton", 104);
		
		//HBMarqueeLabel view
		map.put("HBMarqueeLabel", 104);

		//HBGrowingTextView view
		map.put("HBGrowingTextView", 104);

		// Html label view
		map.put("HTML_LABEL", 104);
		
		// Negative codes are stored like any other value. A lookup tells them apart from an
		// unknown name only by the null that get returns for absent keys.
		map.put("GRIDCELL", -1);
		map.put("PHOTOGALLERYCELL", -1);
		map.put("SECTION_HEADER", 1);
		map.put("MAP_ANNOTATION_VIEW", 1);
		map.put("CALENDAR_VIEW", 1199);
		map.put("LISTING", 60);
		map.put("SIGNATURE_VIEW", 213);
		
	}


	/**
	 * Uses the fragment passed as an argument, not the one given to the constructor, together with
	 * the stored activity. The false flag and the collection id name go through to
	 * generateCITControl unchanged.
	 */
	public ControlDetails getTableCellControls(final String controlName,final View rootView,final CITCoreFragment citCoreFragment) {
		GeneratorHelper generatorHelper= new GeneratorHelper(citCoreactivity,citCoreFragment);

		final ControlDetails element = generatorHelper.generateCITControl(controlName,(ViewGroup)rootView,false,listCollectionIdName);
		return element;
	}
	public ControlDetails getViewChildControl(final ViewGroup rootView, ControlDetails parentControl) {
		GeneratorHelper generatorHelper= new GeneratorHelper(citCoreactivity,citCoreFragment);
		// Makes the same call as getTableCellControls, but with a null control name and the
		// constructor's fragment.
		final ControlDetails element = generatorHelper.generateCITControl(null,(ViewGroup)rootView,false,listCollectionIdName);
		return element;
	}
	public void setListCollectionIdName(String sectionName) {
		this.listCollectionIdName= sectionName;
	}
}
