/*
 * Shows one ad network's integration status and lets the user run a live ad test against it.
 * initPresenter builds the presenter by reflection. It then fills the advice line and the fold
 * list from the network status, and has the presenter bind the ad test layout and container.
 * Button clicks go to the presenter, which reports back through showMessage, appended to the log
 * view, and showLoadAdBean. needsRefresh and onDestroyView both reset the test, and getShareBean
 * exports the stored fold data plus the log text as JSON.
 */
package com.torvolia.debug.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.torvolia.debug.R
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.toJSONObject
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.sourcetest.SourceTestContract
import com.torvolia.debug.contract.sourcetest.SourceTestModel
import com.torvolia.debug.contract.sourcetest.SourceTestPresenter
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getResString
import com.torvolia.debug.view.AdLogView
import com.torvolia.debug.view.FoldListView

import java.lang.reflect.Constructor

class NetworkSourceTestFragment : BaseIntegrateStatusFragment(), View.OnClickListener,
    SourceTestContract.View {
    companion object {
        @JvmStatic
        fun newInstance(): BaseIntegrateStatusFragment {
            return NetworkSourceTestFragment()
        }
    }

    private var foldListView: FoldListView? = null
    private var adviceView: TextView? = null
    private var loadAdButton: TextView? = null
    private var showAdButton: TextView? = null
    private var isReadyButton: TextView? = null
    private var adLogView: AdLogView? = null
    private var clearLogButton: TextView? = null
    private var solvedAdviceView: TextView? = null
    private var adContainer: FrameLayout? = null

    private var adTestLayout: View? = null

    private var presenter: SourceTestContract.Presenter? = null

    /**
     * Last bean handed over through showLoadAdBean. It stays null until then, so needsRefresh
     * returns false.
     */
    private var loadAdBean: LoadAdBean? = null

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_network_source_test
    }

    override fun initViews() {
        super.initViews()
        foldListView = view?.findViewById(R.id.torvolia_debug_fold_list)
        adviceView = view?.findViewById(R.id.torvolia_debug_tv_advice)
        loadAdButton = view?.findViewById(R.id.torvolia_debug_load_ad)
        showAdButton = view?.findViewById(R.id.torvolia_debug_show_ad)
        isReadyButton = view?.findViewById(R.id.torvolia_debug_is_ready)
        adLogView = view?.findViewById(R.id.torvolia_debug_tv_test_log)
        clearLogButton = view?.findViewById(R.id.torvolia_debug_tv_clear_log)
        solvedAdviceView = view?.findViewById(R.id.torvolia_debug_tv_solved_advice)
        adContainer = view?.findViewById(R.id.torvolia_debug_fl_ad_container)
        adTestLayout = view?.findViewById(R.id.torvolia_debug_ll_ad_test)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initData() {
        super.initData()
        loadAdButton?.setOnClickListener(this)
        showAdButton?.setOnClickListener(this)
        isReadyButton?.setOnClickListener(this)
        clearLogButton?.setOnClickListener(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        val model = SourceTestModel()
        val presenterClass = SourceTestPresenter::class.java
        // Takes the first public constructor with exactly two parameters and passes this fragment
        // and the model. If none matches, the non-null cast of a null result throws. That, like
        // any other failure, is logged with its top stack frame and yields null, so every later
        // presenter?. call does nothing.
        val createdPresenter: IBasePresenter? = try {
            // Uses the two-argument (view, model) constructor
            val constructor: Constructor<*>? =
                presenterClass.constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.d(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> constructor: ${constructor?.name}"
            )
            constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.e(
                PresenterFactory::class.java.simpleName,
                "createPresenter() >>> failed: " + e.stackTrace[0]
            )
            null
        }
        presenter = createdPresenter as SourceTestContract.Presenter?
        if (adviceView == null) {
            return
        }
        clearAdLog()
        // A missing status or null advice becomes empty, which hides the advice view. Otherwise
        // the advice is formatted into the string resource.
        val advice: CharSequence = getNetworkStatus()?.advice ?: ""
        adviceView?.visibility = if (advice.isEmpty()) View.GONE else View.VISIBLE
        if (advice.isNotEmpty()) {
            adviceView?.text = getResString(R.string.torvolia_debug_ad_test_advice, advice)
        }
        // With no presenter, an untitled empty group is used, so the stored fold data and the view
        // still receive a value.
        val networkFoldData = presenter?.createNetworkFoldData(getNetworkDebuggerInfo(), getNetworkStatus())
            ?: FoldListData("", emptyList())
        // Stored so getShareBean can serialize it later.
        setFoldListData(mutableListOf(networkFoldData))
        foldListView?.setFoldListDataAndInitView(networkFoldData)

        presenter?.bindAdContainers(
            activity,
            adTestLayout, adContainer, getNetworkDebuggerInfo(), getNetworkStatus()
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.torvolia_debug_load_ad -> presenter?.startTest()
            R.id.torvolia_debug_show_ad -> presenter?.showAd(activity)
            R.id.torvolia_debug_is_ready -> presenter?.isAdReady()
            R.id.torvolia_debug_tv_clear_log -> clearAdLog()
        }
    }

    private fun clearAdLog() {
        adLogView?.clearLog()
    }

    /**
     * Reads visibility before hiding, so it returns true only if the ad show container was visible
     * at that moment. Every call also hides the ad view and resets the test.
     */
    override fun needsRefresh(): Boolean {
        val needsRefresh = loadAdBean?.isShowContainerVisible() ?: false
        loadAdBean?.hideAdView()
        presenter?.resetTest()
        return needsRefresh
    }

    override fun showMessage(msg: String) {
        adLogView?.appendLog(msg)
    }

    override fun showLoadAdBean(loadAdBean: LoadAdBean) {
        this.loadAdBean = loadAdBean
    }

    /**
     * Stops the running test before the base class tears down the view.
     */
    override fun onDestroyView() {
        presenter?.resetTest()
        super.onDestroyView()
    }

    /**
     * Returns null when no fold data is stored. A null log is passed to put, which with org.json
     * drops the "test_log" key instead of writing it.
     */
    override fun getShareBean(): DebuggerShareBean? {
        val adLog = adLogView?.text?.toString()
        val jsonObject = getFoldListData()?.toJSONObject() ?: return null
        jsonObject.put("test_log", adLog)
        return DebuggerShareBean(jsonObject.toString())
    }
}
