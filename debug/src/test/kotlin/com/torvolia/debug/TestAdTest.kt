/*
 * Tests the ad test page for Demo Network, which is reached from the integration-status screen.
 * openTestAd walks from the network to the debug-mode test and then to a debug type; the tests tap
 * Load, Is ready, Show and Clear log and compare the log text. A banner shows inside the page's
 * container until back hides it, while a splash starts its own activity. The last test checks
 * AdOperateFactory's caching directly.
 */
package com.torvolia.debug

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.torvolia.banner.api.TUBannerView
import com.torvolia.debug.activity.IntegrateStatusActivity
import com.torvolia.debug.activity.SplashAdShowActivity
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.fragment.NetworkDebuggerInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class TestAdTest {

    @Before
    fun setUp() = startSdk()

    /** Page 4 of the stand-in's Demo Network for one debug type. */
    private fun openTestAd(debugType: String): IntegrateStatusActivity {
        val main = openDebugger()
        main.window.decorView.textView("Integration status").performClick()
        val activity = main.startedActivity(IntegrateStatusActivity::class.java)
        val root = activity.window.decorView
        waitFor("the networks") { root.texts().contains("Demo Network") }
        root.item("Demo Network").performClick()
        idle()
        // Page three lists the network's debug types; tapping one opens the ad test page.
        root.textView("Debug mode test").performClick()
        waitFor("the debug types") { root.texts().contains(debugType) }
        root.item(debugType).performClick()
        idle()
        return activity
    }

    private fun IntegrateStatusActivity.log() =
        findViewById<android.widget.TextView>(R.id.torvolia_debug_tv_test_log).text.toString()

    /**
     * Clicks the TextView itself rather than a clickable parent, as View.tap would, and then runs
     * the posted work.
     */
    private fun IntegrateStatusActivity.tap(button: String) {
        window.decorView.textView(button).performClick()
        idle()
    }

    @Test
    fun bannerLoadsIsReadyShowsInTheContainerAndBackHidesItThenLoadsAgain() {
        val activity = openTestAd("Adaptive banner")
        activity.tap("Load ad")
        activity.tap("Is ready")
        // Each step appends one line ending in a newline, in call order.
        assertEquals("Loading ad…\nAd loaded\nAd ready: true\n", activity.log())

        activity.tap("Show ad")
        val container = activity.findViewById<FrameLayout>(R.id.torvolia_debug_fl_ad_container)
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.torvolia_debug_ll_ad_test).visibility)
        assertTrue(container.getChildAt(0) is TUBannerView)
        assertTrue(activity.log().endsWith("Showing ad…\nAd impression\n"))

        // The first back hides the shown banner and brings the test panel back, without leaving
        // the activity.
        activity.onBackPressed()
        assertEquals(View.GONE, container.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.torvolia_debug_ll_ad_test).visibility)
        assertFalse(activity.isFinishing)

        activity.tap("Load ad")
        activity.tap("Show ad")
        // The log now holds only the second load and show; the lines from before back are gone.
        assertEquals("Loading ad…\nAd loaded\nShowing ad…\nAd impression\n", activity.log())
        activity.onBackPressed()
        // The second back leaves the ad test page for page three, the list of debug types.
        activity.onBackPressed()
        waitFor("page 3") {
            activity.fragmentManager.findFragmentById(R.id.torvolia_debug_fl_container) is NetworkDebuggerInfoFragment &&
                activity.window.decorView.texts().contains("Adaptive banner")
        }
    }

    @Test
    fun showBeforeLoadSaysNotReadyAndClearEmptiesTheLog() {
        val activity = openTestAd("Adaptive banner")
        activity.tap("Show ad")
        // Showing before any load logs the not-ready line instead of an impression.
        assertEquals("Showing ad…\nThe ad is not ready\n", activity.log())
        activity.tap("Clear log")
        assertEquals("", activity.log())
    }

    @Test
    fun splashShowsOnItsScreenWhoseLinesReachTheLogAndDismissCloses() {
        val activity = openTestAd("Full-screen image")
        activity.tap("Load ad")
        activity.tap("Show ad")
        val splash = activity.startedActivity(SplashAdShowActivity::class.java)
        assertTrue(activity.log().endsWith("Showing ad…\nAd impression\n"))

        // Advances the main looper's clock by three seconds. By then the splash has closed, which
        // logs Ad closed on the test page and finishes the splash activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(activity.log().endsWith("Ad impression\nAd closed\n"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun theFactoryGivesOneOperatePerBean() {
        val bean = LoadAdBean(app, AdFormat.BANNER, "pb")
        // The same bean instance gives the same operate.
        assertSame(AdOperateFactory.createAdOperate(bean), AdOperateFactory.createAdOperate(bean))
        // A copy built from the same values gets a different operate, so equal values alone do not
        // share one.
        assertNotSame(AdOperateFactory.createAdOperate(bean.copy()), AdOperateFactory.createAdOperate(bean))
        // A media-video bean and null both give no operate.
        assertNull(AdOperateFactory.createAdOperate(LoadAdBean(app, AdFormat.MEDIA_VIDEO)))
        assertNull(AdOperateFactory.createAdOperate(null))
    }
}
