// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * What the stand-in's interstitial, rewarded video and splash ads share: the load engine of one
 * placement and a listener that is called on the main thread. Not SDK API.
 */
public abstract class BaseAd<L> {

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final AdEngine engine;
    protected L listener;

    protected BaseAd(String placementId, String format) {
        engine = new AdEngine(placementId, format);
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) {
        engine.setAdSourceStatusListener(listener);
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        engine.setLocalExtra(localExtra);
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

    /** Loads, then tells the listener of the fill or the error. */
    protected void load(Consumer<L> onLoaded, BiConsumer<L, AdError> onFailed) {
        engine.load(() -> {
            if (listener != null) {
                onLoaded.accept(listener);
            }
        }, error -> {
            if (listener != null) {
                onFailed.accept(listener, error);
            }
        });
    }

    /** Calls the listener after the current main-thread work. */
    protected void post(Consumer<L> call) {
        handler.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
