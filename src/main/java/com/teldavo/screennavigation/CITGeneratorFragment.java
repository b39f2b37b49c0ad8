/*
 * Base fragment for generated screens. On creation it caches the hosting CITCoreActivity and
 * registers itself in the activity's navigation as the left panel, the right panel or the current
 * screen, according to its screen type. It then builds its event, action, condition, control-data
 * and parameter handlers. While started it listens for this app's location-update broadcast,
 * stores the coordinates and the geocoded address as session values, and reports the result
 * through onLocationChanged or onLocationError. Several methods cast this fragment to
 * CITCoreFragment, so it must be used as that subclass.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITFragment;
import com.teldavo.navigation.INavigationCIT;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.actionhandler.ActionHandler;
import com.renmetra.lib.config.conditionhandler.ConditionHandler;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.DeviceInfo;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CITGeneratorFragment extends CITFragment {

    public static final String TAG = "CITGeneratorFragment";
    /**
     * Data handed over from the screen that pushed this one; the activity's push methods replace
     * it through setMapPreviousPageData.
     */
    public Map<String, Object> mapPreviousPageData = new LinkedHashMap<>();

    /** Hold details of all controls currently available on the page */
    public Map<String, CITControl> mapAllControlDetails;

    public Map<Integer, CITControl> mapAllControlDetailsID;
    public LinkedHashMap<String, Object> dictionaryResponse;

    public BaseApplication baseApplication;
    public boolean imageDetailViewScreen = false;
    public String mainViewID = "";

    /**
     * Starts false and is set true after every delivery to networkCheckReceiver. The first
     * broadcast received only sets the flag, and later ones are reported.
     */
    public boolean isNetworkReceiverInitialize = false;

    public EventHandler eventHandler;
    public ActionHandler actionHandler;
    public ConditionHandler conditionHandler;
    public ControlDataHandler controlDataHandler;
    public ParametersHandler parametersHandler;

    public LinkedHashMap<String, WebView> webViewContainer;
    public CITCoreActivity citCoreActivity;

    /**
     * Registered in onStart and unregistered in onStop, so location updates reach the screen only
     * while it is started.
     */
    public BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                // The action is matched case-insensitively against the package-qualified name that
                // onStart registers for.
                if (String.format("%s.cit.locationupdate", getCitCoreActivity().getPackageName()).equalsIgnoreCase(action)) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // A missing latitude, longitude or type defaults to "0", and a missing
                        // request id defaults to an empty string.
                        final String currentLatitude = extras.containsKey("current_location_latitude")
                                ? extras.getString("current_location_latitude") : "0";
                        final String currentLongitude = extras.containsKey("current_location_longitude")
                                ? extras.getString("current_location_longitude") : "0";
                        final String locationType = extras.containsKey("locationType")
                                ? extras.getString("locationType") : "0";
                        final String startLocationRequestId = extras.containsKey("cit_requestId_control_id")
                                ? extras.getString("cit_requestId_control_id") : "";

                        // Coordinates are stored before the asynchronous geocode, so the session
                        // holds them even if no address comes back. The callback stores them
                        // again.
                        CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_latitude", currentLatitude, false);
                        CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_longitude", currentLongitude, false);
                        GeoCoderUtility geoCoderUtility = new GeoCoderUtility(getCitCoreActivity(),
                                new AddressReceiver.IResultCallback() {
                                    @Override
                                    public void onReceiveResult(int resultCode, Bundle resultData) {
                                        CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_latitude", currentLatitude + "", false);
                                        CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_longitude", currentLongitude + "", false);
                                        // 1 means the address was resolved
                                        if (resultCode == 1) {
                                            String searchAddress = resultData.getString("search_address");
                                            String searchCountry = resultData.getString("search_location_country");
                                            String searchState = resultData.getString("search_location_state");
                                            String searchCity = resultData.getString("search_location_city");
                                            String searchPostalCode = resultData.getString("search_postal_code");

                                            CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_address", searchAddress, false);
                                            CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_country", searchCountry, false);
                                            CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_state", searchState, false);
                                            CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_city", searchCity, false);
                                            CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_postal_code", searchPostalCode, false);
                                            // The callback captures the outer broadcast intent and
                                            // passes it on with the location.
                                            getCoreFragment().onLocationChanged(startLocationRequestId, currentLatitude, currentLongitude,
                                                    locationType, intent);
                                        } else {
                                            LOGHB.e("Geocode Error", "Address not found from geocode");
                                            // Without an address, the location is still reported
                                            // if either coordinate is non-empty and not "0". For
                                            // example, latitude "0" with longitude "12.5" calls
                                            // onLocationChanged, while both "0" calls
                                            // onLocationError.
                                            if ((!TextUtils.isEmpty(currentLatitude) && !"0".equalsIgnoreCase(currentLatitude)) || (!TextUtils.isEmpty(currentLongitude) && !"0".equalsIgnoreCase(currentLongitude))) {
                                                getCoreFragment().onLocationChanged(startLocationRequestId, currentLatitude, currentLongitude,
                                                        locationType, intent);
                                            } else {
                                                getCoreFragment().onLocationError(startLocationRequestId);
                                            }
                                        }
                                    }

                                });

                        geoCoderUtility.getAddress(currentLatitude, currentLongitude);
                    }
                }

            } catch (Exception e) {
                // Any exception while handling the broadcast is logged, and that update is
                // dropped.
                LOGHB.e("CITGeneratorFragment#locationReceiver#onReceive", e.getMessage());
            }
        }
    };
    private BroadcastReceiver networkCheckReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(intent
                    .getAction())
                    && isNetworkReceiverInitialize) {

                // Connectivity state and network type are read fresh from the activity on each
                // broadcast.
                boolean isOnline = CommonUtils.isUserOnline(getCitCoreActivity());
                String networkType = DeviceInfo.getNetworkType(getCitCoreActivity());
                getCoreFragment().onNetworkConnectivityChanged(isOnline, networkType);
            }
            isNetworkReceiverInitialize = true;
        }

    };

    private void initHandlers(CITCoreFragment cf) {
        try {
            // Event and action handlers are taken from the activity whenever it has them, so
            // screens can share them. A fragment-owned one is created only when the activity
            // returns null.
            eventHandler = citCoreActivity.getEventHandler();
            if (eventHandler == null) {
                eventHandler = new EventHandler(cf, getCitCoreActivity());
            }

            actionHandler = citCoreActivity.getActionHandler();
            if (actionHandler == null) {
                actionHandler = new ActionHandler(getCitCoreActivity(), cf);
            }
            // Condition, control-data and parameter handlers are created once per fragment and
            // kept on later calls.
            if (conditionHandler == null) {
                conditionHandler = new ConditionHandler(getCitCoreActivity(), cf);
            }
            if (controlDataHandler == null) {
                controlDataHandler = new ControlDataHandler(getCitCoreActivity(), cf);
            }
            if (parametersHandler == null) {
                parametersHandler = new ParametersHandler(getCitCoreActivity(), cf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from both onCreate and onViewCreated. Each call re-caches the activity and
     * re-registers this fragment in the navigation slot for its screen type. Any type other than
     * the two slide types is treated as the current screen.
     */
    public void assignFragmentInActivity() {
        citCoreActivity = (CITCoreActivity) getActivity();

        if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getNavigationDetails().setLeftSideFragment(this);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getNavigationDetails().setRightSideFragment(this);
        } else {
            getNavigationDetails().setCurrentFragment(this);
        }
    }

    @Nullable
    public ActionHandler getActionHandler() {

        // Handlers are built lazily on first access if the initialisation in onCreate left them
        // null.
        if (actionHandler == null) {
            initHandlers(getCoreFragment());
        }
        return actionHandler;
    }

    @Nullable
    public ConditionHandler getConditionHandler() {
        if (conditionHandler == null) {
            initHandlers(getCoreFragment());
        }
        return conditionHandler;
    }

    @Nullable
    public EventHandler getEventHandler() {
        if (eventHandler == null) {
            initHandlers(getCoreFragment());
        }
        return eventHandler;
    }

    @Nullable
    public ParametersHandler getParametersHandler() {
        if (parametersHandler == null) {
            initHandlers(getCoreFragment());
        }
        return parametersHandler;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Points the activity's shared action and event handlers at this fragment as soon as it
        // attaches, so they act on this screen; the activity must be a CITCoreActivity.
        ActionHandler actionHandler = ((CITCoreActivity) activity).getActionHandler();
        if (actionHandler != null) {
            actionHandler.setCITCoreFragment(getCoreFragment());
        }
        EventHandler eventHandler = ((CITCoreActivity) activity).getEventHandler();
        if (eventHandler != null) {
            eventHandler.setCITCoreFragment(getCoreFragment());
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be cached before initHandlers runs, because the handlers are built
        // from it.
        assignFragmentInActivity();
        initHandlers(getCoreFragment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            CITCoreActivity citCoreActivity = (CITCoreActivity) getActivity();
            // A pending language change is applied once per layout name, and appLangChangeMap
            // records the layouts already handled. The locale becomes the process default, and the
            // resources' configuration is updated before the layout id is resolved again.
            if(citCoreActivity.appLanguageChange && !CITCoreActivity.appLangChangeMap.containsKey(this.getFragmentLayoutName())){
                Locale myLocale = new Locale(citCoreActivity.getCurrentLanguageCode().toLowerCase());
                Locale.setDefault(myLocale);
                Resources res = getActivity().getResources();
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale;
                res.updateConfiguration(conf, res.getDisplayMetrics());
                CITCoreActivity.appLangChangeMap.put(this.getFragmentLayoutName(), null);
                // An empty layout name gives id 0, and getIdentifier also returns 0 when no layout
                // of that name exists.
                setLayoutID(!CITActivity.isEmpty(getFragmentLayoutName()) ? getResources().getIdentifier(getFragmentLayoutName(), "layout", getActivity().getPackageName()) : 0);
            }

        } catch (Exception e) {
            LOGHB.e(TAG, "" + e.getMessage());
        }
        // Returns no view; this method only adjusts the locale and the layout id.
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register to receive broadcasted messages

        if (getCitCoreActivity() != null) {
            IntentFilter intentFilter = new IntentFilter(String.format("%s.cit.locationupdate", getCitCoreActivity().getPackageName()));
            // Not exported, so the receiver gets broadcasts from this app only.
            ContextCompat.registerReceiver(getCitCoreActivity(), locationReceiver, intentFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    public void onViewDidAppear() {

    }

    public void onViewWillAppear() {

        // Track Google Analytics Screen View
        getCoreFragment().onGoogleAnalyticsScreenTrackUpdate(this.getFragmentLayoutName(), "");
    }

    public void onViewWillDisAppear() {

    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            // onViewWillDisAppear runs only when shouldCallLifeCycle allows it.
            if (shouldCallLifeCycle()) {
                onViewWillDisAppear();
            }
            if (getCitCoreActivity() != null) {
                // Pairs with the registration in onStart. Unregistering a receiver that was never
                // registered throws, and the catch logs it.
                getCitCoreActivity().unregisterReceiver(locationReceiver);
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#onStop", e.getMessage());
        }
    }


    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        assignFragmentInActivity();


    }

    private CITCoreFragment getCoreFragment() {
        // Throws ClassCastException unless this instance is a CITCoreFragment; every handler and
        // location callback reaches the screen through this cast.
        return (CITCoreFragment) this;
    }

    @NonNull
    public CITCoreActivity getCitCoreActivity() {
        return citCoreActivity;
    }

    /**
     * Unlike the other handler getters this does not initialise lazily. It returns whatever
     * initHandlers produced, which may be null.
     */
    public ControlDataHandler getControlDataHandler() {
        return controlDataHandler;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public int getFragmentLayoutResourceId() {
        return getLayoutID();
    }

    @Override
    public View getFragmentViewCIT() {
        return getV();
    }

    public String getMainViewID() {
        return mainViewID;
    }

    @Override
    public INavigationCIT getNavigationDetails() {
        // The hosting activity must implement INavigationCIT.
        return (INavigationCIT) getActivity();
    }

    public Map<String, Object> getPreviousPageData() {
        return mapPreviousPageData;
    }

    public boolean isCITInternalSysScreen() {
        // True only when imageDetailViewScreen has been set.
        return imageDetailViewScreen;
    }

    public void setMapPreviousPageData(Map<String, Object> mapPreviousPageData) {
        this.mapPreviousPageData = mapPreviousPageData;
    }
}
