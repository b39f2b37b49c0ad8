/*
 * Stand-in for Play services' old Places API type Place, written for this project because no
 * build of that API (play-services-places) is served. CITAbstractMapView only reads its position.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    LatLng getLatLng();
}
