/*
 * Helpers to start an activity of a reified type with integer extras from any context, and to end
 * the app by finishing its tasks, then killing the process.
 */
package com.torvolia.debug.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import kotlin.system.exitProcess

inline fun <reified T : Activity> Context.startActivityWithExtras(vararg params: Pair<String, Int>) {
    val intent = Intent(this, T::class.java)

    // A non-activity context has no task to join, so the activity needs a new task.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    params.forEach { intent.putExtra(it.first, it.second) }

    startActivity(intent)
}

fun Context.exitApp() {
    val appContext = applicationContext
    val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    am.appTasks.forEach {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            it.finishAndRemoveTask()
        }
    }
    // The process exits with status 1.
    exitProcess(1)
}
