// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.nativead.api;

import android.content.Context;

import com.torvolia.core.api.AdEngine;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;

import java.util.List;
import java.util.Map;

/**
 * Loads native ads of one placement; getNativeAd hands out the best cached one.
 */
public class TUNative {

    private final Context context;
    private final AdEngine engine;
    private final TUNativeNetworkListener listener;

    public TUNative(Context context, String placementId, TUNativeNetworkListener listener) {
        this.context = context;
        this.listener = listener;
        engine = new AdEngine(placementId, "Native");
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        engine.setLocalExtra(localExtra);
    }

    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) {
        engine.setAdSourceStatusListener(listener);
    }

    public void makeAdRequest() {
        engine.load(() -> {
            if (listener != null) {
                listener.onNativeAdLoaded();
            }
        }, error -> {
            if (listener != null) {
                listener.onNativeAdLoadFail(error);
            }
        });
    }

    /** Takes the best cached ad out of the cache; null when there is none. */
    public NativeAd getNativeAd() {
        TUAdInfo ad = engine.takeTopAd();
        return ad == null ? null : new NativeAd(context, ad);
    }

    public TUAdStatusInfo checkAdStatus() {
        return engine.checkAdStatus();
    }

    public List<TUAdInfo> checkValidAdCaches() {
        return engine.checkValidAdCaches();
    }
}
