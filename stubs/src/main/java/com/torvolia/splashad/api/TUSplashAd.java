// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolia.core.api.AdEngine;
import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.api.TUAppDownloadListener;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A splash ad: show puts the best cached ad into a container as plain text and dismisses it after
 * three seconds.
 */
public class TUSplashAd {

    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdEngine engine;
    private TUSplashExListener listener;

    public TUSplashAd(Context context, String placementId, TUSplashExListener listener) {
        engine = new AdEngine(placementId, "Splash");
        this.listener = listener;
    }

    public void setAdListener(TUSplashExListener listener) {
        this.listener = listener;
    }

    /** The stand-in starts no downloads, so the listener is never called. */
    public void setAdDownloadListener(TUAppDownloadListener listener) {
    }

    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) {
        engine.setAdSourceStatusListener(listener);
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        engine.setLocalExtra(localExtra);
    }

    public void loadAd() {
        engine.load(new AdEngine.LoadListener() {
            @Override
            public void onLoaded() {
                if (listener != null) {
                    listener.onAdLoaded(false);
                }
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) {
                    listener.onNoAdError(error);
                }
            }
        });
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

    public void show(Activity activity, ViewGroup container) {
        TUAdInfo ad = engine.takeTopAd();
        if (ad == null) {
            post(l -> l.onNoAdError(new AdError("4003", "no ad to show", "", "")));
            return;
        }
        TextView view = new TextView(container.getContext());
        view.setText(ad.getNetworkFirmId() + " test splash " + ad.getAdsourceId());
        container.addView(view);
        post(l -> l.onAdShow(ad));
        handler.postDelayed(() -> {
            container.removeView(view);
            if (listener != null) {
                listener.onAdDismiss(ad, new TUSplashAdExtraInfo());
            }
        }, SHOW_MILLIS);
    }

    private void post(Consumer<TUSplashExListener> call) {
        handler.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
