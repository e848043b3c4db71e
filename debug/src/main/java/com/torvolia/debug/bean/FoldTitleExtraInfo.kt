/*
 * Optional texts placed around a section title, plus a right icon resource.
 */
package com.torvolia.debug.bean

data class FoldTitleExtraInfo(
    val rightTopText: String = "",
    val rightBottomText: String = "",
    val leftBottomText: String = "",
    val middleText: String = "",
    val rightIconResId: Int = 0
)
