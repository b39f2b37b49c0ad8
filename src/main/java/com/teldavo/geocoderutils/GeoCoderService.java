/*
 * Runs one geocoding request per intent on the IntentService worker thread and reports it through
 * the ResultReceiver found under "address_receiver". The "conversion" extra picks the path. A
 * missing value fails at once. 0 turns latitude and longitude strings into an address with city,
 * state, postal code and country. Any other value turns one place name, or a source and
 * destination pair, into coordinates. Results are kept in instance fields that are reset at the
 * start of every intent, then copied into a Bundle and sent with code 1 on success or 0 on
 * failure. An exception during lookup is reported as a failure carrying whatever was filled in
 * before it.
 */
package com.teldavo.geocoderutils;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts coordinates to an address, or addresses to coordinates, with Geocoder
 * and sends the result to the receiver passed in the intent.
 */
public class GeoCoderService extends IntentService {

    /**
     * These fields hold the results of the request being handled; they outlive a single intent, so
     * onHandleIntent resets them before use.
     */
    private double searchLatitude, searchLongitude;
    private double srcLatitude, srcLongitude;
    private double destLatitude, destLongitude;
    private String country = "", state = "", city = "", postal_code = "";
    private String latitude = "0.0", longitude = "0.0";
    private String address = "";
    private int conversionType;
    private ResultReceiver mAddressReceiver;

    /**
     * The name passed to IntentService names its worker thread, on which onHandleIntent runs for
     * one queued intent at a time.
     */
    public GeoCoderService() {
        super("FetchAddressIntentService");
    }

