package com.teldavo.widgets.map;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.LinkedHashMap;

/**
 * Marker settings built by chaining setters on a private-constructed instance; every setter
 * returning this can be chained after make().
 */
public class CITMarker {
    private String title;
    private String description;
    private int heightOfMarkerBitmap;
    private int customInfoViewId;
    private LinkedHashMap<String, Object> mapMarkerData;
    private double latitude;
    private double longitude;
    /**
     * Defaults here are what a marker gets when the matching setter is never called: shown,
     * clickable, removable, not draggable, no camera animation.
     */
    private float rotation = 0;
    private boolean isShowAnnotation = true;
    private boolean isShowCustomAnnotation = false;
    private boolean isClickable = true;
    private boolean isDraggable = false;
    private boolean isAnimateCamera = false;
    private boolean canRemove = true;

    /**
     * Bitmap Description of pin icon
     */
    private BitmapDescriptor mBitmapDescriptor;

    private CITMarker(double latitude_, double longitude_) {
        latitude = latitude_;
        longitude = longitude_;
    }

    /**
     * Default marker icon tinted with the hue of the given color
     */
    private BitmapDescriptor getMarkerIcon(@ColorInt int color) {
        // Null is returned when the hue lookup throws, so a failed color leaves the marker with no
        // descriptor at all.
        BitmapDescriptor mBitmapDescriptor = null;
        try {
            float[] hsv = new float[3];
            // Only the hue is kept; saturation and value are dropped, so dark and light shades of
            // one hue give the same pin.
            Color.colorToHSV(color, hsv);
            mBitmapDescriptor = BitmapDescriptorFactory.defaultMarker(hsv[0]);
        } catch (Exception e) {

        }
        return mBitmapDescriptor;
    }

    /**
     * Set Custom Info View Layout Resource
     * @param layoutId Custom View Id
     * @return Current Object
     */
    public CITMarker setCustomInfoView(@LayoutRes int layoutId) {
        // Zero is not a valid layout resource, so it neither clears a stored layout nor turns
        // custom annotation off.
        if (layoutId != 0) {
            customInfoViewId = layoutId;
            isShowCustomAnnotation = true;
        }
        return this;
    }

    /**
     * Set Bitmap to mark
     * @param bitmap Bitmap
     * @return Current Object
     */
    public CITMarker setPinIcon(Bitmap bitmap) {
        // A null bitmap is ignored, leaving any earlier icon and height in place.
        if (bitmap != null) {
            mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            // Height is taken from the bitmap so it matches the icon just set; a later
            // setPinIconColor replaces the icon but keeps this height.
            setHeightOfMarkerBitmap(bitmap.getHeight());
        }
        return this;
    }

    /**
     * Make a Marker object
     * @param latitude latitude
     * @param longitude longitude
     * @return CITMarker Object
     */
    public static CITMarker make(double latitude, double longitude) {
        CITMarker citMarker = new CITMarker(latitude, longitude);
        return citMarker;
    }

    /**
     * Returns the same instance unchanged; it only closes a setter chain.
     */
    public CITMarker build() {
        return this;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return mBitmapDescriptor;
    }

    /**
     * Get Custom Annotation View Resource Id
     * @return Layout Resource Id
     */
    public int getCustomInfoView() {
        return customInfoViewId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Offset of Marker Bitmap
     * @return Offset
     */
    public int getHeightOfMarkerBitmap() {
        return heightOfMarkerBitmap;
    }

    /**
     * Get latitude
     * @return latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Get longitude
     * @return longitude
     */
    public double getLongitude() {
        return longitude;
    }

    public float getRotation() {
        return rotation;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAnimateCamera() {
        return isAnimateCamera;
    }

    public boolean isCanRemove() {
        return canRemove;
    }

    public boolean isDraggable() {
        return isDraggable;
    }

    /**
     * To determine whether view is loaded or not
     */
    private boolean isViewLoaded;

    /**
     * Set Animate Camera when marker is focused
     * @param animateCamera Boolean
     * @return Current Object
     */
    public CITMarker setAnimateCamera(boolean animateCamera) {
        isAnimateCamera = animateCamera;
        return this;
    }

    /**
     * Set whether marker can be removed or not
     * @param canRemove Boolean
     */
    public void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }

    /**
     * Set Clickable
     * @param clickable Boolean
     * @return Current Object
     */
    public CITMarker setClickable(boolean clickable) {
        isClickable = clickable;
        return this;
    }

    /**
     * Set Description of Annotation
     * @param description Description of Annotation
     * @return Current Object
     */
    public CITMarker setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Make Marker Draggable
     * @param draggable Boolean Type
     * @return Current Object
     */
    public CITMarker setDraggable(boolean draggable) {
        isDraggable = draggable;
        return this;
    }

    /**
     * Set Offset
     * @param heightOfMarkerBitmap offset
     * @return Current Object
     */
    public CITMarker setHeightOfMarkerBitmap(int heightOfMarkerBitmap) {
        // Zero or negative heights are ignored, so the value stays at its last positive setting,
        // or 0 if none was ever set.
        if (heightOfMarkerBitmap > 0) {
            this.heightOfMarkerBitmap = heightOfMarkerBitmap;
        }
        return this;
    }

    /**
     * Set Map Marker Data as LinkedHashMap
     * @param mapMarkerData LinkedHashMap
     * @return Current Object
     */
    public CITMarker setMapMarkerData(LinkedHashMap<String, Object> mapMarkerData) {
        this.mapMarkerData = mapMarkerData;
        return this;
    }

    /**
     * Set Color to Pin icon
     * @param color Int color
     * @return Current Object
     */
    public CITMarker setPinIconColor(@ColorInt int color) {
        // Replaces any bitmap from setPinIcon; the last of the two calls wins.
        mBitmapDescriptor = getMarkerIcon(color);
        return this;
    }

    /**
     * Set ShowCustomAnnotationState
     * @param showCustomAnnotation Boolean
     * @return Current Object
     */
    public CITMarker setShowCustomAnnotation(boolean showCustomAnnotation) {
        // Can switch custom annotation off even after setCustomInfoView turned it on; the layout
        // id is kept.
        isShowCustomAnnotation = showCustomAnnotation;
        return this;
    }

    /**
     * Set Title of Custom View
     * @param title Title of CustomView
     * @return Current Object
     */
    public CITMarker setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Set whether view is loaded to view hierarchy or not
     * @param viewLoaded Boolean: If View is loaded
     */
    public void setViewLoaded(boolean viewLoaded) {
        isViewLoaded = viewLoaded;
    }
}
