package com.teldavo.thirdparty;

/**
 * Paytm settings of ThirdPartyVO; passed to ActionHandler.callPayTmTP.
 */
public class PaytmVO {
}
