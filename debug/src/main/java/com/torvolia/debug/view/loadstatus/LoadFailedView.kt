/*
 * A frame layout that shows one centred red error message and is built in code with no layout
 * file. setErrorTip calls hide on the view when the text is null or empty, and otherwise calls
 * show and displays that text.
 */
package com.torvolia.debug.view.loadstatus

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import com.torvolia.debug.util.hide
import com.torvolia.debug.util.show

class LoadFailedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val errorTipView: TextView

    init {
        errorTipView = TextView(context).apply {
            textSize = 18F
            setTextColor(resources.getColor(android.R.color.holo_red_light))
        }
        addView(
            errorTipView,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
        )
    }

    fun setErrorTip(errorMsg: String?) {
        // Null and empty text are treated the same, so clearing the tip hides the view instead of
        // showing a blank one.
        if (errorMsg.isNullOrEmpty()) {
            this.hide()
        } else {
            this.show()
            errorTipView.text = errorMsg
        }
    }

}
