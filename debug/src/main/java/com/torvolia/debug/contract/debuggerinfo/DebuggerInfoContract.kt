/*
 * Declares the view, presenter and model interfaces for the debugger info screen. The presenter
 * passes a network status to the model, and the model's callback result reaches the view as a fold
 * list.
 */
package com.torvolia.debug.contract.debuggerinfo

import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

interface DebuggerInfoContract {

    interface Model : IBaseModel {
        fun loadDebuggerInfo(networkStatus: MediatedInfo.NetworkStatus?, callback: (List<FoldListData>) -> Unit)
    }

    interface Presenter : IBasePresenter {
        fun loadDebuggerInfo(networkStatus: MediatedInfo.NetworkStatus?)
    }

    interface View : IBaseView {
        fun showFoldList(foldListDataList: List<FoldListData>)
    }

}
