package com.torvolia.debug.activity

import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseCommonViewActivity
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.fragment.base.BaseOnlinePlcFragment
import com.torvolia.debug.fragment.onlineplc.OnlinePlcCfgFragment
import com.torvolia.debug.fragment.onlineplc.OnlinePlcDebugFragment
import com.torvolia.debug.fragment.onlineplc.OnlinePlcSourceDebugFragment

/**
 * Online placements in three pages: 1 the placements, 2 one placement, 3 one of its ad sources.
 */
@Suppress("DEPRECATION")
class OnlinePlacementActivity : BaseCommonViewActivity() {

    private val pages = HashMap<Int, BaseOnlinePlcFragment>()
    private var currentPage = 0

    override fun getLayoutId(): Int = R.layout.torvolia_debug_activity_common

    override fun getTitleText(): String = getString(R.string.torvolia_debug_tab_online_placement)

    override fun isTitleBarShown(): Boolean = true

    override fun initData() {
        jumpToPage(1, null)
    }

    fun jumpToPage(type: Int, foldItem: FoldItem?) {
        getPage(type).updateFoldItem(foldItem, true)
        showPage(type)
    }

    private fun getPage(type: Int): BaseOnlinePlcFragment = pages.getOrPut(type) {
        when (type) {
            1 -> OnlinePlcCfgFragment.newInstance()
            2 -> OnlinePlcDebugFragment.newInstance()
            else -> OnlinePlcSourceDebugFragment.newInstance()
        } as BaseOnlinePlcFragment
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
