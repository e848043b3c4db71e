package com.torvolia.debug.manager

import android.content.Context
import com.torvolia.core.api.TUDebuggerConfig
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.DebuggerConst
import com.torvolia.debug.util.DebugSpUtil

/**
 * Keeps the debugger mode switch and hands the debugger config to the SDK.
 */
internal object DebugModeManager {

    fun isDebuggerMode(): Boolean =
        DebugSpUtil.getValue(DebuggerConst.debuggerModeKey, false, DebuggerConst.uiName)

    /**
     * Leaving debugger mode also clears the SDK's debugger config.
     */
    fun setDebuggerMode(context: Context, debuggerMode: Boolean) {
        DebugSpUtil.setValue(DebuggerConst.debuggerModeKey, debuggerMode, DebuggerConst.uiName)
        if (!debuggerMode) {
            TUSDK.setDebuggerConfig(context, null)
        }
    }

    fun setDebuggerConfig(context: Context, config: TUDebuggerConfig) {
        TUSDK.setDebuggerConfig(context, config)
    }
}
