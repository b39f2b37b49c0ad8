package com.teldavo.screennavigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citpermissionlib.PermissionDialogClickListener;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.GeneratorHelper;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.FileDownloader;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CITCoreFragment extends CITGeneratorFragment {

    public Bundle bundleArguments;
    private GeneratorHelper generatorHelper;
    public String imageDetailKey;
    public ArrayList<Object> inputParams;
    public boolean isViewLoaded;
    public ArrayList<Object> listImageDetail = new ArrayList<>();

    public CITControl findControlByID(String controlID) {
        CITControl clsControl = null;

        if (mapAllControlDetails != null && mapAllControlDetails.containsKey(controlID)) {
            clsControl = mapAllControlDetails.get(controlID);
        }
        return clsControl;
    }

    /**
     * Resolves a view first through the control map and caches the looked-up view on the control.
     * An id missing from the map, or mapped with int id 0, falls back to a resource lookup by
     * name. The result is null when that also yields 0 or the fragment view is null.
     */
    @Nullable
    public View findViewByID(String controlID) {

        CITControl citControl = findControlByID(controlID);

        if (citControl != null && citControl.getIntId() != 0) {

            // The view is cached on first lookup. Later calls return the cached object even if the
            // layout was rebuilt.
            if (citControl.getControlAsObject() == null) {
                citControl.setControlAsObject(getFragmentViewCIT().findViewById(citControl.getIntId()));
            }

            return (View) citControl.getControlAsObject();
        } else {
            int resourceId = CITResourceUtils.getIdFromName(getCitCoreActivity(), controlID);
            if (getFragmentViewCIT() != null && resourceId != 0) {
                return getFragmentViewCIT().findViewById(resourceId);
            } else
                return null;
        }
    }

    public void initControl(View view) {
        if (view != null && view instanceof ICommonControlWork) {
            ((ICommonControlWork) view).initCoreSetup(getCitCoreActivity(), CITCoreFragment.this);
        }
    }

    /**
     * Sets CONTACT_OPERATION on the map and asks for WRITE_CONTACTS. Once granted, a contact image
     * given as an http(s) URL is downloaded first and the map's CONTACT_IMAGE is replaced by the
     * local path. onPhoneContactEdited runs only when doPhoneContactAction returns false. A null
     * map ends in the catch after logging, with no permission request.
     */
    public void editContact(int controlId, final LinkedHashMap<String, Object> mapContactDetails, final ArrayList<Object> inputParams) {

        final CITControl clsControl = findControlByID(controlId);
        final String filePath;
        if (mapContactDetails != null) {
            mapContactDetails.put("CONTACT_OPERATION", "EDIT_COTNACT");
        }
        try {
            getEventHandler().setContactControlWidget(clsControl);
            Object objContactImage = null;
            if (mapContactDetails.containsKey("CONTACT_IMAGE")) {
                objContactImage = mapContactDetails.get("CONTACT_IMAGE");
            }
            filePath = (objContactImage != null && objContactImage instanceof String) ? (String) objContactImage : null;
            askPermissions(controlId, "WRITE_CONTACTS", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String permissionKey, boolean isGranted, String[] passedPermissions, String[] deniedPermissions, String[] neverAskAgainPermissions) {
                    if (isGranted) {
                        final com.teldavo.phoneutils.ContactUtility clsContactUtility =
                                new ContactUtility(citCoreActivity, null, null);
                        if (!TextUtils.isEmpty(filePath) && (URLUtil.isHttpsUrl(filePath) || URLUtil.isHttpUrl(filePath))) {
                            (new FileDownloader(citCoreActivity, filePath, false, new FileDownloader.IFileDownloadedCallBack() {
                                @Override
                                public void onDownloadCallBack(int status, String filePathCallBack, String message) {
                                    // The callback path replaces CONTACT_IMAGE whatever the
                                    // download status, so a failed download passes its callback
                                    // path on as it is.
                                    mapContactDetails.put("CONTACT_IMAGE", filePathCallBack);
                                    if (!clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, false)) {
                                        onPhoneContactEdited(clsControl, inputParams);
                                    }
                                }
                            })).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            if (!clsContactUtility.doPhoneContactAction(citCoreActivity, mapContactDetails, false)) {
                                onPhoneContactEdited(clsControl, inputParams);
                            }
                        }
                    } else {
                        // On denial the error dialog is shown only when every refused permission
                        // is in never-ask-again.
                        handleNeverAskPermission(deniedPermissions, neverAskAgainPermissions);
                    }
                }
            });
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment" + "Error in doPhoneContactAction() ", e.getMessage());
        }
    }

    public void onAddAnimation(int controlId, String animationName, String animateView, String animationType,
                               String duration, String translatePoint, String animationTypeEffect, String repeatControl,
                               String repeatCount, final ArrayList<Object> inputParams) {

        findControlByID(controlId);

        if (!TextUtils.isEmpty(animateView)) {

            CITControl citControl = findControlByID(animateView);

            if (citControl != null) {
                ((ICommonControlWork) citControl.getControlAsObject()).addAnimation(animationType, animationName,
                        repeatControl, animationTypeEffect, translatePoint, duration);
            }
        }
    }

    /**
     * Runs the Google+ action of a control with the screen's input params.
     *
     * @param id           id of view
     * @param googlePlusId google plus value passed on
     */

    public void googlePlus(int id, String googlePlusId) {
        googlePlus(id, googlePlusId, null, null, null, null, inputParams);
    }

    /**
     * Fires onLoad for the main view first, then for every other control that is not inside a
     * list. The map is copied, so onLoad handlers that change the control map do not disturb this
     * loop.
     */
    public void initLoadEvents() {
        Map<String, CITControl> allControls = getMapAllControlDetails();
        if (allControls != null && allControls.size() > 0) {
            Map<String, CITControl> controls = new LinkedHashMap<>(allControls);
            // Previous page data is set before any onLoad, so load handlers can read it.
            setPreviousPageData();
            if (!CITActivity.isEmpty(getMainViewID()) && controls.containsKey(getMainViewID())) {
                CITControl coreControlDetails = controls.get(getMainViewID());
                onLoad(getMainViewID(), coreControlDetails.getIntId(), new ArrayList<>());

            }
            for (CITControl coreControlDetails : controls.values()) {

                // Id comparison ignores case. Controls with a list view id are skipped because
                // they load through their list.
                if (!coreControlDetails.getStrIdText().equalsIgnoreCase(getMainViewID()) &&
                        !coreControlDetails.getStrIdText().equalsIgnoreCase(getMainViewID()) &&
                        TextUtils.isEmpty(coreControlDetails.getListViewId())) {

                    onLoad(coreControlDetails.getStrIdText(), coreControlDetails.getIntId(), new ArrayList<>());
                }
            }
        }
    }

    /**
     * The dialog shows only when some permission is marked never-ask-again and none is merely
     * denied, since a plain denial can still be asked for again.
     */
    public void handleNeverAskPermission(String[] deniedPermissions, String[] neverAskPermissions) {
        if (neverAskPermissions != null && neverAskPermissions.length > 0
                && (deniedPermissions == null || deniedPermissions.length == 0)) {
            if (citCoreActivity != null && citCoreActivity.getPermissionUtils() != null)
                citCoreActivity.getPermissionUtils().showPermissionErrorDialog(
                        new PermissionDialogClickListener() {
                            @Override
                            public void positiveListener(Activity mActivity, Dialog mDialog) {
                            }

                            @Override
                            public void negativeListener(Activity mActivity, Dialog mDialog) {
                            }
                        });
        }
    }

    /**
     * Created lazily and only once. It holds a single map, the dictionary response or an empty map
     * when that is null. Later changes to the response are not picked up once the list exists.
     */
    public ArrayList<Object> getInputParams() {
        if (inputParams == null) {
            LinkedHashMap<String, Object> params = getDictionaryResponse();
            inputParams = new ArrayList<>();
            if (params == null) {
                params = new LinkedHashMap<>();
            }
            inputParams.add(params);
        }
        return inputParams;
    }

    /**
     * This method provides button click index and selected data
     *
     * @param stateId id of button click
     * @param data    data of button which is clicked
     * @return detail with the selecting button
     */
    public LinkedHashMap<String, Object> getPickerDoneParams(int stateId, String data) {
        LinkedHashMap<String, Object> mapDetails = new LinkedHashMap<>();
        switch (stateId) {
            case DialogInterface.BUTTON_POSITIVE:
                mapDetails.put("selectedButtonIndex", "1");
                mapDetails.put("selectedButtonTitle", data);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                mapDetails.put("selectedButtonIndex", "0");
                mapDetails.put("selectedButtonTitle", data);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                mapDetails.put("selectedButtonIndex", "2");
                mapDetails.put("selectedButtonTitle", data);
                break;
        }
        return mapDetails;
    }

    /**
     * @param value       type value of source
     * @param sourceValue source value of screen
     * @return string source
     */
    public String getStringValueFromType(String value, String sourceValue) {
        Object object = getValueFromType(value, sourceValue);
        if (object != null && object instanceof String) {
            String text = (String) object;
            return getParametersHandler().getMultiLanguageString(text);
        }
        return sourceValue != null ? sourceValue : "";
    }

    /**
     * Pushes the internal image detail screen. Its single-map payload carries the start position,
     * the caption view id ("" when empty) and the controls, and handleImageDetailScreen reads it
     * back.
     */
    public void goToImageDetail(@Nullable CITControl citControl, int position, @NonNull String imageDetailData, @Nullable String imageDetailControlID, ArrayList<Object> controlView) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("##imageview_captionview_id_position##", String.valueOf(position));
        map.put("hbDetailImageData", imageDetailData);
        map.put("##hbCaptionViewResourceId##", CITActivity.isEmpty(imageDetailControlID) ? "" : imageDetailControlID);
        map.put("data", controlView);
        map.put("##configurationname##", getFragmentLayoutName());

        ArrayList<Object> arrayList = new ArrayList<>();

        arrayList.add(map);

        Bundle mBundle = new Bundle();
        mBundle.putBoolean("is-cit-internal-screen", true);
        mBundle.putString("cit_img_detail_view_screen_path", getFragmentLayoutName());
        mBundle.putParcelable("cit_img_detail_data", new PrevPageParcelable(arrayList));

        String selectViewName = getFragmentLayoutName();

        if ("cit-tab-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().getTabBarDetails();
        }

        // The cast assumes the layout "imageview_detailview" maps to a CITCoreFragment.
        CITCoreFragment fragment = (CITCoreFragment) getCitCoreActivity().getFragmentFromLayout("imageview_detailview");
        fragment.setImageDetailControl(citControl);
        getCitCoreActivity().push("imageview_detailview", fragment, mBundle, selectViewName, true, true, "push");

    }

    /**
     * The type name is upper-cased with Locale.US so that locale rules, such as the Turkish dotted
     * i, cannot break valueOf. An unknown name throws IllegalArgumentException. An empty type
     * returns the identifier, or "" when it is empty.
     */
    public Object getValueFromType(@NonNull String dataValue, @Nullable String dataValueIdentifier) {

        if (!TextUtils.isEmpty(dataValue)) {
            return getValueFromType(ConfigTags.SOURCE_TYPE.valueOf(dataValue.toUpperCase(Locale.US)), dataValueIdentifier);
        } else
            return TextUtils.isEmpty(dataValueIdentifier) ? "" : dataValueIdentifier;
    }

    /**
     * Hides the street view of the map control with the given id.
     *
     * @param controlId id of the map control
     */
    public void hideStreetView(int controlId) {
        // Map view controls are looked up by int id. An absent id, or a control with no view
        // object yet, is ignored.
        if (getMapAllControlDetailsID().containsKey(controlId)) {
            Object object = getMapAllControlDetailsID().get(controlId);
            if (object != null) {
                HBMapView mapView = ((HBMapView) getMapAllControlDetailsID().get(controlId).getControlAsObject());
                if (mapView != null) {
                    mapView.hidStreetView();
                }
            }
        }
    }

    public void handleAudioPlayer(CITControl clsControl, String URL, int actionId, ArrayList<Object> inputParams) {
        if (getActionHandler() != null) {
            getActionHandler().handleAudioPlayer(clsControl, URL, actionId, inputParams);
        }
    }

    /**
     * An http(s) link takes priority and is shared as a link. Otherwise any media URL or path is
     * shared as an image. A FileDataPost prefers its url over its filePath. With neither, a link
     * or text share is done with whatever link was given.
     */
    public void facebookShare(@Nullable int controlId, String caption, String link, @NonNull Object objectValue, @Nullable ArrayList<Object> inputParams) {
        CITControl clsControl = findControlByID(controlId);
        String mediaUrlOrPath = null;

        if (objectValue != null) {
            if (FileDataPost.class.isInstance(objectValue)) {
                FileDataPost postFileData = (FileDataPost) objectValue;
                if (!TextUtils.isEmpty(postFileData.url)) {
                    mediaUrlOrPath = postFileData.url;
                } else if (!TextUtils.isEmpty(postFileData.filePath)) {
                    mediaUrlOrPath = postFileData.filePath;
                }
            } else {
                mediaUrlOrPath = String.valueOf(objectValue);
            }
        }

        if (!CITActivity.isEmpty(link) && (URLUtil.isHttpsUrl(link) || URLUtil.isHttpUrl(link))) {
            getActionHandler().facebookLinkTextShare(clsControl, clsControl != null ? clsControl.getStrIdText() : "", link, "", caption, inputParams);
        } else if (!CITActivity.isEmpty(mediaUrlOrPath)) {
            getActionHandler().facebookImageShare(clsControl, clsControl != null ? clsControl.getStrIdText() : "", caption, mediaUrlOrPath, inputParams);
        } else {
            getActionHandler().facebookLinkTextShare(clsControl, clsControl != null ? clsControl.getStrIdText() : "", link, "", caption, inputParams);
        }
    }

    public void googlePlaceApiCall(@Nullable CITControl controlDetails, @NonNull String latitude, String longitude, String radius, String type, String keyword, IApiConstants.ProgressBarType progressBarType, @Nullable String nextPageToken, @Nullable ArrayList<Object> addEventParams, @Nullable ConfigTags.CONTROL_EVENTS controlEvents) {
        if (getActionHandler() != null) {
            getActionHandler().googlePlaceApiCall(controlDetails, latitude, longitude, radius, type, keyword, progressBarType, nextPageToken, addEventParams, controlEvents);
        }
    }

    private ControlDetails screenControlDetails;

    /**
     * Controls are generated only once. Afterwards both control maps, by text id and by int id,
     * come from the screen control details.
     */
    public void generateScreenControl(ViewGroup viewGroup) {
        if (getScreenControlDetails() == null) {
            getGeneratorHelper().generateCITControl(null, viewGroup, true);
            setMapAllControlDetails(screenControlDetails.getMapControl());
            setMapAllControlDetailsID(screenControlDetails.getMapControlID());
        }
    }

    public void hideSoftKeyboard() {
        CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() != null ? getCitCoreActivity().getCurrentFocus() : null);
    }

    /**
     * Unpacks the payload built by goToImageDetail. The first list entry must be a LinkedHashMap,
     * and imageDetailKey becomes "" when its data key is absent.
     */
    public void handleImageDetailScreen(Bundle bundle) {
        if (bundle != null && bundle.containsKey("cit_img_detail_data")) {
            PrevPageParcelable pageParcelable = bundle.getParcelable("cit_img_detail_data");
            if (pageParcelable != null) {
                if (ArrayList.class.isInstance(pageParcelable.getObjectValue())) {
                    ArrayList<Object> map = (ArrayList<Object>) pageParcelable.getObjectValue();
                    if (map != null && !map.isEmpty()) {
                        LinkedHashMap<String, Object> mapControlInfo = (LinkedHashMap<String, Object>) map.get(0);

                        if (mapControlInfo.containsKey("data"))
                            listImageDetail = (ArrayList<Object>) mapControlInfo.get("data");

                        imageDetailKey = mapControlInfo.containsKey("hbDetailImageData") ? String.valueOf(mapControlInfo.get("hbDetailImageData")) : "";
                    }

                }
            }
            // The internal-screen flag is read from bundleArguments, not from the bundle passed
            // in, so bundleArguments must be set before this runs.
            imageDetailViewScreen = bundleArguments.getBoolean("is-cit-internal-screen", false);

        }
    }

    /**
     * Reapplies the session theme colours to every theme-enabled control that implements
     * ICommonControlWork. Any failure is logged and leaves the rest of the screen unthemed.
     */
    public void notifyTheme() {
        try {
            String strNormalTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_normal_text_color");
            String strHighLightedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_highlighted_text_color");
            String strSelectedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_text_color");
            String strBackgroundColor = CITCoreActivity.getSessionValue(getActivity(), "cit_background_color");
            String strHighlightedBackgroundColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_background_color");
            String strBorderColor = CITCoreActivity.getSessionValue(getActivity(), "cit_border_color");
            LinkedHashMap<String, CITControl> mapThemeEnableControls = getScreenControlDetails().getMapThemeEnableControls();
            if (mapThemeEnableControls != null && !mapThemeEnableControls.isEmpty()) {
                Iterator iterator = mapThemeEnableControls.values().iterator();
                while (iterator.hasNext()) {
                    CITControl citControl = (CITControl) iterator.next();
                    ICommonControlWork iCommonControlWork;
                    if (ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
                        iCommonControlWork = (ICommonControlWork) citControl.getControlAsObject();
                        getCitCoreActivity().applyThemeToControl(iCommonControlWork.getCommonHbControlDetails().getControlIDText(),
                                iCommonControlWork, strNormalTextColor, strHighLightedTextColor, strSelectedTextColor, strBackgroundColor, strHighlightedBackgroundColor, strBorderColor);
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#notifyTheme", e.getMessage());
        }
    }

    /**
     * Order matters. The fragment is registered in the activity before initialize, and initialize
     * runs only on the first creation. The appear callbacks come after it, and the theme is
     * applied last, once the controls exist.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        assignFragmentInActivity();
        dismissKeyBoard();
        if (!isViewLoaded)
            initialize();

        if (shouldCallLifeCycle()) {
            onViewWillAppear();
            onViewDidAppear();
        }
        if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setMenuConfigOrVisible(false);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(false);
        }
        if (getScreenControlDetails() != null && getScreenControlDetails().getMapThemeEnableControls() != null
                && !getScreenControlDetails().getMapThemeEnableControls().isEmpty()) {
            notifyTheme();
        }
        // Set at the end, so a re-created activity skips initialize but still runs the appear and
        // theme steps.
        isViewLoaded = true;
    }

    /**
     * The layout name is refined through the owning activity when one is available. Otherwise the
     * raw name from the superclass is returned.
     */
    public String getFragmentLayoutName() {
        if (citCoreActivity != null) {
            return citCoreActivity.getRefineName(super.getFragmentLayoutName());
        } else {
            if (getActivity() instanceof CITCoreActivity) {
                return ((CITCoreActivity) getActivity()).getRefineName(super.getFragmentLayoutName());
            }
        }
        return super.getFragmentLayoutName();
    }

    public GeneratorHelper getGeneratorHelper() {
        // Created lazily and then reused for the life of this fragment.
        return generatorHelper != null ? generatorHelper : (generatorHelper = new GeneratorHelper(getCitCoreActivity(), this));
    }

    /**
     * Reads a control's current value. If the control sits inside a list or collection, the value
     * is read from the row view at the selected position, or at the position of the cached view
     * when nothing is selected. It returns "" when the id is unknown, the object is not an
     * ICommonControlWork, or anything throws.
     */
    public Object getDataFromControlObject(String tag, boolean isApiArgs) {
        try {
            CITControl mCitControl = findControlByID(tag);
            if (mCitControl != null && ICommonControlWork.class.isInstance(mCitControl.getControlAsObject())) {
                ICommonControlWork controlWork = (ICommonControlWork) mCitControl.getControlAsObject();
                String list = controlWork.getCommonHbControlDetails().getListViewId();
                if (!TextUtils.isEmpty(list)) {
                    CITControl listControl = findControlByID(list);
                    if (listControl != null && listControl.getControlAsObject() != null
                            && IListCollectionControlWork.class.isInstance(listControl.getControlAsObject())) {
                        IListCollectionControlWork collectionControlWork = (IListCollectionControlWork) listControl.getControlAsObject();
                        int position = collectionControlWork.getSelectedRowItemPosition();
                        // -1 means no row is selected. In that case the position is taken from
                        // where the cached view sits in the list, and if that is also -1 the
                        // cached view is used as it is.
                        if (position == -1) {
                            position = collectionControlWork.getViewPositionFromList((View) mCitControl.getControlAsObject());
                        }
                        if (position != -1) {
                            View view = collectionControlWork.getControlFromPosition(position, mCitControl.getStrIdText());
                            if (view != null && view instanceof ICommonControlWork) {
                                // Rebinds the control to the row's view, so later lookups of this
                                // id return that row's instance until it is rebound again.
                                mCitControl.setControlAsObject(view);
                                controlWork = (ICommonControlWork) mCitControl.getControlAsObject();
                            }
                        }
                    }
                }
                Object data = controlWork.getData();
                int control_type = mCitControl.getIntControlTypeId();
                // control type ids: 107 and 113 list controls, 200 media picker, 122 video view, 103 image view
                if (control_type == 107) {
                    if (isApiArgs) {
                        IListCollectionControlWork collectionControlWork = (IListCollectionControlWork) controlWork.getControlObject();
                        if (collectionControlWork != null) {
                            data = collectionControlWork.getJSONData();
                        }
                    }
                } else if (control_type == 113) {
                    if (isApiArgs) {
                        IListCollectionControlWork collectionControlWork = (IListCollectionControlWork) controlWork.getControlObject();
                        if (collectionControlWork != null) {
                            data = collectionControlWork.getJSONData();
                        }
                    }

                } else if (control_type == 200) {
                    HBImagePicker mediaPicker = (HBImagePicker) controlWork.getControlObject();
                    if (mediaPicker != null && mediaPicker.getSelectedMediaDetails() != null) {
                        data = mediaPicker.getSelectedMediaDetails();
                    }

                } else if (control_type == 122) {
                    HBVideoView videoView = (HBVideoView) controlWork.getControlObject();
                    if (videoView != null && videoView.getSelectedMediaDetails() != null) {
                        data = videoView.getSelectedMediaDetails();
                    }
                } else if (control_type == 103) {
                    HBImageView imageView = (HBImageView) controlWork.getControlObject();
                    if (imageView != null && imageView.getSelectedMediaDatails() != null) {
                        // An image view gives a separate API-input form of its selection. Both
                        // forms are used only when a selection exists, otherwise getData() stands.
                        data = isApiArgs ? imageView.getSelectedDetailsForApiInput() : imageView.getSelectedMediaDatails();
                    }
                }
                return data;
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#getDataFromControlObject", e.getMessage());
        }
        return "";
    }
}
