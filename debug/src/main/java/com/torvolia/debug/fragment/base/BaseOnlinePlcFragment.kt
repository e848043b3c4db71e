/*
 * Base for online-placement fragments: holds the current FoldItem, reloads through initPresenter
 * when the host supplies a new one, and sends navigation requests to OnlinePlacementActivity.
 */
package com.torvolia.debug.fragment.base

import com.torvolia.debug.activity.OnlinePlacementActivity
import com.torvolia.debug.bean.FoldItem

abstract class BaseOnlinePlcFragment : BaseFragment() {
    private var foldItem: FoldItem? = null

    protected fun getFoldItem(): FoldItem? = foldItem

    protected fun setFoldItem(foldItem: FoldItem?) {
        this.foldItem = foldItem
    }

    open fun updateFoldItem(curFoldItem: FoldItem?, updateData: Boolean) {
        // Reload happens only when a view exists and updateData is true; otherwise the item waits
        // for onViewCreated.
        this.foldItem = curFoldItem
        if (view != null && updateData) {
            initPresenter()
        }
    }

    protected fun jumpToPage(type: Int, foldItem: FoldItem?) {
        val activity = activity
        // Any other host ignores the request.
        if (activity is OnlinePlacementActivity) {
            activity.jumpToPage(type, foldItem)
        }
    }

    open fun needsRefresh(): Boolean {
        return false
    }
}
