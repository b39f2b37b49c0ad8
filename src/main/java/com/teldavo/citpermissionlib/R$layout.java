package com.teldavo.citpermissionlib;

/**
 * This is the layout that PermissionDeniedDialog inflates for its content.
 */
public final class R$layout {
    public static final int permission_denied_dialog = 2131558608;
}
