/*
 * Stand-in for Play services' old Places API listener, written for this project because no build
 * of that API (play-services-places) is served. CITAbstractMapView implements it.
 */
package com.google.android.gms.location.places.ui;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public interface PlaceSelectionListener {

    void onPlaceSelected(Place place);

    void onError(Status status);
}
