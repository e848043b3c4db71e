/*
 * Binds one fold-list row showing an ad format's icon and name, taken from a FoldItem's
 * debuggerInfo; it has no click handling of its own.
 */
package com.torvolia.debug.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem

class DebuggerInfoFoldItemView constructor(context: Context) : FoldItemView(context) {

    private var formatIcon: ImageView? = null
    private var formatName: TextView? = null

    init {
        initViews()
    }

    private fun initViews() {
        formatIcon = findViewById(R.id.torvolia_debug_ad_format_icon)
        formatName = findViewById(R.id.torvolia_debug_ad_format_name)
    }

    override fun getLayoutId() = R.layout.torvolia_debug_item_debugger_info

    override fun initData(foldItem: FoldItem) {
        foldItemData = foldItem
        // When debuggerInfo is null, only foldItemData changes and the icon and name keep their
        // earlier values.
        foldItem.debuggerInfo?.let {
            // Android never assigns 0 as a resource id, so 0 means there is no icon and the
            // previous image stays.
            if (it.iconRes != 0) {
                formatIcon?.setImageResource(it.iconRes)
            }
            formatName?.text = it.formatName
        }
    }
}
