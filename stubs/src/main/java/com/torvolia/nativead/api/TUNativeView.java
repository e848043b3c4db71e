// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.nativead.api;

import android.content.Context;

/**
 * The container an app gives a native ad to render into.
 */
public class TUNativeView extends TUNativeAdView {

    public TUNativeView(Context context) {
        super(context);
    }

    /** Removes the rendered ad (the name is spelled this way). */
    public void destory() {
        removeAllViews();
    }
}
