/*
 * Carries out UI actions for one fragment inside a CITCoreActivity: navigating to configured
 * screens, showing action sheets and alert dialogs, and closing dialogs kept in mapDialogLayout.
 * onRedirect closes open side menus and tracked dialogs, then picks one of the activity's push
 * methods from the current fragment's screen type, or handles the reserved tab bar and side panel
 * names. The action sheet listener and the default alert listener both write the user's choice
 * into a LinkedHashMap at the front of inputParams before passing it to the fragment or activity.
 * An attached SwipeRefreshLayout is stopped whenever an alert is shown.
 */
package com.renmetra.lib.config.actionhandler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldavo.dialog.ModelViewDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.CITGeneratorFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.alert.CITAlertListener;
import com.renmetra.fragments.ActionSheet;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ActionHelper {

    public CITCoreActivity citCoreActivity;

    public BaseApplication clsBaseApplication;

    public CITCoreFragment citCoreFragment;

    /**
     * Any exception while reading the application from the activity is logged, leaving
     * clsBaseApplication null while the activity and fragment fields keep whatever was already
     * assigned.
     */
    public ActionHelper(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        try {

            this.citCoreActivity = citCoreActivity;
            this.citCoreFragment = citCoreFragment;
            this.clsBaseApplication = citCoreActivity.getApp();
        } catch (Exception e) {
            LOGHB.e("ActionHelper ActionHelper_C", e.getMessage());
        }
    }


    public BaseApplication getApp() {
        return clsBaseApplication;
    }

    public CITCoreActivity getBaseActivity() {
        return citCoreActivity;
    }

    public CITCoreFragment getCitCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Keyed by dialog layout name; insertion order sets the order in which
     * dismissCustomDialogOnRedirect closes dialogs.
     */
    private LinkedHashMap<String, ModelViewDetails> mapDialogLayout = new LinkedHashMap<>();


    /**
     * Every exception in the redirect is caught and logged rather than thrown to the caller.
     */
    public void onRedirect(CITControl cons, @NonNull String screenName, boolean addToStack, @Nullable String transactionTag, Bundle bundle, Map<String, Object> previousPageInputOutputFieldData, boolean popLoadedScreen, boolean animate, boolean isFromTabButton, @Nullable ArrayList<Object> inputParams) {

        try {

            if (CITActivity.isEmpty(screenName)) {
                LOGHB.e("onRedirect", "Screen Name is not specified");
                return;
            }

            // Open side menus are closed before navigating: the primary one with toggle, the
            // secondary one with showContent.
            if (getBaseActivity().getSlidingMenu() != null) {
                if (getBaseActivity().getSlidingMenu().isMenuShowing()) {
                    getBaseActivity().getSlidingMenu().toggle();
                }
            }

            if (getBaseActivity().getSlidingMenu() != null) {
                if (getBaseActivity().getSlidingMenu().isSecondaryMenuShowing()) {
                    getBaseActivity().getSlidingMenu().showContent();
                }
            }

            // Tracked dialogs are dismissed before the push so that none stays over the new
            // screen.
            dismissCustomDialogOnRedirect();

            if (this.citCoreFragment != null && this.citCoreFragment.isSplashScreen()) {
                // no animation when leaving the splash screen
                animate = false;
            }

            String activeLayout = ((this.citCoreFragment != null) ? this.citCoreFragment.getFragmentLayoutName() : "");

            // For a fragment shown as left or right slide content, the parent is the activity's
            // core fragment layout rather than the panel itself; in every other case it is the
            // current fragment's layout.
            String parentLayoutName = "";

            if (("left-slide-content".equalsIgnoreCase(this.citCoreFragment.getFragmentScreenType()) || "right-slide-content".equalsIgnoreCase(this.citCoreFragment.getFragmentScreenType())) && getBaseActivity().getCoreFragment() != null) {
                parentLayoutName = getBaseActivity().getCoreFragment().getFragmentLayoutName();
            } else {
                parentLayoutName = activeLayout;
            }

            // Two names are reserved: "cit_tabBar" launches the tab host and "cit_side_panel" sets
            // up side panels; any other name is treated as a layout whose fragment is pushed.
            if (!"cit_tabBar".equalsIgnoreCase(screenName) && (!"cit_side_panel".equalsIgnoreCase(screenName))) {

                CITGeneratorFragment fragment = citCoreActivity.getFragmentFromLayout(screenName);

                // Hands the previous screen's field data to the new fragment before it is pushed.
                fragment.setMapPreviousPageData(previousPageInputOutputFieldData);

                // With popLoadedScreen, the pop-if-loaded push variants are used. Inside tab
                // content, unless the request came from a tab button, the push stays inside the
                // tab, with parentLayoutName and transactionTag.
                if (popLoadedScreen) {

                    if ("cit-tab-content".equalsIgnoreCase(this.citCoreFragment.getFragmentScreenType()) && !isFromTabButton) {
                        getBaseActivity().pushInsideTabButPopIfLoaded(screenName, fragment, bundle, parentLayoutName, popLoadedScreen, animate, addToStack, transactionTag);
                    } else {

                        // Outside that inside-tab case, tab content never adds to the back stack:
                        // a tab-button redirect from a tab content screen with addToStack true
                        // pushes with false. This branch passes the current fragment's layout as
                        // parent and an empty transaction tag.
                        addToStack = !"cit-tab-content".equalsIgnoreCase(this.citCoreFragment.getFragmentScreenType()) && addToStack;
                        getBaseActivity().pushButPopIfLoaded(screenName, fragment, bundle, getCitCoreFragment() != null ? getCitCoreFragment().getFragmentLayoutName() : "", popLoadedScreen, animate, addToStack, "");
                    }

                } else {
                    // Without popLoadedScreen the same tab rule picks between pushInsideTab and
                    // push, both given parentLayoutName and transactionTag as received.
                    if ("cit-tab-content".equalsIgnoreCase(this.citCoreFragment.getFragmentScreenType()) && !isFromTabButton) {
                        getBaseActivity().pushInsideTab(screenName, fragment, bundle, parentLayoutName, animate, addToStack, transactionTag);
                    } else {
                        getBaseActivity().push(screenName, fragment, bundle, parentLayoutName, animate, addToStack, transactionTag);
                    }

                }


            } else {
                if ("cit_tabBar".equalsIgnoreCase(screenName)) {

                    citCoreActivity.launchTabHostFromConfig();

                } else {

                    // After side panel setup, the redirect repeats with the center panel layout
                    // name stored on the application. If that name is "cit_side_panel" itself, the
                    // repeat would land in this branch again, so a configuration error dialog is
                    // shown, and the redirect stops when that call returns true.
                    citCoreActivity.initializeSidePanelProperties();
                    if ("cit_side_panel".equalsIgnoreCase(clsBaseApplication.getCenterPanelLayoutName())) {
                        if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", "Please check Side Panel configuration.Center screen related configuration missing.")) {
                            return;
                        }
                    }
                    onRedirect(cons, clsBaseApplication.getCenterPanelLayoutName(), addToStack, transactionTag, bundle, previousPageInputOutputFieldData, popLoadedScreen, animate, isFromTabButton, inputParams);
                }
            }
        } catch (Exception e) {
            LOGHB.e("ActionHelper", e.getMessage());
        }

    }

    /**
     * strBigTitle is read as a 1-based index of the button used as the cancel title: with buttons
     * "A,B,C" and "2" the cancel title is "B". A non-numeric value, or one beyond the button
     * count, keeps the platform cancel string, and an empty value shows the sheet with no cancel
     * title. All split entries are still passed as other buttons.
     */
    public void onShowActionSheet(CITControl cons, final String title, final String strButtons, final String strMessage, final String strBigTitle, final ArrayList<Object> strUserInfo) {

        String[] arrayButton = StringUtils.split(",", strButtons);

        String strCancleButton = citCoreActivity.getString(android.R.string.cancel);

        try {
            if (!TextUtils.isEmpty(strBigTitle)) {
                if (arrayButton != null && arrayButton.length > (Integer.parseInt(strBigTitle) - 1))
                    strCancleButton = arrayButton[Integer.parseInt(strBigTitle) - 1];
            }
        } catch (NumberFormatException e) {

        }


        if (!TextUtils.isEmpty(strBigTitle)) {

            mActionSheet = ActionSheet.createBuilder(citCoreActivity, getBaseActivity().getSupportFragmentManager()).setActionSheetStyle(ActionSheet.Builder.ActionSheetStyle.Android).setCancelButtonTitle(strCancleButton).setOtherButtonTitles(arrayButton).setControlwidget(cons).setCancelableOnTouchOutside(true).setInputParams(strUserInfo).setListener(actionSheetListener).show();
        } else {
            mActionSheet = ActionSheet.createBuilder(citCoreActivity, getBaseActivity().getSupportFragmentManager()).setActionSheetStyle(ActionSheet.Builder.ActionSheetStyle.Android).setOtherButtonTitles(arrayButton).setCancelableOnTouchOutside(true).setInputParams(strUserInfo).setControlwidget(cons).setListener(actionSheetListener).show();
        }
    }

    /**
     * Holds the sheet currently shown; onDismiss resets it to null.
     */
    public ActionSheet mActionSheet;

    public ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {

        // Makes the first entry of inputParams a LinkedHashMap: a null or empty list becomes a new
        // one-element list, and a first entry that is not a map is replaced by a new map. The
        // clicked title goes under both title keys along with the button index, and the fragment
        // is told only when a control is attached.
        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, CITControl citControl, int index, String title, ArrayList<Object> inputParams) {

            LinkedHashMap<String, Object> tempMap = null;
            if (inputParams == null || inputParams.isEmpty()) {
                inputParams = new ArrayList<>();
                LinkedHashMap<String, Object> output = new LinkedHashMap<>();
                inputParams.add(output);
            } else if (inputParams.get(0) instanceof LinkedHashMap) {
                tempMap = (LinkedHashMap<String, Object>) inputParams.get(0);
            }

            if (tempMap == null) {
                tempMap = new LinkedHashMap<>();
            }

            tempMap.put("selectedTitle", title);
            tempMap.put("selectedButtonTitle", title);
            tempMap.put("selectedButtonIndex", index);
            inputParams.set(0, tempMap);

            actionSheet.dismiss();
            if (citControl != null) {
                citCoreFragment.onActionSheetClicked(citControl, title, inputParams);
            }

        }

        // Handles the first entry the same way as a button click; a cancel stores index -1, while
        // a dismiss without cancel leaves any index already in a reused map.
        @Override
        public void onDismiss(ActionSheet actionSheet, CITControl citControl, boolean isCancled, String strTitle, ArrayList<Object> inputParams) {
            mActionSheet = null;
            LinkedHashMap<String, Object> tempMap = null;
            if (inputParams == null || inputParams.isEmpty()) {
                inputParams = new ArrayList<>();
                LinkedHashMap<String, Object> output = new LinkedHashMap<>();
                inputParams.add(output);
            } else if (inputParams.get(0) instanceof LinkedHashMap) {
                tempMap = (LinkedHashMap<String, Object>) inputParams.get(0);
            }

            if (tempMap == null) {
                tempMap = new LinkedHashMap<>();
            }

            if (isCancled) {
                tempMap.put("selectedButtonIndex", -1);
            }
            tempMap.put("selectedButtonTitle", strTitle);
            tempMap.put("selectedTitle", strTitle);
            inputParams.set(0, tempMap);

            actionSheet.dismiss();
            if (citControl != null) {
                citCoreFragment.onActionSheetClicked(citControl, strTitle, inputParams);
            }

        }
    };

    /**
     * The layout reference is dropped after stopping, so a later call does nothing until
     * setSwipeRefreshLayout registers one again.
     */
    public void dismissSwipeRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout = null;
        }
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;

    public void setSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    }


    /**
     * Buttons two to four become "" when empty and are trimmed otherwise, and an empty title falls
     * back to the control's id text. Without a listener, a default one is built that forwards
     * choices to the activity merged with inputParams.
     */
    public void showAlert(@Nullable CITControl cons, String title, @Nullable String message, @NonNull String button1, @Nullable String button2, @Nullable String button3, @Nullable String button4, int alertTypeNumber, @Nullable String validationInput, String extra, @Nullable String alertTextField1, @Nullable String alertTextField2, @Nullable String alertTextField3, String sourceType, @Nullable CITAlertListener citAlertListener, boolean forDialog,ArrayList<Object> inputParams) {
        dismissSwipeRefreshing();
        button3 = (CITActivity.isEmpty(button3) ? "" : button3.trim());
        button2 = (CITActivity.isEmpty(button2) ? "" : button2.trim());
        button4 = (CITActivity.isEmpty(button4) ? "" : button4.trim());

        if (CITActivity.isEmpty(title) && cons != null) {
            title = cons.getStrIdText();
        }

        if (citAlertListener == null) {
            citAlertListener = new CITAlertListener() {

                @Override
                public void onPerformClick(@Nullable String strAction, String title, int alertButtonIndexNumber, @Nullable String alertViewFilledText1, @Nullable String alertViewFilledText2) {

                    citCoreFragment.hideSoftKeyboard();

                    // Nothing is forwarded when the alert has no action.
                    if (!CITActivity.isEmpty(strAction)) {
                        LinkedHashMap<String, Object> temp = new LinkedHashMap<>();
                        // DialogInterface constants become index strings: NEGATIVE (-2) gives "0",
                        // POSITIVE (-1) gives "1", NEUTRAL (-3) gives "2", and a raw 0 gives "-1";
                        // any other value adds no index keys. Each index is written under both
                        // spellings of the key.
                        switch (alertButtonIndexNumber) {

                            case DialogInterface.BUTTON_NEUTRAL:
                                temp.put("selectedButtonIndex", "2");
                                temp.put("seletedButtonIndex", "2");
                                temp.put("selectedButtonTitle", (CITActivity.isEmpty(title) ? title : title.trim()));
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                temp.put("selectedButtonIndex", "0");
                                temp.put("seletedButtonIndex", "0");
                                temp.put("selectedButtonTitle", (CITActivity.isEmpty(title) ? title : title.trim()));

                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                temp.put("selectedButtonIndex", "1");
                                temp.put("seletedButtonIndex", "1");
                                temp.put("selectedButtonTitle", (CITActivity.isEmpty(title) ? title : title.trim()));

                                break;
                            case 0:
                                temp.put("selectedButtonIndex", "-1");
                                temp.put("seletedButtonIndex", "-1");
                                temp.put("selectedButtonTitle", (CITActivity.isEmpty(title) ? title : title.trim()));
                                break;
                            default:
                                break;
                        }

                        // Alert type 1 stores the second filled text as alert_text_1, type 2
                        // stores the first, and type 3 stores both as alert_text_1 and
                        // alert_text_2; other types add no text.
                        switch (alertTypeNumber){
                            case 1:
                                temp.put("alert_text_1", alertViewFilledText2);
                                break;
                            case 2:
                                temp.put("alert_text_1", alertViewFilledText1);
                                break;
                            case 3:
                                temp.put("alert_text_1", alertViewFilledText1);
                                temp.put("alert_text_2", alertViewFilledText2);
                                break;
                        }
                        ArrayList<Object> mergedParams = CommonUtils.mergeData(inputParams, temp);
                        // The activity receives the raw button constant, so a positive press
                        // arrives as "-1" while the map holds selectedButtonIndex "1".
                        citCoreActivity.onAlertButtonClick(cons, strAction, title, "" + alertButtonIndexNumber,mergedParams);

                    }
                }

            };
        }
        // The dialog is shown whether or not a listener was supplied; only the default listener
        // does the mapping above.
        citCoreActivity.showAlertDialogView(title,message,button1,button2,button3,button4,alertTypeNumber,validationInput, extra,alertTextField1,alertTextField2,alertTextField3,sourceType,citAlertListener,forDialog);

    }



    /**
     * Dismisses each tracked dialog that is showing but leaves its entry in the map; exceptions
     * are logged.
     */
    public void dismissCustomDialogOnRedirect() {
        try {
            if (this.mapDialogLayout != null && !mapDialogLayout.isEmpty()) {
                Set<String> keys = mapDialogLayout.keySet();
                ModelViewDetails clsModelViewDetails = null;
                Dialog dialog = null;
                for (String tag : keys) {
                    clsModelViewDetails = mapDialogLayout.get(tag);
                    if (clsModelViewDetails != null && clsModelViewDetails.getDialog() != null) {
                        dialog = clsModelViewDetails.getDialog();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("ActionHelper#dismissCustomDialogOnRedirect", e.getMessage());
        }

    }
    /**
     * This method is used to dismiss the dialog
     *
     * @param dailogLayoutName : name of dialog layout
     */
    public void dismissCustomDialog(String dailogLayoutName) {

        // Only a layout name present in the map is handled, and its entry stays in the map after
        // the dialog is dismissed.
        if (mapDialogLayout != null && mapDialogLayout.containsKey(dailogLayoutName)) {
            ModelViewDetails clsModelViewDetails = mapDialogLayout.get(dailogLayoutName);
            Dialog dialog = clsModelViewDetails.getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();

            }
        }

    }
}
