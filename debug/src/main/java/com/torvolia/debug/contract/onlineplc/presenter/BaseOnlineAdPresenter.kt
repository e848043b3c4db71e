/*
 * Drives an ad debug screen. It forwards load, readiness, show and destroy requests to one lazily
 * created DebugAdProxy, and it turns each event from the two proxy listeners into a text message
 * on the view. Subclasses fill plcData. loadAd then builds the request parameters from plcData and
 * sends the ids of unselected ad sources as a filter before loading. Events reach the view only
 * after registerAdListeners has run, and setLoadAdBean must run before loadAd or nothing is
 * loaded.
 */
package com.torvolia.debug.contract.onlineplc.presenter

import android.content.Context
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdLoadStatus
import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.bean.DebugAdProxy
import com.torvolia.debug.bean.IAdListener
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getResString

abstract class BaseOnlineAdPresenter(
    private val view: OnlineAdPlcContract.View,
    private val model: OnlineAdPlcContract.Model
) : OnlineAdPlcContract.Presenter {


    /**
     * Created on first use and then shared by every call in this class, so the bean, the
     * listeners, load, show and destroy all act on the same proxy instance.
     */
    protected val adProxy: DebugAdProxy by lazy {
        DebugAdProxy(AdOperateFactory)
    }

    /**
     * The placement under test. Subclasses set it, and loadAd reads it both for the request
     * parameters and for the source filter, so it must be set before loading; while it is null the
     * filter step does nothing.
     */
    protected var plcData: OnlinePlcInfo.PlcData? = null


    /**
     * Kept here as well as in the proxy because loadAd writes localExtra into it and takes the
     * load context from it.
     */
    private var loadAdBean: LoadAdBean? = null


    /**
     * 过滤需要禁用的广告源
     *
     * @param plcData plcData
     */
    private fun filterAdSourceBeforeLoadAd(plcData: OnlinePlcInfo.PlcData?) {
        DebugLog.d(
            DebugLog.ONLINE_TAG,
            "filterAdSourceBeforeLoadAd() >>> adSourceList size: ${plcData?.adSourceDataList?.size}, plcData: $plcData"
        )
        val adSourceList = plcData?.adSourceDataList

        // Nothing is filtered when there is no placement or no source list, and no call is made,
        // so any filter set earlier for this placement stays as it was.
        if (plcData == null || adSourceList == null) return
        // Every source the user left unselected is excluded, by its id as a string. For example,
        // sources 11, 12 and 13 with only 12 selected give ["11", "13"].
        val idList =
            adSourceList.filter { !it.isSelected }.map { it.id.toString() }
        DebugLog.d(DebugLog.ONLINE_TAG, "filter idList size: ${idList.size}")
        // An empty list is sent as null, so when all sources are selected the call carries no ids
        // at all.
        if (idList.isEmpty()) {
            TUSDK.setFilterAdSourceIdList(plcData.id, null)
        } else {
            TUSDK.setFilterAdSourceIdList(
                plcData.id, idList
            )
        }
    }

    /**
     * Only stores the request; loading starts in loadAd, the load button.
     */
    override fun setLoadAdBean(loadAdBean: LoadAdBean) {
        this.loadAdBean = loadAdBean
        this.adProxy.setLoadAdBean(loadAdBean)
    }

    /**
     * The load button: hands the bean the strategy of the chosen group and segment, applies the
     * filter from the current selection, then loads with the bean's context.
     */
    override fun loadAd() {
        // Rebuilt from the current plcData on each press and written before the load starts, so a
        // changed group or segment applies to the next load; a null bean skips this step.
        loadAdBean?.localExtra = model.buildPlcParams(plcData)
        // Runs before the load so that the exclusions are in place when the request starts; it is
        // applied even when no bean or context is set.
        filterAdSourceBeforeLoadAd(plcData)
        // A missing bean, or a bean without a context, means no load and no message.
        loadAdBean?.context?.let { adProxy.loadAd(it) }
    }


    /**
     * Asks the proxy and echoes the answer to the view before returning it, so every check leaves
     * a visible line.
     */
    override fun isReady(): Boolean {
        val ready = adProxy.isReady()
        showMessage(getResString(R.string.torvolia_debug_debugger_is_ad_ready, ready.toString()))
        return ready
    }

    /**
     * Works like isReady but for one source id, and its message reuses the same text as the
     * whole-ad check.
     */
    override fun checkAdSource(adSourceId: String): Boolean {
        val adSourceReady = adProxy.isAdSourceReady(adSourceId)
        showMessage(
            getResString(R.string.torvolia_debug_debugger_is_ad_ready, adSourceReady.toString())
        )
        return adSourceReady
    }

    /**
     * The show button: the message is shown even for a null context, but a null one shows
     * nothing.
     */
    override fun showAd(context: Context?) {
        showMessage(getResString(R.string.torvolia_debug_debugger_show_ad))
        context ?: return
        adProxy.show()
    }

    /**
     * Destroys the proxy's ad.
     */
    override fun destroy() {
        adProxy.destroy()
    }

    protected fun showMessage(msg: String) {
        view.showMessage(msg)
    }

    /**
     * 打印日志
     */
    protected fun printAdSourceLog(
        loadStatus: AdLoadStatus,
        adInfo: TUAdInfo? = null,
        adError: AdError? = null
    ) {
        // The failure format is chosen whenever an error is passed, whatever the status. The
        // arguments are the source id, the status name, the eCPM and the platform message, and
        // each is empty text when its object is null.
        view.showMessage(
            getResString(
                if (adError == null) R.string.torvolia_debug_ol_ad_log_adsource_format_print else R.string.torvolia_debug_ol_ad_log_adsource_format_print_failed,
                adInfo?.adsourceId ?: "",
                loadStatus.statusName,
                adInfo?.ecpm?.toString() ?: "",
                adError?.platformMSG ?: ""
            )
        )
    }

    /**
     * Used after a show. If the proxy still has this source ready, the status stays LOAD_SUCCEED;
     * otherwise it is IMPRESSED. A null adInfo makes it ask with an empty id.
     */
    protected fun getAdLoadStatus(adInfo: TUAdInfo?): AdLoadStatus {
        return if (adProxy.isAdSourceReady(adInfo?.adsourceId ?: "")) {
            AdLoadStatus.LOAD_SUCCEED
        } else {
            AdLoadStatus.IMPRESSED
        }
    }

    /**
     * A hook for subclasses that does nothing here. It is called after a show and after a source
     * fills, but not on failures, clicks or closes.
     */
    open fun onAdLoadStatusChanged(adInfo: TUAdInfo?, loadStatus: AdLoadStatus) {}

    override fun registerAdListeners() {
        // Registers both listeners on the proxy, so events are reported only after this has
        // run.
        adProxy.setAdListener(object : IAdListener {
            // isTimeout only chooses between the two success messages.
            override fun onAdLoadSucceed(isTimeout: Boolean) {
                if (isTimeout) {
                    showMessage(getResString(R.string.torvolia_debug_debugger_load_ad_succeed_timeout))
                } else {
                    showMessage(getResString(R.string.torvolia_debug_debugger_load_ad_succeed))
                }
            }

            override fun onAdLoadFailed(adError: AdError?) {
                showMessage(
                    getResString(
                        R.string.torvolia_debug_debugger_load_ad_failed,
                        adError?.platformMSG ?: ""
                    )
                )
            }

            // Logs an IMPRESSED line first, then reports the status derived from the proxy, which
            // can still be LOAD_SUCCEED if the source holds another ad.
            override fun onAdShow(adInfo: TUAdInfo?) {
                printAdSourceLog(AdLoadStatus.IMPRESSED, adInfo)
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_impressed))
                onAdLoadStatusChanged(adInfo, getAdLoadStatus(adInfo))
            }

            override fun onAdClosed(adInfo: TUAdInfo?) {
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_closed))
            }

            // Logs a CLICKED line but does not call the status hook.
            override fun onAdClick(adInfo: TUAdInfo?) {
                printAdSourceLog(AdLoadStatus.CLICKED, adInfo)
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_clicked))
            }

            override fun onAdVideoStart() {
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_video_start))
            }

            override fun onAdVideoEnd() {
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_video_end))
            }

            override fun onAdReward() {
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_video_progress))
            }

            override fun onAdShowFailed(adError: AdError?) {
                showMessage(
                    getResString(
                        R.string.torvolia_debug_debugger_ad_video_error,
                        adError?.platformMSG ?: ""
                    )
                )
            }

            override fun onDeeplinkCallback(adInfo: TUAdInfo?, isSuccess: Boolean) {
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_deep_link_callback))
            }

            override fun onNetworkConfirm(adInfo: TUAdInfo?, networkConfirmInfo: TUNetworkConfirmInfo?) {
                showMessage(getResString(R.string.torvolia_debug_debugger_ad_download_confirm))
            }

            // Free text from the proxy is passed to the view unchanged.
            override fun onAdMessage(msg: String) {
                showMessage(msg)
            }
        })

        // Each source-level callback becomes one formatted log line. Only the bidding and load
        // failures carry an error, so only they use the failure format.
        adProxy.setAdSourceStatusListener(object : TUAdSourceStatusListener {
            override fun onAdSourceBiddingAttempt(adInfo: TUAdInfo?) {
                printAdSourceLog(
                    AdLoadStatus.START_BIDDING,
                    adInfo
                )
            }

            override fun onAdSourceBiddingFilled(adInfo: TUAdInfo?) {
                printAdSourceLog(
                    AdLoadStatus.BIDDING_SUCCESS,
                    adInfo
                )
            }

            override fun onAdSourceBiddingFail(adInfo: TUAdInfo?, adError: AdError?) {
                printAdSourceLog(
                    AdLoadStatus.BIDDING_FAILED,
                    adInfo,
                    adError
                )
            }

            override fun onAdSourceAttempt(adInfo: TUAdInfo?) {
                printAdSourceLog(
                    AdLoadStatus.LOADING,
                    adInfo
                )
            }

            override fun onAdSourceLoadFilled(adInfo: TUAdInfo?) {
                printAdSourceLog(
                    AdLoadStatus.LOAD_SUCCEED,
                    adInfo
                )
                // The only source-level callback that also reaches the status hook.
                onAdLoadStatusChanged(adInfo, AdLoadStatus.LOAD_SUCCEED)
            }

            override fun onAdSourceLoadFail(adInfo: TUAdInfo?, adError: AdError?) {
                printAdSourceLog(
                    AdLoadStatus.LOAD_FAILED,
                    adInfo,
                    adError
                )
            }
        })
    }
}
