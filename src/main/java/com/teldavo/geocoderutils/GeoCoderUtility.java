package com.teldavo.geocoderutils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Starts GeoCoderService for one lookup; the result reaches the callback on the main thread (result
 * code 1 = found, 0 = not found, with the bundle GeoCoderService fills).
 */
public class GeoCoderUtility {

    private final Context context;
    private final AddressReceiver addressReceiver;

    public GeoCoderUtility(Context context, AddressReceiver.IResultCallback callback) {
        this.context = context;
        // A handler on the main looper makes the callback run on the main thread, whatever thread
        // started the lookup.
        addressReceiver = new AddressReceiver(new Handler(Looper.getMainLooper()));
        addressReceiver.setReceiver(callback);
    }

    /**
     * Address of a position ("search_address" and its parts in the result).
     */
    public void getAddress(String latitude, String longitude) {
        // Conversion 0 turns a position into an address; conversion 1 turns addresses into
        // positions.
        Intent intent = newIntent(0);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        // Every call starts its own service request, and all results come back through the one
        // receiver and callback.
        context.startService(intent);
    }

    /**
     * Position of an address ("search_location_lat" / "search_location_lon" in the result).
     */
    public void getLatLong(String address) {
        Intent intent = newIntent(1);
        intent.putExtra("geo_data", address);
        context.startService(intent);
    }

    /**
     * Positions of a route's two ends ("geo_data_src_address" / "geo_data_dest_address" as
     * [lat, lon] in the result).
     */
    public void getLatLong(String sourceAddress, String destinationAddress) {
        Intent intent = newIntent(1);
        intent.putExtra("geo_data_src_address", sourceAddress);
        intent.putExtra("geo_data_dest_address", destinationAddress);
        context.startService(intent);
    }

    private Intent newIntent(int conversion) {
        Intent intent = new Intent(context, GeoCoderService.class);
        // The receiver travels in the intent so the service can send its result back.
        intent.putExtra("address_receiver", addressReceiver);
        intent.putExtra("conversion", conversion);
        return intent;
    }
}
