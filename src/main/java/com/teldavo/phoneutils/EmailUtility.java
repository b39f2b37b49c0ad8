/*
 * Opens an email composer from an activity by building send intents. Both methods add recipients,
 * subject, body, cc and bcc only when present. Recipients are also skipped when the array is
 * empty. The MIME type defaults to text/plain. sendEmail also asks the package manager which
 * activities handle the intent and pins the first one whose package or activity name contains
 * EMAIL_INTENT_KEY. sendEmailWithAttachMents uses ACTION_SEND_MULTIPLE, turns file paths into URIs
 * through CommonUtils.getUri, and starts for a result with request code 585.
 */
package com.teldavo.phoneutils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmailUtility {
    /**
     * Names are lower-cased before being compared with this key, so a key containing upper-case
     * letters never matches.
     */
    public static String EMAIL_INTENT_KEY = "gmail";
    private Activity activity;

    public EmailUtility(Activity activity) {
        this.activity = activity;
    }

    /**
     * Method to sendEmail
     *
     * @param mailTo      recipient addresses
     * @param subject     email subject
     * @param emailText   email body
     * @param emailMimiTypes     email body in fomat
     * @param cc          cc addresses
     * @param bcc         bcc addresses
     * @throws Exception any exception occurred
     */
    public void sendEmail(String[] mailTo, String subject, String emailText, MIMEType emailMimiTypes,String[] cc,String[] bcc) throws Exception {

        Intent sendIntentCPM = new Intent(android.content.Intent.ACTION_SEND);
        sendIntentCPM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntentCPM.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        if (mailTo != null && mailTo.length>0){
            sendIntentCPM.putExtra(Intent.EXTRA_EMAIL, mailTo);

        }
        if (subject != null)
            sendIntentCPM.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (emailText != null){
            sendIntentCPM.putExtra(Intent.EXTRA_TEXT,emailText);
        }
        if(bcc != null)
            sendIntentCPM.putExtra(android.content.Intent.EXTRA_BCC, bcc);
        if(cc != null)
            sendIntentCPM.putExtra(android.content.Intent.EXTRA_CC, cc);

        // The type comes from the MIMEType's mimeType field. A null argument falls back to
        // "text/plain".
        if (emailMimiTypes != null) {
            sendIntentCPM.setType(emailMimiTypes.mimeType);
        } else {
            sendIntentCPM.setType("text/plain");
        }

        PackageManager pm = activity.getPackageManager();
        // Only activities that can handle this exact intent, with its action and type, are listed
        // for the name match below.
        List<ResolveInfo> matches = pm.queryIntentActivities(sendIntentCPM, 0);

        // Prefer the app whose package or activity name contains EMAIL_INTENT_KEY
        if (!matches.isEmpty()) {
            for (ResolveInfo info : matches) {
                // The first match in the package manager's order wins. With the key "gmail", a
                // package "x.y.gmail" matches, and so does an activity whose class name contains
                // "Gmail".
                if (info.activityInfo.packageName.toLowerCase().contains(EMAIL_INTENT_KEY)
                        || info.activityInfo.name.toLowerCase().contains(EMAIL_INTENT_KEY)) {
                    sendIntentCPM.setPackage(info.activityInfo.packageName);
                    break;
                }
            }
        }
        // When no name matched, no package is set and the system resolves the intent. If no
        // activity handles it at all, startActivity throws ActivityNotFoundException.
        activity.startActivity(sendIntentCPM);
    }


    /**
     * Method to sendEmail
     *
     * @param mailTo      recipient addresses
     * @param subject     email subject
     * @param emailText   email body
     * @param emailMimiTypes     email body in fomat
     * @param cc          cc addresses
     * @param bcc         bcc addresses
     * @param strAttachments paths of the files to attach
     * @throws Exception any exception occurred
     */
    public void sendEmailWithAttachMents(String[] mailTo, String subject, String emailText,
                                         MIMEType emailMimiTypes, String[] cc,
                                         String[] bcc, String[] strAttachments)
            throws Exception {

        // Stays 0 for a null attachment array, which skips the whole attachment block.
        int attachmentSize = 0;

        if (strAttachments != null)
            attachmentSize = strAttachments.length;

        // ACTION_SEND_MULTIPLE is the action that accepts a list of URIs in EXTRA_STREAM.
        Intent sendIntentCPM = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        sendIntentCPM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntentCPM.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

        if (mailTo != null && mailTo.length > 0) {
            sendIntentCPM.putExtra(Intent.EXTRA_EMAIL, mailTo);
        }

        if (subject != null)
            sendIntentCPM.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (emailText != null) {
            sendIntentCPM.putExtra(Intent.EXTRA_TEXT, emailText);
        }

        if (bcc != null)
            sendIntentCPM.putExtra(android.content.Intent.EXTRA_BCC, bcc);
        if (cc != null)
            sendIntentCPM.putExtra(android.content.Intent.EXTRA_CC, cc);

        if (emailMimiTypes != null) {
            sendIntentCPM.setType(emailMimiTypes.mimeType);
        } else {
            sendIntentCPM.setType("text/plain");
        }
        if (attachmentSize > 0) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String file : strAttachments) {
                File fileIn = null;
                Uri uri = null;
                // Null or empty paths are skipped. Any exception from building a URI is swallowed
                // and that file is just left out.
                if (file != null && !TextUtils.isEmpty(file)) {
                    try {
                        fileIn = new File(file);
                        uri = CommonUtils.getUri(activity, fileIn);
                    } catch (Exception e) {
                    }
                    if (uri != null) uris.add(uri);
                }
            }
            // EXTRA_STREAM is added only if at least one path produced a URI. For {"a.pdf", null}
            // with a URI for a.pdf, one URI is attached.
            if (uris.size() > 0)
                sendIntentCPM.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // Unlike sendEmail, no package is pinned here. The result comes back to the activity's
        // onActivityResult with request code 585.
        activity.startActivityForResult(sendIntentCPM, 585);

    }
}
