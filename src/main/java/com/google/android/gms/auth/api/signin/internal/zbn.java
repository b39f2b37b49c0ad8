package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Acts as a cache for the {@link Storage} class.
 */
public final class zbn {

  /**
   * Backing store for the cached values; obtained once and kept for the life of the singleton.
   */
  public final Storage zba;
  @Nullable public GoogleSignInAccount zbb;
  @Nullable public GoogleSignInOptions zbc;

  private zbn(Context applicationContext) {
    this.zba = Storage.getInstance(applicationContext);
    // Loads the saved account and options once, so later reads come from memory rather than
    // storage.
    this.zbb = zba.getSavedDefaultGoogleSignInAccount();
    this.zbc = zba.getSavedDefaultGoogleSignInOptions();
  }

  /**
   * Returns the shared cache, creating it from the application context if necessary.
   */
  public static synchronized zbn zbc(@NonNull Context context) {
    // Uses the application context so the singleton never holds an activity or other short-lived
    // context.
    return zbf(context.getApplicationContext());
  }

  @Nullable private static zbn zbd = null;

  /**
   * Lazily creates the single instance; synchronized so concurrent first calls build only one.
   */
  private static synchronized zbn zbf(Context applicationContext) {
    if (zbd == null) {
      zbd = new zbn(applicationContext);
    }
    return zbd;
  }

  /**
   * Returns the cached sign in account.
   */
  @Nullable
  public final synchronized GoogleSignInAccount zba() {
    return zbb;
  }

  /**
   * Resets the cached values and clears the broader storage as well.
   */
  public final synchronized void zbd() {
    // Storage is cleared before the cached fields, so the fields never outlive what storage holds.
    zba.clear();
    zbb = null;
    zbc = null;
  }

  /**
   * Saves the given account in both cache and storage.
   */
  public final synchronized void zbe(
      GoogleSignInOptions options, GoogleSignInAccount account) {
    // Writes storage first; if that throws, the cached fields keep their previous values.
    zba.saveDefaultGoogleSignInAccount(account, options);
    this.zbb = account;
    this.zbc = options;
  }
}
