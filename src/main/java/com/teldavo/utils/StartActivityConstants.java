/*
 * Builds Intents for optional feature screens (social sharing, media pickers, payments, barcode
 * capture, image editing) by looking up each activity class by name with Class.forName at run
 * time. Every intent getter follows the same pattern. It starts from an empty Intent and replaces
 * it with an explicit one only if the class loads. When the class is not present, the
 * ClassNotFoundException is printed and the Intent that is returned has no target component, so
 * callers always receive a non-null Intent. Two extra helpers check the manifest for Twitter keys
 * and create a temporary image file.
 */
package com.teldavo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class StartActivityConstants {

    /**
     * Looks the class up again on every call; the Intent is built with the caller's context as its
     * package context.
     */
    public static Intent getFbIntent(Context context) {
        Intent fbIntent = new Intent();
        try {
            // Class.forName needs the fully qualified name, so this SocialActivity and the one in
            // getGoogleIntent are separate classes.
            Class<?> fb = Class.forName("com.teldavo.social.facebook.SocialActivity");
            fbIntent = new Intent(context, fb);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return fbIntent;
    }

    public static Intent getTwitterIntent(Context context) {
        Intent twitterIntent = new Intent();
        try {
            Class<?> twitter = Class.forName("com.teldavo.social.twitter.TwitterSharingActivity");
            twitterIntent = new Intent(context, twitter);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return twitterIntent;
    }

    public static Intent getGoogleIntent(Context context) {
        Intent gPlusIntent = new Intent();
        try {
            // Same name as in getFbIntent but in a different package, so it resolves to a
            // different class.
            Class<?> gPlus = Class.forName("com.teldavo.social.gplus.SocialActivity");
            gPlusIntent = new Intent(context, gPlus);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return gPlusIntent;
    }

    public static Intent getImageEditorIntent(Context context) {
        Intent imageEditorIntent = new Intent();
        try {
            // Loaded from a package outside com.teldavo; the lookup pattern is the same as for the
            // others.
            Class<?> imageEditor = Class.forName("com.torririo.imagemagick.CITImageEditingActivity");
            imageEditorIntent = new Intent(context, imageEditor);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return imageEditorIntent;
    }

    public static Intent getInstagramIntent(Context context) {
        Intent instagramIntent = new Intent();
        try {
            Class<?> instagram = Class.forName("com.teldavo.social.instagram.InstagramSharingActivity");
            instagramIntent = new Intent(context, instagram);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return instagramIntent;
    }

    public static Intent getLinkedInIntent(Context context) {
        Intent linkedInIntent = new Intent();
        try {
            Class<?> linkedIn = Class.forName("com.teldavo.social.linkedin.CITLinkedInActivity");
            linkedInIntent = new Intent(context, linkedIn);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return linkedInIntent;
    }

    public static Intent getAudioPickerIntent(Context context) {
        Intent audioPickerIntent = new Intent();
        try {
            Class<?> audioPicker = Class.forName("com.teldavo.utils.mediapicker.audiopicker.CITMediaPickerAudioActivity");
            audioPickerIntent = new Intent(context, audioPicker);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return audioPickerIntent;
    }

    public static Intent getImagePickerIntent(Context context) {
        Intent imagePickerIntent = new Intent();
        try {
            Class<?> imagePicker = Class.forName("com.teldavo.utils.mediapicker.imagepicker.CITMediaPickerImageActivity");
            imagePickerIntent = new Intent(context, imagePicker);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return imagePickerIntent;
    }

    public static Intent getVideoPickerIntent(Context context) {
        Intent videoPickerIntent = new Intent();
        try {
            Class<?> videoPicker = Class.forName("com.teldavo.utils.mediapicker.videopicker.CITMediaPickerVideoActivity");
            videoPickerIntent = new Intent(context, videoPicker);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return videoPickerIntent;
    }

    public static Intent getYoutubeIntent(Context context) {
        Intent youtubeIntent = new Intent();
        try {
            Class<?> videoPicker = Class.forName("com.teldavo.social.youtube.CITYoutubeActivity");
            youtubeIntent = new Intent(context, videoPicker);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return youtubeIntent;
    }

    public static Intent getInAppIntent(Context context) {
        Intent googleInAppIntent = new Intent();
        try {
            // Same fallback rule: without this class the returned Intent has no component.
            Class<?> inAppPurchase = Class.forName("com.torririo.inapp.GoogleInAppActivity");
            googleInAppIntent = new Intent(context, inAppPurchase);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return googleInAppIntent;
    }

    public static Intent getPayPalIntent(Context context) {
        Intent payPalInAppIntent = new Intent();
        try {
            Class<?> paypal = Class.forName("com.teldavo.screen.CITPayPalPayment");
            payPalInAppIntent = new Intent(context, paypal);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return payPalInAppIntent;
    }

    public static Intent getBarcodeIntent(Context context) {
        Intent barcodeIntent = new Intent();
        try {
            Class<?> viewBarcode = Class.forName("com.teldavo.barcode.CaptureActivity");
            barcodeIntent = new Intent(context, viewBarcode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return barcodeIntent;
    }

    public static Intent getPayTmIntent(Context context) {
        Intent payTmIntent = new Intent();
        try {
            Class<?> paytm = Class.forName("com.teldavo.paytm.CITPaytmActivity");
            payTmIntent = new Intent(context, paytm);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return payTmIntent;
    }

    /**
     * Returns true only when all three Twitter meta-data strings in the application's manifest
     * bundle are non-empty.
     */
    public static boolean isApiDetailsAvailableInManifest(Activity activity) {
        boolean areConfigAvailable = false;
        try {
            ApplicationInfo ai = activity.getApplicationInfo();
            Bundle bundle = ai.metaData;
            // Missing meta-data means no bundle, and the result stays false.
            if(bundle != null) {
                String consumerKey = bundle.getString("com.torririo.twitter.consumerkey");
                String consumerSecretKey = bundle.getString("com.torririo.twitter.consumersecretkey");
                String callBackUrl = bundle.getString("com.torririo.twitter.callbackurl");
                // Check config is available or not in App Manifest.
                if(!TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(consumerSecretKey) && !TextUtils.isEmpty(callBackUrl)) {
                    areConfigAvailable = true;
                }
            }
        } catch (Exception e) {
            // Any failure while reading, such as a null activity, is reported as false rather than
            // thrown.
            areConfigAvailable = false;
        }

        return areConfigAvailable;
    }

    /**
     * Creates a zero-length file in the external storage root named IMG_, then generated
     * characters, then .jpg, and returns it. Returns null when the storage root is null or absent;
     * an IOException from creating the file goes to the caller.
     */
    public static File getEmptyFile() throws IOException {

        // Create a temporary image file in the external storage directory.
        File file = null;
        File path = Environment.getExternalStorageDirectory();
        if (path != null && path.exists()) {
            file = File.createTempFile("IMG_", ".jpg", path);
        }
        return file;
    }
}
