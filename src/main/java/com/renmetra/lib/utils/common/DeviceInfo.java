/*
 * Answers one ConfigTags.Device key at a time as a string, with several keys sharing a branch. Any
 * exception thrown while a key is read, including those from the private helpers, is caught, and
 * "" is returned instead. The device token and battery values are only read here, from preferences
 * stored under fixed names. The other public helpers (UUID, network type, GPS, tablet check) can
 * also be called on their own.
 */
package com.renmetra.lib.utils.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renmetra.lib.baseapp.SharedPreferencesUtility;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Facts about the device for the DEVICE source type and device conditions.
 */
public class DeviceInfo {

    /**
     * Value of a ConfigTags.Device key, "" when the device cannot tell it (for example the IMEI,
     * CPU usage or a contact id).
     */
    public static String getDeviceInfo(Context context, ConfigTags.Device device) {
        // The try covers every branch: a missing package, a failed network-interface lookup and
        // runtime errors all end as "".
        try {
            switch (device) {
                case DEVICE_TYPE:
                case DEVICETYPE:
                    return "android";
                case UDID:
                case DEVICE_UUID:
                    return getDeviceUUID(context);
                case DEVICE_SYSTEM_NAME:
                    return "Android";
                case DEVICE_VERSION:
                    // This is the API level as digits, while DEVICE_SYSTEM_VERSION gives the
                    // release string.
                    return String.valueOf(Build.VERSION.SDK_INT);
                case DEVICE_SYSTEM_VERSION:
                    return Build.VERSION.RELEASE;
                case DEVICE_TOKEN:
                    // This gives "" when no token has been stored under that key.
                    return SharedPreferencesUtility.getInstance(context).getString("DEVICE_TOKEN", "");
                case DEVICE_NAME:
                    return Build.MANUFACTURER + " " + Build.MODEL;
                case DEVICE_MANUFACTURE:
                case MANUFACTURE:
                    return Build.MANUFACTURER;
                case BRAND:
                    return Build.BRAND;
                case IPHONE_TYPE:
                case DEVICE_MODEL:
                case DEVICE_LOCALIZED_MODEL:
                    return Build.MODEL;
                case DEVICE_HARDWARE_MODEL:
                    return Build.HARDWARE;
                case DEVICE_GPS:
                case DEVICE_IS_GPS_ENABLED:
                    // The boolean is sent as "1" or "0".
                    return isGpsEnabled(context) ? "1" : "0";
                case DEVICE_LANGUAGE:
                    return Locale.getDefault().getLanguage();
                case DEVICE_LOCALE:
                    return Locale.getDefault().toString();
                case DEVICE_LOCAL_COUNTRY_CODE:
                    return Locale.getDefault().getCountry();
                case DEVICE_CURRENT_DATE_AND_TIME:
                case DEVICE_CURRENT_DATE_TIME:
                    // Every formatNow call uses Locale.US, so digits and pattern symbols do not
                    // depend on the device language.
                    return formatNow("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault());
                case DEVICE_CURRENT_DATE_TIME_ZERO_GMT:
                    // The GMT zone gives the UTC wall-clock time in the same pattern as the local
                    // variant.
                    return formatNow("yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("GMT"));
                case DEVICE_CURRENT_DATE:
                    return formatNow("yyyy-MM-dd", TimeZone.getDefault());
                case DEVICE_CURRENT_TIME:
                    return formatNow("HH:mm:ss", TimeZone.getDefault());
                case DEVICE_CURRENT_YEAR:
                    return formatNow("yyyy", TimeZone.getDefault());
                case DEVICE_TIME_ZONE:
                    return TimeZone.getDefault().getID();
                case DEVICE_TIME_ZONE_ABBREVIATION:
                    TimeZone zone = TimeZone.getDefault();
                    // This is the short name of the daylight or the standard variant, whichever is
                    // in effect at this moment, in US English.
                    return zone.getDisplayName(zone.inDaylightTime(new Date()), TimeZone.SHORT, Locale.US);
                case DEVICE_NUMBER_OF_PROCESSORS:
                    return String.valueOf(Runtime.getRuntime().availableProcessors());
                case DEVICE_NETWORK:
                    TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Without a telephony service the operator name is "".
                    return telephony != null ? telephony.getNetworkOperatorName() : "";
                case DEVICE_NETWORK_TYPE:
                    return getNetworkType(context);
                case DEVICE_IP_ADDRESS:
                case DEVICE_IP_ADDRESS_IPV4:
                    // Both the plain and the IPv4 key give the first IPv4 address.
                    return getIpAddress(true);
                case DEVICE_IP_ADDRESS_IPV6:
                    return getIpAddress(false);
                case DEVICE_MAC_ADDRESS:
                    return getMacAddress();
                case DEVICE_TOTAL_MEMORY:
                case DEVICE_FREE_MEMORY:
                case DEVICE_USED_MEMORY:
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
                    // Values are in bytes, and used memory is total minus available: 4,000,000,000
                    // total and 1,500,000,000 available give 2,500,000,000.
                    long bytes = device == ConfigTags.Device.DEVICE_TOTAL_MEMORY ? memoryInfo.totalMem
                            : device == ConfigTags.Device.DEVICE_FREE_MEMORY ? memoryInfo.availMem
                            : memoryInfo.totalMem - memoryInfo.availMem;
                    return String.valueOf(bytes);
                case DEVICE_IN_INCH:
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    // Width and height are converted to inches with their own dpi, and the
                    // diagonal is their hypotenuse: 1080/400 = 2.7 and 2340/400 = 5.85 give about
                    // 6.44, formatted as "6.4".
                    double inches = Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
                    return String.format(Locale.US, "%.1f", inches);
                case DEVICE_BATTERY_LEVEL:
                    // Battery values come from the "BatteryPreference" file and are "" when
                    // nothing has been stored there.
                    return context.getSharedPreferences("BatteryPreference", Context.MODE_PRIVATE).getString("batteryLevel", "");
                case DEVICE_BATTERY_STATE:
                    return context.getSharedPreferences("BatteryPreference", Context.MODE_PRIVATE).getString("batteryState", "");
                case APP_VERSION:
                case APP_VERSION_CODE:
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // APP_VERSION gives the version name and APP_VERSION_CODE the numeric code.
                    return device == ConfigTags.Device.APP_VERSION ? info.versionName : String.valueOf(info.versionCode);
                default:
                    // A key with no branch here gives "".
                    return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A UUID made from the ANDROID_ID, or, when there is none, a random one kept in the
     * preferences, so it stays the same for the installation.
     */
    public static String getDeviceUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            // nameUUIDFromBytes builds a name-based (MD5) UUID, so the same ANDROID_ID always
            // gives the same UUID.
            return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
        }
        SharedPreferencesUtility preferences = SharedPreferencesUtility.getInstance(context);
        // A null default tells a missing value apart from a stored one; the first call with no
        // ANDROID_ID creates and stores the UUID.
        String uuid = preferences.getString("cit_device_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.putString("cit_device_uuid", uuid);
        }
        return uuid;
    }

    /**
     * Type of the active connection ("WIFI", "MOBILE", ...), or "" when offline.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // A network that exists but is not connected also gives "".
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Whether the screen is of the large or xlarge size class.
     */
    public static boolean isTabletDevice(Context context) {
        // The mask keeps only the size bits of screenLayout. The size constants rise from small to
        // xlarge, so >= LARGE covers large and xlarge.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static String formatNow(String pattern, TimeZone zone) {
        // A new formatter is made for each call, so callers share no SimpleDateFormat state.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format.format(new Date());
    }

    private static String getIpAddress(boolean ipv4) throws Exception {
        // The first non-loopback address of the requested family is returned, in the order the
        // interfaces and their addresses are listed.
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (!address.isLoopbackAddress()
                        && (ipv4 ? address instanceof Inet4Address : address instanceof Inet6Address)) {
                    String host = address.getHostAddress();
                    // An IPv6 scope suffix is cut off, so "fe80::1%wlan0" becomes "fe80::1".
                    int zoneIndex = host.indexOf('%');
                    return zoneIndex < 0 ? host : host.substring(0, zoneIndex);
                }
            }
        }
        return "";
    }

    private static String getMacAddress() throws Exception {
        // Only the interface named wlan0 is read; if it is missing or has no hardware address, the
        // result is "".
        NetworkInterface wlan = NetworkInterface.getByName("wlan0");
        byte[] mac = wlan != null ? wlan.getHardwareAddress() : null;
        if (mac == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : mac) {
            if (builder.length() > 0) {
                builder.append(':');
            }
            // Each byte becomes two uppercase hex digits, with negative bytes taken as unsigned
            // (-1 gives "FF"), joined by colons, as in "0A:FF".
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}
