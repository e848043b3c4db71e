// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvolia.core.api.AdEngine;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A banner: renders a cached ad as plain text once attached to a window or refreshed.
 */
public class TUBannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdEngine engine = new AdEngine(null, "Banner");
    private TUBannerExListener listener;

    public TUBannerView(Context context) {
        super(context);
    }

    public void setBannerAdListener(TUBannerExListener listener) {
        this.listener = listener;
    }

    public void setPlacementId(String placementId) {
        engine.setPlacementId(placementId);
    }

    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) {
        engine.setAdSourceStatusListener(listener);
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        engine.setLocalExtra(localExtra);
    }

    public void loadAd() {
        engine.load(() -> {
            if (listener != null) {
                listener.onBannerLoaded();
            }
        }, error -> {
            if (listener != null) {
                listener.onBannerFailed(error);
            }
        });
    }

    /** Renders the next cached ad, or loads again when there is none. */
    public void timeUpRefreshView() {
        if (engine.isAdReady()) {
            render();
        } else {
            loadAd();
        }
    }

    public TUAdStatusInfo checkAdStatus() {
        return engine.checkAdStatus();
    }

    public List<TUAdInfo> checkValidAdCaches() {
        return engine.checkValidAdCaches();
    }

    /** Removes the rendered ad and drops the listeners. */
    public void destroy() {
        removeAllViews();
        listener = null;
        engine.setAdSourceStatusListener(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (engine.isAdReady()) {
            render();
        }
    }

    private void render() {
        TUAdInfo ad = engine.takeTopAd();
        TextView text = new TextView(getContext());
        text.setText(ad.getNetworkFirmId() + " test banner " + ad.getAdsourceId());
        removeAllViews();
        addView(text);
        post(l -> l.onBannerShow(ad));
    }

    private void post(Consumer<TUBannerExListener> call) {
        handler.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
