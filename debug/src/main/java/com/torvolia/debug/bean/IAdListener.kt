/*
 * Callback contract for ad lifecycle events: load result, show, click, close, video start and end,
 * reward, show failure, deeplink outcome, network confirmation and messages.
 */
package com.torvolia.debug.bean

import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUNetworkConfirmInfo

interface IAdListener {
    /**
     * isTimeout defaults to false, so callers may omit it.
     */
    fun onAdLoadSucceed(isTimeout: Boolean = false)
    fun onAdLoadFailed(adError: AdError?)
    fun onAdShow(adInfo: TUAdInfo?)
    fun onAdClick(adInfo: TUAdInfo?)
    fun onAdClosed(adInfo: TUAdInfo?)
    fun onAdVideoStart()
    fun onAdVideoEnd()
    fun onAdReward()
    fun onAdShowFailed(adError: AdError?)
    fun onDeeplinkCallback(adInfo: TUAdInfo?, isSuccess: Boolean)
    fun onNetworkConfirm(adInfo: TUAdInfo?, networkConfirmInfo: TUNetworkConfirmInfo?)
    fun onAdMessage(msg: String)
}
