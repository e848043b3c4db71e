/*
 * Lists place groups as rows of name labels, and a tap on a row hands its group to clickCallback.
 * A row's background comes from the group's selected or unselected color resource. Only the outer
 * ends of the list are rounded, so the rows stack into one rounded block.
 */
package com.torvolia.debug.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.DebugPopWindowData
import com.torvolia.debug.util.setCornerBg
import com.torvolia.debug.util.setCornersBg

class PlaceGroupPopAdapter(val context: Context,
    val placeGroupDataList: List<DebugPopWindowData.PlaceGroupData>,
    val clickCallback: ((DebugPopWindowData.PlaceGroupData) -> Unit)? = null
    )
    : BaseAdapter() {

    inner class PlaceGroupViewHolder {
        var nameView: TextView? = null
    }

    override fun getCount(): Int {
        return placeGroupDataList.size
    }

    override fun getItem(position: Int): Any {
        return placeGroupDataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View?
        var holder: PlaceGroupViewHolder?

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.torvolia_debug_item_dialog_group_info, parent, false)
            val groupNameView = view.findViewById<TextView>(R.id.torvolia_debug_tv_group_name)

            holder = PlaceGroupViewHolder()
            holder.nameView = groupNameView
            view.tag = holder
        } else {
            view = convertView
            // Recycled views are assumed to carry this holder; any other tag would make this cast
            // throw.
            holder = view.tag as PlaceGroupViewHolder
        }

        val data = placeGroupDataList[position]
        holder.nameView?.text = data.name

        // The listener is set again on every bind, so a recycled row reports its current group,
        // not the one it showed before.
        view.setOnClickListener {
            clickCallback?.invoke(data)
        }

        val backgroundColorResId = if (data.isSelected) data.selectedColorResId else data.unselectColorResId
        // Only the first and last rows get a 6.0f radius; middle rows stay square.
        val backgroundRadius = if (position == 0 || position == placeGroupDataList.size - 1) 6.0f else 0.0f

        val backgroundColor = context.resources.getColor(backgroundColorResId)

        if (position == 0) {
            // With one row, that row is both first and last, so all corners get the radius. With
            // size 3, row 0 rounds its first two corner slots, row 2 its last two, and row 1 none.
            if (placeGroupDataList.size > 1) {
                view.setCornersBg(backgroundColor, backgroundRadius, backgroundRadius, 0.0f, 0.0f)
            } else {
                view.setCornerBg(backgroundColor, backgroundRadius)
            }
        } else if (position == placeGroupDataList.size - 1) {
            view.setCornersBg(backgroundColor, 0.0f, 0.0f, backgroundRadius, backgroundRadius)
        } else {
            view.setCornersBg(backgroundColor, 0.0f, 0.0f, 0.0f, 0.0f)
        }

        return view
    }

}
