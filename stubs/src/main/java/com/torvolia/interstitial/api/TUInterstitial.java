// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.torvolia.core.api.BaseAd;
import com.torvolia.core.api.TUAdInfo;

/**
 * An interstitial: show plays the best cached ad from start to close (events only, no screen).
 */
public class TUInterstitial extends BaseAd<TUInterstitialExListener> {

    public TUInterstitial(Context context, String placementId) {
        super(placementId, "Interstitial");
    }

    public void load() {
        load(TUInterstitialExListener::onInterstitialAdLoaded, TUInterstitialExListener::onInterstitialAdLoadFail);
    }

    /** Does nothing when no ad is ready. */
    public void show(Activity activity) {
        TUAdInfo ad = engine.takeTopAd();
        if (ad == null) {
            return;
        }
        post(l -> l.onInterstitialAdShow(ad));
        post(l -> l.onInterstitialAdVideoStart(ad));
        post(l -> l.onInterstitialAdVideoEnd(ad));
        post(l -> l.onInterstitialAdClose(ad));
    }
}
