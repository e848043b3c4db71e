/*
 * Builds a collapsible debug section as a vertical stack: an optional title row, chosen by the
 * data's title type, sits above one nested vertical layout that holds a row view for each
 * FoldItem, with a FoldDividerView between neighbouring rows. setFoldListDataAndInitView rebuilds
 * everything from a FoldListData. Clicking a title that can fold flips the expanded flag and hides
 * or shows the nested layout. Row clicks go to whatever listener is set when the click happens,
 * and updateItems later rebinds the existing rows in place by matching ad source ids.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.FoldTitleType
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.hide
import com.torvolia.debug.util.show
import com.torvolia.debug.view.bean.FoldTitleViewBean
import com.torvolia.debug.view.bean.FourElementTitleViewBean
import com.torvolia.debug.view.bean.ThreeElementTitleViewBean
import com.torvolia.debug.view.interfaces.IBaseTitleView
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class FoldListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Nested column of rows and dividers. It is replaced on each rebuild that has items, and it is
     * what folding hides and what updateItems walks.
     */
    private var itemsLayout: LinearLayout? = null
    private var divider: FoldDividerView? = null
    /**
     * Looked up only when a row is clicked, so it may be set before or after the rows are built;
     * destroy clears it.
     */
    private var itemClickListener: FoldItemViewClickListener? = null
    /**
     * Read only while a FOLD_ARROW or FOUR_ELEMENT title is created, so it must be set before
     * setFoldListDataAndInitView to change whether the title folds. THREE_ELEMENT titles never get
     * a click handler.
     */
    var enableFold = true

    /**
     * Holds the current fold state so that each title tap alternates between collapse and expand.
     */
    private var expanded = true

    init {
        orientation = VERTICAL
    }

    private fun toggleFold() {
        if (expanded) {
            collapse()
        } else {
            expand()
        }
    }

    private fun collapse() {
        // Only the rows are hidden; the title row stays on screen so it can be tapped again to
        // expand.
        itemsLayout?.hide()
        divider?.hide()
        expanded = false
    }

    private fun expand() {
        divider?.show()
        itemsLayout?.show()
        expanded = true
    }

    private fun addTitleView(context: Context, foldListData: FoldListData) {
        val titleView = createTitleView(context, foldListData)
        // Unknown title types give null, and then the list shows its rows with no title row.
        if (titleView is View) {
            addView(titleView)
        }
    }

    /**
     * Picks one of three title views by type and fills its bean from the data. initView is called
     * after the bean is set so that the view reads the filled values. Missing extra title info
     * becomes empty text, or icon id 0.
     */
    private fun createTitleView(context: Context,foldListData: FoldListData)
            : IBaseTitleView<*>? {
        val titleType = foldListData.type

        when {
            titleType == FoldTitleType.THREE_ELEMENT -> {
                val titleView = FoldThreeElementTitleView(context)
                val bean = ThreeElementTitleViewBean().apply {
                    title = foldListData.title
                    layout = R.layout.torvolia_debug_item_fold_title_three_elements
                    topRightText = foldListData.extraTitleInfo?.rightTopText.orEmpty()
                    bottomRightText =
                        foldListData.extraTitleInfo?.rightBottomText.orEmpty()
                }
                titleView.run {
                    setTitleViewBean(bean)
                    initView()
                }
                return titleView
            }

            titleType == FoldTitleType.FOLD_ARROW -> {
                val titleView = FoldTitleView(context).apply {
                    val bean = FoldTitleViewBean().apply {
                        layout = R.layout.torvolia_debug_item_fold_title
                        title = foldListData.title
                        // Example: titleShowArrow is true but itemList is empty, so the arrow is
                        // GONE because there is nothing to fold.
                        arrowVisibility =
                            if (foldListData.titleShowArrow &&
                                foldListData.itemList.isNotEmpty()
                            ) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                    }.also {
                        setTitleViewBean(it)
                    }
                    initView()
                    // The handler passes through FoldTitleView's setOnClickListener override,
                    // which rotates the arrow before the fold toggles.
                    if (enableFold) {
                        setOnClickListener { view ->
                            onFoldTitleClick(this@FoldListView, view)
                        }
                    }
                }
                return titleView
            }

            titleType == FoldTitleType.FOUR_ELEMENT -> {
                val titleView = FoldFourElementTitleView(context).apply {
                    val bean = FourElementTitleViewBean().apply {
                        title = foldListData.title
                        layout = R.layout.torvolia_debug_item_fold_title_four_elements
                        leftBottomText = foldListData.extraTitleInfo?.leftBottomText.orEmpty()
                        middleText = foldListData.extraTitleInfo?.middleText.orEmpty()
                        rightResId = foldListData.extraTitleInfo?.rightIconResId ?: 0
                    }.also {
                        setTitleViewBean(it)
                    }
                    initView()
                    if (enableFold) {
                        setOnClickListener { view ->
                            onElementTitleClick(this@FoldListView, view)
                        }
                    }
                }
                return titleView
            }

            else -> return null
        }
    }

    /**
     * Maps the item type to a specialised row view and falls back to the plain FoldItemView for
     * any other type.
     */
    private fun createItemView(foldItem: FoldItem): FoldItemView {
        val itemView: FoldItemView = when (foldItem.type) {
            FoldItemType.INTEGRATE_STATUS -> IntegrateStatusFoldItemView(context)
            FoldItemType.DEBUGGER_INFO -> DebuggerInfoFoldItemView(context)
            FoldItemType.BASIC_INFO_SUB -> BasicInfoSubFoldItemView(context)
            FoldItemType.LEFT_TITLE_RIGHT_ICON -> LeftTitleRightIconFoldItemView(context)
            FoldItemType.AD_SOURCE_INFO -> AdSourceInfoFoldItemView(context)
            FoldItemType.PLACE_LIST_INFO -> PlaceListFoldItemView(context)
            FoldItemType.PLACE_GROUP_INFO -> PlaceGroupFoldItemView(context)
            else -> FoldItemView(context)
        }
        itemView.run {
            // Installed before initData, so the row already has its listener when it is bound. The
            // wrapper forwards to the list's listener as it stands at click time.
            setClickListener(object : FoldItemViewClickListener {
                override fun onItemClick(view: View?, foldItem: FoldItem?) {
                    itemClickListener?.onItemClick(view, foldItem)
                }

                override fun onItemLongClick(view: View?, foldItem: FoldItem?): Boolean {
                    // With no listener set, the long click returns false and is left unconsumed.
                    return itemClickListener?.onItemLongClick(view, foldItem) ?: false
                }
            })
            initData(foldItem)
        }
        return itemView
    }

    fun setOnItemClickListener(foldItemViewClickListener: FoldItemViewClickListener) {
        itemClickListener = foldItemViewClickListener
    }

    fun setFoldListDataAndInitView(foldListData: FoldListData) {
        // Drops the previous title and rows, so calling this again replaces the content instead of
        // appending to it.
        removeAllViews()
        // The new items are built visible, so a row rebuilt while folded folds on its next tap.
        expanded = true
        // An empty title means no title row, and so the section cannot be folded.
        if (foldListData.title.isNotEmpty()) {
            addTitleView(context, foldListData)
        }
        if (foldListData.itemList.isNotEmpty()) {
            itemsLayout = LinearLayout(context).apply {
                orientation = VERTICAL
            }
            foldListData.itemList.forEachIndexed { index, foldItem ->
                val itemView = createItemView(foldItem)
                itemsLayout?.addView(
                    itemView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                )
                DebugLog.d(FoldListView::class.java.simpleName, "setFoldListDataAndInitView() >>> index: $index, size: ${foldListData.itemList.size}")
                // Dividers go only between rows: three items give item, divider, item, divider,
                // item.
                if (index != foldListData.itemList.size - 1) {
                    itemsLayout?.addView(FoldDividerView(context))
                }
            }
            addView(
                itemsLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            )
            DebugLog.d(FoldListView::class.java.simpleName, "foldListData.itemList.size: ${foldListData.itemList.size}")
        }
    }

    /**
     * Only rebinds rows that are already built. Items with new ids are ignored, and rows with no
     * match keep their old data.
     */
    fun updateItems(foldItemList: List<FoldItem>) {
        itemsLayout?.let { layout ->
            val childCount = layout.childCount
            if (childCount <= 0) return@let
            for (i in 0 until childCount) {
                val child = layout.getChildAt(i)
                // Divider children fail this check and are skipped.
                if (child is FoldItemView) {
                    child.apply {
                        // Re-bind the view with the new item carrying the same key
                        val currentKey = foldItem?.getAdSourceId() ?: 0
                        // Example: rows with ids 5 and 7 and a list holding new items with ids 7
                        // and 9 rebind only the row for 7. A row with no item is matched as id 0,
                        // and if ids repeat in the list the first match wins.
                        val queryFoldItem: FoldItem? = foldItemList.firstOrNull {
                            it.getAdSourceId() == currentKey
                        }
                        queryFoldItem?.run {
                            child.initData(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the nested layout's children as well as this view's own, and drops the row listener
     * so later clicks are not forwarded.
     */
    fun destroy() {
        itemsLayout?.removeAllViews()
        removeAllViews()
        itemClickListener = null
    }

    /**
     * Both title handlers only toggle the fold; the clicked view is not used.
     */
    private fun onFoldTitleClick(foldListView: FoldListView, view: View) {
        foldListView.toggleFold()
    }

    private fun onElementTitleClick(foldListView: FoldListView, view: View) {
        foldListView.toggleFold()
    }
}
