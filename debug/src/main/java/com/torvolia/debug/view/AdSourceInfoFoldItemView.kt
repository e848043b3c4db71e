/*
 * Binds one fold-list row describing an ad source: its bid type, name, id, load tip, price or
 * bidding label, network and load status. initData copies a FoldItem's adSourceInfo into the row's
 * text views. The checkbox writes its state back into that same item's isSelected. Taps on the
 * rest of the row go to an external FoldItemViewClickListener, which setClickListener must supply
 * first.
 */
package com.torvolia.debug.view

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdBidType
import com.torvolia.debug.bean.AdLoadStatus
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.util.getResString
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class AdSourceInfoFoldItemView constructor(context: Context) : FoldItemView(context) {
    private var rootLayout: View? = null
    private var switchCheckBox: CheckBox? = null
    private var switchLayout: InterceptTouchEventFrameLayout? = null
    private var leftMiddleText: TextView? = null
    private var secondColumnTopText: TextView? = null
    private var secondColumnMiddleText: TextView? = null
    private var secondColumnBottomText: TextView? = null
    private var thirdColumnMiddleText: TextView? = null
    private var rightTopText: TextView? = null
    private var rightBottomText: TextView? = null

    private var clickListener: FoldItemViewClickListener? = null

    init {
        // Views are looked up before listeners are bound, so the listeners attach to the found
        // views; any id not found stays null and the safe calls skip it.
        initViews()
        bindListeners()
    }

    private fun initViews() {
        rootLayout = findViewById(R.id.torvolia_debug_rl_root)
        switchCheckBox = findViewById(R.id.torvolia_debug_cb_ad_source_switch)
        switchLayout = findViewById(R.id.torvolia_debug_fl_ad_source_switch)

        leftMiddleText = findViewById(R.id.torvolia_debug_tv_left_middle)
        secondColumnTopText = findViewById(R.id.torvolia_debug_tv_second_column_top)
        secondColumnMiddleText = findViewById(R.id.torvolia_debug_tv_second_column_middle)
        secondColumnBottomText = findViewById(R.id.torvolia_debug_tv_second_column_bottom)
        thirdColumnMiddleText = findViewById(R.id.torvolia_debug_tv_third_column_middle)
        rightTopText = findViewById(R.id.torvolia_debug_tv_right_top)
        rightBottomText = findViewById(R.id.torvolia_debug_tv_right_bottom)
    }

    private fun bindListeners() {
        switchCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            foldItemData?.adSourceInfo?.isSelected = isChecked
        }

        // A tap on the switch area toggles the checkbox, which then updates the item through the
        // listener above; a tap elsewhere on the row goes to the click listener.
        switchLayout?.setOnClickListener {
            // Flipping isChecked fires the checked-change listener above, so this tap also updates
            // the item's isSelected.
            switchCheckBox?.let { it.isChecked = !it.isChecked }
        }
        // The listener gets whatever foldItemData holds at tap time, which is null if initData has
        // not yet run.
        rootLayout?.setOnClickListener { clickListener?.onItemClick(it, foldItemData) }
    }

    override fun getLayoutId() = R.layout.torvolia_debug_item_ad_source_info

    override fun initData(foldItem: FoldItem) {
        foldItemData = foldItem
        // foldItemData is stored before this early return, so a row with no adSourceInfo keeps its
        // previous view contents but reports the new item on clicks.
        val data = foldItem.adSourceInfo ?: return

        // Because foldItemData is already the new item, the change listener this triggers writes
        // the value back into the new item rather than the previous one.
        switchCheckBox?.isChecked = data.isSelected

        // Every bid type other than WF shows its enum name; WF rows hide this label and take the
        // GONE branch below.
        leftMiddleText?.text = if (data.adBidType != AdBidType.WF) data.adBidType.name else ""
        leftMiddleText?.visibility = if (data.adBidType != AdBidType.WF) {
            View.VISIBLE
        } else {
            View.GONE
        }

        secondColumnTopText?.text = data.name

        secondColumnMiddleText?.text = getResString(
            R.string.torvolia_debug_ol_ad_source_id_show,
            data.id
        )

        secondColumnBottomText?.text = data.loadTip
        secondColumnBottomText?.visibility =
            if (data.loadTip.isEmpty()) View.GONE else View.VISIBLE
        // The red colour is applied only when there is a tip to show.
        if (data.loadTip.isNotEmpty()) {
            secondColumnBottomText?.setTextColor(
                context.resources.getColor(
                    R.color.torvolia_debug_FE3434
                )
            )
        }

        // Bidding sources show a fixed bidding label instead of a price; a WF source with price
        // 0.5 shows "$0.5".
        thirdColumnMiddleText?.text = if (data.adBidType != AdBidType.WF) {
            getResString(R.string.torvolia_debug_ol_ad_bidding)
        } else {
            "$" + data.price
        }
        rightTopText?.text = data.networkName

        rightBottomText?.text = data.loadStatus.statusText
        // The status line appears only for LOAD_SUCCEED; every other status hides it.
        rightBottomText?.visibility =
            if (data.loadStatus != AdLoadStatus.LOAD_SUCCEED) View.GONE else View.VISIBLE
    }

    /**
     * Until this is called, taps outside the switch area have no effect.
     */
    override fun setClickListener(clickListener: FoldItemViewClickListener) {
        this.clickListener = clickListener
    }
}
