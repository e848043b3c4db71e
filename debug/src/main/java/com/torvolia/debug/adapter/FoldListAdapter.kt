/*
 * Feeds a ListView with one FoldListView per row, each bound to one FoldListData entry. Row views
 * are recycled through a holder kept in the view's tag. Row clicks are forwarded to whichever
 * clickListener the adapter holds at the moment of the click.
 */
package com.torvolia.debug.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.view.FoldListView
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class FoldListAdapter(val context: Context) : BaseAdapter() {
    var dataList: List<FoldListData> = emptyList()
    /**
     * Read on every click rather than captured, so it can be set or replaced after rows exist.
     */
    var clickListener: FoldItemViewClickListener? = null

    inner class BasicItemViewHolder {
        var listView: FoldListView? = null
    }

    fun getDataAt(position: Int): FoldListData {
        return dataList[position]
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return getDataAt(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        DebugLog.d(FoldListAdapter::class.java.simpleName, "getView() >>> position: $position, convertView: $convertView")
        var view: View?
        var holder: BasicItemViewHolder?
        if (convertView == null) {
            val listView = FoldListView(context)
            listView.setOnItemClickListener(object : FoldItemViewClickListener {
                override fun onItemClick(view: View?, foldItem: FoldItem?) {
                    clickListener?.onItemClick(view, foldItem)
                }

                override fun onItemLongClick(view: View?, foldItem: FoldItem?): Boolean {
                    // With no listener set this reports false, so the long click is not consumed.
                    return clickListener?.onItemLongClick(view, foldItem) == true
                }
            })
            holder = BasicItemViewHolder()
            holder.listView = listView
            listView.tag = holder
            view = listView
        } else {
            // If the recycled view's tag is not a holder, the view is returned without being bound
            // to new data.
            holder = convertView.tag as? BasicItemViewHolder
            view = convertView
        }
        // Binding runs for both fresh and recycled rows, replacing whatever a reused view showed
        // before.
        val data = dataList[position]
        holder?.listView?.setFoldListDataAndInitView(data)

        return view
    }
}
