// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.torvolia.core.api.TUAdInfo;

/**
 * The parts of a self-rendered native ad: texts built from the ad, and plain coloured placeholder
 * views for the icon and media (null without a context).
 */
public class TUNativeMaterial {

    private final TUAdInfo adInfo;
    private final View iconView;
    private final View mediaView;

    TUNativeMaterial(Context context, TUAdInfo adInfo) {
        this.adInfo = adInfo;
        iconView = placeholder(context, Color.LTGRAY);
        mediaView = placeholder(context, Color.GRAY);
    }

    public String getTitle() {
        return "Test ad " + adInfo.getAdsourceId();
    }

    public String getDescriptionText() {
        return "A test native ad of network " + adInfo.getNetworkFirmId();
    }

    public String getCallToActionText() {
        return "Learn more";
    }

    public View getAdIconView() {
        return iconView;
    }

    public View getAdMediaView() {
        return mediaView;
    }

    private static View placeholder(Context context, int color) {
        if (context == null) {
            return null;
        }
        View view = new View(context);
        view.setBackgroundColor(color);
        return view;
    }
}
