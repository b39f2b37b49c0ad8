/*
 * Shows marker data on a map view. Marker lists arrive through setData, handleControlData or
 * changeObjectProperty, are filtered by an optional search bar, turned into markers on a
 * background AsyncTask and put on the map in onPostExecute. Each marker map gives latitude,
 * longitude, title and description under keys set in the layout, with fixed fallback keys, and a
 * Pin decides how its icon is set. initCoreSetup loads the map fragment once and, together with
 * onMapReady or onStreetViewPanoramaReady, runs the one-time map-function setup. Location updates
 * in the address modes reverse-geocode into session values and a draggable marker, and
 * showMapDirection draws a route between two points, retrying every two seconds until the map is
 * ready.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;

import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.listener.CITMapListener;
import com.teldavo.widgets.map.AddressLocatorData;
import com.teldavo.widgets.map.CITAbstractMapView;
import com.teldavo.widgets.map.CITMarker;
import com.teldavo.widgets.map.IGeoCoder;
import com.teldavo.widgets.map.MapDrawLine;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.imageloading.ImageLoader;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Used to render / show pins loaded from WS, to show navigation Line between two
 * locations with custom Pins, show and add address location search to Map, to
 * search location markers from local list of items. The developer can show as
 * many search location marker as required and can add it easily and
 * dynamically.
 * </p>
 * <b></b>
 * <p>
 * <p/>
 * <b>Note:</b> Developer should call below method to set {@link HBMapView}
 * styling features dynamically using Java.
 * </p>
 * <p/>
 * <b>1. Map Type </b><br>
 * HBMapView hbMapView=(HBMapView)findControlByName("sc_vw_home_test1"); <br>
 * hbMapView.changeObjectProperty(PROPERTY_TYPE.MAP_TYPE, "1");
 * </p>
 * <p/>
 * <p>
 * <b>2. Reload Map Data</b> <br>
 * HBMapView hbMapView=(HBMapView)findControlByName("hb_map_vw_home"); <br>
 * hbMapView.changeObjectProperty(PROPERTY_TYPE.RELOAD_DATA, mapListData);<br>
 * mapListData is ArrayList<Object> type of data with having markers entry like<br>
 * {
 * "#CIT_PIN_LAT#" : "21.4352","#CIT_PIN_LONG#":"75.20293",
 * "#CIT_PIN_TITLE#":"Map Marker Title","#CIT_PIN_DESC#":"Marker Description"
 * } </p>
 */
public class HBMapView extends CITAbstractMapView implements ICommonControlWork, IListCollectionControlWork {
    /**
     * Key of the latitude string in each marker map; when empty, getMarkerFromData and addPinOnMap
     * fall back to "#CIT_PIN_LAT#", and the three keys below fall back the same way.
     */
    private String hbLatitudeKey;
    private String hbLongitudeKey;
    private String hbLocationNameKey;
    private String hbLocationDescriptionKey;
    /**
     * Guards loadMapView in initCoreSetup so the map fragment is loaded at most once, even if
     * initCoreSetup runs again.
     */
    private boolean isMapLoaded;
    /**
     * Set by onMapReady; showMapDirection waits on this flag, and initCoreSetup reads it to decide
     * whether setup can run now.
     */
    private boolean onGoogleMapReady;
    private boolean onStreetViewReady;
    private int directionPathColor;
    private LinkedHashMap<String, Object> mapData;
    private LinkedHashMap<String, Object> mapListEvents;
    private String mDataSourceKey;
    private boolean enableStreetView;
    /**
     * Becomes true once setupMapFunction has run, so global search and location tracking are added
     * only once, whichever of the three entry points gets there first.
     */
    private boolean onSetupMapFunction;
    private int annotationViewId;

    private MapFunction mapFunction;
    /**
     * Filtered marker data most recently handed to a MarkerTask; it is cleared when setData gets
     * an empty list.
     */
    private ArrayList<Object> currentMarkerDataList;
    /**
     * Unfiltered marker data for the whole map: setData replaces it and addPinOnMap appends to it.
     */
    private ArrayList<Object> searchMarkerDataList;
    /**
     * Created on the thread that builds the view and used to post the delayed info-window calls.
     */
    private Handler updateHandler;
    /**
     * The address marker from onLocationChanged; while it is non-null, later location updates do
     * no more geocoding.
     */
    private CITMarker currentMarker;
    /**
     * Pin built from the hbPinImage attribute and used for data markers, the location marker and
     * direction end pins.
     */
    private Pin defaultPin;

    private ControlCommonUtils controlCommonUtils;
    private String strDataFileName;
    public CITMapListener citMapListener;
    private CITControl citControl;
    private IListItemControlCallback listIListItemControlCallback;
    private ImageLoader imageLoader;

    public CITSearchBar searchBar;

