/*
 * Fetches a driving route between two points from the Google Directions web service and draws it
 * on a GoogleMap as polylines. drawLine builds the request URL, with callDrawPath supplying the
 * query parameters and urlBuilder joining them and appending the key from the manifest meta-data,
 * and hands it to a FindRouteData task. The task downloads the JSON on a background thread, maps
 * it with Gson into MapPathData, and decodeMapRoute turns the step polylines into LatLng lists.
 * onDrawMapPath then adds them to the map on the UI thread, and MapRouteListener.start and end
 * bracket the whole job.
 */
package com.teldavo.widgets.map;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class MapDrawLine {

  private static String API_BASE_URL_GOOGLE_PATH =
          "https://maps.googleapis.com/maps/api/directions/json";

  /**
   * Returns null when either point is missing, and urlBuilder then returns the bare base URL with
   * no query or key. Coordinates are joined as "lat,lng", e.g. 52.5,13.4, and alternatives=true
   * asks the service for more than one route, though decodeMapRoute uses only the first.
   */
  private static Map<String, String> callDrawPath(LatLng strSrcPoint, LatLng strDestPoint) {
    if (strSrcPoint == null || strDestPoint == null) {
      return null;
    }
    Map<String, String> googleMapsRequestParams = new HashMap<>();
    googleMapsRequestParams.put("origin", strSrcPoint.latitude + "," + strSrcPoint.longitude);
    googleMapsRequestParams.put("destination", strDestPoint.latitude + "," + strDestPoint.longitude);
    googleMapsRequestParams.put("sensor", "false");
    googleMapsRequestParams.put("mode", "driving");
    googleMapsRequestParams.put("alternatives", "true");
    return googleMapsRequestParams;
  }

  private static List<List<LatLng>> decodeMapRoute(final MapPathData mapPathData) {
    final List<List<LatLng>> routePaths = new ArrayList<>();
    // No parsable response (e.g. the request failed)
    if (mapPathData == null) {
      return routePaths;
    }
    final List<MapPathData.Route> routes = mapPathData.getRoutes();

    // Only the first route is drawn
    int k = 0;
    // k ends as 1 when there is at least one route and 0 otherwise, so the loop below runs at most
    // once and an empty route list yields an empty result.
    if (routes.size() > k) {
      k = 1;
    }

    for (int i = 0; i < k; i++) {
      List<LatLng> path = new ArrayList<>();
      final List<MapPathData.Leg> legs = routes.get(i).getLegs();

      for (int j = 0, legsSize = legs.size(); j < legsSize; j++) {
        final List<MapPathData.Step> steps = legs.get(j).getSteps();

        // Every step polyline of the leg is decoded and added to the path.
        for (int l = 0; l < steps.size(); l++) {
          final MapPathData.Polyline polyline = steps.get(l).getPolyline();
          String polylineLatLng = polyline.getPoints();

          // Each step holds an encoded polyline string; decoding and appending the steps in order
          // keeps the points contiguous along the route.
          List<LatLng> decodedPath = MapPathCSVTools.decode(polylineLatLng);
          path.addAll(decodedPath);
        }
        routePaths.add(path);
      }
    }
    return routePaths;
  }

  /**
   * Reads the meta-data entry named cit.google.developer.key from the app's manifest; if the
   * package lookup fails, the result stays the empty string and the request goes out with an empty
   * key.
   */
  public static String getApiKey(Context context) {
    String apiKey = "";
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),android.content.pm.PackageManager.GET_META_DATA);
      Bundle bundle = info.metaData;
      apiKey = bundle.getString("cit.google.developer.key");
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return apiKey;
  }


  private static void onDrawMapPath(Context context, List<List<LatLng>> routePaths,
      GoogleMap mGoogleMap, int linePixelWidth, int lineColor) {
    // A width of zero or less falls back to 5 px and a color of 0 falls back to green, so a fully
    // transparent color cannot be chosen here.
    if (linePixelWidth <= 0) {
      linePixelWidth = (int) 5.0f;
    }
    int color = lineColor != 0 ? lineColor :  Color.GREEN;
    for (List<LatLng> path : routePaths) {
      PolylineOptions lineOptions = new PolylineOptions();
      lineOptions.addAll(path);
      lineOptions.width(linePixelWidth);
      lineOptions.color(color);
      if (mGoogleMap != null) {
        long timer = Calendar.getInstance().getTimeInMillis();
        mGoogleMap.addPolyline(lineOptions);
        Log.e("TimePolyline", "" + (Calendar.getInstance().getTimeInMillis() - timer));
      }
    }
  }

  /**
   * Parameters are appended as key=value& in HashMap iteration order, not insertion order, and
   * key=<api key> closes the string, e.g. base?mode=driving&origin=1.0,2.0&...&key=K. A null map
   * returns the url unchanged, without the key.
   */
  public static String urlBuilder(Context context, String url, Map<String, String> params) {
    if (params == null) {
      return url;
    }
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(url).append("?");
    for (Map.Entry<String, String> entry : params.entrySet()) {
      stringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
    }
    stringBuilder.append("key").append("=").append(MapDrawLine.getApiKey(context));
    // The key value itself is left out of the log
    Log.i("DirectionUrl", "urlBuilder: " + stringBuilder.substring(0, stringBuilder.lastIndexOf("=") + 1));
    return TextUtils.isEmpty(stringBuilder.toString())?"":stringBuilder.toString();
  }

  /**
   * Returns at once; start() runs before the request, and the line is drawn and end() called later
   * on the UI thread, once the download and parsing finish.
   */
  public static void drawLine(Context context, LatLng srcPoint, LatLng destPoint,
                              GoogleMap mGoogleMap, int linePixelWidth, int lineColor,
                              MapRouteListener mapRouteListener) {
    new FindRouteData(context, mGoogleMap, linePixelWidth, lineColor, mapRouteListener)
        .execute(getUrl(context, srcPoint, destPoint));
  }

  private static String getUrl(Context context, LatLng strSrcPoint, LatLng strDestPoint) {
    return urlBuilder(context, API_BASE_URL_GOOGLE_PATH, callDrawPath(strSrcPoint, strDestPoint));
  }

  public interface MapRouteListener {
    void start();

    void end();
  }

  /**
   * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread, so
   * only the UI-thread step touches the GoogleMap.
   */
  public static class FindRouteData extends AsyncTask<String, String, List<List<LatLng>>> {

    private Context mContext;
    private GoogleMap mGoogleMap;
    private int lineWidth;
    private int lineColor;
    private MapRouteListener mapRouteListener;

    public FindRouteData(Context context, GoogleMap googleMap, int linePixelWidth, int lineColor,
        MapRouteListener mapRouteListener) {
      mContext = context;
      mGoogleMap = googleMap;
      this.lineColor = lineColor;
      this.lineWidth = linePixelWidth;
      this.mapRouteListener = mapRouteListener;
    }

    @Override
    public void onPreExecute() {
      if (mapRouteListener != null) {
        mapRouteListener.start();
      }
    }

    @Override
    public List<List<LatLng>> doInBackground(String... url) {
      // data stays empty if the connection or read fails; the exception is only logged, and
      // parsing still runs on the empty string.
      String data = "";
      InputStream iStream = null;
      HttpsURLConnection urlConnection = null;
      try {
        URL apiUrl = new URL(url[0]);
        urlConnection = (HttpsURLConnection) apiUrl.openConnection();
        urlConnection.setRequestProperty("http.useragent",
            "Mozilla/5.0 (Java) Gecko/20081007 java-geocoder");
        urlConnection.connect();
        iStream = urlConnection.getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
        StringBuffer sb = new StringBuffer();
        String line = "";
        while ((line = br.readLine()) != null) {
          sb.append(line);
        }
        data = sb.toString();
        Log.i("GoogleDirection", "Response >>" + data);
        br.close();
      } catch (Exception e) {
        Log.e("Exception", e.toString());
      } finally {
        if (urlConnection != null) {
          urlConnection.disconnect();
        }
      }

      Gson gson = new Gson();
      // For an empty response Gson yields null, which decodeMapRoute turns into an empty list, so
      // onPostExecute draws nothing.
      MapPathData mapPathData = gson.fromJson(data, MapPathData.class);
      return decodeMapRoute(mapPathData);
    }

    @Override
    public void onPostExecute(List<List<LatLng>> lines) {
      super.onPostExecute(lines);
      try {
        onDrawMapPath(mContext, lines, mGoogleMap, lineWidth, lineColor);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // end() sits in finally, so the listener learns that the job ended even when drawing
        // throws.
        if (mapRouteListener != null) {
          mapRouteListener.end();
        }
      }
    }
  }
}
