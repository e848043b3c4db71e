/*
 * Passes model results straight to the view: top-level lists arrive through the model's callback,
 * while a clicked item's child lists are built synchronously.
 */
package com.torvolia.debug.contract.ump

import com.torvolia.debug.bean.FoldItem

internal class UmpPresenter(
    private val view: UmpContract.View,
    private val umpModel: UmpContract.Model
) : UmpContract.Presenter {
    override fun loadFoldListData() {
        umpModel.getFoldListDataList { view.showFoldListData(it) }
    }

    override fun onFoldItemClicked(foldItem: FoldItem?) {
        view.showFoldListData(umpModel.getChildFoldListData(foldItem))
    }
}
