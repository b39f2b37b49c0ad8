package com.teldavo.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;

/**
 * Shares text and images through WhatsApp.
 */
public class WhatsAppUtils {

    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    private final Activity activity;

    public WhatsAppUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * From Android 11 the package is only seen when the app's manifest declares it visible,
     * otherwise this returns false.
     */
    public boolean appInstalledOrNot() {
        try {
            activity.getPackageManager().getPackageInfo(WHATSAPP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens WhatsApp's page in the Play Store so the user can install it.
     */
    public void redirectTowhatsApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WHATSAPP_PACKAGE));
        // The market scheme only resolves when a store app is present; otherwise the web page
        // opens instead. If neither resolves, startActivity throws ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + WHATSAPP_PACKAGE));
        }
        activity.startActivity(intent);
    }

    /**
     * Sends the text with WhatsApp, or sends the user to install it when it is missing.
     */
    public void shareText(String text) {
        if (!appInstalledOrNot()) {
            redirectTowhatsApp();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WHATSAPP_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }

    /**
     * Sends the image file with the text as its caption, through the app's FileProvider.
     */
    public void shareImage(String text, File imageFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(WHATSAPP_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, CommonUtils.getUri(activity, imageFile));
        // Without the read grant WhatsApp cannot open the content Uri of the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
