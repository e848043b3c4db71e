/*
 * Shows PlcData entries as rows of name plus formatted id. Each row is wrapped in a vertical
 * LinearLayout so a divider can sit beneath it. Clicks hand the row view and its data to
 * clickCallback. A divider is kept as the second child of every row except the last. Because rows
 * are recycled, the divider is added or removed on each bind.
 */
package com.torvolia.debug.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.OnlinePlcInfo.PlcData
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.dp2px
import com.torvolia.debug.util.getResString
import com.torvolia.debug.view.FoldDividerView

class PlaceListAdapter(val context: Context, val placeDataList: List<PlcData>) : BaseAdapter() {
    /**
     * Can be assigned after the list is shown, since each click looks it up when it happens.
     */
    var clickCallback: ((View, PlcData) -> Unit)? = null

    inner class PlaceViewHolder {
        var titleView: TextView? = null
        var subTitleView: TextView? = null
    }

    override fun getCount(): Int {
        return placeDataList.size
    }

    override fun getItem(position: Int): Any {
        return placeDataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: PlaceViewHolder?

        val plcData = placeDataList[position]
        DebugLog.d(DebugLog.ONLINE_TAG, "getView() >>> position: $position, plcData: $plcData, convertView: $convertView")

        if (convertView == null) {
            val titleItem = LayoutInflater.from(context).inflate(R.layout.torvolia_debug_item_left_title, parent, false)
            val title = titleItem.findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_title)
            val subTitle = titleItem.findViewById<TextView>(R.id.torvolia_debug_tv_item_fold_sub_title)

            // The wrapper, not the inflated item, is the row view: child 0 is the title item and
            // child 1, when present, is the divider.
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            layout.addView(titleItem)

            holder = PlaceViewHolder()
            holder.titleView = title
            holder.subTitleView = subTitle

            layout.tag = holder

            view = layout
        } else {
            view = convertView
            holder = view.tag as? PlaceViewHolder
        }

        holder?.titleView?.text = plcData.name
        // The subtitle is the source id string resource formatted with this entry's id.
        holder?.subTitleView?.text = getResString(R.string.torvolia_debug_ol_ad_source_id_show, plcData.id)

        view.setOnClickListener {
            clickCallback?.invoke(view, plcData)
        }

        val layout = view as? ViewGroup
        if (null != layout) {
            // With 3 entries, position 2 is last; if a recycled row that had a divider lands
            // there, the divider is removed.
            if (position == placeDataList.size - 1) {
                if (layout.childCount > 1) {
                    val divider = layout.getChildAt(1)
                    if (divider is FoldDividerView) {
                        layout.removeView(divider)
                    }
                }
            } else {
                // Added only when absent, so a recycled non-last row that already has its divider
                // does not get a second one.
                if (layout.childCount == 1) {
                    val divider = FoldDividerView(context)
                    // Full width and 1 dp tall, converted to pixels.
                    val layoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1.0f.dp2px())
                    layoutParam.gravity = Gravity.BOTTOM
                    layout.addView(divider, layoutParam)
                }
            }
        }

        return view
    }
}
