/*
 * A full-width divider view whose background and height are fixed once at construction, defaulting
 * to 1dp.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.torvolia.debug.R
import com.torvolia.debug.util.dp2px

/**
 * 折叠变的view的分割线
 */
class FoldDividerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    height: Int = 1f.dp2px(),
    bgColorResId: Int = R.color.torvolia_debug_369E9E9E
) :
    View(context, attributeSet, defStyleAttr) {
    init {
        setBackgroundColor(context.resources.getColor(bgColorResId))
        // Height is in pixels; the default converts 1dp, and the width always matches the parent.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }
}
