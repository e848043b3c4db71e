package com.torvolia.debug.activity.base

import com.torvolia.debug.R
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.fragment.base.BaseFragment

/**
 * Shows one numbered page at a time, page 1 first. Back lets the shown page hide its ad first and
 * then refreshes it with the item it was opened with; otherwise back goes to the previous page, and
 * page 1 closes the screen. Share sends the shown page's data.
 */
@Suppress("DEPRECATION")
abstract class BasePageActivity<P : BaseFragment>(
    private val updateFoldItem: P.(FoldItem?) -> Unit,
    private val needsRefresh: P.() -> Boolean,
) : BaseCommonViewActivity() {

    private val pages = HashMap<Int, P>()
    private val pageItems = HashMap<Int, FoldItem?>()
    private var currentPage = 0

    protected abstract fun createPage(type: Int): P

    override fun getLayoutId(): Int = R.layout.torvolia_debug_activity_common

    override fun isShareSupported(): Boolean = true

    override fun initData() {
        jumpToPage(1, null)
    }

    fun jumpToPage(type: Int, foldItem: FoldItem?) {
        pageItems[type] = foldItem
        getPage(type).updateFoldItem(foldItem)
        showPage(type)
    }

    private fun getPage(type: Int): P = pages.getOrPut(type) { createPage(type) }

    private fun showPage(type: Int) {
        currentPage = type
        fragmentManager.beginTransaction().replace(R.id.torvolia_debug_fl_container, getPage(type)).commit()
    }

    override fun onBackPressed() {
        val page = pages[currentPage]
        if (page?.needsRefresh() == true) return page.updateFoldItem(pageItems[currentPage])
        if (currentPage > 1) showPage(currentPage - 1) else super.onBackPressed()
    }

    override fun getShareBean(): DebuggerShareBean? = pages[currentPage]?.getShareBean()
}
