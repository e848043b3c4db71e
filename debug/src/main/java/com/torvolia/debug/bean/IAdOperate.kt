/*
 * Operations driven on an ad object: attach listeners, load with a context, check readiness
 * overall or per ad source, show and destroy.
 */
package com.torvolia.debug.bean

import android.content.Context
import com.torvolia.core.api.TUAdSourceStatusListener

interface IAdOperate {
    fun setAdListener(adListener: IAdListener)
    fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener)
    fun destroy()
    fun loadAd(context: Context)
    fun isReady(): Boolean
    fun show()
    fun isAdSourceReady(adSourceId: String): Boolean
    fun isAdSourceLoading(adSourceId: String): Boolean
}
