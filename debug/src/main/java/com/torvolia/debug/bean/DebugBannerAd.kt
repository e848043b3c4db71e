/*
 * Wraps one banner view for the debug screen: on first use it is built with the placement id, and
 * every banner callback is forwarded to the listener returned by getAdListener(), with
 * auto-refresh results turned into text messages. The isDestroyed flag links the methods: destroy
 * sets it, loadAd clears it, and showAd reads it. showAd checks isReady() before it puts the view
 * into the container from loadAdBean.
 */
package com.torvolia.debug.bean

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torvolia.banner.api.TUBannerExListener
import com.torvolia.banner.api.TUBannerView
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.debug.R
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.dp2px
import com.torvolia.debug.util.getResString

class DebugBannerAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    private var isDestroyed = false
    /**
     * Built on first access by any method below, with the listener and placement id set once;
     * destroy does not drop it, so later load and show calls reuse the same instance.
     */
    private val bannerView by lazy {
        TUBannerView(loadAdBean.context).apply {
            setBannerAdListener(object : TUBannerExListener {

                override fun onBannerLoaded() {
                    getAdListener()?.onAdLoadSucceed()
                }

                override fun onBannerFailed(adError: AdError?) {
                    getAdListener()?.onAdLoadFailed(adError)
                }

                override fun onBannerClicked(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdClick(adInfo)
                }

                override fun onBannerShow(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdShow(adInfo)
                }

                override fun onBannerClose(adInfo: TUAdInfo?) {
                    // The container is hidden before the listener hears of the close.
                    loadAdBean.hideAdView()
                    getAdListener()?.onAdClosed(adInfo)
                }

                override fun onBannerAutoRefreshed(adInfo: TUAdInfo?) {
                    getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_auto_refresh))
                }

                override fun onBannerAutoRefreshFail(adError: AdError?) {
                    // A null error becomes an empty string through orEmpty, so the message is
                    // still formatted.
                    getAdListener()?.onAdMessage(
                        getResString(
                            R.string.torvolia_debug_ad_auto_refresh_failed,
                            adError?.toString().orEmpty()
                        )
                    )
                }

                override fun onDeeplinkCallback(isRefresh: Boolean, adInfo: TUAdInfo?, isSuccess: Boolean) {
                    // isRefresh is dropped; the listener only gets the ad info and the success
                    // flag.
                    getAdListener()?.onDeeplinkCallback(adInfo, isSuccess)
                }

                override fun onDownloadConfirm(context: Context?, adInfo: TUAdInfo?, tuNetworkConfirmInfo: TUNetworkConfirmInfo?) {
                    getAdListener()?.onNetworkConfirm(adInfo, tuNetworkConfirmInfo)
                }

            })
            setPlacementId(loadAdBean.placementId)
        }
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        bannerView.setAdSourceStatusListener(adSourceStatusListener)
    }
    override fun loadAd() {
        // The extra is set only when non-null, and before loadAd so it is in place for that
        // request.
        loadAdBean.localExtra?.let { bannerView.setLocalExtra(it) }
        // Cleared here so that a show after a fresh load skips timeUpRefreshView.
        isDestroyed = false
        bannerView.loadAd()
        DebugLog.v("quin_log", "load() >>> bannerView: $bannerView, isDestroyed: $isDestroyed")
    }

    override fun showAd(context: Context) {
        DebugLog.v("quin_log", "show() >>> bannerView: $bannerView, isDestroyed: $isDestroyed")
        if (!isReady()) {
            getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_not_ready))
            return
        }
        // After destroy the same view is reused; timeUpRefreshView runs only once the readiness
        // check has passed.
        if (isDestroyed) {
            bannerView.timeUpRefreshView()
        }
        // With no container nothing is added, but showAdView below still runs.
        loadAdBean.flAdShowContainer?.let {
            it.removeAllViews()
            (bannerView.parent as? ViewGroup)?.removeView(bannerView)
            it.addView(bannerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300.dp2px()))
        }
        loadAdBean.showAdView()
    }

    /**
     * A null status counts as not ready.
     */
    override fun isAdReady(): Boolean = bannerView.checkAdStatus()?.isReady ?: false

    /**
     * True only if some cached entry has this adsourceId; a null cache list gives false.
     */
    override fun hasValidCache(adSourceId: String): Boolean =
        bannerView.checkValidAdCaches()?.find { it.adsourceId == adSourceId } != null

    override fun isTopAdSource(adSourceId: String): Boolean =
        bannerView.checkAdStatus()?.tuTopAdInfo?.adsourceId == adSourceId

    override fun destroy() {
        // The flag is set before destroy and the view is kept, so the next showAd can call
        // timeUpRefreshView on it.
        isDestroyed = true
        bannerView.destroy()
    }

}
