// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.nativead.api;

import com.torvolia.core.api.TUAdInfo;

/**
 * The close button of a native ad (the stand-in's ads have none).
 */
public interface TUNativeDislikeListener {

    void onAdCloseButtonClick(TUNativeAdView view, TUAdInfo adInfo);
}
