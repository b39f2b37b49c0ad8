package com.teldavo.widgets.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the encoded polyline strings of Directions API replies.
 */
public class MapPathCSVTools {

    /**
     * Each point is stored as the difference to the previous one, latitude then longitude, in
     * 1e-5 degrees; each difference is a zigzag-signed number written in 5-bit groups, each group
     * offset by 63, with 0x20 set on every group but the last.
     */
    public static List<LatLng> decode(String encodedPath) {
        List<LatLng> path = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        // A null or empty string gives an empty list.
        while (encodedPath != null && index < encodedPath.length()) {
            int[] delta = new int[2];
            // If the string ends after a latitude, the longitude difference stays 0.
            for (int i = 0; i < 2 && index < encodedPath.length(); i++) {
                int result = 0;
                int shift = 0;
                int group;
                do {
                    // Subtracting 63 gives 0..63; 0x20 means another group follows.
                    group = encodedPath.charAt(index++) - 63;
                    result |= (group & 0x1f) << shift;
                    shift += 5;
                } while (group >= 0x20 && index < encodedPath.length());
                // Zigzag sign: an odd value is negative. For example, 3 gives -2 and 4 gives 2.
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            // For example, 3850000 becomes 38.5 degrees.
            path.add(new LatLng(lat * 1e-5, lng * 1e-5));
        }
        return path;
    }
}
