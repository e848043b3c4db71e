package com.torvolia.debug.util

internal object DebugPrintLogUIHelper {

    /**
     * The callback is held until it is replaced or cleared with null.
     */
    private var callback: ((msg: String) -> Unit)? = null

    fun setCallback(callback: ((msg: String) -> Unit)?) {
        this.callback = callback
    }

    fun dispatchMessage(msg: String) {
        callback?.invoke(msg)
    }
}
