/*
 * Base for UMP debug pages: it holds the current fold item, lets subclasses ask the hosting
 * UmpStatusActivity to switch pages, and reruns initPresenter when the item changes after the view
 * exists.
 */
package com.torvolia.debug.fragment.ump

import com.torvolia.debug.activity.UmpStatusActivity
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.fragment.base.BaseFragment

abstract class BaseUmpFragment: BaseFragment() {
    protected var foldItem: FoldItem? = null

    protected fun showUmpStatus(type: Int, foldItem: FoldItem?) {
        (activity as? UmpStatusActivity)?.switchFragment(type, foldItem)
    }

    open fun refreshItem(foldItem: FoldItem?) {
        this.foldItem = foldItem
        view?.also {
            initPresenter()
        }
    }

    open fun onBackPressed(): Boolean {
        return false
    }
}
