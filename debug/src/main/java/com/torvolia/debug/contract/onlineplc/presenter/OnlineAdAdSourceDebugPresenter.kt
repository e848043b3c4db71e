/*
 * Shows and debugs one ad source of a placement. showAdSourceDebug copies the placement, marks
 * only the chosen source as selected and shows that source's details. Later loads through the base
 * presenter use this copy, so only that source takes part. Status changes reach the screen only
 * through the callback given to setStatusCallback.
 */
package com.torvolia.debug.contract.onlineplc.presenter

import android.app.Activity
import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdLoadStatus
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.FoldTitleExtraInfo
import com.torvolia.debug.bean.FoldTitleType
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.bean.flatAdFormatToStr
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.manager.DebuggerAdHelper
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getResString

/**
 * Debugs a single ad source: only that source stays selected, so the filter applied in loadAd
 * excludes all the others.
 */
class OnlineAdAdSourceDebugPresenter(
    private val adSourceDebugView: OnlineAdPlcContract.AdSourceDebugView,
    model: OnlineAdPlcContract.Model,
    private val debuggerAdHelper: DebuggerAdHelper,
) : BaseOnlineAdPresenter(adSourceDebugView, model), OnlineAdPlcContract.IDebugAdSourcePresenter {

    /**
     * Receives every status change that the base presenter reports; while it is null, the changes
     * are dropped.
     */
    private var statusCallback: ((adInfo: TUAdInfo?, loadStatus: AdLoadStatus) -> Unit)? = null

    override fun showAdSourceDebug(activity: Activity?, foldItem: FoldItem?) {
        val adSourceData: OnlinePlcInfo.AdSourceData? = foldItem?.adSourceInfo
        // A deep copy, so changing the selection here leaves the placement held by the fold item
        // untouched.
        plcData = foldItem?.plcInfo?.plcData?.deepCopy()
        // A source is selected only when its id matches, and with no source in the fold item every
        // source is deselected. For example, ids 11, 12 and 13 with 12 chosen leave only 12
        // selected.
        plcData?.adSourceDataList?.forEach {
            it.isSelected = adSourceData != null && adSourceData.id == it.id
        }
        DebugLog.d(DebugLog.ONLINE_TAG,  "getDebugAdSourceData() >>> plcData?.adSourceDataList size: ${plcData?.adSourceDataList?.size}")

        // Format, network and bid type form the body, while the name and id go in the title; any
        // missing value shows as empty text.
        adSourceDebugView.showFoldItem(FoldListData(
            title = getResString(R.string.torvolia_debug_ol_ad_source_info),
            itemList = mutableListOf(
                FoldItem(getResString(R.string.torvolia_debug_ol_format),
                plcData?.format?.flatAdFormatToStr() ?: ""),
                FoldItem(getResString(R.string.torvolia_debug_ol_network),
                    adSourceData?.networkName ?: ""),
                FoldItem(getResString(R.string.torvolia_debug_ol_bid_type), adSourceData?.adBidType?.typeName ?: "")
            ),
            type = FoldTitleType.THREE_ELEMENT,
            extraTitleInfo = FoldTitleExtraInfo(
                rightTopText = adSourceData?.name ?: "",
                rightBottomText = adSourceData?.id?.toString() ?: "",
            )
        ))
    }

    /**
     * Forwards the change to the callback, and does nothing before setStatusCallback is called or
     * after clearCallbacks.
     */
    override fun onAdLoadStatusChanged(adInfo: TUAdInfo?, loadStatus: AdLoadStatus) {
        statusCallback?.invoke(adInfo, loadStatus)
    }

    fun setStatusCallback(statusCallback: (adInfo: TUAdInfo?, loadStatus: AdLoadStatus) -> Unit) {
        this.statusCallback = statusCallback
    }

    /**
     * Clears any callback from an earlier session; setStatusCallback must be called again after
     * clearCallbacks.
     */
    override fun clearCallbacks() {
        statusCallback = null
    }
}
