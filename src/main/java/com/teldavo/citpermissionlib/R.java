package com.teldavo.citpermissionlib;

public final class R {
    /**
     * These are resource ids used by PermissionDeniedDialog to find its views.
     */
    public static final class id {
        public static final int message = 2131362873;
        public static final int negative_button = 2131362897;
        public static final int negative_txt = 2131362898;
        public static final int positive_button = 2131362946;
        public static final int positive_txt = 2131362947;
        public static final int title = 2131363155;
    }

    /**
     * This is the layout that PermissionDeniedDialog inflates for its content.
     */
    public static final class layout {
        public static final int permission_denied_dialog = 2131558608;
    }

    /**
     * This is the theme passed to AlertDialog.Builder in PermissionDeniedDialog.
     */
    public static final class style {
        public static final int PermissionDialogTheme = 2131951890;
    }
}
