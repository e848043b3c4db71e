/*
 * Runs one ad-source test screen. bindAdContainers builds a LoadAdBean from the chosen network and
 * format, registers a debugger config for them, and passes the bean to a shared DebugAdProxy. It
 * also sets a listener that turns each ad callback into a text message on the view. After that,
 * startTest, isAdReady and showAd act on the proxy, and resetTest destroys it and clears the
 * stored bean. The stored bean in currentAd is the shared state, so startTest only loads after
 * loadAd has accepted a bean with a context.
 */
package com.torvolia.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUDebuggerConfig
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.bean.DebugAdProxy
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.IAdListener
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.manager.DebugModeManager
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getResString

class SourceTestPresenter(
    private val view: SourceTestContract.View,
    private val sourceTestModel: SourceTestContract.Model
) : SourceTestContract.Presenter {

    /**
     * The proxy is created on first access and kept for the presenter's lifetime. resetTest
     * destroys it but does not replace it.
     */
    private val adProxy: DebugAdProxy by lazy {
        DebugAdProxy(AdOperateFactory)
    }

    /**
     * Only loadAd sets this, after its validation passes, and resetTest clears it. startTest reads
     * its context to decide whether to load.
     */
    private var currentAd: LoadAdBean? = null

    private fun loadAd(loadAdBean: LoadAdBean) {
        // A bean with no context or no format is rejected with a message that includes its
        // toString. currentAd and the proxy are then left as they were.
        if (loadAdBean.context == null ||
            loadAdBean.adFormat == null
        ) {
            showMessage(getResString(R.string.torvolia_debug_debugger_params_error, loadAdBean.toString()))
            return
        }
        currentAd = loadAdBean
        // The placement id and extras come from the model by format, overwriting whatever the bean
        // held before.
        loadAdBean.placementId = sourceTestModel.getPlacementId(loadAdBean.adFormat)

        loadAdBean.localExtra = sourceTestModel.getAdExtras(loadAdBean.adFormat)
        // Each accepted bean replaces the proxy's bean and installs a fresh listener.
        adProxy.setLoadAdBean(loadAdBean)
        adProxy.setAdListener(object : IAdListener {
            override fun onAdLoadSucceed(isTimeout: Boolean) {
                // The timeout flag picks which of the two success messages is shown.
                if (isTimeout) {
                    showMessage(getResString(R.string.torvolia_debug_debugger_load_ad_succeed_timeout))
                } else {
                    showMessage(getResString(R.string.torvolia_debug_debugger_load_ad_succeed))
                }
            }

            override fun onAdLoadFailed(adError: AdError?) {
                // A null error becomes an empty string in the formatted message.
                showMessage(getResString(R.string.torvolia_debug_debugger_load_ad_failed, adError?.getFullErrorInfo() ?: ""))
            }

            override fun onAdShow(adInfo: TUAdInfo?) {
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_impressed))
            }

            override fun onAdClosed(adInfo: TUAdInfo?) {
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_closed))
            }

            override fun onAdClick(adInfo: TUAdInfo?) {
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_clicked))
            }

            override fun onAdVideoStart() {
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_video_start))
            }

            override fun onAdVideoEnd() {
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_video_end))
            }

            override fun onAdReward() {
                // A reward callback is reported with the video progress string.
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_video_progress))
            }

            override fun onAdShowFailed(adError: AdError?) {
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_video_error, adError?.getFullErrorInfo() ?: ""))
            }

            override fun onDeeplinkCallback(adInfo: TUAdInfo?, isSuccess: Boolean) {
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_deep_link_callback))
            }

            override fun onNetworkConfirm(
                adInfo: TUAdInfo?,
                networkConfirmInfo: TUNetworkConfirmInfo?
            ) {
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_download_confirm))
            }

            // Messages from the proxy are passed through as is, with no resource lookup.
            override fun onAdMessage(msg: String) {
                showMessage(msg)
            }
        })
    }

    /**
     * 配置调试器
     * @param firmId 广告平台ID
     * @param adFormat 广告格式
     * @param debugType 广告类型
     */
    private fun configureDebugger(firmId: Int, adFormat: AdFormat, debugType: Int) {
        TUDebuggerConfig.Builder(firmId).apply {
            // Any format other than the four listed here is configured as a splash type.
            when (adFormat) {
                AdFormat.BANNER -> setBannerType(debugType)
                AdFormat.NATIVE -> setNativeType(debugType)
                AdFormat.REWARD_VIDEO -> setRewardedVideoType(debugType)
                AdFormat.INTERSTITIAL -> setInterstitial(debugType)
                else -> setSplashType(debugType)
            }
        }.build().let {
            // The config is registered with the SDK context, not with the activity passed to
            // bindAdContainers.
            DebugModeManager.setDebuggerConfig(getSdkContext(), it)
        }
    }

    private fun showMessage(msg: String) {
        view.showMessage(msg)
    }

    override fun startTest() {
        showMessage(getResString(R.string.torvolia_debug_debugger_load_ad))
        // With no accepted bean, or a bean whose context is null, only the load message is shown.
        currentAd?.context?.let { adProxy.loadAd(it) }
    }

    override fun isAdReady(): Boolean {
        // The readiness result is reported on the view and returned unchanged.
        return adProxy.isReady().also {
            showMessage(getResString(R.string.torvolia_debug_debugger_is_ad_ready, it.toString()))
        }
    }

    override fun showAd(context: Context?) {
        showMessage(getResString(R.string.torvolia_debug_debugger_show_ad))
        // The context only gates the call, because show() is not given it.
        context?.let {
            adProxy.show()
        }
    }

    override fun resetTest() {
        adProxy.destroy()
        currentAd = null
    }

    override fun createNetworkFoldData(
        debuggerInfo: MediatedInfo.NetworkDebuggerInfo?,
        networkStatus: MediatedInfo.NetworkStatus?
    ): FoldListData {
        // The title is empty, and any missing info shows as an empty value. The firm id is turned
        // into a string.
        return FoldListData(
            title = "",
            itemList = listOf(
                FoldItem(getResString(R.string.torvolia_debug_ad_format_type), debuggerInfo?.formatName ?: ""),
                FoldItem(getResString(R.string.torvolia_debug_ad_platform), networkStatus?.networkName ?: ""),
                FoldItem(getResString(R.string.torvolia_debug_ad_platform_id), networkStatus?.networkFirmId?.toString() ?: ""),
                FoldItem(getResString(R.string.torvolia_debug_ad_platform_adapter_version), networkStatus?.adapterVersion ?: ""),
                FoldItem(getResString(R.string.torvolia_debug_ad_platform_sdk_version), networkStatus?.sdkVersion ?: ""),
            )
        )
    }

    override fun bindAdContainers(
        activity: Activity?,
        llAdTestContainer: View?,
        flAdContainer: FrameLayout?,
        debuggerInfo: MediatedInfo.NetworkDebuggerInfo?,
        networkStatus: MediatedInfo.NetworkStatus?
    ) {
        val adBean = LoadAdBean(
            context = activity,
            adFormat = debuggerInfo?.adFormat,
            flAdTestContainer = llAdTestContainer,
            flAdShowContainer = flAdContainer,
            firmId = networkStatus?.networkFirmId ?: 0,
            debugType = debuggerInfo?.debugType ?: 0
        )
        // The config uses fallbacks: firm id 0, format NATIVE, type 0. The bean keeps the raw
        // format, though. For example, a null debuggerInfo still registers a NATIVE config, but
        // loadAd rejects the bean because its format is null.
        val networkFirmId = networkStatus?.networkFirmId ?: 0
        val adFormat = debuggerInfo?.adFormat ?: AdFormat.NATIVE
        val debugType = debuggerInfo?.debugType ?: 0
        // The config is registered before the bean is handed over. Loading itself waits for
        // startTest.
        configureDebugger(networkFirmId, adFormat, debugType)
        loadAd(adBean)
        // The view receives the bean even when loadAd rejected it.
        view.showLoadAdBean(adBean)
    }

}
