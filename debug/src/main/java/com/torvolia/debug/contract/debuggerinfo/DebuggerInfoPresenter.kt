/*
 * Forwards loadDebuggerInfo to the model and hands the list from the model's callback, unchanged,
 * to the view's showFoldList.
 */
package com.torvolia.debug.contract.debuggerinfo

import com.torvolia.debug.bean.MediatedInfo

class DebuggerInfoPresenter(
    private val view: DebuggerInfoContract.View,
    private val model: DebuggerInfoContract.Model,
) : DebuggerInfoContract.Presenter {

    override fun loadDebuggerInfo(networkStatus: MediatedInfo.NetworkStatus?) {
        model.loadDebuggerInfo(networkStatus) { foldListDataList ->
            view.showFoldList(foldListDataList)
        }
    }
}
