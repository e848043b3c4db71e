/*
 * Shows a title and an arrow whose visibility comes from the bean, and turns the arrow on each
 * click before running the caller's click handler. initView caches both child views and must
 * follow setTitleViewBean to show the bean's values.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.util.rotateView
import com.torvolia.debug.view.bean.FoldTitleViewBean

class FoldTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFoldTitleView<FoldTitleViewBean>(context, attrs, defStyleAttr) {

    private var titleText: TextView? = null
    private var arrowIcon: ImageView? = null

    override fun initView() {
        super.initView()
        titleText = findViewById(R.id.torvolia_debug_tv_item_fold_title)
        arrowIcon = findViewById(R.id.torvolia_debug_iv_arrow)
        titleText?.run {
            text = baseTitleViewBean?.title.orEmpty()
        }
        arrowIcon?.run {
            // Without a bean, the arrow stays hidden.
            visibility = baseTitleViewBean?.arrowVisibility ?: View.GONE
        }
    }

    /**
     * Every listener is wrapped, even a null one, so a click always turns the arrow. The cached
     * arrow field is read at click time, not when the listener is set.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                arrowIcon?.let {
                    // An arrow at 0 degrees goes to -90, and any other angle is sent from -90 back
                    // to 0, so taps alternate between the two positions.
                    if (it.rotation == 0f) {
                        val values = floatArrayOf(0f, -90f)
                        it.rotateView(values)
                    } else {
                        val values = floatArrayOf(-90f, 0f)
                        it.rotateView(values)
                    }
                }
                l?.onClick(v)
            }
        })
    }

}
