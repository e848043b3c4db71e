/*
 * Base for integrate-status fragments that show one FoldItem and its network details. The host
 * IntegrateStatusActivity pushes a new item through updateFoldItem, and subclasses navigate back
 * through it with jumpToPage.
 */
package com.torvolia.debug.fragment.base

import com.torvolia.debug.activity.IntegrateStatusActivity
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.MediatedInfo

abstract class BaseIntegrateStatusFragment : BaseFragment() {

    private var foldItem: FoldItem? = null

    protected fun getFoldItem(): FoldItem? {
        return foldItem
    }

    protected fun setFoldItem(foldItem: FoldItem?) {
        this.foldItem = foldItem
    }

    protected fun getNetworkStatus(): MediatedInfo.NetworkStatus? {
        // Null while no item has been set.
        return foldItem?.networkStatus
    }

    protected fun getNetworkDebuggerInfo(): MediatedInfo.NetworkDebuggerInfo? {
        return foldItem?.debuggerInfo
    }

    override fun initViews() {

    }

    protected fun jumpToPage(type: Int, foldItem: FoldItem?) {
        // Navigation is silently skipped when the host is any other activity.
        val activity = activity
        if (activity is IntegrateStatusActivity) {
            activity.jumpToPage(type, foldItem)
        }
    }

    open fun updateFoldItem(foldItem: FoldItem?, updateData: Boolean) {
        // The item is stored even before the view exists; onViewCreated later runs initPresenter
        // and picks it up.
        this.foldItem = foldItem
        if (view != null && updateData) {
            initPresenter()
        }
    }

    open fun needsRefresh(): Boolean {
        return false
    }
}
