// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.nativead.api;

import com.torvolia.core.api.AdError;

/**
 * Native load results.
 */
public interface TUNativeNetworkListener {

    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
