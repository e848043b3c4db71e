/*
 * Shows two kinds of debug UI from static calls: a one-button message dialog, and a drop-down
 * popup listing place groups under an anchor view. The popup path builds a DebugPopupWindow,
 * styles its content and fills its list through PlaceGroupPopAdapter. It wraps the caller's
 * callback in PlaceGroupClickHandler, so picking a group closes the popup before the callback
 * runs. No state is kept between calls.
 */
package com.torvolia.debug.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ListView
import android.widget.PopupWindow
import com.torvolia.debug.R
import com.torvolia.debug.adapter.PlaceGroupPopAdapter
import com.torvolia.debug.bean.DebugPopWindowData.PlaceGroupData
import com.torvolia.debug.util.getResString
import com.torvolia.debug.util.setCornerBg

class DebugDialogManager {
    companion object {

        /**
         * The default button text is looked up on each call that omits positiveText. The dialog
         * has one button, and its only action is to close the dialog.
         */
        public fun showMessageDialog(
            context: Context,
            msg: String,
            positiveText: String = getResString(R.string.torvolia_debug_dialog_confirm)
        ) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            builder.setMessage(msg)
                .setPositiveButton(
                    positiveText
                ) { dialog, which -> dismissDialog(dialog, which) }
                .show()
        }

        public fun showPlaceGroupPopup(
            context: Context,
            anchorView: View,
            xOff: Int = 0,
            yOff: Int = 0,
            placeGroupDataList: List<PlaceGroupData>,
            clickCallback: ((PlaceGroupData) -> Unit)? = null
        ): PopupWindow {
            val popupWindow = DebugPopupWindow(
                context = context,
                layoutResId = R.layout.torvolia_debug_layout_popup_place_group
            )

            // A rounded background with 6f corners goes on the inflated content view. The popup's
            // own background is then made transparent, so only this shape shows.
            popupWindow.contentView?.let { contentView ->
                contentView.setCornerBg(
                    color = context.resources.getColor(R.color.torvolia_debug_F8F8F9),
                    cornerSize = 6f
                )
            }

            // 准备背景
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // 获取 ListView 并设置适配器
            val listView: ListView? = popupWindow.contentView
                ?.findViewById(R.id.torvolia_debug_lv_group)

            // If the layout has no torvolia_debug_lv_group, no adapter is set and the popup still
            // shows, empty.
            listView?.adapter = PlaceGroupPopAdapter(
                context = context,
                placeGroupDataList = placeGroupDataList,
                clickCallback = PlaceGroupClickHandler(popupWindow, clickCallback)
            )

            // 显示 PopupWindow
            popupWindow.showAtAnchor(anchorView, xOff, yOff)
            // Returned so the caller can dismiss or update the shown popup itself.
            return popupWindow
        }

        private fun dismissDialog(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }

        /**
         * Dismisses before calling back, so the caller's code runs with the popup already closed;
         * a null callback just closes it.
         */
        private class PlaceGroupClickHandler(
            private val popupWindow: DebugPopupWindow,
            private val clickCallback: ((PlaceGroupData) -> Unit)?
        ) : (PlaceGroupData) -> Unit {
            override fun invoke(placeGroupData: PlaceGroupData) {
                popupWindow.dismiss()
                clickCallback?.invoke(placeGroupData)
            }
        }
    }
}
