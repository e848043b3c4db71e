/*
 * Fold item tap callback; long click returns false by default, so only plain clicks need handling.
 */
package com.torvolia.debug.view.listener

import android.view.View

import com.torvolia.debug.bean.FoldItem

interface FoldItemViewClickListener {

    fun onItemClick(view: View?, foldItem: FoldItem?)

    fun onItemLongClick(view: View?, foldItem: FoldItem?): Boolean {
        return false
    }
}
