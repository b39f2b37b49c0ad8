package com.teldavo.twitter;

/**
 * Application keys of a social network (Twitter, LinkedIn, Instagram) put into its intent.
 */
public class SocialApplicationDetails {

    public String consumerKey;
    public String consumerSecreteKey;
    public String callbackUrl;

    /**
     * Values are stored as given. Null is neither rejected nor replaced, and the fields stay
     * public and writable.
     */
    public SocialApplicationDetails(String consumerKey, String consumerSecreteKey, String callbackUrl) {
        this.consumerKey = consumerKey;
        this.consumerSecreteKey = consumerSecreteKey;
        this.callbackUrl = callbackUrl;
    }
}
