package com.torvolia.debug.manager

import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.bean.OnlinePlcInfo

/**
 * Shared by the online placement pages and the splash show screen: collects the ad sources whose
 * status changed for the update listener, and the impression watchers of loaded splash ad sources.
 */
class DebuggerAdHelper private constructor() {

    companion object {
        val instance: DebuggerAdHelper by lazy { DebuggerAdHelper() }
    }

    private var updateListener: AdInterface.IAdSourceInfoUpdateListener? = null
    private val updatedAdSources = LinkedHashMap<Int, OnlinePlcInfo.AdSourceData>()
    private val impressCallbacks = HashMap<String, AdInterface.IAdImpressCallback>()

    /**
     * Sets, or with null clears, the listener of ad source updates.
     */
    fun setAdSourceInfoUpdateListener(listener: AdInterface.IAdSourceInfoUpdateListener?) {
        updateListener = listener
    }

    /**
     * Records an ad source whose status changed; a later record of the same id replaces it.
     */
    fun recordUpdatedAdSource(adSourceData: OnlinePlcInfo.AdSourceData) {
        updatedAdSources[adSourceData.id] = adSourceData
    }

    /**
     * Tells the listener of every ad source recorded so far.
     */
    fun notifyAdSourceInfoUpdated() {
        updateListener?.onAdSourceInfoUpdated(updatedAdSources.values.toList())
    }

    /**
     * Clears the recorded ad sources and the impression watchers.
     */
    fun clear() {
        updatedAdSources.clear()
        impressCallbacks.clear()
    }

    /**
     * Watches the impression of a loaded splash ad source; one watcher per ad source id.
     */
    fun addImpressCallback(adSourceId: String, callback: AdInterface.IAdImpressCallback) {
        impressCallbacks[adSourceId] = callback
    }

    /**
     * Stops watching the impressions of an ad source.
     */
    fun removeImpressCallback(adSourceId: String) {
        impressCallbacks.remove(adSourceId)
    }

    /**
     * Called by the splash show screen when a splash ad shows.
     */
    fun onSplashAdImpressed(adInfo: TUAdInfo?) {
        impressCallbacks[adInfo?.adsourceId]?.onAdImpressed(adInfo)
    }
}