    /**
     * Reads the marker keys, pin, path colour, zoom and map function from the layout; the map
     * fragment is loaded in initCoreSetup.
     */
    public HBMapView(Context context, AttributeSet attrs) {
        // Every layout attribute below is read from the app's own (res-auto) namespace held in ns.
        super(context, attrs);
        String ns = "http://schemas.android.com/apk/res-auto";
        currentMarkerDataList = new ArrayList<>();
        searchMarkerDataList = new ArrayList<>();
        updateHandler = new Handler();
        try {
            // The resource entry name is looked up only for a positive id; a view without an id
            // gets an empty text.
            String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 110);
            controlCommonUtils = new ControlCommonUtils(context, this, 110, clsCommonHbControlDetails);
            hbLatitudeKey = attrs.getAttributeValue(ns, "hbLatitudeKey");
            hbLongitudeKey = attrs.getAttributeValue(ns, "hbLongitudeKey");
            hbLocationNameKey = attrs.getAttributeValue(ns, "hbLocationNameKey");
            hbLocationDescriptionKey = attrs.getAttributeValue(ns, "hbLocationDescriptionKey");
            mDataSourceKey = CITResourceUtils.getAttrsValue(ns, attrs, "hbDataSourceKey", context);
            directionPathColor = AttrHelper.getColorValue(context, attrs, "directionPathColor", Color.BLUE);
            enableStreetView = attrs.getAttributeBooleanValue(ns, "isStreetViewEnable", false);
            String annotationView = attrs.getAttributeValue(ns, "annotationViewId");
            // Zero means no custom annotation layout was named; the value goes to markers through
            // getAnnotationViewId.
            annotationViewId = TextUtils.isEmpty(annotationView) ? 0 : CITResourceUtils.getlayoutIdFromName(context, annotationView);
            setShouldZoom(attrs.getAttributeBooleanValue(ns, "shouldZoom", true));
            setShouldChangeCenter(attrs.getAttributeBooleanValue(ns, "shouldChangeCenter", true));
            // The default zoom of 15 applies when the layout gives no zoomLevel.
            setZoomLevel(attrs.getAttributeIntValue(ns, "zoomLevel", 15));
            defaultPin = getPin(context, attrs.getAttributeValue(ns, "hbPinImage"));
            // An ordinal of MapFunction; a value out of range is only logged.
            mapFunction = MapFunction.values()[attrs.getAttributeIntValue(ns, "mapFunction", 0)];
        } catch (Exception e) {
            // Fields assigned after a failing step keep their defaults: null for objects such as
            // defaultPin or mapFunction, and false or zero for primitives.
            LOGHB.e("HBMapView", e.getMessage());
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The base class handles the map first; only then is the ready flag recorded.
        super.onMapReady(googleMap);
        onGoogleMapReady = true;
        // Setup needs baseActivity, which only initCoreSetup supplies; if the map is ready first,
        // initCoreSetup runs the setup later.
        if (!onSetupMapFunction && baseActivity != null) {
            setupMapFunction();
        }
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        // Same as onMapReady, for when the view was loaded in street-view mode.
        super.onStreetViewPanoramaReady(panorama);
        onStreetViewReady = true;
        if (!onSetupMapFunction && baseActivity != null) {
            setupMapFunction();
        }
    }

    /**
     * Type of pins as per the {@link Pin}
     */
    public enum PinType {
        /**
         * setPinImage uses the type to choose the icon: COLOR tints the marker, LOCAL_IMAGE uses a
         * decoded drawable, WS_KEY reads an image name or URL from each marker's data, URL loads
         * one fixed image, and DEFAULT leaves the marker's icon as it is.
         */
        DEFAULT, COLOR, LOCAL_IMAGE, WS_KEY, URL
    }

    /**
     * Type of Map functionality applied to the {@link HBMapView}
     */
    public enum MapFunction {
        /**
         * Only ADDRESS_LOCATOR and GLOBAL_LOCATION_SEARCH change behaviour here, in
         * setupMapFunction and onLocationChanged; the layout attribute selects a value by its
         * position in this list.
         */
        DEFAULT, ADDRESS_LOCATOR, GLOBAL_LOCATION_SEARCH, LOCAL_LOCATION_SEARCH, LONG_TAP_ADDRESS_LOCATOR
    }

    /**
     * Used to set custom marker information for map
     */
    public class Pin {
        /**
         * Starts as DEFAULT, so a pin with no image attribute sets no icon on its markers.
         */
        public PinType pinType = PinType.DEFAULT;
        /**
         * For COLOR the colour name, for URL the link with spaces encoded as %20, and for WS_KEY
         * the key to look up in each marker's data.
         */
        public String pinDrawableValue;
        public Bitmap pinBitmap;
        public int pinColor;

        public PinType getPinType() {
            return pinType;
        }

        public void setPinType(PinType pinType) {
            this.pinType = pinType;
        }

        public String getPinDrawableValue() {
            return pinDrawableValue;
        }

        public void setPinDrawableValue(String pinDrawableValue) {
            this.pinDrawableValue = pinDrawableValue;
        }

        public Bitmap getPinBitmap() {
            return pinBitmap;
        }

        public void setPinBitmap(Bitmap pinBitmap) {
            this.pinBitmap = pinBitmap;
        }

        public int getPinColor() {
            return pinColor;
        }

        public void setPinColor(int pinColor) {
            this.pinColor = pinColor;
        }

    }

    /**
     * The name goes through CommonUtils.getFileNameWithoutExtension and is looked up as a drawable
     * resource; null is returned when no drawable has that name, and getPin then tries the URL and
     * data-key cases.
     */
    public static Bitmap getBitmapFromLocal(Context context, String file) {
        Bitmap pinBitmap = null;
        String sdCardPath = CommonUtils.getFileNameWithoutExtension(file);
        int resId = CITResourceUtils.getDrawableResourceIdFromName(context, sdCardPath);
        if (resId != 0)
            pinBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return pinBitmap;
    }

    private LinkedHashMap<String, Object> getDefaultInputMap() {
        // Returns an empty map when the map has no centre yet, so listeners get a list holding one
        // empty map.
        LatLng latLng = getMapCenterLatLng();
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();

        if (latLng != null) {
            // Coordinates are stored as strings, while the visible radius is stored as a float
            // object.
            data.put("map_center_latitude", latLng.latitude + "");
            data.put("map_center_longitude", latLng.longitude + "");
            data.put("map_visible_region_radius", getVisibleRegionRadius());

            // mapCenterLatLng is the centre last set in the base class (changeMapCenter sets it
            // too); the distance is in whole meters, for example 1000.4 m gives "1000".
            if (super.mapCenterLatLng != null) {
                long distance = distanceTo(super.mapCenterLatLng, latLng);
                data.put("map_center_distance", distance + "");
            }
        }
        return data;
    }

    /**
     * Wraps the default map in a one-entry list, the form passed to
     * CITMapListener.onDirectionAdded.
     */
    private ArrayList<Object> getDefaultInputParams() {
        ArrayList<Object> dataMap = new ArrayList<>();
        dataMap.add(getDefaultInputMap());
        return dataMap;
    }

