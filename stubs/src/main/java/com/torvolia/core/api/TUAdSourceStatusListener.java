// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.api;

/**
 * Follows each ad source of a load.
 */
public interface TUAdSourceStatusListener {

    void onAdSourceBiddingAttempt(TUAdInfo adInfo);

    void onAdSourceBiddingFilled(TUAdInfo adInfo);

    void onAdSourceBiddingFail(TUAdInfo adInfo, AdError adError);

    void onAdSourceAttempt(TUAdInfo adInfo);

    void onAdSourceLoadFilled(TUAdInfo adInfo);

    void onAdSourceLoadFail(TUAdInfo adInfo, AdError adError);
}
