package com.torvolia.debug.bean

import androidx.annotation.ColorRes
import com.torvolia.debug.R

/**
 * The private constructor lets only nested classes extend this type, so the set of variants stays
 * closed.
 */
abstract class DebugPopWindowData private constructor() {

    data class PlaceGroupData(
        val id: Int, //Group id
        val name: String, //Group name
        val isSelected: Boolean = false, //whether select
        val isSegment: Boolean = false, //whether Segment
        @ColorRes val selectedColorResId: Int = R.color.torvolia_debug_0D000000, //select color
        @ColorRes val unselectColorResId: Int = R.color.torvolia_debug_F8F8F9, //unselect color
    ) : DebugPopWindowData()

}
