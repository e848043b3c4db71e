/*
 * Drives the placement debug screen. showPlcView stores the placement, registers a listener that
 * passes ad-source updates to the view, loads the fold list, selects its first group and segment,
 * and requests that segment through showPlcSegment. showPlcSegment sends the group and segment ids
 * to the model, marks each listed source LOAD_SUCCEED or IDLE by adProxy readiness, and installs
 * the OnlineAdPresenterTranslate callback so later statuses reach onAdLoadStatusChanged. The
 * requesting flag, set while a segment request runs, blocks the group popup in onFoldItemClick.
 * onAdLoadStatusChanged updates the matching source in the stored plcData and adds or removes
 * splash impression callbacks, and clearCallbacks detaches the listener, the helper state and the
 * global callback.
 */
package com.torvolia.debug.contract.onlineplc.presenter

import android.content.Context
import android.view.View
import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.AdLoadStatus
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.bean.toAdFormat
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.dialog.DebugDialogManager
import com.torvolia.debug.manager.AdInterface
import com.torvolia.debug.manager.DebugTaskManager
import com.torvolia.debug.manager.DebuggerAdHelper
import com.torvolia.debug.util.DebugToastUtil
import com.torvolia.debug.util.getResString
import org.json.JSONObject

class OnlineAdPlcDebugPresenter(
    view: OnlineAdPlcContract.PlcDebugView,
    model: OnlineAdPlcContract.Model,
    private val debuggerAdHelper: DebuggerAdHelper
) : BaseOnlineAdPresenter(view, model), OnlineAdPlcContract.IDebugPlcPresenter {

    /**
     * The constructor parameters are kept as properties so the lambdas and listeners below can
     * reach them.
     */
    private val view = view
    private val model = model

    /**
     * True from the start of showPlcSegment until its success or error callback runs.
     */
    private var requesting = false

    override fun showPlcView(context: Context, plcInfo: OnlinePlcInfo.PlcViewData?) {
        // A null plcInfo or plcData shows an error and returns before any listener is registered
        // or anything is loaded.
        val plcData = plcInfo?.plcData ?: run {
            val msg = context.getString(R.string.torvolia_debug_ol_place_info_empty)
            view.showError(DebuggerError.Error(msg))
            return
        }
        // Stored in the inherited plcData, which onAdLoadStatusChanged later searches for the
        // source whose status changed.
        this.plcData = plcData
        registerAdSourceListener()
        model.loadPlcFold(
            context,
            plcData,
            { foldListData ->
                foldListData.itemList.getOrNull(0)
                    ?.plcInfo?.plcGroupDataList?.firstOrNull()
                    ?.let { placeGroupData ->
                        placeGroupData.isSelected = true
                        // Falls back to segment id 0 when the first group has no segments. For
                        // example, with segments [7, 9], segment 7 is marked selected and
                        // requested.
                        val segmentId: Int = placeGroupData.segments?.getOrNull(0)
                            ?.apply { isSelected = true }
                            ?.id ?: 0
                        val tgId = placeGroupData.tgId
                        showPlcSegment(context, plcData, tgId, segmentId)
                    }
                // The fold list is posted whether or not a first group was found to select.
                DebugTaskManager.runOnMainThread {
                    view.updatePlcFold(foldListData)
                }
            },
            { error ->
                DebugTaskManager.runOnMainThread {
                    view.showError(error)
                }
            }
        )
    }

    override fun showPlcSegment(
        context: Context,
        plcData: OnlinePlcInfo.PlcData,
        tgId: Int,
        segmentId: Int
    ) {
        // Set before the request so onFoldItemClick refuses popups until one of the two model
        // callbacks clears it.
        requesting = true
        DebugTaskManager.runOnMainThread {
            view.resetPlc()
        }
        // With tgId 3 and segmentId 5, this produces {"t_g_id":3,"seg_id":5}.
        val params = buildPlcParams(tgId, segmentId)
        // The global status callback is installed only when this load succeeds, so a failed load
        // leaves any earlier callback in place.
        model.loadPlcFoldWithJson(
            context,
            plcData,
            params,
            { foldListDataList ->
                OnlineAdPresenterTranslate.setCallback { adInfo, status ->
                    onAdLoadStatusChanged(adInfo, status)
                }
                // Sources for which adProxy.isAdSourceReady returns true are marked LOAD_SUCCEED and all others
                // are reset to IDLE, so no status carries over from an earlier segment.
                foldListDataList.forEach { foldListData ->
                    foldListData.itemList.forEach { fold ->
                        fold.plcInfo?.plcData?.adSourceDataList?.forEach { adSourceData ->
                            if (adProxy.isAdSourceReady(adSourceData.id.toString())) {
                                adSourceData.loadStatus = AdLoadStatus.LOAD_SUCCEED
                                // Splash ads that are already loaded get an impression watcher
                                if (plcData.format == AdFormat.SPLASH) {
                                    debuggerAdHelper.addImpressCallback(
                                        adSourceData.id.toString(),
                                        object :
                                            AdInterface.IAdImpressCallback {
                                            override fun onAdImpressed(adInfo: TUAdInfo?) {
                                                printAdSourceLog(
                                                    AdLoadStatus.IMPRESSED,
                                                    adInfo
                                                )
                                                // The status from getAdLoadStatus goes through
                                                // onAdLoadStatusChanged, so it is handled the same
                                                // way as a status dispatched through
                                                // OnlineAdPresenterTranslate.
                                                onAdLoadStatusChanged(adInfo, getAdLoadStatus(adInfo))
                                            }
                                        }
                                    )
                                }
                            } else {
                                adSourceData.loadStatus = AdLoadStatus.IDLE
                            }
                        }
                    }
                }
                // Cleared on both the success and error paths so clicks are accepted again.
                requesting = false
                DebugTaskManager.runOnMainThread {
                    view.showFoldList(foldListDataList)
                }
            },
            { error ->
                requesting = false
                DebugTaskManager.runOnMainThread {
                    view.showError(error)
                }
            }
        )
    }

    override fun onFoldItemClick(
        context: Context,
        view: View?,
        foldItem: FoldItem?,
        foldListData: FoldListData
    ) {
        // Returns silently when there is no item, no plcInfo, or no groups to choose from.
        val placeGroupDataList = foldItem?.plcInfo?.toPlaceGroupDataList() ?: return
        if (placeGroupDataList.isEmpty()) return
        // A segment request is still in flight, so a new group choice is rejected with a toast
        // instead of starting an overlapping request.
        if (requesting) {
            DebugToastUtil.show(getResString(R.string.torvolia_debug_ol_ad_source_requesting))
            return
        }
        // The popup needs both the anchor view and the clicked item, and nothing happens if either
        // is null.
        view?.let { anchorView ->
            foldItem?.let { item ->
                DebugDialogManager.showPlaceGroupPopup(
                    context,
                    anchorView,
                    placeGroupDataList = placeGroupDataList
                ) { groupSelect ->
                    val plcInfo = item.plcInfo
                    // If updateSelection reports false, neither a segment reload nor a fold
                    // refresh takes place.
                    if (plcInfo == null || !plcInfo.updateSelection(groupSelect)) {
                        return@showPlaceGroupPopup
                    }
                    plcInfo.plcData?.let { plcData ->
                        showPlcSegment(context, plcData, plcInfo.getSelectedTgId(), plcInfo.getSelectedSegmentId())
                    }
                    // this.view is used because the click parameter named view shadows the
                    // presenter's view.
                    this.view.showPlcFold(foldListData)
                }
            }
        }
    }
    /**
     * Keys are the names the model's JSON request expects for the group id and the segment id.
     */
    private fun buildPlcParams(tgId: Int, segId: Int): JSONObject {
        return JSONObject().apply {
            put("t_g_id", tgId)
            put("seg_id", segId)
        }
    }

    override fun clearCallbacks() {
        // Clearing the global callback stops statuses from reaching this presenter afterwards.
        debuggerAdHelper.setAdSourceInfoUpdateListener(null)
        // Called after the listener is detached, so clearing the helper cannot reach the view
        // through it.
        debuggerAdHelper.clear()
        OnlineAdPresenterTranslate.setCallback(null)
    }

    /**
     * Registered in showPlcView before the fold load, so any notifyAdSourceInfoUpdated call
     * afterwards sends the list to view.showAdSources.
     */
    private fun registerAdSourceListener() {
        debuggerAdHelper.setAdSourceInfoUpdateListener(object : AdInterface.IAdSourceInfoUpdateListener {
            override fun onAdSourceInfoUpdated(adSourceDataList: List<OnlinePlcInfo.AdSourceData>) {
                view.showAdSources(adSourceDataList)
            }
        })
    }

    /**
     * Matches by comparing each source id with adsourceId converted to Int. For example,
     * adsourceId "123" matches the source with id 123. A null adInfo matches nothing, so only the
     * splash branch below could act, and it also needs a non-null adInfo.
     */
    override fun onAdLoadStatusChanged(adInfo: TUAdInfo?, loadStatus: AdLoadStatus) {
        plcData?.adSourceDataList?.let { adSourceDataList ->
            adSourceDataList.firstOrNull {
                it.id == adInfo?.adsourceId?.toInt()
            }?.let {
                it.loadStatus = loadStatus
                // Records the changed source and then notifies, which sends the updated list to
                // the listener registered in registerAdSourceListener.
                debuggerAdHelper.recordUpdatedAdSource(it)
                debuggerAdHelper.notifyAdSourceInfoUpdated()
            }
        }
        val format = adInfo?.format?.toAdFormat()
        val adsourceId = adInfo?.adsourceId
        // Only splash ads with a known source id get impression tracking, and all other formats
        // stop after the status update above.
        if (format == AdFormat.SPLASH && adsourceId != null) {
            when (loadStatus) {
                AdLoadStatus.LOAD_SUCCEED -> {
                    // A newly loaded splash source gets a watcher whose impression is fed back
                    // into this method.
                    debuggerAdHelper.addImpressCallback(adsourceId, object :
                        AdInterface.IAdImpressCallback {
                        override fun onAdImpressed(adInfo: TUAdInfo?) {
                            printAdSourceLog(AdLoadStatus.IMPRESSED, adInfo)
                            onAdLoadStatusChanged(adInfo, getAdLoadStatus(adInfo))
                        }
                    })
                }
                AdLoadStatus.IMPRESSED -> {
                    // Once impressed, the impression callback added on load is removed.
                    debuggerAdHelper.removeImpressCallback(adsourceId)
                }
                else -> Unit
            }
        }
    }

}
