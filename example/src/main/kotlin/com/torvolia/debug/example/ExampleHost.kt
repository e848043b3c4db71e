package com.torvolia.debug.example

import android.content.Context
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.DebuggerUI

/**
 * The host app: starts the (stand-in) ad SDK with its data and opens the debugger.
 */
object ExampleHost {

    const val APP_ID = "a62b013be01931"
    const val APP_KEY = "c3d0d2d9a9b1e6c1"

    fun start(context: Context) {
        val serverData = ExampleHost::class.java.getResourceAsStream("/example_server_data.json")!!
            .bufferedReader().use { it.readText() }
        TUSDK.setServerData(serverData)
        TUSDK.init(context, APP_ID, APP_KEY)
        DebuggerUI.show(context)
    }
}
