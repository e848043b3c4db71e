/*
 * Declares the contract for the online placement debugger, using a model, view and presenter
 * split. The Model loads fold lists and reports results or errors only through callbacks. Views
 * display what the model produced, and two view subtypes extend the base View for the placement
 * screen and the ad-source screen. The Presenter covers the shared ad lifecycle, and three
 * sub-interfaces add an entry method for each screen.
 */
package com.torvolia.debug.contract.onlineplc

import android.app.Activity
import android.content.Context
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView
import org.json.JSONObject

interface OnlineAdPlcContract {
    /**
     * The load methods return nothing, so callers get data or a DebuggerError.Error only through
     * the two callbacks they pass in.
     */
    interface Model : IBaseModel {
        fun loadFoldList(
            context: Context,
            successCallback: (List<FoldListData>) -> Unit,
            errorCallback: (DebuggerError.Error) -> Unit
        )
        fun loadPlcFold(
            context: Context,
            plcData: OnlinePlcInfo.PlcData,
            successCallback: (FoldListData) -> Unit,
            errorCallback: (DebuggerError.Error) -> Unit
        )
        /**
         * Unlike loadPlcFold, this variant also takes a JSON object and hands a list of fold lists
         * to its success callback, not a single one.
         */
        fun loadPlcFoldWithJson(
            context: Context,
            plcData: OnlinePlcInfo.PlcData,
            wfJsonObj: JSONObject,
            successCallback: (List<FoldListData>) -> Unit,
            errorCallback: (DebuggerError.Error) -> Unit
        )
        /**
         * Accepts a null placement and may itself return null, so callers must handle a missing
         * parameter map.
         */
        fun buildPlcParams(plcData: OnlinePlcInfo.PlcData?): Map<String, Any>?
    }
    interface View : IBaseView {
        fun showFoldList(foldListDataList: List<FoldListData>)

        fun showError(error: DebuggerError.Error)

        /**
         * Has an empty default body, so views that show no messages need not override it.
         */
        fun showMessage(msg: String) {}

    }

    /**
     * A presenter casts its view to this type before using the placement screen, so the view given
     * must implement it.
     */
    interface PlcDebugView:View{
        fun updatePlcFold(foldListData: FoldListData)
        fun resetPlc()
        fun showPlcFold(foldListData: FoldListData)
        fun showAdSources(adSourceDataList: List<OnlinePlcInfo.AdSourceData>)
    }

    /**
     * Required of the view in the same way as PlcDebugView, but for the ad-source screen.
     */
    interface AdSourceDebugView:View{
        fun showFoldItem(foldListData: FoldListData)
        fun showLoadAd(loadAdBean: LoadAdBean)
    }

    interface Presenter : IBasePresenter {
        fun setLoadAdBean(loadAdBean: LoadAdBean)
        fun registerAdListeners()
        fun loadAd()
        /**
         * Reports whether an ad is ready to show, checked before showAd.
         */
        fun isReady() : Boolean
        fun checkAdSource(adSourceId: String): Boolean
        fun showAd(context: Context?)
        fun clearCallbacks()
        fun destroy()
    }

    interface IDebugPlcListPresenter:Presenter{
        fun showPlcList(context: Context)
    }
    interface IDebugPlcPresenter:Presenter{
        fun showPlcView(context: Context, plcInfo:OnlinePlcInfo.PlcViewData?)
        fun showPlcSegment(context: Context, plcData:OnlinePlcInfo.PlcData, tgId: Int, segmentId: Int)
        fun onFoldItemClick(context: Context, view: android.view.View?, foldItem: FoldItem?, foldListData: FoldListData)
    }

    interface IDebugAdSourcePresenter:Presenter{
        fun showAdSourceDebug(activity: Activity?, foldItem: FoldItem?)

    }

}
