package com.torvolia.debug

import android.content.Context
import com.torvolia.debug.activity.DebuggerActivity
import com.torvolia.debug.util.DebugCommonUtil
import com.torvolia.debug.util.startActivityWithExtras

/**
 * The entry the app calls to open the debugger.
 */
object DebuggerUI {

    /**
     * Keeps the app's context for every helper, then opens the main screen.
     */
    @JvmStatic
    fun show(context: Context) {
        DebugCommonUtil.context = context.applicationContext ?: context
        context.startActivityWithExtras<DebuggerActivity>()
    }
}
