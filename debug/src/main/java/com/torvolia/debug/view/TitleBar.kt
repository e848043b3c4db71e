/*
 * A title bar that inflates a shared layout into itself, then passes taps on its back and share
 * icons to listeners that are set afterwards. A listener can be set or replaced at any time after
 * construction.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.torvolia.debug.R

class TitleBar(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var titleView: TextView? = null
    private var backButton: ImageView? = null
    private var shareButton: ImageView? = null

    private var onBackListener: OnClickListener? = null
    private var onShareListener: OnClickListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.torvolia_debug_include_common_title, this, true)
        titleView = findViewById(R.id.torvolia_debug_tv_title)
        backButton = findViewById(R.id.torvolia_debug_iv_back)
        shareButton = findViewById(R.id.torvolia_debug_iv_share)

        // These click handlers are bound once and read the listener fields only when tapped, so a
        // tap before any listener is set does nothing.
        backButton?.setOnClickListener {
            onBackListener?.onClick(it)
        }
        shareButton?.setOnClickListener {
            onShareListener?.onClick(it)
        }
    }

    fun setTitle(titleResId: Int) {
        titleView?.setText(titleResId)
    }

    fun setTitle(titleResStr: String) {
        titleView?.setText(titleResStr)
    }

    /**
     * Hiding uses GONE, so the hidden share icon takes up no space in the layout.
     */
    fun setShareSupport(isSupport: Boolean) {
        shareButton?.visibility = if (isSupport) View.VISIBLE else View.GONE
    }

    fun setOnBackListener(clickListener: OnClickListener) {
        onBackListener = clickListener
    }

    fun setOnShareListener(shareListener: OnClickListener) {
        onShareListener = shareListener
    }

}
