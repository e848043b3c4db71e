/*
 * Error outcome of the debugger, carrying a message string.
 */
package com.torvolia.debug.bean

sealed class DebuggerError {
    data class Error(val errorMsg: String) : DebuggerError()
}
