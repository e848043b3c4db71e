/*
 * Shows a toast through the SDK context, centered with zero offsets by default, and does nothing
 * for a null or empty message.
 */
package com.torvolia.debug.util

import android.view.Gravity
import android.widget.Toast

internal class DebugToastUtil {

    companion object {
        fun show(msg: String?, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
            if (msg == null || msg.isEmpty()) {
                return
            }

            val toast = Toast.makeText(getSdkContext(), msg, duration)
            toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }
}
