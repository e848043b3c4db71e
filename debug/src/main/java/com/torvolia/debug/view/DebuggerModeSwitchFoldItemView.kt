/*
 * A fold row that shows a title and a checkbox for debugger mode, filled by initData from a
 * FoldItem. Clicks on the whole row are turned off, so only the switch container reacts. It passes
 * the checkbox state to a callback, and debuggerMode lets callers read or set that state.
 */
package com.torvolia.debug.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class DebuggerModeSwitchFoldItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FoldItemView(context, attributeSet, defStyle) {
    private var modeTextView: TextView? = null
    private var switchCheckBox: CheckBox? = null
    private var switchContainer: InterceptTouchEventFrameLayout? = null

    /**
     * The superclass constructor has already inflated this class's layout through the overridden
     * getLayoutId, so these ids resolve here.
     */
    init {
        modeTextView = findViewById(R.id.torvolia_debug_tv_debug_mode)
        switchCheckBox = findViewById(R.id.torvolia_debug_cb_debug_mode_switch)
        switchContainer = findViewById(R.id.torvolia_debug_fl_debug_mode_switch)
    }

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_item_debugger_mode_switch
    }

    /**
     * Does not call super, so the parent's title and content views are never looked up for this
     * row.
     */
    override fun initData(foldItem: FoldItem) {
        foldItemData = foldItem
        modeTextView?.text = foldItem.title
        switchCheckBox?.isChecked = foldItem.isInDebuggerMode
    }

    override fun setClickListener(clickListener: FoldItemViewClickListener) {
        // 整项不响应点击，只由开关区域处理
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setCheckBoxClickListener(callback: (Boolean) -> Unit) {
        // The callback gets the checkbox value read when the click fires; this handler does not
        // change the checkbox itself.
        switchContainer?.setOnClickListener {
            val isChecked = switchCheckBox?.isChecked ?: false
            callback(isChecked)
        }
    }

    /**
     * Reads and writes the checkbox directly and reports false when the checkbox is absent.
     */
    var debuggerMode: Boolean
        get() = switchCheckBox?.isChecked ?: false
        set(value) {
            switchCheckBox?.isChecked = value
        }

    override fun clone(): Any {
        return super.clone()
    }

}
