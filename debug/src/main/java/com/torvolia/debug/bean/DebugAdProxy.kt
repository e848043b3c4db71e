/*
 * Passes each IAdOperate call to an operation object that AdOperateFactory builds from the
 * LoadAdBean last given to setLoadAdBean. Every call asks the factory again, and nothing is cached
 * here. Whether successive calls reach the same object therefore depends on the factory. If the
 * factory returns null, commands do nothing and readiness and loading checks answer false. The
 * companion separately works out pixel sizes for an ad format from the SDK context's screen
 * metrics.
 */
package com.torvolia.debug.bean

import android.content.Context
import android.content.res.Configuration
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.debug.util.dp2px
import com.torvolia.debug.util.getSdkContext

class DebugAdProxy(private val adOperateFactory: AdOperateFactory) : IAdOperate {

    companion object {
        /**
         * Returns "key_width" and "key_height" in pixels for banner, native and splash only. A
         * banner is the screen width less 12dp on each side and is 60dp tall. For example, if
         * 12.dp2px() gives 36, a 1080 px screen yields a width of 1008.
         */
        fun buildSizeParams(adFormat: AdFormat): MutableMap<String, Any>? {
            val context = getSdkContext()
            return when (adFormat) {
                AdFormat.BANNER -> {
                    val padding = 12.dp2px()
                    val screenWidth = context.resources.displayMetrics.widthPixels
                    val bannerWidth = screenWidth - padding * 2
                    val bannerHeight = 60.dp2px()
                    hashMapOf<String, Any>("key_width" to bannerWidth, "key_height" to bannerHeight)
                }

                AdFormat.NATIVE -> {
                    val screenWidth = context.resources.displayMetrics.widthPixels
                    // Multiplying before the integer division keeps precision, but the result
                    // still truncates: a width of 1080 gives 810, and 1079 gives 3237 / 4 = 809.
                    val nativeHeight = screenWidth * 3 / 4
                    hashMapOf<String, Any>("key_width" to screenWidth, "key_height" to nativeHeight)
                }

                AdFormat.SPLASH -> {
                    val configuration = context.resources.configuration
                    val displayMetrics = context.resources.displayMetrics

                    val width: Int
                    val height: Int

                    // Landscape trims the width to 85% and portrait trims the height, each
                    // truncated by toInt; for example, a 2340 px portrait height becomes 1989.
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        width = (displayMetrics.widthPixels * 0.85).toInt()
                        height = displayMetrics.heightPixels
                    } else {
                        width = displayMetrics.widthPixels
                        height = (displayMetrics.heightPixels * 0.85).toInt()
                    }

                    hashMapOf<String, Any>(
                        "key_width" to width,
                        "key_height" to height
                    )
                }

                else -> {
                    // Any other format gets no size map, so callers must handle null.
                    null
                }
            }
        }
    }

    /**
     * Stays null until setLoadAdBean is called, and in that case the factory receives null.
     */
    private var loadAdBean: LoadAdBean? = null

    /**
     * A fresh request to the factory on every call, so a changed loadAdBean takes effect on the
     * next method call.
     */
    private fun createOperate() = adOperateFactory.createAdOperate(loadAdBean)

    fun setLoadAdBean(loadAdBean: LoadAdBean) {
        this.loadAdBean = loadAdBean
    }

    override fun setAdListener(adListener: IAdListener) {
        createOperate()?.setAdListener(adListener)
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        createOperate()?.setAdSourceStatusListener(adSourceStatusListener)
    }

    override fun destroy() {
        createOperate()?.destroy()
    }

    override fun loadAd(context: Context) {
        createOperate()?.loadAd(context)
    }

    override fun isReady(): Boolean {
        // A null operation reads as not ready rather than throwing.
        return createOperate()?.isReady() ?: false
    }

    override fun isAdSourceReady(adSourceId: String): Boolean {
        return createOperate()?.isAdSourceReady(adSourceId) ?: false
    }

    override fun show() {
        createOperate()?.show()
    }

    override fun isAdSourceLoading(adSourceId: String): Boolean {
        return createOperate()?.isAdSourceLoading(adSourceId) ?: false
    }
}
