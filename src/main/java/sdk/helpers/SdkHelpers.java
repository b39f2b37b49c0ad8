package sdk.helpers;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.billingclient.api.BillingResult;
import com.applovin.exoplayer2.l.q_2;
import com.applovin.impl.mediation.g_2;
import com.applovin.impl.sdk.c.b;
import com.applovin.impl.sdk.n;
import com.applovin.impl.sdk.x;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.adapters.GoogleMediationAdapter;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzcbn;
import com.google.android.gms.internal.ads.zzez;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * handle does nothing, so this shared instance fits wherever a DeferredHandler is required but no
 * action is wanted.
 */
public final class SdkHelpers implements Deferred.DeferredHandler {
    public static final SdkHelpers instance = new SdkHelpers();

    @Override
    public final void handle(Provider provider) {
    }

    /**
     * Creates a new RemoteException after logging the cause through zzcbn.
     *
     * @param logTag the log tag
     * @param cause  the underlying cause
     * @return the new RemoteException
     */
    public static RemoteException createRemoteException(String logTag, Throwable cause) {
        // The cause is only logged here. The returned RemoteException carries neither message nor
        // cause.
        zzcbn.zzh(logTag, cause);
        return new RemoteException();
    }

    /**
     * Builds a BillingResult with the given response code and debug message.
     *
     * @param responseCode the response code
     * @param debugMessage the debug message
     * @return the built BillingResult
     */
    public static BillingResult buildBillingResult(int responseCode, String debugMessage) {
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(responseCode);
        builder.setDebugMessage(debugMessage);
        return builder.build();
    }

    /**
     * Creates a setting from a key and a duration converted to milliseconds.
     */
    public static b createTimedValue(TimeUnit unit, long duration, String key) {
        // Converts the duration to milliseconds before storing it, e.g. SECONDS with 30 gives
        // 30000.
        return b.d(key, unit.toMillis(duration));
    }

    /**
     * Reads an IObjectWrapper from a parcel and recycles the parcel.
     */
    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The binder is read before recycling, and the parcel must not be used by the caller after
        // this returns.
        parcel.recycle();
        return wrapper;
    }

    /**
     * Gets an extra parameter value from the SDK settings.
     */
    public static Object getExtraParameter(n sdk, String key) {
        return sdk.getSettings().getExtraParameters().get(key);
    }

    /**
     * Creates a new StringBuffer with an initial string.
     */
    public static StringBuffer newStringBuffer(String initial) {
        return new StringBuffer().append(initial);
    }

    /**
     * Creates a new StringBuilder with an initial character.
     */
    public static StringBuilder newStringBuilderOf(char initial) {
        return new StringBuilder().append(initial);
    }

    /**
     * Puts 4 key-value pairs into a map.
     */
    public static void putIntEntries(int v1, HashMap map, String k1, int v2, String k2,
                                     int v3, String k3, int v4, String k4) {
        // Values are autoboxed. If two keys are equal, the later put wins, so k4 overrides k1 when
        // they match.
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
    }

    /**
     * Adds a resource string to a list.
     */
    public static void addResourceString(Context context, int resId, ArrayList list) {
        list.add(context.getResources().getString(resId));
    }

    /**
     * Builds a log message with bundle and reports it.
     */
    public static void logWithBundle(g_2 source, StringBuilder sb, String prefix,
                                     Bundle bundle, x logger, String prefixTag) {
        // Appends in a fixed order: source text, prefix, then the bundle. The caller's builder
        // keeps the appended text.
        sb.append(g_2.e(source));
        sb.append(prefix);
        sb.append(bundle);
        logger.g(prefixTag, sb.toString());
    }

    /**
     * Concatenates prefix+code and logs.
     */
    public static void logWithCode(String prefix, int code, String tag) {
        q_2.h(tag, prefix + code);
    }

    /**
     * Reports prefix+message with a string key.
     */
    public static void reportWithPrefix(String prefix, String message, x logger, String key) {
        logger.f(key, prefix + message);
    }

    /**
     * Logs prefix+message with a tag.
     */
    public static void logPrefixed(String prefix, String message, String tag) {
        q_2.h(tag, prefix + message);
    }

    /**
     * Reports p1+p2+p3 with a string key.
     */
    public static void reportConcatenated(String p1, String p2, String p3,
                                          x logger, String key) {
        logger.f(key, p1 + p2 + p3);
    }

    /**
     * Appends the listener to the message and reports it.
     */
    public static void reportListener(StringBuilder sb, MaxAdListener listener,
                                      x logger, String tag) {
        sb.append(listener);
        logger.f(tag, sb.toString());
    }

    /**
     * Appends text to the message and logs it through the adapter.
     */
    public static void logAdapterMessage(StringBuilder sb, String prefix,
                                         GoogleMediationAdapter adapter) {
        sb.append(prefix);
        adapter.log(sb.toString());
    }

    /**
     * Adds 4 strings to a set.
     */
    public static void addAllToSet(HashSet set, String v1, String v2,
                                   String v3, String v4) {
        // Equal strings collapse, so the set may grow by fewer than four.
        set.add(v1);
        set.add(v2);
        set.add(v3);
        set.add(v4);
    }

    /**
     * Checks if list.get(i).toString() equalsIgnoreCase target.
     */
    public static boolean listItemEqualsIgnoreCase(List list, int index, String target) {
        // An index outside the list throws IndexOutOfBoundsException, and a null element throws
        // NullPointerException.
        return list.get(index).toString().equalsIgnoreCase(target);
    }

    /**
     * Puts 4 key-value pairs into a map.
     */
    public static void putIntEntriesCopy(int v1, HashMap map, String k1, int v2, String k2,
                                         int v3, String k3, int v4, String k4) {
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
    }

    /**
     * Logs prefix+code through zzez with a tag.
     */
    public static void logErrorWithCode(String prefix, int code, String tag) {
        zzez.zzf(tag, prefix + code);
    }

    /**
     * Computes value * multiplier / divisor + offset.
     */
    public static int scaleAndOffset(int value, int multiplier, int divisor, int offset) {
        // Multiplies before dividing so less precision is lost. For 7, 3, 2 and 1 the result is
        // 21/2=10, plus 1 gives 11, whereas 7/2*3 would give 9. The product is computed in int,
        // and a divisor of 0 throws ArithmeticException.
        return value * multiplier / divisor + offset;
    }
}