    /**
     * Get the Marker Object {@link CITMarker} from the Key Value Pair (Value) or
     * Single entry in {@link ArrayList}
     *
     * @param mapData Value Object for single map marker
     * @param pin     Information for Pin for this marker
     * @return Valued marker
     */
    private CITMarker getMarkerFromData(LinkedHashMap<String, Object> mapData, Pin pin) {
        CITMarker markerFromOptions = null;

        if (mapData != null) {
            try {
                // Layout keys win; each empty key falls back to a fixed key, so data keyed
                // "#CIT_PIN_LAT#" works without any layout setting.
                String strMapPinLatKey = this.hbLatitudeKey;
                String strMapPinLongKey = this.hbLongitudeKey;
                String strMapPinTitleKey = this.hbLocationNameKey;
                String strPinDescKey = this.hbLocationDescriptionKey;

                if (TextUtils.isEmpty(strMapPinLatKey)) {
                    strMapPinLatKey = "#CIT_PIN_LAT#";
                }

                if (TextUtils.isEmpty(strMapPinLongKey)) {
                    strMapPinLongKey = "#CIT_PIN_LONG#";
                }

                if (TextUtils.isEmpty(hbLocationNameKey)) {
                    strMapPinTitleKey = "#CIT_PIN_TITLE#";
                }

                if (TextUtils.isEmpty(strPinDescKey)) {
                    strPinDescKey = "#CIT_PIN_DESC#";
                }
                double latitude = 0.0, longitude = 0.0;

                // Coordinates must be strings; a non-string value or text that does not parse
                // throws, and the catch below then returns null for this entry.
                if (mapData.containsKey(strMapPinLatKey)) {
                    latitude = Double.parseDouble((String) mapData.get(strMapPinLatKey));
                }
                if (mapData.containsKey(strMapPinLongKey)) {
                    longitude = Double.parseDouble((String) mapData.get(strMapPinLongKey));
                }

                String strMapPinTitle = null, strMapPinDesc = null;

                if (mapData.containsKey(strMapPinTitleKey)) {
                    strMapPinTitle = (String) mapData.get(strMapPinTitleKey);
                }
                if (mapData.containsKey(strPinDescKey)) {
                    strMapPinDesc = (String) mapData.get(strPinDescKey);
                }

                // A latitude or longitude of exactly zero, including a missing key, yields no
                // marker; for example {"#CIT_PIN_LAT#":"0.0","#CIT_PIN_LONG#":"75.2"} is skipped.
                if (latitude != 0 && longitude != 0) {
                    markerFromOptions = CITMarker.make(latitude, longitude).setClickable(true).setTitle(strMapPinTitle)
                            .setDescription(strMapPinDesc).setMapMarkerData(mapData).build();

                    // To allow marker dragging to location
                    if (mapData.containsKey("#CIT_DRAG_PIN#")
                            && ((Boolean) mapData.get("#CIT_DRAG_PIN#"))) {
                        markerFromOptions.setDraggable(true);
                        markerFromOptions.setShowCustomAnnotation(false);
                    } else if (!mapData.containsKey("#CIT_CUSTOM_INFO_FALSE#")) {
                        markerFromOptions.setCustomInfoView(getAnnotationViewId());

                    }

                    // An explicit Boolean here overrides the clickable flag set in the builder
                    // above.
                    if (mapData.containsKey("#CIT_CLICK_PIN#")) {
                        markerFromOptions.setClickable((Boolean) mapData.get("#CIT_CLICK_PIN#"));
                    }
                    // The icon is set last so a WS_KEY pin can read its image from this marker's
                    // own data.
                    setPinImage(markerFromOptions, pin, mapData);
                }
            } catch (Exception e) {
                // Any failure while building leaves the method returning null, and MarkerTask
                // skips null markers.
                e.printStackTrace();
            }
        }
        return markerFromOptions;
    }

    /**
     * Get the Pin Information for this Marker
     *
     * @param context
     * @param imageResource
     * @return
     */
    private Pin getPin(Context context, String imageResource) {

        // A null or empty resource leaves the pin as DEFAULT with that value stored.
        Pin pin = new Pin();

        if (!TextUtils.isEmpty(imageResource)) {

            // Any value holding "#" is treated as a colour; if CITResourceUtils.getColorFromName
            // returns 0 the pin drops back to DEFAULT.
            if (imageResource.contains("#")) {
                pin.setPinType(PinType.COLOR);
                int color = CITResourceUtils.getColorFromName(context,imageResource);
                if (color != 0) {
                    pin.setPinColor(color);
                } else {
                    pin.setPinType(PinType.DEFAULT);
                }

            } else {
                // The order matters: a bundled drawable wins, then an http or https link, and any
                // other text is taken as a key into each marker's data.
                Bitmap bitmap = getBitmapFromLocal(context, imageResource);
                if (bitmap != null) {
                    pin.setPinType(PinType.LOCAL_IMAGE);
                    pin.setPinBitmap(bitmap);
                } else if (URLUtil.isHttpsUrl(imageResource) || URLUtil.isHttpUrl(imageResource)) {
                    // Spaces are encoded before the value is stored so the image loader gets a
                    // usable link.
                    imageResource = imageResource.replaceAll(" ", "%20");
                    pin.setPinType(PinType.URL);
                } else {
                    pin.setPinType(PinType.WS_KEY);
                }
            }
        }

        // The possibly encoded value is stored for every type, so DEFAULT and LOCAL_IMAGE pins
        // keep the raw name as well.
        pin.setPinDrawableValue(imageResource);

        return pin;
    }

