/*
 * Application subclass that loads every .otf and .ttf font in the asset root into a static
 * name-to-Typeface map when the app is created. It also holds app-wide screen state: side panel
 * details, the center panel layout name, the notification count, a lazily created loading-view
 * configuration and web-service auth object. getSidePanelDetailFromRow builds a side panel
 * description from configuration strings, resolving the center fragment through the given
 * CITCoreActivity. Lazy getters create their object on first call and return that same object
 * afterwards, until initLoadingViewConfiguration replaces the loading configuration.
 */
package com.renmetra.lib.baseapp;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.torririo.livepreviw.WSAuthVO;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.dialog.LoadingVO;
import com.teldavo.model.ThirdPartyVO;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.HashMap;
import java.util.Locale;

public class BaseApplication extends MultiDexApplication {

	private String centerPanelLayout;

	private CITSlidePanelDetails leftSlidePanelDetails;

	private CITSlidePanelDetails rightSlidePanelDetails;

	private CITCoreActivity citCoreActivity;


	/**
	 * Static, so the fonts loaded by initFonts are shared with every caller of getMapFontTypeFace
	 * for the life of the process; keys are asset file names.
	 */
	private static HashMap<String,Typeface> mapFontTypeFace = new HashMap<String, Typeface>();

	private int notificationCount = 0;


	private int defaultSelectedTab = 0;


	private LoadingVO loadingVO;


	/**
	 * Creates an empty LoadingVO on first call; after initLoadingViewConfiguration runs, the
	 * configured instance is returned instead.
	 */
	public LoadingVO getLoadingVO() {
		if (loadingVO == null) {
			loadingVO = new LoadingVO();
		}
		return loadingVO;
	}

	private WSAuthVO mWsAuthVO;

	private String baseURLMain="";

	private String validationAlertTitle="";

	private String validationButtonText="";


	/**
	 * Returns null when centerPanelLayoutName is empty; otherwise builds details for the left side
	 * (index 0) or right side (index 1), whose content is the fragment the activity creates for
	 * that layout name.
	 */
	public  CITSlidePanelDetails getSidePanelDetailFromRow(CITCoreActivity citCoreActivity,boolean isLeftSide,String centerPanelLayoutName,String sidePanelMaxWidth,String sidePanelAnimationName, boolean isShadowEnable,boolean isSidePanelSwipeEnable) {
		
		if (!CITActivity.isEmpty(centerPanelLayoutName)) {

			// Width falls back to 160 unless sidePanelMaxWidth is all digits and fits an int:
			// "240" gives 240, "-5" fails the digit check, and "99999999999" passes it but throws
			// in parseInt, so both of those keep 160.
			int _panelWidth=160;
			try {
				if(!CITActivity.isEmpty(sidePanelMaxWidth) 
						&& TextUtils.isDigitsOnly(sidePanelMaxWidth)){
					_panelWidth=Integer.parseInt(sidePanelMaxWidth);
				}
			} catch (NumberFormatException e) {

				LOGHB.e("Side Panel MaxWidth ", ""+e.getMessage());
			}

			CITSlidePanelDetails panelInfo = new CITSlidePanelDetails(isLeftSide ? 0:1,citCoreActivity.getRefineName(centerPanelLayoutName),citCoreActivity.getFragmentFromLayout(centerPanelLayoutName),_panelWidth);


			// Names are upper-cased in the US locale before matching, so any case is accepted;
			// SLIDE sets animation 2, PARALLAX and ZOOM_ANIMATION both set 3, and names outside
			// the enum leave the panel's own default.
			if (!CITActivity.isEmpty(sidePanelAnimationName) && ConfigTags.SLIDE_PANEL_ANIMATIONS.isContains(sidePanelAnimationName.toUpperCase(Locale.US))) {

				ConfigTags.SLIDE_PANEL_ANIMATIONS enum_ = ConfigTags.SLIDE_PANEL_ANIMATIONS.valueOf(sidePanelAnimationName.toUpperCase(Locale.US));
				switch (enum_) {
				case SLIDE:
					panelInfo.setSideMenuAnimation(2);
					break;

				case PARALLAX:
				case ZOOM_ANIMATION:
					panelInfo.setSideMenuAnimation(3);
					break;
				default:
					break;
				}
			}
		
			//Check if Shadow is applied to panel or not
			panelInfo.setShadowEnable(isShadowEnable);
			
			if(isShadowEnable){
				//Set Shadow Drawable only if it is enable
				int shadowDrawableResourceId=CITResourceUtils.getDrawableResourceIdFromName(this, "shadow");
				if(shadowDrawableResourceId!=0){
					panelInfo.setShadowDrawable(citCoreActivity.getContextCIT().getDrawable(shadowDrawableResourceId));
				}
			}
		
			panelInfo.setSwipeEnable(isSidePanelSwipeEnable);
			
			return panelInfo;
		}
		return null;
	}

