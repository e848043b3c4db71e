/*
 * Base view type whose share bean is null unless an implementation overrides it.
 */
package com.torvolia.debug.contract.base

import com.torvolia.debug.bean.DebuggerShareBean

interface IBaseView {
    fun getShareBean(): DebuggerShareBean? = null
}