    /**
     * Builds one marker map in the same key scheme that getMarkerFromData reads, records it and
     * shows it with its info window; returns an empty map when location is null or street view is
     * on.
     */
    public LinkedHashMap<String, Object> addPinOnMap(String strAddress, String currentLocationMarkerText,
                                                     boolean isDrag, LatLng location, String pinResource) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        if (location != null) {

            // In street view no marker is added; only the panorama moves to the location.
            if (super.isStreetViewEnabled) {
                setStreetViewPosition(location);
            } else {

                String strMapPinLatKey = this.hbLatitudeKey;
                String strMapPinLongKey = this.hbLongitudeKey;
                String strMapPinTitleKey = this.hbLocationNameKey;
                String strPinDescKey = this.hbLocationDescriptionKey;

                if (TextUtils.isEmpty(strMapPinLatKey)) {
                    strMapPinLatKey = "#CIT_PIN_LAT#";
                }

                if (TextUtils.isEmpty(strMapPinLongKey)) {
                    strMapPinLongKey = "#CIT_PIN_LONG#";
                }

                if (TextUtils.isEmpty(hbLocationNameKey)) {
                    strMapPinTitleKey = "#CIT_PIN_TITLE#";
                }

                if (TextUtils.isEmpty(strPinDescKey)) {
                    strPinDescKey = "#CIT_PIN_DESC#";
                }

                // Coordinates are stored as strings because getMarkerFromData parses them back
                // with Double.parseDouble.
                data.put(strMapPinLatKey, location.latitude + "");
                data.put(strMapPinLongKey, location.longitude + "");
                data.put(strMapPinTitleKey, strAddress);
                data.put(strPinDescKey, currentLocationMarkerText);
                if (isDrag) {
                    data.put("#CIT_DRAG_PIN#", true);
                }
                // Marks this pin to keep the default info window, so it never gets the custom
                // annotation layout.
                data.put("#CIT_CUSTOM_INFO_FALSE#", true);

                // getCoreActivity must be non-null here; the pin resource is parsed again on each
                // call rather than reused.
                Pin pin = getPin(getCoreActivity().getContextCIT(), pinResource);
                // Kept in the unfiltered list so the pin survives search filtering until the next
                // setData replaces the list.
                searchMarkerDataList.add(data);

                ArrayList<Object> mapMarkersData = new ArrayList<>();
                mapMarkersData.add(data);

                // updateMarkers passes this single entry through the search filter and resets
                // currentMarkerDataList to it; true asks for its info window after a delay.
                updateMarkers(pin, mapMarkersData, true);
            }
        }
        return data;
    }

    public void changeMapCenter(LatLng latLng, boolean isMoveCamera) {
        if (latLng != null) {
            // The centre is recorded even when the map is not ready, and getDefaultInputMap
            // measures distance from it.
            super.mapCenterLatLng = latLng;
            if (getGoogleMap() != null) {
                if (isMoveCamera) {
                    // The current zoom, bearing and tilt are copied so only the target changes;
                    // the two branches differ only in animating or jumping.
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng)
                            .zoom(getGoogleMap().getCameraPosition().zoom)
                            .bearing(getGoogleMap().getCameraPosition().bearing)
                            .tilt(getGoogleMap().getCameraPosition().tilt).build();

                    getGoogleMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else {
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng)
                            .zoom(getGoogleMap().getCameraPosition().zoom)
                            .bearing(getGoogleMap().getCameraPosition().bearing)
                            .tilt(getGoogleMap().getCameraPosition().tilt).build();

                    getGoogleMap().moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        }
    }

    /**
     * Change the following properties of {@link HBMapView}
     *
     * @param PROPERTY_TYPE Type of Property {@link ConfigTags.PROPERTY_TYPE}
     * @param value         New value for the property
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE PROPERTY_TYPE, Object value) {
        // Each case casts value to the type it expects; a wrong type or number format is caught
        // and logged, and the property is left unchanged.
        try {
            switch (PROPERTY_TYPE) {
                case RELOAD_VIEW:
                    controlCommonUtils.reloadView(this, (ArrayList<Object>) value);
                    break;
                case MAP_TYPE:
                    // The map type arrives as numeric text, for example "1", and is passed to
                    // setMapType as an int.
                    setMapType(Integer.parseInt((String) value));
                    break;
                case ADD_MARKER:
                    break;
                case VALUE:
                case RELOAD_DATA:
                    // Anything that is not a list, including null, clears the markers through
                    // setData with an empty list.
                    if (value != null && value instanceof ArrayList) {
                        setData((ArrayList<Object>) value);
                    } else {
                        setData(new ArrayList<>());
                    }
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) value);
                    break;
                case STREET_VIEW:
                    break;
                case HIDE_MARKER_WINDOW:
                    break;
                case MAP_ALLOWS_ZOOMING:
                    // Only the text "1" enables zoom gestures; any other number disables them.
                    getCITMapSettings().setZoomGesturesEnabled(Integer.parseInt((String) value) == 1);
                    break;
                default:
                    // Other properties go to the shared control utilities, and their value must be
                    // a String.
                    controlCommonUtils.changeObjectProperty(PROPERTY_TYPE, (String) value);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e("CITMapView", e.getMessage());
        }

    }

    /**
     * Changes the Street View location in the map
     *
     * @param latLng Location for the Street view
     */
    public void changeStreetView(LatLng latLng) {

        // The panorama position is set first; the view is switched to street view only when it is
        // not already showing and an activity is attached.
        setStreetViewPosition(latLng);

        if (!super.isStreetViewEnabled) {
            enableStreetView = true;
            if (baseActivity != null) {
                changeMapView(baseActivity.getCurrentFragment().getChildFragmentManager(), enableStreetView);
            }
        }
    }

    /**
     * Used to get the distance between two locations
     *
     * @param srcLatLng  Source Location
     * @param destLatLng Destination Location
     * @return Distance in meters from source to destination location
     */
    public long distanceTo(LatLng srcLatLng, LatLng destLatLng) {

        // The distance comes from Location.distanceTo in meters, rounded to a long; for example
        // two points 152.6 m apart give 153.
        double srcLatitude = srcLatLng.latitude;
        double srcLongitude = srcLatLng.longitude;

        double destLatitude = destLatLng.latitude;
        double destLongitude = destLatLng.longitude;

        Location srcLocation = new Location("");
        srcLocation.setLatitude(srcLatitude);
        srcLocation.setLongitude(srcLongitude);

        Location destLocation = new Location("");
        destLocation.setLatitude(destLatitude);
        destLocation.setLongitude(destLongitude);

        return Math.round(srcLocation.distanceTo(destLocation));
    }

    /**
     * Used to Filter the Data available currently on the {@link HBMapView}
     *
     * @param markersData Complete data with Markers Information
     * @return Markers Information filtered using the Applied {@link CITSearchBar}
     */
    public ArrayList<Object> getFilteredData(ArrayList<Object> markersData) {

        // Without a search bar, or for a null list, the same list instance is returned unchanged.
        if (searchBar != null && markersData != null) {
            return searchBar.getFilterData(markersData);
        }
        return markersData;
    }

    @Override
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS control, String url) {
        // Only map-scroll-end and load responses reload the markers; other events are ignored.
        if (control != null && (control == ConfigTags.CONTROL_EVENTS.MAP_SCROLL_END
                || control == ConfigTags.CONTROL_EVENTS.LOAD)) {
            handleControlData(responseObject, url, false, "");
        }


    }

    @Override
    public void handleControlData(Object responseObject, String url, boolean isJSONObject, String fileName) {

        // A null response leaves the current markers untouched.
        if (responseObject != null) {
            // When a data-source key is set, the list stored under that key replaces the whole
            // response.
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                CommonUtils commonUtils = new CommonUtils();
                responseObject = commonUtils.getChildMapData(responseObject, getKeyToDataSource(),
                        ArrayList.class);
            }
            ArrayList<Object> dataList = new ArrayList<>();
            // A list is used as it is, a single map becomes a one-item list, and anything else
            // gives an empty list, which clears the map.
            if (responseObject instanceof ArrayList) {
                dataList = (ArrayList<Object>) responseObject;
            } else if (responseObject instanceof LinkedHashMap) {
                dataList.add(responseObject);
            }

            setData(dataList);
        }
    }

    public void hidStreetView() {
        // Only acts when street view is showing and an activity is attached; it then switches back
        // to the map fragment.
        if (super.isStreetViewEnabled) {
            enableStreetView = false;
            if (baseActivity != null) {
                changeMapView(baseActivity.getCurrentFragment().getChildFragmentManager(), enableStreetView);
            }
        }
    }

    private void setupMapFunction() {
        // Needs baseActivity and its current fragment; every caller checks that baseActivity is
        // set.
        if (mapFunction == MapFunction.GLOBAL_LOCATION_SEARCH) {
            addGlobalSearch(baseActivity, baseActivity.getCurrentFragment().getChildFragmentManager());
        }
        // Both address modes track the device location, which drives onLocationChanged; global
        // search also adds a search box first.
        if (mapFunction == MapFunction.ADDRESS_LOCATOR || mapFunction == MapFunction.GLOBAL_LOCATION_SEARCH) {
            enableMyLocation(baseActivity);
        }
        onSetupMapFunction = true;
    }

    @Override
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        // Activity and fragment are stored first so ready callbacks arriving later can run
        // setupMapFunction.
        super.baseActivity = coreActivity;
        super.citCoreFragment = coreFragment;
        try {
            // The image loader is only created here; URL and WS_KEY pins call it when markers are
            // built.
            imageLoader = new ImageLoader(coreActivity);
            if (!isMapLoaded) {
                loadMapView(coreFragment.getChildFragmentManager(), enableStreetView);
                isMapLoaded = true;
            }

            //Setup Map Function
            if (!onSetupMapFunction && (onGoogleMapReady || onStreetViewReady)) {
                setupMapFunction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Finds this view's control in the fragment by its ID text; a failure is only printed.
            String strControlID = super.clsCommonHbControlDetails.getControlIDText();
            citControl = coreFragment.findControlByID(strControlID);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLocationChanged(final Location currentLocation) {
        super.onLocationChanged(currentLocation);
        // Only the two address modes react, and only while no address marker exists, so the
        // reverse geocode happens once a marker is placed.
        if ((mapFunction == MapFunction.ADDRESS_LOCATOR || mapFunction == MapFunction.GLOBAL_LOCATION_SEARCH)
                && currentLocation != null && currentMarker == null) {
            final LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

            // Reverse geocoding answers in a callback; a null result stores nothing and places no
            // marker.
            findAddressLocatorData(getCoreActivity(), latLng, new IGeoCoder() {
                @Override
                public void OnGeoCoderData(AddressLocatorData data) {
                    LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
                    if (data != null) {
                        try {
                            // The address parts are stored as session values so other screens can
                            // read the chosen location.
                            CITCoreActivity.saveSessionValue(getCoreActivity(), "search_address",
                                    data.getSearchAddress(), false);

                            CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_country",
                                    data.getSearchLocationCountry(), false);

                            CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_state",
                                    data.getSearchLocationState(), false);

                            CITCoreActivity
                                    .saveSessionValue(getCoreActivity(), "search_postal_code",
                                            data.getSearchPostalCode(), false);

                            //Save Lat Long
                            CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_lat",
                                    "" + latLng.latitude, false);

                            CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_lon",
                                    "" + latLng.longitude, false);
                            if (isStreetViewEnabled) {
                                setStreetViewPosition(latLng);
                            } else {
                                //Add Address Marker on Map
                                currentMarker = CITMarker.make(latLng.latitude, latLng.longitude).setDraggable(true)
                                        .setTitle(data.getSearchAddress());

                                // An empty map is passed here, so a default pin of WS_KEY type
                                // finds no key and sets no icon.
                                setPinImage(currentMarker, defaultPin, mapData);
                                // Flagged as not removable, the address marker is meant to outlive
                                // marker reloads.
                                currentMarker.setCanRemove(false);
                                final Marker marker = putMarker(currentMarker);
                                if (marker != null) {
                                    // The info window opens after one second on the view's handler
                                    // rather than right after putMarker.
                                    updateHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            marker.showInfoWindow();
                                        }
                                    }, 1000);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the activity's context when one is attached and falls back to the view's own context
     * before initCoreSetup.
     */
    private Context Context() {
        return getCoreActivity() != null ? getCoreActivity().getContextCIT() : getContext();
    }

    private void setPinImage(CITMarker markerWithHue, Pin pin, LinkedHashMap<String, Object> mapData) {
        // A null pin leaves the marker with its default icon.
        if (pin == null) {
            return;
        }

        switch (pin.getPinType()) {
            case COLOR:
                markerWithHue.setPinIconColor(pin.getPinColor());
                break;
            case LOCAL_IMAGE:
                markerWithHue.setPinIcon(pin.getPinBitmap());
                break;
            case WS_KEY:

                // The value under the pin's key must be a String; a key missing from this marker's
                // data leaves the default icon.
                if (mapData != null && mapData.containsKey(pin.getPinDrawableValue())) {

                    String imagelink = (String) mapData.get(pin.getPinDrawableValue());

                    // Text that is not an http or https link is taken as a bundled drawable name,
                    // and the icon is set to whatever getBitmapFromLocal returns.
                    if (!URLUtil.isHttpsUrl(imagelink) && !URLUtil.isHttpUrl(imagelink)) {
                        markerWithHue.setPinIcon(getBitmapFromLocal(Context(), imagelink));
                    } else {
                        if (imagelink != null) {
                            imagelink = imagelink.replaceAll(" ", "%20");
                        }
                        // When reached from getMarkerFromData this runs on the MarkerTask
                        // background thread, so the image load happens off the main thread.
                        markerWithHue.setPinIcon(imageLoader.getBitmap(imagelink));
                    }
                }
                break;
            case URL:
                // Every marker with this pin loads the same link stored in the pin.
                markerWithHue.setPinIcon(imageLoader.getBitmap(pin.getPinDrawableValue()));
                break;
            default:
                break;
        }
    }

    /**
     * Set the Current Data to the Map View
     *
     * @param mapMarkersData New Data for the Map Markers
     */
    public void setData(ArrayList<Object> mapMarkersData) {

        // Old markers go first, then the unfiltered list is replaced by the new data.
        removeAllMarker();
        searchMarkerDataList.clear();
        if (mapMarkersData != null && mapMarkersData.size() != 0) {
            searchMarkerDataList.addAll(mapMarkersData);

            // The new list passes through the search filter here and again inside updateMarkers.
            updateMarkers(defaultPin, getFilteredData(searchMarkerDataList), false);
        } else {
            // With empty input no task runs, and the filtered list is cleared to match the empty
            // map.
            currentMarkerDataList.clear();
        }
    }

    /**
     * Update the current Markers on the Map View with the new Marker Data
     *
     * @param defaultPin             Default Pin Information
     * @param markerDataList         Data with the Markers Information
     * @param showMarkerInfoWindowAt Whether to show the info window of the first marker
     */
    private void updateMarkers(Pin defaultPin, ArrayList<Object> markerDataList, boolean showMarkerInfoWindowAt) {
        // currentMarkerDataList is cleared before the size check, so a null or empty list leaves
        // it empty.
        ArrayList<Object> filteredDataList = getFilteredData(markerDataList);
        currentMarkerDataList.clear();
        // The check uses the unfiltered list; if the filter removes every entry, a task still runs
        // with an empty list and only shows and hides the progress bar.
        if (markerDataList != null && markerDataList.size() > 0) {
            new MarkerTask(defaultPin, filteredDataList, showMarkerInfoWindowAt).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Records the filtered data when the task starts, before its markers reach the map.
            currentMarkerDataList.addAll(filteredDataList);
        }
    }

    /**
     * Show the {@link HBMapView} with the Graphical Direction path
     *
     * @param srcLatLong        Source/Origin Geographical Location
     * @param destLatLong       Destination Geographical Location
     * @param pathColor         Path Color (not used, the direction path color of this view is applied)
     * @param pathWidth         Width of the Path line drawn
     * @param sourcePinRes      Pin image for the Source Marker (not used)
     * @param destPinResource   Pin image for the Destination Marker (not used)
     * @param sourceLocation    Source location
     * @param destinationLocation    Destination location
     */
    public void showMapDirection(final LatLng srcLatLong, final LatLng destLatLong, final String pathColor,
                                 final int pathWidth, final String sourcePinRes, final String destPinResource,
                                 final String sourceLocation, final String destinationLocation) {
        // Until onMapReady has run, the whole call is posted again every two seconds with the same
        // arguments.
        if (onGoogleMapReady) {
            // With two non-null points whose coordinates are all non-zero, the route is drawn
            // directly; the address names are then only used as marker titles.
            if (srcLatLong != null && srcLatLong.latitude != 0 && srcLatLong.longitude != 0 && destLatLong != null
                    && destLatLong.latitude != 0 && destLatLong.longitude != 0) {
                try {
                    MapDrawLine.drawLine(baseActivity, srcLatLong, destLatLong, getGoogleMap(), pathWidth,
                            directionPathColor, new MapDrawLine.MapRouteListener() {

                                @Override
                                public void start() {
                                    progressbarOnMap(true);
                                }

                                @Override
                                public void end() {
                                    // After the route is drawn, both end points get pins through
                                    // addPinOnMap, each titled with its location name or an empty
                                    // string.
                                    addPinOnMap(!CITActivity.isEmpty(sourceLocation) ? sourceLocation : "", "", false, srcLatLong, defaultPin.getPinDrawableValue());
                                    addPinOnMap(!CITActivity.isEmpty(destinationLocation) ? destinationLocation : "", "", false, destLatLong, defaultPin.getPinDrawableValue());
                                    progressbarOnMap(false);
                                    if (citMapListener != null) {
                                        citMapListener.onDirectionAdded(getDefaultInputParams());
                                    }
                                }
                            });
                } catch (NumberFormatException e) {
                    LOGHB.e("MapView",
                            "Drawing path on map you must supply soruce and destination lat-long or location address");
                    progressbarOnMap(false);
                }
            } else if (!TextUtils.isEmpty(sourceLocation) && !TextUtils.isEmpty(destinationLocation)) {
                progressbarOnMap(true);
                GeoCoderUtility geocodeUtility = new GeoCoderUtility(getCoreActivity(),
                        new AddressReceiver.IResultCallback() {

                            @Override
                            public void onReceiveResult(int resultCode, Bundle resultData) {
                                try {
                                    // Any result code other than 1 is logged as not found and
                                    // hides the progress bar.
                                    if (resultCode == 1) {
                                        double srcLatitude = 0, srcLongitude = 0, destLatitude = 0, destLongitude = 0;

                                        // Each array holds latitude at index 0 and longitude at
                                        // index 1; a missing array leaves that end at 0, 0.
                                        double[] src_address_data = resultData.getDoubleArray("geo_data_src_address");
                                        if (src_address_data != null) {
                                            // A geocoded value of exactly 0 is treated as missing
                                            // and falls back to the coordinate passed in.
                                            srcLatitude = src_address_data[0] != 0 ? src_address_data[0] : 0;
                                            if (srcLatitude == 0 && (srcLatLong != null && srcLatLong.latitude != 0)) {
                                                srcLatitude = srcLatLong.latitude;
                                            }

                                            srcLongitude = src_address_data[1] != 0 ? src_address_data[1] : 0;
                                            if (srcLongitude == 0 && (srcLatLong != null && srcLatLong.longitude != 0)) {
                                                srcLongitude = srcLatLong.longitude;
                                            }
                                        }


                                        double[] dest_address_data = resultData.getDoubleArray("geo_data_dest_address");
                                        if (dest_address_data != null) {

                                            // destLatitude is still 0 here, so a zero geocoded
                                            // value stays 0 unless the passed-in point has a
                                            // non-zero latitude.
                                            destLatitude = dest_address_data[0] != 0 ? dest_address_data[0]
                                                    : destLatitude;
                                            if (destLatitude == 0 && (destLatLong != null && destLatLong.latitude != 0)) {
                                                destLatitude = destLatLong.latitude;
                                            }
                                            destLongitude = dest_address_data[1] != 0 ? dest_address_data[1]
                                                    : destLongitude;
                                            if (destLongitude == 0 && (destLatLong != null && destLatLong.longitude != 0)) {
                                                destLongitude = destLatLong.longitude;
                                            }

                                        }

                                        // A passed-in point with both coordinates non-zero
                                        // overrides the geocoded one; for example, a source of
                                        // (21.43, 75.20) with a null destination keeps that source
                                        // and takes the destination from geocoding.
                                        if (srcLatLong != null
                                                && (srcLatLong.latitude != 0 && srcLatLong.longitude != 0)) {
                                            srcLatitude = srcLatLong.latitude;
                                            srcLongitude = srcLatLong.longitude;
                                        }

                                        if (destLatLong != null
                                                && (destLatLong.latitude != 0 && destLatLong.longitude != 0)) {
                                            destLatitude = destLatLong.latitude;
                                            destLongitude = destLatLong.longitude;
                                        }

                                        final LatLng source = new LatLng(srcLatitude, srcLongitude);
                                        final LatLng destination = new LatLng(destLatitude, destLongitude);

                                        MapDrawLine.drawLine(baseActivity, source, destination, getGoogleMap(), pathWidth,
                                                directionPathColor, new MapDrawLine.MapRouteListener() {

                                                    @Override
                                                    public void start() {
                                                        progressbarOnMap(true);

                                                    }

                                                    @Override
                                                    public void end() {
                                                        // The progress bar is hidden before the pins are
                                                        // added, unlike the direct branch, which hides it
                                                        // afterwards.
                                                        progressbarOnMap(false);
                                                        addPinOnMap(!CITActivity.isEmpty(sourceLocation) ? sourceLocation : "", "", false, source, defaultPin.getPinDrawableValue());
                                                        addPinOnMap(!CITActivity.isEmpty(destinationLocation) ? destinationLocation : "", "", false, destination, defaultPin.getPinDrawableValue());

                                                        if (citMapListener != null) {
                                                            citMapListener.onDirectionAdded(getDefaultInputParams());
                                                        }
                                                    }
                                                });

                                    } else {
                                        LOGHB.e("Geocode Error", "Address not found from geocode");
                                        progressbarOnMap(false);
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    progressbarOnMap(false);
                                }
                            }
                        });
                // Starts geocoding both addresses; the callback above does the drawing.
                geocodeUtility.getLatLong(sourceLocation, destinationLocation);

            }
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    showMapDirection(srcLatLong, destLatLong, pathColor, pathWidth, sourcePinRes, destPinResource, sourceLocation, destinationLocation);
                }
            }, 2000);
        }
    }

    /**
     * Animations are not handled by this control; the call does nothing.
     */
    @Override
    public void addAnimation(String strAnimationType, String strStartAction, String strAutoHideOnBack,
                             String strAutoDelay, String strAutoTopPosition, String strAutoLeftPosition) {

    }

    @Override
    public void removeAnimation(String strAnimationKey, String strSubAnimation, String strControlID,
                                String strDuration, String strAutoShowOnAnim) {

    }

    /**
     * Used to apply style sheet object to the control
     *
     * @param ctx
     * @param css
     * @param strThemeTextColor
     * @param strThemeBorderColor
     * @param strThemeBackgroundColor
     */
    @Override
    public void applyTheme(ColorStateList ctx, StateListDrawable css, String strThemeTextColor,
                           String strThemeBorderColor, String strThemeBackgroundColor) {
        // Theme colours are applied by the shared control utilities.
        controlCommonUtils.applyTheme(ctx, css, strThemeTextColor, strThemeBorderColor, strThemeBackgroundColor);
    }

    @Override
    public Drawable getBgDrawable() {
        // The map supplies no background drawable of its own.
        return null;
    }

    /**
     * Provide the common description of {@link CITControl}
     *
     * @return Common Control Details as per ${@link HBControlCommonDetails} object
     */
    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public View getControlFromPosition(int position, String tagName) {
        // The map has no row views, so no control is returned for any position.
        return null;
    }

    /**
     * @return This control
     */
    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * Get the CoreActivity associated with this control
     *
     * @return {@link CITCoreActivity} base activity for this screen
     */
    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    /**
     * Get the CoreFragment associated with this control
     *
     * @return {@link CITCoreFragment} base fragment for this screen
     */
    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public String getData() {
        return null;
    }

    /**
     * @return the hbLatitudeKey
     */
    public String getHbLatitudeKey() {
        return hbLatitudeKey;
    }

    /**
     * @return the hbLocationDescriptionKey
     */
    public String getHbLocationDescriptionKey() {
        return hbLocationDescriptionKey;
    }

    /**
     * @return the hbLocationNameKey
     */
    public String getHbLocationNameKey() {
        return hbLocationNameKey;
    }

    /**
     * @return the hbLongitudeKey
     */
    public String getHbLongitudeKey() {
        return hbLongitudeKey;
    }

    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    @Override
    public Object getItem(int intPosition) {
        return null;
    }

    @Override
    public String getJSONData() {
        return null;
    }

    /**
     * Provide the name where control data is stored
     *
     * @return String data from the control
     */
    @Override
    public String getKeyNameToData() {
        // Returns the hbData key, which the HBDATA property in changeObjectProperty can change.
        return getCommonHbControlDetails().getHbData();
    }

    public String getKeyNameToDataSource() {
        return mDataSourceKey;
    }

    /**
     * @return Key of the data source within the response
     */
    @Override
    public String getKeyToDataSource() {
        // handleControlData uses this key to pick the marker list out of a response.
        return mDataSourceKey;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return null;
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    public String getListSelectionViewId() {
        return null;
    }

    public String getListSelectionViewKey() {
        return null;
    }

    /**
     * @return the map data
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return mapData;
    }

    public LinkedHashMap<String, Object> getMapListEvents() {
        return mapListEvents;
    }

    public String getMultiSelectionKeysJSON() {
        return null;
    }

    public ControlDetails getRowControlDetails() {
        return null;
    }

    @Override
    public int getSelectedRowItemPosition() {
        // The map tracks no row selection, so position 0 is always reported.
        return 0;
    }

    @Override
    public int getViewPositionFromList(View arg1) {
        // Views are never found in a list here, so -1 is always returned.
        return -1;
    }

    public float getVisibleRegionRadius() {
        // Read from the base class and written to the default input map as
        // map_visible_region_radius.
        return super.visibleRegionRadius;
    }

    /**
     * Checks whether the Background color is set in Runtime
     *
     * @return if back ground color theme is enabled or not
     */
    @Override
    public boolean isBackgroundColorThemeEnable() {
        // Reads the flag from the common control details built in the constructor.
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    /**
     * Checks whether the Bordered color is set in Runtime
     *
     * @return if bordered color theme is enabled or not
     */
    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    public int getAnnotationViewId() {
        return annotationViewId;
    }

    public void setCitMapListener(CITMapListener citMapListener) {
        // The listener is told through onDirectionAdded after each direction route and its end
        // pins are placed.
        this.citMapListener = citMapListener;
    }

    /**
     * Sets the common control details
     *
     * @param CommonHbControlDetails Common details of the control { @link HBControlCommonDetails}
     */
    public void setCommonHbControlDetails(HBControlCommonDetails CommonHbControlDetails) {
        this.clsCommonHbControlDetails = CommonHbControlDetails;
    }

    @Override
    public void setData(String controlData) {

    }

    public void setDataFileName(String strDataFileName) {
        this.strDataFileName = strDataFileName;
    }

    public void setListItemControlListner(IListItemControlCallback iListItemControlListner) {
        listIListItemControlCallback = iListItemControlListner;
    }

    /**
     * @param mapEvents the map data to set
     */
    public void setMapData(LinkedHashMap<String, Object> mapEvents) {
        // Only stored here and returned by getMapData; markers are not built from it.
        this.mapData = mapEvents;
    }

    public void setMapListEvents(LinkedHashMap<String, Object> mapListEvents) {
        this.mapListEvents = mapListEvents;
    }

    public void setRowControlDetails(ControlDetails controlDetails) {

    }

    @Override
    public void setSearchBar(CITSearchBar searchBar) {
        // Once set, getFilteredData filters each marker list through the search bar before markers
        // are built.
        this.searchBar = searchBar;
    }

    public void setSelectView(int intPosition) {

    }

    public void setSelectViewByKey(String strSelectionViewKey) {

    }

    public void setSelectedPosition(int intSelectedPosition) {

    }

    @Override
    public void setSelectedRowItemPosition(int intSelectedPosition) {

    }

    @Override
    public void setSelectionNavigation(boolean isNavigation) {

    }

    public void setShouldChangeCenter(boolean shouldChangeMapCenter) {
        // The flag is stored in the base class, which reads it; the constructor sets it from
        // shouldChangeCenter.
        super.shouldChangeMapCenter = shouldChangeMapCenter;
    }

    public void setShouldZoom(boolean shouldZoom) {
        // The flag is stored in the base class, which reads it; the constructor sets it from
        // shouldZoom.
        super.shouldZoom = shouldZoom;
    }

    @Override
    public void setValueToListData(String strKey, String strValue, String strMultiSelectViewKey, int intPosition,
                                   View convertView) {

    }

    /**
     * Builds the markers from the marker data in the background and puts them
     * on the map.
     */
    public class MarkerTask extends AsyncTask<String, String, ArrayList<CITMarker>> {
        /**
         * The pin applied to every marker this task builds.
         */
        private Pin pin;
        private ArrayList<Object> markerDataList;
        private boolean showMarkerInfoWindowAt;

        public MarkerTask(Pin pin, ArrayList<Object> markerDataList, boolean showMarkerInfoWindowAt) {
            // The progress bar is shown on the thread that builds the task and hidden again in
            // onPostExecute.
            progressbarOnMap(true);
            this.pin = pin;
            // The list is copied so changes to the caller's list cannot reach the background loop.
            this.markerDataList = new ArrayList<>(markerDataList);
            this.showMarkerInfoWindowAt = showMarkerInfoWindowAt;
        }

        @Override
        public ArrayList<CITMarker> doInBackground(String... params) {
            ArrayList<CITMarker> markersData = new ArrayList<>();
            if (markerDataList != null && markerDataList.size() > 0) {
                for (Object data : markerDataList) {
                    // Entries that are not maps are skipped, and a failure on one entry does not
                    // stop the others.
                    if (data != null && data instanceof LinkedHashMap) {
                        try {
                            LinkedHashMap<String, Object> markerData = (LinkedHashMap<String, Object>) data;

                            CITMarker markerFromOptions = getMarkerFromData(markerData, pin);
                            if (markerFromOptions != null) {
                                markersData.add(markerFromOptions);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return markersData;
        }

        @Override
        public void onPostExecute(final ArrayList<CITMarker> markersList) {
            // Runs on the main thread, where markers can be added to the map.
            putAllMarker(markersList);

            // Only addPinOnMap asks for this; the first marker's info window opens after one
            // second.
            if (showMarkerInfoWindowAt && markersList.size() > 0) {
                updateHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMarkerInfoWindow(markersList.get(0));
                    }
                }, 1000);
            }
            progressbarOnMap(false);
        }

    }
}
