/*
 * Holds the data encryption, checksum and token settings of a request as plain fields with getters
 * and setters. No method checks, pairs or uses the values, so a flag can be switched on without
 * its key or URL, and the object stays as given until a setter changes it.
 */
package com.teldavo.apicall.utils;

import java.util.List;

/**
 * <p>Security settings of a request: data encryption, checksum and token authentication.</p>
 */
public class EncryptionVO {

    /**
     * This and the other two flags start false, so a new instance has encryption, checksum and
     * token authentication all off.
     */
    private boolean dataEncryptEnable;
    private String encryptionKey;
    private boolean checksumAuthEnable;
    private String checksumKey;
    private boolean tokenAuthEnable;
    private String tokenURL;
    private String token;
    private String tokenKey;
    /**
     * settings.success values of a reply that mean the token has expired.
     */
    private List<Integer> tokenExpiredCode;
    /**
     * Zero until set; no range is enforced, so any int, negative included, is kept as given.
     */
    private int tokenRetryCount;

    public boolean isDataEncryptEnable() {
        return dataEncryptEnable;
    }

    public void setDataEncryptEnable(boolean dataEncryptEnable) {
        this.dataEncryptEnable = dataEncryptEnable;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public boolean isChecksumAuthEnable() {
        return checksumAuthEnable;
    }

    public void setChecksumAuthEnable(boolean checksumAuthEnable) {
        this.checksumAuthEnable = checksumAuthEnable;
    }

    public String getChecksumKey() {
        return checksumKey;
    }

    public void setChecksumKey(String checksumKey) {
        this.checksumKey = checksumKey;
    }

    public boolean isTokenAuthEnable() {
        return tokenAuthEnable;
    }

    public void setTokenAuthEnable(boolean tokenAuthEnable) {
        this.tokenAuthEnable = tokenAuthEnable;
    }

    public String getTokenURL() {
        return tokenURL;
    }

    public void setTokenURL(String tokenURL) {
        this.tokenURL = tokenURL;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public List<Integer> getTokenExpiredCode() {
        return tokenExpiredCode;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through the
     * getter; null until set.
     */
    public void setTokenExpiredCode(List<Integer> tokenExpiredCode) {
        this.tokenExpiredCode = tokenExpiredCode;
    }

    public int getTokenRetryCount() {
        return tokenRetryCount;
    }

    public void setTokenRetryCount(int tokenRetryCount) {
        this.tokenRetryCount = tokenRetryCount;
    }
}
