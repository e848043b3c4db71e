package com.torvolia.debug.contract.onlineplc.presenter

import android.content.Context
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.manager.DebugTaskManager

/**
 * Loads the placement fold list and forwards either the list or the error to the view through
 * DebugTaskManager.runOnMainThread.
 */
class OnlineAdPlcListPresenter(
    view: OnlineAdPlcContract.View,
    model: OnlineAdPlcContract.Model
) : BaseOnlineAdPresenter(view, model), OnlineAdPlcContract.IDebugPlcListPresenter {

    private val view = view
    private val model = model

    override fun showPlcList(context: Context) {
        model.loadFoldList(
            context,
            { foldList ->
                DebugTaskManager.runOnMainThread {
                    view.showFoldList(foldList)
                }
            },
            { error ->
                DebugTaskManager.runOnMainThread {
                    view.showError(error)
                }
            }
        )
    }

    /**
     * This presenter has no callbacks to clear.
     */
    override fun clearCallbacks() {
    }
}
