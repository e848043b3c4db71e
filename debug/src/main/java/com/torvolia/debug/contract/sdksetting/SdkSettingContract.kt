/*
 * Declares the view, presenter and model roles for the SDK settings debug screen: the presenter
 * loads settings, the model supplies fold sections and the view displays them.
 */
package com.torvolia.debug.contract.sdksetting

import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

internal interface SdkSettingContract {

    interface View : IBaseView {
        fun showFoldData(foldListDataList: List<FoldListData>)
    }

    interface Presenter : IBasePresenter {
        // 加载 SDK 设置信息
        fun loadSettings()
    }

    interface Model : IBaseModel {
        // 加载折叠数据
        fun loadFoldData(): List<FoldListData>
    }
}
