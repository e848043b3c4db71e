/*
 * Binds one network's integration status to a row built from the integrate-check layout. initData
 * reads only the item's networkStatus and fills the icon, name, SDK and adapter version texts, the
 * mediation status icon, the jump arrow and an optional message. It keeps the item in foldItemData
 * even when there is no status to show. Views are looked up once in init, and every later use goes
 * through a null check.
 */
package com.torvolia.debug.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.util.getResString
import com.torvolia.debug.util.setViewGoneOrVisible
import com.torvolia.debug.util.show

class IntegrateStatusFoldItemView(context: Context) : FoldItemView(context) {

    private val networkIconView: ImageView?
    private val jumpPageView: ImageView?
    private val networkNameView: TextView?
    private val adapterVersionView: TextView?
    private val integrateErrorView: ImageView?
    private val sdkVersionView: TextView?
    private val mediatedMsgView: TextView?

    init {
        networkIconView = findViewById(R.id.torvolia_debug_network_icon)
        jumpPageView = findViewById(R.id.torvolia_debug_jump_page)
        networkNameView = findViewById(R.id.torvolia_debug_network_name)
        adapterVersionView = findViewById(R.id.torvolia_debug_network_adapter_version)
        integrateErrorView = findViewById(R.id.torvolia_debug_integrate_error)
        sdkVersionView = findViewById(R.id.torvolia_debug_sdk_version)
        mediatedMsgView = findViewById(R.id.torvolia_debug_network_mediated_msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_integrate_check
    }

    override fun initData(foldItem: FoldItem) {
        foldItemData = foldItem
        // With no networkStatus the method stops here, so the views keep whatever an earlier bind
        // or the layout put in them.
        val networkStatus = foldItem.networkStatus ?: return

        // -1 means no icon, so the image already in the view stays.
        if (networkStatus.iconResId != -1) {
            networkIconView?.setImageResource(networkStatus.iconResId)
        }
        networkNameView?.text = networkStatus.networkName
        // A null version is formatted as an empty string, which leaves the label with no value.
        sdkVersionView?.text = getResString(R.string.torvolia_debug_sdk_version, networkStatus.sdkVersion ?: "")
        adapterVersionView?.text = getResString(R.string.torvolia_debug_adapter_version, networkStatus.adapterVersion ?: "")

        val errorBtn = integrateErrorView
        if (errorBtn != null) {
            errorBtn.setViewGoneOrVisible(networkStatus.mediatedStatus == MediatedInfo.MediatedStatus.UNMEDIATED)
            // Visibility is read back after the toggle, and the icon is chosen only when the
            // button is shown. FAILED picks the loss icon and any other status picks the finish
            // icon.
            if (errorBtn.visibility == VISIBLE) {
                val iconId = if (networkStatus.mediatedStatus == MediatedInfo.MediatedStatus.FAILED)
                    R.drawable.torvolia_debug_icon_loss
                else
                    R.drawable.torvolia_debug_icon_finsh
                errorBtn.setImageResource(iconId)
            }
        }
        jumpPageView?.let {
            // The arrow shows only for a SUCCEED status in debugger mode. INVISIBLE keeps its
            // space, so the row layout does not shift between the two states.
            if (networkStatus.mediatedStatus == MediatedInfo.MediatedStatus.SUCCEED && networkStatus.isDebuggerMode) {
                it.visibility = VISIBLE
            } else {
                it.visibility = INVISIBLE
            }
        }

        // An empty message leaves the message view as it was, neither shown nor hidden.
        if (networkStatus.mediatedMsg.isNotEmpty()) {
            (mediatedMsgView ?: return).show()
            // The elvis return above exits initData if the view is missing, so mediatedMsgView is
            // smart-cast to non-null here.
            mediatedMsgView.text = networkStatus.mediatedMsg
        }
    }
}
