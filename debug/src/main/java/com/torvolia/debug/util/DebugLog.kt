/*
 * Routes all debug logging through the replaceable handler held in impl. The static v, e, w, i and
 * d helpers append the calling thread's id to the message and forward it, while printErrStackTrace
 * forwards unchanged. Every helper does nothing while impl is null, so a handler must be installed
 * through setDebugLogImp or by assigning impl before anything is logged. The built-in Logcat
 * handler runs String.format only when arguments are supplied.
 */
package com.torvolia.debug.util

import android.util.Log

internal class DebugLog {

    companion object {

        interface TUPoLogInterface {
            fun verbose(tag: String?, msg: String, vararg obj: Any)
            fun info(tag: String?, msg: String, vararg obj: Any)
            fun warn(tag: String?, msg: String, vararg obj: Any)
            fun error(tag: String?, msg: String, vararg obj: Any)
            fun debug(tag: String?, msg: String, vararg obj: Any)
            fun logErrorWithTrace(tag: String?, tr: Throwable?, format: String?, vararg obj: Any)
        }

        val ONLINE_TAG = "torvolia_online_test"
        /**
         * Public and mutable, so callers can also swap the handler directly.
         */
        var impl: TUPoLogInterface? = null

        private fun appendThreadId(msg: String): String {
            val currentThreadId = Thread.currentThread().id
            return "$msg threadId = $currentThreadId"
        }

        private val defaultImpl = object : TUPoLogInterface {
            override fun verbose(tag: String?, msg: String, vararg obj: Any) {
                // With no arguments the message is logged as is, so a literal "%" such as "100%"
                // is not parsed as a format specifier.
                val message: String = if (obj.size <= 0) msg else String.format(msg, *obj)
                Log.v(tag, message)
            }

            override fun info(tag: String?, msg: String, vararg obj: Any) {

                val message: String = if (obj.size <= 0) msg else String.format(msg, *obj)
                Log.i(tag, message)
            }

            override fun error(tag: String?, msg: String, vararg obj: Any) {
                val message: String = if (obj.size <= 0) msg else String.format(msg, *obj)
                Log.e(tag, message)
            }

            override fun warn(tag: String?, msg: String, vararg obj: Any) {
                val message: String = if (obj.size <= 0) msg else String.format(msg, *obj)
                Log.w(tag, message)
            }

            override fun debug(tag: String?, msg: String, vararg obj: Any) {
                val message: String = if (obj.size <= 0) msg else String.format(msg, *obj)
                Log.d(tag, message)
            }

            // A null or empty format logs only the throwable's message, with no stack trace;
            // otherwise the formatted text, two spaces and the full stack trace are logged.
            override fun logErrorWithTrace(tag: String?, tr: Throwable?, format: String?, vararg obj: Any) {
                if (format == null || format.isEmpty()) {
                    // A null throwable or a null message logs an empty string.
                    Log.e(tag, tr?.message ?: "")
                } else {
                    Log.e(tag, "${if (obj.size <= 0) format else String.format(format, *obj)}  ${Log.getStackTraceString(tr)}")
                }
            }
        }

        fun setDebugLogImp(imp: TUPoLogInterface?) {
            impl = imp
        }

        @JvmStatic
        fun v(tag: String?, msg: String, vararg obj: Any) {
            // The thread id is appended before formatting: "load %s" with "a" on thread 12 becomes
            // "load %s threadId = 12", then "load a threadId = 12".
            impl?.verbose(tag, appendThreadId(msg), *obj)
        }

        @JvmStatic
        fun e(tag: String?, msg: String, vararg obj: Any) {
            impl?.error(tag, appendThreadId(msg), *obj)
        }

        @JvmStatic
        fun w(tag: String?, msg: String, vararg obj: Any) {
            impl?.warn(tag, appendThreadId(msg), *obj)
        }

        @JvmStatic
        fun i(tag: String?, msg: String, vararg obj: Any) {
            impl?.info(tag, appendThreadId(msg), *obj)
        }

        @JvmStatic
        fun d(tag: String?, msg: String, vararg obj: Any) {
            impl?.debug(tag, appendThreadId(msg), *obj)
        }

        @JvmStatic
        fun printErrStackTrace(tag: String?, tr: Throwable?, format: String? = "", vararg obj: Any) {
            // No thread id is added here, and the default empty format means a call with only a
            // throwable logs just its message.
            impl?.logErrorWithTrace(tag, tr, format, *obj)
        }
    }
}
