// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.BaseAd;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAppDownloadListener;

/**
 * A splash ad: show puts the best cached ad into a container as plain text and dismisses it after
 * three seconds.
 */
public class TUSplashAd extends BaseAd<TUSplashExListener> {

    private static final long SHOW_MILLIS = 3000;

    public TUSplashAd(Context context, String placementId, TUSplashExListener listener) {
        super(placementId, "Splash");
        this.listener = listener;
    }

    /** The stand-in starts no downloads, so the listener is never called. */
    public void setAdDownloadListener(TUAppDownloadListener listener) {
    }

    public void loadAd() {
        load(l -> l.onAdLoaded(false), TUSplashExListener::onNoAdError);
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
}
