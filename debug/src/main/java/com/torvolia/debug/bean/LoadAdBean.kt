/*
 * Carries the inputs for loading a test ad and switches the screen between the test panel and the
 * ad display container.
 */
package com.torvolia.debug.bean

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.torvolia.debug.util.hide
import com.torvolia.debug.util.show

data class LoadAdBean(
    val context: Context?,
    val adFormat: AdFormat?,
    var placementId: String = "",
    var localExtra: Map<String, Any>? = null,
    var flAdTestContainer: View? = null,
    var flAdShowContainer: FrameLayout? = null,
    var firmId: Int = 0,
    var debugType: Int = 0,
) {
    fun showAdView() {
        // Null containers are skipped by the safe calls.
        flAdTestContainer?.hide()
        flAdShowContainer?.show()
    }

    fun hideAdView() {
        flAdTestContainer?.show()
        flAdShowContainer?.hide()
        // Also empties the show container so earlier ad views do not remain in it.
        flAdShowContainer?.removeAllViews()
    }

    fun isShowContainerVisible(): Boolean {
        // Returns false when the show container is null.
        return flAdShowContainer?.visibility == View.VISIBLE
    }


    fun isFirm8(): Boolean {
        return firmId == 8
    }

    fun isFirm15(): Boolean {
        return firmId == 15
    }

}
