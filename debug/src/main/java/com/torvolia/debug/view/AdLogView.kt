/*
 * A scrollable text view that acts as an on-screen log with a rounded light-grey background:
 * appendLog adds one line per call and scrolls so the newest line stays visible, and clearLog
 * empties it. Its touch handling lets the log scroll inside a scrolling parent.
 */
package com.torvolia.debug.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.util.setCornerBg

@SuppressLint("AppCompatCustomView")
class AdLogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    init {

        movementMethod = ScrollingMovementMethod.getInstance()

        // Keep the parent from intercepting touches while the log is being scrolled
        setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_UP -> {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false leaves the event unconsumed, so the text view and its scrolling
            // movement method still receive it and do the actual scrolling.
            false
        }

        setCornerBg(context.resources.getColor(R.color.torvolia_debug_EAEAEA), 6f)
    }

    fun appendLog(msg: String) {
        val builder = StringBuffer()
        builder.append(text.toString()).append(msg).append("\n")
        text = builder.toString()
        // Content height is estimated as lines times line height; with 20 lines of 40 px (800) in
        // a 500 px view, it scrolls to y = 300 so the last line sits at the bottom.
        val offset: Int = lineCount * lineHeight
        if (offset > height) {
            scrollTo(0, offset - height)
        }
    }

    fun clearLog() {
        // Scrolling back to the top first means the next appended lines start from the origin
        // rather than an old offset.
        scrollTo(0, 0)
        text = ""
    }
}
