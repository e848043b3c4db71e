/*
 * Callback types that DebuggerAdHelper calls: one when a watched ad source's splash ad shows, one
 * with updated ad sources.
 */
package com.torvolia.debug.manager

import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.bean.OnlinePlcInfo

interface AdInterface {

    interface IAdImpressCallback {
        fun onAdImpressed(adInfo: TUAdInfo?)
    }

    interface IAdSourceInfoUpdateListener {
        fun onAdSourceInfoUpdated(adSourceDataList: List<OnlinePlcInfo.AdSourceData>)
    }
}
