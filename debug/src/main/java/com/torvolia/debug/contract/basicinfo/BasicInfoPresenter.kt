package com.torvolia.debug.contract.basicinfo

/**
 * Shows the model's list at once, and again when the background update arrives.
 */
class BasicInfoPresenter(
    private val view: BasicInfoContract.View,
    private val model: BasicInfoContract.Model,
) : BasicInfoContract.Presenter {

    override fun loadData() {
        view.showFoldListData(model.fetchFoldListData { view.showFoldListData(it) })
    }
}
