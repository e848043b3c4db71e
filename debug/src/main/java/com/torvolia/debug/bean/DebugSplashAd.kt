/*
 * Wraps one lazily created TUSplashAd for the debug screen and relays each of its SDK callbacks to
 * the listener returned by getAdListener. loadAd applies any local extras and starts the load.
 * showAd then needs an Activity context and a ready ad: it registers the log callback and opens
 * SplashAdShowActivity for the same placement. destroy detaches every SDK listener and clears the
 * shared log callback, undoing what showAd and setAdSourceStatusListener attached.
 */
package com.torvolia.debug.bean

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.debug.R
import com.torvolia.debug.activity.SplashAdShowActivity
import com.torvolia.debug.util.DebugPrintLogUIHelper
import com.torvolia.debug.util.getResString
import com.torvolia.splashad.api.TUSplashAd
import com.torvolia.splashad.api.TUSplashAdExtraInfo
import com.torvolia.splashad.api.TUSplashExListener

internal class DebugSplashAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    /**
     * The first method that touches splashAd builds it from loadAdBean's context and placement id.
     * Every callback below goes through a null-safe getAdListener call, so an event is dropped
     * while no listener is set.
     */
    private val splashAd by lazy {
        TUSplashAd(
            loadAdBean.context,
            loadAdBean.placementId,
            object : TUSplashExListener {
                override fun onAdLoaded(isTimeout: Boolean) {
                    getAdListener()?.onAdLoadSucceed(isTimeout)
                }

                // A timeout is reported only as a text message, not as a load failure.
                override fun onAdLoadTimeout() {
                    getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_load_timeout))
                }

                override fun onNoAdError(adError: AdError?) {
                    getAdListener()?.onAdLoadFailed(adError)
                }

                override fun onAdShow(entity: TUAdInfo?) {
                    getAdListener()?.onAdShow(entity)
                }

                override fun onAdClick(entity: TUAdInfo?) {
                    getAdListener()?.onAdClick(entity)
                }

                override fun onAdDismiss(
                    entity: TUAdInfo?,
                    splashAdExtraInfo: TUSplashAdExtraInfo?
                ) {
                    // The ad view held by loadAdBean is hidden before the close event is reported.
                    loadAdBean.hideAdView()
                    getAdListener()?.onAdClosed(entity)
                }

                override fun onDeeplinkCallback(entity: TUAdInfo?, isSuccess: Boolean) {
                    getAdListener()?.onDeeplinkCallback(entity, isSuccess)
                }

                override fun onDownloadConfirm(
                    context: Context?,
                    adInfo: TUAdInfo?,
                    networkConfirmInfo: TUNetworkConfirmInfo?
                ) {
                    // The Context argument is not forwarded; only the ad info and the confirm info
                    // reach the listener.
                    getAdListener()?.onNetworkConfirm(adInfo, networkConfirmInfo)
                }
            })
    }

    /**
     * Kept as a field so that each showAd call registers the same lambda instance, which destroy
     * later replaces with null.
     */
    private val logCallback: (String) -> Unit = { getAdListener()?.onAdMessage(it) }

    override fun loadAd() {
        // Extras are set before loadAd so they apply to this load; a null localExtra skips the
        // call.
        loadAdBean.localExtra?.run {
            splashAd.setLocalExtra(this)
        }
        splashAd.loadAd()
    }

    override fun showAd(context: Context) {
        // A non-Activity context only produces a message and no screen is started.
        if (context is Activity) {
            if (!isReady()) {
                getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_not_ready))
                return
            }
            // Log lines produced while the show screen is open are forwarded to the listener until
            // destroy clears the callback.
            DebugPrintLogUIHelper.setCallback(logCallback)

            val intent = Intent(context, SplashAdShowActivity::class.java)
            // Only the placement id is passed to the activity, under the key placementId.
            intent.putExtra("placementId", loadAdBean.placementId)
            context.startActivity(intent)
        } else {
            getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_context_not_activity))
        }
    }

    override fun isAdReady(): Boolean {
        return splashAd.isAdReady
    }

    override fun hasValidCache(adSourceId: String): Boolean {
        // True when any cached ad source has the given id; a null cache list gives null here and
        // so false.
        return splashAd.checkValidAdCaches()?.firstOrNull { it.adsourceId == adSourceId } != null
    }

    override fun destroy() {
        super.destroy()
        // Listeners are detached after super.destroy, so no later SDK callback is delivered
        // through them.
        splashAd.apply {
            setAdListener(null)
            setAdDownloadListener(null)
            setAdSourceStatusListener(null)
        }
        DebugPrintLogUIHelper.setCallback(null)
    }

    /**
     * Replaces the SDK object's status listener; destroy sets it back to null.
     */
    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        splashAd.setAdSourceStatusListener(adSourceStatusListener)
    }

    override fun isTopAdSource(adSourceId: String): Boolean {
        // A String can never equal null, so this is false when checkAdStatus or its top ad info is
        // null.
        return adSourceId == splashAd.checkAdStatus()?.tuTopAdInfo?.adsourceId
    }

}
