/*
 * Static helpers that classify UI controls by the integer type code in their common control
 * details, and answer event and API-response questions for the screen logic. Many methods switch
 * on that code and return true for a fixed set of codes and false otherwise. Four of them pass the
 * question to a CITCoreFragment when one is given and return false without it. Two helpers read
 * the "success" entry of a parsed response through CommonUtils.getChildMapData, and one wraps a
 * string as a CITControl. No state is kept between calls.
 */
package com.teldavo.utils;

import android.content.Context;
import android.view.View;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBFrameLayout;
import com.renmetra.lib.uicontrols.HBLinearLayout;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HiddenConditionUtils {

    /*
     * get dataSource from a control. If it's empty then return null.
     */
    public static CITControl getDataSourceAsControl(String value, String name) {
        // Stays null when CITActivity.isEmpty reports the value as empty, so callers must handle a
        // null control.
        CITControl control = null;
        if (!CITActivity.isEmpty(value)) {
            int parseValue = -1000;
            try {
                // The id comes from String.hashCode, so equal strings always give the same id, but
                // different strings can share one.
                parseValue = value.hashCode();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The hash fills both numeric constructor arguments. Value and name are passed as
            // given, followed by a null and two empty strings.
            control = new CITControl(parseValue, parseValue, value, name, null, "", "");
        }
        return control;
    }

    public static String getKeyToDataSource(View control){
        String KeyToDataSource = "";

        // Only views implementing ICommonControlWork are inspected. Any other view, or a type code
        // not listed below, yields the empty string.
        if (ICommonControlWork.class.isInstance(control)){
            int controlType = ((ICommonControlWork) control).getCommonHbControlDetails().getControlType();
            // The type code alone picks the cast: 1 to HBRelativeLayout, 4 to HBLinearLayout, 3 to
            // HBFrameLayout. A view that reports one of these codes but is a different class
            // throws ClassCastException.
            switch (controlType) {
                case 1:
                    KeyToDataSource=((HBRelativeLayout) control).getKeyToDataSource();
                    break;
                case 4:
                    KeyToDataSource=((HBLinearLayout) control).getKeyToDataSource();
                    break;
                case 3:
                    KeyToDataSource=((HBFrameLayout) control).getKeyToDataSource();
                    break;
            }
        }

        return KeyToDataSource;
    }

    /*
     * Get Success value in API Parsing. If it's not return empty string.
     */
	public static String getSuccessTagValue(ArrayList<Object> objects) {

		String successResponse = "";
        // A null or empty list returns "" without any lookup.
        if(objects!=null && !objects.isEmpty()){
            CommonUtils commonUtils = new CommonUtils();
            String strSuccessKey= "success";
            Object successObj = commonUtils.getChildMapData(objects, strSuccessKey);
            // Only a String value is returned, and the sentinel ###KEY_NOTFOUND### is matched
            // ignoring case and treated as no value. For example "1" gives "1", while a Boolean
            // true gives "".
            if(String.class.isInstance(successObj) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(successObj))){
                successResponse = String.valueOf(successObj);
            }
        }
		return successResponse;
	}

    /*
     * Determine whether the parsed response is successful.
     */
    public static boolean isSuccessResponse(ArrayList<Object> objects){
        boolean isSuccess=false;
        if(objects!=null && !objects.isEmpty()){
            CommonUtils commonUtils = new CommonUtils();
            String strSuccessKey= "success";
            Object successObj = commonUtils.getChildMapData(objects, strSuccessKey);
            // Any non-String result counts as success, including null, because isInstance(null) is
            // false. A String counts as failure only when it is "0" or the sentinel. So "false" or
            // "no" still return true, and only a null or empty list returns false outright.
            if(!String.class.isInstance(successObj) || (!("0".equalsIgnoreCase(String.valueOf(successObj))) && !("###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(successObj))))){
                isSuccess=true;
            }
        }
        return isSuccess;
    }

	/**
	 * The control's id text is used as the datasource key. Only the listed type codes reach the
	 * fragment; any other code, or a null fragment, gives false.
	 */
	public static boolean shouldHandleDataToListControl(ICommonControlWork control, CITCoreFragment fragment){
        String datasourceKey = control.getCommonHbControlDetails().getControlIDText();
        int controlType = control.getCommonHbControlDetails().getControlType();
        switch (controlType){
            case 107 :
            case 113 :
            case 109 :
            case 110 :
            case 126 :
            case 1 :
            case 3 :
            case 4 :
            case 2 :
            case 5 :
                if(fragment!=null)
                    return fragment.shouldHandleDataToListControl(datasourceKey);
                break;
        }
        return false;
	}

	/**
	 * Returns false for every input; none of the arguments are read.
	 */
	public static boolean showConfigurationErrorDialog(Context ctx, String dataSource,
			String os) {
		boolean showErrorDialog=false;

		return showErrorDialog;
	}

    /**
     * Each call returns a new, empty map; controlID and fragment are not read.
     */
    public static LinkedHashMap<String, Object> getCellWillLoadConfiguration(String controlID, CITCoreFragment fragment){
        LinkedHashMap<String, Object> cellWillLoadConfiguration = new LinkedHashMap<String, Object>();
        return cellWillLoadConfiguration;
    }

    /**
     * Passes the question to the fragment. A null fragment means false; the pull-refresh and
     * swipe-delete checks below follow the same rule.
     */
    public static boolean isControlLoadEventConfigured(String controlID, CITCoreFragment fragment){
        if(fragment!=null)
            return fragment.isControlLoadEventConfigured(controlID);
        return false;
    }

    public static boolean isControlPullRefreshEventConfigured(String controlID, CITCoreFragment fragment){
        if(fragment!=null)
            return fragment.isControlPullRefreshEventConfigured(controlID);
        return false;
    }

    public static boolean isControlSwipeDeleteEventConfigured(String controlID, CITCoreFragment fragment){
        if(fragment!=null)
            return fragment.isControlSwipeDeleteEventConfigured(controlID);
        return false;
    }

    /**
     * Returns true for every control and fragment, null included.
     */
    public static boolean isClickEventConfigured(String controlID, CITCoreFragment fragment){
        return true;
    }

    /**
     * Codes 107, 113 and 126; isListViewControl accepts these plus 109.
     */
    public static boolean isControlTypeListGridGallery(int controlType){
        switch (controlType){
            case 107 :
            case 113 :
            case 126 :
                return true;
            default:
                return false;
        }
    }

    /**
     * The list/grid/gallery codes plus 206 and 110.
     */
    public static boolean isAPICallControlMayHaveArrayAsDataSource(int controlType){
        switch (controlType){
            case 107 :
                case 113 :
                case 126 :
            case 206 :
            case 110 :
                return true;
            default:
                return false;
        }
    }

    /**
     * Twenty type codes return true; any other code, including 0 or a negative value, returns
     * false.
     */
    public static boolean isControlHaveLoadEvent(int controlType){
        switch (controlType){
            case 126 :
            case 124 :
            case 125 :
            case 209 :
            case 1199 :
            case 108 :
            case 113 :
            case 110 :
            case 210 :
            case 205 :
            case 201 :
            case 206 :
            case 2 :
            case 211 :
            case 127 :
            case 122 :
            case 1 :
            case 4 :
            case 3 :
            case 107 :
                return true;
            default:
                return false;
        }
    }

    /**
     * Five codes return true: 123, 200, 100, 202 and 129.
     */
    public static boolean isWithoutHandleEvent(int controlType){
        switch (controlType){
            case 123:
            case 200:
            case 100:
            case 202:
            case 129:
                return true;
            default:
                return false;
        }
    }

    /**
     * Inverse rule: every code returns true except 121 and 114.
     */
    public static boolean shouldCallHandleApiResponseToControl(ICommonControlWork control){
        int controlType = control.getCommonHbControlDetails().getControlType();
        switch (controlType) {
            case 121:
            case 114:
                return false;
            default:
                return true;
        }
    }

    /**
     * Covers 1, 3 and 4, the layouts read by getKeyToDataSource, plus 2, 5 and 127.
     */
    public static boolean isViewGroupTypeControl(ICommonControlWork control){
        int controlType = control.getCommonHbControlDetails().getControlType();
        switch (controlType) {
            case 1:
            case 4:
                case 3:
                case 2:
                case 127:
                case 5:
                return true;
            default:
                return false;
        }
    }

    public static boolean isListViewControl(ICommonControlWork control){
        int controlType = control.getCommonHbControlDetails().getControlType();
        switch (controlType) {
            case 113:
            case 107:
            case 109:
            case 126:
                return true;
            default:
                return false;
        }
    }

    /**
     * Nine codes return true. They include the layout codes 1, 3 and 4 and the list codes 107,
     * 109, 113 and 126, but not 2 or 5.
     */
    public static boolean shouldIgnoreValueForNextPage(ICommonControlWork control) {
        int controlType = control.getCommonHbControlDetails().getControlType();

        switch (controlType) {
            case 113:
            case 107:
            case 109:
            case 1:
            case 4:
            case 3:
            case 126:
            case 123:
            case 110:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only codes 110 and 120 return true.
     */
    public static boolean isSpecialControl(ICommonControlWork control) {
        int controlType = control.getCommonHbControlDetails().getControlType();

        switch (controlType) {
            case 110:
            case 120:
                return true;
            default:
                return false;
        }
    }

}
