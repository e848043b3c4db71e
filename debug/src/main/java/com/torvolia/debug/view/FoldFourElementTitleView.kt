/*
 * A fold title that fills a left title, two bottom texts and an optional right icon from its bean.
 * It wraps any click listener so the icon first animates between 0 and -90 degrees to mark the
 * expanded or collapsed state. Then it calls the caller's listener.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.util.rotateView
import com.torvolia.debug.view.bean.FourElementTitleViewBean

/**
 * Des: 折叠标题：左侧标题、底部两段文字和右侧可旋转的图标
 */
class FoldFourElementTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    BaseFoldTitleView<FourElementTitleViewBean>(context, attrs, defStyleAttr) {

    override fun initView() {
        super.initView()

        findViewById<TextView?>(R.id.torvolia_debug_tv_item_fold_title_left)?.apply {
            this.text = baseTitleViewBean?.title
        }

        findViewById<TextView?>(R.id.torvolia_debug_tv_left_bottom)?.apply {
            this.text = baseTitleViewBean?.leftBottomText
        }

        findViewById<TextView?>(R.id.torvolia_debug_tv_middle_bottom)?.apply {
            this.text = baseTitleViewBean?.middleText
        }

        // A missing bean or a value of 0 or below leaves the layout's own icon in place.
        val rightResId = baseTitleViewBean?.rightResId ?: 0
        if (rightResId > 0) {
            findViewById<ImageView?>(R.id.torvolia_debug_iv_right_middle)?.apply {
                this.setImageResource(rightResId)
            }
        }

    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Installs a wrapper in place of the given listener, so the rotation runs on every click
        // even when l is null.
        super.setOnClickListener {
            findViewById<ImageView?>(R.id.torvolia_debug_iv_right_middle)?.apply {
                //开关状态旋转，显示展开或者收起
                if (this.rotation == 0f) {
                    this.rotateView(floatArrayOf(0f, -90f))
                } else {
                    this.rotateView(floatArrayOf(-90f, 0f))
                }
            }
            l?.onClick(it)
        }
    }
}
