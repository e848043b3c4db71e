/*
 * Reads and writes single primitive values in a private SharedPreferences file, named
 * DebuggerConst.uiName unless another name is given. The runtime type of the default or new value
 * picks which typed getter or putter is used.
 */
package com.torvolia.debug.util

import android.content.Context
import com.torvolia.debug.DebuggerConst

internal class DebugSpUtil {

    companion object {

        private const val DEFAULT_SP_NAME = DebuggerConst.uiName

        @JvmStatic
        fun <T> getValue(key: String, defValue: T, spName: String = DEFAULT_SP_NAME): T {
            DebugLog.d(DebugSpUtil::class.java.simpleName,"getValue() >>> key: $key, defValue: $defValue, spName: $spName")
            // Any failure, including a type mismatch such as reading a key stored as Int with a
            // Long default, is logged and yields defValue.
            try {
                val sharedPreferences = getSdkContext().getSharedPreferences(spName, Context.MODE_PRIVATE)
                @Suppress("UNCHECKED_CAST")
                return when (defValue) {
                    is String -> sharedPreferences.getString(key, defValue) as T
                    is Boolean -> sharedPreferences.getBoolean(key, defValue) as T
                    is Int -> sharedPreferences.getInt(key, defValue) as T
                    is Long -> sharedPreferences.getLong(key, defValue) as T
                    is Float -> sharedPreferences.getFloat(key, defValue) as T
                    else -> defValue
                }
            } catch (e: Exception) {
                DebugLog.printErrStackTrace(DebugSpUtil::class.java.simpleName,e)
            }
            return defValue
        }

        @JvmStatic
        fun <T> setValue(key: String, value: T, spName: String = DEFAULT_SP_NAME) {
            DebugLog.d(DebugSpUtil::class.java.simpleName,"setValue() >>> key: $key, value: $value, spName: $spName")
            // Unlike getValue, nothing here is caught, so exceptions reach the caller.
            val sp = getSdkContext().getSharedPreferences(spName, Context.MODE_PRIVATE).edit()
            when (value) {
                is String -> sp.putString(key, value)
                is Boolean -> sp.putBoolean(key, value)
                is Int -> sp.putInt(key, value)
                is Long -> sp.putLong(key, value)
                is Float -> sp.putFloat(key, value)
                else -> {
                }
            }
            // commit writes synchronously; an unsupported value type still commits an empty edit.
            sp.commit()
        }
    }

}
