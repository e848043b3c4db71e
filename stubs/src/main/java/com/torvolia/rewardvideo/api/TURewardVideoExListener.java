// Part of the plain stand-in of the torvolia ad SDK.
package com.torvolia.rewardvideo.api;

import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUNetworkConfirmInfo;

/**
 * Rewarded video events.
 */
public interface TURewardVideoExListener {

    void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo networkConfirmInfo);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError errorCode);

    void onRewardedVideoAdPlayStart(TUAdInfo adInfo);

    void onRewardedVideoAdPlayEnd(TUAdInfo adInfo);

    void onRewardedVideoAdPlayFailed(AdError errorCode, TUAdInfo adInfo);

    void onRewardedVideoAdClosed(TUAdInfo adInfo);

    void onRewardedVideoAdPlayClicked(TUAdInfo adInfo);

    void onReward(TUAdInfo adInfo);

    void onDeeplinkCallback(TUAdInfo adInfo, boolean isSuccess);

    void onRewardedVideoAdAgainPlayStart(TUAdInfo adInfo);

    void onRewardedVideoAdAgainPlayEnd(TUAdInfo adInfo);

    void onRewardedVideoAdAgainPlayFailed(AdError errorCode, TUAdInfo adInfo);

    void onRewardedVideoAdAgainPlayClicked(TUAdInfo adInfo);

    void onAgainReward(TUAdInfo adInfo);

    void onAgainRewardFailed(TUAdInfo adInfo);

    void onRewardFailed(TUAdInfo adInfo);
}
