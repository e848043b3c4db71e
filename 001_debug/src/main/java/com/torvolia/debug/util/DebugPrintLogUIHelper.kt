package com.torvolia.debug.util

import java.lang.ref.WeakReference

internal object DebugPrintLogUIHelper {

    /**
     * The callback is held weakly. Once the caller drops its own reference to the lambda, messages
     * are silently discarded.
     */
    private var callback: WeakReference<((msg: String) -> Unit)?>? = null

    fun setCallback(callback: ((msg: String) -> Unit)?) {
        this.callback = WeakReference(callback)
    }

    fun dispatchMessage(msg: String) {
        callback?.get()?.invoke(msg)
    }
}
