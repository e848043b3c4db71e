/*
 * Declares the view, presenter and model interfaces for the integration check screen. The model
 * supplies fold lists through a callback. The presenter starts checks, reloads, reads and sets
 * debugger mode, reacts to checked fold items, and toggles the developer config. The view renders
 * the debugger mode, lists, single items, tips, errors and a checked state.
 */
package com.torvolia.debug.contract.integratecheck

import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

interface IntegrateCheckContract {

    interface Model : IBaseModel {
        fun loadFoldList(callback: (List<FoldListData>) -> Unit)
    }

    interface Presenter : IBasePresenter {
        fun startCheck()
        fun reload()
        fun isDebuggerMode(): Boolean
        fun setDebuggerMode(debuggerMode: Boolean)
        fun onFoldItemChecked(foldItem: FoldItem?, curDebuggerMode: Boolean)
        /**
         * Does it apply developer-set config file parameters?
         *
         * @param isSetSdkDebugConfig
         */
        fun applySdkDebugConfig(isSetSdkDebugConfig: Boolean)
    }

    interface View : IBaseView {
        fun updateDebuggerMode(debuggerMode: Boolean)
        fun showFoldListData(foldListDataList: List<FoldListData>)
        fun showFoldItem(foldItem: FoldItem?)
        fun showTip(tip: String?)
        fun showError(errorMsg: String)
        fun setCheckedState(isChecked: Boolean)
    }

}
