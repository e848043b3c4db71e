/*
 * Holds shareable debugger data as an optional JSON string.
 */
package com.torvolia.debug.bean

data class DebuggerShareBean(
    val jsonData: String?
)
