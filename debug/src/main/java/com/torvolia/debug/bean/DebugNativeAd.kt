/*
 * Wraps a native ad placement for a debug screen. A lazily built TUNative loader reports load
 * success or failure to the listener from the base class. showAd takes the loaded NativeAd and
 * wires its impression, click, video, deeplink and close events to that same listener, then
 * renders the ad into the bean's container. loadAd must run first; until the loader holds an ad,
 * showAd only posts a not-ready message. The shown ad and one TUNativeView are kept in fields so
 * that a later show or destroy can reuse or release them.
 */
package com.torvolia.debug.bean

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.debug.R
import com.torvolia.debug.util.DebugSelfRenderViewUtil
import com.torvolia.debug.util.getResString
import com.torvolia.nativead.api.NativeAd
import com.torvolia.nativead.api.TUNative
import com.torvolia.nativead.api.TUNativeAdView
import com.torvolia.nativead.api.TUNativeDislikeListener
import com.torvolia.nativead.api.TUNativeEventExListener
import com.torvolia.nativead.api.TUNativeNetworkListener
import com.torvolia.nativead.api.TUNativePrepareExInfo
import com.torvolia.nativead.api.TUNativeView

class DebugNativeAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    /**
     * Built on first use, so the bean's placement id and context are read at that moment; the
     * application context is passed, or null when the bean has no context.
     */
    private val tuNative by lazy {
        TUNative(
            loadAdBean.context?.applicationContext,
            loadAdBean.placementId,
            object : TUNativeNetworkListener {
                override fun onNativeAdLoaded() {
                    getAdListener()?.onAdLoadSucceed()
                }

                override fun onNativeAdLoadFail(error: AdError?) {
                    getAdListener()?.onAdLoadFailed(error)
                }
            }
        )
    }

    /**
     * Created on the first show with that show's context, then reused by every later show and by
     * destroy.
     */
    private var nativeView: TUNativeView? = null
    private var nativeAd: NativeAd? = null

    /**
     * Returns null when either argument is null; parentView only supplies layout params, since the
     * view is not attached here but handed to renderAdContainer.
     */
    private fun inflateSelfRender(context: Context?, parentView: TUNativeView?): View? {
        if (context == null) return null

        if (parentView == null) return null

        return LayoutInflater.from(context)
            .inflate(R.layout.torvolia_debug_layout_native_self_render, parentView, false)
    }

    override fun loadAd() {
        // Extras are set before the request so they apply to it; with none, the setter is not
        // called.
        loadAdBean.localExtra?.let(tuNative::setLocalExtra)
        tuNative.makeAdRequest()
    }

    override fun showAd(context: Context) {
        // Render with the application context when the bean asks for it
        val tmpContext = if (context is Activity && loadAdBean.isFirm8()) {
            context.applicationContext
        } else context

        // Runs only when the loader holds an ad; otherwise the elvis branch posts a not-ready
        // message and nothing is rendered.
        tuNative.nativeAd?.also { nAd ->
            loadAdBean.showAdView()
            // The previously shown ad is destroyed before the field points at the new one.
            nativeAd?.destory()
            nativeAd = nAd

            nAd.setNativeEventListener(object : TUNativeEventExListener {
                override fun onAdImpressed(view: TUNativeAdView?, entity: TUAdInfo?) {
                    getAdListener()?.onAdShow(entity)
                }

                override fun onAdClicked(view: TUNativeAdView?, entity: TUAdInfo?) {
                    getAdListener()?.onAdClick(entity)
                }

                override fun onAdVideoStart(view: TUNativeAdView?) {
                    getAdListener()?.onAdVideoStart()
                }

                override fun onAdVideoEnd(view: TUNativeAdView?) {
                    getAdListener()?.onAdVideoEnd()
                }

                // A progress tick is no reward, and the listener has no progress callback.
                override fun onAdVideoProgress(view: TUNativeAdView?, progress: Int) {
                }

                override fun onDeeplinkCallback(
                    view: TUNativeAdView?,
                    adInfo: TUAdInfo?,
                    isSuccess: Boolean,
                ) {
                    getAdListener()?.onDeeplinkCallback(adInfo, isSuccess)
                }

            })
            nAd.setDislikeCallbackListener(object : TUNativeDislikeListener {
                override fun onAdCloseButtonClick(view: TUNativeAdView?, entity: TUAdInfo?) {
                    getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_close_btn_click))
                    loadAdBean.hideAdView()
                }

            })

            if (nativeView == null) {
                nativeView = TUNativeView(tmpContext)
            } else {
                // A later show clears the old rendering instead of building a new view, so the
                // first show's context stays in use.
                nativeView?.removeAllViews()
            }

            // Clearing the container first detaches the reused view if it was added here before,
            // so addView is not given a view that still has a parent; the view fills the width and
            // wraps its height.
            loadAdBean.flAdShowContainer?.run {
                removeAllViews()
                addView(nativeView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }

            val info = TUNativePrepareExInfo()
            // Express ads get no layout of ours, so null is passed; otherwise the debug layout is
            // filled from the ad material, and info is passed along with it before rendering.
            if (nAd.isNativeExpress) { //Express Type
                nAd.renderAdContainer(nativeView, null)
            } else {
                val selfRenderView = inflateSelfRender(tmpContext, nativeView)

                DebugSelfRenderViewUtil.bindSelfRenderView(tmpContext, nAd.adMaterial, selfRenderView, info)
                nAd.renderAdContainer(nativeView, selfRenderView)
            }
            // Runs in both branches after rendering; for express ads, info is still the fresh
            // object.
            nAd.prepare(nativeView, info)
        } ?: getAdListener()?.onAdMessage(getResString(R.string.torvolia_debug_ad_not_ready))
    }

    override fun isAdReady(): Boolean = tuNative.checkAdStatus().isReady

    override fun hasValidCache(adSourceId: String): Boolean {
        // True when any valid cache entry has this ad source id; a null cache list makes the
        // comparison null != null, so false.
        return tuNative.checkValidAdCaches()?.firstOrNull {
            it.adsourceId == adSourceId
        } != null
    }

    override fun destroy() {
        nativeView?.run {
            removeAllViews()
            destory()
        }
        nativeAd?.destory()
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        tuNative.setAdSourceStatusListener(adSourceStatusListener)
    }

    /**
     * If the status or its top ad info is null, the left side is null and never equals the
     * non-null id, so the result is false.
     */
    override fun isTopAdSource(adSourceId: String) =
        tuNative.checkAdStatus()?.tuTopAdInfo?.adsourceId == adSourceId
}
