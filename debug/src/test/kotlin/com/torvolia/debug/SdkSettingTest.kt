/*
 * Tests the SDK-settings tab and the CMP status screens it leads to. Denied device keys and
 * permissions are set up before the tab opens. For the CMP tests, writeTcf puts IAB TCF keys into
 * the default shared preferences; with them the CMP row opens UmpStatusActivity, and without them
 * it shows a dialog instead. tapRow climbs from a text up to its FoldItemView, so that the whole
 * row receives the click.
 */
package com.torvolia.debug

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PermissionInfo
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.activity.UmpStatusActivity
import com.torvolia.debug.view.FoldItemView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Suppressed for PreferenceManager, the platform fragment API and getParcelableExtra.
 */
@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class SdkSettingTest {

    @Before
    fun setUp() = startSdk()

    /** What a CMP stores: consent bits of TCF vendors 1, 2, ... ("1" = consent). */
    private fun writeTcf(vendorConsents: String) {
        // commit writes synchronously, so the values are in place before the settings screen reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putInt("IABTCF_CmpSdkID", 7).putInt("IABTCF_CmpSdkVersion", 3).putInt("IABTCF_gdprApplies", 1)
            .putString("IABTCF_TCString", "CP-tc").putString("IABTCF_AddtlConsent", "2~89.2253~dv.")
            .putString("IABTCF_VendorConsents", vendorConsents).commit()
    }

    /** Entry -> SDK settings tab. */
    private fun openSettings(): Activity = openDebugger().also {
        // The tab switch is posted to the main looper and runs during idle.
        it.window.decorView.textView(it.getString(R.string.torvolia_debug_tab_sdk_setting)).performClick()
        idle()
    }

    private val Activity.root: View get() = window.decorView

    /** Taps the fold-list row that shows this text. */
    private fun View.tapRow(text: String) {
        var row: View = textView(text)
        // If no FoldItemView is found, the climb ends in a ClassCastException once it reaches a
        // parent that is not a View.
        while (row !is FoldItemView) row = row.parent as View
        row.performClick()
        idle()
    }

    /** The CMP item -> UmpStatusActivity's main page. */
    private fun openCmpStatus(): UmpStatusActivity {
        val settings = openSettings()
        settings.root.tapRow("CMP")
        return settings.startedActivity(UmpStatusActivity::class.java).also { ump ->
            waitFor("CMP main page") { ump.root.texts().contains("Networks") }
        }
    }

    @Config(qualifiers = "h2000dp") // room for both sections
    @Test
    fun settingsListTheDeniedDeviceInfoAndEachPermissionWithItsLabel() {
        TUSDK.deniedUploadDeviceInfo("mac", "android_id")
        val pm = shadowOf(app.packageManager)
        // The library's manifest requests ACCESS_NETWORK_STATE; the app adds INTERNET.
        pm.getInternalMutablePackageInfo(app.packageName).requestedPermissions =
            arrayOf("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET")
        // The platform's labels, which Robolectric does not know
        pm.addPermissionInfo(PermissionInfo().apply { name = "android.permission.ACCESS_NETWORK_STATE"; nonLocalizedLabel = "view network connections" })
        pm.addPermissionInfo(PermissionInfo().apply { name = "android.permission.INTERNET"; nonLocalizedLabel = "have full network access" })
        val texts = openSettings().root.texts()

        // The denied keys by their readable names, ordered by key
        val denied = texts.indexOf("Data not uploaded")
        // The list is sorted by key, so android_id comes before mac, and each readable name is
        // followed by its key.
        assertEquals(listOf("Android Id", "android_id", "MAC地址", "mac"), texts.subList(denied + 1, denied + 5))
        assertEquals("Personalized", texts[texts.indexOf("GDPR level") + 1])

        // Takes everything shown after the Permissions header; of that, only the permission rows
        // name a permission, in the order they were requested, each shown as name(label).
        val permissions = texts.subList(texts.indexOf("Permissions") + 1, texts.size)
        assertEquals(listOf("android.permission.ACCESS_NETWORK_STATE(view network connections)",
            "android.permission.INTERNET(have full network access)"), permissions.filter { it.contains("permission") })
    }

    @Test
    fun cmpWithoutTcfDataTellsThatNoCmpIsIntegrated() {
        val settings = openSettings()
        // No IABTCF keys were written, so the CMP row reads Not integrated.
        assertTrue(settings.root.texts().contains("Not integrated"))
        settings.root.tapRow("CMP")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(settings.getString(R.string.torvolia_debug_ump_not_integrate_tip), shadowOf(dialog).message)
        // The dialog is shown in place of the status screen, so no activity was started.
        assertNull(shadowOf(settings).nextStartedActivity)
    }

    @Test
    fun cmpWithTcfDataOpensItsStatusWithParamsConfigAndMissingCount() {
        // An empty consent string, so no vendor has consent.
        writeTcf("")
        val texts = openCmpStatus().root.texts()
        // These are the values writeTcf stored: gdprApplies 1, CMP SDK ID 7, version 3.
        assertEquals("1", texts[texts.indexOf("GDPR applies") + 1])
        assertEquals("7", texts[texts.indexOf("CMP SDK ID") + 1])
        assertEquals("3", texts[texts.indexOf("CMP SDK version") + 1])
        // An empty string gives Demo Network no consent bit, so one network is counted as missing.
        assertEquals("1 missing", texts[texts.indexOf("Networks") + 1])
    }

    /** The stand-in's Demo Network is TCF vendor 100: its consent is the 100th character. */
    @Test
    fun aNetworkIsMissingInRedUnlessItsVendorConsentBitIsSet() {
        // 99 characters stop before the 100th, and the second string sets the 100th to 0; both
        // cases leave the network missing.
        for (consents in listOf("1".repeat(99), "1".repeat(99) + "0")) {
            writeTcf(consents)
            val ump = openCmpStatus()
            ump.root.tapRow("Networks")
            val texts = ump.root.texts()
            // The consent string is passed as the failure message, so a failure names the case it
            // came from.
            assertEquals(consents, "Demo Network", texts[texts.indexOf("Missing TCF vendors") + 1])
            assertEquals(app.getColor(android.R.color.holo_red_light), ump.root.textView("Demo Network").currentTextColor)
        }
        // With all 100 bits set, the network has consent: no missing count is shown and it is
        // listed under TCF vendors.
        writeTcf("1".repeat(100))
        val ump = openCmpStatus()
        assertTrue(ump.root.texts().none { it.endsWith("missing") })
        ump.root.tapRow("Networks")
        val texts = ump.root.texts()
        assertEquals("Demo Network", texts[texts.indexOf("TCF vendors") + 1])
    }

    @Test
    fun theTcStringRowOpensItsDetailsAndSharesThem() {
        writeTcf("")
        val ump = openCmpStatus()
        // The row's title carries the TC string; tapping it shows the string alone in the details
        // view.
        ump.root.tapRow("TC string: CP-tc")
        assertEquals("CP-tc", ump.findViewById<TextView>(R.id.torvolia_debug_tv_details).text.toString())

        ump.findViewById<View>(R.id.torvolia_debug_iv_share).performClick()
        val sent = shadowOf(ump).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared JSON uses the row title as its key and the details as the value.
        assertEquals("CP-tc", JSONObject(sent.getStringExtra(Intent.EXTRA_TEXT)!!).getString("TC string: CP-tc"))
    }
}
