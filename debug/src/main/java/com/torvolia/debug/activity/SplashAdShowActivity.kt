/*
 * Builds a TUSplashAd for the placement id taken from the intent and shows it at once in the
 * layout's container. The listener turns each event into a localized message sent to
 * DebugPrintLogUIHelper, and also passes impressions on to DebuggerAdHelper. A no-ad error and a
 * dismissal both finish the activity. onDestroy detaches the listener.
 */
package com.torvolia.debug.activity

import android.content.Context
import android.view.ViewGroup
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseActivity
import com.torvolia.debug.manager.DebuggerAdHelper
import com.torvolia.debug.util.DebugPrintLogUIHelper
import com.torvolia.debug.util.getResString
import com.torvolia.splashad.api.TUSplashAd
import com.torvolia.splashad.api.TUSplashAdExtraInfo
import com.torvolia.splashad.api.TUSplashExListener

/**
 * Shows the loaded splash ad of the placement in the "placementId" extra full screen. Its events go to
 * the asking screen's log through DebugPrintLogUIHelper; it closes when the ad is dismissed.
 */
class SplashAdShowActivity : BaseActivity() {

    /**
     * Kept only so onDestroy can detach its listener.
     */
    private var splashAd: TUSplashAd? = null

    override fun getLayoutId(): Int = R.layout.torvolia_debug_activity_splash_show

    override fun initView() {
    }

    override fun initData() {
        val container = findViewById<ViewGroup>(R.id.torvolia_debug_fl_splash_container)
        // orEmpty keeps the constructor argument non-null when the extra is absent.
        val placementId = intent.getStringExtra("placementId").orEmpty()
        splashAd = TUSplashAd(this, placementId, object : TUSplashExListener {
            // Load and timeout events are not logged; show is called straight after construction
            // rather than from this callback.
            override fun onAdLoaded(isTimeout: Boolean) {
            }

            override fun onAdLoadTimeout() {
            }

            override fun onNoAdError(adError: AdError?) {
                // A null error still logs the message, with an empty detail part.
                log(getResString(R.string.torvolia_debug_debugger_ad_video_error, adError?.getFullErrorInfo() ?: ""))
                finish()
            }

            override fun onAdShow(entity: TUAdInfo?) {
                log(getResString(R.string.torvolia_debug_debugger_ad_impressed))
                DebuggerAdHelper.instance.onSplashAdImpressed(entity)
            }

            override fun onAdClick(entity: TUAdInfo?) {
                log(getResString(R.string.torvolia_debug_debugger_ad_clicked))
            }

            override fun onAdDismiss(entity: TUAdInfo?, splashAdExtraInfo: TUSplashAdExtraInfo?) {
                log(getResString(R.string.torvolia_debug_debugger_ad_closed))
                finish()
            }

            override fun onDeeplinkCallback(entity: TUAdInfo?, isSuccess: Boolean) {
                log(getResString(R.string.torvolia_debug_debugger_ad_deep_link_callback))
            }

            override fun onDownloadConfirm(context: Context?, adInfo: TUAdInfo?, networkConfirmInfo: TUNetworkConfirmInfo?) {
                log(getResString(R.string.torvolia_debug_debugger_ad_download_confirm))
            }
        }).also { it.show(this, container) }
    }

    private fun log(msg: String) {
        DebugPrintLogUIHelper.dispatchMessage(msg)
    }

    override fun onDestroy() {
        // Detaching first stops later callbacks, such as the finish in onAdDismiss, from reaching
        // a destroyed activity.
        splashAd?.setAdListener(null)
        super.onDestroy()
    }
}
