/*
 * Turns a fold item's comma-separated list of info keys into a nested fold list, one child row per
 * key, each titled with a readable label. initViews looks up the inner FoldListView once at
 * construction, and each initData call builds a fresh sorted item list and hands it, under a fixed
 * resource title, to that inner list. Errors during the rebuild are caught, so a bad item leaves
 * the nested list as it was instead of failing the row.
 */
package com.torvolia.debug.view

import android.content.Context
import com.torvolia.debug.R
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getResString

class BasicInfoSubFoldItemView constructor(context: Context) : FoldItemView(context) {

    /**
     * Stays null if the inflated layout has no view with this id, and every later use goes through
     * a safe call.
     */
    private var foldList: FoldListView? = null

    init {
        initViews()
    }

    private fun initViews() {
        foldList = findViewById<FoldListView>(R.id.torvolia_debug_fold_list)
    }

    override fun getLayoutId() = R.layout.torvolia_debug_item_basic_info_sub

    override fun initData(foldItem: FoldItem) {
        // Set before the try, so the bound item changes even when building the child list fails.
        foldItemData = foldItem
        try {
            // content is a comma-separated key list: "model,brand" gives two items. Keys are not
            // trimmed, so " brand" falls through to the raw key, and empty content yields one item
            // with an empty title.
            val contents = foldItem.content.split(",").map {
                // Matching is exact and case-sensitive, so "Model" is not recognized and becomes
                // its own title.
                val contentTitle = when (it) {
                    "os_vn" -> {
                        "系统版本名"
                    }

                    "os_vc" -> {
                        "系统版本号"
                    }

                    "model" -> {
                        "设备型号"
                    }

                    "brand" -> {
                        "设备品牌"
                    }

                    "app_vn" -> {
                        "应用版本名"
                    }

                    "app_vc" -> {
                        "应用版本号"
                    }

                    "package_name" -> {
                        "应用包名"
                    }

                    "mnc" -> {
                        "移动网络代码"
                    }

                    "mcc" -> {
                        "移动国家代码"
                    }

                    "language" -> {
                        "系统语言"
                    }

                    "timezone" -> {
                        "时区"
                    }

                    "ua" -> {
                        "User Agent"
                    }

                    "android_id" -> {
                        "Android Id"
                    }

                    "gaid" -> {
                        "Google Advertising ID"
                    }

                    "oaid" -> {
                        "Oaid信息"
                    }

                    "imei" -> {
                        "Imei信息"
                    }

                    "mac" -> {
                        "MAC地址"
                    }

                    "network_type" -> {
                        "网络类型"
                    }

                    "orient" -> {
                        "屏幕方向"
                    }

                    "screen" -> {
                        "屏幕尺寸"
                    }

                    "it_src" -> {
                        "安装来源"
                    }

                    else -> {
                        // Unknown keys are shown as their own title.
                        it
                    }
                }
                // Keeping the raw key in content is what lets the sort below order rows by key
                // while showing the label.
                FoldItem(
                    title = contentTitle,
                    content = it
                )
            }.sortedBy {
                // Items are ordered by raw key, not by the shown label, so "brand" comes before
                // "model".
                it.content
            }
            // Each call passes a newly built FoldListData, so rebinding the same item rebuilds the
            // nested list from scratch.
            foldList?.setFoldListDataAndInitView(
                FoldListData(
                    title = getResString(R.string.torvolia_debug_data_upload_setting),
                    itemList = contents
                )
            )
        } catch (e: Exception) {
            // Any failure is only logged, and the list keeps its previous contents.
            DebugLog.e(
                BasicInfoSubFoldItemView::class.java.simpleName,
                e.message ?: ""
            )
        }
    }
}
