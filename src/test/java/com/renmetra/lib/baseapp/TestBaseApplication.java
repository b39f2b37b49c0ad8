package com.renmetra.lib.baseapp;

import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;

/**
 * The application as a device starts it: Robolectric creates no content provider of the manifest, so this
 * starts the one the manifest declares (the Facebook SDK's initializer) before the application's onCreate.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, getPackageName() + ".FacebookInitProvider");
        super.onCreate();
    }
}