    /**
     * Sends nothing when the intent carried no receiver, so a request without "address_receiver"
     * still runs but its result is lost.
     */
    private void deliverData(int resultCode, Bundle bundle) {
        if (mAddressReceiver != null) {
            mAddressReceiver.send(resultCode, bundle);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // Read again for every intent, so each request answers to its own receiver.
        mAddressReceiver = intent.getParcelableExtra("address_receiver");
        // Without this reset, values from the previous request would leak into the Bundle of a
        // request whose path does not set them.
        searchLatitude = searchLongitude = srcLatitude = srcLongitude = destLatitude = destLongitude = 0;
        country = state = city = postal_code = address = "";
        latitude = longitude = "0.0";
        // -1 is the default when the extra is absent, and it maps to an immediate failure below.
        conversionType = intent.getIntExtra("conversion", -1);
        boolean success = true;
        final Geocoder geocoder = new Geocoder(this);
        try {
            switch (conversionType) {
                case -1:
                    success = false;
                    break;
                case 0:
                    latitude = intent.getStringExtra("latitude");
                    longitude = intent.getStringExtra("longitude");
                    // A missing extra makes parseDouble throw NullPointerException and bad text
                    // throws NumberFormatException; both land in the catch below as a failure.
                    searchLatitude = Double.parseDouble(latitude);
                    searchLongitude = Double.parseDouble(longitude);
                    // Group 2 is a run of three or more digits ending the line after a space, e.g.
                    // "Some Town 560001" gives "560001"; it is the postal code fallback.
                    final Pattern pattern = Pattern.compile("^(.*\\s)(\\d{3,})$");
                    // Only the first match is requested; Geocoder may throw IOException when no
                    // service is reachable, which is caught below.
                    List<Address> addresses = geocoder.getFromLocation(searchLatitude,
                            searchLongitude, 1);
                    if ((addresses == null) || (addresses.size() == 0)) {
                        success = false;
                    } else {
                        Address addr = addresses.get(0);
                        final StringBuilder builder = new StringBuilder();
                        // Each non-null part is appended with a trailing ", ", in order from
                        // street number up to country, and the final separator is trimmed after
                        // the country.
                        if (addr.getSubThoroughfare() != null) {
                            builder.append(addr.getSubThoroughfare() + ", ");
                        }
                        if (addr.getThoroughfare() != null) {
                            builder.append(addr.getThoroughfare() + ", ");
                        }
                        if (addr.getPremises() != null) {
                            builder.append(addr.getPremises() + ", ");
                        }
                        if (addr.getSubLocality() != null) {
                            builder.append(addr.getSubLocality() + ", ");
                        }
                        if (addr.getLocality() != null) {
                            builder.append(addr.getLocality() + ", ");
                        }
                        // city comes from the sub-admin area first; the block below only fills it
                        // when that left it empty.
                        if (addr.getSubAdminArea() != null) {
                            builder.append(addr.getSubAdminArea() + ", ");
                            city = addr.getSubAdminArea();
                        }
                        // Fallback order is locality, then the first address line; the chosen city
                        // is appended even when neither exists, which appends just ", ".
                        if (city == null || city.equalsIgnoreCase("")) {
                            if (addr.getLocality() != null && !addr.getLocality().equalsIgnoreCase("")) {
                                city = addr.getLocality();
                            } else if (addr.getAddressLine(0) != null && !addr.getAddressLine(0).equalsIgnoreCase("")) {
                                city = addr.getAddressLine(0);
                            }
                            builder.append(city + ", ");
                        }

                        if (addr.getAdminArea() != null) {
                            builder.append(addr.getAdminArea() + ", ");
                            state = addr.getAdminArea();
                        }
                        if (addr.getPostalCode() != null) {
                            postal_code = addr.getPostalCode();
                            builder.append(postal_code + ", ");
                        } else if (addr.getMaxAddressLineIndex() >= 1) {
                            Matcher matcher = pattern.matcher(addr.getAddressLine(addr.getMaxAddressLineIndex() - 1));
                            if (matcher.find()) {
                                postal_code = matcher.group(2);
                                builder.append(postal_code + ", ");
                            }
                        }
                        if (addr.getCountryName() != null) {
                            builder.append(addr.getCountryName() + ", ");
                            country = addr.getCountryName();
                        }
                        // Removes the comma of the last ", ", so "Main St, Paris, " becomes "Main
                        // St, Paris " with the trailing space kept.
                        if (builder.length() >= 2) {
                            builder.deleteCharAt(builder.length() - 2);
                        }
                        address = builder.toString();
                    }
                    break;
                default:
                    // Source/destination mode is chosen by the presence of either extra, not by
                    // the conversion value; the same test picks the Bundle keys below.
                    if (intent.hasExtra("geo_data_src_address") || intent.hasExtra("geo_data_dest_address")) {
                        String sourceAddress = intent.getStringExtra("geo_data_src_address");
                        String destinationAddress = intent.getStringExtra("geo_data_dest_address");

                        // Succeeds when either the source or the destination resolves
                        success = false;
                        if (!TextUtils.isEmpty(sourceAddress)) {
                            addresses = geocoder.getFromLocationName(sourceAddress, 1);
                            if ((addresses != null) && (addresses.size() != 0)) {
                                Address sourceAddressObj = addresses.get(0);
                                if (sourceAddressObj != null) {
                                    srcLatitude = sourceAddressObj.getLatitude();
                                    srcLongitude = sourceAddressObj.getLongitude();
                                    success = true;
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(destinationAddress)) {
                            List<Address> destinationAddressObjList = geocoder.getFromLocationName(destinationAddress, 1);
                            if ((destinationAddressObjList != null) && (destinationAddressObjList.size() != 0)) {
                                Address destinationAddressObj = destinationAddressObjList.get(0);
                                if (destinationAddressObj != null) {
                                    success = true;
                                    destLatitude = destinationAddressObj.getLatitude();
                                    destLongitude = destinationAddressObj.getLongitude();
                                }
                            }
                        }
                    } else {
                        // The query string is stored in address, so "search_address" echoes the
                        // input in this mode; a null query makes the lookup throw and ends as a
                        // failure.
                        address = intent.getStringExtra("geo_data");
                        addresses = geocoder.getFromLocationName(address, 1);
                        if ((addresses == null) || (addresses.size() == 0)) {
                            success = false;
                        } else {
                            Address addr = addresses.get(0);
                            searchLatitude = addr.getLatitude();
                            searchLongitude = addr.getLongitude();
                            // String forms are kept in the fields only; the Bundle carries the
                            // double values.
                            latitude = "" + searchLatitude;
                            longitude = "" + searchLongitude;
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            success = false;
        }
        Bundle bundle = new Bundle();
        // Pair requests get two {latitude, longitude} arrays; other requests get the single search
        // location, which is 0, 0 for a missing conversion.
        if (intent.hasExtra("geo_data_src_address") || intent.hasExtra("geo_data_dest_address")) {
            bundle.putDoubleArray("geo_data_src_address", new double[]{srcLatitude, srcLongitude});
            bundle.putDoubleArray("geo_data_dest_address", new double[]{destLatitude, destLongitude});
        } else {
            bundle.putDouble("search_location_lat", searchLatitude);
            bundle.putDouble("search_location_lon", searchLongitude);
        }
        bundle.putString("search_address", address);
        bundle.putString("search_location_country", country);
        bundle.putString("search_location_state", state);
        bundle.putString("search_location_city", city);
        bundle.putString("search_postal_code", postal_code);

        // 1 means success and 0 means failure; the string fields are sent in both cases.
        deliverData(success ? 1 : 0, bundle);
    }

}
