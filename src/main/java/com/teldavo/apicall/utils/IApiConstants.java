package com.teldavo.apicall.utils;

/**
 * <p>Constants shared by the api request classes.</p>
 */
public interface IApiConstants {

    /**
     * Progress style a request uses when none is chosen.
     */
    ProgressBarType DEFAULT_PB_TYPE = ProgressBarType.DEFAULT;

    /**
     * How a request shows its progress: not at all, with a ProgressDialog, with a dialog given by
     * the caller, or with a progress HUD.
     */
    enum ProgressBarType {
        /**
         * DialogHelper.showProgress shows nothing for NONE, and does the same for null.
         */
        NONE, DEFAULT, CUSTOM, PROGRESS_HUD
    }

    /**
     * Content type of a request body, with its MIME string.
     */
    enum ContentType {
        APPLICATION_JSON("application/json"),
        APPLICATION_FORM_URLENCODED("application/x-www-form-urlencoded"),
        MULTIPART_FORM_DATA("multipart/form-data");

        private final String contentType;

        ContentType(String contentType) {
            this.contentType = contentType;
        }

        /**
         * The bare MIME string, with no charset and no multipart boundary.
         */
        public String getContentType() {
            return contentType;
        }
    }
}
