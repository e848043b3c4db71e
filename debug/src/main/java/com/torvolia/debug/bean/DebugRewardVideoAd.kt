/*
 * Wraps a rewarded video placement. A lazily built TURewardVideoAd with a single listener turns
 * each SDK callback into a call on the base-class listener. Load, readiness, cache and top-source
 * checks go straight to that ad object. Main events map to dedicated listener methods, and
 * download confirmation maps to onNetworkConfirm. showAd needs an Activity and a ready ad;
 * otherwise it only posts a text message.
 */
package com.torvolia.debug.bean

import android.app.Activity
import android.content.Context
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.debug.R
import com.torvolia.debug.util.getResString
import com.torvolia.rewardvideo.api.TURewardVideoAd
import com.torvolia.rewardvideo.api.TURewardVideoExListener

class DebugRewardVideoAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    /**
     * Built on first use with the bean's context as given; the listener is set inside also, so it
     * is in place before the first load request.
     */
    private val tuRewardVideoAd by lazy {
        TURewardVideoAd(loadAdBean.context, loadAdBean.placementId).also { ad ->
            ad.setAdListener(object : TURewardVideoExListener {
                override fun onDownloadConfirm(
                    context: Context?,
                    adInfo: TUAdInfo?,
                    networkConfirmInfo: TUNetworkConfirmInfo?
                ) {
                    getAdListener()?.onNetworkConfirm(adInfo, networkConfirmInfo)
                }

                // Load success and failure are what the base listener's load callbacks receive;
                // failure passes the AdError through unchanged.
                override fun onRewardedVideoAdLoaded() {
                    getAdListener()?.onAdLoadSucceed()
                }

                override fun onRewardedVideoAdFailed(errorCode: AdError?) {
                    getAdListener()?.onAdLoadFailed(errorCode)
                }

                // Play start stands for the impression: video start is reported first, then
                // onAdShow with the ad info.
                override fun onRewardedVideoAdPlayStart(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdVideoStart()
                    getAdListener()?.onAdShow(adInfo)
                }

                override fun onRewardedVideoAdPlayEnd(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdVideoEnd()
                }

                // A playback failure is reported as a show failure; the ad info is not passed on.
                override fun onRewardedVideoAdPlayFailed(errorCode: AdError?, adInfo: TUAdInfo?) {
                    getAdListener()?.onAdShowFailed(errorCode)
                }

                override fun onRewardedVideoAdClosed(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdClosed(adInfo)
                }

                override fun onRewardedVideoAdPlayClicked(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdClick(adInfo)
                }

                // The reward goes to the listener's reward callback; reward failure and all "again"
                // callbacks have no dedicated listener method, so they surface only as text messages.
                override fun onReward(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdReward()
                }

                override fun onDeeplinkCallback(adInfo: TUAdInfo?, isSuccess: Boolean) {
                    getAdListener()?.onDeeplinkCallback(adInfo, isSuccess)
                }

                // Only fixed text goes out here; the ad info and any error code of these callbacks
                // are dropped.
                override fun onRewardedVideoAdAgainPlayStart(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_again_play_start))
                }

                override fun onRewardedVideoAdAgainPlayEnd(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_again_play_end))
                }

                override fun onRewardedVideoAdAgainPlayFailed(
                    errorCode: AdError?,
                    adInfo: TUAdInfo?
                ) {
                    getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_again_play_failed))
                }

                override fun onRewardedVideoAdAgainPlayClicked(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_again_play_click))
                }

                override fun onAgainReward(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_again_reward))
                }

                override fun onAgainRewardFailed(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_again_reward_falied))
                }

                override fun onRewardFailed(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_reward_falied))
                }
            })
        }
    }

    override fun loadAd() {
        // Extras are set before load so they apply to this request; a null extra skips the setter.
        loadAdBean.localExtra?.let(tuRewardVideoAd::setLocalExtra)
        tuRewardVideoAd.load()
    }

    override fun showAd(context: Context) {
        // The Activity check comes first, so a non-Activity context gets the context message even
        // when no ad is ready; a not-ready ad returns before show is called.
        if (context is Activity) {
            if (!isAdReady()) {
                getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_not_ready))
                return
            }
            tuRewardVideoAd.show(context)
        } else {
            getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_context_not_activity))
        }
    }

    override fun isAdReady(): Boolean = tuRewardVideoAd.isAdReady

    /**
     * True when any valid cache entry matches, e.g. entries for sources A and B queried with B
     * gives true; a null list gives false.
     */
    override fun hasValidCache(adSourceId: String): Boolean {
        return tuRewardVideoAd.checkValidAdCaches()?.firstOrNull {
            it.adsourceId == adSourceId
        } != null
    }

    override fun destroy() {
        super.destroy()
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        tuRewardVideoAd.setAdSourceStatusListener(adSourceStatusListener)
    }

    /**
     * False when the status or its top ad info is null, since null never equals the non-null id.
     */
    override fun isTopAdSource(adSourceId: String) =
        tuRewardVideoAd.checkAdStatus()?.tuTopAdInfo?.adsourceId == adSourceId
}
