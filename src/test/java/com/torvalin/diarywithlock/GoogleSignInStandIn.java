package com.torvalin.diarywithlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for Google's sign-in service, which can't be reached here; the real play-services-auth
 * 17.0.0 runs around it. A test (or a try) sets the account the user would pick; answer() answers
 * the sign-in Intent the app started, as that account with the scopes the Intent asks, and records
 * the sign-in in the library's store as its sign-in activity does (GoogleSignIn.getLastSignedInAccount
 * reads it); with no account set it answers "cancelled". As a Robolectric shadow of GoogleAuthUtil
 * it gives GoogleAccountCredential the OAuth token that Play services gives on a device, for the
 * signed-in account only. Use it with @Config(shadows = GoogleSignInStandIn.class).
 */
@Implements(GoogleAuthUtil.class)
public class GoogleSignInStandIn {

    /**
     * These are static, so they carry over between tests until account() is called again.
     */
    private static String email;
    private static String name;

    /** Sets the account that answers the sign-in (null: none) and starts signed out. */
    public static void account(String email, String name) {
        GoogleSignInStandIn.email = email;
        GoogleSignInStandIn.name = name;
        // zzp is the library's sign-in store: the account getLastSignedInAccount returns, kept in
        // its SharedPreferences "com.google.android.gms.signin".
        zzp.zzd(RuntimeEnvironment.getApplication()).clear();
    }

    /** Answers the sign-in Intent that the activity (or one of its fragments) started. */
    public static void answer(Activity activity) throws JSONException {
        ShadowActivity shadow = shadowOf(activity);
        // The request is the next activity started for a result; if none was started, this throws.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // The sign-in configuration is a parcelable named "config" inside a bundle extra of the
        // same name.
        SignInConfiguration config = request.getBundleExtra("config").getParcelable("config");
        GoogleSignInOptions asked = config.zzm();
        Intent result = new Intent();
        // With no account set, the answer is a cancelled status with RESULT_CANCELED, as when the
        // user backs out.
        if (email == null) {
            result.putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
            shadow.receiveResult(request, Activity.RESULT_CANCELED, result);
            return;
        }
        // Exactly the scopes the request asked for are granted, so the app's scope checks pass.
        JSONArray scopes = new JSONArray();
        for (Scope scope : asked.getScopes()) {
            scopes.put(scope.getScopeUri());
        }
        // The account in the library's own stored form.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject()
                .put("id", String.valueOf(email.hashCode())).put("email", email).put("displayName", name)
                .put("obfuscatedIdentifier", email).put("grantedScopes", scopes)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600)).toString());
        // Stored so that getLastSignedInAccount and getToken both see this account.
        zzp.zzd(activity).zzc(asked, account);
        result.putExtra("googleSignInAccount", account);
        shadow.receiveResult(request, Activity.RESULT_OK, result);
    }

    @Implementation
    protected static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        GoogleSignInAccount account = zzp.zzd(context).zzh();
        // Only the signed-in account gets a token; any other name fails as it would when not
        // signed in.
        if (account == null || !accountName.equals(account.getEmail())) {
            throw new GoogleAuthException("Not signed in: " + accountName);
        }
        // Built from the name's hash, so one account always gets the same token.
        return "stand-in-token-" + accountName.hashCode();
    }
}
