package com.teldavo.citpermissionlib;

/**
 * These are resource ids used by PermissionDeniedDialog to find its views.
 */
public final class R$id {
    public static final int message = 2131362873;
    public static final int negative_button = 2131362897;
    public static final int negative_txt = 2131362898;
    public static final int positive_button = 2131362946;
    public static final int positive_txt = 2131362947;
    public static final int title = 2131363155;
}