    public boolean isLocalizationRequired() {
        return localizationRequired;
    }

    private boolean localizationRequired = false;

	/**
	 * Creates and initialises the auth object on first call only; later calls return the same
	 * instance without calling init again.
	 */
	public WSAuthVO getWsAuthVO() {

		if(mWsAuthVO==null){
			
			mWsAuthVO = new WSAuthVO();
			mWsAuthVO.init();

		}
		return mWsAuthVO;
	}

	@Override
	public void attachBaseContext(Context base) {
		// Installs multidex on the incoming base context before the superclass attaches it.
		MultiDex.install(base);
		super.attachBaseContext(base);
	}

	/**
	 * Scans only the asset root and matches lower-case .otf and .ttf suffixes; a name already in
	 * the map is logged and skipped, so a second call does not rebuild typefaces. A font is added
	 * only when CommonUtils.copyFile returns true, and a failing font is logged without stopping
	 * the rest, while an error listing the assets ends the scan.
	 */
	public void initFonts() {
		try {
			String[] list = getAssets().list("");
			String fontName;
			for (String font : list) {
				if (font.endsWith(".otf") || font.endsWith(".ttf")) {
					fontName = font;
					if (!mapFontTypeFace.containsKey(font)) {
						if (CommonUtils.copyFile(getApplicationContext(), getAssets(), fontName)) {
							try {
								mapFontTypeFace.put(fontName, Typeface.createFromAsset(getAssets(), fontName));
							} catch (Exception e) {
								LOGHB.e("#initFonts", fontName + " not initialized due to " + e.getMessage());
							}
						}
					}else {
						LOGHB.i("#initFonts",""+font);
					}

				}
			}
		} catch (Exception e) {
			LOGHB.e("#initFonts", e.getMessage());
		}
	}


	/**
	 * Replaces any earlier loading configuration with a new one; progress types map to loading
	 * type strings CUSTOM "1", DEFAULT "0" and NONE "2".
	 */
	public void initLoadingViewConfiguration(String loadingText, IApiConstants.ProgressBarType progressType,
											 String loadingBackgroundColor, String loadingTextColor, String progressTypeColor){
		loadingVO = new LoadingVO();
		loadingVO.setLoadingText(loadingText);

		switch (progressType){
			case CUSTOM:
				loadingVO.setLoadingType("1");
				break;
			case DEFAULT:
				loadingVO.setLoadingType("0");
				break;
			case NONE:
				loadingVO.setLoadingType("2");
				break;
			default:
				break;
		}
		loadingVO.setBgColor(loadingBackgroundColor);
		loadingVO.setLoadingTextColor(loadingTextColor);
		loadingVO.setActivityColor(progressTypeColor);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Fonts load during application creation, so the typeface map is filled before any
		// activity starts.
		initFonts();
	}

	public static HashMap<String,Typeface> getMapFontTypeFace()
	{
		return mapFontTypeFace;
	}

	public String getCenterPanelLayoutName() {
		return centerPanelLayout;
	}

	public CITSlidePanelDetails getLeftSlidePanelDetails() {
		return leftSlidePanelDetails;
	}

	public String getNoNetworkMessage() {
		return noNetworkMessage;
	}

	public int getNotificationCount() {
		return notificationCount;
	}

	public CITSlidePanelDetails getRightSlidePanelDetails() {
		return rightSlidePanelDetails;
	}

	public void setCenterPanelLayout(String centerPanelLayout) {
		this.centerPanelLayout = centerPanelLayout;
	}

	public void setCitCoreActivity(CITCoreActivity citCoreActivity) {
		this.citCoreActivity = citCoreActivity;
	}

	public void setDefaultSelectedTab(int defaultSelectedTab) {
		this.defaultSelectedTab = defaultSelectedTab;
	}

	public void setLeftSlidePanelDetails(CITSlidePanelDetails leftSlidePanelDetails) {
		this.leftSlidePanelDetails = leftSlidePanelDetails;
	}

	public void setNotificationCount(int notificationCount) {
		this.notificationCount = notificationCount;
	}

	/**
	 * Returns ThirdPartyVO's shared instance on each call; this class caches nothing for it.
	 */
	public ThirdPartyVO getThirdPartyVO() {
		ThirdPartyVO clsThirdPartyVO=ThirdPartyVO.getInstance();
		return clsThirdPartyVO;
	}

	private String apiServerConnErrorMsg="";

	private String noNetworkMessage="";

	public String getValidationAlertTitle() {
		return validationAlertTitle;
	}

	public String getValidationButtonText() {
		return validationButtonText;
	}

	@Nullable
	public String getWebServiceBaseURL() {
		return baseURLMain;
	}

}
