/*
 * Wraps one interstitial for the debug screen: it is created on first use with the context and
 * placement id, and each of its callbacks is forwarded to the listener returned by
 * getAdListener(). A video error is reported as a show failure. loadAd applies any local extra,
 * then loads. showAd needs an Activity and a ready ad, and it reports either failure as a text
 * message instead of showing.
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
import com.torvolia.interstitial.api.TUInterstitial
import com.torvolia.interstitial.api.TUInterstitialExListener

class DebugInterstitialAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    /**
     * Created on first access with its listener attached once; later loads reuse this instance.
     */
    private val interstitial by lazy {
        TUInterstitial(loadAdBean.context, loadAdBean.placementId).apply {
            setAdListener(object : TUInterstitialExListener {

                override fun onInterstitialAdLoaded() {
                    getAdListener()?.onAdLoadSucceed()
                }

                override fun onInterstitialAdLoadFail(adError: AdError?) {
                    getAdListener()?.onAdLoadFailed(adError)
                }

                override fun onInterstitialAdClicked(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdClick(adInfo)
                }

                override fun onInterstitialAdShow(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdShow(adInfo)
                }

                override fun onInterstitialAdClose(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdClosed(adInfo)
                }

                override fun onInterstitialAdVideoStart(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdVideoStart()
                }

                override fun onInterstitialAdVideoEnd(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdVideoEnd()
                }

                override fun onInterstitialAdVideoError(adError: AdError?) {
                    // A video error is passed on as a show failure, not as a separate video event.
                    getAdListener()?.onAdShowFailed(adError)
                }

                override fun onDeeplinkCallback(adInfo: TUAdInfo?, isSuccess: Boolean) {
                    getAdListener()?.onDeeplinkCallback(adInfo, isSuccess)
                }

                override fun onDownloadConfirm(context: Context?, adInfo: TUAdInfo?, tuNetworkConfirmInfo: TUNetworkConfirmInfo?) {
                    getAdListener()?.onNetworkConfirm(adInfo, tuNetworkConfirmInfo)
                }

            })
        }
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        interstitial.setAdSourceStatusListener(adSourceStatusListener)
    }

    override fun loadAd() {
        // Set before load so the extra applies to this request; a null extra leaves it unset.
        loadAdBean.localExtra?.let { interstitial.setLocalExtra(it) }
        interstitial.load()
    }

    override fun showAd(context: Context) {
        // The Activity check runs first, so a non-Activity context gets only the context message
        // even when the ad is not ready.
        if (context is Activity) {
            if (!isReady()) {
                getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_not_ready))
                return
            }
            interstitial.show(context)
        } else {
            getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_context_not_activity))
        }
    }

    /**
     * Reads the ad object's own ready flag, unlike the two methods below, which ask for cache and
     * status objects.
     */
    override fun isAdReady(): Boolean = interstitial.isAdReady

    override fun hasValidCache(adSourceId: String): Boolean =
        interstitial.checkValidAdCaches()?.find { it.adsourceId == adSourceId } != null

    override fun isTopAdSource(adSourceId: String): Boolean =
        interstitial.checkAdStatus()?.tuTopAdInfo?.adsourceId == adSourceId

}
