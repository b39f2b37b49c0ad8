package com.teldavo.citpermissionlib;

import android.text.TextUtils;

/**
 * Comma separated permission names, without the android.permission. prefix,
 * grouped by feature.
 */

public interface Permissions {

    /**
     * These values are given to PermissionUtils.getPermission, which adds the android.permission.
     * prefix to each name.
     */
    public static final String PREVIEWIT = TextUtils.join(",", new String[]{
            "WRITE_EXTERNAL_STORAGE"});
    public static final String BARCODE = TextUtils.join(",", new String[]{
            "CAMERA",
            "WRITE_EXTERNAL_STORAGE"});

}
