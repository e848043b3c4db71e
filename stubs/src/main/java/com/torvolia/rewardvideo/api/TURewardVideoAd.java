// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.torvolia.core.api.BaseAd;
import com.torvolia.core.api.TUAdInfo;

/**
 * A rewarded video: show plays the best cached ad, rewards and closes (events only, no screen).
 */
public class TURewardVideoAd extends BaseAd<TURewardVideoExListener> {

    public TURewardVideoAd(Context context, String placementId) {
        super(placementId, "RewardedVideo");
    }

    public void load() {
        load(TURewardVideoExListener::onRewardedVideoAdLoaded, TURewardVideoExListener::onRewardedVideoAdFailed);
    }

    /** Does nothing when no ad is ready. */
    public void show(Activity activity) {
        TUAdInfo ad = engine.takeTopAd();
        if (ad == null) {
            return;
        }
        post(l -> l.onRewardedVideoAdPlayStart(ad));
        post(l -> l.onRewardedVideoAdPlayEnd(ad));
        post(l -> l.onReward(ad));
        post(l -> l.onRewardedVideoAdClosed(ad));
    }
}
