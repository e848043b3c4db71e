package com.torvolia.debug.contract.integratecheck

import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.manager.DebugTaskManager

/**
 * Runs the integration check off the main thread; one fold list with one row per network. A check
 * that could not read its config hands back an empty list.
 */
class IntegrateCheckModel : IntegrateCheckContract.Model {

    private val integrateCheckHelper = IntegrateCheckHelper()

    override fun loadFoldList(callback: (List<FoldListData>) -> Unit) {
        DebugTaskManager.runInBackground {
            val networkStatusList = integrateCheckHelper.checkNetworkIntegration()
            val foldListDataList = networkStatusList?.let { statusList ->
                listOf(
                    FoldListData(
                        title = "",
                        itemList = statusList.map { FoldItem(type = FoldItemType.INTEGRATE_STATUS, networkStatus = it) }
                    )
                )
            } ?: emptyList()
            DebugTaskManager.runOnMainThread { callback(foldListDataList) }
        }
    }
}
