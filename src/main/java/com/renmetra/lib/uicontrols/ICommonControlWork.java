package com.renmetra.lib.uicontrols;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

/**
 * The interface of common controls which contains the properties that is common
 * to many controls.
 */
public interface ICommonControlWork {

	/**
	 * Called once the control is attached to its activity and fragment; implementations may create
	 * their child views here.
	 */
	public void initCoreSetup(CITCoreActivity coreActivity,
			CITCoreFragment coreFragment);

	public void setData(String data);

	public String getData();

	/**
	 * Gives the control key name which is set from property.xml , in control
	 * tag hbData attribute.
	 * 
	 * @return the key name of control
	 */
	public String getKeyNameToData();

	/**
	 * Handle the response about data , coming service or already set(from db)
	 * to set different - different image according data from xml.
	 */
	public void handleApiResponse(Object object, ConfigTags.CONTROL_EVENTS event, String key);

	/**
	 * Handle the response about data , coming from other controls, or service
	 * or already set(from db) to set different - different image according data
	 * from xml.
	 * 
	 * @param object
	 * @param isFromConfig
	 */
	public void handleControlData(Object object, String key, boolean isFromConfig,
			String propertyName);

	/**
	 * This method is used to change the property of an object.
	 * 
	 * @param property_TYPE The type of property.
	 * @param object_change Object The object to be set.
	 */
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property_TYPE,
			Object object_change);
	
		/**
		 * A control that has nothing to theme may leave this empty.
		 */
		public void applyTheme(ColorStateList colorText, StateListDrawable statelistLDrawable, String themeBackgroundColor,String borderColor,String fontSize);
	
		/**
		 * The declared parameter order differs from HBWebView's names, but the types match and
		 * only position counts.
		 */
		public void addAnimation(String animText, String animStyle,
					String animDuration, String showSpeed, String repeatStyle,
					String startType);
	
	
	public boolean isTextColorThemeEnable();

	public boolean isBackgroundColorThemeEnable();
	
	public boolean isBorderColorThemeEnable();
	public Drawable getBgDrawable();
	
	
	
	/**
	 * Remove the particular applied animation from the control
	 * 
	 * @param animText
	 *            the text if mention in properties-string.xml
	 * @param animStyle
	 *            the style of animation
	 * @param animDuration
	 *            duration of single animation loop
	 * @param showSpeed
	 *            the interpolator of animation, it control the speed of
	 *            animation
	 * @param repeatStyle
	 *            the repeat value of animation
	 */
	public void removeAnimation(String animText, String animStyle,
					String animDuration, String showSpeed, String repeatStyle);

	/**
	 * This method is used get the HashMap associated with the current control.
	 */
	public LinkedHashMap<String, Object> getMapData();

	/**
	 * This method identifies the value of the data source of the current
	 * control.
	 * 
	 * @return String The value of the data source, empty string if no data
	 *         source is found.
	 */
	public String getKeyToDataSource();

	/**
	 * Returns the view itself, so callers can cast it to the concrete control.
	 */
	public Object getControlObject();

	public CITCoreActivity getCoreActivity();

	public CITCoreFragment getCoreFragment();
	
	/**
	 * May be null when the control's attributes failed to load.
	 */
	public HBControlCommonDetails getCommonHbControlDetails();
}
