package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * Description: This is a custom ListView that measures to its full content height, so it can nest inside another scroll container.
 */

class NestedListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ListView(context, attrs, defStyle) {
    /**
     * Integer.MAX_VALUE shr 2 is the largest size that fits the MeasureSpec size bits, because the
     * top two bits hold the mode. With AT_MOST the list measures every row and reports its full
     * content height instead of scrolling.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE shr 2,
                MeasureSpec.AT_MOST
            )
        )
    }
}
