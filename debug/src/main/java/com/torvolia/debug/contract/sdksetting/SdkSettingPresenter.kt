/*
 * Fetches the fold sections from the model in one call and passes them unchanged to the view.
 */
package com.torvolia.debug.contract.sdksetting

internal class SdkSettingPresenter(
    private val view: SdkSettingContract.View,
    private val model: SdkSettingContract.Model
) :
    SdkSettingContract.Presenter {

    override fun loadSettings() {
        val foldData = model.loadFoldData()
        view.showFoldData(foldData)
    }
}
