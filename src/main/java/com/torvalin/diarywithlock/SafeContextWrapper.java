/*
 * Wraps a Context so that, on API 33 and later, receivers registered through its two- and
 * three-argument registerReceiver carry an export flag, with not exported as the default. Earlier
 * versions pass the calls through unchanged.
 */
package com.torvalin.diarywithlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class SafeContextWrapper extends ContextWrapper {
    public SafeContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the two-argument form is routed to the flagged overload with
        // RECEIVER_NOT_EXPORTED, so other apps cannot send to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter); // For older versions
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Mark the receiver as not exported on Android 13+ unless an export flag is already given
            return super.registerReceiver(receiver, filter,
                    (flags & (RECEIVER_EXPORTED | RECEIVER_NOT_EXPORTED)) != 0 ? flags : flags | RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter, flags); // Keep original for older versions
        }
    }
}
