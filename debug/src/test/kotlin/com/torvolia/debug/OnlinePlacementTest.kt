/*
 * Tests the online-placement screens against SERVER_DATA. Page one lists the app and its
 * placements by format, page two shows a placement's A/B groups, segments and ad sources, and a
 * source row opens a page for that source alone. The helpers open these screens through the
 * debugger's entry and pick popup entries; the tests then read the test log to see which unit ids
 * loaded. One test checks the selection rules of OnlinePlcInfo.PlcViewData directly, without a
 * screen.
 */
package com.torvolia.debug

import android.view.View
import android.widget.ListView
import com.torvolia.debug.activity.OnlinePlacementActivity
import com.torvolia.debug.bean.DebugPopWindowData
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.fragment.onlineplc.OnlinePlcDebugFragment
import com.torvolia.debug.fragment.onlineplc.OnlinePlcSourceDebugFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Deprecation is suppressed for the platform fragmentManager these tests read, and the tall-screen
 * qualifier gives room for the rows the tests look up.
 */
@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class OnlinePlacementTest {

    private fun openPlacements(): OnlinePlacementActivity {
        val main = openDebugger()
        main.window.decorView.textView("Online placements").performClick()
        return main.startedActivity(OnlinePlacementActivity::class.java)
    }

    /** Page 2 of a placement, with its first group's sources shown. */
    private fun openPlacement(format: String = "Banner", name: String = "Banner P", source: String = "Demo floor"): OnlinePlacementActivity {
        val activity = openPlacements()
        val root = activity.window.decorView
        waitFor("the placements") { root.texts().contains(format) }
        // Tapping the format expands its placements; tapping a placement name opens page two.
        root.tap(format)
        root.tap(name)
        waitFor("the ad sources") { root.texts().contains(source) }
        return activity
    }

    private fun OnlinePlacementActivity.page() = fragmentManager.findFragmentById(R.id.torvolia_debug_fl_container)

    private fun OnlinePlacementActivity.log() =
        findViewById<android.widget.TextView>(R.id.torvolia_debug_tv_test_log).text.toString()

    /** Picks an entry of the A/B group or segment popup. */
    private fun OnlinePlacementActivity.choose(row: String, entry: String) {
        window.decorView.item(row).findViewById<View>(R.id.torvolia_debug_ll_item_spinner).performClick()
        // The spinner opens a PopupWindow, and its list holds the groups or segments to pick from.
        val list = shadowOf(app).latestPopupWindow.contentView
            .findViewById<ListView>(R.id.torvolia_debug_lv_group)
        // This match relies on the item's toString listing "name=" followed by a comma, so an
        // entry cannot match another entry whose name merely starts with it.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString().contains("name=$entry,") }
        list.adapter.getView(position, null, list).performClick()
        idle()
    }

    @Test
    fun pageOneShowsTheAppAndThePlacementsByFormat() {
        startSdk()
        val activity = openPlacements()
        val root = activity.window.decorView
        waitFor("the placements") { root.texts().contains("Banner") }
        assertTrue(root.texts().containsAll(listOf(app.packageName, "6.4.10", "app-1")))
        assertTrue(root.texts().containsAll(listOf("Native", "Banner", "Interstitial", "Splash", "Rewarded Video", "Media Video")))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.torvolia_debug_iv_share).visibility)

        // Video P is the format-5 placement, which has no groups in SERVER_DATA; opening it only
        // shows this toast.
        root.tap("Media Video")
        root.tap("Video P")
        assertEquals("This ad format is not supported", ShadowToast.getTextOfLatestToast())
        root.tap("Banner")
        // Expanding Banner shows its placement with the id pb from SERVER_DATA.
        assertTrue(root.texts().contains("ID: pb"))
        root.tap("Banner P")
        assertTrue(activity.page() is OnlinePlcDebugFragment)
    }

    @Test
    fun pageOneShowsAnSdkErrorInTheLoadFailedView() {
        // With empty keys the load of page one fails, and the failed view then shows only the
        // SDK's message.
        startSdk(appId = "", appKey = "")
        val activity = openPlacements()
        val failed = activity.findViewById<View>(R.id.torvolia_debug_view_load_failed)
        waitFor("the error") { failed.visibility == View.VISIBLE }
        assertEquals(listOf("Loading failed: SDK is not initialized"), failed.texts())
    }

    @Test
    fun changingTheGroupOrSegmentReloadsTheAdSources() {
        startSdk()
        val activity = openPlacement()
        val root = activity.window.decorView
        // The default group and segment hold unit 11 Demo bid (c2s, shown as C2S), unit 12 Demo
        // floor (ecpm 1.0, shown as $1.0) and unit 13 AdMob floor.
        assertTrue(root.texts().containsAll(listOf("Demo bid", "Demo floor", "AdMob floor", "$1.0", "C2S")))

        activity.choose("A/B test group", "Group B")
        // Group B starts on its first segment, Default, whose only source is unit 21, B default.
        waitFor("group B's sources") { root.texts().contains("B default") }
        assertFalse(root.texts().contains("Demo floor"))

        activity.choose("Segment", "Seg five")
        waitFor("the segment's sources") { root.texts().contains("B five") }
        assertFalse(root.texts().contains("B default"))
    }

    @Test
    fun aNewGroupSelectsItsFirstSegmentAndTheSameChoiceChangesNothing() {
        // This is a lambda, so that each group gets its own segment objects.
        val segments = { listOf(OnlinePlcInfo.PlcGroupSegment(5, "five"), OnlinePlcInfo.PlcGroupSegment(6, "six")) }
        val groups = listOf(OnlinePlcInfo.PlcGroupData(0, "Default", segments(), isSelected = true),
            OnlinePlcInfo.PlcGroupData(7, "B", segments()))
        val byGroup = OnlinePlcInfo.PlcViewData(plcGroupDataList = groups)
        // Both views share the same groups list, so a selection made through byGroup is also seen
        // by bySegment below.
        val bySegment = OnlinePlcInfo.PlcViewData(plcGroupDataList = groups, isSegment = true)

        assertFalse(byGroup.updateSelection(DebugPopWindowData.PlaceGroupData(0, "Default")))
        assertTrue(byGroup.updateSelection(DebugPopWindowData.PlaceGroupData(7, "B")))
        // Choosing group 7 also selected its first segment, 5.
        assertEquals(7 to 5, byGroup.getSelectedTgId() to byGroup.getSelectedSegmentId())
        // In segment mode the list holds the selected group's segments: five, which is selected,
        // then six.
        assertEquals(listOf(true, false), bySegment.toPlaceGroupDataList()!!.map { it.isSelected })

        assertTrue(bySegment.updateSelection(DebugPopWindowData.PlaceGroupData(6, "six", isSegment = true)))
        assertEquals(7 to 6, bySegment.getSelectedTgId() to bySegment.getSelectedSegmentId())
        assertFalse(bySegment.updateSelection(DebugPopWindowData.PlaceGroupData(6, "six", isSegment = true)))
    }

    @Test
    fun loadsOnlyTheCheckedSourcesAndTheirRowsFollow() {
        startSdk()
        val activity = openPlacement()
        val root = activity.window.decorView
        // The tests expect the source switches to start checked; this tap unchecks AdMob floor,
        // unit 13.
        root.item("AdMob floor").findViewById<View>(R.id.torvolia_debug_fl_ad_source_switch).performClick()
        root.tap("Load ad")
        waitFor("the load") { activity.log().contains("Ad loaded") }
        // With 13 unchecked, the log has lines for 11 and 12 only.
        assertTrue(activity.log().contains("Ad source 11: loading"))
        assertTrue(activity.log().contains("Ad source 12: load succeed"))
        assertFalse(activity.log().contains("Ad source 13"))
        // Each row's status changes after the load, so it is waited for; the unchecked row never
        // gets it.
        waitFor("the row status") { root.item("Demo floor").texts().contains("Loaded") }
        assertFalse(root.item("AdMob floor").texts().contains("Loaded"))

        root.tap("Is ready")
        assertTrue(activity.log().endsWith("Ad ready: true\n"))
    }

    @Test
    fun theChosenSegmentsCheckedSourcesLoadOnPageTwoAndOneOfThemOnItsPage() {
        startSdk()
        val activity = openPlacement("Interstitial", "Inter P", "I default")
        val root = activity.window.decorView
        // Picks Group C, then its segment Seg six, which holds units 71 C six and 72 C six bid.
        activity.choose("A/B test group", "Group C")
        waitFor("group C's sources") { root.texts().contains("C default") }
        activity.choose("Segment", "Seg six")
        waitFor("the segment's sources") { root.texts().contains("C six bid") }
        // Unchecks 72, so page two loads only 71.
        root.item("C six bid").findViewById<View>(R.id.torvolia_debug_fl_ad_source_switch).performClick()
        root.tap("Load ad")
        waitFor("the load") { activity.log().contains("Ad loaded") }
        assertTrue(activity.log().contains("Ad source 71: load succeed"))
        // 51 belongs to the default group, 61 to Group C's default segment and 72 is the unchecked
        // source; none of them loads.
        assertFalse(Regex("Ad source (51|61|72)").containsMatchIn(activity.log()))
        waitFor("the row status") { root.item("C six").texts().contains("Loaded") }

        // The unchecked 72 still opens its own page, where Load ad loads only 72, and the log read
        // here has no line for any other unit, 71 included.
        root.tap("C six bid")
        root.tap("Load ad")
        waitFor("the source's load") { activity.log().contains("Ad loaded") }
        assertFalse(Regex("Ad source (51|61|71)").containsMatchIn(activity.log()))
        root.tap("Is ready")
        assertTrue(activity.log().endsWith("Ad ready: true\n"))
    }

    @Test
    fun anAdSourcePageLoadsOnlyThatSourceWhoseRowThenShowsLoaded() {
        startSdk()
        val activity = openPlacement()
        val root = activity.window.decorView
        root.tap("Demo floor")
        assertTrue(activity.page() is OnlinePlcSourceDebugFragment)
        // Shows unit 12's name, id, format and network, with its wf bid type shown as Waterfall.
        assertTrue(root.texts().containsAll(listOf("Ad source info", "Demo floor", "12", "Banner", "Demo Network", "Waterfall")))

        root.tap("Load ad")
        waitFor("the load") { activity.log().contains("Ad loaded") }
        assertTrue(activity.log().contains("Ad source 12: load succeed"))
        assertFalse(activity.log().contains("Ad source 11"))
        root.tap("Is ready")
        assertTrue(activity.log().endsWith("Ad ready: true\n"))

        activity.onBackPressed()
        // Back returns to page two. The waitFor first checks that the text exists, because item()
        // throws when the text is missing.
        waitFor("the row status") { root.texts().contains("Demo floor") && root.item("Demo floor").texts().contains("Loaded") }
        assertFalse(root.item("Demo bid").texts().contains("Loaded"))
    }
}
