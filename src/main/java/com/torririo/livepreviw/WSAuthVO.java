/*
 * Holds web service auth settings: an encryption key, a token-creation path and three switches for
 * token, checksum and data encryption. The getters for the key and the path replace an empty value
 * with a default and store it, and init sets a fixed key and turns all three switches off.
 */
package com.torririo.livepreviw;

import android.text.TextUtils;

public class WSAuthVO
{
    private String encryptionKey;
    private String wsCreateToken;

    private boolean isTokenAuthEnable;
    private boolean isChecksumAuthEnable;
    private boolean isDataEncryptEnable;

    public String getEncryptionKey()
    {
        // A null or empty key is stored as an empty string, so callers never get null.
        if (TextUtils.isEmpty(encryptionKey))
            encryptionKey = "";

        return encryptionKey;
    }

    public String getWsCreateToken()
    {
        // This field has no setter here, so the getter fills in and keeps the default relative
        // path on first use.
        if(TextUtils.isEmpty(wsCreateToken))
            wsCreateToken = "create_token/?ws_preview_type=android";

        return wsCreateToken;
    }
    public boolean isChecksumAuthEnable()
    {
        return isChecksumAuthEnable;
    }

    public boolean isDataEncryptEnable()
    {
        return isDataEncryptEnable;
    }

    public boolean isTokenAuthEnable()
    {
        return isTokenAuthEnable;
    }

    public void setChecksumAuthEnable(boolean isChecksumAuthEnable)
    {
        this.isChecksumAuthEnable = isChecksumAuthEnable;
    }

    public void setDataEncryptEnable(boolean isDataEncryptEnable)
    {
        this.isDataEncryptEnable = isDataEncryptEnable;
    }

    public void setEncryptionKey(String encryptionKey)
    {
        this.encryptionKey = encryptionKey;
    }

    public void setTokenAuthEnable(boolean isTokenAuthEnable)
    {
        this.isTokenAuthEnable = isTokenAuthEnable;
    }

    /**
     * Calling init overwrites any key or switches set earlier.
     */
    public void init()
    {
        setEncryptionKey("ENCRYPTION_KEY_PLACEHOLDER");
        setTokenAuthEnable(false);
        setChecksumAuthEnable(false);
        setDataEncryptEnable(false);
    }

}
