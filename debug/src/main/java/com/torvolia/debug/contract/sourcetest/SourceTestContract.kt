/*
 * Defines the roles for an ad test of a single source. The presenter starts and resets a test,
 * reports whether the ad is ready, shows it, builds a fold section for network details and binds
 * the ad containers. The model supplies a placement id and optional extras for each ad format.
 */
package com.torvolia.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

interface SourceTestContract {

    interface View : IBaseView {
        fun showLoadAdBean(loadAdBean: LoadAdBean)
        fun showMessage(msg: String)
    }

    interface Presenter : IBasePresenter {
        fun startTest()
        fun isAdReady(): Boolean
        fun showAd(context: Context?)
        fun createNetworkFoldData(
            debuggerInfo: MediatedInfo.NetworkDebuggerInfo?,
            networkStatus: MediatedInfo.NetworkStatus?
        ): FoldListData
        /**
         * Every parameter is nullable, so a caller may pass a missing activity, missing views or
         * missing network info.
         */
        fun bindAdContainers(
            activity: Activity?,
            llAdTestContainer: android.view.View?,
            flAdContainer: FrameLayout?,
            debuggerInfo: MediatedInfo.NetworkDebuggerInfo?,
            networkStatus: MediatedInfo.NetworkStatus?
        )

        fun resetTest()
    }

    interface Model : IBaseModel {
        fun getPlacementId(adFormat: AdFormat): String
        /**
         * May return null when a format has no extras, unlike the non-null placement id.
         */
        fun getAdExtras(adFormat: AdFormat): Map<String, Any>?
    }
}
