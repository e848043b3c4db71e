/*
 * Robolectric tests of the integration status pages, with the SDK started before each test. Page
 * one lists each network of the config with its check result; a verified network opens its own
 * page, then its debug types and a single test ad open as further fragments in one container, and
 * back walks them in reverse. One test runs IntegrateCheckHelper on a config put in by reflection.
 * Another drives the debugger mode switch and its confirm dialogs, changing the mode through
 * presenters with a view that ignores every call.
 */
package com.torvolia.debug

import android.content.DialogInterface
import android.view.View
import com.torvolia.debug.activity.IntegrateStatusActivity
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.contract.integratecheck.IntegrateCheckContract
import com.torvolia.debug.contract.integratecheck.IntegrateCheckHelper
import com.torvolia.debug.contract.integratecheck.IntegrateCheckModel
import com.torvolia.debug.contract.integratecheck.IntegrateCheckPresenter
import com.torvolia.debug.fragment.NetworkDebuggerFragment
import com.torvolia.debug.fragment.NetworkDebuggerInfoFragment
import com.torvolia.debug.fragment.NetworkMainIngrateStatusFragment
import com.torvolia.debug.fragment.NetworkSourceTestFragment
import com.torvolia.debug.view.IntegrateStatusFoldItemView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The suppression covers the platform fragmentManager and onBackPressed, both deprecated.
 */
