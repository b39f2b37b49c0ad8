package com.teldavo.citpermissionlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * it is manager class it is used to handle all App Permissions in one Place
 */
public class PermissionUtils {
    /**
     * This is the caller's own label, passed back unchanged in every onResult. It is separate from
     * the int code sent to the system.
     */
    private String requestCode;
    private Activity activity;
    private String[] permissions;
    /**
     * Only results carrying this code are handled in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_TO_HANDLE_PREMISSION = 38;
    /**
     * Only a result with this code from the settings screen triggers a retry.
     */
    private static final int EXPLICIT_SETTING_REQUEST_CODE = 39;
    private PermissionCallback callback;


    public static class Builder {
        private PermissionUtils permissionUtils;

        public Builder(Activity activity, String requestCode) {
            this.permissionUtils = new PermissionUtils(activity);
            permissionUtils.requestCode = requestCode;
        }

        /**
         * This must be called before execute, because executeRequest loops over the stored array.
         * An empty or null list throws at once.
         */
        public Builder requestPermission(String... permissions) {

            if (permissions == null || permissions.length < 1) {
                throw new IllegalArgumentException("You must specify atleast one permission for request");
            }
            permissionUtils.permissions = permissions;
            return this;
        }

        public PermissionUtils build() {

            return permissionUtils;
        }

        public Builder setCallback(PermissionCallback callback) {
            permissionUtils.callback = callback;
            return this;
        }

    }

