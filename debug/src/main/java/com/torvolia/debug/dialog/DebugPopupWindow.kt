/*
 * Wraps PopupWindow with a layout inflated at construction and a wrap-content size by default.
 * Focus and outside touch are enabled, so a touch outside closes it. It adds a drop-down show call
 * that places it below an anchor.
 */
package com.torvolia.debug.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class DebugPopupWindow(
    context: Context,
    layoutResId: Int,
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) : PopupWindow(context) {

    init {
        // Inflated with no parent, so layout_width and layout_height on the layout's root are not
        // applied; the size comes from width and height below.
        contentView = LayoutInflater.from(context).inflate(layoutResId, null)
        setWidth(width)
        setHeight(height)
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(null)
    }

    /**
     * 在锚点视图下方显示
     *
     * @param anchorView 锚点视图
     * @param xOff 水平偏移
     * @param yOff 垂直偏移
     */
    fun showAtAnchor(anchorView: View, xOff: Int = 0, yOff: Int = 0) {
        showAsDropDown(anchorView, xOff, yOff)
    }

    /**
     * 设置自定义背景
     *
     * @param drawable 背景 drawable
     */
    fun applyBackground(drawable: Drawable?) {
        setBackgroundDrawable(drawable)
    }
}
