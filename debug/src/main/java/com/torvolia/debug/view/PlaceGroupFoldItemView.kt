/*
 * Shows a group selector row: a title, the current selection's name and a spinner area. Tapping
 * the spinner area hands the anchor view and the last bound item to a listener supplied later
 * through setClickListener. initData picks the selected group from plcInfo and, in segment mode,
 * the selected segment inside it.
 */
package com.torvolia.debug.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class PlaceGroupFoldItemView(context: Context) : FoldItemView(context) {

    private val titleView: TextView?
    private val contentView: TextView?
    private val spinnerIcon: ImageView?
    private val spinnerLayout: View?
    private val spinnerAnchor: View?
    private var clickListener: FoldItemViewClickListener? = null
    private var isSegment: Boolean = false

    init {
        titleView = findViewById(R.id.torvolia_debug_tv_item_title)
        contentView = findViewById(R.id.torvolia_debug_tv_item_content)
        spinnerIcon = findViewById(R.id.torvolia_debug_iv_item_spinner)
        spinnerLayout = findViewById(R.id.torvolia_debug_ll_item_spinner)
        spinnerAnchor = findViewById(R.id.torvolia_debug_view_spinner_show_anchor)
        // The handler is set once here, and the listener is read at click time, so taps before
        // setClickListener do nothing.
        spinnerLayout?.setOnClickListener { onSpinnerClicked(it) }
    }

    private fun onSpinnerClicked(view: View) {
        // The anchor view is passed instead of the tapped view, so the listener can position its
        // popup against the anchor.
        clickListener?.onItemClick(spinnerAnchor, foldItemData)
    }

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_place_group_info
    }

    override fun initData(foldItem: FoldItem) {
        foldItemData = foldItem
        titleView?.text = foldItem.title
        // Only positive ids are applied; otherwise the spinner keeps the icon from the layout.
        foldItem.viewData?.rightIconResId?.let {
            if (it > 0) spinnerIcon?.setImageResource(it)
        }

        // A missing plcInfo counts as non-segment mode.
        isSegment = foldItem.plcInfo?.isSegment ?: false
        foldItem.plcInfo?.let { plcViewData ->
            val selectedPlcGroup = plcViewData.plcGroupDataList?.find { it.isSelected } ?: return
            // If no group is selected, the return above leaves the content text unchanged.
            if (isSegment) {
                // If no segment is selected, the text is set to null and the content shows blank.
                val selectedSegment = selectedPlcGroup.segments?.find { it.isSelected }
                contentView?.text = selectedSegment?.name
            } else {
                contentView?.text = selectedPlcGroup.tgName
            }
        }
    }

    override fun setClickListener(clickListener: FoldItemViewClickListener) {
        this.clickListener = clickListener
    }
}
