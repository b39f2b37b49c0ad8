package com.teldavo.reminder;

import android.content.Context;
import android.os.PowerManager;

/**
 * <p>Holds the wake lock that turns the screen on while a reminder fires.</p>
 */
public class WakeLockManager {

    /**
     * The lock releases itself after this time if releaseWakeLock is never called.
     */
    private static final long TIMEOUT_MS = 60 * 1000;

    private static PowerManager.WakeLock wakeLock;

    /**
     * Wakes the screen and keeps it on; a lock already held is kept.
     */
    @SuppressWarnings("deprecation")
    public static synchronized void acquireWakeLock(Context context) {
        // Only one lock is kept. A second acquire while it is held keeps the first lock and its
        // remaining timeout.
        if (wakeLock != null && wakeLock.isHeld()) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired. ON_AFTER_RELEASE keeps it on
        // briefly after release.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "teldavo:reminder");
        wakeLock.acquire(TIMEOUT_MS);
    }

    public static synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Cleared even after the lock has timed out, so the next acquire builds a new lock.
        wakeLock = null;
    }
}
