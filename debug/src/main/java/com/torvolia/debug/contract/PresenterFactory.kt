package com.torvolia.debug.contract

import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView
import com.torvolia.debug.util.DebugLog
import java.lang.reflect.Constructor

class PresenterFactory {
    companion object {
        fun <V : IBaseView, M : IBaseModel, P : IBasePresenter> createPresenter(
            view: V,
            model: M? = null,
            presenterClass: Class<P>
        ): P? {
            return try {
                // A public constructor taking (view, model), or (view) alone without a model, is
                // looked up. If several match, whichever reflection lists first is used.
                val constructor: Constructor<*>? =
                    presenterClass.constructors.firstOrNull { it.parameterTypes.size == if (model != null) 2 else 1 }
                DebugLog.d(
                    PresenterFactory::class.java.simpleName,
                    "createPresenter() >>> constructor: ${constructor?.name}"
                )

                // A null model calls the one-parameter constructor with the view alone.
                if (model != null) {
                    constructor?.newInstance(view, model) as P
                } else {
                    constructor?.newInstance(view) as P
                }
            } catch (e: Throwable) {
                DebugLog.e(
                    PresenterFactory::class.java.simpleName,
                    "createPresenter() >>> failed: ${e.stackTrace[0]}"
                )
                null
            }
        }
    }
}
