// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.nativead.api;

import com.torvolia.core.api.TUAdInfo;

/**
 * Events of a shown native ad.
 */
public interface TUNativeEventExListener {

    void onAdImpressed(TUNativeAdView view, TUAdInfo adInfo);

    void onAdClicked(TUNativeAdView view, TUAdInfo adInfo);

    void onAdVideoStart(TUNativeAdView view);

    void onAdVideoEnd(TUNativeAdView view);

    void onAdVideoProgress(TUNativeAdView view, int progress);

    void onDeeplinkCallback(TUNativeAdView view, TUAdInfo adInfo, boolean isSuccess);
}
