/*
 * Groups the basic-info view, presenter and model interfaces, each extending its matching base
 * interface so PresenterFactory can build the presenter.
 */
package com.torvolia.debug.contract.basicinfo

import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

interface BasicInfoContract {
    interface View : IBaseView {
        fun showFoldListData(foldListDataList: List<FoldListData>)
    }

    interface Presenter : IBasePresenter {
        fun loadData()
    }

    interface Model : IBaseModel {
        /**
         * Returns a list directly and also takes a callback that receives further lists; when the
         * callback fires is up to implementations.
         */
        fun fetchFoldListData(updateCallback: (List<FoldListData>) -> Unit): List<FoldListData>
    }
}
