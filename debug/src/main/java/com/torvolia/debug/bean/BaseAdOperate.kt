package com.torvolia.debug.bean

import android.content.Context
import com.torvolia.debug.R
import com.torvolia.debug.util.getResString

/**
 * Turns the IAdOperate calls into the hooks each ad format implements, and keeps the listener and the
 * context of the last load, which show() shows with.
 */
abstract class BaseAdOperate : IAdOperate {

    private var listener: IAdListener? = null
    private var loadContext: Context? = null

    protected fun getAdListener(): IAdListener? = listener

    override fun setAdListener(adListener: IAdListener) {
        listener = adListener
    }

    override fun loadAd(context: Context) {
        loadContext = context
        loadAd()
    }

    /**
     * Before any load there is no context to show with, so only the not-ready message is sent.
     */
    override fun show() {
        val context = loadContext
        if (context == null) {
            listener?.onAdMessage(getResString(R.string.torvolia_debug_ad_not_ready))
            return
        }
        showAd(context)
    }

    override fun isReady(): Boolean = isAdReady()

    /**
     * A source counts as ready while the SDK holds a valid ad of it, or when its ad is the next to show.
     */
    override fun isAdSourceReady(adSourceId: String): Boolean =
        hasValidCache(adSourceId) || isTopAdSource(adSourceId)

    /**
     * The SDK reports no loading state per ad source.
     */
    override fun isAdSourceLoading(adSourceId: String): Boolean = false

    override fun destroy() {
    }

    abstract fun loadAd()

    abstract fun showAd(context: Context)

    abstract fun isAdReady(): Boolean

    abstract fun hasValidCache(adSourceId: String): Boolean

    abstract fun isTopAdSource(adSourceId: String): Boolean
}
