package com.teldavo.citpermissionlib;

/**
 * This is the theme passed to AlertDialog.Builder in PermissionDeniedDialog.
 */
public final class R$style {
    public static final int PermissionDialogTheme = 2131951890;
}
