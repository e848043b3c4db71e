/*
 * Drives debugging of one online ad placement. It looks up its views, routes button clicks to a
 * presenter built by reflection, and builds a LoadAdBean from the selected fold item's placement
 * data. The presenter reports back through the view callbacks: it fills the placement fold view
 * and the fold list, patches ad source entries in place, shows errors and appends log lines. The
 * ad buttons start out enabled only through showFoldList with a non-empty list, and resetPlc
 * disables them again. needsRefresh either hides a shown ad or clears the log, the lists and the
 * presenter.
 */
package com.torvolia.debug.fragment.onlineplc

import android.app.Fragment
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcModel
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcPresenter
import com.torvolia.debug.fragment.base.BaseOnlinePlcFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.dp2px
import com.torvolia.debug.util.getResString
import com.torvolia.debug.util.rotateView
import com.torvolia.debug.view.AdLogView
import com.torvolia.debug.view.FoldListView
import com.torvolia.debug.view.listener.FoldItemViewClickListener
import com.torvolia.debug.view.loadstatus.LoadFailedView

/**
 * 在线广告位调试 Fragment
 */
class OnlinePlcDebugFragment : BaseOnlinePlcFragment(), View.OnClickListener,
    OnlineAdPlcContract.PlcDebugView {

    /**
     * adTestLayout and adContainer are passed into the LoadAdBean built in initPresenter, so
     * initViews must fill them first; otherwise they are passed as null.
     */
    private var adTestLayout: View? = null
    private var adContainer: FrameLayout? = null

    private var placeInfoListView: FoldListView? = null
    private var listView: ListView? = null

    /**
     * The log view's height also serves as its expand state: any height above 40.dp2px() counts as
     * expanded, both in onClick and in needsRefresh.
     */
    private var logView: AdLogView? = null
    private var logOperateView: View? = null

    private var loadAdButton: TextView? = null
    private var showAdButton: TextView? = null
    private var isReadyButton: TextView? = null

    private var loadFailedView: LoadFailedView? = null

    /**
     * Comes from reflection in initPresenter and stays null if that fails; every use goes through
     * ?. so the clicks and the refresh then do nothing.
     */
    private var presenter: OnlineAdPlcContract.IDebugPlcPresenter? = null

    /**
     * Set only when the selected fold item carries plcInfo with plcData; needsRefresh reads it and
     * then clears it.
     */
    private var loadAdBean: LoadAdBean? = null

    /**
     * Replaced on each showFoldList call; showAdSources edits the data of whichever adapter is
     * current.
     */
    private var foldListAdapter: FoldListViewAdapter? = null

    companion object {
        fun newInstance(): Fragment {
            return OnlinePlcDebugFragment()
        }
    }

    /**
     * The three ad buttons always switch together; the log toggle stays clickable.
     */
    private fun setButtonsClickable(clickable: Boolean) {
        loadAdButton?.isEnabled = clickable
        isReadyButton?.isEnabled = clickable
        showAdButton?.isEnabled = clickable
    }

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_place_debug
    }

    /**
     * Every lookup goes through view?, so with no root view all fields stay null and later ?.
     * calls are skipped.
     */
    override fun initViews() {
        adTestLayout = view?.findViewById(R.id.torvolia_debug_ll_ad_test)
        adContainer = view?.findViewById(R.id.torvolia_debug_fl_ad_container)

        placeInfoListView = view?.findViewById(R.id.torvolia_debug_flv_place_info)
        listView = view?.findViewById(R.id.torvolia_debug_list_view)

        logView = view?.findViewById(R.id.torvolia_debug_tv_test_log)
        logOperateView = view?.findViewById(R.id.torvolia_debug_iv_log_view_operate)

        loadAdButton = view?.findViewById(R.id.torvolia_debug_load_ad)
        showAdButton = view?.findViewById(R.id.torvolia_debug_show_ad)
        isReadyButton = view?.findViewById(R.id.torvolia_debug_is_ready)

        loadFailedView = view?.findViewById(R.id.torvolia_debug_view_load_failed)

        // Puts the arrow in the collapsed position (0 to 180), the same turn the collapse branch
        // of onClick applies.
        logOperateView?.rotateView(floatArrayOf(0F, 180F))

    }

    override fun initData() {
        loadAdButton?.setOnClickListener(this)
        showAdButton?.setOnClickListener(this)
        isReadyButton?.setOnClickListener(this)
        logOperateView?.setOnClickListener(this)
    }

    override fun initPresenter() {
        val model = OnlineAdPlcModel()
        // If no two-argument constructor exists, null is cast to the non-null IBasePresenter,
        // which throws, so that case also ends in the catch and yields null.
        val basePresenter: IBasePresenter? = try {
            val presenterClass = OnlineAdPlcPresenter::class.java
            // the presenter is built through its (view, model) constructor
            val constructor = presenterClass.constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.d(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: " + constructor?.name
            )
            constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.e(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: " + e.stackTrace[0]
            )
            null
        }
        presenter = basePresenter as OnlineAdPlcContract.IDebugPlcPresenter?

        presenter?.let { plcPresenter -> plcPresenter.showPlcView(context, getFoldItem()?.plcInfo)
            val item = getFoldItem()
            val plcInfo = item?.plcInfo
            val plcData: OnlinePlcInfo.PlcData? = plcInfo?.plcData
            // This return leaves initPresenter itself, not only the let block, so a missing item,
            // plcInfo or plcData skips building and registering the LoadAdBean.
            if (item == null || plcInfo == null || plcData == null) {
                return
            }

            val loadAdBean = LoadAdBean(
                activity, plcData.format, plcData.id, model.buildPlcParams(plcData),
                adTestLayout, adContainer
            )

            plcPresenter.setLoadAdBean(loadAdBean)

            plcPresenter.registerAdListeners()
            // The bean is stored only after the presenter has it and its listeners, so needsRefresh
            // sees it only once the presenter can load.
            this.loadAdBean = loadAdBean
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.torvolia_debug_load_ad -> {
                presenter?.loadAd()
            }
            R.id.torvolia_debug_show_ad -> {
                presenter?.showAd(activity)
            }
            R.id.torvolia_debug_is_ready -> {
                presenter?.isReady()
            }
            R.id.torvolia_debug_iv_log_view_operate -> {
                logView?.let { logView ->
                    val isExpanded = logView.height > 40.dp2px()
                    if (isExpanded) {
                        logView.layoutParams.height = 40.dp2px()
                        logView.requestLayout()
                        logOperateView?.rotateView(floatArrayOf(0F, 180F))
                    } else {
                        logView.layoutParams.height = 200.dp2px()
                        logView.requestLayout()
                        logOperateView?.rotateView(floatArrayOf(180F, 0F))
                    }
                }
            }
        }
    }

    override fun updatePlcFold(foldListData: FoldListData) {
        // A detached fragment ignores the update.
        if (isDetached) {
            return
        }

        placeInfoListView?.setFoldListDataAndInitView(foldListData)
        placeInfoListView?.setOnItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(v: View?, foldItem: FoldItem?) {
                // The listener captures this call's foldListData, so clicks pass the data that was
                // current when the listener was installed.
                presenter?.onFoldItemClick(context, v, foldItem, foldListData)
            }
        })
    }

    override fun showPlcFold(foldListData: FoldListData) {
        placeInfoListView?.setFoldListDataAndInitView(foldListData)
    }

    /**
     * The buttons stay disabled until showFoldList delivers a non-empty list.
     */
    override fun resetPlc() {
        setButtonsClickable(false)
    }

    override fun showFoldList(foldListDataList: List<FoldListData>) {
        if (isDetached) {
            return
        }

        // A new adapter is built on every call. Its item clicks go to jumpToPage(3, item) instead
        // of to the presenter.
        val adapter = FoldListViewAdapter(context, listView, foldListDataList)
        adapter.setOnItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(v: View?, foldItem: FoldItem?) {
                jumpToPage(3, foldItem)
            }

        })
        this.foldListAdapter = adapter

        // An empty list disables the buttons as well.
        setButtonsClickable(foldListDataList.isNotEmpty())
    }

    override fun showAdSources(adSourceDataList: List<OnlinePlcInfo.AdSourceData>) {
        // An empty source list returns here, so nothing is logged or redrawn.
        if (isDetached || adSourceDataList.isEmpty()) {
            return
        }

        foldListAdapter?.let { adapter ->
            val listData = adapter.foldListDataList
            listData?.let {
                val dataList = mutableListOf<FoldListData>()
                for (data in listData) {
                    var hasUpdate = false
                    // Items are matched by ad source id and changed in place. Every matching item of
                    // a group is changed, and each group is counted once.
                    // Example: three groups, two of them holding a matching id, give size 2.
                    for (item in data.itemList) {
                        // The first source with an equal id wins. An item without adSourceInfo
                        // gives a null id, which matches only a source whose id is also null. The
                        // work grows as items times sources.
                        var newAdSourceData: OnlinePlcInfo.AdSourceData? = null
                        for (adSourceData in adSourceDataList) {
                            if (adSourceData.id == item.adSourceInfo?.id) {
                                newAdSourceData = adSourceData
                                break
                            }
                        }
                        if (newAdSourceData != null) {
                            hasUpdate = true
                            item.adSourceInfo = newAdSourceData
                        }
                    }
                    if (hasUpdate) {
                        dataList.add(data)
                    }
                }

                DebugLog.d(
                    DebugLog.ONLINE_TAG,
                    "onAdSourceInfoUpdate() >>> updateListData size: " + dataList.size
                )
                // The adapter is told only once, and only if some group changed; the in-place
                // edits are not redrawn otherwise.
                if (dataList.isNotEmpty()) {
                    adapter.notifyDataChanged()
                }
            }
        }
    }

    override fun showError(error: DebuggerError.Error) {
        // The error message fills the argument of the string resource.
        loadFailedView?.setErrorTip(
            getResString(
                R.string.torvolia_debug_ol_ad_source_request_failed,
                error.errorMsg
            )
        )
    }

    override fun needsRefresh(): Boolean {
        // A visible ad container cuts the reset short: the ad is hidden, the presenter destroyed
        // and true returned. The log, the lists and loadAdBean are kept.
        if (loadAdBean?.isShowContainerVisible() == true) {
            loadAdBean?.hideAdView()
            presenter?.destroy()
            return true
        }

        // performClick runs the collapse branch of onClick, which needs the listener set in
        // initData. It shrinks the log to 40 and resets the arrow.
        if ((logView?.height ?: 0) > 40.dp2px()) {
            logOperateView?.performClick()
        }
        // With the bean cleared, later calls skip the early return above until initPresenter
        // builds a new one.
        loadAdBean = null

        logView?.clearLog()
        foldListAdapter?.clear()
        placeInfoListView?.destroy()

        // destroy comes before clearCallbacks, so the presenter begins again from a released state.
        presenter?.destroy()
        // The presenter field is not set to null, so later clicks still reach the same instance.
        presenter?.clearCallbacks()

        return false
    }

    override fun showMessage(msg: String) {
        // Lines build up until needsRefresh calls clearLog.
        logView?.appendLog(msg)
    }

}
