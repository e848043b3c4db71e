/*
 * Shows a collapsible list of places under a title bar with an arrow. Tapping the title rotates
 * the arrow and shows or hides the list. Each bind builds a fresh PlaceListAdapter from plcInfo
 * and starts collapsed. When a place row is clicked, the choice is written into the item's plcInfo
 * before the listener set through setClickListener is told.
 */
package com.torvolia.debug.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.torvolia.debug.R
import com.torvolia.debug.adapter.PlaceListAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.hide
import com.torvolia.debug.util.rotateView
import com.torvolia.debug.util.show
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class PlaceListFoldItemView(context: Context) : FoldItemView(context) {

    private val titleBar: View?
    private val titleText: TextView?
    private val arrowIcon: ImageView?
    private val listView: ListView?
    private var clickListener: FoldItemViewClickListener? = null

    init {
        titleBar = findViewById(R.id.torvolia_debug_ll_item_fold_title)
        titleText = findViewById(R.id.torvolia_debug_tv_item_fold_title)
        arrowIcon = findViewById(R.id.torvolia_debug_iv_arrow)
        listView = findViewById(R.id.torvolia_debug_list_view)
        titleBar?.setOnClickListener { onTitleClicked(it) }
    }

    private fun onTitleClicked(view: View) {
        // Collapsed is taken to mean a rotation of exactly 0f. Any other angle counts as expanded,
        // so the next tap collapses the list.
        if (arrowIcon?.rotation == 0f) {
            arrowIcon?.rotateView(floatArrayOf(0f, 90f))
            listView?.show()
        } else {
            arrowIcon?.rotateView(floatArrayOf(90f, 0f))
            listView?.hide()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_place_list
    }

    override fun initData(foldItem: FoldItem) {
        foldItemData = foldItem
        titleText?.text = foldItem.title
        arrowIcon?.let {
            // Falls back to the default arrow only when rightIconResId is null.
            val iconResId = foldItem.viewData?.rightIconResId ?: R.drawable.torvolia_debug_icon_arrow
            it.setImageResource(iconResId)
        }
        listView?.let { listView ->
            val placeDataList = foldItem.plcInfo?.plcDataList ?: emptyList()
            val adapter = PlaceListAdapter(this.context, placeDataList)
            DebugLog.d(DebugLog.ONLINE_TAG, "PlaceListFoldItemView.initData() >>> placeDataList.size=${adapter.placeDataList.size}")
            // The callback keeps the adapter's chosen place in foldItem.plcInfo.plcData first, so
            // the listener receives an item that already holds the selection.
            adapter.clickCallback = { view, placeData ->
                foldItem.plcInfo?.plcData = placeData
                clickListener?.onItemClick(view, foldItem)
            }
            listView.adapter = adapter
        }
        // Every bind collapses the list and turns the arrow back, whatever its earlier state.
        listView?.hide()
        // The rotation is reset without animation, so the next title tap reads 0f and expands the
        // list.
        arrowIcon?.rotation = 0f
    }

    override fun setClickListener(clickListener: FoldItemViewClickListener) {
        this.clickListener = clickListener
    }
}
