package com.teldavo.phoneutils;

/**
 * MIME types an email can be sent with.
 */
public enum MIMEType {
    /**
     * Only plain text is listed; mimeType holds the standard MIME string.
     */
    text("text/plain");

    public final String mimeType;

    MIMEType(String mimeType) {
        this.mimeType = mimeType;
    }
}
