package com.torvolia.debug.manager

import org.json.JSONObject

/**
 * Keeps the per-network tips (nw_tips) of the last placement strategy read, for the ad source rows.
 */
internal class DebugNetworkManager private constructor() {

    companion object {
        val instance: DebugNetworkManager by lazy { DebugNetworkManager() }
    }

    private var nwTips: JSONObject? = null

    fun saveNwTips(nwTips: JSONObject) {
        this.nwTips = nwTips
    }

    fun getNwTips(): JSONObject? = nwTips
}
