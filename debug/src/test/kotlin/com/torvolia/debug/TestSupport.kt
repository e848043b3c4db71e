package com.torvolia.debug

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.activity.DebuggerActivity
import com.torvolia.debug.view.FoldItemView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Server data the stand-in SDK answers from: a banner and an interstitial placement with two A/B groups, a splash and a video one. */
const val SERVER_DATA = """{"debug_key": "dk-1",
 "nw_tips": {"2": {"en": "AdMob missing", "cn": "缺少 AdMob"}},
 "placements": [
  {"id": "pb", "name": "Banner P", "type": 1, "format": 2, "groups": [
    {"t_g_id": 0, "t_g_name": "Default", "segs": [{"id": 0, "name": "Default", "sources": [
      {"unit_id": 11, "unit_name": "Demo bid", "nw_firm_id": 12, "nw_firm_name": "Demo Network", "bid_type": "c2s", "ecpm": 3.0},
      {"unit_id": 12, "unit_name": "Demo floor", "nw_firm_id": 12, "nw_firm_name": "Demo Network", "bid_type": "wf", "ecpm": 1.0},
      {"unit_id": 13, "unit_name": "AdMob floor", "nw_firm_id": 2, "nw_firm_name": "AdMob", "bid_type": "wf", "ecpm": 0.5}]}]},
    {"t_g_id": 7, "t_g_name": "Group B", "segs": [
      {"id": 0, "name": "Default", "sources": [{"unit_id": 21, "unit_name": "B default", "nw_firm_id": 12, "nw_firm_name": "Demo Network", "bid_type": "wf", "ecpm": 2.0}]},
      {"id": 5, "name": "Seg five", "sources": [{"unit_id": 31, "unit_name": "B five", "nw_firm_id": 2, "nw_firm_name": "AdMob", "bid_type": "s2s", "ecpm": 4.0}]}]}]},
  {"id": "ps", "name": "Splash P", "type": 1, "format": 4, "groups": [
    {"t_g_id": 0, "t_g_name": "Default", "segs": [{"id": 0, "name": "Default", "sources": [
      {"unit_id": 41, "unit_name": "Demo splash", "nw_firm_id": 12, "nw_firm_name": "Demo Network", "bid_type": "wf", "ecpm": 2.0}]}]}]},
  {"id": "pi", "name": "Inter P", "type": 1, "format": 3, "groups": [
    {"t_g_id": 0, "t_g_name": "Default", "segs": [{"id": 0, "name": "Default", "sources": [
      {"unit_id": 51, "unit_name": "I default", "nw_firm_id": 12, "nw_firm_name": "Demo Network", "bid_type": "wf", "ecpm": 1.0}]}]},
    {"t_g_id": 8, "t_g_name": "Group C", "segs": [
      {"id": 0, "name": "Default", "sources": [{"unit_id": 61, "unit_name": "C default", "nw_firm_id": 12, "nw_firm_name": "Demo Network", "bid_type": "wf", "ecpm": 1.0}]},
      {"id": 6, "name": "Seg six", "sources": [
        {"unit_id": 71, "unit_name": "C six", "nw_firm_id": 12, "nw_firm_name": "Demo Network", "bid_type": "wf", "ecpm": 2.0},
        {"unit_id": 72, "unit_name": "C six bid", "nw_firm_id": 12, "nw_firm_name": "Demo Network", "bid_type": "c2s", "ecpm": 3.0}]}]}]},
  {"id": "pv", "name": "Video P", "type": 1, "format": 5, "groups": []}]}"""

val app: Application get() = RuntimeEnvironment.getApplication()

/** Starts the stand-in SDK afresh (empty keys leave it not initialised), in an app of version 2.5 (25). */
@Suppress("DEPRECATION")
fun startSdk(appId: String = "app-1", appKey: String = "key-1") {
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
        versionName = "2.5"
        versionCode = 25
    }
    TUSDK.setServerData(SERVER_DATA)
    TUSDK.init(app, appId, appKey)
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds, giving background tasks time to post. */
fun waitFor(what: String = "condition", condition: () -> Boolean) {
    repeat(200) {
        idle()
        if (condition()) return
        Thread.sleep(10)
    }
    assertTrue("timed out waiting for $what", condition())
}

/** Opens the debugger through the entry, as the host does. */
fun openDebugger(): DebuggerActivity {
    DebuggerUI.show(app)
    val activity = Robolectric.buildActivity(DebuggerActivity::class.java, shadowOf(app).nextStartedActivity)
        .setup().get()
    idle()
    return activity
}

/** Builds the activity the given one started last. */
fun <T : Activity> Activity.startedActivity(type: Class<T>): T {
    val intent = shadowOf(this).nextStartedActivity
    assertTrue("started ${intent?.component}", intent?.component?.className == type.name)
    return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
}

/** All TextViews under a view (shown or not), with their texts. */
fun View.textViews(): List<TextView> = when (this) {
    is TextView -> listOf(this)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).textViews() }
    else -> emptyList()
}

fun View.texts(): List<String> = textViews().filter { it.isShown }.map { it.text.toString() }

fun View.textView(text: String): TextView =
    textViews().firstOrNull { it.text.toString() == text } ?: throw AssertionError("no '$text' in ${texts()}")

/** The fold list row (item view) that shows this text. */
fun View.item(text: String): FoldItemView {
    var view: View = textView(text)
    while (view !is FoldItemView) view = view.parent as View
    return view
}

/** Taps the nearest clickable view around this text. */
fun View.tap(text: String) {
    var view: View = textView(text)
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
    idle()
}
