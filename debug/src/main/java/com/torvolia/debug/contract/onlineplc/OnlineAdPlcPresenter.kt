/*
 * Puts one facade over three sub-presenters so a single object can serve the placement list,
 * placement debug and ad-source debug screens. Each sub-presenter is created on the first call of
 * its entry method and reused after that. All three share the view and model passed in here. The
 * two debug sub-presenters also share one ad helper. The shared ad-lifecycle calls go to a single
 * active sub-presenter, which is the ad-source one if it exists, else the debug one. Until one of
 * those exists, these calls do nothing and the boolean queries return false.
 */
package com.torvolia.debug.contract.onlineplc

import android.app.Activity
import android.content.Context
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.contract.onlineplc.presenter.OnlineAdAdSourceDebugPresenter
import com.torvolia.debug.contract.onlineplc.presenter.OnlineAdPlcDebugPresenter
import com.torvolia.debug.contract.onlineplc.presenter.OnlineAdPlcListPresenter
import com.torvolia.debug.contract.onlineplc.presenter.OnlineAdPresenterTranslate
import com.torvolia.debug.manager.DebuggerAdHelper

/**
 * The view is cast to PlcDebugView or AdSourceDebugView when those screens are opened, so a view
 * lacking that interface throws ClassCastException there.
 */
class OnlineAdPlcPresenter(
    private val view: OnlineAdPlcContract.View,
    private val model: OnlineAdPlcContract.Model
) :
    OnlineAdPlcContract.IDebugPlcPresenter,
    OnlineAdPlcContract.IDebugAdSourcePresenter ,
    OnlineAdPlcContract.IDebugPlcListPresenter{
    // 根据功能模块拆分的子 presenter
    private var listPresenter: OnlineAdPlcListPresenter? = null
    /**
     * These stay null until their entry method runs, and this class never sets them back to null.
     */
    private var debugPresenter: OnlineAdPlcDebugPresenter? = null
    private var adSourcePresenter: OnlineAdAdSourceDebugPresenter? = null
    /**
     * The singleton is fetched on first use, and that same instance is given to both debug
     * sub-presenters.
     */
    private val adHelper by lazy {
        DebuggerAdHelper.instance
    }
    // 获取当前激活的 presenter
    private fun getActivePresenter(): OnlineAdPlcContract.Presenter? {
        // For example, after showPlcView and then showAdSourceDebug both fields are set, so loadAd
        // goes to the ad-source presenter. The list presenter is never chosen here.
        return adSourcePresenter ?: debugPresenter
    }

    // List 相关操作
    override fun showPlcList(context: Context) {
        // The list presenter takes the plain View, so no cast is needed here.
        if (listPresenter == null) {
            listPresenter = OnlineAdPlcListPresenter(view, model)
        }
        listPresenter?.showPlcList(context)
    }

    // PlcDebug 相关操作
    override fun showPlcView(context: Context, plcInfo: OnlinePlcInfo.PlcViewData?) {
        if (debugPresenter == null) {
            debugPresenter = OnlineAdPlcDebugPresenter(view as OnlineAdPlcContract.PlcDebugView, model, adHelper)
        }
        debugPresenter?.showPlcView(context, plcInfo)
    }

    override fun showPlcSegment(context: Context, plcData: OnlinePlcInfo.PlcData, tgId: Int, segmentId: Int) {
        // This and onFoldItemClick do nothing until showPlcView has created the debug presenter.
        debugPresenter?.showPlcSegment(context, plcData, tgId, segmentId)
    }

    override fun onFoldItemClick(
        context: Context,
        view: android.view.View?,
        foldItem: FoldItem?,
        foldListData: FoldListData
    ) {
        debugPresenter?.onFoldItemClick(context, view, foldItem, foldListData)
    }

    // AdSourceDebug 相关操作
    override fun showAdSourceDebug(
        activity: Activity?,
        foldItem: FoldItem?
    ) {
        if (adSourcePresenter == null) {
            adSourcePresenter = OnlineAdAdSourceDebugPresenter(view as OnlineAdPlcContract.AdSourceDebugView, model, adHelper)
        }
        adSourcePresenter?.showAdSourceDebug(activity, foldItem)
        // Ad status updates from the sub-presenter are forwarded to
        // OnlineAdPresenterTranslate.dispatchAdStatus. The callback is set again on every call.
        adSourcePresenter?.setStatusCallback { atAdInfo, adLoadStatus ->
            OnlineAdPresenterTranslate.dispatchAdStatus(atAdInfo, adLoadStatus)
        }
    }

    // 通用方法
    override fun setLoadAdBean(loadAdBean: LoadAdBean) {
        getActivePresenter()?.setLoadAdBean(loadAdBean)
    }

    override fun registerAdListeners() {
        getActivePresenter()?.registerAdListeners()
    }

    override fun loadAd() {
        getActivePresenter()?.loadAd()
    }

    override fun isReady(): Boolean {
        // Returns false when neither debug sub-presenter has been created yet.
        return getActivePresenter()?.isReady() ?: false
    }

    override fun checkAdSource(adSourceId: String): Boolean {
        return getActivePresenter()?.checkAdSource(adSourceId) ?: false
    }

    override fun showAd(context: Context?) {
        getActivePresenter()?.showAd(context)
    }

    override fun destroy() {
        // Only the active sub-presenter receives destroy. Its reference is kept, so later calls
        // still go to it.
        getActivePresenter()?.destroy()
    }

    override fun clearCallbacks() {
        getActivePresenter()?.clearCallbacks()
    }
}
