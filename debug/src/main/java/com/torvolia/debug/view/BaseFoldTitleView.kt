/*
 * A frame-layout base for fold title views that builds its content from a title bean. Callers must
 * pass the bean to setTitleViewBean before initView; initView then inflates the bean's layout as
 * children of this view.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.view.bean.BaseTitleViewBean
import com.torvolia.debug.view.interfaces.IBaseTitleView

abstract class BaseFoldTitleView<VB : BaseTitleViewBean> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IBaseTitleView<VB> {
    protected var baseTitleViewBean: VB? = null

    override fun setTitleViewBean(titleViewBean: VB) {
        baseTitleViewBean = titleViewBean
    }

    override fun initView() {
        DebugLog.d(DebugLog.ONLINE_TAG, "BaseFoldTitleView.initView() >>> $baseTitleViewBean")
        // Nothing is inflated when no bean is set or its layout id is zero or negative.
        baseTitleViewBean?.layout?.takeIf { it > 0 }?.let {
            LayoutInflater.from(context).inflate(it, this, true)
        }
    }
}
