/*
 * Holds the per-control settings that a control reads from its attributes, such as id, data key,
 * font path, border, radius, theme flags and the enclosing list id, through plain getters and
 * setters. HBCheckBox, for one, uses the id text as its lookup and map key and passes the hbData
 * value as the key for data-source lookups. getValueFromKey is the only logic: it reads a value
 * from nested LinkedHashMaps by a plain or compound key.
 */
package com.renmetra.lib.uicontrols;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.LinkedHashMap;

public class HBControlCommonDetails 
{
	private String fontTypePath;
	// Control Id
	private int intControlID;
	/**
	 * Resource entry name of the view's id, or empty; controls use it to find themselves and to
	 * key their map data.
	 */
	private String strControlIDText;
	/**
	 * HBCheckBox passes this as the key name to getFormattedResponse.
	 */
	private String strHbData; //Control Transparent data
	private int intControlType; // Control type class
	// Border
	private int siBorderWidth;
	private String borderColor;
	// Radius properties
	private int siRadius; //Corner angles
	private boolean underlineEnable=false;
	private boolean enableTextColorTheme;
	public boolean isEnableTextColorTheme() {
		return enableTextColorTheme;
	}

	public void setEnableTextColorTheme(boolean enableTextColorTheme) {
		this.enableTextColorTheme = enableTextColorTheme;
	}

	private boolean enableBackgroundColorTheme;
	private boolean enableBorderColorTheme;
	private ConfigTags.LISTVIEW_ANIMATION 		animation;
	/**
	 * Id of the list this control belongs to; getParentId and getListViewId both return it.
	 */
	private String 								listViewId;
	private boolean 							customShapeEnable = false;
	private String 								themeBgColor;
	
	private int borderDashWidth;
	private int borderSpaceWidth;
	
	private Drawable strNormalStateImage;
	
	public String getThemeBgColor() {
		return themeBgColor;
	}

	public void setThemeBgColor(String themeBgColor) {
		this.themeBgColor = themeBgColor;
	}

	public Drawable getNormalStateImage() {
		return strNormalStateImage;
	}

	// Keys joined by "|||" walk down nested maps
	public String getValueFromKey(LinkedHashMap<String, Object> map,String key)
	{
		// A null or empty key returns "" without touching map; a non-empty key needs a non-null
		// map.
		if(!TextUtils.isEmpty(key))
		{
			// For example, key "a|||b" on {a={b=5}} returns "5", and on {a={c=5}} returns "" at
			// the missing segment.
			if(key.contains("|||"))
			{
				String[]keys = StringUtils.split("|||", key);
				int size = keys.length;
				for(int i = 0;i<size ; i++)
				{
					if (map.containsKey(keys[i]))
					{
						if(i==size-1 && map.containsKey(keys[i]))
						{
							// Only the last segment returns a value; String.valueOf turns a stored
							// null into "null".
							return String.valueOf(map.get(keys[i]));
						}
						else if(map.get(keys[i]) instanceof LinkedHashMap<?, ?>)
						{
							// Descends one level; when the value is not a LinkedHashMap this step
							// is skipped and the next segment is looked up in the same map, so
							// {a="x", b=7} with "a|||b" gives "7".
							map = (LinkedHashMap<String, Object>) map.get(keys[i]) ;
						}
					}
					else
					{
						return "";
					}
				}
					
			}
			else
			{
				// A plain key is read directly; a missing key falls through to "".
				if (map.containsKey(key)) 
					return String.valueOf(map.get(key));
				
			}
		}
		
		return "";
	}
	
	/**
	 * Returns the same value as getListViewId.
	 */
	public String getParentId() {
		return listViewId;
	}

	public boolean isUnderlineEnable() {
		return underlineEnable;
	}

	public void setUnderlineEnable(boolean underlineEnable) {
		this.underlineEnable = underlineEnable;
	}

	public int getBorderSpaceWidth() {
		return borderSpaceWidth;
	}

	public void setBorderSpaceWidth(int borderSpaceWidth) {
		this.borderSpaceWidth = borderSpaceWidth;
	}

	public int getBorderDashWidth() {
		return borderDashWidth;
	}

	public void setBorderDashWidth(int borderDashWidth) {
		this.borderDashWidth = borderDashWidth;
	}
	
	public boolean isCustomShapeEnable() {
		return customShapeEnable;
	}

	public void setCustomShapeEnable(boolean customShapeEnable) {
		this.customShapeEnable = customShapeEnable;
	}

	public String getFontTypePath() {
		return fontTypePath;
	}

	public void setFontTypePath(String fontTypePath) {
		this.fontTypePath = fontTypePath;
	}

	public int getBorderWidth() 
	{
		return siBorderWidth;
	}

	public void setBorderWidth(int borderWidth) 
	{
		this.siBorderWidth = borderWidth;
	}

	public int getControlID() 
	{
		return intControlID;
	}

	public void setControlIDText(String controlIDText) {
		this.strControlIDText = controlIDText;
	}
	
	public String getControlIDText() {
		return strControlIDText;
	}

	public void setControlID(int controlID) {
		this.intControlID = controlID;
	}

	public int getControlType() {
		return intControlType;
	}

	public void setControlType(int controlType) {
		this.intControlType = controlType;
	}

	public int getRadius() {
		return siRadius;
	}

	public void setRadius(int radius) {
		this.siRadius = radius;
	}

	public String getHbData()
	{
		return strHbData;
	}

	public void setHbData(String hbData)
	{
		this.strHbData =hbData;
	}
	public String getBorderColor() 
	{
		return borderColor;
	}

	public void setBorderColor(String borderColor)
	{
		this.borderColor = borderColor;
	}


	public void setAnimation(ConfigTags.LISTVIEW_ANIMATION animation) 
	{
		this.animation = animation;
	}

	public String getListViewId() {
		return listViewId;
	}

	public void setListViewId(String listViewId) {
		this.listViewId = listViewId;
	}
	
	public boolean isEnableBackgroundColorTheme() 
	{
		return enableBackgroundColorTheme;
	}

	public void setEnableBackgroundColorTheme(boolean enableBackgroundColorTheme) {
		this.enableBackgroundColorTheme = enableBackgroundColorTheme;
	}

	public boolean isEnableBorderColorTheme() {
		return enableBorderColorTheme;
	}

	public void setEnableBorderColorTheme(
			boolean enableBorderColorTheme) {
		this.enableBorderColorTheme = enableBorderColorTheme;
	}

}
