/*
 * Wraps a FoldListAdapter for the given ListView and attaches it at construction with the supplied
 * list.
 */
package com.torvolia.debug.adapter

import android.content.Context
import android.widget.ListView
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class FoldListViewAdapter(context: Context, val listView: ListView?, val foldListDataList: List<FoldListData>) {

    private val adapter by lazy {
        FoldListAdapter(context)
    }

    init {
        adapter.dataList = foldListDataList
        listView?.adapter = adapter
    }

    fun setOnItemClickListener(foldItemViewClickListener: FoldItemViewClickListener) {
        adapter.clickListener = foldItemViewClickListener
    }

    fun clear() {
        adapter.dataList = emptyList()
        adapter.clickListener = null
        // Re-setting the adapter makes the ListView redraw from the now empty list; later
        // notifyDataChanged calls keep it empty.
        listView?.adapter = adapter
    }

    fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

}
