/*
 * Extension helpers for debug views: text size, color and weight, visibility toggles, and solid
 * rounded backgrounds built from a GradientDrawable whose corner radii are converted from dp by
 * dp2pxFloat.
 */
package com.torvolia.debug.util

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView

fun TextView.setFoldTextViewStyle(textSizeSp: Float = 15f, color: Int = Color.parseColor("#666666"), isBold: Boolean = false) {
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
    this.setTextColor(color)
    if (isBold) {
        // When isBold is false the current typeface is left as it is, not reset to normal.
        this.setTypeface(null, Typeface.BOLD)
    }
}


internal fun View.show() {
    this.visibility = View.VISIBLE
}

internal fun View.hide() {
    // GONE also removes the view from layout, not just from sight.
    this.visibility = View.GONE
}

fun View.setCornerBg(color: Int, cornerSize: Float, shape: Int = GradientDrawable.RECTANGLE) {
    val gd = GradientDrawable()
    gd.shape = shape
    gd.setColor(color)
    // One radius applies to all four corners; Android uses corner radii only for RECTANGLE shapes.
    gd.cornerRadius = cornerSize.dp2pxFloat()
    // The background property maps to setBackground, which exists only from API 16, so older
    // devices fall back to setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        this.background = gd
    } else {
        this.setBackgroundDrawable(gd)
    }
}


fun View.setCornersBg(color: Int,
                      leftTopCorner: Float,
                      rightTopCorner: Float,
                      leftBottomCorner: Float,
                      rightBottomCorner: Float,
                      shape: Int = GradientDrawable.RECTANGLE) {
    val gd = GradientDrawable()
    gd.shape = shape
    gd.setColor(color)
    // cornerRadii takes an x and a y radius per corner in the order top-left, top-right,
    // bottom-right, bottom-left, so bottom-right is listed before bottom-left despite the
    // parameter order; for example, setCornersBg(c, 8f, 8f, 0f, 0f) rounds only the top corners.
    gd.cornerRadii =
            floatArrayOf(leftTopCorner.dp2pxFloat(),
                    leftTopCorner.dp2pxFloat(),
                    rightTopCorner.dp2pxFloat(),
                    rightTopCorner.dp2pxFloat(),
                    rightBottomCorner.dp2pxFloat(),
                    rightBottomCorner.dp2pxFloat(),
                    leftBottomCorner.dp2pxFloat(),
                    leftBottomCorner.dp2pxFloat())
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        this.background = gd
    } else {
        this.setBackgroundDrawable(gd)
    }


}
