package com.torvolia.debug.util

import android.content.Context

/**
 * The context must be set before any helper calls getSdkContext2, which throws on a null context.
 */
class DebugCommonUtil {
    companion object{
        @JvmStatic
        var context: Context? = null
    }
}
