/*
 * Stand-in for Play services' old Places autocomplete fragment, written for this project because
 * no build of that API (play-services-places) is served and the Places service is not rebuilt.
 * It shows a search field; the typed place is looked up with the platform Geocoder and the first
 * match goes to the listener, or onError when nothing is found.
 */
package com.google.android.gms.location.places.ui;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class SupportPlaceAutocompleteFragment extends Fragment {

    private PlaceSelectionListener listener;

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText search = new EditText(inflater.getContext());
        search.setHint(android.R.string.search_go);
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((v, actionId, event) -> {
            lookUp(v, v.getText().toString().trim());
            return true;
        });
        return search;
    }

    /** The Geocoder may go to the network, so it runs off the main thread. */
    private void lookUp(View view, String query) {
        Geocoder geocoder = new Geocoder(view.getContext());
        new Thread(() -> {
            LatLng found = null;
            try {
                // Takes the first Geocoder match; the library's fragment lists predictions while
                // typing.
                List<Address> addresses = geocoder.getFromLocationName(query, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    found = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
                }
            } catch (IOException | IllegalArgumentException e) {
                // No service or an unusable query: reported below as no place found.
            }
            final LatLng latLng = found;
            view.post(() -> {
                if (listener == null) {
                    return;
                }
                if (latLng != null) {
                    // Only a position here; the library's Place also has id, name and address.
                    Place place = () -> latLng;
                    listener.onPlaceSelected(place);
                } else {
                    listener.onError(new Status(CommonStatusCodes.ERROR, "No place found for " + query));
                }
            });
        }).start();
    }
}
