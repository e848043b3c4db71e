/*
 * Robolectric tests of the debugger's basic info page, each starting the SDK and opening the
 * debugger first. The SDK's values arrive after a background update, so every test waits for a
 * known text before it reads anything. The tests check a row's value, the colour of the init
 * status, and what a long press on a row copies and toasts.
 */
package com.torvolia.debug

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class BasicInfoTest {

    /** The value shown beside a row title. */
    private fun View.valueOf(title: String): String {
        val row = item(title)
        // The value is the first text in the row that differs from its title; if the row has no
        // other text, first throws NoSuchElementException.
        return row.textViews().map { it.text.toString() }.first { it != title }
    }

    @Test
    fun showsTheGroupsWithTheSdkValuesAfterTheBackgroundUpdate() {
        startSdk()
        val root = openDebugger().window.decorView
        // Reading a row before the app id shows could catch it still empty, since the SDK values
        // are filled in later.
        waitFor("the SDK's app id") { root.texts().contains("app-1") }
        assertTrue(root.texts().containsAll(listOf("App info", "Device IDs", "Device info", "System info", "Network info")))
        assertEquals(app.packageName, root.valueOf("Package name"))
        assertEquals("2.5", root.valueOf("App version name"))
        assertEquals("6.4.10", root.valueOf("SDK version"))
        assertEquals("1.1.0", root.valueOf("Debugger version"))
        assertEquals("dk-1", root.valueOf("Debug key"))
        assertEquals("yes", root.valueOf("SDK initialized"))
        assertEquals("35", root.valueOf("System version code"))
        assertEquals("Mobile", root.valueOf("Network type"))
        // an identifier the stand-in can't read shows the default tip
        assertEquals("Not obtained", root.valueOf("GAID"))
        // Only the length is asserted, so any UPID longer than 8 characters passes.
        assertTrue(root.valueOf("UPID").length > 8)
    }

    @Test
    fun initStatusIsNoInRedWhenTheSdkIsNotInitialised() {
        startSdk(appId = "", appKey = "")
        val root = openDebugger().window.decorView
        waitFor("the basic info") { root.texts().contains("SDK initialized") }
        // "no" is looked up inside the SDK initialized row, so a "no" elsewhere on the page cannot
        // match.
        val status = root.item("SDK initialized").textView("no")
        assertEquals(app.getColor(android.R.color.holo_red_light), status.currentTextColor)
    }

    @Test
    fun longPressCopiesAValueAndToastsButLetsAnEmptyRowGo() {
        startSdk()
        val root = openDebugger().window.decorView
        waitFor("the SDK's app id") { root.texts().contains("app-1") }
        // performLongClick returns true only when a long-click listener consumed the press.
        assertTrue(root.item("app-1").performLongClick())
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("app-1", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("App ID copied", ShadowToast.getTextOfLatestToast())

        // The row showing the default tip does not consume the long press, so the call returns
        // false.
        assertFalse(root.item("GAID").performLongClick())
    }
}
