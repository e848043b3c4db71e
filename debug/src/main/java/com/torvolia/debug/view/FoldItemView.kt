/*
 * A base fold row that inflates its layout in the constructor and binds a title and an optional
 * content text from a FoldItem. Subclasses change the layout through getLayoutId and may replace
 * initData and setClickListener. Views are looked up only when initData runs. setClickListener
 * should be called after initData, or the listeners pass a null item and content view.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.util.getResString
import com.torvolia.debug.view.listener.FoldItemViewClickListener

/**
 * des: 无图有文本折叠
 */
open class FoldItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attributeSet, defStyle), Cloneable {
    private var titleView: TextView? = null
    private var contentView: TextView? = null

    init {
        // Runs during construction and calls an open method, so a subclass override must not
        // depend on the subclass's own fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
    }

    private fun initViews() {
        titleView = findViewById(R.id.torvolia_debug_tv_item_fold_title)
        contentView = findViewById(R.id.torvolia_debug_tv_item_fold_content)

    }

    /**
     * Null until initData finishes, because foldItemData is set only as its last step.
     */
    val foldItem: FoldItem?
        get() = foldItemData


    /**
     * @return 布局文件id
     */
    protected open fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_fold_view
    }

    protected var foldItemData: FoldItem?=null


    /**
     * 内容的点击事件
     *
     * @param clickListener
     */
    open fun setClickListener(clickListener: FoldItemViewClickListener) {
        setOnClickListener {
            clickListener.onItemClick(it, foldItemData)
        }
        // The long click passes the content view rather than the clicked row; the listener's
        // Boolean result decides whether the event is consumed.
        setOnLongClickListener {
            clickListener.onItemLongClick(contentView, foldItemData)
        }
    }

    /**
     * 初始化数据
     *
     * @param foldItem
     */
    open fun initData(foldItem: FoldItem) {
        // Lookups happen on each initData call, so the title and content references stay null
        // before the first one.
        initViews()
        titleView?.apply {
            this.text = foldItem.title
            // A titleColorResId of 0 falls back to black; any other value is passed to getColor as
            // a color resource id.
            this.setTextColor(
                resources.getColor(
                    if ((foldItem.viewData?.titleColorResId ?: 0) == 0)
                        android.R.color.black
                    else (foldItem.viewData?.titleColorResId ?: 0)
                )
            )
        }

        contentView?.apply {
            // A missing viewData shows the content.
            this.visibility = foldItem.viewData?.contentVisibility ?: View.VISIBLE

            // Hidden or gone content keeps its old text and color.
            if (this.visibility != View.VISIBLE) {
                return@apply
            }

            // An empty content string shows the default tip text instead.
            this.text = if (foldItem.content.isEmpty()) {
                getResString(R.string.torvolia_debug_default_tip)
            } else {
                foldItem.content
            }
            this.setTextColor(
                resources.getColor(if ((foldItem.viewData?.contentColorResId ?: 0) == 0)
                    android.R.color.black
                else (foldItem.viewData?.contentColorResId ?: 0)
                )
            )
        }

        foldItemData = foldItem
    }

    public override fun clone(): Any {
        return super.clone()
    }
}
