/*
 * Debug helpers that read resources through the context stored in DebugCommonUtil: dp and pixel
 * conversion, visibility toggling, string and drawable lookup, and version-string handling with
 * dotted numeric comparison.
 */
package com.torvolia.debug.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.View
import com.torvolia.core.api.TUSDK

/**
 * The context must be set before any helper calls getSdkContext, which throws on a null context.
 */
class DebugCommonUtil {
    companion object{
        @JvmStatic
        var context: Context? = null
    }
}

fun getSdkContext(): Context {
    val context = DebugCommonUtil.context!!
    // Falls back to the stored context if it has no application context.
    return context.applicationContext ?: context
}

fun Float.dp2px(): Int {
    // Zero returns early without touching the context, so it works before the context is set.
    if (this == 0f) return 0

    val value =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            getSdkContext().resources.displayMetrics,
        )
    // toInt truncates: 1.5 dp at density 2.75 gives 4.125, which becomes 4.
    return value.toInt()
}

fun Float.dp2pxFloat(): Float {
    if (this == 0f) return 0f

    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        getSdkContext().resources.displayMetrics,
    )
}

fun Int.dp2px(): Int {
    if (this == 0) return 0
    val dpValue = this.toFloat()

    val value =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            getSdkContext().resources.displayMetrics,
        )

    return value.toInt()
}

fun Int.px2Dp(): Float {
    val scale: Float = getSdkContext().resources.displayMetrics.density
    // 300 px at density 2.0 gives 150.0 dp; unlike dp2px, zero still reads the context.
    return this / scale
}

fun View.setViewGoneOrVisible(
    isGone: Boolean,
) {
    if (isGone) {
        setVisibility(View.GONE)
    } else setVisibility(View.VISIBLE)
}

fun getResString(
    id: Int,
    vararg objs: Any,
): String {
    // With no arguments the plain getString(id) is used, so the text is not formatted.
    return if (objs.isEmpty()) {
        getSdkContext().applicationContext.getString(id)
    } else {
        getSdkContext().applicationContext.getString(id, *objs)
    }
}

@SuppressLint("DiscouragedApi")
fun getDrawableId(resName: String): Int {
    // getIdentifier gives 0 for an unknown name; -1 comes only from a thrown error, such as an
    // unset context.
    return try {
        getSdkContext().resources.getIdentifier(resName, "drawable", getSdkContext().packageName)
    } catch (e: Throwable) {
        -1
    }
}


/*
 * 版本号检测相关
 */
fun String?.removeUAPrefix(): String {
    if (this.isNullOrEmpty()) return ""

    val prefix = "UA_"
    // Removes every "UA_" occurrence, not just a leading one: "UA_1.2" becomes "1.2".
    return this.replace(prefix, "")
}

fun isCnSdk(): Boolean {
    return TUSDK.isCnSDK()
}

fun compareVersions(version1: String?, version2: String?): Int {
    // A null or empty version on either side counts as equal.
    if (version1.isNullOrEmpty() || version2.isNullOrEmpty()) return 0

    val parts1 = version1.split(".")
    val parts2 = version2.split(".")

    val maxLength = maxOf(parts1.size, parts2.size)

    for (i in 0..<maxLength) {
        // Missing parts count as zero, so "1.2" equals "1.2.0".
        val part1 = parts1.getOrNull(i) ?: "0"
        val part2 = parts2.getOrNull(i) ?: "0"

        // A non-numeric part such as "2b" throws NumberFormatException.
        val numPart1 = part1.toInt()
        val numPart2 = part2.toInt()

        // Returns the difference of the first unequal part, not just its sign: "1.10" against
        // "1.2" gives 8.
        if (numPart1 != numPart2) return numPart1 - numPart2
    }

    return 0
}
