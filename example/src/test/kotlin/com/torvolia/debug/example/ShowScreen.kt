package com.torvolia.debug.example

import android.os.Looper
import com.torvolia.debug.activity.DebuggerActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Not a test suite: starts the example host under Robolectric and prints what a person would see on the
 * debugger's main screen (a tall one, so that every group shows without scrolling). Run by the README's
 * start command (exec-maven-plugin + JUnitCore); the name does not match Surefire's includes, so
 * `mvn test` never runs it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp-mdpi")
class ShowScreen {

    @Test
    @Suppress("DEPRECATION")
    fun printMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        // under Robolectric the app is built from the library's manifest, which has no version
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            versionName = "1.0"
            versionCode = 1
        }
        ExampleHost.start(app)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(DebuggerActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // the basic info page fills in the SDK's values from a background thread
        for (attempt in 1..100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ViewDump.visibleTexts(root).any { it.endsWith(ExampleHost.APP_ID) }) break
            Thread.sleep(50)
        }
        println("=== ${activity.javaClass.name} (${root.width}x${root.height}px) ===")
        ViewDump.visibleTexts(root).forEach(::println)
    }
}
