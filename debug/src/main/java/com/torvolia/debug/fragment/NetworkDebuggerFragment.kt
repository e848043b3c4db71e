/*
 * Shows the platform details of one network's integration status as a single unfoldable section.
 * It adds an optional advice line and a link to a debug-mode test page. All data comes from
 * getNetworkStatus() in the base class, read once in initPresenter. The three views are found in
 * initViews.
 */
package com.torvolia.debug.fragment

import android.view.View
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.util.getResString
import com.torvolia.debug.view.FoldListView

class NetworkDebuggerFragment : BaseIntegrateStatusFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): BaseIntegrateStatusFragment {
            return NetworkDebuggerFragment()
        }
    }

    private var foldListView: FoldListView? = null
    private var adviceView: TextView? = null
    private var debugModeTestView: TextView? = null

    /**
     * Bound in initData; the clicked view is not used.
     */
    private fun onDebugModeTestClick(v: View) {
        jumpToPage(3, getFoldItem())
    }

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_fg_network_debugger
    }

    override fun initViews() {
        super.initViews()
        foldListView = view?.findViewById(R.id.torvolia_debug_fold_list)
        adviceView = view?.findViewById(R.id.torvolia_debug_tv_advice)
        debugModeTestView = view?.findViewById(R.id.torvolia_debug_tv_debug_mode_test)
    }

    override fun initData() {
        super.initData()
        debugModeTestView?.setOnClickListener { v: View -> onDebugModeTestClick(v) }

    }

    override fun initPresenter() {
        super.initPresenter()

        // Nothing is filled in when the layout lacks the fold list or there is no network status,
        // which leaves the advice view as the layout defines it.
        if (foldListView == null) {
            return
        }
        val networkStatus =
            getNetworkStatus() ?: return

        // Null advice counts as empty and hides the view; otherwise the view is shown with the
        // advice placed into the tip string.
        adviceView?.let { view ->
            val advice = networkStatus.advice ?: ""
            view.visibility = if (advice.isEmpty()) View.GONE else View.VISIBLE

            if (advice.isNotEmpty()) {
                view.text = getResString(R.string.torvolia_debug_ad_test_advice, advice)
            }
        }

        // Null adapter or SDK versions become empty text.
        val platformFoldListData = FoldListData(getString(R.string.torvolia_debug_ad_platform_msg),
            arrayListOf(
                FoldItem(
                    getString(R.string.torvolia_debug_ad_platform_id),
                    networkStatus.networkFirmId.toString()
                ),
                FoldItem(
                    getString(R.string.torvolia_debug_ad_platform_adapter_version),
                    networkStatus.adapterVersion ?: ""
                ),
                FoldItem(
                    getString(R.string.torvolia_debug_ad_platform_sdk_version),
                    networkStatus.sdkVersion ?: ""
                )
            ),
            false)
        // The base class gets the same single section as a one-item list, and folding is turned
        // off before the view is built from it.
        val foldListDataList = ArrayList<FoldListData>()
        foldListDataList.add(platformFoldListData)
        setFoldListData(foldListDataList)
        foldListView?.let {
            it.enableFold = false
            it.setFoldListDataAndInitView(platformFoldListData)
        }
    }
}
