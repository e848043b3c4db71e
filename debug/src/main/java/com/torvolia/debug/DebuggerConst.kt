/*
 * Holds compile-time string constants; BasicInfoModel shows version as the debugger plugin version
 * in its app info list.
 */
package com.torvolia.debug

internal class DebuggerConst {
    companion object {
        const val version = "1.1.0"
        const val uiName = "torvolia_debugger_ui"
        const val placeStrategyKey = "torvolia_debug_place_strategy_obj"
        const val debuggerModeKey = "torvolia_debugger_mode"
    }
}
