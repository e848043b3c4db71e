/*
 * Title view contract, contravariant so a base-bean view serves any subtype.
 */
package com.torvolia.debug.view.interfaces

import com.torvolia.debug.view.bean.BaseTitleViewBean

interface IBaseTitleView<in VB : BaseTitleViewBean> {
    fun initView()
    fun setTitleViewBean(titleViewBean: VB)
}