    private PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * check and fetch permission and send Permission callback to handle permissions
     *
     * @see PermissionCallback
     */
    private void executeRequest() {
        // Only permissions not yet granted are asked for. Already granted ones are not passed to
        // the system again.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (permissionList.size() > 0) {

            String[] permArray = new String[permissionList.size()];
            permArray = permissionList.toArray(permArray);
            ActivityCompat.requestPermissions(activity, permArray, REQUEST_CODE_TO_HANDLE_PREMISSION);
        } else {
            if (callback != null) {

                // When nothing is missing, the whole requested array is reported as granted, with
                // null for the denied and never-ask lists.
                callback.onResult(requestCode, true, permissions, null, null);
            }
        }
    }

    /**
     * converts comma separated permission names into full android permission names
     *
     * @param commaSeparatedPermission comma separated permission names
     * @return the full names of all given permissions
     */
    public static String[] getPermission(String commaSeparatedPermission) {

        // Null or empty input gives null, not an empty array.
        if (TextUtils.isEmpty(commaSeparatedPermission)) {

            return null;
        }

        String[] permArray = null;
        // A limit of 0 drops trailing empty parts. For example, "camera,read_contacts," becomes
        // android.permission.CAMERA and android.permission.READ_CONTACTS. Spaces are kept, so
        // names must be written without them.
        String[] permissionArray = commaSeparatedPermission.split(",", 0);

        if (permissionArray != null && permissionArray.length > 0) {

            permArray = new String[permissionArray.length];
            String permission = null;
            for (int i = 0; i < permissionArray.length; i++) {

                permission = permissionArray[i];
                // Locale.US keeps the upper-casing the same under every device locale.
                permArray[i] = "android.permission." + permission.toUpperCase(Locale.US);
            }
        }
        return permArray;
    }

    /**
     * it will open Default Settings screen where user change his
     * denied permission when previous permission request to operating system
     *
     * @param activity it is Activity Context to fetch Default  Settings Screen
     */
    public static void showExplicitPermissionSetting(Activity activity) {

        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // The result comes back through onActivityResult with EXPLICIT_SETTING_REQUEST_CODE, and
        // that call starts a new request.
        activity.startActivityForResult(intent, EXPLICIT_SETTING_REQUEST_CODE);
    }

    /**
     * @param requestCode  it is request code of the permission result
     * @param permissions  it all request permission send on method
     * @param grantResults it is all result in type of Integer related to permission
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The host activity must forward its callback here. Codes other than 38 are ignored.
        if (requestCode == REQUEST_CODE_TO_HANDLE_PREMISSION) {
            if (grantResults != null && grantResults.length >= 1) {

                if (permissions.length > 0) {
                    List<String> grantList = new ArrayList<>();
                    List<String> deniedList = new ArrayList<>();
                    List<String> neverAskList = new ArrayList<>();
                    boolean shouldShowPermissionRationale = true;
                    for (int i = 0; i < permissions.length; i++) {
                        String permission = permissions[i];
                        // If the system returns fewer results than permissions, the first result
                        // is used for the rest.
                        int grantResult = i < grantResults.length ? grantResults[i] : grantResults[0];
                        //User has denied from permission dialog
                        if (grantResult == PackageManager.PERMISSION_DENIED) {

                            // Permission Denied
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                // A denial for which the rationale is not to be shown is treated
                                // as "never ask again". A denial for which it is to be shown is
                                // treated as a plain denial.
                                shouldShowPermissionRationale = activity.shouldShowRequestPermissionRationale(permission);
                                if (!shouldShowPermissionRationale) {
                                    neverAskList.add(permission);
                                } else {

                                    deniedList.add(permission);
                                }
                            } else {

                                deniedList.add(permission);
                            }
                        } else {

                            grantList.add(permission);
                        }
                    }
                    String[] grantArray = new String[grantList.size()];
                    String[] deniedArray = new String[deniedList.size()];
                    String[] neverAskArray = new String[neverAskList.size()];

                    grantArray = grantList.toArray(grantArray);
                    deniedArray = deniedList.toArray(deniedArray);
                    neverAskArray = neverAskList.toArray(neverAskArray);

                    if (callback != null) {

                        // All are granted only when both the denied list and the never-ask list
                        // are empty.
                        boolean isAllGranted = (deniedList.size() == 0 && neverAskList.size() == 0) ? true : false;

                        callback.onResult(this.requestCode, isAllGranted, grantArray, deniedArray, neverAskArray);
                    }
                }
            } else {

                // An empty or null result array, as happens when the request is interrupted,
                // reports every requested permission as denied.
                if (callback != null) {

                    callback.onResult(this.requestCode, false, null, permissions, null);
                }
            }
        }
    }


    /**
     * it show default message of denied permission
     *
     * @param dialogClickListener is callback of Positive and negative button click
     */
    public void showPermissionErrorDialog(PermissionDialogClickListener dialogClickListener) {

        showPermissionErrorDialog(null, null, dialogClickListener);
    }

    /**
     * @param dialogMessage        it is denied message to send dialog view
     * @param dialogTitle          it is dialog title text
     * @param dialogClickListener  is callback of positive and negative button callback
     */
    public void showPermissionErrorDialog(String dialogTitle, String dialogMessage, PermissionDialogClickListener dialogClickListener) {

        showPermissionErrorDialog(dialogTitle,dialogMessage,null,null,dialogClickListener);
    }

    /**
     * @param dialogMessage        it is denied dialog message to update view
     * @param dialogTitle          it is dialog title text
     * @param dialogClickListener  is callback of positive and negative button callback
     */
    public void showPermissionErrorDialog(String dialogTitle, String dialogMessage, String positiveText, String negativeText, PermissionDialogClickListener dialogClickListener) {

        // A new dialog object is made on each call, so no earlier dialog from this class is
        // dismissed.
        PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog(activity);
        permissionDeniedDialog.showPermissionErrorDialog(dialogTitle,
                dialogMessage,positiveText,negativeText,new PermissionDialogClickListener() {
                    @Override
                    public void negativeListener(Activity activity, Dialog dialog) {

                        if (dialogClickListener != null) {

                            // The listener always receives this class's activity, not the one
                            // passed in by the dialog.
                            dialogClickListener.negativeListener(PermissionUtils.this.activity, dialog);
                        }
                    }

                    @Override
                    public void positiveListener(Activity activity, Dialog dialog) {

                        // The positive button always opens the app's settings screen before the
                        // caller's listener runs.
                        showExplicitPermissionSetting(PermissionUtils.this.activity);
                        if (dialogClickListener != null) {

                            dialogClickListener.positiveListener(PermissionUtils.this.activity, dialog);
                        }
                    }
                });
    }

    /**
     * requests the still missing permissions again
     */
    public void retry() {

        executeRequest();
    }

    /**
     * requests the missing permissions, or reports them all granted
     */
    public void execute() {
        executeRequest();
    }

    /**
     * The host activity must forward its result here for the retry after the settings screen to
     * happen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == EXPLICIT_SETTING_REQUEST_CODE) {

            retry();
        }
    }


    public interface PermissionCallback {

        /**
         * @param requestCode      it is request code to identify request callback
         * @param isAllGranted ture if all permission will be granted by user and called operating system
         * @param grantedPermissionList all list of granted permission when operating system provide permission
         * @param deniedPermissionList all list of denied permission when operating system not provide permission
         * @param neverAskPermissionList all list of neverAsk permission when operating system not provide permission
         */
        public void onResult(String requestCode,
                             boolean isAllGranted,
                             String[] grantedPermissionList,
                             String[] deniedPermissionList,
                             String[] neverAskPermissionList);
    }
}
