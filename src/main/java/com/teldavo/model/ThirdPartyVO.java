/*
 * Keeps one shared, lazily created set of settings for outside services: keys, secrets and
 * callback URLs for Twitter, LinkedIn and Instagram, a cloud-messaging project id, an ad key and
 * several feature flags. getInstance creates the object on its first call and returns that same
 * object afterwards, so every caller reads and writes the same state. The private constructor sets
 * the starting defaults.
 */
package com.teldavo.model;

import com.teldavo.paypal.PayPalReceiverDetails;
import com.teldavo.thirdparty.PaytmVO;

/**
 * This ThirdPartyVO is used to hold all the third party api keys
 *
 */
public class ThirdPartyVO {
    private static ThirdPartyVO thirdPartyVO;
    private String twitterConsumerKey, twitterConsumerSecret, twitterCallBackUrl, linkedInConsumerKey, linkedInConsumerSecret, linkedInCallBackURL, instaGramCallbackUrl, instaGramClientApi, instaGramClientApiSecrete, gcmProjectId, adMobKey;
    private boolean isFCMEnable, isGcmEnable, googlePlusApp;

    /**
     * Defaults are GCM on, an empty project id and ad key, and the Google Plus flag off. The FCM
     * flag keeps Java's false, and the key and URL fields stay null.
     */
    private ThirdPartyVO() {
        isGcmEnable = true;
        gcmProjectId = "";
        adMobKey = "";
        googlePlusApp = false;
    }

    public static ThirdPartyVO getInstance() {

        // Creates the instance only on the first call; every later call returns the stored object.
        if (thirdPartyVO == null) {

            thirdPartyVO = new ThirdPartyVO();
        }
        return thirdPartyVO;
    }

    public String getInstaGramCallbackUrl() {
        return instaGramCallbackUrl;
    }

    public String getInstaGramClientApi() {
        return instaGramClientApi;
    }

    public String getInstaGramClientApiSecrete() {
        return instaGramClientApiSecrete;
    }

    public String getLinkedInCallBackURL() {
        return linkedInCallBackURL;
    }

    public String getLinkedInConsumerKey() {
        return linkedInConsumerKey;
    }

    public String getLinkedInConsumerSecret() {
        return linkedInConsumerSecret;
    }

    public String getTwitterCallBackUrl() {
        return twitterCallBackUrl;
    }

    public String getTwitterConsumerKey() {
        return twitterConsumerKey;
    }

    public String getTwitterConsumerSecret() {
        return twitterConsumerSecret;
    }

    public boolean isFcmEnable() {
        return this.isFCMEnable;
    }

    public void setFcmEnable(boolean isFcmEnable) {
        this.isFCMEnable = isFcmEnable;
    }

    public String getGcmProjectId() {
        return gcmProjectId;
    }

    public PayPalReceiverDetails getPayPalReceiverDetails() {
        return null;
    }

    public PaytmVO getPaytmVO() {
        return null;
    }

    public void setPaytmVO(PaytmVO vo) {
    }

}
