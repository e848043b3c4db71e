// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a native ad is rendered into.
 */
public class TUNativeAdView extends FrameLayout {

    TUNativeAdView(Context context) {
        super(context);
    }
}
