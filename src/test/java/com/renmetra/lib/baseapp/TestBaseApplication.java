package com.renmetra.lib.baseapp;

import androidx.startup.InitializationProvider;

import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;

/**
 * The application as a device starts it: Robolectric creates no content provider of the manifest, so this
 * starts the ones the manifest declares (WorkManager's and the Facebook SDK's initializers) before the
 * application's onCreate.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // On a device, providers start before Application.onCreate, so these must come before
        // super.onCreate. Each authority must match the manifest: the package name plus its
        // suffix.
        Robolectric.setupContentProvider(InitializationProvider.class, getPackageName() + ".androidx-startup");
        Robolectric.setupContentProvider(FacebookInitProvider.class, getPackageName() + ".FacebookInitProvider");
        super.onCreate();
    }
}
