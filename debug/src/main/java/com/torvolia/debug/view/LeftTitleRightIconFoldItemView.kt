/*
 * Shows a fold item as a title and optional subtitle on the left, with a status icon on the right.
 * The icon comes from the item's mediation status unless viewData supplies its own non-zero icon
 * id. The view lookups run once in init, and initData can be called again to rebind.
 */
package com.torvolia.debug.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.MediatedInfo

/**
 * Description: shown with fold item, which is text on left and icon on right position.
 */
class LeftTitleRightIconFoldItemView(context: Context) : FoldItemView(context) {

    private val titleView: TextView?
    private val subTitleView: TextView?
    private val statusIconView: ImageView?

    init {
        titleView = findViewById(R.id.torvolia_debug_tv_item_fold_title)
        subTitleView = findViewById(R.id.torvolia_debug_tv_item_fold_sub_title)
        statusIconView = findViewById(R.id.torvolia_debug_iv_choose_status)
    }

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_left_title_right_icon
    }

    override fun initData(foldItem: FoldItem) {
        foldItemData = foldItem
        titleView?.text = foldItem.title
        subTitleView?.let {
            val viewData = foldItem.viewData
            // The subtitle is hidden when subTitle is null or empty.
            it.visibility = if (viewData?.subTitle.isNullOrEmpty()) GONE else VISIBLE
            it.text = viewData?.subTitle ?: ""
            // A colour id of 0, or no viewData at all, falls back to the grey resource.
            val color = viewData?.subTitleColorResId ?: 0;
            it.setTextColor(resources.getColor(if (color == 0) R.color.torvolia_debug_666666 else color))
        }
        val iconResId: Int
        val networkStatus = foldItem.networkStatus
        // The loss icon marks both UNMEDIATED and FAILED. A null networkStatus fails both
        // comparisons and gets the finish icon, as SUCCEED does.
        iconResId = if (networkStatus?.mediatedStatus == MediatedInfo.MediatedStatus.UNMEDIATED ||
            networkStatus?.mediatedStatus == MediatedInfo.MediatedStatus.FAILED
        ) R.drawable.torvolia_debug_icon_loss else R.drawable.torvolia_debug_icon_finsh
        // rightIconResId overrides the computed icon unless it is null or 0.
        statusIconView?.setImageResource(foldItem.viewData?.rightIconResId.let {
            if (it != null && it != 0) it else iconResId
        })
    }
}
