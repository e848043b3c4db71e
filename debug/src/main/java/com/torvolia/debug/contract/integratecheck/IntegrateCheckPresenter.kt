package com.torvolia.debug.contract.integratecheck

import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.manager.DebugModeManager
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getResString

class IntegrateCheckPresenter(
    private val view: IntegrateCheckContract.View,
    private val model: IntegrateCheckContract.Model,
) : IntegrateCheckContract.Presenter {

    /**
     * An empty result means the network config could not be read, which the view shows as an error.
     */
    override fun startCheck() {
        model.loadFoldList { foldListDataList ->
            if (foldListDataList.isEmpty()) {
                view.showError(getResString(R.string.torvolia_debug_integrate_check_failed))
            } else {
                view.showFoldListData(foldListDataList)
            }
        }
    }

    /**
     * Leaves debugger mode, clearing the SDK's debugger config, and checks again.
     */
    override fun reload() {
        applySdkDebugConfig(false)
        startCheck()
    }

    override fun isDebuggerMode(): Boolean = DebugModeManager.isDebuggerMode()

    /**
     * The view asks the user to confirm before anything changes.
     */
    override fun setDebuggerMode(debuggerMode: Boolean) {
        view.updateDebuggerMode(debuggerMode)
    }

    /**
     * Only a verified network that supports debugger mode opens its page; any other gets a tip.
     */
    override fun onFoldItemChecked(foldItem: FoldItem?, curDebuggerMode: Boolean) {
        val networkStatus = foldItem?.networkStatus
        if (networkStatus?.mediatedStatus == MediatedInfo.MediatedStatus.SUCCEED && networkStatus.isDebuggerMode) {
            view.showFoldItem(foldItem)
        } else {
            view.showTip(getResString(R.string.torvolia_debug_network_not_support_debug))
        }
    }

    override fun applySdkDebugConfig(isSetSdkDebugConfig: Boolean) {
        DebugModeManager.setDebuggerMode(getSdkContext(), isSetSdkDebugConfig)
        view.setCheckedState(isSetSdkDebugConfig)
    }
}
