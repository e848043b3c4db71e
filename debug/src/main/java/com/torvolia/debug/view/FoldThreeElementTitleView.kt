/*
 * Fills a title row with a left title and two right-side texts taken from the bean, and hides each
 * right-side text when it is empty. It depends on setTitleViewBean having been called before
 * initView, which is the order FoldListView uses.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.view.bean.ThreeElementTitleViewBean

class FoldThreeElementTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFoldTitleView<ThreeElementTitleViewBean>(context, attrs, defStyleAttr) {

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_title_left)?.text =
            baseTitleViewBean?.title.orEmpty()
        val topRightTextView =
            findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_title_right_top)
        val bottomRightTextView =
            findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_title_right_bottom)
        // A null bean or null field becomes empty text, so the view is GONE and takes no space
        // instead of showing a blank line.
        topRightTextView?.run {
            baseTitleViewBean?.topRightText.orEmpty().also {
                text = it
                visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            }
        }
        bottomRightTextView?.run {
            baseTitleViewBean?.bottomRightText.orEmpty().also {
                text = it
                visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }
}
