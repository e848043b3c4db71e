/*
 * Holds one process-wide status callback: setCallback replaces or clears it, and dispatchAdStatus
 * forwards each status to it, or drops the status when no callback is set.
 */
package com.torvolia.debug.contract.onlineplc.presenter

import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.bean.AdLoadStatus

object OnlineAdPresenterTranslate {
    private var callback: ((TUAdInfo?, AdLoadStatus) -> Unit)? = null

    fun setCallback(callback: ((TUAdInfo?, AdLoadStatus) -> Unit)?) {
        this.callback = callback
    }

    fun dispatchAdStatus(adInfo: TUAdInfo?, loadStatus: AdLoadStatus) {
        callback?.invoke(adInfo, loadStatus)
    }
}
