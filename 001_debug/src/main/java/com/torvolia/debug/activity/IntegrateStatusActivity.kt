package com.torvolia.debug.activity

import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseCommonViewActivity
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.fragment.NetworkDebuggerFragment
import com.torvolia.debug.fragment.NetworkDebuggerInfoFragment
import com.torvolia.debug.fragment.NetworkMainIngrateStatusFragment
import com.torvolia.debug.fragment.NetworkSourceTestFragment
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment

/**
 * Integration status in four pages: 1 the networks, 2 one network, 3 its debug types, 4 the test ad.
 */
@Suppress("DEPRECATION")
class IntegrateStatusActivity : BaseCommonViewActivity() {

    private val pages = HashMap<Int, BaseIntegrateStatusFragment>()
    private var currentPage = 0

    override fun getLayoutId(): Int = R.layout.torvolia_debug_activity_common

    override fun getTitleText(): String = getString(R.string.torvolia_debug_tab_integrate_status)

    override fun isTitleBarShown(): Boolean = true

    override fun initData() {
        jumpToPage(1, null)
    }

    fun jumpToPage(type: Int, foldItem: FoldItem?) {
        getPage(type).updateFoldItem(foldItem, true)
        showPage(type)
    }

    private fun getPage(type: Int): BaseIntegrateStatusFragment = pages.getOrPut(type) {
        when (type) {
            1 -> NetworkMainIngrateStatusFragment.newInstance()
            2 -> NetworkDebuggerFragment.newInstance()
            3 -> NetworkDebuggerInfoFragment.newInstance()
            else -> NetworkSourceTestFragment.newInstance()
        }
    }

    private fun showPage(type: Int) {
        currentPage = type
        fragmentManager.beginTransaction().replace(R.id.torvolia_debug_fl_container, getPage(type)).commit()
    }

    /**
     * The shown page may hide its ad first; otherwise back goes to the previous page, and page 1 closes.
     */
    override fun onBackPressed() {
        if (pages[currentPage]?.needsRefresh() == true) return
        if (currentPage > 1) showPage(currentPage - 1) else super.onBackPressed()
    }

    override fun getShareBean(): DebuggerShareBean? = pages[currentPage]?.getShareBean()
}
