/*
 * Defines the roles of a fold-list debug screen: the presenter asks the model for the top-level
 * lists, or for the child lists of a clicked item, and passes the result to the view.
 */
package com.torvolia.debug.contract.ump

import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

internal interface UmpContract {
    interface Model : IBaseModel {
        fun getFoldListDataList(callback: (List<FoldListData>) -> Unit)
        fun getChildFoldListData(foldItem: FoldItem?): List<FoldListData>
    }

    interface View : IBaseView {
        fun showFoldListData(foldListDataList: List<FoldListData>)
    }

    interface Presenter : IBasePresenter {
        fun loadFoldListData()
        fun onFoldItemClicked(foldItem: FoldItem?)
    }
}
