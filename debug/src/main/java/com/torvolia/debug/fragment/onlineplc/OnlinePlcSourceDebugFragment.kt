/*
 * Debug screen for one online ad placement source: it wires load, show and is-ready buttons to a
 * presenter, shows the source's fold item and streams presenter messages into a log view. The
 * presenter is built by reflection in initPresenter. That method also asks the presenter to show
 * the source details. When the fold item carries placement data, it builds a LoadAdBean holding
 * the layout's two ad containers and registers ad listeners. Button clicks then go straight to the
 * presenter, and needsRefresh uses the stored bean either to hide a showing ad or to reset the
 * log, fold list and presenter callbacks.
 */
package com.torvolia.debug.fragment.onlineplc

import android.app.Fragment
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcModel
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcPresenter
import com.torvolia.debug.fragment.base.BaseOnlinePlcFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.view.AdLogView
import com.torvolia.debug.view.FoldListView
import java.lang.reflect.Constructor

class OnlinePlcSourceDebugFragment : BaseOnlinePlcFragment(),
    OnlineAdPlcContract.AdSourceDebugView, View.OnClickListener {

    companion object {
        fun newInstance(): Fragment = OnlinePlcSourceDebugFragment()
    }

    override fun getLayoutId(): Int = R.layout.torvolia_debug_fg_place_adsource_debug

    /**
     * Both containers are read only in initPresenter, where they go into the LoadAdBean, so
     * initViews must already have looked them up for the bean to hold them.
     */
    private var loadAdContainerView: View? = null
    private var adContainer: FrameLayout? = null

    private var sourceInfoList: FoldListView? = null
    private var testLogView: AdLogView? = null
    private var loadAdButton: TextView? = null
    private var showAdButton: TextView? = null
    private var isReadyButton: TextView? = null
    /**
     * Stays null when reflective construction fails, in which case every button click does
     * nothing.
     */
    private var presenter: OnlineAdPlcContract.Presenter? = null

    override fun initViews() {
        sourceInfoList = view?.findViewById(R.id.torvolia_debug_flv_ad_source_info)
        testLogView = view?.findViewById(R.id.torvolia_debug_tv_test_log)
        loadAdButton = view?.findViewById(R.id.torvolia_debug_load_ad)
        showAdButton = view?.findViewById(R.id.torvolia_debug_show_ad)
        isReadyButton = view?.findViewById(R.id.torvolia_debug_is_ready)
        loadAdContainerView = view?.findViewById(R.id.torvolia_debug_ll_ad_test)
        adContainer = view?.findViewById(R.id.torvolia_debug_fl_ad_container)
    }

    override fun initData() {
        loadAdButton?.setOnClickListener(this)
        showAdButton?.setOnClickListener(this)
        isReadyButton?.setOnClickListener(this)
    }

    /**
     * Set in initPresenter and replaced by showLoadAd; it stays null when the fold item has no
     * placement data.
     */
    private var loadAdBean: LoadAdBean? = null

    override fun initPresenter() {
        val model: OnlineAdPlcModel = OnlineAdPlcModel()
        // Builds the presenter through its two-argument (view, model) constructor
        val basePresenter: IBasePresenter? = try {
            val constructor: Constructor<*>? =
                OnlineAdPlcPresenter::class.java.constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.d(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: ${constructor?.name}"
            )
            // If no two-argument constructor exists, casting null to the non-null IBasePresenter
            // throws. The catch below turns that into a null presenter, as it does for argument
            // mismatches.
            constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.e(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: ${e.stackTrace[0]}"
            )
            null
        }
        val presenter = basePresenter as OnlineAdPlcPresenter?
        presenter?.run {
            this.showAdSourceDebug(this@OnlinePlcSourceDebugFragment.activity,
                this@OnlinePlcSourceDebugFragment.getFoldItem())
            // Without plcData no bean is built and no ad listeners are registered, though the
            // source details were already shown above.
            this@OnlinePlcSourceDebugFragment.getFoldItem()?.plcInfo?.plcData?.also {
                val loadAdBean = LoadAdBean(
                    this@OnlinePlcSourceDebugFragment.activity,
                    it.format,
                    it.id,
                    model.buildPlcParams(it),
                    this@OnlinePlcSourceDebugFragment.loadAdContainerView,
                    this@OnlinePlcSourceDebugFragment.adContainer
                )
                this.setLoadAdBean(loadAdBean)
                this.registerAdListeners()
                // The bean is kept so that needsRefresh can tell whether an ad view is currently
                // on screen.
                this@OnlinePlcSourceDebugFragment.loadAdBean = loadAdBean
            }
        }
        this.presenter = presenter
    }

    /**
     * This screen shows only the single fold item; lists and errors are ignored.
     */
    override fun showFoldList(foldListDataList: List<FoldListData>) {
        // no-op
    }

    override fun showFoldItem(foldListData: FoldListData) {
        sourceInfoList?.setFoldListDataAndInitView(foldListData)
    }

    override fun showMessage(msg: String) {
        testLogView?.appendLog(msg)
    }

    override fun showError(error: DebuggerError.Error) {
        // no-op
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.torvolia_debug_load_ad-> {
                presenter?.loadAd()
            }

            R.id.torvolia_debug_show_ad-> {
                presenter?.showAd(activity)
            }

            R.id.torvolia_debug_is_ready-> {
                // An adSourceInfo id of 42 is sent as "42"; a missing id sends an empty string.
                val id = getFoldItem()?.adSourceInfo?.id?.toString() ?: ""
                presenter?.checkAdSource(id)
            }
        }
    }

    override fun showLoadAd(loadAdBean: LoadAdBean) {
        // Replacing the bean lets needsRefresh check the container of the latest load.
        this.loadAdBean = loadAdBean
    }

    /**
     * Returns true when an ad view was visible: the view is only hidden and nothing is reset.
     * Otherwise the log and fold list are cleared, the presenter's callbacks are cleared, and
     * it returns false.
     */
    override fun needsRefresh(): Boolean {
        // With no bean, or with its container hidden, the reset path below runs.
        loadAdBean?.let {
            if (it.isShowContainerVisible()) {
                it.hideAdView()
                return true
            }
        }
        testLogView?.clearLog()
        sourceInfoList?.destroy()
        presenter?.clearCallbacks()
        return false
    }
}
