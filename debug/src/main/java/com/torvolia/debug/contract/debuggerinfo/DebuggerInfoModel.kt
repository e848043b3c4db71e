/*
 * Builds the debugger info fold lists for one network from a JSON asset on a background thread and
 * delivers them on the main thread. loadDebuggerInfo first stores the given network status in a
 * field, and loadFirmIdData and buildFoldItems read that field later, so it must be set before
 * either helper runs. Device language picks the asset file, and isCnSdk() picks the region branch
 * inside it. Each top-level key of the network's object becomes one FoldListData, and each nested
 * key becomes one FoldItem.
 */
package com.torvolia.debug.contract.debuggerinfo

import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.manager.DebugTaskManager
import com.torvolia.debug.util.DebugDeviceUtils
import com.torvolia.debug.util.DebugFileUtil
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.isCnSdk
import org.json.JSONObject

class DebuggerInfoModel : DebuggerInfoContract.Model {

    companion object {
        private const val TAG = "DebuggerInfoModel"

        // Read debugger file
        private const val NETWORK_DEBUG_DATA_FILE = "network_debug_data.json"
        private const val NETWORK_DEBUG_DATA_EN_FILE = "network_debug_data_en.json"

        /** Json key */
        // Json key for Chinese firm id data
        private const val CHINA_FIRMID_KEY = "china_firmid_data"
        private const val NONCHINA_FIRMID_KEY = "nonchina_firmid_data"
    }

    /**
     * Written by loadDebuggerInfo and read on the background thread. When it is null,
     * loadFirmIdData returns null and the callback gets an empty list.
     */
    private var networkStatus: MediatedInfo.NetworkStatus? = null

    /**
     * load debugger file for FirmId
     */
    private fun loadFirmIdData(debugDataFilePath: String): JSONObject? {
        val mDebuggerDataJsonObj = DebugFileUtil.loadJsonAsset(debugDataFilePath)
        if (mDebuggerDataJsonObj == null) {
            return null
        }
        // getJSONObject throws when the region key or the firm id key is absent, and the catch in
        // loadDebuggerInfo handles that.
        val firmIdJsonObj =
            mDebuggerDataJsonObj.getJSONObject(if (isCnSdk()) CHINA_FIRMID_KEY else NONCHINA_FIRMID_KEY)
        // Looks up the entry keyed by the firm id as a string and removes its "name" entry. The
        // loop in loadDebuggerInfo calls getJSONObject on every remaining key, so it never meets
        // that entry.
        return networkStatus?.let { firmIdJsonObj.getJSONObject(it.networkFirmId.toString()).apply { remove("name") } }
    }

    /**
     * build FoldListData for an ad format
     */
    private fun buildFoldListData(adFormatName: String, valueJsonObj: JSONObject): FoldListData {
        return FoldListData(adFormatName, buildFoldItems(adFormatName, valueJsonObj))
    }

    private fun buildFoldItems(adFormatName: String, valueJsonObj: JSONObject): List<FoldItem> {
        val foldItems = ArrayList<FoldItem>()
        val keys = valueJsonObj.keys()
        while (keys.hasNext()) {
            // Each key must map to an int, and getInt throws otherwise. For example, {"k": 3}
            // under format "A" yields one item holding NetworkDebuggerInfo("A", "k", 3).
            val key = keys.next()

            foldItems.add(
                FoldItem(
                    type = FoldItemType.DEBUGGER_INFO,
                    networkStatus = networkStatus,
                    debuggerInfo = MediatedInfo.NetworkDebuggerInfo(adFormatName, key, valueJsonObj.getInt(key))
                )
            )

        }
        return foldItems
    }

    override fun loadDebuggerInfo(
        networkStatus: MediatedInfo.NetworkStatus?,
        callback: (List<FoldListData>) -> Unit,
    ) {
        this.networkStatus = networkStatus
        DebugTaskManager.runInBackground {
            val foldListDataTemp = ArrayList<FoldListData>()
            try {
                val debugDataFilePath =
                    if (DebugDeviceUtils.isChineseLanguage()) NETWORK_DEBUG_DATA_FILE else NETWORK_DEBUG_DATA_EN_FILE
                val firmIdJsonObj = loadFirmIdData(debugDataFilePath)
                firmIdJsonObj?.let {
                    val keys = it.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        foldListDataTemp.add(buildFoldListData(key, it.getJSONObject(key)))
                    }
                }
                // Any exception above is only logged, so the callback is not called at all. An
                // empty list is delivered only when nothing throws.
                DebugTaskManager.runOnMainThread { callback(foldListDataTemp) }
            } catch (e: Exception) {
                DebugLog.printErrStackTrace(TAG, e)
            }
        }
    }

}
