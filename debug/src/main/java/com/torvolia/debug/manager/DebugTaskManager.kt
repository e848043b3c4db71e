package com.torvolia.debug.manager

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Runs model work off the main thread and posts view updates back to it.
 */
internal object DebugTaskManager {

    private val executor = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "torvolia-debug-task").apply { isDaemon = true }
    }

    fun runInBackground(task: () -> Unit) {
        executor.execute(task)
    }

    /**
     * Always posts, so the task runs after the current main-thread work even when called on it.
     */
    fun runOnMainThread(task: () -> Unit) {
        Handler(Looper.getMainLooper()).post(task)
    }
}
