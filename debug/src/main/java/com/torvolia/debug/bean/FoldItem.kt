/*
 * Describes one collapsible row; every field has a default, so each row fills only its own
 * section. isInDebuggerMode and adSourceInfo are mutable yet still count in equals and hashCode.
 */
package com.torvolia.debug.bean

/**
 * 可折叠Item对象
 */
data class FoldItem(
    /* 基础信息 */
    val title: String = "",
    val content: String = "",
    val type: FoldItemType = FoldItemType.BASIC_INFO,

    /* 联调信息 */
    val networkStatus: MediatedInfo.NetworkStatus? = null,

    /* debugger信息 */
    val debuggerInfo: MediatedInfo.NetworkDebuggerInfo? = null,
    var isInDebuggerMode: Boolean = false,

    /* 联调/debug 底部子item信息 */
    val viewData: FoldItemViewData? = null,

    /* UMP信息 */
    val cmpBean: UmpData.CMPBean? = null,

    val plcInfo: OnlinePlcInfo.PlcViewData? = null,

    var adSourceInfo: OnlinePlcInfo.AdSourceData? = null,

    ) {
    /**
     * Yields 0 when adSourceInfo is null.
     */
    fun getAdSourceId(): Int {
        return this.adSourceInfo?.id ?: 0
    }
}
