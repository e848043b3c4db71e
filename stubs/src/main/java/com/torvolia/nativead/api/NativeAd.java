// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolia.core.api.TUAdInfo;

import java.util.function.Consumer;

/**
 * One native ad taken out of the cache, ready to be rendered and shown (self-render only).
 */
public class NativeAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TUAdInfo adInfo;
    private final TUNativeMaterial material;
    private TUNativeEventExListener eventListener;
    private TUNativeDislikeListener dislikeListener;

    NativeAd(Context context, TUAdInfo adInfo) {
        this.adInfo = adInfo;
        material = new TUNativeMaterial(context, adInfo);
    }

    public void setNativeEventListener(TUNativeEventExListener listener) {
        eventListener = listener;
    }

    /** Kept for the API; the stand-in's ads have no close button to click. */
    public void setDislikeCallbackListener(TUNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public TUNativeMaterial getAdMaterial() {
        return material;
    }

    /** Puts selfRenderView (or, when null, a text with the title) into the view. */
    public void renderAdContainer(TUNativeView view, View selfRenderView) {
        if (view == null) {
            return;
        }
        View content = selfRenderView;
        if (content == null) {
            TextView title = new TextView(view.getContext());
            title.setText(material.getTitle());
            content = title;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        view.addView(content);
    }

    /** Makes the click views clickable and reports the impression. */
    public void prepare(TUNativeView view, TUNativePrepareExInfo info) {
        if (info != null && info.getClickViewList() != null) {
            for (View clickView : info.getClickViewList()) {
                clickView.setOnClickListener(v -> post(l -> l.onAdClicked(view, adInfo)));
            }
        }
        post(l -> l.onAdImpressed(view, adInfo));
    }

    /** Drops the listeners (the name is spelled this way). */
    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }

    private void post(Consumer<TUNativeEventExListener> call) {
        handler.post(() -> {
            if (eventListener != null) {
                call.accept(eventListener);
            }
        });
    }
}
