/*
 * A map widget that places either a map fragment or a street-view panorama fragment into this
 * layout and keeps a registry from the map's Marker objects to the app's CITMarker data. Markers
 * added before the asynchronous map arrives are queued and then drained in onMapReady. Switching
 * to street view drops the map and re-queues the markers, so they return when the map fragment is
 * loaded again. Camera moves depend on the shared fields shouldZoom, zoomLevel and
 * shouldChangeMapCenter, and fitting all markers runs on a delayed handler. It also does reverse
 * geocoding (platform Geocoder first, then an HTTP geocode request), reads the last known location
 * through a Google API client, and can add a place-search box.
 */
package com.teldavo.widgets.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.GeneratorHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.location.places.ui.SupportPlaceAutocompleteFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no abstract methods of its own; it registers itself as the listener for map, marker,
 * camera, panorama, place and API-client callbacks, and many of these are empty so subclasses can
 * override them.
 */
@SuppressWarnings("ALL")
public abstract class CITAbstractMapView extends MapWrapperLayout implements OnMapReadyCallback,
        GoogleMap.OnMarkerDragListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener,
        OnStreetViewPanoramaReadyCallback,
        GoogleMap.OnCameraChangeListener,
        PlaceSelectionListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Used by animateCamera and onConnected only while shouldZoom is true; setZoomLevel(0) also
     * clears shouldZoom.
     */
    public int zoomLevel;
    public boolean shouldZoom;
    /**
     * When shouldZoom is false, animateCamera moves the camera only if this is true, keeping the
     * current zoom; it also decides whether showAllAnnotation moves the camera to fit the markers.
     */
    public boolean shouldChangeMapCenter;
    /**
     * Meters from the camera target to the far-right corner of the visible region; recomputed on
     * each camera change and 0 until the first one.
     */
    public float visibleRegionRadius;
    /**
     * Written only by the delayed fit in showAllAnnotation, as the camera target at that moment.
     */
    public LatLng mapCenterLatLng;
    /**
     * Keys are Marker objects owned by the current map; after mMap.clear() they are stale, so
     * every method here that clears the map also clears or rebuilds these entries.
     */
    public Map<Marker, CITMarker> markers;
    public Location mLastLocation;
    /**
     * Created lazily by enableMyLocation and disconnected again by onConnected once a location has
     * been read.
     */
    public GoogleApiClient mGoogleApiClient;
    public CITCoreActivity baseActivity;
    /**
     * Must be set before a marker with a custom info view is added while generated custom code is
     * enabled, because setInfoWindowAdapter calls it then.
     */
    public CITCoreFragment citCoreFragment;
    public HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Tracks which fragment loadMapView last placed; changeMapView compares against it to skip a
     * switch to the current mode.
     */
    public boolean isStreetViewEnabled;
    private FragmentActivity fragmentActivity;
    /**
     * Raw 0 to 3 value as read from the layout or setMapType, kept so onMapReady can apply it once
     * the map exists.
     */
    private int googleMapType;
    /**
     * Null until onMapReady, and null again after switching to street view; each method that uses
     * it checks this first, except onConnected and onCameraChange.
     */
    private GoogleMap mMap;
    private StreetViewPanorama streetViewPanorama;
    /**
     * Last position applied to the panorama; changeMapView copies it to pendingStreetViewPos so a
     * later panorama shows the same place.
     */
    private LatLng lastStreetViewPos;
    /**
     * Position waiting for the panorama; applied in onStreetViewPanoramaReady.
     */
    private LatLng pendingStreetViewPos;
    /**
     * A stack, so markers come out last-in first-out: queuing A, B, C adds them to the map as C,
     * B, A.
     */
    private Stack<CITMarker> pendingMarkers;
    private ViewGroup infoWindow;
    /**
     * Set on the first call of setInfoWindowAdapter; addMarker calls that method only while this
     * is false, so only the first marker added configures the info-window padding and wrapper
     * layout.
     */
    private boolean isInfoWindowInit;
    /**
     * From the showAllAnnotation layout attribute; when true, adding markers fits the camera to
     * all of them instead of moving to one.
     */
    private boolean showAllAnnotation;
    private CITMapSettings citMapSettings;
    private ProgressBar progressBar;

    /**
     * Reads the map type (0 normal, 1 satellite, 2 hybrid, 3 terrain) and whether the camera fits
     * all markers; the map itself arrives later in onMapReady.
     */
    public CITAbstractMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A concurrent map is used so entries may change while the map is walked.
        markers = new ConcurrentHashMap<>();
        pendingMarkers = new Stack<>();
        // Attributes come from the app namespace; a missing hbMapType gives 0, the normal map.
        googleMapType = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "hbMapType", 0);
        showAllAnnotation = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "showAllAnnotation", false);
        // Hidden until progressbarOnMap(true) is called.
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        // Raised so that it stays above the map fragment's view, which is added later.
        progressBar.setTranslationZ(100);
        addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Returns null before the map is ready and while street view is shown.
     */
    public GoogleMap getGoogleMap() {
        return mMap;
    }

    /**********************
     * Map Setting
     **********************/

    public class CITMapSettings {
        /**
         * All three start enabled; only ZoomGesturesEnabled has a setter here, and nothing in this
         * class reads these fields.
         */
        private boolean AllGesturesEnabled = true;
        private boolean ZoomGesturesEnabled = true;
        private boolean ScrollGesturesEnabled = true;

        public void setZoomGesturesEnabled(boolean ZoomGesturesEnabled) {
            this.ZoomGesturesEnabled = ZoomGesturesEnabled;
        }
    }

    /**
     * Stores the raw value first so onMapReady can reapply it later; with no map yet, nothing else
     * happens. For example setMapType(1) stores 1 and, if the map exists, sets MAP_TYPE_SATELLITE.
     */
    public void setMapType(int type) {
        googleMapType = type;
        switch (type) {
            case 0:
                type = GoogleMap.MAP_TYPE_NORMAL;
                break;
            case 1:
                type = GoogleMap.MAP_TYPE_SATELLITE;
                break;
            case 2:
                type = GoogleMap.MAP_TYPE_HYBRID;
                break;
            case 3:
                type = GoogleMap.MAP_TYPE_TERRAIN;
                break;
            default:
                // other values are passed to the map unchanged
                break;
        }
        if (mMap != null) {
            mMap.setMapType(type);
        }
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**********************
     * Location Callbacks
     **********************/

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle arg0) {
        // Reads the fused provider's cached fix once; if there is none, nothing changes and the
        // client stays connected.
        mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            if (shouldZoom) {
                LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                // Zooms to the fix at zoomLevel only when shouldZoom is set; this step uses mMap
                // directly.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            }
            // Passes the fix through onLocationChanged so subclasses that override it get the
            // first location too.
            onLocationChanged(mLastLocation);
            // One read per connection; a new enableMyLocation call connects again.
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult arg0) {

    }

    /**
     * A null location is ignored and the previous one kept.
     */
    public void onLocationChanged(Location location) {
        if (location != null) {
            mLastLocation = location;
        }
    }

    /**********************
     * Map Callbacks
     **********************/

    /**
     * Keeps the map, listens to it, and adds the markers queued before it was ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMarkerDragListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapClickListener(this);
        mMap.setOnCameraChangeListener(this);
        // Applies the type stored before the map existed.
        setMapType(googleMapType);
        // Each queued marker goes through putMarker, and so through addMarker with fitting
        // allowed; with showAllAnnotation on, every pop starts its own delayed fit.
        while (!pendingMarkers.isEmpty()) {
            putMarker(pendingMarkers.pop());
        }
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        streetViewPanorama = panorama;
        // A null pending position is ignored by setStreetViewPosition, so the panorama keeps its
        // default until a position is set.
        setStreetViewPosition(pendingStreetViewPos);
    }

    /**
     * Drag, map-click and marker-drag callbacks are empty hooks for subclasses.
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
    }

    /**
     * False lets the map do its default: center on the marker and open its info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * Keeps the distance in meters from the center to the far corner of the visible region.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The distance is measured from the camera target to the top-right corner of the visible
        // region.
        LatLng corner = mMap.getProjection().getVisibleRegion().farRight;
        float[] distance = new float[1];
        // distanceBetween writes meters into distance[0]; a target on the equator and a corner
        // 0.01 degrees north and east gives about 1574 m.
        Location.distanceBetween(cameraPosition.target.latitude, cameraPosition.target.longitude, corner.latitude, corner.longitude, distance);
        visibleRegionRadius = distance[0];
    }

    @Override
    public void onPlaceSelected(Place place) {
        // Follows the rules of animateCamera, so with shouldZoom and shouldChangeMapCenter both
        // false the camera does not move.
        animateCamera(place.getLatLng());
    }

    @Override
    public void onError(Status status) {
        LOGHB.e("CITAbstractMapView", "Place selection failed: " + status);
    }

    /**********************
     * Internal Methods
     **********************/

    private Marker addMarker(CITMarker citMarker, boolean showAllAnntnProperty) {
        // Icon, title and snippet are set only when non-null; otherwise the map's defaults apply.
        LatLng mapMarkerLat = new LatLng(citMarker.getLatitude(), citMarker.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(mapMarkerLat);
        markerOptions.rotation(citMarker.getRotation());
        markerOptions.draggable(citMarker.isDraggable());
        if (citMarker.getBitmapDescriptor() != null) {
            markerOptions.icon(citMarker.getBitmapDescriptor());
        }

        if (citMarker.getTitle() != null) {
            markerOptions.title(citMarker.getTitle());
        }

        if (citMarker.getDescription() != null) {
            markerOptions.snippet(citMarker.getDescription());
        }
        Marker marker = null;
        // If the map rejects the options, the exception is printed, the marker is not registered,
        // and null is returned.
        try {
            marker = mMap.addMarker(markerOptions);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (marker != null) {
            markers.put(marker, citMarker);

            // putAllMarker passes false so it can fit once after the whole list; a single
            // putMarker passes true.
            if (showAllAnntnProperty && showAllAnnotation) {
                showAllAnnotation(true);
            } else {
                if (citMarker.isAnimateCamera()) {
                    animateCamera(mapMarkerLat);
                }
            }

            // Only the first marker that is added configures the shared info-window adapter and
            // wrapper padding.
            if (!isInfoWindowInit) {
                setInfoWindowAdapter(marker);
            }
        }
        return marker;
    }

    /**
     * Builds the request with Locale.ENGLISH so the coordinates use a dot as decimal separator; %f
     * prints six decimals, e.g. 12.5 becomes 12.500000. The language parameter is taken from the
     * default locale's country code.
     */
    public static List<Address> getFromLocation(double lat, double lng, String key) {
        String api = String.format(Locale.ENGLISH,
                "https://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=false&language="
                        + Locale.getDefault().getCountry() + "&key=" + key, lat, lng);

        // The key is masked in the log only when it is non-empty.
        LOGHB.i("geocode", TextUtils.isEmpty(key) ? api : api.replace(key, "<key>"));

        HttpGet httpGet = new HttpGet(api);
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter("http.useragent", "Mozilla/5.0 (Java) Gecko/20081007 java-geocoder");
        // Waits up to 5 seconds to connect and 25 seconds between reads of data.
        client.getParams().setIntParameter("http.connection.timeout", 5000);
        client.getParams().setIntParameter("http.socket.timeout", 25000);

        HttpResponse response;
        // Stays null on a protocol, IO or JSON failure; any parsed response, even with a status
        // other than OK, yields a list with one Address, whose fields are empty when the status is
        // not OK.
        List<Address> retList = null;

        try {
            response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            String json = EntityUtils.toString(entity, "UTF-8");
            JSONObject jsonObject = new JSONObject(json);

            retList = new ArrayList<Address>();

            String sub_thoroughfare = "";
            String sublocality = "";
            String locality = "";
            String adminArea = "";
            String country = "";
            String postalCode = "";

            if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
                JSONArray results = jsonObject.getJSONArray("results");
                // Only the first result is read; an empty results array throws JSONException and
                // null is returned.
                JSONObject r = results.getJSONObject(0);

                JSONArray types;
                String typeName;
                JSONArray address_components = r.getJSONArray("address_components");

                for (int i = 0; i < address_components.length(); i++) {
                    JSONObject component = address_components.getJSONObject(i);
                    String long_name = component.getString("long_name");

                    types = component.getJSONArray("types");
                    // Each component is sorted by the first entry of its types array only.
                    typeName = types.getString(0);

                    if (!(TextUtils.isEmpty(long_name)) || long_name.length() > 0) {
                        if (typeName.equalsIgnoreCase("street_number")) {
                            // The street number replaces what was built so far and route appends,
                            // so "12" then "Main St" gives "12  Main St"; a route listed before
                            // the number would be overwritten.
                            sub_thoroughfare = long_name + " ";
                        } else if (typeName.equalsIgnoreCase("route")) {
                            sub_thoroughfare += " " + long_name;
                        } else if (typeName.equalsIgnoreCase("sublocality")) {
                            sublocality = long_name;
                        } else if (typeName.equalsIgnoreCase("locality")) {
                            locality = long_name;
                        } else if (typeName.equalsIgnoreCase("administrative_area_level_2")) {
                            // second-level administrative area is not used
                        } else if (typeName.equalsIgnoreCase("administrative_area_level_1")) {
                            adminArea = long_name;
                        } else if (typeName.equalsIgnoreCase("country")) {
                            country = long_name;
                        } else if (typeName.equalsIgnoreCase("postal_code")) {
                            postalCode = long_name;
                        } else {
                            // Component types not named here are appended to the street part after
                            // a space.
                            sub_thoroughfare += " " + long_name;
                        }
                    }
                }
            }

            Address a = new Address(Locale.US);
            // All six parts are joined with single spaces, so empty parts leave extra spaces in
            // the line.
            a.setAddressLine(0, String.format("%s %s %s %s %s %s", sub_thoroughfare, sublocality, locality, adminArea, country, postalCode));
            a.setCountryName(country);
            a.setAdminArea(adminArea);
            a.setLocality(locality);
            a.setPostalCode(postalCode);

            retList.add(a);
        } catch (ClientProtocolException e) {
            Log.e(CITAbstractMapView.class.getName(), "Error calling Google geocode webservice.", e);
        } catch (IOException e) {
            Log.e(CITAbstractMapView.class.getName(), "Error calling Google geocode webservice.", e);
        } catch (JSONException e) {
            Log.e(CITAbstractMapView.class.getName(), "Error parsing Google geocode webservice response.", e);
        }

        return retList;
    }

    /**********************
     * Public Methods
     **********************/

    public CITMapSettings getCITMapSettings() {
        // Created on first request and reused.
        if (citMapSettings == null) {
            citMapSettings = new CITMapSettings();
        }

        return citMapSettings;
    }

    private void setInfoWindowAdapter(Marker marker) {
        if (mMap == null) {
            return;
        }

        // Called right after addMarker registers the marker, so the lookup finds it.
        CITMarker citMarker = markers.get(marker);
        // The default padding is 39 dp in pixels, e.g. 78 px at density 2.0.
        int padding = getPixelsFromDp(getContext(), 39);
        int resID = citMarker.getCustomInfoView();
        if (resID != 0) {
            // The custom view is inflated only when the marker names a layout resource; 0 means no
            // custom view.
            infoWindow = (ViewGroup) LayoutInflater.from(getContext()).inflate(resID, null);

            if (GeneratorHelper.isCustomCodeEnable()) {
                citCoreFragment.getGeneratorHelper().generateCITControl(null, infoWindow, false, null);
            }
            // A bitmap taller than 39 replaces the padding with its height, used as a pixel count
            // as it stands.
            if (citMarker.getHeightOfMarkerBitmap() > 39) {
                padding = citMarker.getHeightOfMarkerBitmap();
            }
        } else {
            infoWindow = null;
        }


        // Hands the map and padding to the base layout, which holds the info-window setup.
        initWrapperLayout(mMap, padding);

        if (infoWindow != null) {
            citMarker.setViewLoaded(false);
        }

        // The adapter is installed only once; both methods return null, so the map draws its
        // default info window.
        if (!isInfoWindowInit) {
            isInfoWindowInit = true;
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker arg0) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker arg0) {

                    return null;
                }
            });
        }
    }

    public void putAllMarker(ArrayList<CITMarker> citMarkerList) {
        // A null or empty list does nothing.
        if (citMarkerList != null && citMarkerList.size() > 0) {

            if (mMap != null) {
                for (CITMarker citMarker : citMarkerList) {
                    // Per-marker camera moves are turned off so the camera moves once after the
                    // loop: to fit all markers, or to the last one in the list.
                    citMarker.setAnimateCamera(false);
                    addMarker(citMarker, false);
                }

                if (showAllAnnotation) {
                    showAllAnnotation(true);
                } else {
                    CITMarker lastmarker = citMarkerList.get(citMarkerList.size() - 1);
                    LatLng lastMarkerLatLng = new LatLng(lastmarker.getLatitude(), lastmarker.getLongitude());
                    animateCamera(lastMarkerLatLng);
                }

            } else {
                // Queued markers keep their flags and are later added one by one through putMarker
                // in onMapReady.
                pendingMarkers.addAll(citMarkerList);
            }
        }
    }

    /**
     * Returns null when the marker is only queued, so callers get no Marker until the map is
     * ready.
     */
    public Marker putMarker(CITMarker citMarker) {
        if (mMap == null) {
            pendingMarkers.push(citMarker);
            return null;
        } else {
            return addMarker(citMarker, true);
        }
    }

    public void addGlobalSearch(FragmentActivity fragmentActivity, FragmentManager fragmentManager) {

        try {

            FrameLayout frameLayout = new FrameLayout(fragmentActivity);
            // A fixed id lets the fragment transaction find this container inside the view tree.
            frameLayout.setId(987654);
            frameLayout.setBackgroundColor(Color.parseColor("#50000000"));

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int margin = getPixelsFromDp(fragmentActivity, 10);
            layoutParams.setMargins(margin, margin, margin, margin);

            addView(frameLayout, layoutParams);

            SupportPlaceAutocompleteFragment placeAutocompleteFragment =
                    new SupportPlaceAutocompleteFragment();

            // The commit runs later, so the fragment is attached asynchronously; the listener is
            // set on the instance right away.
            fragmentManager.beginTransaction().add(frameLayout.getId(), placeAutocompleteFragment).commit();

            placeAutocompleteFragment.setOnPlaceSelectedListener(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void animateCamera(LatLng citLatLng) {

        // With shouldZoom and zoomLevel 15 the camera goes to the point at zoom 15; with
        // shouldZoom false and shouldChangeMapCenter true it goes there at the current zoom; with
        // both false nothing moves.
        if (mMap != null && citLatLng != null) {
            if (shouldZoom) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(citLatLng, zoomLevel), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

            } else {
                if (shouldChangeMapCenter) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(citLatLng, mMap.getCameraPosition().zoom), new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        }
    }

    private void showAllAnnotation(final boolean animateToRegio) {
        if (mMap != null && markers != null && markers.size() > 0) {

            // A single marker follows animateCamera's rules instead of a bounds fit.
            if (markers.size() == 1) {

                for (Map.Entry<Marker, CITMarker> entry : markers.entrySet()) {
                    LatLng latlng = entry.getKey().getPosition();
                    animateCamera(latlng);
                    break;
                }

            } else {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Map.Entry<Marker, CITMarker> entry : markers.entrySet()) {
                    builder.include(entry.getKey().getPosition());
                }

                try {
                    // build needs at least one point; the size check above ensures that.
                    final LatLngBounds bounds = builder.build();

                    // The bounds update is delayed 500 ms so the map has been laid out; the view
                    // size is used, falling back to the screen size when it is not yet known.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                            int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
                            // Keeps 60 px between the markers and the edge of the map area.
                            int padding = 60;
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                            if (mMap != null) {

                                // Every call in this class passes true. Then the camera animates
                                // only if shouldChangeMapCenter, otherwise the current center is
                                // recorded; in the other branch the camera jumps and the center is
                                // recorded afterward.
                                if (animateToRegio) {
                                    if (shouldChangeMapCenter) {
                                        mMap.animateCamera(cu, new GoogleMap.CancelableCallback() {
                                            @Override
                                            public void onFinish() {

                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });

                                    } else {
                                        mapCenterLatLng = getMapCenterLatLng();
                                    }

                                } else {

                                    if (shouldChangeMapCenter) {
                                        mMap.moveCamera(cu);
                                    }

                                    mapCenterLatLng = getMapCenterLatLng();
                                }
                            }
                        }
                    }, 500);
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void clearGoogleMap() {
        if (mMap != null) {
            // Removes everything drawn on the map but leaves the markers registry; callers drop or
            // rebuild those entries themselves.
            mMap.clear();
        }
    }

    public void findAddressLocatorData(final Context context, final LatLng latLng, final IGeoCoder iGeoCoder) {

        // Geocoding runs in doInBackground off the UI thread; onPostExecute delivers the result on
        // the UI thread.
        AsyncTask<LatLng, Void, Address> asyncReverseGeoCoder = new AsyncTask<LatLng, Void, Address>() {
            @Override
            public Address doInBackground(LatLng... params) {
                List<Address> addresses;
                try {
                    Geocoder geocoder = new Geocoder(context);
                    // Asks the platform Geocoder for one result; no result or an IOException falls
                    // back to the HTTP geocode request with the app's key.
                    addresses = geocoder.getFromLocation(params[0].latitude, params[0].longitude, 1);

                    if (addresses == null || addresses.size() == 0) {
                        addresses = getFromLocation(params[0].latitude, params[0].longitude, getApiKey(context));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    addresses = getFromLocation(params[0].latitude, params[0].longitude, getApiKey(context));
                }

                // Only the first address is used; null means neither source found one.
                if (addresses != null && addresses.size() > 0) {
                    return addresses.get(0);
                }
                return null;
            }

            @Override
            public void onPostExecute(Address address) {
                // The callback is always invoked, with an empty AddressLocatorData when no address
                // was found.
                AddressLocatorData addressLocatorData = new AddressLocatorData();

                if (address != null) {
                    addressLocatorData.setSearchLocationLat(String.valueOf(latLng.latitude));
                    addressLocatorData.setSearchLocationLon(String.valueOf(latLng.longitude));
                    // Concatenating with "" turns a null field into the text "null".
                    addressLocatorData.setSearchPostalCode("" + address.getPostalCode());
                    addressLocatorData.setSearchLocationCountry("" + address.getCountryName());
                    addressLocatorData.setSearchLocationState("" + address.getAdminArea());

                    String strAddress = "";
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        if (i > 0) {
                            strAddress += ", " + address.getAddressLine(i);
                        } else {
                            strAddress += address.getAddressLine(i);
                        }
                    }

                    addressLocatorData.setSearchAddress("" + strAddress);
                }

                iGeoCoder.OnGeoCoderData(addressLocatorData);
            }
        };

        asyncReverseGeoCoder.execute(latLng);
    }

    /**
     * Returns null before the map is ready or while street view is shown.
     */
    public LatLng getMapCenterLatLng() {
        if (mMap != null && mMap.getCameraPosition() != null) {
            return mMap.getCameraPosition().target;
        }

        return null;
    }

    public void progressbarOnMap(boolean visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void changeMapView(FragmentManager fragmentManager, boolean isStreetView) {
        // Does nothing without a fragment manager or when the requested mode is already showing.
        if (fragmentManager != null && isStreetViewEnabled != isStreetView) {
            if (isStreetViewEnabled) {
                // Keeps the last panorama position so the next panorama opens at the same place.
                pendingStreetViewPos = lastStreetViewPos;
            } else {
                clearGoogleMap();
                // The markers map is cleared after queueing, since its Marker keys are stale after
                // mMap.clear(); the old map is dropped so new markers are queued too.
                for (Map.Entry<Marker, CITMarker> entry : markers.entrySet()) {
                    pendingMarkers.push(entry.getValue());
                }
                markers.clear();
                // With mMap null, putMarker queues, so the markers return when the new map
                // fragment calls onMapReady.
                mMap = null;
            }

            loadMapView(fragmentManager, isStreetView);
        }
    }

    public void loadMapView(FragmentManager fragmentManager, boolean isStreetView) {
        // The mode is recorded even when the manager is null and nothing is loaded.
        isStreetViewEnabled = isStreetView;

        if (fragmentManager == null) {
            return;
        }

        if (isStreetViewEnabled) {
            SupportStreetViewPanoramaFragment supportStreetViewPanoramaFragment = SupportStreetViewPanoramaFragment.newInstance();
            // Replaces whatever fragment sits in this view's id, so the layout must have an id;
            // the ready callback arrives asynchronously.
            fragmentManager.beginTransaction().replace(this.getId(), supportStreetViewPanoramaFragment).commitAllowingStateLoss();
            supportStreetViewPanoramaFragment.getStreetViewPanoramaAsync(this);
        } else {
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(this.getId(), mapFragment).commitAllowingStateLoss();
            mapFragment.getMapAsync(this);
        }
    }

    public void setStreetViewPosition(LatLng latLng) {
        if (latLng != null) {
            if (streetViewPanorama != null) {
                // The new position is recorded only when a panorama exists; otherwise it waits in
                // pendingStreetViewPos.
                lastStreetViewPos = latLng;
                streetViewPanorama.setPosition(lastStreetViewPos);
                // Keeps the current zoom and bearing, levels the tilt to 0 and animates over 500
                // ms.
                StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder()
                        .zoom(streetViewPanorama.getPanoramaCamera().zoom)
                        .bearing(streetViewPanorama.getPanoramaCamera().bearing)
                        .tilt(0)
                        .build();

                streetViewPanorama.animateTo(camera, 500);
            } else {
                pendingStreetViewPos = latLng;
            }
        }
    }

    public void enableMyLocation(Context context) {
        // The client is built once and reused; onConnected reads the location after connect.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        if (!mGoogleApiClient.isConnected() || !mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect();
        }
    }

    public void removeAllMarker() {
        clearGoogleMap();

        if (markers != null && markers.size() > 0) {

            // Markers whose isCanRemove is false survive; with three markers and one not
            // removable, the map is cleared and only that one is added back.
            List<CITMarker> keptMarkers = new ArrayList<>();
            for (Map.Entry<Marker, CITMarker> entry : markers.entrySet()) {

                // After clearing the map, markers that must not be removed are added back
                // once the stale entries are dropped.
                if (!(entry.getValue().isCanRemove())) {
                    keptMarkers.add(entry.getValue());
                }
            }
            markers.clear();
            for (CITMarker keptMarker : keptMarkers) {
                // Re-adding goes through putMarker, so fitting or camera moves may follow as for a
                // fresh marker.
                putMarker(keptMarker);
            }
        }
    }

    public void setZoomLevel(int zoomLevelVal) {
        zoomLevel = zoomLevelVal;

        // Only 0 changes shouldZoom; a non-zero level does not set it to true, so callers must set
        // shouldZoom themselves.
        if (zoomLevel == 0) {
            shouldZoom = false;
        }
    }

    public void showMarkerInfoWindow(CITMarker citMarker) {

        for (Map.Entry<Marker, CITMarker> entry : markers.entrySet()) {
            // Matches by identity, not equals; if the marker is not on the map, nothing happens.
            if (entry.getValue() == citMarker) {
                Marker marker = entry.getKey();
                marker.showInfoWindow();
                break;
            }
        }
    }

    private String getApiKey(Context context) {
        // The key lookup is shared with MapDrawLine.
        return MapDrawLine.getApiKey(context);
    }

    private static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive values: 10 dp at density
        // 2.625 is 26.25, plus 0.5 gives 26.75, and the cast gives 26.
        return (int) (dp * scale + 0.5f);
    }
}
