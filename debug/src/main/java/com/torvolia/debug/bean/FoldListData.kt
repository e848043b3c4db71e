/*
 * Describes a foldable section (title, items, title style) and flattens section lists into one
 * JSON object keyed by item title.
 */
package com.torvolia.debug.bean

import org.json.JSONObject

data class FoldListData(
    val title: String,
    var itemList: List<FoldItem>,
    val titleShowArrow: Boolean = true,
    val type: FoldTitleType = FoldTitleType.FOLD_ARROW,
    val extraTitleInfo: FoldTitleExtraInfo? = null,
)

/**
 * Wraps the flattened text for sharing.
 */
internal fun List<FoldListData>.toShareBean(): DebuggerShareBean {
    val jsonObject = JSONObject()
    forEach {
        it.itemList.forEach { item ->
            jsonObject.put(item.title, item.content)
        }
    }
    return DebuggerShareBean(jsonObject.toString())
}

internal fun List<FoldListData>.toJSONObject(): JSONObject {
    val jsonObject = JSONObject()
    forEach {
        it.itemList.forEach { item ->
            jsonObject.put(item.title, item.content)
        }
    }
    return jsonObject
}
