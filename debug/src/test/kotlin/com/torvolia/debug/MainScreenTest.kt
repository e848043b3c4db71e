/*
 * Drives the debugger from its entry with Robolectric, after startSdk has run with the shared
 * server data. The first test checks that the basic-info page loads into the fragment container,
 * that two tabs start their own activities, and that the SDK-settings tab swaps the fragment in
 * the same container. The second test checks that the share button sends the shown page as JSON.
 */
package com.torvolia.debug

import android.content.Intent
import com.torvolia.debug.activity.IntegrateStatusActivity
import com.torvolia.debug.activity.OnlinePlacementActivity
import com.torvolia.debug.fragment.BasicInfoFragment
import com.torvolia.debug.fragment.SdkSettingFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Before
    fun setUp() = startSdk()

    @Test
    fun entryOpensBasicInfoAndEachTabDoesWhatItNames() {
        val activity = openDebugger()
        val root = activity.window.decorView
        waitFor("basic info") { root.texts().contains("App info") }
        assertTrue(activity.fragmentManager.findFragmentById(R.id.torvolia_debug_fl_container) is BasicInfoFragment)

        root.textView(activity.getString(R.string.torvolia_debug_tab_integrate_status)).performClick()
        // nextStartedActivity removes the intent it returns, so each check sees only the activity
        // its own tap started.
        assertEquals(IntegrateStatusActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        root.textView(activity.getString(R.string.torvolia_debug_tab_online_placement)).performClick()
        assertEquals(OnlinePlacementActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        root.textView(activity.getString(R.string.torvolia_debug_tab_sdk_setting)).performClick()
        // The fragment swap is posted to the main looper, so it has to run before the container is
        // checked.
        idle()
        assertTrue(activity.fragmentManager.findFragmentById(R.id.torvolia_debug_fl_container) is SdkSettingFragment)
        assertTrue(root.texts().contains(activity.getString(R.string.torvolia_debug_privacy_setting)))
    }

    @Test
    fun shareSendsTheShownPageAsJson() {
        val activity = openDebugger()
        val root = activity.window.decorView
        waitFor("the SDK's app id") { root.texts().contains("app-1") }
        activity.findViewById<android.view.View>(R.id.torvolia_debug_iv_share).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // The share button starts a chooser, which carries the actual send intent under
        // EXTRA_INTENT; the page's JSON is that intent's text.
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("app-1", JSONObject(sent!!).getString(activity.getString(R.string.torvolia_debug_sdk_app_id)))
    }
}
