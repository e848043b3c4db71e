package com.torvolia.debug.util

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.nativead.api.TUNativeMaterial
import com.torvolia.nativead.api.TUNativePrepareExInfo

/**
 * Fills the self-render native layout (torvolia_debug_layout_native_self_render) from an ad's material.
 */
internal object DebugSelfRenderViewUtil {

    /**
     * Does nothing without a material or a view. The filled views become the click views of the
     * prepare info, and the call-to-action text its CTA view.
     */
    fun bindSelfRenderView(
        context: Context,
        material: TUNativeMaterial?,
        view: View?,
        prepareInfo: TUNativePrepareExInfo,
    ) {
        if (material == null || view == null) return

        val titleView = view.findViewById<TextView>(R.id.torvolia_debug_tv_native_title)
        val descView = view.findViewById<TextView>(R.id.torvolia_debug_tv_native_desc)
        val iconLayout = view.findViewById<FrameLayout>(R.id.torvolia_debug_fl_native_icon)
        val mediaLayout = view.findViewById<FrameLayout>(R.id.torvolia_debug_fl_native_media)
        val ctaView = view.findViewById<TextView>(R.id.torvolia_debug_tv_native_cta)

        titleView?.text = material.title
        descView?.text = material.descriptionText
        ctaView?.text = material.callToActionText
        iconLayout?.run {
            removeAllViews()
            material.adIconView?.let { addView(it) }
        }
        mediaLayout?.run {
            removeAllViews()
            material.adMediaView?.let { addView(it) }
        }

        prepareInfo.clickViewList = listOfNotNull<View>(titleView, descView, iconLayout, mediaLayout, ctaView)
        prepareInfo.ctaView = ctaView
    }
}
