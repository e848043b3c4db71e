// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvolia.core.api.AdEngine;
import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * An interstitial: show plays the best cached ad from start to close (events only, no screen).
 */
public class TUInterstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdEngine engine;
    private TUInterstitialExListener listener;

    public TUInterstitial(Context context, String placementId) {
        engine = new AdEngine(placementId, "Interstitial");
    }

    public void setAdListener(TUInterstitialExListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) {
        engine.setAdSourceStatusListener(listener);
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        engine.setLocalExtra(localExtra);
    }

    public void load() {
        engine.load(new AdEngine.LoadListener() {
            @Override
            public void onLoaded() {
                if (listener != null) {
                    listener.onInterstitialAdLoaded();
                }
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) {
                    listener.onInterstitialAdLoadFail(error);
                }
            }
        });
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

    public boolean isAdReady() {
        return engine.isAdReady();
    }

    public List<TUAdInfo> checkValidAdCaches() {
        return engine.checkValidAdCaches();
    }

    public TUAdStatusInfo checkAdStatus() {
        return engine.checkAdStatus();
    }

    private void post(Consumer<TUInterstitialExListener> call) {
        handler.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