@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class IntegrateStatusTest {

    @Before
    fun setUp() = startSdk()

    /**
     * IntegrateCheckModel hands the networks back through a main-thread post after a background
     * check, so the page is returned only once a network name shows.
     */
    private fun openPageOne(): IntegrateStatusActivity {
        val main = openDebugger()
        main.window.decorView.textView("Integration status").performClick()
        val activity = main.startedActivity(IntegrateStatusActivity::class.java)
        waitFor("the networks") { activity.window.decorView.texts().contains("Demo Network") }
        return activity
    }

    /**
     * A network shown with another row type fails this cast.
     */
    private fun IntegrateStatusActivity.row(network: String) = window.decorView.item(network) as IntegrateStatusFoldItemView

    /**
     * The current page is whichever fragment sits in the container, compared after each step of
     * the walk.
     */
    private fun IntegrateStatusActivity.page() = fragmentManager.findFragmentById(R.id.torvolia_debug_fl_container)

    @Test
    fun pageOneShowsEachConfiguredNetworkWithItsStatus() {
        val activity = openPageOne()
        val verified = activity.row("Demo Network")
        assertTrue(verified.texts().containsAll(listOf("SDK version: 1.0.0", "Adapter version: 6.4.10")))
        // A verified row shows both versions and a visible jump arrow to its page.
        assertEquals(View.VISIBLE, verified.findViewById<View>(R.id.torvolia_debug_jump_page).visibility)

        // its adapter was built for another SDK version: failed, with the collected error lines
        val failed = activity.row("Mintegral")
        assertEquals(View.VISIBLE, failed.findViewById<View>(R.id.torvolia_debug_integrate_error).visibility)
        assertTrue(failed.texts().any { it.startsWith("Adapter Version: The current Adapter version(UA_6.3.0)") })
        assertEquals(View.INVISIBLE, failed.findViewById<View>(R.id.torvolia_debug_jump_page).visibility)

        // its SDK class is missing: not integrated, no status icon
        val missing = activity.row("AdMob")
        // GONE tells a network that is not integrated apart from a failed one, whose error icon is
        // VISIBLE.
        assertEquals(View.GONE, missing.findViewById<View>(R.id.torvolia_debug_integrate_error).visibility)
    }

    @Test
    fun walksFromTheNetworkToItsTestAdAndBack() {
        val activity = openPageOne()
        // The presenter opens a page only for a SUCCEED network that supports debugger mode, which
        // Demo Network has to be here.
        activity.row("Demo Network").performClick()
        idle()
        assertTrue(activity.page() is NetworkDebuggerFragment)
        val root = activity.window.decorView
        assertTrue(root.texts().contains("Advice: Use a test placement of the Demo Network\nTurn on test mode in its dashboard before testing"))
        assertTrue(root.texts().containsAll(listOf("Network ID", "12", "6.4.10", "1.0.0")))

        root.textView("Debug mode test").performClick()
        // The debug types load after the click, so the page type is checked only once one of them
        // shows.
        waitFor("the debug types") { root.texts().contains("Adaptive banner") }
        assertTrue(activity.page() is NetworkDebuggerInfoFragment)
        assertTrue(root.texts().containsAll(listOf("Banner", "Native", "Splash", "Self-rendering")))

        root.item("Adaptive banner").performClick()
        idle()
        assertTrue(activity.page() is NetworkSourceTestFragment)
        assertTrue(root.texts().containsAll(listOf("Adaptive banner", "Demo Network")))

        activity.onBackPressed()
        // page 3 loads its debug types again; a person leaves it once they show
        waitFor("the debug types again") { root.texts().contains("Adaptive banner") }
        assertTrue(activity.page() is NetworkDebuggerInfoFragment)
        // Two presses are needed to reach page one, as the network's own page sits between it and
        // the debug types page.
        activity.onBackPressed()
        activity.onBackPressed()
        waitFor("the networks again") { root.texts().contains("Demo Network") }
        assertTrue(activity.page() is NetworkMainIngrateStatusFragment)
        // With only page one left, back finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNetworkThatIsNotVerifiedDoesNotOpen() {
        val activity = openPageOne()
        // The presenter answers both taps with a tip, so page one stays in the container.
        activity.row("Mintegral").performClick()
        activity.row("AdMob").performClick()
        idle()
        assertTrue(activity.page() is NetworkMainIngrateStatusFragment)
    }

    @Test
    fun aLaterAlternativeAdapterThatIsMissingLeavesAnEarlierVerifiedOne() {
        DebuggerUI.show(app)
        val helper = IntegrateCheckHelper()
        // Network 12's new-style check lists two adapter classes; the second is the missing later
        // alternative, and the verified result of the first must stand.
        val config = JSONObject("""{"nonchina_firmid_network": {"12": "Demo Network"},
            "network_sdk_class_check": {"nonchina": {"12": {"sdk_class": "com.torvolia.network.demo.DemoInitMediation",
              "adapter_class": "com.torvolia.network.demo.OldInitMediation"}}},
            "network_sdk_class_check_new": {"12": {"adapter_class_array":
              ["com.torvolia.network.demo.DemoInitMediation", "com.torvolia.network.demo.NextInitMediation"]}},
            "debug_mode_disable_network_firmid": []}""")
        // The private configJson field is replaced so that checkNetworkIntegration reads this
        // config.
        IntegrateCheckHelper::class.java.getDeclaredField("configJson").apply { isAccessible = true }.set(helper, config)
        // single() also fails unless the config yields exactly one network.
        assertEquals(MediatedInfo.MediatedStatus.SUCCEED, helper.checkNetworkIntegration()!!.single().mediatedStatus)
    }

    /**
     * Turning the mode on offers no cancel button, turning it off does, so the pair returns the
     * message and whether that button shows.
     */
    private fun latestDialogButtons(): Pair<String, Boolean> {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val message = shadowOf(dialog).message.toString()
        return message to dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown
    }

    @Test
    fun theSwitchAsksToConfirmBothWays() {
        var activity = openPageOne()
        // A click only brings up the confirm dialog, since the presenter's setDebuggerMode just
        // hands the wish to the view.
        activity.findViewById<View>(R.id.torvolia_debug_fl_debug_mode_switch).performClick()
        val (onMessage, onCancel) = latestDialogButtons()
        assertTrue(onMessage.startsWith("Debugger mode will be turned on"))
        assertFalse(onCancel)

        // as confirming does before the app exits
        IntegrateCheckPresenter(NoView, IntegrateCheckModel()).applySdkDebugConfig(true)
        // applySdkDebugConfig(true) stored debugger mode, so a freshly opened page one shows the
        // switch checked.
        activity = openPageOne()
        assertTrue(activity.findViewById<android.widget.CheckBox>(R.id.torvolia_debug_cb_debug_mode_switch).isChecked)
        activity.findViewById<View>(R.id.torvolia_debug_fl_debug_mode_switch).performClick()
        val (offMessage, offCancel) = latestDialogButtons()
        assertTrue(offMessage.startsWith("Turn off debugger mode?"))
        assertTrue(offCancel)
        // Storing false also clears the SDK's debugger config, so later tests start outside
        // debugger mode.
        IntegrateCheckPresenter(NoView, IntegrateCheckModel()).applySdkDebugConfig(false)
    }

    /**
     * A view that ignores every call, for presenters used only to change the debugger mode.
     */
    private object NoView : IntegrateCheckContract.View {
        override fun updateDebuggerMode(debuggerMode: Boolean) {}
        override fun showFoldListData(foldListDataList: List<FoldListData>) {}
        override fun showFoldItem(foldItem: FoldItem?) {}
        override fun showTip(tip: String?) {}
        override fun showError(errorMsg: String) {}
        override fun setCheckedState(isChecked: Boolean) {}
    }
}
