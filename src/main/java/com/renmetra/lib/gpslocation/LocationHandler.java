/*
 * Declares an Android service that holds one static balanced-power location request and returns no
 * binder, so clients cannot bind to it.
 */
package com.renmetra.lib.gpslocation;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.location.LocationRequest;

/**
 * Location service holding a balanced power accuracy location request.
 */

public class LocationHandler extends Service {
	private static final LocationRequest REQUEST = LocationRequest.create()
			.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

	@Override
	public IBinder onBind(Intent i) {
		return null;
	}
}
